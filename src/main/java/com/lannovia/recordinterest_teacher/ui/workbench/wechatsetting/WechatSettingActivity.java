/*
 * Loads the teacher's consultation settings, shows them as an on/off image plus daily count and
 * price fields, and submits open or close requests. initPresenter shows a loading dialog and asks
 * WechatDetailPresenter2 for the settings; getDetailSuccess or getDetailError then closes the
 * dialog and fills the views. Tapping the image only flips the local consultingStatus and image.
 * Submitting sends a request through WechatSettingPresenter, which answers through reqSuccess,
 * reqSuccessV2 or reqError. consultingStatus and settingInfo are the state these callbacks share.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.wechatsetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.WechatDetailPresenter2;
import com.lannovia.recordinterest_teacher.presenter.WechatSettingPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.view.WechatRequestView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherSettingInfo;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

//微咨询设置
public class WechatSettingActivity extends BaseActivity implements View.OnClickListener,
        DetailCallback<WechatTeacherSettingInfo>, WechatRequestView {

    /**
     * Answers through getDetailSuccess or getDetailError.
     */
    private WechatDetailPresenter2 detailPresenter;
    /**
     * Answers through reqSuccess, reqSuccessV2 or reqError.
     */
    private WechatSettingPresenter settingPresenter;

    /**
     * Null until getDetailSuccess runs. submitSetting uses it to skip requests that would change
     * nothing.
     */
    private WechatTeacherSettingInfo settingInfo;

    private EditText countEdit, priceEdit;
    private Button signOutButton;
    private ImageView urgentImage;

    /**
     * "1" means on and any other value is treated as off. The default "0" keeps the screen off if
     * the load fails.
     */
    private String consultingStatus = "0";


    @Override
    public int initLayout() {
        return R.layout.activity_wechat_setting;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new WechatDetailPresenter2(this);
        settingPresenter = new WechatSettingPresenter(this);
        // The dialog is closed in either getDetailSuccess or getDetailError.
        showLoadingDialog();
        detailPresenter.loadSettingInfo(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("微咨询设置");

        // 是否开启微咨询
        urgentImage = findViewById(R.id.img_urgent);
        urgentImage.setOnClickListener(this);

        // 开启微咨询数量设置
        countEdit = findViewById(R.id.et_count);
        countEdit.setOnClickListener(this);

        // 开启微咨询价格设置
        priceEdit = findViewById(R.id.et_price);
        priceEdit.setOnClickListener(this);

        // 去掉价格输入中的换行
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                // Replacing the text fires afterTextChanged again, but the cleaned text no longer
                // matches, so it does not loop.
                if (contents.indexOf("/r") >= 0 || contents.indexOf("\n") >= 0) {
                    priceEdit.setText(contents.replace("/r", "").replace("\n", ""));
                    // setText would leave the cursor at the start, so it is moved to the end of
                    // the text.
                    priceEdit.setSelection(priceEdit.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 提交设置按钮
        signOutButton = findViewById(R.id.btn_signOut);
        signOutButton.setOnClickListener(this);
    }


    /**
     * 是否开通微咨询
     */
    private void updateUrgentState(boolean isOpen) {
        // Keeps the image and consultingStatus in step, so submitSetting acts on the state the
        // user sees.
        if (isOpen) {
            // 开启
            urgentImage.setImageResource(R.drawable.kai);
            consultingStatus = "1";
        } else {
            // 关闭
            urgentImage.setImageResource(R.drawable.guan);
            consultingStatus = "0";
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_urgent:
                // 是否开通微咨询
                if ("1".equals(consultingStatus)) {
                    updateUrgentState(false);
                } else {
                    updateUrgentState(true);
                }
                break;

            case R.id.btn_signOut:
                // 提交设置
                submitSetting();
                break;
            default:
                break;
        }
    }


    /**
     * When on, the count must be 1 to 50 and the price at least 1. For example, "51" is rejected,
     * and "0.5" passes the zero check but fails the check for at least 1. The trimmed strings are
     * sent as typed, so "05" goes out as "05" rather than 5.
     */
    private void submitSetting() {
        if ("1".equals(consultingStatus)) {
            // 打开微咨询
            String countStr = countEdit.getText().toString().trim();
            if (TextUtils.isEmpty(countStr)) {
                ToastUtil.showAtCenter("输入数量(上限数量50单）/天");
                return;
            }
            int countV = 0;
            try {
                countV = Integer.valueOf(countStr);
            } catch (NumberFormatException e) {
                ToastUtil.showAtCenter("请输入数字");
                return;
            }
            if (countV <= 0 || countV > 50) {
                ToastUtil.showAtCenter("输入数量(上限数量50单）/天");
                return;
            }
            String priceStr = priceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(priceStr)) {
                ToastUtil.showAtCenter("请输入价格");
                return;
            }
            Double priceV = 0.0;
            try {
                priceV = Double.valueOf(priceStr);
            } catch (NumberFormatException e) {
                ToastUtil.showAtCenter("请输入数字");
                return;
            }
            // This check runs before the check for at least 1, so a price of 0 or less gets the
            // "must be greater than 0" message instead.
            if (priceV <= 0) {
                ToastUtil.showAtCenter("价格需大于0");
                return;
            }
            if (priceV < 1) {
                ToastUtil.showAtCenter("价格不能少于1元");
                return;
            }
            // The values are compared as numbers, so a loaded price "30.00" and an input "30"
            // count as equal, and no request is sent.
            if (settingInfo != null && Double.valueOf(settingInfo.getConsulting_price()).compareTo(priceV) == 0 &&
                    countV == Integer.valueOf(settingInfo.getConsulting_number())) {
                ToastUtil.showAtCenter("已开通微咨询");
                return;
            }
            showLoadingDialog();
            settingPresenter.openConsulting(MyApplication.getInstance().getToken(), priceStr, countStr);
        } else {
            // 关闭微咨询
            if (settingInfo != null && settingInfo.getIs_consulting().equals("0")) {
                ToastUtil.showAtCenter("已关闭微咨询");
                return;
            }
            settingPresenter.closeConsulting(MyApplication.getInstance().getToken());
        }
    }


    @Override
    public void getDetailSuccess(WechatTeacherSettingInfo settingInfo) {
        dismissDialog();
        this.settingInfo = settingInfo;
        // 是否开通
        if (!Logger.isEmpty(settingInfo.getIs_consulting())) {
            consultingStatus = settingInfo.getIs_consulting();
        }
        if ("1".equals(consultingStatus)) {
            //开启
            updateUrgentState(true);
        } else {
            //关闭
            updateUrgentState(false);
        }

        // 微咨询数量
        if (!Logger.isEmpty(settingInfo.getConsulting_number())) {
            // A stored count of "0" is shown as an empty field.
            if ("0".equals(settingInfo.getConsulting_number())) {
                countEdit.setText("");
            } else {
                countEdit.setText(settingInfo.getConsulting_number());
            }
        }
        // 价格
        if (!Logger.isEmpty(settingInfo.getConsulting_price())) {
            // Only the exact text "0.00" is blanked. A price such as "0" or "0.0" is shown as it
            // is.
            if ("0.00".equals(settingInfo.getConsulting_price())) {
                priceEdit.setText("");
            } else {
                priceEdit.setText(settingInfo.getConsulting_price());
            }
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // Without server data, the image shows the current consultingStatus, which is "0" unless
        // it was already set.
        if ("1".equals(consultingStatus)) {
            //开启
            updateUrgentState(true);
        } else {
            //关闭
            updateUrgentState(false);
        }
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        String key = "msg";
        // Reads the "msg" field of the response JSON. If it is empty, no toast is shown and the
        // screen stays open.
        String msg = JsonUtil.getFieldValue(result, key);
        if (!Logger.isEmpty(msg)) {
            ToastUtil.showAtCenter(msg);
            onBackPressed();
        }
    }

    @Override
    public void reqSuccessV2(String result) {
        // Handled the same way as reqSuccess: show the server message, then leave the screen.
        dismissDialog();
        String key = "msg";
        String msg = JsonUtil.getFieldValue(result, key);
        if (!Logger.isEmpty(msg)) {
            ToastUtil.showAtCenter(msg);
            onBackPressed();
        }
    }

    @Override
    public void reqError() {
        // Only closes the dialog, so the user keeps the entered values and can submit again.
        dismissDialog();
    }

}
