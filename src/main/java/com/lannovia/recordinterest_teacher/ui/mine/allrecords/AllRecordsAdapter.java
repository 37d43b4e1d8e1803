/*
 * Binds bill records to the rows of a RecyclerView list. bindItem reads the record at the row
 * index from mDataList and branches on its type. Type "1" gets an income style: a plus sign, a
 * label pair chosen by insert type, and a visible serial number line. Type "2" gets a withdrawal
 * style: a minus sign, with the serial number shown in the title line. The status text and
 * creation time are then set for every row, whatever its type, while onCreateViewHolder builds
 * each row from item_allrecords and AllRecordsViewHolder keeps its child views found once per
 * holder.
 */
package com.lannovia.recordinterest_teacher.ui.mine.allrecords;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BillInfo;

import java.util.List;

public class AllRecordsAdapter extends BaseRecyclerAdapter<BillInfo> {

    public AllRecordsAdapter(List<BillInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int i) {
        AllRecordsViewHolder viewHolder = (AllRecordsViewHolder) holder;
        BillInfo billInfo = mDataList.get(i);

        switch (billInfo.getType()) {
            case "1":// 收入
                viewHolder.headerImage.setBackgroundResource(R.drawable.circle_9fa1cb);
                viewHolder.moneyText.setText("+" + billInfo.getMoney());
                viewHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                // Insert types "4" and "12" fall through to the same labels, while "5" and "99"
                // share the short label 旁听 but get different titles.
                switch (billInfo.getInserttype()) {
                    case "0":
                        viewHolder.typeText.setText("充值");
                        viewHolder.titleText.setText("充值");
                        break;
                    case "1":
                        viewHolder.typeText.setText("回答");
                        viewHolder.titleText.setText("回答问题收益");
                        break;
                    case "2":
                        viewHolder.typeText.setText("收听");
                        viewHolder.titleText.setText("收听答案收益");
                        break;
                    case "3":
                        viewHolder.typeText.setText("订阅");
                        viewHolder.titleText.setText("订阅收益");
                        break;
                    case "4":
                    case "12":
                        viewHolder.typeText.setText("小课");
                        viewHolder.titleText.setText("小课收益");
                        break;
                    case "9":
                        viewHolder.typeText.setText("推荐");
                        viewHolder.titleText.setText("推荐圈子收益");
                        break;
                    case "98":
                        viewHolder.typeText.setText("快聊");
                        viewHolder.titleText.setText("快聊收益");
                        break;
                    case "99":
                        viewHolder.typeText.setText("旁听");
                        viewHolder.titleText.setText("旁听收益");
                        break;
                    case "5":
                        viewHolder.typeText.setText("旁听");
                        viewHolder.titleText.setText("旁听回答收益(分享)");
                        break;
                    default:
                        break;
                }
                viewHolder.serialText.setVisibility(View.VISIBLE);
                viewHolder.serialText.setText("流水号 " + billInfo.getRuncode()); // 流水号
                break;
            // Withdrawals have no insert-type labels; the title line shows the serial number
            // instead of the separate serial label.
            case "2":// 支出
                viewHolder.headerImage.setBackgroundResource(R.drawable.circle_e36b61);
                viewHolder.typeText.setText("提现");
                viewHolder.moneyText.setText("-" + billInfo.getMoney());
                viewHolder.titleText.setText("流水号 " + billInfo.getRuncode());
                break;
            default:
                break;
        }
        // Status is matched as a string, so the value must be exactly "0" or "1" to get a label.
        switch (billInfo.getStatus()) {
            case "0":
                viewHolder.statusText.setText("处理中");
                break;
            case "1":
                viewHolder.statusText.setText("交易成功");
                break;
            default:
                break;
        }
        viewHolder.timeText.setText(billInfo.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument i is not used, so every row is inflated from the same
        // item_allrecords layout.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_allrecords, null);
        return new AllRecordsViewHolder(view);
    }

    /**
     * statusText is looked up by the id text_type and serialText by tv_number, so the field names
     * and layout ids differ; change them together when editing item_allrecords.
     */
    class AllRecordsViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView typeText;
        private TextView titleText;
        private TextView statusText;
        private TextView serialText;
        private TextView timeText;
        private TextView moneyText;

        public AllRecordsViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.image_header);
            typeText = view.findViewById(R.id.tv_type);
            titleText = view.findViewById(R.id.text_title);
            statusText = view.findViewById(R.id.text_type);
            serialText = view.findViewById(R.id.tv_number);
            timeText = view.findViewById(R.id.text_time);
            moneyText = view.findViewById(R.id.text_money);
        }
    }
}
