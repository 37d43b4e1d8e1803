/*
 * Binds BillInfo entries from the shared data list to rows of the adapter_recharge layout, showing
 * amount and creation time. Row styling depends on the status field. Status "1" gets dark status
 * text and the main accent price color. Any other value, including null, gets grey for both.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdapter<BillInfo> {

    public RechargeAdapter(List<BillInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        BillInfo billInfo = mDataList.get(position);
        RechargeViewHolder viewHolder = (RechargeViewHolder) holder;
        // The constant goes first in "1".equals, so a null status falls into the grey branch
        // rather than throwing.
        if ("1".equals(billInfo.getStatus())) {
            // Both branches set the text and both colors because holders are reused; setting only
            // one would leave the previous row's styling on the recycled view.
            viewHolder.statusText.setText("");
            viewHolder.statusText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            viewHolder.priceText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
        }else{
            viewHolder.statusText.setText("");
            viewHolder.statusText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_8e8e8e));
            viewHolder.priceText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_8e8e8e));
        }
        // Concatenation turns the money value into a String before setText.
        viewHolder.priceText.setText(billInfo.getMoney()+"");
        viewHolder.timeText.setText(billInfo.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's XML layout params are not
        // resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_recharge, null);
        return new RechargeViewHolder(view);
    }

    /**
     * Non-static inner class that looks up the three TextViews once per created view, so bindItem
     * does no lookups.
     */
    class RechargeViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView priceText;

        public RechargeViewHolder(View view) {
            super(view);
            statusText = view.findViewById(R.id.tv_status);
            timeText = view.findViewById(R.id.tv_time);
            priceText = view.findViewById(R.id.tv_price);
        }
    }
}
