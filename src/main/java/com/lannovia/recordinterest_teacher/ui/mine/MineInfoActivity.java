/*
 * Loads the teacher's profile into editable fields and saves it back in one request. headerUrl,
 * provinceId, cityId and the two parallel label lists form a working copy: the server fills them,
 * the picker screens change them, and submit reads them. A newly picked avatar is held as a local
 * path and uploaded first, so the save request always carries a URL. Results come back through the
 * UserInfoCallback and RequestCallback methods, which close the loading dialog that each request
 * opened.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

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
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.RecordPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.LabelActivity;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑个人资料：头像（ReplaceActivity）、姓名、头衔、所在地区（ChooseProvinceActivity，选完城市后带 provinceId、cityId、
 * provinceName、cityName 回到本页）、擅长领域（LabelActivity）、个人简介，保存后 setResult(RESULT_OK)。
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, RequestCallback {

    /**
     * The two request codes tell the avatar and label results apart in onActivityResult.
     */
    private final int headerRequestCode = 0x21;
    private final int labelRequestCode = 0x22;

    private ImageView headerImage;
    private EditText nameEdit;
    private EditText titleEdit;
    private EditText introEdit;
    private TextView addressText;
    private RecyclerView labelRecycler;
    private LabelAdapter labelAdapter;

    private UserInfoPresenter userInfoPresenter;
    private RecordPresenter savePresenter;

    /**
     * The remote avatar URL sent on save. It starts from the profile and is replaced by the upload
     * result.
     */
    private String headerUrl = "";
    /**
     * 新选的头像本地路径，保存时先上传
     */
    private String headerPath = "";
    /**
     * Region ids sent on save, filled from the profile and replaced when a region is chosen.
     */
    private String provinceId = "";
    private String cityId = "";
    /**
     * labelNames and labelIds are parallel lists: index i in each describes the same label. Every
     * change clears, adds or removes in both together, so they keep the same length.
     */
    private List<String> labelNames = new ArrayList<>();
    private List<String> labelIds = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_mine_info;
    }

    @Override
    public void initView() {
        showTitleView("编辑资料");
        setTitleRightText("保存");
        setTitleRightTextColor(Color.parseColor("#e36b61"));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        headerImage = findViewById(R.id.header_image);
        nameEdit = findViewById(R.id.info_name);
        titleEdit = findViewById(R.id.info_title);
        introEdit = findViewById(R.id.info_jianjie);
        addressText = findViewById(R.id.text_address);
        labelRecycler = findViewById(R.id.recycler_label);
        ((AutoRelativeLayout) findViewById(R.id.relative_header)).setOnClickListener(this);
        ((AutoRelativeLayout) findViewById(R.id.relative_choice)).setOnClickListener(this);
        ((AutoRelativeLayout) findViewById(R.id.relative_add)).setOnClickListener(this);

        labelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given labelNames itself, so changing that list and calling
        // notifyDataSetChanged is how the shown labels update.
        labelAdapter = new LabelAdapter(labelNames);
        labelAdapter.onDelListener(new LabelAdapter.OnDelListener() {
            @Override
            public void onDelete(int position) {
                // The id at the same position is removed too, keeping the two lists aligned.
                labelNames.remove(position);
                labelIds.remove(position);
                labelAdapter.notifyDataSetChanged();
            }
        });
        labelRecycler.setAdapter(labelAdapter);
    }

    @Override
    public void initPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        savePresenter = new RecordPresenter(this);
        // The dialog stays up until getUserInfoSuccess or getUserInfoError dismisses it.
        showLoadingDialog();
        userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");
    }

    /**
     * ChooseCityActivity 选完城市后带着地区回到这里
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The region picker is started without a result, so the chosen region comes back through a
        // new intent. Only intents carrying cityId change the address.
        if (intent.hasExtra("cityId")) {
            provinceId = intent.getStringExtra("provinceId");
            cityId = intent.getStringExtra("cityId");
            // For example, provinceName 广东 and cityName 深圳 show as "广东 深圳".
            addressText.setText(intent.getStringExtra("provinceName") + " " + intent.getStringExtra("cityName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_header:
                // The current avatar URL goes out under "headerUrl", and a picked image comes back
                // under the same key as a local path.
                startActivityForResult(new Intent(this, ReplaceActivity.class).putExtra("headerUrl", headerUrl), headerRequestCode);
                break;
            case R.id.relative_choice:
                startActivity(new Intent(this, ChooseProvinceActivity.class).putExtra("hasNext", true).putExtra("isMine", true));
                break;
            case R.id.relative_add:
                // The current names are passed as a Serializable list; the picker answers with
                // LabelInfo objects that carry both a name and an id.
                startActivityForResult(new Intent(this, LabelActivity.class).putExtra("labelList", (Serializable) labelNames), labelRequestCode);
                break;
        }
    }

    /**
     * Checks the name, then either uploads a newly picked avatar and submits from the upload
     * callback, or submits at once. The loading dialog opened here is closed by reqSuccess,
     * reqError or a failed upload.
     */
    private void save() {
        final String nickname = nameEdit.getText().toString();
        final String position = titleEdit.getText().toString();
        final String introduction = introEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        showLoadingDialog();
        // headerPath is non-empty only when an avatar was picked and not yet uploaded. Clearing it
        // after the upload means a second save, after a failed request, does not upload the file
        // again.
        if (!TextUtils.isEmpty(headerPath)) {
            List<String> imageList = new ArrayList<>();
            imageList.add(headerPath);
            new OSSUtil(imageList, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> uploadFiles) {
                    // One file is uploaded, so the single returned URL becomes the avatar sent to
                    // the server.
                    headerUrl = uploadFiles.get(0);
                    headerPath = "";
                    submit(nickname, position, introduction);
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        } else {
            submit(nickname, position, introduction);
        }
    }

    private void submit(String nickname, String position, String introduction) {
        // 服务范围、个人介绍和加急不在本页编辑，传 null 时不提交
        savePresenter.saveTeacherInfo(MyApplication.getInstance().getToken(), nickname, headerUrl, provinceId, cityId,
                introduction, position, null, TextUtils.join("$$$", labelIds), null, null);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        // The avatar URL and region ids are kept from the profile, so a save without changes sends
        // them back as they were.
        headerUrl = userInfo.getUheader();
        provinceId = userInfo.getUprovid();
        cityId = userInfo.getUcityid();
        ImageManager.loadUrlHead(headerImage, headerUrl);
        nameEdit.setText(userInfo.getUnickname());
        titleEdit.setText(userInfo.getTposition());
        introEdit.setText(userInfo.getUinfo());
        // A missing province or city shows as blank, so a profile with no region shows a single
        // space.
        addressText.setText((userInfo.getUprov() == null ? "" : userInfo.getUprov()) + " " + (userInfo.getUcity() == null ? "" : userInfo.getUcity()));
        labelNames.clear();
        labelIds.clear();
        // Labels load only when both names and ids exist and have the same count; otherwise both
        // lists stay empty rather than becoming misaligned.
        if (userInfo.getTypelist() != null && userInfo.getTypes() != null && userInfo.getTypelist().size() == userInfo.getTypes().size()) {
            labelNames.addAll(userInfo.getTypelist());
            labelIds.addAll(userInfo.getTypes());
        }
        labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        ToastUtil.show("保存成功");
        // RESULT_OK tells the opener that the profile was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the working copy untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == headerRequestCode) {
            // This result is a local file path despite the key name. It is shown now and uploaded
            // only on save.
            headerPath = data.getStringExtra("headerUrl");
            ImageManager.loadLocalImage(headerImage, headerPath);
        } else if (requestCode == labelRequestCode) {
            // The picked labels replace the old ones completely, with names and ids added in the
            // same order.
            List<LabelInfo> list = (List<LabelInfo>) data.getSerializableExtra("labelList");
            labelNames.clear();
            labelIds.clear();
            for (LabelInfo info : list) {
                labelNames.add(info.getName());
                labelIds.add(info.getId());
            }
            labelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were attached to this activity in initPresenter and are detached here.
        userInfoPresenter.detachView(this);
        savePresenter.detachView(this);
    }
}
