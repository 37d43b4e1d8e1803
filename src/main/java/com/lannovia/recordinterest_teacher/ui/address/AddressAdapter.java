/*
 * Shows a list of AddressInfo rows in a RecyclerView, each with its name and a select mark whose
 * visibility follows a map of checked states keyed by position. The constructor sets every
 * position of the given data to false. selectItem and toggleItem then change that map, and
 * bindItem reads it when a row is bound. Single choice clears every other position first. Multi
 * choice also records positions in the static selectedPositions list, which each new adapter
 * replaces with an empty list.
 */
package com.lannovia.recordinterest_teacher.ui.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo> {

    private String mode;
    /**
     * Static, so one list is shared by all instances, and building any adapter empties it.
     */
    public static List<Integer> selectedPositions;
    /**
     * Keys run from 0 to data size minus 1 at construction, so bindItem finds an entry for each
     * position of the initial list.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    public AddressAdapter(List<AddressInfo> data, String mode) {
        super(data);
        selectedPositions = new ArrayList<>();
        this.mode = mode;
        for (int i = 0; i < data.size(); i++) {
            checkedStates.put(i, false);
        }
    }


    class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView selectView;
        private ImageView moreView;

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getSelectView() {
            return selectView;
        }

        public ImageView getMoreView() {
            return moreView;
        }

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            selectView = itemView.findViewById(R.id.iv_select);
            moreView = itemView.findViewById(R.id.btn_more);
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
        AddressInfo addressInfo = mDataList.get(position);
        addressViewHolder.nameView.setText(addressInfo.getName());
        // Mode "1" hides the more button; any other mode leaves it as the layout inflated it.
        if("1".equals(mode)){
            addressViewHolder.moreView.setVisibility(View.GONE);
        }
        if (checkedStates.get(position)) {
            addressViewHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            addressViewHolder.selectView.setVisibility(View.GONE);
        }
    }

    /**
     * Multi choice appends the position without checking for duplicates, so selecting 3 twice
     * stores 3 twice. Single choice resets every position in mDataList to false before marking
     * this one, and does not touch selectedPositions.
     */
    public void selectItem(int position, boolean isMultiChoose) {
        if (isMultiChoose) {
            selectedPositions.add(position);
            checkedStates.put(position, true);
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                checkedStates.put(i, false);
            }
            checkedStates.put(position, true);
        }
    }

    /**
     * In multi mode an unchecked position is added and checked, while a checked one goes through
     * the single-choice branch to be removed. That branch only unchecks positions found in
     * selectedPositions, so toggling 2 with [2, 5] leaves [5].
     */
    public void toggleItem(int position, boolean isMultiChoose) {
        if (isMultiChoose) {
            if (checkedStates.get(position)) {
                toggleItem(position, false);
            } else {
                selectedPositions.add(position);
                checkedStates.put(position, true);
            }
        } else {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) {
                    checkedStates.put(position, false);
                    selectedPositions.remove(i);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view, so the item layout gets no LayoutParams from the
        // RecyclerView.
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_address, null);
        return new AddressViewHolder(itemView);
    }
}
