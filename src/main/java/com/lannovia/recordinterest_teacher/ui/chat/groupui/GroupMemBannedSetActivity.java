/*
 * Screen for muting a group member or lifting an existing mute. The "isFromCourse" extra chooses
 * between a reduced layout with one duration button and a full layout with four. duration holds
 * the selected length: 0 means nothing is selected, the full layout uses 1, 2, 12 and 24, and the
 * course layout uses 10000. On start, updateButtonColors highlights the member's current duration
 * and labels the action button. That label decides whether a tap sends a ban through
 * GroupMemberActionPresenter or a cancel through MemberBanCancelPresenter. Ban outcomes are shown
 * through reqSuccess and reqError, and cancel outcomes through the onMemBannedCancle callbacks.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.MemberBanCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GroupMemInfo;
import com.lannovia.recordinterest_teacher.presenter.GroupMemberActionPresenter;
import com.lannovia.recordinterest_teacher.presenter.MemberBanCancelPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/*
 * 群成员管理 禁言设置页
 */
public class GroupMemBannedSetActivity extends BaseActivity implements View.OnClickListener, MemberBanCallback, RequestCallback {

    private MemberBanCancelPresenter cancelPresenter;
    private GroupMemberActionPresenter banPresenter;

    private TextView oneHourView;
    private TextView twoHourView;
    private TextView twelveHourView;
    private TextView oneDayView;
    private TextView bannedView;

    /**
     * Selected mute length, sent as a decimal string (12 becomes "12"). A value of 0 blocks the
     * ban request.
     */
    int duration = 0;
    private GroupMemInfo memInfo;
    private String identify;
    private String uid;
    /**
     * Set in initLayout rather than initView because the layout id must be chosen before views
     * exist. It later decides which buttons are bound and which ones the color updates touch.
     */
    private boolean fromCourse;

    @Override
    public int initLayout() {
        fromCourse = getIntent().getBooleanExtra("isFromCourse", false);
        if (fromCourse) {
            return R.layout.activity_groupmembannedset_course;
        } else {
            return R.layout.activity_groupmembannedset;
        }
    }

    @Override
    public void initPresenter() {
        cancelPresenter = new MemberBanCancelPresenter(this);
        banPresenter = new GroupMemberActionPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("禁言");
        identify = getIntent().getStringExtra("identify");
        uid = getIntent().getStringExtra("uid");
        memInfo = (GroupMemInfo) getIntent().getSerializableExtra("GroupMemInfo");

        if (fromCourse) {
            initCourseButtons();
        } else {
            initAllButtons();
        }
    }

    /**
     * The course layout binds only the one-hour and action views. twoHourView, twelveHourView and
     * oneDayView stay null on this path.
     */
    private void initCourseButtons() {
        oneHourView = findViewById(R.id.tv_onehour);
        bannedView = findViewById(R.id.tv_banned);

        oneHourView.setOnClickListener(this);
        bannedView.setOnClickListener(this);

        // Integer.valueOf throws NumberFormatException if banned_time is not a plain integer. When
        // sxb_banned_state is "1", the stored time is ignored and duration becomes 0, so the
        // action button reads "禁言".
        duration = Integer.valueOf(memInfo.getBanned_time());
        if ("1".equals(memInfo.getSxb_banned_state())) {
            duration = 0;
        }
        updateButtonColors();
    }

    private void initAllButtons() {
        oneHourView = findViewById(R.id.tv_onehour);
        twoHourView = findViewById(R.id.tv_twohour);
        twelveHourView = findViewById(R.id.tv_twelvehour);
        oneDayView = findViewById(R.id.tv_oneday);
        bannedView = findViewById(R.id.tv_banned);

        oneHourView.setOnClickListener(this);
        twoHourView.setOnClickListener(this);
        twelveHourView.setOnClickListener(this);
        oneDayView.setOnClickListener(this);
        bannedView.setOnClickListener(this);

        duration = Integer.valueOf(memInfo.getBanned_time());
        if ("1".equals(memInfo.getSxb_banned_state())) {
            duration = 0;
        }

        updateButtonColors();
    }

    /**
     * Runs once, from the init methods, so the action label reflects only the member's state on
     * entry. Tapping a duration later changes the highlight but not the label. For example,
     * banned_time "12" with a state other than "1" highlights the twelve-hour view and labels the
     * button "解除禁言", so a tap sends a cancel. A duration not listed here leaves the colors and
     * label unchanged.
     */
    private void updateButtonColors() {
        switch (duration) {
            case 1:
                oneHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                bannedView.setText("解除禁言");
                break;
            case 2:
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                bannedView.setText("解除禁言");
                break;
            case 12:
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                bannedView.setText("解除禁言");
                break;
            case 24:
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                bannedView.setText("解除禁言");
                break;
            // This case touches only oneHourView, which is the only duration button the course
            // layout binds.
            case 10000:
                oneHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                bannedView.setText("解除禁言");
                break;
            case 0:
                // The branch on fromCourse keeps the reset from touching views that are unbound in
                // the course layout.
                if (fromCourse) {
                    oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                    twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                    twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                    oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                bannedView.setText("禁言");
                break;
        }
    }

    @Override
    public void reqSuccess(String result) {
        // Only status "1" shows the success toast and closes the screen. Any other status leaves
        // the screen as it is.
        String status = JsonUtil.getFieldValue(result, "status");
        if ("1".equals(status)) {
            ToastUtil.show("禁言成功");
            finish();
        }
    }

    @Override
    public void reqError() {
        // The failure toast includes the selected duration, for example "禁言12小时失败".
        ToastUtil.show("禁言" + duration + "小时失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_banned:
                // The label written by updateButtonColors selects the request. "禁言" sends a ban
                // with the chosen duration, and any other label sends a cancel for this member.
                if (bannedView.getText().equals("禁言")) {
                    if (duration > 0) {
                        banPresenter.updateMember(MyApplication.getInstance().getToken(),
                            identify, uid, "" + duration);
                    } else {
                        ToastUtil.show("请选择禁言时长");
                    }
                } else {
                    cancelPresenter.cancelMemberBan(MyApplication.getInstance().getToken(), identify, uid);
                }
                break;
            case R.id.tv_onehour:
                if (fromCourse) {
                    // On the course layout the single button stores 10000 instead of 1. That value
                    // goes to the server unchanged when the ban is sent.
                    duration = 10000;
                    oneHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                } else {
                    // Only the tapped option is highlighted, and the other three are reset to
                    // white.
                    duration = 1;
                    oneHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                    twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                    twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                    oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.tv_twohour:
                duration = 2;
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_twelvehour:
                duration = 12;
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_oneday:
                duration = 24;
                oneHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twoHourView.setBackgroundColor(getResources().getColor(R.color.white));
                twelveHourView.setBackgroundColor(getResources().getColor(R.color.white));
                oneDayView.setBackgroundColor(getResources().getColor(R.color.color_main_f7f7f7));
                break;
        }
    }

    @Override
    public void onMemBannedCancleSuccess(String result) {
        // A successful cancel closes the screen straight away, with no further status check in
        // this method.
        ToastUtil.show("禁言解除成功");
        finish();
    }

    @Override
    public void onMemBannedCancleError() {
        ToastUtil.show("禁言解除失败");
    }
}
