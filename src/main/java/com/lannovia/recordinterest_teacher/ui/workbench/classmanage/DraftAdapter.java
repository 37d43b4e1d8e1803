/*
 * Binds small-class draft items into one row layout, adapter_backlog_two, with a single holder
 * type. The type string fixed at construction picks the action button's label and whether the
 * count row shows. A keyword set through setKeyword highlights matches in the title. A tap on the
 * action button hands the bound item to the OnItemActionListener registered with
 * setOnItemHolderClickListener. onClick calls that listener with no null check, so it must be set
 * before the user can tap a row.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 草稿箱适配器
 */
public class DraftAdapter extends BaseRecyclerAdapter<SmallClassListInfo> {
    /**
     * Receives action-button taps; it is set from outside through setOnItemHolderClickListener.
     */
    private OnItemActionListener listener;
    /**
     * When null or empty, titles are shown as plain text without highlighting.
     */
    private String keyword;
    /**
     * Only "1" and "3" are handled in bindItem; they switch the button label and the count row.
     */
    private String type;

    public DraftAdapter(List<SmallClassListInfo> list, String type) {
        super(list);
        this.type = type;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder viewHolder = (DraftViewHolder) holder;

        final SmallClassListInfo item = mDataList.get(position);
        // Every row hides layout1 and shows layout2, whatever the item.
        viewHolder.layout1.setVisibility(View.GONE);
        viewHolder.layout2.setVisibility(View.VISIBLE);
        // An empty type hides the label; otherwise the label shows the item's type text.
        if (TextUtils.isEmpty(item.getTypes())) {
            viewHolder.typeText.setVisibility(View.GONE);
        } else {
            viewHolder.typeText.setText(item.getTypes());
        }

        // The listener is set again on each bind, capturing the current item, so a recycled holder
        // reports the item it shows now.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActionClick(item);
            }
        });

        // The choice badge shows only when ischoice is exactly the string "1".
        if ("1".equals(item.getIschoice())) {
            viewHolder.choiceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.choiceText.setVisibility(View.GONE);
        }

        // Type "1" sets the button to "编辑" and hides the count row. Type "3" sets it to "分享" and
        // shows the count. Any other type leaves the button and count row as the layout or an
        // earlier bind left them.
        switch (type) {
            case "1":
                viewHolder.actionButton.setText("编辑");
                viewHolder.numberLayout.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.actionButton.setText("分享");
                viewHolder.numberLayout.setVisibility(View.VISIBLE);
                viewHolder.countText.setText(item.getCount());
                break;
        }

        // 加载图片
        ImageManager.loadUrlImage(viewHolder.titleImage, item.getPic());
        String name = item.getName();
        // The keyword is matched literally, so characters like '.' or '(' match themselves. For
        // example, "Java basics" with keyword "Java" becomes "<font
        // color='#e36b61'>Java</font> basics". Name must be non-null on this path.
        if (!TextUtils.isEmpty(keyword)) {
            String html = name.replace(keyword, "<font color='#e36b61'>"
                    + keyword +
                    "</font>");
            viewHolder.titleText.setText(Html.fromHtml(html));
        } else {
            viewHolder.titleText.setText(name);
        }
        // 主讲人
        viewHolder.teacherText.setText("主讲人 " + item.getUnickname());
        // 创建时间
        viewHolder.timeText.setText("创建时间 " + item.getStart());
        // 价格
        viewHolder.priceText.setText(item.getPrice());

        // Guest details are filled only when the list has exactly one guest. Zero or several
        // guests give a grey placeholder avatar and empty name and status. getGuestslist must not
        // return null.
        if (item.getGuestslist().size() == 1) {
            GuestsInfo guestsInfo = item.getGuestslist().get(0);

            ImageManager.loadUrlHead(viewHolder.headerImage, guestsInfo.getUheader());
            viewHolder.nameText.setText(guestsInfo.getUnickname());
            // Status "0" shows red text and status "1" shows grey text. Any other status leaves
            // statusText unchanged from its previous bind.
            switch (guestsInfo.getStatus()) {
                case "0": // 邀请中
                    viewHolder.statusText.setTextColor(Color.parseColor("#e36b61"));
                    viewHolder.statusText.setText("嘉宾邀请中…");
                    break;
                case "1": // 已确认
                    viewHolder.statusText.setTextColor(Color.parseColor("#696969"));
                    viewHolder.statusText.setText("嘉宾已确认");
                    break;
            }
        } else {
            viewHolder.headerImage.setImageResource(R.drawable.circle_bfbfbf);
            viewHolder.nameText.setText("");
            viewHolder.statusText.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use this one layout, so viewType is ignored.
        View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_two, null);
        return new DraftViewHolder(view);
    }

    /**
     * Must be called before any row's action button is tapped.
     */
    public void setOnItemHolderClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class DraftViewHolder extends RecyclerView.ViewHolder {
        private ImageView titleImage;
        private TextView titleText;
        private TextView teacherText;
        private TextView timeText;
        private TextView priceText;

        private ImageView headerImage;
        private TextView nameText;
        private TextView statusText;

        private AutoRelativeLayout layout1;
        private AutoRelativeLayout layout2;
        private AutoLinearLayout numberLayout;

        private TextView actionButton;
        private TextView choiceText;

        private TextView typeText;
        private TextView countText;

        public DraftViewHolder(View itemView) {
            super(itemView);

            titleImage = itemView.findViewById(R.id.image_title);
            titleText = itemView.findViewById(R.id.tv_title);
            teacherText = itemView.findViewById(R.id.tv_teacher);
            timeText = itemView.findViewById(R.id.tv_time);
            priceText = itemView.findViewById(R.id.tv_price);

            headerImage = itemView.findViewById(R.id.iv_header);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);

            layout1 = itemView.findViewById(R.id.relative1);
            layout2 = itemView.findViewById(R.id.relative2);
            numberLayout = itemView.findViewById(R.id.linear_number);

            actionButton = itemView.findViewById(R.id.btn);
            choiceText = itemView.findViewById(R.id.tv_ischoice);
            typeText = itemView.findViewById(R.id.tv_qname);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * The callback for action-button taps; it gets the item of the tapped row.
     */
    public interface OnItemActionListener {

        void onActionClick(SmallClassListInfo info);
    }
}
