/*
 * Shows class labels in a RecyclerView as single-choice chips. checkedMap keeps one selected flag
 * per position, and every flag starts false. selectPosition clears all flags, sets one, then
 * redraws the list. bindItem reads the flag to choose the selected or normal look.
 * onCreateViewHolder inflates adapter_labeltext rows into LabelViewHolder, and bindItem casts the
 * holder back to that type.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.smallclass;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.ClassLabelListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelAdapter extends BaseRecyclerAdapter<ClassLabelListInfo> {
    /**
     * Keys are adapter positions, not label ids, and the constructor adds one entry for each item
     * in the list it is given.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    public LabelAdapter(List<ClassLabelListInfo> dataList) {
        super(dataList);
        for (int i = 0; i < dataList.size(); i++) {
            checkedMap.put(i, false);
        }
    }


    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        LabelAdapter.LabelViewHolder viewHolder = (LabelAdapter.LabelViewHolder) holder;

        ClassLabelListInfo info = mDataList.get(position);

        viewHolder.nameText.setText(info.getQname());

        // Both branches set the icon, text color and background, so a recycled holder never keeps
        // the style of the row it showed before.
        if (checkedMap.get(position)) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(Color.parseColor("#e36b61"));
            viewHolder.nameText.setBackgroundResource(R.drawable.circle40_slide_e36b61);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
            viewHolder.nameText.setBackgroundResource(R.drawable.circle40_slide_e0e0e0);
        }
    }

    public void selectPosition(int position) {
        // Clearing every position first keeps at most one label selected. With 3 labels and
        // position 1, the map becomes {0:false, 1:true, 2:false}.
        for (int i = 0; i < mDataList.size(); i++) {
            checkedMap.put(i, false);
        }
        checkedMap.put(position, true);
        // All rows are redrawn because the position selected before isn't stored anywhere.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_labeltext, null);
        RecyclerView.ViewHolder viewHolder = new LabelAdapter.LabelViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the label text and the tick icon once for each inflated row.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView selectIcon;

        public LabelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_item);
            selectIcon = itemView.findViewById(R.id.iv_select);

        }
    }
}
