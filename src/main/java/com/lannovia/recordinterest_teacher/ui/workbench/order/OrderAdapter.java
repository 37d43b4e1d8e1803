/*
 * Binds question-order rows into a RecyclerView. Every row uses one layout, and the list type
 * string fixed at construction ("1" to "4") decides which parts are shown, hidden or relabeled.
 * bindItem fills the common fields, highlights the search keyword and wires the action button to
 * the listener. It then branches by type into bindQuestionFields and/or bindAnswerFields and last
 * fills the picture grid. For type "1" each row starts a countdown that its holder keeps and that
 * is also recorded in timers, so cancelTimers can stop them all. The keyword is read at bind time,
 * while the listener is read only when the button is clicked.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.TimeTools;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<QuestionOrderListInfo> {

    /**
     * Text to highlight in each row's body; null or empty turns highlighting off.
     */
    private String keyword;

    /**
     * Countdowns keyed by the hash code of a row's countdown TextView. A holder keeps its view
     * across rebinds, so rebinding replaces that holder's entry instead of adding one, and the map
     * holds at most one timer per holder created.
     */
    private SparseArray<CountDownTimer> timers = new SparseArray<>();

    /**
     * item按钮点击接口
     */
    private OnBtnClickListener btnClickListener;

    /**
     * Chosen by the caller; a value outside "1" to "4" matches no case in bindItem, so only the
     * shared fields and pictures get bound.
     */
    private String type;

    public OrderAdapter(List<QuestionOrderListInfo> data, String type) {
        super(data);
        this.type = type;
    }

    /**
     * Cancels every timer recorded so far but leaves the entries in the map, so a later call just
     * cancels them again.
     */
    public void cancelTimers() {
        if (timers == null) {
            return;
        }
        Log.e("TAG", "size :  " + timers.size());
        for (int i = 0, size = timers.size(); i < size; i++) {
            CountDownTimer countDownTimer = timers.get(timers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        }
    }

    /**
     * Receives the item bound to the row whose action button was tapped.
     */
    public interface OnBtnClickListener {
        void onButtonClick(QuestionOrderListInfo info);
    }


    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the holder having been made by onCreateViewHolder below.
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        QuestionOrderListInfo info = mDataList.get(position);

        ImageManager.loadUrlHead(viewHolder.headerImage, info.getUheader());
        viewHolder.titleText.setText(info.getUnickname());
        viewHolder.timeText.setText(info.getCreated());
        viewHolder.priceText.setText(info.getPrice());

        String infoContent = info.getInfo();
        if (!TextUtils.isEmpty(keyword)) {
            // String.replace is case-sensitive and wraps every occurrence. For example, keyword
            // "math" in "math homework" renders "math" in the accent colour. The whole body is
            // then parsed as HTML.
            String content = infoContent.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            viewHolder.infoText.setText(Html.fromHtml(content));
        } else {
            viewHolder.infoText.setText(infoContent);
        }

        // A new listener is made on each bind so that it captures this row's current item.
        // ClickUtil drops rapid repeat taps.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (btnClickListener != null) {
                    btnClickListener.onButtonClick(info);
                }
            }
        });
        switch (type) {
            case "1":
                bindQuestionFields(viewHolder, info);

                String status = info.getOrderstatus();
                if (!TextUtils.isEmpty(status)) {
                    // Status "1" sets the label "待确定". Status "2" leaves the label and button as
                    // they were. Status "3" sets "待回答" and the button text "回答".
                    switch (status) {
                        case "1":
                            viewHolder.stayText.setText("待确定");
                            break;
                        case "2":
                            break;
                        case "3":
                            viewHolder.stayText.setText("待回答");
                            viewHolder.actionButton.setText("回答");
                            break;
                    }
                }
                String orderstime = info.getOrderstime();
                // Stops the timer left from the item this recycled holder showed before; otherwise
                // two timers would write into the same TextView.
                if (viewHolder.countDownTimer != null) {
                    viewHolder.countDownTimer.cancel();
                }

                if (!TextUtils.isEmpty(orderstime)) {
                    // orderstime is read as seconds and turned into milliseconds in int
                    // arithmetic, with one tick per second. For example, "3600" gives 3,600,000
                    // ms. The int product is exact only up to 2,147,483 seconds.
                    viewHolder.countDownTimer = new CountDownTimer(Integer.parseInt(orderstime) * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            viewHolder.downTimeText.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.downTimeText.setText("00:00:00");
                        }
                    }.start();
                    // The key is the view's hash, so rebinding this holder overwrites its earlier
                    // entry.
                    timers.put(viewHolder.downTimeText.hashCode(), viewHolder.countDownTimer);
                }
                break;
            case "2":
                bindQuestionFields(viewHolder, info);
                // Type "2" shows the star row, and the star string is parsed as the number of
                // selected stars.
                viewHolder.starLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getStar())) {
                    viewHolder.ratingBar.setCountSelected(Integer.parseInt(info.getStar()));
                }
                bindAnswerFields(viewHolder, info);
                break;
            case "3":
                bindQuestionFields(viewHolder, info);
                // Type "3" hides the countdown, the status and the relative block, and turns the
                // divider white.
                viewHolder.downTimeText.setVisibility(View.GONE);
                viewHolder.stayText.setVisibility(View.GONE);
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.divider.setBackgroundResource(R.color.white);
                break;
            case "4":
                // Type "4" skips bindQuestionFields and shows only the answer statistics.
                viewHolder.openLayout.setVisibility(View.GONE);
                bindAnswerFields(viewHolder, info);
                break;
        }

        // A new ImageAdapter is built on each bind; the grid is hidden when the picture list is
        // null or empty.
        if (info.getPics() != null && info.getPics().size() > 0) {
            viewHolder.imageList.setVisibility(View.VISIBLE);
            viewHolder.imageList.setAdapter(new ImageAdapter(info.getPics(), true));
        } else {
            viewHolder.imageList.setVisibility(View.GONE);
        }
    }


    /**
     * Each check sets both states, so a recycled row keeps nothing from its previous item.
     * Questiontype "1" shows openText and any other value, null included, shows simiText. The
     * urgent tag shows only for "1", and qname shows only when it is non-empty.
     */
    private void bindQuestionFields(OrderViewHolder holder, QuestionOrderListInfo info) {
        if ("1".equals(info.getQuestiontype())) {
            holder.simiText.setVisibility(View.GONE);
            holder.openText.setVisibility(View.VISIBLE);
        } else {
            holder.openText.setVisibility(View.GONE);
            holder.simiText.setVisibility(View.VISIBLE);
        }

        if ("1".equals(info.getUrgent())) {
            holder.urgentText.setVisibility(View.VISIBLE);
        } else {
            holder.urgentText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info.getQname())) {
            holder.qnameText.setVisibility(View.GONE);
        } else {
            holder.qnameText.setVisibility(View.VISIBLE);
            holder.qnameText.setText(info.getQname());
        }
    }

    /**
     * Replaces the time area with listening statistics. For example, users "12" and allprice "3.5"
     * give "12人听过，旁听收益3.5元", and the button becomes "分享".
     */
    private void bindAnswerFields(OrderViewHolder holder, QuestionOrderListInfo info) {
        holder.timeLayout.setVisibility(View.GONE);
        holder.attendText.setVisibility(View.VISIBLE);
        holder.attendText.setText(info.getUsers() + "人听过，旁听收益" + info.getAllprice() + "元");
        holder.actionButton.setText("分享");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_order, null);
        return new OrderViewHolder(view);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Looks up every child view once. countDownTimer tracks the timer that currently drives
     * downTimeText.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private CountDownTimer countDownTimer;

        private ImageView headerImage;
        private TextView titleText, timeText, priceText, infoText, openText, qnameText,
                attendText, stayText, downTimeText, actionButton, simiText, urgentText;

        private AutoLinearLayout openLayout, timeLayout, starLayout;
        private AutoRelativeLayout relativeLayout;
        private RecyclerView imageList;
        private XLHRatingBar ratingBar;
        private View divider;

        public OrderViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.image_header);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            priceText = itemView.findViewById(R.id.tv_price);
            infoText = itemView.findViewById(R.id.tv_info);

            starLayout = itemView.findViewById(R.id.linear_star);
            ratingBar = itemView.findViewById(R.id.ratingBar);

            openLayout = itemView.findViewById(R.id.linear_open);
            openText = itemView.findViewById(R.id.tv_open);
            urgentText = itemView.findViewById(R.id.tv_urgent);
            qnameText = itemView.findViewById(R.id.tv_qname);
            attendText = itemView.findViewById(R.id.tv_attend);
            timeLayout = itemView.findViewById(R.id.linear_time);

            stayText = itemView.findViewById(R.id.tv_stay);
            downTimeText = itemView.findViewById(R.id.tv_downtime);

            actionButton = itemView.findViewById(R.id.btn);
            simiText = itemView.findViewById(R.id.simi);

            relativeLayout = itemView.findViewById(R.id.relative);
            divider = itemView.findViewById(R.id.view);
            imageList = itemView.findViewById(R.id.recycler_img);
            // The three-column grid with 10 spacing is set once per holder rather than per bind,
            // so recycling does not stack extra decorations.
            imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 10, false);
            imageList.addItemDecoration(decoration);
        }
    }
}
