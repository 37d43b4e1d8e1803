/*
 * Sets up a consultation detail screen from the activity_wechat_detail layout. initView sets the
 * title, looks up each view by id and gives it this activity as its click listener. This class
 * puts no data into those views, so they show only what the layout itself sets.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 订单详情 微信详情
 */
public class WechatManageDetailActivity extends BaseActivity implements View.OnClickListener {
    //订单状态
    private TextView orderType;
    private TextView nopayTime;
    //微咨询订单流水号
    private AutoRelativeLayout orderLayout;
    //老师信息
    private ImageView teacherHeader;
    private TextView teacherName;
    private TextView teacherTag;
    private TextView teacherInfo;
    private TextView teacherPrice;
    //微信标签
    private ImageView teacherMore;
    private TextView subscribeType;
    private TextView fastType;
    //微咨询内容
    private ImageView wechatIcon;
    private TextView wechatTip;
    private TextView wechatTitle;
    private TextView wechatInfo;
    private ImageView wechatMore;
    private AutoRelativeLayout wechatInfoLayout;
    //大师总结
    private ImageView masterSummaryIcon;
    private TextView masterSummaryHint;
    private ImageView masterSummaryMore;
    private TextView masterSummaryTip;
    private AutoRelativeLayout masterSummaryLayout;
    private TextView masterSummaryTitle;
    private TextView masterSummaryInfo;
    private AutoRelativeLayout masterSummaryContainer;
    //微信记录
    private ImageView recordingIcon;
    private TextView recordingTip;
    private TextView shapeCircleLabel;
    private ImageView recordingMore;
    private AutoRelativeLayout recordingLayout;
    //微信评价
    private ImageView evaluationIcon;
    private TextView evaluationTip;
    private ImageView evaluationMore;
    private XLHRatingBar ratingBar;
    private TextView noEvaluationTip;
    private AutoRelativeLayout evaluationLayout;

    @Override
    public int initLayout() {
        // initView looks its ids up in this layout, so the layout must contain every id bound
        // there.
        return R.layout.activity_wechat_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The title is the only text this class sets in code.
        showTitleView("微咨询详情");
        // Each lookup must resolve in the current layout, or the setOnClickListener call that
        // follows it throws NullPointerException.
        orderType = findViewById(R.id.order_type);
        orderType.setOnClickListener(this);
        nopayTime = findViewById(R.id.nopay_time);
        nopayTime.setOnClickListener(this);
        orderLayout = findViewById(R.id.layout_orderliushui);
        orderLayout.setOnClickListener(this);
        teacherHeader = findViewById(R.id.header_teacher);
        teacherHeader.setOnClickListener(this);
        teacherName = findViewById(R.id.tv_teacher_name);
        teacherName.setOnClickListener(this);
        teacherTag = findViewById(R.id.tv_teacher_tag);
        teacherTag.setOnClickListener(this);
        teacherInfo = findViewById(R.id.tv_teacher_info);
        teacherInfo.setOnClickListener(this);
        // Unlike the order detail screen, this one binds no divider line and no price tag view.
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        teacherMore = findViewById(R.id.iv_teacher_more);
        teacherMore.setOnClickListener(this);
        subscribeType = findViewById(R.id.tv_type_subscribe);
        subscribeType.setOnClickListener(this);
        fastType = findViewById(R.id.tv_type_fast);
        fastType.setOnClickListener(this);
        wechatIcon = findViewById(R.id.iv_wechat);
        wechatIcon.setOnClickListener(this);
        wechatTip = findViewById(R.id.tv_wechat_tip);
        wechatTip.setOnClickListener(this);
        wechatTitle = findViewById(R.id.tv_wechat_title);
        wechatTitle.setOnClickListener(this);
        wechatInfo = findViewById(R.id.tv_wechat_info);
        wechatInfo.setOnClickListener(this);
        wechatMore = findViewById(R.id.iv_wechat_more);
        wechatMore.setOnClickListener(this);
        // Bound in the same order as the fields are declared, one lookup followed by one listener
        // registration per view.
        wechatInfoLayout = findViewById(R.id.layout_wechat_info);
        wechatInfoLayout.setOnClickListener(this);
        masterSummaryIcon = findViewById(R.id.iv_wechat_master_summary);
        masterSummaryIcon.setOnClickListener(this);
        masterSummaryHint = findViewById(R.id.tv_wechat_tip_master_summary);
        masterSummaryHint.setOnClickListener(this);
        masterSummaryMore = findViewById(R.id.iv_wechat_master_summary_more);
        masterSummaryMore.setOnClickListener(this);
        masterSummaryTip = findViewById(R.id.iv_wechat_master_summary_tip);
        masterSummaryTip.setOnClickListener(this);
        masterSummaryLayout = findViewById(R.id.rl_wechat_master_summary);
        masterSummaryLayout.setOnClickListener(this);
        masterSummaryTitle = findViewById(R.id.tv_wechat_title_master_summary);
        masterSummaryTitle.setOnClickListener(this);
        masterSummaryInfo = findViewById(R.id.tv_wechat_info_master_summary);
        masterSummaryInfo.setOnClickListener(this);
        masterSummaryContainer = findViewById(R.id.layout_wechat_master_summary);
        masterSummaryContainer.setOnClickListener(this);
        recordingIcon = findViewById(R.id.iv_wechat_recording);
        recordingIcon.setOnClickListener(this);
        recordingTip = findViewById(R.id.tv_wechat_tip_recording);
        recordingTip.setOnClickListener(this);
        shapeCircleLabel = findViewById(R.id.shape_cirle_999999);
        shapeCircleLabel.setOnClickListener(this);
        recordingMore = findViewById(R.id.iv_wechat__recording_more);
        recordingMore.setOnClickListener(this);
        recordingLayout = findViewById(R.id.layout_wechat_recording);
        recordingLayout.setOnClickListener(this);
        evaluationIcon = findViewById(R.id.iv_wechat_evaluation);
        evaluationIcon.setOnClickListener(this);
        evaluationTip = findViewById(R.id.tv_wechat_tip_evaluation);
        evaluationTip.setOnClickListener(this);
        evaluationMore = findViewById(R.id.iv_wechat_evaluation_more);
        evaluationMore.setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar_pingjia);
        ratingBar.setOnClickListener(this);
        noEvaluationTip = findViewById(R.id.tv_wechat_tip_no_evaluation);
        noEvaluationTip.setOnClickListener(this);
        evaluationLayout = findViewById(R.id.layout_wechat_evaluation);
        evaluationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
