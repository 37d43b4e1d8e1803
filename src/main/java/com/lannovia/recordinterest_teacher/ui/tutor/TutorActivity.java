/*
 * Collects a tutor's certification details and submits them. The form is prefilled from the first
 * UserInfo stored under "user_teacher"/"user". Prices come from PricePresenter and are picked in a
 * dialog, labels come back from LabelActivity through onActivityResult, and province, city and
 * service areas are read in onResume from static AppConstants fields. Submitting checks the
 * required fields, first uploads a newly picked header through OSSUtil if there is one, and then
 * sends everything through RecordPresenter, whose success dialog leaves the page.
 */
package com.lannovia.recordinterest_teacher.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PicSingleSelectActivity;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GetPriceInfo;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.PricePresenter;
import com.lannovia.recordinterest_teacher.presenter.RecordPresenter;
import com.lannovia.recordinterest_teacher.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest_teacher.ui.mine.InfoLabelAdapter;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写导师信息页面
 */

public class TutorActivity extends PicSingleSelectActivity implements View.OnClickListener, ListDataCallback<GetPriceInfo>, RequestCallback {
    private ImageView headerImage;
    private EditText nameEdit;
    private EditText userEdit;
    private EditText titleEdit;
    private EditText introEdit;
    private AutoRelativeLayout pricePickLayout;
    private TextView priceText;
    private AutoRelativeLayout addLabelLayout;
    private RecyclerView labelRecycler;
    private AutoRelativeLayout choiceLayout;
    private TextView addressText;
    private AutoRelativeLayout rangeLayout;
    private TextView rangeText;
    private TextView submitButton;

    private Intent intent;
    private InfoLabelAdapter labelAdapter;

    private PricePresenter pricePresenter;
    private RecordPresenter submitPresenter;

    /**
     * Holds either the stored header URL or, after a new photo is picked, the local file path,
     * which is then uploaded on submit.
     */
    private String headerUrl;
    /**
     * Stays empty until a price is loaded or picked, and the submit check needs it to be
     * non-empty.
     */
    private String price;
    private String nickname;
    private String position;
    private String introduction;
    /**
     * rangeNames and rangeIds are built by appending, so they are rebuilt in each onResume and
     * cleared in onPause.
     */
    private String rangeNames;
    private String rangeIds;
    /**
     * Picked label ids joined with "$$$" and sent on submit; empty when no labels are picked.
     */
    private String labelIds;

    private List<String> labelNames;
    private List<String> labelIdList;

    private List<String> priceList;

    /**
     * Set once a photo is picked; it decides whether submit uploads the header first.
     */
    private boolean hasNewHeader;

    private final int labelRequestCode = 0x23;

    public TutorActivity() {
        priceList = new ArrayList<>();
        headerUrl = "";
        price = "";
        rangeNames = "";
        rangeIds = "";
        labelIds = "";
        labelNames = new ArrayList<>();
        labelIdList = new ArrayList<>();
        hasNewHeader = false;
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_tutor;
    }

    @Override
    public void initPresenter() {
        // Only the first stored user is used; if there is none, the form starts without prefilled
        // values.
        List<UserInfo> userInfos = SpUtil.getDataList("user_teacher", "user", UserInfo.class);
        if (userInfos.size() > 0) {
            loadUserInfo(userInfos.get(0));
        }

        pricePresenter = new PricePresenter(this);
        submitPresenter = new RecordPresenter(this);
    }

    /**
     * Writes into the views, so it relies on initView having looked them up before initPresenter
     * runs. The title field is set only when a position is stored.
     */
    private void loadUserInfo(UserInfo userInfo) {
        headerUrl = userInfo.getUheader();
        nickname = userInfo.getUnickname();
        position = userInfo.getTposition();
        introduction = userInfo.getUinfo();

        ImageManager.loadUrlHead(headerImage, headerUrl);

        nameEdit.setText(nickname);
        if (!TextUtils.isEmpty(position)) {
            titleEdit.setText(position);
        }
        introEdit.setText(introduction);
    }

    @Override
    public void initView() {
        showTitleView("导师认证");

        headerImage = findViewById(R.id.header_image);
        nameEdit = findViewById(R.id.info_name);
        userEdit = findViewById(R.id.info_user);
        titleEdit = findViewById(R.id.info_title);
        introEdit = findViewById(R.id.info_jianjie);
        pricePickLayout = findViewById(R.id.relative_price);
        priceText = findViewById(R.id.text_price);
        addLabelLayout = findViewById(R.id.relative_add);
        choiceLayout = findViewById(R.id.relative_choice);
        rangeLayout = findViewById(R.id.relative_range);
        submitButton = findViewById(R.id.btn_submit);
        addressText = findViewById(R.id.text_address);
        rangeText = findViewById(R.id.tv_range);
        labelRecycler = findViewById(R.id.recycler_label);

        headerImage.setOnClickListener(this);
        pricePickLayout.setOnClickListener(this);
        addLabelLayout.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        labelRecycler.setLayoutManager(layoutManager);
        labelAdapter = new InfoLabelAdapter(labelNames);
        labelRecycler.setAdapter(labelAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The address is shown whenever a province name has been stored, with the city name after
        // a space.
        if (!TextUtils.isEmpty(AppConstants.selectedProvinceName)) {
            addressText.setText(AppConstants.selectedProvinceName + " " + AppConstants.selectedCityName);
        }

        // For example, area names ["A","B"] and ids [3,5] give rangeNames " A B" and rangeIds
        // "$$$3$$$5", with a leading separator on each piece. Without the reset in onPause, each
        // return to the page would append the areas again.
        if (AppConstants.selectedAreaNames.size() > 0) {
            for (int j = 0; j < AppConstants.selectedAreaNames.size(); j++) {
                rangeNames += " " + AppConstants.selectedAreaNames.get(j);
            }
            for (int k = 0; k < AppConstants.selectedAreaIds.size(); k++) {
                rangeIds += "$$$" + AppConstants.selectedAreaIds.get(k);
            }
            rangeText.setText(rangeNames);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rangeNames = "";
        rangeIds = "";
    }

    @Override
    public void reqSuccess(String message) {
        dismissDialog();
        // The confirm button goes back, which closes the form once the server has accepted it.
        DialogUtils.showIKnowDialog(this,
                R.drawable.duigou,
                "资料已提交，工作人员会在3个工作日内完成审核",
                "",
                "我知道了",
                Color.parseColor("#e36b61"),
                false,
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void reqError() {
        dismissDialog();
        // Confirm only closes the dialog, leaving the filled form in place for another try.
        DialogUtils.showIKnowDialog(this,
                R.drawable.shibai,
                "认证失败，请重新认证",
                "",
                "重新认证",
                Color.parseColor("#e36b61"),
                false,
                new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_image:
                // Starts the base class's photo pick; the chosen path arrives in onPhotoPathReady.
                configAndAlter("");
                break;
            case R.id.relative_price:
                showLoadingDialog();
                // The price list opens in a dialog once getDataSuccess is called.
                pricePresenter.loadPrice(MyApplication.getInstance().getToken());
                break;
            case R.id.relative_add:
                intent = new Intent(this, LabelActivity.class);

                // The extra is null, so LabelActivity receives no names and its adapter pre-marks
                // nothing.
                List<String> selectedLabels = null;
                intent.putExtra("labelList", (Serializable) selectedLabels);
                startActivityForResult(intent, labelRequestCode);
                break;
            case R.id.relative_choice:
                intent = new Intent(this, ChooseProvinceActivity.class);
                intent.putExtra("hasNext", true);
                // Picks made there reach this page through AppConstants, which onResume reads
                // again.
                startActivity(intent);
                break;
            case R.id.relative_range:
                intent = new Intent(this, ChooseProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                //提交信息
                nickname = nameEdit.getText().toString();
                String user = userEdit.getText().toString();
                position = titleEdit.getText().toString();
                introduction = introEdit.getText().toString();
                // The checks run in this order, and the first empty field shows its toast and
                // stops the submit.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(user)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtil.show("请输入头衔");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请选择收费标准");
                    return;
                }
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtil.show("请输入个人简介");
                    return;
                }

                showLoadingDialog();

                // A new photo is still a local path, so it is uploaded first and the first
                // returned URL is sent as the header. An upload error only hides the loading
                // dialog and sends nothing.
                if (hasNewHeader) {
                    //拿url调接口
                    List<String> imageList = new ArrayList<>();
                    imageList.add(headerUrl);
                    new OSSUtil(imageList, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                        @Override
                        public void onUploadComplete(List<String> uploadFiles) {
                            String header = uploadFiles.get(0);
                            submitPresenter.applyTeacher(MyApplication.getInstance().getToken(), nickname, header, AppConstants.selectedProvinceId, AppConstants.selectedCityId, introduction, position, price, labelIds, rangeIds);
                        }

                        @Override
                        public void onUploadError() {
                            dismissDialog();
                        }
                    });
                } else {
                    //头像没更新，直接调用接口
                    submitPresenter.applyTeacher(MyApplication.getInstance().getToken(), nickname, headerUrl, AppConstants.selectedProvinceId, AppConstants.selectedCityId, introduction, position, price, labelIds, rangeIds);
                }
                break;
        }
    }

    @Override
    protected void onPhotoPathReady(String path, String cbTag) {
        // The photo is only taken once the header view exists.
        if (headerImage != null) {
            hasNewHeader = true;
            ImageManager.loadUrlHead(headerImage, path);
            headerUrl = path;
        }
    }

    @Override
    public void getDataSuccess(List<GetPriceInfo> data) {
        dismissDialog();
        priceList.clear();
        for (int i = 0; i < data.size(); i++) {
            priceList.add(data.get(i).getPrice());
        }
        // Defaults to the first price before any pick, and shows it, since that is the price sent
        // unless another is picked. An empty list makes get(0) throw.
        price = priceList.get(0);
        priceText.setText("¥" + price);
        DialogUtils.showChargeDialog(this, priceList, 0, new DialogUtils.ChargeSelectListener() {
            @Override
            public void onValueSelected(String value) {
                // An empty value is stored too, so price is cleared and the submit check asks for
                // a price again. Otherwise the text shows the price prefixed with ¥.
                price = value;
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请重新选择");
                } else {
                    priceText.setText("¥" + price);
                }
            }

            @Override
            public void onIndexSelected(int index) {

            }
        });
    }

    @Override
    public void getDataError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving LabelActivity without confirming, keeps
        // the labels already chosen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == labelRequestCode) {
            List<LabelInfo> list = (List<LabelInfo>) data.getSerializableExtra("labelList");
            // labelNames is the list handed to InfoLabelAdapter, so it is cleared and refilled
            // rather than replaced.
            labelNames.clear();
            labelIdList.clear();
            StringBuffer buffer = new StringBuffer();
            // For example, ids 4 and 7 build "4$$$7$$$", and the trailing separator is then cut to
            // give "4$$$7".
            for (int i = 0; i < list.size(); i++) {
                labelNames.add(list.get(i).getName());
                labelIdList.add(list.get(i).getId());
                buffer.append(list.get(i).getId());
                buffer.append("$$$");
            }
            // 去掉末尾的分隔符；未选择标签时为空
            labelIds = buffer.length() >= 3 ? buffer.substring(0, buffer.length() - 3) : "";
            labelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters created in initPresenter are detached here.
        pricePresenter.detachView(this);
        submitPresenter.detachView(this);
    }
}
