/*
 * Shows the teacher's card from the profile and opens a share board on request. The profile loads
 * in initPresenter. The share button fetches share details through FollowUpPresenter, whose reply
 * arrives in reqSuccess as a raw JSON string. Each request opens the loading dialog, and each
 * success or error callback closes it.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.FollowUpPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

/**
 * 我的名片：头像、姓名、头衔、擅长领域和二维码（tqcode），可分享。
 */
public class MyCardActivity extends BaseActivity implements UserInfoCallback, RequestCallback {

    private ImageView headerImage;
    private TextView nameText;
    private TextView positionText;
    private TextView labelText;
    private ImageView qrcodeImage;

    private UserInfoPresenter userInfoPresenter;
    private FollowUpPresenter sharePresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_my_card;
    }

    @Override
    public void initView() {
        showTitleView("我的名片");
        headerImage = findViewById(R.id.card_header);
        nameText = findViewById(R.id.card_name);
        positionText = findViewById(R.id.card_position);
        labelText = findViewById(R.id.card_labels);
        qrcodeImage = findViewById(R.id.card_qrcode);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Share details are fetched on every press, not cached, so each share uses the
                // server's current data.
                sharePresenter.loadTeacherShare(MyApplication.getInstance().getToken());
            }
        });
    }

    @Override
    public void initPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        sharePresenter = new FollowUpPresenter(this);
        showLoadingDialog();
        userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        ImageManager.loadUrlHead(headerImage, userInfo.getUheader());
        nameText.setText(userInfo.getUnickname());
        positionText.setText(userInfo.getTposition());
        // Labels are joined with the Chinese enumeration comma, so ["书法", "绘画"] shows as "书法、绘画".
        // A profile with no label list leaves the text from the layout.
        if (userInfo.getTypelist() != null) {
            labelText.setText(TextUtils.join("、", userInfo.getTypelist()));
        }
        // The QR code is loaded by URL, like the avatar.
        ImageManager.loadUrlImage(qrcodeImage, userInfo.getTqcode());
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String response) {
        dismissDialog();
        // The reply is read in two steps: first its "data" field, then the "share" field inside
        // it, which is parsed into ShareInfo. For example, {"data":{"share":{...}}} yields the
        // inner share object.
        String data = JsonUtil.getFieldValue(response, "data");
        ShareInfo info = JsonUtil.parseJsonToBean(JsonUtil.getFieldValue(data, "share"), ShareInfo.class);
        // Link, title, picture and text are used for a normal share, while the friend-circle text
        // and picture are passed separately.
        new ShareUtil(this, info.getSharelink(), info.getShareTitle(), info.getSharePic(), info.getShareContent(), info.getFriendCircle(), info.getFriendCirclePic()).showShareBoard(false);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userInfoPresenter.detachView(this);
        sharePresenter.detachView(this);
    }
}
