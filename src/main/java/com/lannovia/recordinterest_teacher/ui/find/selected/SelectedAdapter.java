/*
 * Recycler adapter over a list of strings that inflates adapter_selected for each row. bindItem
 * sets nothing, so every row shows the layout exactly as inflated, whatever its string.
 */
package com.lannovia.recordinterest_teacher.ui.find.selected;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

public class SelectedAdapter extends BaseRecyclerAdapter<String> {

    public SelectedAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no layout params from a parent are applied to the row's
        // root view.
        View view = View.inflate(parent.getContext(), R.layout.adapter_selected, null);
        return new SelectedViewHolder(view);
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {
        public SelectedViewHolder(View itemView) {
            super(itemView);
        }


    }

}
