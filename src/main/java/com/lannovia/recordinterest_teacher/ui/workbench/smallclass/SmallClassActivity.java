/*
 * Fills in a small-course form and submits it. When started with from="1" and an id, it first
 * loads that course, and the detail result fills back the title and introduction. Each row opens a
 * picker. The introduction and guest screens return through onActivityResult, labels are fetched
 * and chosen in a dialog, the cover is uploaded and its URL kept, and the start time comes from a
 * picker built on first use. Both bottom buttons call submitCourse, which validates and sends the
 * fields. submitType is set just before that call and later tells reqSuccess whether to open the
 * share board or leave the screen. Results from the three presenters come back through the
 * callback methods, and each of them dismisses the loading dialog.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.smallclass;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.PicSingleSelectActivity;
import com.lannovia.recordinterest_teacher.presenter.FormSubmitPresenter;
import com.lannovia.recordinterest_teacher.presenter.LabelPresenter;
import com.lannovia.recordinterest_teacher.presenter.DetailPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ClassLabelListInfo;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleIntroduceActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.JiabinActivity;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil2;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.TimePickerDialog;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.data.TimeMode;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.listener.OnTimeSelectedListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmallClassActivity extends PicSingleSelectActivity implements View.OnClickListener,
        DetailCallback<CourseDetail>, ListDataCallback<ClassLabelListInfo>, RequestCallback {

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_smallclass;
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_INTRODUCE = 34;
    public static final int REQUEST_JIABIN = 35;
    private AutoLinearLayout introduceLayout, labelLayout, timeLayout, jiabinLayout;
    private ImageView jiabinImage, coverImage, headerImage;
    private EditText titleEdit, priceEdit;
    private TextView timeText, labelText, completeButton, keepButton;
    private TextView nameText, introduceText;
    private Intent nextIntent;
    private String source;
    /**
     * Optional values start as empty strings, so submitForm receives "" for a cover, introduction,
     * guest or course id that was never set. courseId is filled only in edit mode.
     */
    private String coverUrl = "";
    private String introduce = "";
    private String labelId = "";
    private String jiabinUid = "";
    private String title = "";
    private String price = "";
    private String courseId = "";
    /**
     * submitType is "0" for the complete button and "1" for the keep button. It is read later in
     * reqSuccess, after the request returns.
     */
    private String submitType, selectedTimeText;
    /**
     * Formats the chosen start time for display only. The request sends raw seconds instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Zero means no start time has been chosen yet. submitCourse refuses to submit until the
     * picker sets a value.
     */
    private long startTime = 0;
    private TimePickerDialog timePicker;
    private FormSubmitPresenter coursePresenter;
    private LabelPresenter labelPresenter;
    private DetailPresenter detailPresenter;

    @Override
    public void initPresenter() {
        Intent intent = getIntent();
        source = intent.getStringExtra("from");
        coursePresenter = new FormSubmitPresenter(this);
        labelPresenter = new LabelPresenter(this);
        detailPresenter = new DetailPresenter(this);

        // Only the value "1" turns on edit mode. Any other value, or no extra at all, leaves
        // courseId empty and skips the detail request.
        if ("1".equals(source)) {
            courseId = intent.getStringExtra("id");
            // The loading dialog shown here is closed by getDetailSuccess or getDetailError.
            showLoadingDialog();
            detailPresenter.loadDetail(MyApplication.getInstance().getToken(), courseId);
        }
    }

    @Override
    public void initView() {
        showTitleView("创建小课");
        introduceLayout = findViewById(R.id.linear_introduce);
        jiabinImage = findViewById(R.id.image_jiabin);
        titleEdit = findViewById(R.id.et_title);
        coverImage = findViewById(R.id.iv_cover);
        labelLayout = findViewById(R.id.linear_label);
        timeLayout = findViewById(R.id.linear_time);
        completeButton = findViewById(R.id.btn_complete);
        priceEdit = findViewById(R.id.et_price);
        keepButton = findViewById(R.id.btn_keep);
        labelText = findViewById(R.id.tv_label);
        jiabinLayout = findViewById(R.id.linear_jiabin);
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        introduceText = findViewById(R.id.tv_introduce);

        introduceLayout.setOnClickListener(this);
        jiabinImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        keepButton.setOnClickListener(this);
        timeText = findViewById(R.id.tv_time);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_introduce:
                // Passes the current introduction as the jieshao extra. The edited text comes back
                // in onActivityResult under the same key.
                nextIntent = new Intent(SmallClassActivity.this, CircleIntroduceActivityV2.class);
                nextIntent.putExtra("jieshao", introduce);
                nextIntent.putExtra("tag", "3");
                startActivityForResult(nextIntent, REQUEST_INTRODUCE);
                break;
            case R.id.image_jiabin:
                nextIntent = new Intent(this, JiabinActivity.class);
                nextIntent.putExtra("type", "2");
                startActivityForResult(nextIntent, REQUEST_JIABIN);
                break;
            case R.id.iv_cover:
                configAndAlter("");
                break;
            case R.id.linear_label:
                // Labels are fetched again on every tap. getDataSuccess or getDataError closes the
                // loading dialog, and getDataSuccess shows the list.
                showLoadingDialog();
                labelPresenter.loadLabels();
                break;
            case R.id.linear_time:
                initTimePicker();
                timePicker.show(this.getSupportFragmentManager(), "all");
                break;
            case R.id.btn_complete:
                // submitType is set before validation, so it keeps this value even when
                // submitCourse returns early.
                submitType = "0";
                submitCourse(submitType);
                break;
            case R.id.btn_keep:
                submitType = "1";
                submitCourse(submitType);
                break;
        }
    }

    private void initTimePicker() {
        // The picker is built only once, so its allowed range is fixed when it is first opened.
        // The upper bound adds 60*60*24*365*1000*2 = 63,072,000,000 ms. The 60L literal makes the
        // whole product a long, because in int arithmetic it would pass 2,147,483,647 and
        // overflow.
        if (timePicker == null) {
            // 可选范围：当前时间起两年内
            timePicker = new TimePickerDialog.TimePickerBuilder().setListener(timeListener)
                    .setCyclic(false)
                    .setMinMillis(System.currentTimeMillis())
                    .setMaxMillis(System.currentTimeMillis() + 60L * 60 * 24 * 365 * 1000 * 2)
                    .setCurrentMillis(System.currentTimeMillis())
                    .setMode(TimeMode.ALL)
                    .setTitle("开始时间")
                    .setThemeColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setNormalTextColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setSelectedTextColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setTextSize(12)
                    .build();
        }
    }

    /**
     * Stores the chosen time in milliseconds and shows it formatted. A nonzero startTime is what
     * lets submitCourse pass its time check.
     */
    private OnTimeSelectedListener timeListener = new OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(TimePickerDialog dialog, long startTimes) {
            startTime = startTimes;
            selectedTimeText = getDateToString(startTime);
            timeText.setText(selectedTimeText);
        }
    };

    /**
     * Uses the yyyy-MM-dd HH:mm pattern in the device's default time zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return dateFormat.format(date);
    }

    //提交小课
    private void submitCourse(String type) {
        // The fields are read again on each submit, so title and price hold the text from the
        // latest attempt.
        title = titleEdit.getText().toString();
        price = priceEdit.getText().toString();

        // Checks run in this order: title, label, price, price cap, start time. The first failure
        // shows a toast and nothing is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入小课标题");
            return;
        }
        if (TextUtils.isEmpty(labelId)) {
            ToastUtil.show("请输入小课标签");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请输入小课价格");
            return;
        }
        // The cap is strict: "10000" passes and "10000.01" is rejected.
        if (Double.parseDouble(price) > 10000) {
            ToastUtil.show("小课价格不能超过10000￥");
            return;
        }
        if (startTime == 0) {
            ToastUtil.show("请选择开课时间");
            return;
        }

        // The start time is sent in whole seconds as a string, so 90,500 ms becomes "90". Optional
        // values may still be empty strings at this point.
        coursePresenter.submitForm(MyApplication.getInstance().getToken(), courseId, coverUrl,
                title, price, introduce, jiabinUid, labelId, type, startTime / 1000 + "");
    }

    @Override
    protected void onPhotoPathReady(String path, String cbTag) {
        // Only the path is uploaded; cbTag is not used here.
        List<String> list = new ArrayList<>();
        list.add(path);
        showLoadingDialog();
        // Uploads the one chosen file with the .jpg suffix. The returned list holds one URL, read
        // at index 0.
        OSSUtil ossUtil = new OSSUtil(list, ".jpg");
        ossUtil.setUploadListener(new OSSUtil.UploadListener() {
            @Override
            public void onUploadComplete(List<String> url) {
                dismissDialog();
                // Only a completed upload replaces coverUrl. On error it keeps its earlier value,
                // which stays empty until an upload first succeeds.
                coverUrl = url.get(0);
            }

            @Override
            public void onUploadError() {
                dismissDialog();
            }
        });
        // The local file is shown as the cover at once, before the upload finishes.
        ImageManager.loadLocalImage(coverImage, path);
    }

    @Override
    public void reqSuccess(String data) {
        dismissDialog();

        // Branches on the button pressed last: "0" opens the share board and "1" leaves the
        // screen.
        switch (submitType) {
            case "0":
                // The share fields sit under data.share in the response, and each getFieldValue
                // call reads one nested level.
                String share = JsonUtil.getFieldValue(JsonUtil.getFieldValue(data, "data"), "share");
                String url = JsonUtil.getFieldValue(share, "sharelink");
                String imgUrl = JsonUtil.getFieldValue(share, "sharePic");
                // This local title hides the field of the same name, so the field keeps the
                // submitted course title.
                String title = JsonUtil.getFieldValue(share, "shareTitle");
                String desc = JsonUtil.getFieldValue(share, "shareContent");
                String circleShareTitle = JsonUtil.getFieldValue(share, "friendCircle");
                String circleShareImg = JsonUtil.getFieldValue(share, "friendCirclePic");
                //分享
                ShareUtil2 shareUtil = new ShareUtil2(SmallClassActivity.this,
                        url, title, imgUrl, desc, "", "2", circleShareTitle, circleShareImg);
                shareUtil.showShareBoard(false);
                break;
            case "1":
                onBackPressed();
                break;
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result with no Intent changes nothing.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_INTRODUCE:
                introduce = data.getStringExtra("jieshao");
                // The row shows a fixed marker rather than the introduction text itself.
                introduceText.setText("已填写");
                break;
            case REQUEST_JIABIN:
                // The guest screen returns a serialized GuestsInfo, and its uid is what
                // submitCourse sends.
                GuestsInfo guestsInfo = (GuestsInfo) data.getSerializableExtra("guestsInfo");
                jiabinUid = guestsInfo.getUid();
                // Replaces the add-guest image with a card showing the chosen guest's avatar and
                // nickname.
                jiabinImage.setVisibility(View.GONE);
                jiabinLayout.setVisibility(View.VISIBLE);
                ImageManager.loadUrlHead(headerImage, guestsInfo.getUheader());
                nameText.setText(guestsInfo.getUnickname());
                break;
        }
    }

    @Override
    public void getDataSuccess(List<ClassLabelListInfo> data) {
        dismissDialog();
        // A new dialog is built from the fetched list each time. The picked label's qid is
        // submitted and its qname is shown.
        DialogUtils.showLabelDialog(this, data, new DialogUtils.LabelSelectListener() {
            @Override
            public void onLabelSelected(ClassLabelListInfo info) {
                labelId = info.getQid();
                labelText.setText(info.getQname());
            }
        });

    }

    @Override
    public void getDataError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coursePresenter.detachView(this);
        labelPresenter.detachView(this);
    }

    @Override
    public void getDetailSuccess(CourseDetail detail) {
        dismissDialog();
        // Only the title and introduction are restored. Label, price and start time stay unset, so
        // submitCourse still requires them to be chosen again.
        titleEdit.setText(detail.getCourse_name());
        // An empty info leaves introduce as "" and the row unchanged.
        if (!TextUtils.isEmpty(detail.getInfo())) {
            introduce = detail.getInfo();
            introduceText.setText("已填写");
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }
}
