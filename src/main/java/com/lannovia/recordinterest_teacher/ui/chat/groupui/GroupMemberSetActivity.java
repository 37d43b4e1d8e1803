/*
 * Shows one group member's details and opens the editor for their banned state. initView reads
 * uid, identify, title and isFromCourse and binds the views. initPresenter creates the detail
 * presenter, and each onResume requests the detail again. getDetailSuccess writes the detail into
 * the views and keeps it in memberInfo. Tapping the banned text starts GroupMemBannedSetActivity
 * for a result and hands it that memberInfo, and a return with result code 0 loads the detail once
 * more.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GroupMemInfo;
import com.lannovia.recordinterest_teacher.presenter.GroupMemberDetailPresenter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class GroupMemberSetActivity extends BaseActivity implements View.OnClickListener, DetailCallback<GroupMemInfo> {


    private AutoRelativeLayout headLayout;
    private AutoLinearLayout identifyLayout;


    private ImageView headImage, bannedImage;
    private TextView nameText, joinTimeText, expiryText, identifyTipText, identifyText, regionTipText,
            regionText, remarkTipText, remarkText, bannedTipText, bannedText;

    private View topDivider, bottomDivider;


    /**
     * Taken from the isFromCourse extra and false when absent. It hides the subscription lines and
     * is passed on to the banned editor.
     */
    private boolean fromCourse;

    private GroupMemberDetailPresenter detailPresenter;

    private String memberIdentity, uid, title, identify;

    /**
     * The latest detail from getDetailSuccess. It is null until the first response arrives, and it
     * is sent as the "GroupMemInfo" extra.
     */
    private GroupMemInfo memberInfo;

    private Intent bannedIntent;


    /**
     * Only shows the dialog; the first request is made in onResume, which calls detailPresenter,
     * so this must run before the first onResume.
     */
    @Override
    public void initPresenter() {

        detailPresenter = new GroupMemberDetailPresenter(this);
        showLoadingDialog();
    }

    @Override
    public void initView() {
        identify = getIntent().getStringExtra("identify");
        uid = getIntent().getStringExtra("uid");
        title = getIntent().getStringExtra("title");
        fromCourse = getIntent().getBooleanExtra("isFromCourse", false);
        showTitleView(title);
        // findViews only binds views and click listeners. It has to run before any detail
        // arrives, because getDetailSuccess writes into these views.
        findViews();
    }

    /**
     * Requesting on every resume keeps the name, banned state and subscription lines current
     * whenever the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        detailPresenter.getGroupMemberDetail(MyApplication.getInstance().getToken(), identify, uid);
    }

    private void findViews() {
        headLayout = findViewById(R.id.layout_head);
        identifyLayout = findViewById(R.id.layout_idb);
        headImage = findViewById(R.id.iv_groupmemhead);
        bannedImage = findViewById(R.id.img_banned);
        nameText = findViewById(R.id.tv_groupmembername);
        joinTimeText = findViewById(R.id.tv_groupmembertime);
        expiryText = findViewById(R.id.tv_groupmemberlefttime);

        topDivider = findViewById(R.id.line_sc2);
        identifyTipText = findViewById(R.id.tv_groupmember_identifiertip);
        identifyText = findViewById(R.id.tv_groupmember_identifier);

        regionTipText = findViewById(R.id.tv_groupmember_regiontip);
        regionText = findViewById(R.id.tv_groupmember_region);

        remarkTipText = findViewById(R.id.tv_groupmember_remarktip);
        remarkText = findViewById(R.id.tv_groupmember_remark);

        bottomDivider = findViewById(R.id.line_sc);
        bannedTipText = findViewById(R.id.tv_groupmember_bannedtip);
        bannedText = findViewById(R.id.tv_groupmember_banned);
        bannedText.setOnClickListener(this);
        remarkText.setOnClickListener(this);
    }

    /**
     * Banned state "1" hides the icon and sets the text to 设置. State "2" shows the icon and the
     * length of the ban. Any other value leaves both as they were. A banned_time of "10000" gets
     * the permanent label, and any other value is shown as hours, for example "24" becomes 禁言24小时.
     */
    @Override
    public void getDetailSuccess(GroupMemInfo data) {
        memberInfo = data;
        dismissDialog();
        //头像
        ImageManager.loadUrlHead(headImage, data.getUheader());
        //禁言状态设置
        if ("1".equals(data.getSxb_banned_state())) {
            bannedImage.setVisibility(View.GONE);
            bannedText.setText("设置");
        }
        if ("2".equals(data.getSxb_banned_state())) {
            bannedImage.setVisibility(View.VISIBLE);
            if ("10000".equals(data.getBanned_time())) {
                bannedText.setText("永久禁言");
            } else {
                bannedText.setText("禁言" + data.getBanned_time() + "小时");
            }
        }
        nameText.setText(data.getUnickname());
        // Course members see neither the join line nor the expiry line. The other branch makes
        // both visible again, because the views can be reused across reloads.
        if (fromCourse) {
            joinTimeText.setVisibility(View.GONE);
            expiryText.setVisibility(View.GONE);

        } else {
            joinTimeText.setVisibility(View.VISIBLE);
            expiryText.setVisibility(View.VISIBLE);
            // The day count is shown as it arrives, for example 30 gives 已订阅30天.
            joinTimeText.setText("已订阅" + data.getDay() + "天");
            // The expiry line is set only when endtime is non-empty and DateUtil can turn it into
            // a yyyy-MM-dd date. Otherwise the text view keeps whatever it held before.
            if (!Logger.isEmpty(data.getEndtime())) {
                if (DateUtil.timestamp2Date(data.getEndtime(), "yyyy-MM-dd") != null) {
                    expiryText.setText("订阅有效期至" + DateUtil.timestamp2Date(data.getEndtime(),
                            "yyyy-MM-dd"));
                }
            }
        }
        //标识
        identifyText.setText(data.getName());
        //定居地
        regionText.setText(data.getCity());


    }

    /**
     * A result code of 0 equals Activity.RESULT_CANCELED. Any such return reloads the detail
     * whatever the request code, so the banned text and icon match the editor's changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //禁言界面后退刷新数据
        if (resultCode == 0) {
            detailPresenter.getGroupMemberDetail(MyApplication.getInstance().getToken(), identify, uid);
        }

    }


    @Override
    public void getDetailError() {
        dismissDialog();
    }

    /**
     * A tap on the banned text opens the editor with request code 0. It passes uid, identify, the
     * loaded detail and the course flag, and the result comes back in onActivityResult.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_groupmember_banned:
                bannedIntent = new Intent(GroupMemberSetActivity.this, GroupMemBannedSetActivity.class);
                bannedIntent.putExtra("uid", uid);
                bannedIntent.putExtra("identify", identify);
                bannedIntent.putExtra("GroupMemInfo", memberInfo);
                bannedIntent.putExtra("isFromCourse", fromCourse);
                startActivityForResult(bannedIntent, 0);
                break;


            default:

                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_group_member_set;
    }
}
