/*
 * Shows VIP card records in a RecyclerView, one row per VIPCardInfo. onCreateViewHolder inflates
 * adapter_vipcard into a VIPCardViewHolder that looks up its three text views once. bindItem fills
 * those views from the item at that position in the constructor's list: the requested card count,
 * the activated count and the creation time.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.VIPCardInfo;

import java.util.List;

/**
 * VIP卡
 */
public class VIPCardAdapter extends BaseRecyclerAdapter<VIPCardInfo> {

    public VIPCardAdapter(List<VIPCardInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder only ever returns a VIPCardViewHolder.
        VIPCardViewHolder viewHolder = (VIPCardViewHolder) holder;
        VIPCardInfo info = mDataList.get(position);
        // For example, cardNum 5 and useNum 2 render as "申请普通VIP卡5张" and "2张已激活". String
        // concatenation inserts whatever the getters return as text.
        viewHolder.cardNumView.setText("申请普通VIP卡"+info.getCardNum()+"张");
        viewHolder.useNumView.setText(info.getUseNum()+"张已激活");
        viewHolder.createTimeView.setText(info.getCreateTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_vipcard, null);
        return new VIPCardViewHolder(view);
    }

    /**
     * Caches the row's three text views so bindItem does not search the layout on every bind.
     */
    class VIPCardViewHolder extends RecyclerView.ViewHolder {

        private TextView cardNumView;
        private TextView useNumView;
        private TextView createTimeView;

        public VIPCardViewHolder(View itemView) {
            super(itemView);
            cardNumView = itemView.findViewById(R.id.tv_cardNum);
            useNumView = itemView.findViewById(R.id.tv_useNum);
            createTimeView = itemView.findViewById(R.id.tv_createTime);
        }
    }
}
