/*
 * Shows one consultation order in detail and sends taps from it to related screens. initView binds
 * every view and reads the consulting id from the intent. initPresenter then shows a loading
 * dialog and asks WechatOrderDetailPresenter for the detail, using the app token and that id. The
 * presenter answers through getDetailSuccess or getDetailError, and both close the dialog.
 * getDetailSuccess stores the detail and fills the status, user, price, consultation, summary and
 * rating sections. onClick reads the stored detail to pick a target screen, so it does nothing
 * until a success has arrived, and onDestroy detaches the activity from the presenter.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.presenter.WechatOrderDetailPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.OrderWechatjudgeActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest_teacher.ui.chat.wechat.WechatFillMasterSummaryActivity;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.TIMConversationType;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 订单详情 微咨询
 */
public class OrderWechatDetailActivity extends PayActivity implements View.OnClickListener, DetailCallback<WechatOrderDetail> {
    //订单状态
    private TextView orderType;
    /**
     * Holds the end-time line. getDetailSuccess formats it for status 0 and 1, hides it for status
     * 0, 2 and 3, and leaves it as laid out for status 1.
     */
    private TextView nopayTime;
    //微咨询订单流水号
    private AutoRelativeLayout orderLayout;
    //老师信息
    private ImageView teacherHeader;
    private TextView teacherName;
    private TextView teacherTag;
    private TextView teacherInfo;
    /**
     * Divider set to GONE in initView and never made visible again in this class, so it takes no
     * taps even though it gets a listener.
     */
    private View line;
    /**
     * Shows the consultation price after a yuan sign, so a price of 99 reads ¥99.
     */
    private TextView teacherPrice;
    private TextView teacherPriceTag;
    //微信标签
    private ImageView teacherMore;
    private TextView subscribeType;
    private TextView fastType;
    //微咨询内容
    private ImageView wechatIcon;
    private TextView wechatTip;
    private ImageView wechatMore;
    private AutoRelativeLayout wechatInfoTopLayout;
    private TextView wechatTitle;
    private TextView wechatInfo;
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
    /**
     * Read from the intent extra lq_consulting_id in initView. It is the key for the detail
     * request and is also passed to the summary fill screen when no summary exists yet.
     */
    private String consultingId;
    //获取的详情数据
    private WechatOrderDetail detail;

    //presenter
    private WechatOrderDetailPresenter presenter;

    @Override
    public int initLayout() {
        return R.layout.activity_order_detail_wechat;
    }

    @Override
    public void initPresenter() {
        // The presenter is built with this activity as its DetailCallback, so results come back
        // through getDetailSuccess or getDetailError.
        presenter = new WechatOrderDetailPresenter(this);
        //获取详情
        showLoadingDialog();
        // consultingId is assigned in initView, so this call depends on initView having run first;
        // otherwise a null id is sent. The loading dialog opened just above is closed in either
        // callback.
        presenter.loadDetail(MyApplication.getInstance().getToken(), consultingId);
    }

    @Override
    public void initView() {
        showTitleView("微咨询详情");
        consultingId = getIntent().getStringExtra("lq_consulting_id");
        orderType = findViewById(R.id.order_type);
        // Every bound view gets this activity as its click listener. Only the ids listed in
        // onClick lead anywhere; taps on the rest fall through the switch.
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
        line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
        line.setOnClickListener(this);
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        teacherPriceTag = findViewById(R.id.tv_teacher_price_tag);
        teacherPriceTag.setOnClickListener(this);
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
        wechatMore = findViewById(R.id.iv_wechat_more);
        wechatMore.setOnClickListener(this);
        wechatInfoTopLayout = findViewById(R.id.layout_wechat_info_top);
        wechatInfoTopLayout.setOnClickListener(this);
        wechatTitle = findViewById(R.id.tv_wechat_title);
        wechatTitle.setOnClickListener(this);
        wechatInfo = findViewById(R.id.tv_wechat_info);
        wechatInfo.setOnClickListener(this);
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
        // getDetailSuccess hides this label for status 0 and 1 and leaves it as laid out for the
        // other statuses.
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
        // Every handled branch reads detail, which is assigned only in getDetailSuccess. These
        // taps are therefore ignored until the detail request has succeeded.
        if (detail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_wechat_info_top:
            case R.id.tv_wechat_info:
            case R.id.tv_wechat_title:
            case R.id.layout_wechat_info:
            case R.id.iv_wechat_more:
                // Copies the consultation's creation time, pictures, title and content into a new
                // SummaryBean so the summary detail screen can show the consultation itself. Type
                // 1 makes that screen use its consultation-info title.
                WechatOrderDetail.SummaryBean summaryBean = new WechatOrderDetail.SummaryBean();
                summaryBean.setCreate_time(detail.getConsulting().getCreate_time());
                summaryBean.setPics(detail.getConsulting().getPics());
                summaryBean.setSummary_title(detail.getConsulting().getConsulting_title());
                summaryBean.setSummary_content(detail.getConsulting().getConsulting_content());
                WechatDetailMasterSummaryActivity.navToChat(OrderWechatDetailActivity.this, summaryBean, 1);
                break;
            // Status "0" blocks the chat and shows a toast instead. Any other status, including
            // values outside 0 to 3, opens the group chat for this consultation's id and group id.
            case R.id.iv_wechat__recording_more:
            case R.id.layout_wechat_recording:
                //微信记录
                if ("0".equals(detail.getConsulting().getConsulting_status())) {
                    ToastUtil.showAtCenter("请您完成支付后，再进入");
                } else {
                    WechatActivity.navToChat(OrderWechatDetailActivity.this,
                            detail.getConsulting().getLq_consulting_id(), detail.getConsulting().getGroupid(),
                            TIMConversationType.Group);
                }
                break;

            // Opens the rating screen only when is_comment is "1"; otherwise the tap is ignored,
            // matching the hidden rating bar set in getDetailSuccess.
            case R.id.iv_wechat_evaluation_more:
            case R.id.layout_wechat_evaluation:
                //微信评价
                if ("1".equals(detail.getConsulting().getIs_comment())) {
                    startActivity(new Intent(OrderWechatDetailActivity.this, OrderWechatjudgeActivity.class)
                            .putExtra("lq_consulting_id", detail.getConsulting().getLq_consulting_id()));
                }
                break;
            // With is_summary "1", the stored summary opens read-only with type 3. Otherwise the
            // fill screen opens with the id from the intent and the consultation's group id.
            case R.id.tv_wechat_title_master_summary:
            case R.id.rl_wechat_master_summary:
            case R.id.layout_wechat_master_summary:
            case R.id.iv_wechat_master_summary_more:
            case R.id.tv_wechat_info_master_summary:
                //查看大师总结或者填写大师总结
                if ("1".equals(detail.getConsulting().getIs_summary())) {
                    WechatDetailMasterSummaryActivity.navToChat(OrderWechatDetailActivity.this,
                            detail.getSummary(), 3);
                } else {
                    WechatFillMasterSummaryActivity.navToFillMasterSummaryActivity(OrderWechatDetailActivity.this,
                            consultingId, detail.getConsulting().getGroupid());
                }
                break;
        }
    }

    @Override
    public void getDetailSuccess(WechatOrderDetail detail) {
        // Stored before any view work, because every branch of onClick dereferences this field.
        this.detail = detail;
        dismissDialog();
        // A switch on a String needs a non-null status or it throws NullPointerException. A status
        // other than "0" to "3" matches no case, so the header text and colour stay as laid out.
        switch (detail.getConsulting().getConsulting_status()) {
            case "0":
                orderType.setText("待付款");
                orderType.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                nopayTime.setText(DateUtil.timestamp2Date(detail.getConsulting().getEnd_time(), "HH:mm:ss") + "取消订单");
                nopayTime.setVisibility(View.GONE);
                shapeCircleLabel.setVisibility(View.GONE);
                recordingMore.setVisibility(View.GONE);
                break;
            case "1":
                orderType.setText("咨询中");
                orderType.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                nopayTime.setText(DateUtil.timestamp2Date(detail.getConsulting().getEnd_time(), "MM月dd日 HH:mm") + " 结束");
                shapeCircleLabel.setVisibility(View.GONE);
                recordingMore.setVisibility(View.VISIBLE);
                break;
            case "2":
                orderType.setText("待评价");
                orderType.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                nopayTime.setVisibility(View.GONE);
                recordingMore.setVisibility(View.VISIBLE);
                break;
            case "3":
                orderType.setText("已完成");
                orderType.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                nopayTime.setVisibility(View.GONE);
                recordingMore.setVisibility(View.VISIBLE);
                break;
        }
        // The avatar and name come from the consultation's user_header and user_nickname fields.
        // The price tag and teacher tag are hidden here whatever the status.
        ImageManager.loadCircleImage(teacherHeader, detail.getConsulting().getUser_header());
        teacherName.setText(detail.getConsulting().getUser_nickname());
        teacherPrice.setText("¥" + detail.getConsulting().getPrice());
        teacherPriceTag.setVisibility(View.GONE);
        teacherTag.setVisibility(View.GONE);
        // Shows the consultation's creation time in yyyy-MM-dd HH:mm form.
        teacherInfo.setText(DateUtil.timestamp2Date(detail.getConsulting().getCreate_time(), "yyyy-MM-dd HH:mm"));
        wechatTitle.setText(detail.getConsulting().getConsulting_title());
        wechatInfo.setText(detail.getConsulting().getConsulting_content());
        // When a summary exists, its title and content replace the tip; without one, only the tip
        // shows. The more arrow is visible in both cases, because tapping the section either views
        // or fills a summary.
        if ("1".equals(detail.getConsulting().getIs_summary())) {
            masterSummaryTitle.setText(detail.getSummary().getSummary_title());
            masterSummaryInfo.setText(detail.getSummary().getSummary_content());
            masterSummaryTitle.setVisibility(View.VISIBLE);
            masterSummaryInfo.setVisibility(View.VISIBLE);
            masterSummaryTip.setVisibility(View.GONE);
            masterSummaryMore.setVisibility(View.VISIBLE);
        } else {
            masterSummaryTitle.setVisibility(View.GONE);
            masterSummaryInfo.setVisibility(View.GONE);
            masterSummaryTip.setVisibility(View.VISIBLE);
            masterSummaryMore.setVisibility(View.VISIBLE);
        }

        // The grade is divided by 20 with integer division to get the selected star count, so "80"
        // gives 4 and "95" also gives 4. A grade that is not an integer string throws
        // NumberFormatException. That only hides the rating bar and leaves the more arrow and the
        // no-evaluation tip as laid out.
        if ("1".equals(detail.getConsulting().getIs_comment())) {
            try {
                int num = Integer.valueOf(detail.getComment().getComment_grade()) / 20;
                ratingBar.setCountSelected(num);
                ratingBar.setVisibility(View.VISIBLE);
                evaluationMore.setVisibility(View.VISIBLE);
                noEvaluationTip.setVisibility(View.GONE);
            } catch (NumberFormatException formatException) {
                ratingBar.setVisibility(View.GONE);
            }
        } else {
            noEvaluationTip.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the arrow's space in the row while hiding it.
            evaluationMore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getDetailError() {
        // Only closes the loading dialog. detail stays null, so every tap that reaches onClick
        // keeps returning early.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set only in initPresenter, so the null check covers destruction before that
        // ran. The presenter was built with this activity, and the same instance is detached here.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }
}
