/*
 * Settings screen that shows the combined size of three caches, opens the password-change flow,
 * clears the caches after a confirmation dialog, and signs the user out. Sign-out clears the
 * stored teacher data and the in-memory user. It logs out of the live SDK's IM session only when
 * that SDK reports a login, then finishes with RESULT_OK. The IM logout reports back through the
 * LogoutView callbacks, where success resets the "living" flag in the "data" preferences.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.LogoutView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.DataCleanManager;
import com.lannovia.recordinterest_teacher.utils.GlideCacheUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.media.DeleteListener;
import com.lannovia.recordinterest_teacher.utils.media.IMAudioManager;
import com.lannovia.recordinterest_teacher.utils.media.VoiceFileUtils;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 设置窗口
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, LogoutView {

    private AutoRelativeLayout weixinLayout;
    private AutoRelativeLayout modifyLayout;
    private AutoRelativeLayout cleanLayout;
    private Button signOutButton;
    private TextView cacheSizeText;

    /**
     * Reused field; each password-change tap replaces it with a new Intent.
     */
    private Intent intent;
    /**
     * Created lazily on the first confirmed sign-out and reused after that.
     */
    private ImLoginPresenter liveLoginHelper;

    @Override
    public int initLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        showTitleView("");
        weixinLayout = findViewById(R.id.relative_weixin);
        modifyLayout = findViewById(R.id.relative_modify);
        cleanLayout = findViewById(R.id.relative_clean);
        signOutButton = findViewById(R.id.btn_signOut);
        cacheSizeText = findViewById(R.id.tv_mb);
        weixinLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        signOutButton.setOnClickListener(this);

        long GlideCache = GlideCacheUtil.getInstance().getCacheSize2(this);
        long Vioce = new VoiceFileUtils().getCacheSize();
        long Clean = 0;
        // Only the external cache lookup is guarded. If it throws, its share stays 0 and the shown
        // total covers the image and voice caches alone.
        try {
            Clean = DataCleanManager.getExternalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three sizes are added first and formatted once, so the label shows a single total.
        cacheSizeText.setText(GlideCacheUtil.getInstance().getFormatSize(GlideCache + Vioce + Clean));

        TextView tvVision = findViewById(R.id.tv_vision);
        tvVision.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_modify:
                intent = new Intent(SetActivity.this, PassOneActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_clean:
                DialogUtils.showFailDialog(SetActivity.this, R.drawable.qingli, ""
                        , null, "", "", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Runs only on confirm. The audio delete callbacks are empty, so the
                        // outcome of that delete does not change what is shown.
                        GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                        IMAudioManager.instance().delete(new DeleteListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void failed(String errMsg) {

                            }
                        });
                        DataCleanManager.cleanExternalCacheDAF(SetActivity.this);
                        // The label is reset right after the clean calls are issued, without
                        // measuring the caches again.
                        cacheSizeText.setText("");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.btn_signOut:
                // 退出登陆
                DialogUtils.showFailDialog(SetActivity.this, 0, "确定要退出登录吗？"
                        , "", "", "", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Local login state is cleared before the IM logout is attempted, so the
                        // logged-out state here does not depend on the IM call succeeding.
                        SpUtil.clearData("user_teacher");
                        MyApplication.getInstance().setUserInfo(null);
                        if (liveLoginHelper == null) {
                            liveLoginHelper = new ImLoginPresenter(SetActivity.this, SetActivity.this);
                        }
                        if (ILiveLoginManager.getInstance().isLogin()) {
                            // The user id is read before the next line sets it to null; swapping
                            // the two lines would pass null to the logout.
                            liveLoginHelper.logoutIm(UserCache.getInstance().getUserId());
                            UserCache.getInstance().setUserId(null);
                        }
                        // The result is set before onBackPressed finishes the screen, so the
                        // caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        onBackPressed();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void logoutSucc() {
        // MODE_PRIVATE limits the preferences file to this app, and apply writes it
        // asynchronously.
        SharedPreferences.Editor editor = this.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putBoolean("living", false);
        editor.apply();
    }

    @Override
    public void logoutFail() {

    }
}
