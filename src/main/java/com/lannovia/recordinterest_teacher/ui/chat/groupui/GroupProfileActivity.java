/*
 * Shows a group's profile: teacher and student avatar grids with their totals, the group name, the
 * latest notice and the message-push switch. Taps lead on to the member list, notice list, rename
 * and member-setting screens. The detail is fetched through GroupDetailPresenter in every
 * onResume, stored by getDetailSuccess in groupInfo, and written to the views by bindData, so
 * changes made on the screens opened from here show when the user returns. Push toggling and
 * history clearing use their own presenters and report to reqSuccess/reqError and
 * delGroupMsgRecordSuccess/Error. The identify and title from the launching intent are passed on
 * to each screen opened here.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.DelGroupMsgCallback;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest_teacher.presenter.GroupActionPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupMsgRecordDeletePresenter;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.CustomSwitch;
import com.lannovia.recordinterest_teacher.widget.MyGridView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:群资料展示
 */
public class GroupProfileActivity extends BaseActivity implements View.OnClickListener, DelGroupMsgCallback,
        DetailCallback<GroupProfileInfo>, RequestCallback {
    /**
     * Latest detail from the server; null until the first getDetailSuccess, and read by the
     * member-grid click and the rename case.
     */
    private GroupProfileInfo groupInfo;
    private GroupDetailPresenter profilePresenter;
    private GroupMsgRecordDeletePresenter clearPresenter;
    private GroupActionPresenter pushPresenter;
    private AutoRelativeLayout rootLayout;
    private TextView tutorTitle;
    private TextView tutorCount;
    private MyGridView tutorGrid;
    private View tutorLine;
    private TextView memberTitle;
    private TextView memberCount;
    private MyGridView memberGrid;
    private View memberLine;
    private TextView nameTip;
    private TextView nameText;
    private View nameLine;
    private TextView bulletinTitle;
    private TextView bulletinEnter;
    private View bulletinLine;
    private TextView msgRemindTitle;
    private CustomSwitch pushSwitch;
    private View msgLine;
    private TextView msgClear;
    private String identify;
    /**
     * Reused on every tap; it starts out prefilled for the member list screen.
     */
    private Intent intent;
    private String title;
    private final String tag = "GroupProfileActivity";


    @Override
    public int initLayout() {
        return R.layout.activity_chatgroup_profile;
    }

    @Override
    public void initPresenter() {
        profilePresenter = new GroupDetailPresenter(this);
        clearPresenter = new GroupMsgRecordDeletePresenter(this);
        pushPresenter = new GroupActionPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first, so a rename or member change
        // made elsewhere is shown.
        profilePresenter.getGroupDetail(MyApplication.getInstance().getToken(), identify);
    }

    @Override
    public void initView() {
        showTitleView("群聊资料");
        identify = getIntent().getStringExtra("identify");
        title = getIntent().getStringExtra("title");
        findViews();

        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid index i matches the same index in the full member list, because bindData
                // shows the first ten entries in their original order.
                startActivity(new Intent(GroupProfileActivity.this, GroupMemberSetActivity.class)
                        .putExtra("uid", groupInfo.getMember().getList().get(i).getUid())
                        .putExtra("identify", identify)
                        .putExtra("title", title));
            }
        });

        // 开启或关闭群消息提醒
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeat taps are dropped so that each switch flip sends exactly one toggle
                // request.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The switch is flipped before the server answers; a failed reply only shows a
                // toast and leaves the switch flipped.
                pushSwitch.setChecked(!pushSwitch.getChecked(), true);
                pushPresenter.toggleGroupPush(MyApplication.getInstance().getToken(), identify);
            }
        });

        msgClear.setOnClickListener(this);
        bulletinEnter.setOnClickListener(this);
        tutorCount.setOnClickListener(this);
        memberCount.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    private void bindData() {
        // The "共N人" totals come from the server counts, which can be larger than the ten avatars
        // shown.
        tutorCount.setText("共" + groupInfo.getTeacher().getCount() + "人");
        memberCount.setText("共" + groupInfo.getMember().getCount() + "人");
        // A zero count hides the grid and sets no adapter.
        if (groupInfo.getTeacher().getCount() == 0) {
            tutorGrid.setVisibility(View.GONE);
        } else {
            TutorAdapter tutorAdapter = new TutorAdapter(mContext);
            List<ChatProfileInfo> tutors = new ArrayList<>();
            // At most ten teachers are shown. With 25, subList(0, 10) is copied into a new list;
            // with ten or fewer, the server list is passed through as it is.
            if (groupInfo.getTeacher().getList().size() > 10) {
                tutors.addAll(groupInfo.getTeacher().getList().subList(0, 10));
                tutorAdapter.setTutors(tutors);
            } else {
                tutorAdapter.setTutors(groupInfo.getTeacher().getList());
            }
            tutorGrid.setVisibility(View.VISIBLE);
            tutorGrid.setAdapter(tutorAdapter);
        }

        if (groupInfo.getMember().getCount() == 0) {
            memberGrid.setVisibility(View.GONE);
        } else {
            ChatMemberAdapter memberAdapter = new ChatMemberAdapter(mContext);
            List<ChatProfileInfo> members = new ArrayList<>();
            if (groupInfo.getMember().getList().size() > 10) {
                members.addAll(groupInfo.getMember().getList().subList(0, 10));
                memberAdapter.setMembers(members);
            } else {
                memberAdapter.setMembers(groupInfo.getMember().getList());
            }
            memberGrid.setVisibility(View.VISIBLE);
            memberGrid.setAdapter(memberAdapter);
        }
        nameText.setText(groupInfo.getTitle());
        bulletinEnter.setText(groupInfo.getNotice().getSxb_ntitle());

        // Push "1" means on; any other value, null included, shows it off. Both calls pass false
        // as the second argument, while the click handler passes true.
        if ("1".equals(groupInfo.getPush())) {
            pushSwitch.setChecked(true, false);
        } else {
            pushSwitch.setChecked(false, false);
        }
    }

    /**
     * 窗体初始化
     */
    private void findViews() {
        rootLayout = findViewById(R.id.root);
        tutorTitle = findViewById(R.id.tv_grouptutor);
        tutorCount = findViewById(R.id.tv_tutorcount);
        tutorGrid = findViewById(R.id.gv_tutor);
        tutorLine = findViewById(R.id.line_groupprofile);
        memberTitle = findViewById(R.id.tv_groupmember);
        memberCount = findViewById(R.id.tv_groupmembercount);
        memberGrid = findViewById(R.id.gv_groupmember);
        memberLine = findViewById(R.id.line_groupprofile2);
        nameTip = findViewById(R.id.tv_groupnametip);
        nameText = findViewById(R.id.tv_groupname);
        nameLine = findViewById(R.id.line_groupprofile3);
        bulletinTitle = findViewById(R.id.tv_groupbulletin);
        bulletinEnter = findViewById(R.id.iv_enterbulletin);
        bulletinLine = findViewById(R.id.line_groupprofile4);
        msgRemindTitle = findViewById(R.id.tv_groupmsgremind);
        pushSwitch = findViewById(R.id.cs_animator);
        msgLine = findViewById(R.id.line_groupprofile5);
        msgClear = findViewById(R.id.tv_groupmsgclear);
    }

    @Override
    public void onClick(View view) {
        // 双击过滤
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        // The intent is built before the switch so the student and teacher cases only add a
        // "type". The notice and rename cases replace it, and the clear case does not use it.
        intent = new Intent(this, GroupMemberListActivityV2.class);
        intent.putExtra("identify", identify);
        intent.putExtra("title", title);

        switch (view.getId()) {
            // 公告
            case R.id.iv_enterbulletin:
                //公告列表
                intent = new Intent(this, GroupBulletinListActivity.class);
                intent.putExtra("identify", identify);
                startActivity(intent);
                break;

            // 学员
            case R.id.tv_groupmembercount:
                intent.putExtra("type", "user");
                startActivity(intent);
                break;

            // 清除聊天记录
            case R.id.tv_groupmsgclear:
                // Nothing is deleted until the dialog is confirmed; cancel does nothing.
                DialogUtils.showFailDialog(this, R.drawable.qingli, "是否确定清空聊天记录？", null, "放弃", "确认清空", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearPresenter.deleteGroupMsgRecord(MyApplication.getInstance().getToken(), identify);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;

            // 群名称
            case R.id.tv_groupname:
                intent = new Intent(this, GroupNameUpdateActivity.class);
                intent.putExtra("identify", identify);
                // The whole profile is sent because the rename screen reads the current title from
                // it.
                intent.putExtra("GroupProfileInfo", groupInfo);
                startActivity(intent);
                break;

            // 老师
            case R.id.tv_tutorcount:
                intent.putExtra("type", "tutor");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getDetailSuccess(GroupProfileInfo groupInfo) {
        this.groupInfo = groupInfo;
        bindData();
    }

    /**
     * A failed fetch leaves the last bound data on screen.
     */
    @Override
    public void getDetailError() {

    }

    @Override
    public void reqSuccess(String json) {
        // Reached only from the push-toggle request, so the messages are about push settings.
        if ("1".equals(JsonUtil.getFieldValue(json, "status"))) {
            ToastUtil.show("群消息提醒设置成功");
        } else {
            ToastUtil.show("群消息提醒设置失败");
        }
    }

    @Override
    public void reqError() {
        ToastUtil.show("群消息提醒设置失败");
    }

    @Override
    public void delGroupMsgRecordSuccess(String json) {
        // Status "1" means the server cleared the history. The group's local messages are deleted
        // next, and only when that local delete returns true are the two shared AppConstants flags
        // set.
        if ("1".equals(JsonUtil.getFieldValue(json, "status"))) {
            ToastUtil.show("删除聊天记录成功");
            if (GroupMsgDaoImpl.getInstance().deleteByGroup(identify)){
                AppConstants.cachedFlagN = true;
                AppConstants.needClearMessages = true;
                ToastUtil.show("删除聊天记录成功");
            }
        } else {
            ToastUtil.show("删除聊天记录失败");
        }
    }

    @Override
    public void delGroupMsgRecordError() {
        ToastUtil.show("删除聊天记录失败");
    }
}
