/*
 * Shows a teacher's profile page. Startup asks a presenter for the user's info, and the success
 * callback fills the avatar, name, tag, labels, regions, HTML biography, star rating, comment
 * count and urgent-service text. The title bar begins transparent over the content and becomes
 * solid white with dark icons as the scroll view moves past the bar's own height. The share button
 * asks a second presenter for share data, whose success callback opens a share board. Each request
 * shows a loading dialog that its success or error callback dismisses.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.presenter.FollowUpPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.viewpager.MyScrollViewOfAllTop;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 用户信息页
 */
public class PersonalPageActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, RequestCallback {

    //用户头像
    private ImageView userHeader;
    private TextView tvUsername;//用户昵称
    private TextView tvUsertag;//认证，签约标签
    private TextView tvUserposition;//用户职位
    private TextView tvLabel1;//标签
    private TextView tvLabel2;
    private TextView tvLabel3;
    private TextView tvAddressWhere; //老师所在地区
    private TextView tvAddressFuwu; //用户服务区域
    private TextView btnCircle;//我的圈子
    private ImageView imgBack;//返回
    private ImageView imgShare;//分享
    private AutoRelativeLayout rootLayout;
    private AutoRelativeLayout titleLayout;
    private AutoLinearLayout linearLayout;
    private XLHRatingBar ratingBar;//评价星星
    private TextView tvCommentNum;//评价个数
    private TextView tvUrgentTag; //支持加急

    private RichEditor richBiography;

    private MyScrollViewOfAllTop scrollView;

    private String uid;//转发过来的uid
    private boolean isDataReady = false;
    private UserInfoPresenter personalPresenter;
    private FollowUpPresenter sharePresenter;
    /**
     * Set only by getUserInfoSuccess and null until then; the circle button checks it before
     * opening anything.
     */
    private UserInfo userInfo;


    @Override
    public int initLayout() {
        return R.layout.activity_personal_page;
    }

    @Override
    public void initPresenter() {
        personalPresenter = new UserInfoPresenter(this);
        sharePresenter = new FollowUpPresenter(this);
        showLoadingDialog();
        // The uid from the launching intent selects whose profile is loaded, and the result comes
        // back to getUserInfoSuccess or getUserInfoError on this activity.
        personalPresenter.loadUserInfo(MyApplication.getInstance().getToken(),"1", uid);
    }

    @Override
    public void initView() {
        // Id of the profile to show, read from the "uid" extra; getStringExtra gives null when the
        // extra is absent.
        uid = getIntent().getStringExtra("uid");
        scrollView = findViewById(R.id.scrollview_personal);
        titleLayout = findViewById(R.id.title_layout);
        imgBack = findViewById(R.id.img_back);
        imgShare = findViewById(R.id.img_share);
        // Must run after titleLayout, scrollView, imgBack and imgShare are assigned above,
        // because the scroll listener uses all four.
        initTitleBarFade();
        initRichEditor();

        userHeader = findViewById(R.id.user_header);
        tvUsername = findViewById(R.id.tv_username);
        tvUsertag = findViewById(R.id.tv_usertag);
        tvUserposition = findViewById(R.id.tv_userposition);
        tvLabel1 = findViewById(R.id.tv_label1);
        tvLabel2 = findViewById(R.id.tv_label2);
        tvLabel3 = findViewById(R.id.tv_label3);
        tvAddressWhere = findViewById(R.id.tv_address_where);
        tvAddressFuwu = findViewById(R.id.tv_address_fuwu);

        btnCircle = findViewById(R.id.btn_circle);
        // Back and share clicks are taken on the btn_back and btn_share views; imgBack and
        // imgShare are only tinted by the scroll fade.
        btnCircle.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar_pingjia);
        tvCommentNum = findViewById(R.id.tv_pingjianum);
        tvUrgentTag = findViewById(R.id.tv_turgent_tag);

    }

    private void initRichEditor() {
        richBiography = findViewById(R.id.richtextview);
        richBiography.setEditorFontSize(15);
        richBiography.setEditorFontColor(getResources().getColor(R.color.color_696969));
        // With input disabled the editor only displays the biography HTML set in
        // getUserInfoSuccess.
        richBiography.setInputEnabled(false);
    }


    // Fades the title bar in as the page scrolls past the title height
    private void initTitleBarFade() {
        ViewTreeObserver viewTreeObserver = titleLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this setup run once, and the height is read
                // here because it is only measured after the first layout pass.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int headerHeight = titleLayout.getHeight();
                scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollListener() {
                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int scrollY, int oldx, int oldy) {
                        // Three bands: at the top the bar is transparent with white icons, inside
                        // the title height the white background and black tint fade in together,
                        // and beyond it the bar is solid white with dark grey icons.
                        if (scrollY <= 1) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            imgBack.setColorFilter(getResources().getColor(R.color.white));
                            imgShare.setColorFilter(getResources().getColor(R.color.white));
                        } else if (scrollY > 1 && scrollY <= headerHeight) {
                            // Alpha grows in a line with scroll; for example, headerHeight 120 and
                            // scrollY 60 give 60 / 120 * 255 = 127.5, cast to 127, a half-opaque
                            // white bar.
                            float k = (float) scrollY / headerHeight * 255;
                            titleLayout.setBackgroundColor(Color.argb((int) k, 0xff, 0xff, 0xff));
                            imgBack.setColorFilter(Color.argb((int) k, 0x00, 0x00, 0x00));
                            imgShare.setColorFilter(Color.argb((int) k, 0x00, 0x00, 0x00));
                        } else if (scrollY > headerHeight) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            imgBack.setColorFilter(getResources().getColor(R.color.color_333333));
                            imgShare.setColorFilter(getResources().getColor(R.color.color_333333));
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_share:
                showLoadingDialog();
                // The result arrives in reqSuccess or reqError, which both dismiss this dialog.
                sharePresenter.loadTeacherShare(MyApplication.getInstance().getToken());
                break;

            case R.id.btn_circle:
                // A click before the profile has loaded does nothing.
                if (userInfo != null) {
                    // Opens the circle page of the displayed user with type "2".
                    startActivity(new Intent(this,MyCircleActivity.class).putExtra("uid",userInfo.getUid()).putExtra("type","2"));
                }
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        personalPresenter.detachView(this);
    }

    /**
     * 获取用户信息资料成功
     */
    @Override
    public void getUserInfoSuccess(UserInfo info) {
        dismissDialog();
        userInfo = info;
        ImageManager.loadUrlHead(userHeader, info.getUheader());
        tvUsername.setText(info.getUnickname());
        if (!"1".equals(info.getGroupstatus())){
            btnCircle.setVisibility(View.GONE);
        }
        //审核状态
        if ("2".equals(info.getTstatus())) { //审核通过
            tvUsertag.setText("认证");
            tvUsertag.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        //签约
        if ("1".equals(info.getTcontract())) {
            tvUsertag.setText("签约");
            tvUsertag.setBackgroundResource(R.drawable.bg_tag_red);
        }

        tvUserposition.setText(info.getTposition());
        //标签
        switch (info.getTypelist().size()) {
            case 1:
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel2.setText(info.getTypelist().get(0));
                break;
            case 2:
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel1.setText(info.getTypelist().get(0));
                tvLabel3.setVisibility(View.VISIBLE);
                tvLabel3.setText(info.getTypelist().get(1));
                break;
            case 3:
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel1.setText(info.getTypelist().get(0));
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel2.setText(info.getTypelist().get(1));
                tvLabel3.setVisibility(View.VISIBLE);
                tvLabel3.setText(info.getTypelist().get(2));
                break;
            default:
                break;
        }
        //地区服务范围
        tvAddressWhere.setText(info.getUprov() + " " + info.getUcity());
        // Joins the service provinces with 、 and no trailing separator; for example, [A, B, C]
        // becomes "A、B、C", and an empty list leaves the text empty.
        StringBuilder builder = new StringBuilder();
        List<String> list = info.getServer_prov_list();
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size()-1){
                builder.append(list.get(i)).append("、");

            }else {
                builder.append(list.get(i));
            }
        }
        tvAddressFuwu.setText(builder.toString());

        //老师简介
        richBiography.setHtml(info.getTinfo());
        // The star count is parsed and applied only when the field is non-empty; otherwise the
        // rating bar keeps its current state.
        if (!TextUtils.isEmpty(info.getCommstar())){
            ratingBar.setCountSelected(Integer.valueOf(info.getCommstar()));
        }
        //评论数
        tvCommentNum.setText(info.getCommNum()+"人评价");
        //加急
        if ("1".equals(info.getTurgent())){
            tvUrgentTag.setText("支持加急");
        }else {
            tvUrgentTag.setText("不支持加急");
        }

    }

    @Override
    public void getUserInfoError() {
        // Only closes the dialog, so the views keep their layout defaults and userInfo stays null.
        dismissDialog();
    }


    @Override
    public void reqSuccess(String response) {
        dismissDialog();
        // The share fields sit nested under data.share: each level is pulled out as a JSON string
        // and then parsed into ShareInfo.
        String data = JsonUtil.getFieldValue(response,"data");
        String shareJson = JsonUtil.getFieldValue(data,"share");
        ShareInfo info = JsonUtil.parseJsonToBean(shareJson,ShareInfo.class);
        new ShareUtil(this, info.getSharelink(), info.getShareTitle(), info.getSharePic(), info.getShareContent(),info.getFriendCircle(), info.getFriendCirclePic()).showShareBoard(false);
    }

    @Override
    public void reqError() {
        // Only closes the dialog; no share board is shown.
        dismissDialog();
    }
}
