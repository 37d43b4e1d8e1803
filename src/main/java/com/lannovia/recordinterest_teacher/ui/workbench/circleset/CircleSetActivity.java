/*
 * Lets a teacher create a circle or edit an existing one. The stored user's group status chooses
 * between a blank create form and a form filled by the circle detail request. Taps open the
 * introduction and course-arrangement editors, the guest screen, a price picker filled by a price
 * request, a voice recorder and a cover picker. Recordings and photos are uploaded through
 * OSSUtil: coverUrl changes only when its upload returns, while voiceUrl holds the local recording
 * path until its upload returns. The string fields hold what the save request sends, and a
 * successful save shows the returned message and then leaves the screen.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.circleset;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.RecorderActivity;
import com.lannovia.recordinterest_teacher.presenter.CircleDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.CircleSavePresenter;
import com.lannovia.recordinterest_teacher.presenter.PricePresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CircleDetail;
import com.lannovia.recordinterest_teacher.model.bean.GetPriceInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.jiabin.JiabinActivity;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子设置
 */
public class CircleSetActivity extends RecorderActivity implements View.OnClickListener,
        DetailCallback<CircleDetail>, ListDataCallback<GetPriceInfo>, RequestCallback {
    /**
     * These views are bound in initView; the layouts, the cover image, the arrange button and the
     * save button all use this activity as click listener and are told apart by id in onClick.
     */
    private AutoLinearLayout llIntroduce;
    private AutoLinearLayout llPrice;
    private AutoLinearLayout llVoice;
    private AutoLinearLayout llJiabin;
    private ImageView imgCover;
    private TextView tvPrice;
    private TextView tvIntroduce;
    private TextView tvAdd;
    private TextView tvTime;
    private TextView tvArrange;
    /**
     * Shown in place of tvAdd once a voice introduction exists, whether it was loaded from the
     * detail or newly recorded.
     */
    private AutoRelativeLayout rlVoice;
    private AutoLinearLayout btnArrange;
    private EditText etName;
    private TextView btnSave;

    /**
     * All three presenters are built with this activity, which implements the detail, list and
     * request callback interfaces; onDestroy detaches only the save and price presenters.
     */
    private CircleDetailPresenter circleDetailPresenter;
    private CircleSavePresenter circleSavePresenter;
    private PricePresenter pricePresenter;

    /**
     * First entry of the stored user list. Its group status, where "0" means no circle yet, picks
     * the title, the button text, whether the detail is loaded and whether guests may be invited.
     */
    private UserInfo userInfo;

    /**
     * One Intent is reused for every launch; each branch sets the target class and its extras
     * before starting it.
     */
    private Intent intent = new Intent();
    /**
     * The two request codes tell onActivityResult which text came back, since both open the same
     * editor. They must stay final with constant values to remain usable as case labels.
     */
    private final int requestCodeIntroduce = 35;
    private final int requestCodeArrange = 37;

    private List<String> priceList = new ArrayList<>();  // 资费列表
    /**
     * The current price cut before its first ".", so that "99.00" becomes "99" and can be matched
     * against the picker entries.
     */
    private String integerPrice; // 价格不带小数
    /**
     * Index preselected in the price dialog; it starts at 0 and keeps its old value when no entry
     * matches.
     */
    private int selectedPriceIndex;  // 选中的价格下标位置

    /**
     * Values sent by the save request. All start empty, so a new circle is saved with an empty
     * circleId unless getDetailSuccess has filled them.
     */
    private String circleId = "", introduce = "", courseArrange = "", coverUrl = "", price = "", voiceUrl = "";
    /**
     * Length of the voice introduction in seconds, sent as text; it is 0 when there is none.
     */
    private long voiceSeconds;

    @Override
    protected boolean needsCrop() {
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_circleset;
    }

    /**
     * Reads userInfo, so initView must already have run, or the switch meets a null userInfo.
     * Status "1" or "3" loads the detail behind a loading dialog that getDetailSuccess or
     * getDetailError dismisses; "0" and any other value leave the form blank.
     */
    @Override
    public void initPresenter() {
        circleDetailPresenter = new CircleDetailPresenter(this);
        circleSavePresenter = new CircleSavePresenter(this);
        pricePresenter = new PricePresenter(this);

        switch (userInfo.getGroupstatus()) {
            case "1":
            case "3":
                showLoadingDialog();
                circleDetailPresenter.getCircleDetail(MyApplication.getInstance().getToken());
                break;
            case "0":   // 未开通圈子
                break;
        }
    }

    @Override
    public void initView() {
        // Takes index 0 of the stored list, so at least one user must be stored under this key.
        userInfo = SpUtil.getDataList("user_teacher", "user", UserInfo.class).get(0);

        btnSave = findViewById(R.id.btn_save);
        // Same status test as initPresenter: "0" gives a create form, and any other value gives an
        // edit form.
        if ("0".equals(userInfo.getGroupstatus())) {
            showTitleView("创建圈子");
            btnSave.setText("确认创建");
        } else {
            showTitleView("圈子设置");
            btnSave.setText("保存");
        }

        llIntroduce = findViewById(R.id.linear_introduce);
        imgCover = findViewById(R.id.image_cover);
        etName = findViewById(R.id.edit_name);
        llJiabin = findViewById(R.id.linear_jiabin);
        llPrice = findViewById(R.id.linear_price);
        llVoice = findViewById(R.id.linear_voice);
        tvPrice = findViewById(R.id.tv_price);
        tvTime = findViewById(R.id.tv_time);
        tvAdd = findViewById(R.id.tv_add);
        rlVoice = findViewById(R.id.relative_voice);
        btnArrange = findViewById(R.id.btn_arrange);
        btnArrange.setOnClickListener(this);
        tvArrange = findViewById(R.id.tv_arrange);

        imgCover.setOnClickListener(this);
        llIntroduce.setOnClickListener(this);
        llJiabin.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llVoice.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        tvIntroduce = findViewById(R.id.tv_introduce);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cover:
                configAndAlter("");
                break;
            case R.id.linear_introduce:
                // The current text goes in as "jieshao" so the editor starts from it, with "tag"
                // "1" here and "2" for the arrangement. The edited text returns through
                // onActivityResult under the matching request code.
                intent.setClass(this, CircleIntroduceActivityV2.class);
                intent.putExtra("jieshao", introduce);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, requestCodeIntroduce);
                break;
            case R.id.btn_arrange:
                intent.setClass(this, CircleIntroduceActivityV2.class);
                intent.putExtra("jieshao", courseArrange);
                intent.putExtra("tag", "2");
                startActivityForResult(intent, requestCodeArrange);
                break;
            case R.id.linear_jiabin:
                // 老师未创建圈子不可以邀请嘉宾
                if ("0".equals(userInfo.getGroupstatus())) {
                    ToastUtil.show("未开通圈子，不可邀请嘉宾");
                    return;
                }
                intent.setClass(this, JiabinActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.linear_price:
                // The picker is built only after prices arrive in getDataSuccess; getDataError
                // just closes the loading dialog.
                showLoadingDialog();
                pricePresenter.loadGroupPrices(MyApplication.getInstance().getToken());
                break;
            case R.id.linear_voice:
                // Recording and storage permission are requested together with code 16, and the
                // recorder dialog opens only after both are granted.
                XPermissionUtils.requestPermissions(this, 16, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showRecorderDialog("确定", "语音介绍的时长不能超过30分钟", new RecordFinishCallback() {
                                    @Override
                                    public void onRecordFinish(String path, long seconds) {
                                        final long previousVoiceSeconds = voiceSeconds;
                                        voiceSeconds = seconds;
                                        tvAdd.setVisibility(View.GONE);
                                        rlVoice.setVisibility(View.VISIBLE);
                                        // Holds the local recording path until the upload finishes
                                        // and replaces it with the uploaded address, or restores
                                        // the previous address and duration if the upload fails.
                                        final String previousVoiceUrl = voiceUrl;
                                        voiceUrl = path;

                                        try {
                                            // The seconds are narrowed to int for DateUtil. If
                                            // formatting throws, the raw seconds are shown with a
                                            // ″ mark, so 95 gives "95″".
                                            int t = (int) voiceSeconds;
                                            String duration = DateUtil.secondToMinite(t);
                                            tvTime.setText(duration);
                                        } catch (Exception e) {
                                            tvTime.setText(voiceSeconds + "″");
                                        }

                                        List<String> paths = new ArrayList<>();
                                        paths.add(path);
                                        showLoadingDialog();
                                        // One file is sent, so only the first returned path is
                                        // used. The loading dialog stays open until one of the two
                                        // listener methods runs.
                                        new OSSUtil(paths, ".mp3").setUploadListener(
                                                new OSSUtil.UploadListener() {
                                                    @Override
                                                    public void onUploadComplete(List<String> uploadedFilePaths) {
                                                        dismissDialog();
                                                        voiceUrl = uploadedFilePaths.get(0);
                                                    }

                                                    @Override
                                                    public void onUploadError() {
                                                        dismissDialog();
                                                        voiceUrl = previousVoiceUrl;
                                                        voiceSeconds = previousVoiceSeconds;
                                                    }
                                                });
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                // Any denial shows a toast. When alwaysDenied is true, a dialog
                                // about managing the recording permission is shown as well.
                                Toast.makeText(CircleSetActivity.this, "录音权限获取失败", Toast.LENGTH_SHORT).show();
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(CircleSetActivity.this, "录音");
                                }
                            }
                        });
                break;
            case R.id.btn_save:
                String name = etName.getText().toString();
                // The name is the only field checked; the other fields may be sent empty, and
                // voiceSeconds is sent as "0" when there is no voice introduction.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入圈子名称");
                    return;
                }
                showLoadingDialog();
                // circleId is empty for a new circle; coverUrl, price and voiceUrl carry whatever
                // the latest callbacks left in them.
                circleSavePresenter.saveCircle(MyApplication.getInstance().getToken()
                        , circleId, coverUrl, name, price, introduce, voiceUrl, voiceSeconds + "", courseArrange);
                break;
        }
    }

    /**
     * Does nothing while imgCover is unbound, and cbTag is not read. The preview shows the local
     * photo at once, but coverUrl changes only on a successful upload. On error it keeps the
     * previous address, so a later save sends the old cover.
     */
    @Override
    protected void onPhotoPathReady(String photoPath, String cbTag) {
        if (imgCover != null) {
            ImageManager.loadLocalImage(imgCover, photoPath);
            List<String> paths = new ArrayList<>();
            paths.add(photoPath);
            showLoadingDialog();
            new OSSUtil(paths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> uploadedFilePaths) {
                    dismissDialog();
                    coverUrl = uploadedFilePaths.get(0);
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Shows the "msg" field of the save response in a confirmation dialog. Confirming calls
     * onBackPressed, so the screen closes only after the user acknowledges the message.
     */
    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        DialogUtils.showIKnowDialog(this, R.drawable.duigou, JsonUtil.getFieldValue(result, "msg"), ""
                , "我知道了", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        onBackPressed();
                    }
                });
    }

    /**
     * Only the loading dialog is closed; the form keeps its values, so saving can be tried again.
     */
    @Override
    public void reqError() {
        dismissDialog();
    }

    /**
     * Results that are not OK, or that carry no data, are ignored and the old text is kept. The
     * returned "jieshao" replaces introduce or courseArrange even when it is empty, but the label
     * changes to "已添加" only for non-empty text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case requestCodeIntroduce:
                introduce = data.getStringExtra("jieshao");
                Log.d("================", introduce);
                if (!TextUtils.isEmpty(introduce)) {
                    tvIntroduce.setText("已添加");
                }
                break;
            case requestCodeArrange:
                courseArrange = data.getStringExtra("jieshao");
                Log.d("================", courseArrange);
                if (!TextUtils.isEmpty(courseArrange)) {
                    tvArrange.setText("已添加");
                }
                break;
        }
    }

    /**
     * Example: with price "99.00" and entries "0", "99" and "199", integerPrice becomes "99" and
     * index 1 is preselected. With no price yet, index 0 is preselected. If several entries equal
     * integerPrice, the last one wins, and a price such as ".5" gives an empty integerPrice that
     * matches nothing.
     */
    @Override
    public void getDataSuccess(List<GetPriceInfo> priceLists) {
        dismissDialog();
        priceList.clear();
        if (!TextUtils.isEmpty(price)) {
            if (price.contains(".")) {
                integerPrice = price.substring(0, price.indexOf("."));
            } else {
                integerPrice = price;
            }
        }

        for (int i = 0; i < priceLists.size(); i++) {
            priceList.add(priceLists.get(i).getPrice());
        }

        if (TextUtils.isEmpty(price)) {
            selectedPriceIndex = 0;
        } else {
            for (int i = 0; i < priceLists.size(); i++) {
                if (TextUtils.isEmpty(integerPrice)) {
                    continue;
                }
                if (priceList.get(i).equals(integerPrice)) {
                    selectedPriceIndex = i;
                }
            }
        }

        // price takes the preselected entry before the user picks anything, so closing the dialog
        // without a choice still leaves the list's spelling, such as "99" instead of "99.00".
        // tvPrice is not updated here.
        price = priceList.get(selectedPriceIndex);
        DialogUtils.showChargeDialog(CircleSetActivity.this, priceList, selectedPriceIndex, new DialogUtils.ChargeSelectListener() {
            @Override
            public void onIndexSelected(int position) {
                // The price label changes only here. An empty entry leaves price empty and asks
                // for a new choice.
                price = priceList.get(position);
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请重新选择");
                } else {
                    tvPrice.setText("¥" + price);
                }
            }

            @Override
            public void onValueSelected(String item) {
                // Maps the chosen item to its first index in priceList and reuses onIndexSelected.
                onIndexSelected(priceList.indexOf(item));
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
        circleSavePresenter.detachView(this);
        pricePresenter.detachView(this);
    }

    /**
     * Fills both the views and the fields that the save request sends, so saving without changes
     * sends the loaded values back. The voice, introduction and arrangement labels change only
     * when their values are non-empty.
     */
    @Override
    public void getDetailSuccess(CircleDetail detail) {
        dismissDialog();
        ImageManager.loadUrlImage(imgCover, detail.getPic());
        etName.setText(detail.getName());
        tvPrice.setText("¥" + detail.getPrice());
        // The label and voiceSeconds are filled from the stored duration; a new recording replaces
        // them.
        tvTime.setText(DateUtil.secondToMinite(detail.getVoicesecond()));
        // The stored duration is parsed as a double and truncated, so "12.9" gives 12 and an empty
        // value gives 0.
        voiceSeconds = TextUtils.isEmpty(detail.getVoicesecond()) ? 0 : (long) Double.parseDouble(detail.getVoicesecond());

        introduce = detail.getInfo();
        circleId = detail.getId();
        coverUrl = detail.getPic();
        price = detail.getPrice();
        voiceUrl = detail.getVoiceinfo();
        courseArrange = detail.getCourseArrange();

        if (!TextUtils.isEmpty(voiceUrl)) {
            tvAdd.setVisibility(View.GONE);
            rlVoice.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(introduce)) {
            tvIntroduce.setText("已添加");
        }

        if (!TextUtils.isEmpty(courseArrange)) {
            tvArrange.setText("已添加");
        }
    }

    /**
     * Without a detail there is nothing to edit, so the screen is left once the loading dialog
     * closes.
     */
    @Override
    public void getDetailError() {
        dismissDialog();
        onBackPressed();
    }
}
