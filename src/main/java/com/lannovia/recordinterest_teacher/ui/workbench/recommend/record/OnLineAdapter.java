/*
 * Shows a list of plain strings in a RecyclerView, one text view per row. onCreateViewHolder
 * inflates adapter_online into an OnLineViewHolder, and bindItem writes the string at the row's
 * position, taken from the list given to the constructor, into that holder's text view.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 线上推荐 adapter
 */
public class OnLineAdapter extends BaseRecyclerAdapter<String> {

    public OnLineAdapter(List<String> list) {
        super(list);
    }

    /**
     * The cast works because onCreateViewHolder in this adapter only ever creates OnLineViewHolder
     * instances.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ((OnLineViewHolder) holder).contentView.setText(mDataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied from the parent.
        View view = View.inflate(parent.getContext(), R.layout.adapter_online, null);
        return new OnLineViewHolder(view);
    }

    /**
     * Holds the row's one text view.
     */
    class OnLineViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public OnLineViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
