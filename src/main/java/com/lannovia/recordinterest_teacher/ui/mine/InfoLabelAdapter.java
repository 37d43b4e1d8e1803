/*
 * Shows a list of strings as labels in a RecyclerView, one adapter_labelcontent row per string,
 * with #E36B61 text on the circle40_slide_e36b61 background, reading from the list given to
 * BaseRecyclerAdapter.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

public class InfoLabelAdapter extends BaseRecyclerAdapter<String> {

    public InfoLabelAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        InfoLabelHolder infoLabelHolder = (InfoLabelHolder) holder;
        // mDataList is the list passed to the constructor, so the caller's changes need a notify
        // call to show.
        String label = mDataList.get(position);

        // setLeft sets the view's left edge to 30 pixels within its parent; the next layout pass
        // can move it again.
        infoLabelHolder.labelView.setLeft(30);
        infoLabelHolder.labelView.setTextColor(Color.parseColor("#E36B61"));
        infoLabelHolder.labelView.setBackgroundResource(R.drawable.circle40_slide_e36b61);
        infoLabelHolder.labelView.setText(label);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_ attributes are not applied against
        // the RecyclerView.
        View layout = View.inflate(parent.getContext(), R.layout.adapter_labelcontent, null);
        return new InfoLabelHolder(layout);
    }

    class InfoLabelHolder extends RecyclerView.ViewHolder {

        private TextView labelView;

        public InfoLabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.text_item);
        }
    }
}
