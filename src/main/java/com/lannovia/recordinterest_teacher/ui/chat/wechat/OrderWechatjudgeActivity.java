/*
 * Shows the evaluation screen for one consultation. It loads the consultation detail through
 * WechatDetailPresenter and fills in the teacher header. If the consultation has no comment yet,
 * the user can pick 1–5 stars, write up to 200 characters and submit through
 * WechatEvaluatePresenter. If a comment exists, the page shows it read-only. Both presenters
 * report back to this activity through the DetailCallback and RequestCallback methods. After a
 * successful submission the activity posts an event and closes.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.event.EventManager;
import com.lannovia.recordinterest_teacher.presenter.WechatDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.WechatEvaluatePresenter;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.MaxLengthFilter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Acts as the click listener for nearly every view. It is also the callback target for both
 * presenters, which are constructed with this.
 */
public class OrderWechatjudgeActivity extends PayActivity
        implements View.OnClickListener, DetailCallback<WechatEvaluationDetail>, RequestCallback {

    private ImageView teacherHeader;
    private TextView teacherName;
    private TextView teacherTag;
    private TextView teacherInfo;
    private TextView teacherPrice;
    private TextView teacherPriceTag;
    private TextView typeSubscribe;
    private TextView typeFast;
    private ImageView teacherMore;
    private XLHRatingBar ratingBar;
    private TextView wechatTipEvaluation;
    private EditText descriptionInput;
    private TextView descriptionCount;
    private TextView wechatDescription;
    private TextView descriptionTime;
    private TextView submitButton;
    private View lineView;

    private AutoLinearLayout evaluationTopLayout;
    private AutoRelativeLayout editLayout;
    private AutoRelativeLayout rootLayout;

    /**
     * Taken from the "lq_consulting_id" intent extra in initView. It is sent with both the detail
     * fetch and the submitted evaluation.
     */
    private String consultingId;

    private WechatEvaluatePresenter evaluationPresenter;
    private WechatDetailPresenter detailPresenter;



    @Override
    public int initLayout() {
        return R.layout.activity_wechat_evaluation;
    }

    @Override
    public void initPresenter() {
        evaluationPresenter = new WechatEvaluatePresenter(this);
        detailPresenter = new WechatDetailPresenter(this);
        // The loading dialog is dismissed in getDetailSuccess or getDetailError.
        showLoadingDialog();
        // The detail request goes out only when consultingId is already non-empty, so the fetch
        // depends on initView having read the extra before this method runs.
        if (!Logger.isEmpty(consultingId))
            detailPresenter.getDetail(MyApplication.getInstance().getToken(), consultingId);
    }

    @Override
    public void initView() {
        showTitleView("评价");

        teacherHeader = findViewById(R.id.header_teacher);
        teacherHeader.setOnClickListener(this);
        teacherName = findViewById(R.id.tv_teacher_name);
        teacherName.setOnClickListener(this);
        teacherTag = findViewById(R.id.tv_teacher_tag);
        teacherTag.setOnClickListener(this);
        teacherInfo = findViewById(R.id.tv_teacher_info);
        teacherInfo.setOnClickListener(this);
        lineView = findViewById(R.id.line);
        lineView.setOnClickListener(this);
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        teacherPriceTag = findViewById(R.id.tv_teacher_price_tag);
        teacherPriceTag.setOnClickListener(this);
        teacherMore = findViewById(R.id.iv_teacher_more);
        teacherMore.setOnClickListener(this);

        typeSubscribe = findViewById(R.id.tv_type_subscribe);
        typeSubscribe.setOnClickListener(this);
        typeFast = findViewById(R.id.tv_type_fast);
        typeFast.setOnClickListener(this);

        wechatTipEvaluation = findViewById(R.id.tv_wechat_tip_evaluation);
        wechatTipEvaluation.setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar_pingjia);
        // Each count from 1 to 5 re-applies the selection and swaps in the matching tip phrase,
        // from dissatisfied to very satisfied. Any other count leaves the tip text unchanged.
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int curCount) {
                switch (curCount) {
                    case 1:
                        ratingBar.setCountSelected(1);
                        wechatTipEvaluation.setText("\"不满意，感觉导师很敷衍\"");
                        break;
                    case 2:
                        ratingBar.setCountSelected(2);
                        wechatTipEvaluation.setText("\"一般，希望导师更认真专业一些\"");
                        break;
                    case 3:
                        ratingBar.setCountSelected(3);
                        wechatTipEvaluation.setText("\"基本满意，但仍有些不足\"");
                        break;
                    case 4:
                        ratingBar.setCountSelected(4);
                        wechatTipEvaluation.setText("\"较满意，帮助我解答了疑惑\"");
                        break;
                    case 5:
                        ratingBar.setCountSelected(5);
                        wechatTipEvaluation.setText("\"非常满意，非常感谢导师\"");
                        break;
                }

            }
        });
        descriptionInput = findViewById(R.id.et_wechat_description);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the full current text length rather than the count parameter.
                // For example, 37 typed characters show "37/200".
                int curCount = descriptionInput.getText().length();
                descriptionCount.setText(curCount + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The 200-character cap matches the counter's denominator, so the counter cannot exceed
        // "200/200".
        descriptionInput.setFilters(new InputFilter[]{new MaxLengthFilter(200)});

        descriptionCount = findViewById(R.id.tv_wechat_decription_textcount);
        descriptionCount.setOnClickListener(this);
        editLayout = findViewById(R.id.layout_edit);
        editLayout.setOnClickListener(this);
        wechatDescription = findViewById(R.id.tv_wechat_decription);
        wechatDescription.setOnClickListener(this);
        descriptionTime = findViewById(R.id.tv_wechat_decription_time);
        descriptionTime.setOnClickListener(this);


        evaluationTopLayout = findViewById(R.id.layout_evaluation_top);
        evaluationTopLayout.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.activity_wechat_evaluation_root);
        rootLayout.setOnClickListener(this);

        // This read happens after the views are bound; initPresenter relies on the value being set
        // here.
        consultingId = getIntent().getStringExtra("lq_consulting_id");

    }

    @Override
    public void onClick(View v) {
        // Only the submit button does anything. Clicks on the other registered views match no case
        // and are ignored.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitEvaluation();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitEvaluation() {

        // The content is trimmed, so text that is only whitespace is submitted as an empty string.
        String content = descriptionInput.getText().toString().trim();

        // The star count is sent as a string, e.g. 4 selected stars becomes "4", together with the
        // token and consultingId.
        evaluationPresenter.evaluate(MyApplication.getInstance().getToken(), String.valueOf(ratingBar.getCountSelected()), content, consultingId);

    }

    /**
     * Fills the page from the fetched detail and chooses between the editable mode and the
     * read-only mode.
     */
    @Override
    public void getDetailSuccess(WechatEvaluationDetail detail) {
        dismissDialog();

        ImageManager.loadCircleImage(teacherHeader, detail.getTeacher().getUheader());
        teacherName.setText(detail.getTeacher().getUnickname());
        teacherInfo.setText(detail.getTeacher().getTposition());
        // A contract flag of exactly "1" gives the red signed tag. Any other value, null included,
        // gives the blue certified tag.
        if ("1".equals(detail.getTeacher().getTcontract())) {
            teacherTag.setText("签约");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            teacherTag.setText("认证");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        // The price is blanked and its tag hidden, whatever the detail holds.
        teacherPrice.setText("");
        teacherPriceTag.setVisibility(View.GONE);
       
        Log.e("WechatJudge", "getDetailSuccess: detail.getInfo().getLq_consulting_comment_id()==" + detail
                .getInfo().getLq_consulting_comment_id());

        // An empty comment id means no evaluation exists. The rating bar stays usable and the
        // input area and submit button are shown.
        if (Logger.isEmpty(detail.getInfo().getLq_consulting_comment_id())) {
            //还没评价过
            ratingBar.setEnabled(true);
            wechatDescription.setVisibility(View.GONE);
            descriptionTime.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);

        } else {
            // The stored grade is converted to stars by integer division by 20. "80" gives 4 and
            // "90" also gives 4. "0" gives 0 stars and no tip is set.
            String startCount = detail.getInfo().getComment_grade();

            try {
                int count = Integer.valueOf(startCount) / 20;
                ratingBar.setCountSelected(count);
                switch (count) {
                    case 1:
                        wechatTipEvaluation.setText("\"不满意，感觉导师很敷衍\"");
                        break;
                    case 2:
                        wechatTipEvaluation.setText("\"一般，希望导师更认真专业一些\"");
                        break;
                    case 3:
                        wechatTipEvaluation.setText("\"基本满意，但仍有些不足\"");
                        break;
                    case 4:
                        wechatTipEvaluation.setText("\"较满意，帮助我解答了疑惑\"");
                        break;
                    case 5:
                        wechatTipEvaluation.setText("\"非常满意，非常感谢导师\"");
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ratingBar.setVisibility(View.GONE);
            }


            // The bar is disabled so the existing rating cannot be changed.
            ratingBar.setEnabled(false);
            wechatDescription.setText(detail.getInfo().getComment_content());
            // The creation timestamp is shown as, e.g., "yyyy-MM-dd HH:mm".
            descriptionTime.setText(DateUtil.timestamp2Date(detail.getInfo().getCreate_time(), "yyyy-MM-dd HH:mm"));

            // The submit button and input area are hidden so the saved comment cannot be submitted
            // again.
            submitButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    /**
     * Runs after the evaluation request succeeds. It posts "PingjiaWechatSuccess" through
     * EventManager, then leaves the screen via onBackPressed.
     */
    @Override
    public void reqSuccess(String result) {

        JsonUtil.getFieldValue(result, "status");

        EventManager.getInstance().post("PingjiaWechatSuccess");
        onBackPressed();

    }

    @Override
    public void reqError() {

    }

    @Override
    protected boolean needsCrop() {
        return false;
    }
}
