/*
 * Shows a teacher's profile tab and routes each tap on it to another screen or request. onResume
 * uses the application token to choose between the logged-in and logged-out layouts, and with a
 * token it reloads the profile. The reply, getUserInfoSuccess, caches the profile and sets the
 * name, badges, red dots and the certify and contract buttons from its status codes. onClick
 * checks the token, and often the teacher status, before opening a screen, and it uses the
 * presenters built in initData. The contract button runs two requests in a row, with contractStep
 * telling onText which reply has arrived.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.presenter.CallStatePresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.callback.TextCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.information.MyInformationActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest_teacher.ui.other.ContentActivity;
import com.lannovia.recordinterest_teacher.ui.other.PersonalPageActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener,
        UserInfoCallback, RequestCallback, TextCallback {

    /**
     * Request codes for startActivityForResult. onActivityResult only acts on loginRequestCode and
     * settingRequestCode, so an OK result for infoRequestCode changes nothing directly; the
     * onResume refresh that follows repaints the profile instead.
     */
    private final int loginRequestCode = 34;
    private final int settingRequestCode = 35;
    private final int infoRequestCode = 36;

    private View rootView;
    private TextView titleText;

    private Button loginButton;
    private ImageView titleLeftIcon;
    private ImageView userHeader;
    private TextView userName;
    private TextView homeText;
    private TextView userInfoText;
    /**
     * Each red dot is shown only when the profile's likestate or readstate is "1", and hidden
     * otherwise.
     */
    private ImageView likeRedPoint,subscribeRedPoint;
    private AutoRelativeLayout aboutLayout;
    private AutoRelativeLayout serviceLayout;
    private AutoRelativeLayout feedbackLayout;
    private AutoRelativeLayout settingLayout;
    private AutoRelativeLayout titleRightLayout;
    private TextView contractTag;
    /**
     * getUserInfoSuccess shows at most one of certifyText and contractText, depending on tstatus,
     * and onClick starts a separate flow for each.
     */
    private TextView certifyText;
    private TextView contractText;

    private AutoRelativeLayout subscribeLayout;
    private AutoRelativeLayout likeLayout;

    private AutoLinearLayout loggedInLayout;//已经登录的
    private AutoLinearLayout notLoggedInLayout;//未登陆的布局

    private AutoLinearLayout personPageLayout;
    private AutoLinearLayout walletLayout;

    /**
     * Shared by most navigation branches in onClick; it only holds the last intent built and
     * carries nothing between taps.
     */
    private Intent intent;

    private AccountPresenter servicePresenter;
    private UserInfoPresenter userInfoPresenter;
    private CallStatePresenter contractPresenter;

    /**
     * Assigned only in getUserInfoSuccess, so it stays null until the first profile reply arrives;
     * the login path in onActivityResult reads the application's copy instead of this field.
     */
    private UserInfo userInfo;
    private TextView typeText;

    @Override
    public View createView() {
        // Inflated with no parent; initView finds every view through rootView, so it depends on
        // this having run.
        rootView = View.inflate(getActivity(), R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    public void initData() {
        servicePresenter = new AccountPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        contractPresenter = new CallStatePresenter(this);

        // Dismissed by getUserInfoSuccess or getUserInfoError once the refresh started in onResume
        // finishes; without a token onResume starts none.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken()))
            showLoadingDialog(getActivity());
    }

    @Override
    public void initView() {

        titleText = rootView.findViewById(R.id.titleBar_title);
        //  设置标题
        titleText.setText("我的");

        subscribeRedPoint = rootView.findViewById(R.id.iv_dingyueredpoint);
        likeRedPoint = rootView.findViewById(R.id.iv_likeredpoint);
        loginButton = rootView.findViewById(R.id.tv_login);
        aboutLayout = rootView.findViewById(R.id.relative_guanyu);
        serviceLayout = rootView.findViewById(R.id.relative_kefu);
        feedbackLayout = rootView.findViewById(R.id.relative_fankui);
        loggedInLayout = rootView.findViewById(R.id.mine_layout_logined);
        notLoggedInLayout = rootView.findViewById(R.id.mine_layout_notlogin);
        settingLayout = rootView.findViewById(R.id.relative_setting);
        contractTag = rootView.findViewById(R.id.tv_type1);
        titleLeftIcon = rootView.findViewById(R.id.titleBar_left);
        titleRightLayout = rootView.findViewById(R.id.titleBar_right);

        loginButton.setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        loggedInLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        userHeader = rootView.findViewById(R.id.user_header);
        userName = rootView.findViewById(R.id.user_name);
        userInfoText = rootView.findViewById(R.id.user_info);

        // The beans and collection rows are only given the click listener, so they stay local;
        // subscribe and like are fields because getUserInfoSuccess toggles them.
        AutoRelativeLayout beansLayout = rootView.findViewById(R.id.relative_xiaolubi);
        subscribeLayout = rootView.findViewById(R.id.relative_subscribe);
        likeLayout = rootView.findViewById(R.id.relative_like);
        AutoRelativeLayout collectLayout = rootView.findViewById(R.id.relative_collection);

        beansLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        personPageLayout = rootView.findViewById(R.id.layout_personpage);
        personPageLayout.setOnClickListener(this);

        walletLayout = rootView.findViewById(R.id.linear_qianbao);
        walletLayout.setOnClickListener(this);

        contractText = rootView.findViewById(R.id.tv_qianyue);
        contractText.setOnClickListener(this);
        certifyText = rootView.findViewById(R.id.tv_renzheng);
        certifyText.setOnClickListener(this);

        typeText = rootView.findViewById(R.id.tv_type);
        homeText = rootView.findViewById(R.id.tv_home);
    }

    @Override
    public void onResume() {
        super.onResume();
        //  判断是否登录
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            notLoggedInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        } else {
            // A logged-in resume always reloads the profile, so coming back from any screen
            // started below repaints the badges and buttons.
            notLoggedInLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            //  刷新用户信息
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Branches on the application's cached tstatus, not on userInfo: "1" only shows a
            // toast, "2" opens the card page, and any other value, null included, opens
            // TutorActivity after the dialog is confirmed. Without a token the tap does nothing.
            case R.id.titleBar_left:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    String tstatus = MyApplication.getInstance().getTstatus();
                    if ("1".equals(tstatus)) {
                        ToastUtil.show("认证中");
                    } else if ("2".equals(tstatus)) {
                        //  跳转至我的名片页面
                        intent = new Intent(getActivity(), MyCardActivity.class);
                        startActivity(intent);
                    } else {
                        //  再次认证
                        DialogUtils.showRenzhengDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(getActivity(), TutorActivity.class));
                            }
                        });
                    }
                }
                break;
            case R.id.tv_login:
                // When ClickUtil reports a fast double click, the method returns before building
                // or starting any intent.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, loginRequestCode);
                break;
            case R.id.mine_layout_logined:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    intent = new Intent(getActivity(), MineInfoActivity.class);
                    startActivityForResult(intent, infoRequestCode);
                }
                break;
            case R.id.relative_xiaolubi:
                // When logged out, this starts login for a result, so the login case in
                // onActivityResult fills the header once it returns OK.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), ChongZhiActivity.class));
                } else {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }
                break;
            case R.id.relative_subscribe:
                // Only status "2" gets through. The reqTag extra, "2" here and "1" in the like
                // row, is the only difference between the two LikeMeActivity routes.
                if (!"2".equals(userInfo.getTstatus())) {
                    ToastUtil.show("未认证成功，不可操作");
                    return;
                }
                startActivity(new Intent(getActivity(), LikeMeActivity.class).putExtra("reqTag", "2"));
                break;
            case R.id.relative_like:
                // The token is checked before the status. Login is started without a result code,
                // so the header is updated by the next onResume, not by onActivityResult.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (!"2".equals(userInfo.getTstatus())) {
                    ToastUtil.show("未认证成功，不可操作");
                    return;
                }
                startActivity(new Intent(getActivity(), LikeMeActivity.class).putExtra("reqTag", "1"));
                break;
            case R.id.relative_collection:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), MyInformationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.relative_guanyu:
                startActivity(new Intent(getActivity(), ContentActivity.class));
                break;
            case R.id.relative_kefu:
                // reqSuccess and reqError both dismiss this dialog.
                showLoadingDialog(getActivity());
                servicePresenter.loadKefuCode();
                break;
            case R.id.relative_fankui:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.relative_setting:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    intent = new Intent(getActivity(), SetActivity.class);
                    startActivityForResult(intent, settingRequestCode);
                }
                break;
            case R.id.layout_personpage:
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A tap before the first profile reply is ignored. Status "2" opens the public
                // page by uid, and other statuses open the info editor for a result, behind the
                // double-click check.
                if (userInfo == null) {
                    return;
                }
                if ("2".equals(userInfo.getTstatus())) {
                    startActivity(new Intent(getActivity(), PersonalPageActivity.class).putExtra("uid", userInfo.getUid()));
                } else {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    intent = new Intent(getActivity(), MineInfoActivity.class);
                    startActivityForResult(intent, infoRequestCode);
                }
                break;
            case R.id.linear_qianbao:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.titleBar_right:
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_renzheng:
                // Status "1" makes the tap do nothing; any other status opens TutorActivity when a
                // token exists.
                if ("1".equals(userInfo.getTstatus()))
                    return;
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), TutorActivity.class));
                }
                break;
            case R.id.tv_qianyue:
                // Contract state "1" returns at once; getUserInfoSuccess also hides this button in
                // that state.
                if ("1".equals(userInfo.getTcontract()))
                    return;
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    // Must be set before applyContract, because onText switches on it to tell the
                    // apply reply from the follow-up code reply.
                    contractStep = "1";
                    showLoadingDialog(getActivity());
                    contractPresenter.applyContract(MyApplication.getInstance().getToken());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case loginRequestCode:
                loggedInLayout.setVisibility(View.VISIBLE);
                notLoggedInLayout.setVisibility(View.GONE);
                // The header is filled from the application's cached UserInfo, because the
                // fragment's userInfo is not loaded on this path. Status "2" shows the position;
                // anything else shows the not-certified prompt.
                UserInfo info = MyApplication.getInstance().getUserInfo();
                ImageManager.loadUrlHead(userHeader, info.getUheader());
                userName.setText(info.getUnickname());
                if ("2".equals(info.getTstatus())) {
                    userInfoText.setText(info.getTposition());
                } else {
                    userInfoText.setText("您尚未认证身份");
                }
                break;
            case settingRequestCode:
                // An OK result from the settings screen switches straight to the logged-out
                // layout.
                loggedInLayout.setVisibility(View.GONE);
                notLoggedInLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void refreshUserInfo() {
        // The reply goes to getUserInfoSuccess or getUserInfoError, and both dismiss the loading
        // dialog.
        userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");
    }

    //  签约流程当前步骤
    private String contractStep;

    @Override
    public void reqSuccess(String data) {
        dismissDialog();
        // Unwraps the reply twice: first the "data" object, then its "url" and "wxcode" fields.
        // For example, a reply of data {url: "u", wxcode: "w"} shows image "u" with "w" inside the
        // add-WeChat text. Confirming saves the image at url; cancelling does nothing.
        data = JsonUtil.getFieldValue(data, "data");
        final String url = JsonUtil.getFieldValue(data, "url");
        String wxCode = JsonUtil.getFieldValue(data, "wxcode");
        DialogUtils.showOnlineDialog(getActivity(), "录取在线客服", url,
                "添加微信号码" + wxCode + "咨询或扫码进行咨询", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        ImageManager.saveImageFile(getActivity(), url);
                    }
                });
    }

    /**
     * Handles both replies of the two-step contract flow, and contractStep tells them apart. The
     * first reply, for the applyContract call made in onClick, only moves to step "2" and asks
     * loadKefuCodeByType("1"). The loading dialog stays up until the second reply, which marks the
     * button as applying and shows the manager's WeChat dialog.
     */
    @Override
    public void onText(String data) {
        switch (contractStep) {
            case "1":
                // Moving to "2" before the next request sends the following reply to the display
                // branch.
                contractStep = "2";
                contractPresenter.loadKefuCodeByType("1");
                break;
            case "2":
                // Marks the button as applying before parsing. The reply is then read with the
                // same data, url and wxcode steps as reqSuccess, under the manager's WeChat title.
                contractText.setText("申请中");
                dismissDialog();
                data = JsonUtil.getFieldValue(data, "data");
                final String url = JsonUtil.getFieldValue(data, "url");
                String wxCode = JsonUtil.getFieldValue(data, "wxcode");
                DialogUtils.showOnlineDialog(getActivity(), "导师管家微信", url,
                        "添加微信号码" + wxCode + "咨询或扫码进行咨询", new DialogUtils.CancelConfirmListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                ImageManager.saveImageFile(getActivity(), url);
                            }
                        });
                break;
        }

    }

    @Override
    public void onDone() {
        // Only dismisses the loading dialog; the views and contractStep stay as they are.
        dismissDialog();
    }

    @Override
    public void reqError() {
        // Dismisses whichever loading dialog a failed request left open.
        dismissDialog();
    }

    @Override
    public void getUserInfoSuccess(UserInfo data) {
        dismissDialog();
        userInfo = data;
//        保存用户信息
        List<UserInfo> list = new ArrayList<>();
        list.add(data);
        SpUtil.setDataList("user_teacher", "user", list);

        SpUtil.putString("user_teacher", "user_token", data.getUtoken());
        SpUtil.putString("user_teacher", "user_rtoken", data.getRtoken());

        ImageManager.loadUrlHead(userHeader, data.getUheader());
        userName.setText(data.getUnickname());
        // Starts from the not-certified defaults: the prompt text, with the subscribe and like
        // rows hidden. Only the status "2" branch below changes these.
        userInfoText.setText("您尚未认证身份");
        subscribeLayout.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);
        if ("1".equals(data.getLikestate()))
            likeRedPoint.setVisibility(View.VISIBLE);
        else
            likeRedPoint.setVisibility(View.GONE);
        if ("1".equals(data.getReadstate()))
            subscribeRedPoint.setVisibility(View.VISIBLE);
        else
            subscribeRedPoint.setVisibility(View.GONE);
        String status = data.getTstatus();
        if ("1".equals(status)) {
            certifyText.setVisibility(View.VISIBLE);
            contractText.setVisibility(View.GONE);
            certifyText.setText("认证中...");
        } else if ("2".equals(status)) {
            userInfoText.setText(data.getTposition());
            subscribeLayout.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);
            certifyText.setVisibility(View.GONE);
            contractText.setVisibility(View.VISIBLE);
            // Trace for tstatus "2": "0" shows the apply text, "1" hides the button, and "2" shows
            // the in-progress text. Any other value leaves contractText visible with its old text.
            switch (data.getTcontract()) {
                case "0":
                    contractText.setText("申请签约");
                    break;
                case "1":
                    contractText.setVisibility(View.GONE);
                    break;
                case "2":
                    contractText.setText("签约中...");
                    break;
            }
        } else {
            //  未认证
            certifyText.setVisibility(View.VISIBLE);
            contractText.setVisibility(View.GONE);
            certifyText.setText("去认证");
        }
        // The blue certified tag follows tstatus alone and is hidden for every status except "2".
        if ("2".equals(data.getTstatus())) {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText("认证");
            typeText.setBackgroundResource(R.drawable.bg_tag_blue);
        } else typeText.setVisibility(View.GONE);


        // Runs last, so a signed contract wins. For example, tstatus "2" with tcontract "1" first
        // shows typeText above, then hides it and shows the red signed tag instead.
        if ("1".equals(data.getTcontract())) {
            typeText.setVisibility(View.GONE);
            contractTag.setVisibility(View.VISIBLE);
            contractTag.setText("签约");
            contractTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else contractTag.setVisibility(View.GONE);
    }

    @Override
    public void getUserInfoError() {
        // Only dismisses the dialog; the views and userInfo keep their previous values.
        dismissDialog();
    }
}
