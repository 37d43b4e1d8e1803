/*
 * Binds a list of String items to rows inflated from adapter_backlog_two. bindItem sets nothing
 * and the holder keeps no child views, so every row shows the layout exactly as inflated, whatever
 * its item.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

public class ManageAdapter extends BaseRecyclerAdapter<String> {

    public ManageAdapter(List<String> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_two, null);
        return new ManageViewHolder(view);
    }

    /**
     * Leaves every row as inflated; no item data reaches the view.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {

    }


    class ManageViewHolder extends RecyclerView.ViewHolder {

        public ManageViewHolder(View view) {
            super(view);
        }
    }
}
