/*
 * Draws each label group as a title above its own horizontal row of chips, driven by a
 * LabelContentAdapter that is built on each bind. Picks are kept in selectedMap, keyed by group
 * position, so they survive rebinds when a row is scrolled away and back. LabelActivity reads that
 * map on confirm. Names set through setSelectedNames pre-mark chips when a group that has no map
 * entry is bound.
 */
package com.lannovia.recordinterest_teacher.ui.tutor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelAdapter extends BaseRecyclerAdapter<LabelInfo> {

    //<父列表位置,选择的子列表位置>
    private Map<Integer, List<Integer>> selectedMap = new HashMap<>();
    //选中标签名称
    private List<String> selectedNames;

    public LabelAdapter(List<LabelInfo> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_label, null);
        return new LabelViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final LabelViewHolder viewHolder = (LabelViewHolder) holder;

        final LabelInfo labelInfo = mDataList.get(position);
        final List<LabelInfo.ChildListBean> childList = labelInfo.getChildList();

        viewHolder.titleText.setText(labelInfo.getName());

        // One list per group, kept across binds and shared by the map entry and the click
        // listener, so clearing and refilling it in the listener updates the map too.
        final List<Integer> selectedIndexes = selectedMap.containsKey(position)
                ? selectedMap.get(position) : new ArrayList<Integer>();
        // A new child adapter is made on every bind, so chip states start unselected and are
        // marked again from the group's kept picks, or from selectedNames on first bind.
        final LabelContentAdapter contentAdapter = new LabelContentAdapter(childList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.context,
                LinearLayoutManager.HORIZONTAL, false);
        viewHolder.childRecycler.setLayoutManager(layoutManager);
        viewHolder.childRecycler.setAdapter(contentAdapter);
        // Replays the kept picks onto the fresh child adapter. For a group with no entry the list
        // is new and empty, so this loop does nothing.
        for (int index : selectedIndexes) {
            contentAdapter.toggleSelected(index);
        }


        // Runs only while the group has no entry yet, so once a chip in the group is tapped, the
        // map entry wins. For example, selectedNames ["Piano"] with a child list
        // ["Violin","Piano"] selects child 1 and stores [1] for this position. If no name matches,
        // nothing is stored, so this check runs again on the next bind.
        if (selectedNames != null && !selectedMap.containsKey(position)) {
            for (int j = 0; j < childList.size(); j++) {
                for (int k = 0; k < selectedNames.size(); k++) {
                    if (selectedNames.get(k).equals(childList.get(j).getName())) {
                        contentAdapter.toggleSelected(j);
                        selectedIndexes.add(j);
                        selectedMap.put(position, selectedIndexes);
                    }
                }
            }
        }

        contentAdapter.setOnItemClickListener(new OnItemClickListener<LabelInfo.ChildListBean>() {
            @Override
            public void onItemClick(View view, int index, LabelInfo.ChildListBean item) {
                // Flips the tapped chip, then rebuilds the group's index list from every child
                // marked true in the child adapter, so the list mirrors the chip states.
                contentAdapter.toggleSelected(index);
                Map<Integer, Boolean> map = contentAdapter.getSelectedStates();
                selectedIndexes.clear();
                for (int key : map.keySet()) {
                    if (map.get(key)) {
                        selectedIndexes.add(key);
                    } else {
                        if (selectedIndexes.contains(key)) {
                            selectedIndexes.remove(key);
                        }
                    }
                }
                selectedMap.put(position, selectedIndexes);
            }
        });
    }

    /**
     * Returns the live map, not a copy; LabelActivity only reads it.
     */
    public Map<Integer, List<Integer>> getSelectedMap() {
        return selectedMap;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView childRecycler;

        public LabelViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            childRecycler = itemView.findViewById(R.id.recycler_adapter_label);
        }
    }

    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }
}
