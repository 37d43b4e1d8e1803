/*
 * Shows one group's labels as chips and keeps each chip's on/off state by position. A selected
 * chip gets the check icon, the accent text color and the accent outline drawable; the others get
 * the grey look. LabelAdapter flips states through toggleSelected and reads them back with
 * getSelectedStates.
 */
package com.lannovia.recordinterest_teacher.ui.tutor;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelContentAdapter extends BaseRecyclerAdapter<LabelInfo.ChildListBean> {

    //<位置，是否选中>
    private Map<Integer, Boolean> selectedStates = new HashMap<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private LabelInfo.ChildListBean currentItem;

    public LabelContentAdapter(List<LabelInfo.ChildListBean> items) {
        super(items);
        for (int i = 0; i < items.size(); i++) {
            selectedStates.put(i, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_labelcontent, null);
        return new LabelContentViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        LabelContentViewHolder viewHolder = (LabelContentViewHolder) holder;

        currentItem = mDataList.get(position);
        viewHolder.nameText.setText(currentItem.getName());
        if (selectedStates.get(position)) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(Color.parseColor("#e36b61"));
            viewHolder.nameText.setBackgroundResource(R.drawable.circle40_slide_e36b61);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
            viewHolder.nameText.setBackgroundResource(R.drawable.circle40_slide_e0e0e0);
        }
    }

    /**
     * The position must lie within the child list, because only those keys are preloaded and the
     * Boolean is unboxed here. Calling this twice for the same position restores the original
     * state. notifyDataSetChanged rebinds every chip, not only the tapped one.
     */
    public void toggleSelected(int position) {
        if (selectedStates.get(position)) {
            selectedStates.put(position, false);
        } else {
            selectedStates.put(position, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map; LabelAdapter treats a true value as a pick.
     */
    public Map<Integer, Boolean> getSelectedStates() {
        return selectedStates;
    }

    class LabelContentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView checkIcon;

        public LabelContentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_item);
            checkIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
