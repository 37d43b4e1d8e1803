/*
 * Binds backlog items (BacklogInfo) into a RecyclerView, using each item's numeric type string as
 * the view type. Types 4 and 5 use the adapter_backlog_two layout with BacklogTwoHolder; every
 * other type uses adapter_backlog_one with BacklogOneHolder. bindItem fills the row by type and
 * starts a one-second countdown through CountDownUtilV2. It records each countdown in
 * countDownUtils so cancelAllCountDowns can stop them, which the host should call when the list
 * goes away. Button and refuse taps are passed to listeners that the host sets. The main button
 * reports the countdown text shown at the moment of the tap.
 */
package com.lannovia.recordinterest_teacher.ui.backlog;

import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BacklogInfo;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.CountDownUtilV2;
import com.lannovia.recordinterest_teacher.utils.TimeTools;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class BacklogAdapter extends BaseRecyclerAdapter<BacklogInfo> {
    /**
     * Null until setOnBtnClickListener is called; the one-layout button checks for null before
     * calling.
     */
    private OnBtnClickListener btnClickListener;
    private OnRefuseClickListener refuseClickListener;
    /**
     * Keyed by the countdown TextView's hashCode. A recycled holder therefore overwrites its
     * earlier entry instead of adding another, and the array holds at most one timer per bound
     * view.
     */
    private SparseArray<CountDownUtilV2> countDownUtils = new SparseArray();

    public BacklogAdapter(List<BacklogInfo> list) {
        super(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The type string must be a whole number; Integer.parseInt throws NumberFormatException on
        // anything else, including an empty string. For example, "4" gives view type 4, which
        // selects the two layout in onCreateViewHolder.
        return Integer.parseInt(mDataList.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Stops every recorded countdown but leaves the entries in the array; a later bind replaces
     * them by key.
     */
    public void cancelAllCountDowns() {
        if (countDownUtils == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownUtils.size());
        int size = countDownUtils.size();
        for (int i = 0; i < size; i++) {
            // Walks the sparse array by index, using keyAt to turn each index into its key before
            // the lookup.
            CountDownUtilV2 countDownUtil = countDownUtils.get(countDownUtils.keyAt(i));
            if (countDownUtil != null)
                countDownUtil.cancel();
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        BacklogInfo info = mDataList.get(position);
        if (holder instanceof BacklogOneHolder) {
            BacklogOneHolder oneHolder = (BacklogOneHolder) holder;
            ImageManager.loadUrlHead(oneHolder.headerImage, info.getUheader());
            oneHolder.nameText.setText(info.getUnickname());
            oneHolder.timeText.setText(info.getCreated());
            oneHolder.questionText.setText(info.getQuestioninfo());
            // The listener is set again on every bind so it captures this position's info. It
            // passes timesText's current text, so the receiver sees the remaining time exactly as
            // displayed.
            oneHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickListener != null) {
                        btnClickListener.onBtnClick(info, oneHolder.timesText.getText().toString());
                    }
                }
            });
            oneHolder.refuseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refuseClickListener != null) {
                        refuseClickListener.onRefuseClick(info);
                    }
                }
            });

            // An empty or null price hides the whole price row instead of showing an empty value.
            if (TextUtils.isEmpty(info.getPrice())) {
                oneHolder.priceLayout.setVisibility(View.GONE);
            } else {
                oneHolder.priceLayout.setVisibility(View.VISIBLE);
                oneHolder.priceText.setText(info.getPrice());
            }
            // typeText and similarText are mutually exclusive: questiontype "1" shows the first,
            // and any other value, null included, shows the second.
            if ("1".equals(info.getQuestiontype())) {
                oneHolder.similarText.setVisibility(View.GONE);
                oneHolder.typeText.setVisibility(View.VISIBLE);
            } else {
                oneHolder.typeText.setVisibility(View.GONE);
                oneHolder.similarText.setVisibility(View.VISIBLE);
            }

            if ("1".equals(info.getUrgent())) {
                oneHolder.urgentText.setVisibility(View.VISIBLE);
            } else {
                oneHolder.urgentText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getQname())) {
                oneHolder.qnameText.setVisibility(View.VISIBLE);
                oneHolder.qnameText.setText(info.getQname());
            } else {
                oneHolder.qnameText.setVisibility(View.GONE);
            }

            // Types 1 to 3 set the title from iszhiding, along with the status text and button
            // label. Type 6 turns the row into an invitation with agree and refuse actions.
            // RecyclerView pools holders by view type, so the views hidden or shown in case "6"
            // only ever reach rows of type 6.
            switch (info.getType()) {
                case "1":
                    if ("0".equals(info.getIszhiding())) {//0为抢单回答，1为指定回答
                        oneHolder.statusText.setText("可抢单");
                        oneHolder.button.setText("查看");
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
                        oneHolder.titleText.setText("抢单回答");
                    } else {
                        oneHolder.statusText.setText("可接单");
                        oneHolder.button.setText("接单");
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                        oneHolder.titleText.setText("指定回答");
                    }
                    break;
                case "2":
                    if ("0".equals(info.getIszhiding())) {//0为抢单回答，1为指定回答
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
                        oneHolder.titleText.setText("抢单回答");
                    } else {
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                        oneHolder.titleText.setText("指定回答");
                    }
                    oneHolder.statusText.setText("已接单");
                    oneHolder.button.setText("查看");
                    break;
                case "3":
                    if ("0".equals(info.getIszhiding())) {//0为抢单回答，1为指定回答
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
                        oneHolder.titleText.setText("抢单回答");
                    } else {
                        oneHolder.titleText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                        oneHolder.titleText.setText("指定回答");
                    }
                    oneHolder.statusText.setText("待回答");
                    oneHolder.button.setText("回答");
                    break;
                case "6":
                    oneHolder.titleText.setText("推荐员邀请");
                    oneHolder.typeLayout.setVisibility(View.GONE);
                    oneHolder.refuseText.setVisibility(View.VISIBLE);
                    oneHolder.refuseText.setText("拒绝");
                    oneHolder.questionText.setText(info.getInfo());
                    oneHolder.button.setText("同意");
                    oneHolder.statusText.setText("待接受");
                    break;
            }

            int remianTimes;
            // Type 6 counts down from endTime and the others from times; both are read as whole
            // seconds, and parsing fails on empty or non-numeric text.
            if ("6".equals(info.getType())) {
                remianTimes = Integer.parseInt(info.getEndTime());
            } else {
                remianTimes = Integer.parseInt(info.getTimes());
            }

            // A recycled holder may still have a running timer from its previous item. It is
            // cancelled first so two timers never write to the same text view.
            if (oneHolder.countDownUtil != null) {
                oneHolder.countDownUtil.cancel();
            }
            if (remianTimes > 0) {
                // The duration is converted from seconds to milliseconds and ticks every second.
                // For example, 90 seconds gives 90000 ms, and each tick formats the remaining time
                // through TimeTools.
                oneHolder.countDownUtil = new CountDownUtilV2(1000 * remianTimes, 1000, position, new CountDownUtilV2.OnTimeStartListener() {
                    @Override
                    public void onTimeTick(long remainTime) {
                        oneHolder.timesText.setText(TimeTools.getCountTimeByLong(remainTime));
                    }

                    @Override
                    public void onTimeFinish(int position) {
                        oneHolder.timesText.setText("00:00:00");
                    }
                });
                oneHolder.countDownUtil.start();
                countDownUtils.put(oneHolder.timesText.hashCode(), oneHolder.countDownUtil);
            } else {
                // Zero or negative remaining time starts no timer and shows the expired text
                // straight away.
                oneHolder.timesText.setText("00:00:00");
            }

            // A new ImageAdapter is created on every bind, so the grid always shows the pictures
            // of the current item; no pictures hides the grid.
            if (info.getPics() != null && info.getPics().size() > 0) {
                ImageAdapter imageAdapter;
                oneHolder.imageRecycler.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(info.getPics(), true);
                oneHolder.imageRecycler.setAdapter(imageAdapter);
            } else {
                oneHolder.imageRecycler.setVisibility(View.GONE);
            }
        } else if (holder instanceof BacklogTwoHolder) {
            BacklogTwoHolder twoHolder = (BacklogTwoHolder) holder;
            // These two rows are fixed for every two-layout item, whatever its type.
            twoHolder.headerLayout.setVisibility(View.VISIBLE);
            twoHolder.priceLayout.setVisibility(View.GONE);
            ImageManager.loadUrlImage(twoHolder.titleImage, info.getPic());
            twoHolder.stayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnClickListener.onBtnClick(info, twoHolder.countdownText.getText().toString());
                }
            });
            // Only "0" hides the choice label. Other values show it.
            if ("0".equals(info.getIschoice())) {
                twoHolder.choiceText.setVisibility(View.GONE);
            } else {
                twoHolder.choiceText.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(info.getQname())) {
                twoHolder.qnameText.setVisibility(View.GONE);
            } else {
                twoHolder.qnameText.setVisibility(View.VISIBLE);
                twoHolder.qnameText.setText(info.getQname());
            }

            // Type 4 is a circle invitation without a header price. Type 5 is a class invitation
            // whose header price is hidden when the price is empty.
            switch (info.getType()) {
                case "4":
                    twoHolder.choiceText.setVisibility(View.GONE);
                    twoHolder.headerPriceLayout.setVisibility(View.GONE);
                    twoHolder.headerName.setText("圈子邀请");
                    twoHolder.titleText.setText(info.getName());
                    twoHolder.teacherText.setText("圈主 " + info.getUnickname());
                    twoHolder.timeText.setText("创建时间 " + info.getCreated());
                    break;
                case "5":
                    twoHolder.headerPriceLayout.setVisibility(View.VISIBLE);
                    twoHolder.headerName.setText("小课邀请");
                    twoHolder.titleText.setText(info.getClassname());
                    twoHolder.teacherText.setText("主讲人 " + info.getZhujiangname());
                    twoHolder.timeText.setText("开课时间 " + info.getStart());
                    if (TextUtils.isEmpty(info.getPrice())) {
                        twoHolder.headerPrice.setVisibility(View.GONE);
                    } else {
                        twoHolder.headerPrice.setVisibility(View.VISIBLE);
                        twoHolder.headerPrice.setText(info.getPrice());
                    }
                    break;
            }

            // The value is parsed as int and widened to long, so the millisecond product below is
            // computed in long.
            long remianTimes = Integer.parseInt(info.getTimes());

            if (twoHolder.countDownUtil != null) {
                twoHolder.countDownUtil.cancel();
            }
            if (remianTimes > 0) {
                twoHolder.countDownUtil = new CountDownUtilV2(1000 * remianTimes, 1000, position, new CountDownUtilV2.OnTimeStartListener() {
                    @Override
                    public void onTimeTick(long remainTime) {
                        twoHolder.countdownText.setText(TimeTools.getCountTimeByLong(remainTime));
                    }

                    @Override
                    public void onTimeFinish(int position) {
                        twoHolder.countdownText.setText("00:00:00");
                    }
                });
                twoHolder.countDownUtil.start();
                countDownUtils.put(twoHolder.countdownText.hashCode(), twoHolder.countDownUtil);
            } else {
                twoHolder.countdownText.setText("00:00:00");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 5 share the two layout; every other view type, including 1, 2, 3 and 6, gets
        // the one layout.
        if (viewType == 5) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_two, null);
            return new BacklogTwoHolder(view);
        } else if (viewType == 4) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_two, null);
            return new BacklogTwoHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_one, null);
            return new BacklogOneHolder(view);
        }
    }

    /**
     * Shared by both layouts: the one layout's main button and the two layout's stay text both
     * call it.
     */
    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setOnRefuseClickListener(OnRefuseClickListener refuseClickListener) {
        this.refuseClickListener = refuseClickListener;
    }

    /**
     * 按钮点击回调
     */
    public interface OnBtnClickListener {
        /**
         * timeText is the countdown text visible when tapped, for example "00:00:00" once the time
         * has run out.
         */
        void onBtnClick(BacklogInfo item, String timeText);
    }

    /**
     * Only the one layout's refuse text calls this; bindItem makes that text visible only for type
     * 6.
     */
    public interface OnRefuseClickListener {
        void onRefuseClick(BacklogInfo item);
    }

    /**
     * Holds the views of adapter_backlog_one for every type except 4 and 5.
     */
    class BacklogOneHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText;
        private TextView timeText;
        private TextView questionText;
        private TextView typeText;
        private TextView urgentText;
        private TextView qnameText;
        private TextView timesText;
        private TextView button;
        private TextView priceText;
        private TextView statusText;
        private TextView refuseText;
        private TextView titleText;
        private TextView similarText;
        private AutoLinearLayout priceLayout;
        private AutoLinearLayout typeLayout;
        private RecyclerView imageRecycler;
        public CountDownTimer countDownTimer;
        /**
         * The timer currently driving timesText; it is kept here so the next bind of this holder
         * can cancel it.
         */
        public CountDownUtilV2 countDownUtil;

        public BacklogOneHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.image_header);
            nameText = itemView.findViewById(R.id.text_name);
            timeText = itemView.findViewById(R.id.text_time);
            questionText = itemView.findViewById(R.id.questioninfo);
            typeText = itemView.findViewById(R.id.questiontype);
            urgentText = itemView.findViewById(R.id.urgent);
            qnameText = itemView.findViewById(R.id.qname);
            timesText = itemView.findViewById(R.id.times);
            button = itemView.findViewById(R.id.btn);
            priceText = itemView.findViewById(R.id.tv_price);
            statusText = itemView.findViewById(R.id.text1);
            priceLayout = itemView.findViewById(R.id.linear_price);
            titleText = itemView.findViewById(R.id.tv_title);
            refuseText = itemView.findViewById(R.id.tv_refuse);
            similarText = itemView.findViewById(R.id.simi);
            typeLayout = itemView.findViewById(R.id.linear_type);
            imageRecycler = itemView.findViewById(R.id.recycler_img);
            // A three-column grid shows the item's pictures.
            imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Added once per holder (the 3 matches the span count), so rebinding does not add spacing.
            imageRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        }
    }

    /**
     * Holds the views of adapter_backlog_two, which is used for types 4 and 5.
     */
    class BacklogTwoHolder extends RecyclerView.ViewHolder {
        private ImageView titleImage;
        private TextView titleText;
        private TextView teacherText;
        private TextView timeText;
        private TextView choiceText;
        private TextView qnameText;
        private TextView countdownText;
        private TextView stayText;
        private TextView priceText;
        private TextView statusText;
        private AutoLinearLayout priceLayout;
        private AutoRelativeLayout headerLayout;
        private TextView headerName;
        private TextView headerPrice;
        private AutoLinearLayout headerPriceLayout;

        public CountDownTimer countDownTimer;
        /**
         * The timer currently driving countdownText; like the one-layout holder, it is cancelled
         * before each rebind.
         */
        public CountDownUtilV2 countDownUtil;

        public BacklogTwoHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.linear_header);
            headerName = itemView.findViewById(R.id.tv_header_name);
            headerPrice = itemView.findViewById(R.id.tv_header_price);
            titleImage = itemView.findViewById(R.id.image_title);
            titleText = itemView.findViewById(R.id.tv_title);
            teacherText = itemView.findViewById(R.id.tv_teacher);
            timeText = itemView.findViewById(R.id.tv_time);
            priceLayout = itemView.findViewById(R.id.linear_price);
            choiceText = itemView.findViewById(R.id.tv_ischoice);
            qnameText = itemView.findViewById(R.id.tv_qname);
            statusText = itemView.findViewById(R.id.text1);
            countdownText = itemView.findViewById(R.id.tv_dwontime);
            stayText = itemView.findViewById(R.id.tv_stay);
            priceText = itemView.findViewById(R.id.tv_price);
            headerPriceLayout = itemView.findViewById(R.id.linear_header_price);
        }
    }
}
