/*
 * Shows the same styled label rows as InfoLabelAdapter, but each row also has an iv_select icon. A
 * tap on the icon reports the row position to the OnDelListener set through onDelListener, and
 * removing the item is left to the caller.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

public class LabelAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Must be set through onDelListener before any icon can be tapped.
     */
    private OnDelListener deleteListener;

    public LabelAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        SelectableLabelHolder selectableLabelHolder = (SelectableLabelHolder) holder;
        String label = mDataList.get(position);

        selectableLabelHolder.labelView.setLeft(30);
        selectableLabelHolder.labelView.setTextColor(Color.parseColor("#E36B61"));
        selectableLabelHolder.labelView.setBackgroundResource(R.drawable.circle40_slide_e36b61);
        selectableLabelHolder.labelView.setText(label);
        // The position is fixed at bind time. Example: after item 0 is removed, a row bound at
        // position 2 still reports 2 until it is rebound, so the caller's notify call keeps
        // positions current.
        selectableLabelHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onDelete(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.adapter_label_two, null);
        return new SelectableLabelHolder(layout);
    }

    public void onDelListener(OnDelListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Callback for delete taps; it receives the adapter position captured when the row was bound.
     */
    public interface OnDelListener {
        void onDelete(int position);
    }

    class SelectableLabelHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        private ImageView selectIcon;

        public SelectableLabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.text_item);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
