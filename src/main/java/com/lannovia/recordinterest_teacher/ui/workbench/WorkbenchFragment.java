/*
 * Builds the teacher's workbench screen. It inflates the layout, wires the tiles and two
 * horizontal lists, and on every resume asks four presenters to load user info, managed circles,
 * recommended groups and the summary counters. Results come back through the callback interfaces
 * this fragment implements, which refill the lists, toggle the empty placeholders, set the
 * counters and pick the comments icon. The last loaded UserInfo is cached and gates several taps
 * on the contract, group and certification status. Most navigation reuses one shared Intent,
 * retargeted with setClass, and the loading dialog shown at start is dismissed by most of the
 * callbacks.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ManageCircleInfo;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendGroupInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.model.bean.WorkHomeInfo;
import com.lannovia.recordinterest_teacher.presenter.ManageCirclePresenter;
import com.lannovia.recordinterest_teacher.presenter.MyRecommendGroupPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter2;
import com.lannovia.recordinterest_teacher.ui.mine.MyCardActivity;
import com.lannovia.recordinterest_teacher.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.LiveSetActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.allcomments.AllcommentsActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleSetActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.managecircle.ManageCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseManageActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.order.OrderActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.MyRecommendActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddPhotoTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddTextTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddVoiceTopicActivity;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchFragment extends BaseFragment implements View.OnClickListener, UserInfoCallback, DetailCallback,
        PagedDataView<MyRecommendGroupInfo>, ListDataCallback<ManageCircleInfo> {


    /**
     * Root of the inflated layout. initView looks up every widget through it, so createView must
     * have run before initView.
     */
    private View rootView;

    private ImageView commentsIcon;
    private ImageView leftIcon;
    private TextView titleText;

    private AutoLinearLayout myCircleLayout; //我的圈子
    private AutoLinearLayout topicLayout; //发布话题
    private AutoLinearLayout extraLayout;
    private AutoLinearLayout allCommentsLayout; //查看、处理全部评论
    private AutoLinearLayout orderLayout; //订单管理
    private AutoLinearLayout chatLayout; //1v1快聊服务管理
    private AutoLinearLayout setLayout; //圈子设置
    private AutoLinearLayout courseManageLayout; //管理课程
    private AutoLinearLayout managerLayout; //圈子管理
    private AutoLinearLayout recommendLayout; //我的推荐
    private TextView likesText;//获赞
    private TextView subscribeText;//订阅
    private TextView incomeText;//收益

    private RecyclerView manageRecyclerView;
    private ManageCircleAdapter manageCircleAdapter;
    private RecyclerView recommendRecyclerView;
    private RecommendAdapter recommendAdapter;

    private ManageCirclePresenter manageCirclePresenter;
    private MyRecommendGroupPresenter recommendPresenter;
    private UserInfoPresenter2 workHomePresenter;
    private UserInfoPresenter userInfoPresenter;

    private AutoLinearLayout recommendEmptyLayout;
    private AutoLinearLayout recommendListLayout;
    private AutoLinearLayout emptyCircleLayout;
    private AutoRelativeLayout rightLayout;

    /**
     * Backing lists handed to the two adapters in initView. The callbacks clear and refill these
     * same objects and then notify the adapters, and nothing here ever reassigns them.
     */
    private List<ManageCircleInfo> manageCircles=new ArrayList<>();
    private List<MyRecommendGroupInfo> recommendGroups=new ArrayList<>();

    /**
     * Neither value changes in this class, so every resume requests the first page with 10 items.
     * The circle presenter takes (pageSize, page) and the recommend presenter takes (page,
     * pageSize), so keep each argument order when editing loadData.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Shared Intent used by most taps: setClass only changes the target, so extras stay on it. For
     * example, "uid" and "type" put by the my-circle tap are still there on a later order tap,
     * until a branch replaces the field with a new Intent.
     */
    private Intent intent;

    private TextView recommendButton;

    /**
     * 发布话题时传递的类型
     */
    private String topicType = "0";
    /**
     * Stays null until the first getUserInfoSuccess. Until then the chat, title-left, my-circle,
     * topic and set taps do nothing.
     */
    private UserInfo userInfo;

    @Override
    public View createView() {
        // Inflated with no parent; the fragment base class receives it as the return value.
        rootView = View.inflate(getActivity(), R.layout.fragment_workbench, null);
        return rootView;
    }

    @Override
    public void initData() {
        // Each presenter is given this fragment, which implements the callback interfaces the
        // results are reported through.
        manageCirclePresenter=new ManageCirclePresenter(this);
        recommendPresenter=new MyRecommendGroupPresenter(this);
        workHomePresenter = new UserInfoPresenter2(this);
        userInfoPresenter = new UserInfoPresenter(this);
        // Shown once per initData. dismissDialog is called by every callback except getDataSuccess
        // and getDetailSuccess.
        showLoadingDialog(getActivity());

    }

    @Override
    public void initView() {
        // Created here, so any click before initView would not find it.
        intent=new Intent();
        leftIcon = rootView.findViewById(R.id.titleBar_left);
        commentsIcon = rootView.findViewById(R.id.iv_quanbupinglun);
        rightLayout = rootView.findViewById(R.id.titleBar_right);
        titleText = rootView.findViewById(R.id.titleBar_title);

        titleText.setText("工作台");

        myCircleLayout = rootView.findViewById(R.id.linear_mycircle);
        topicLayout = rootView.findViewById(R.id.linear_topic);
        allCommentsLayout = rootView.findViewById(R.id.linear_allcomments);
        orderLayout = rootView.findViewById(R.id.linear_order);
        courseManageLayout = rootView.findViewById(R.id.linear_manage);
        setLayout = rootView.findViewById(R.id.linear_set);

        recommendRecyclerView = rootView.findViewById(R.id.recyclerview_base);

        //圈子管理
        manageRecyclerView=rootView.findViewById(R.id.rv_manage);
        emptyCircleLayout=rootView.findViewById(R.id.linear_one);
        managerLayout = rootView.findViewById(R.id.linear_manager);

        //我的推荐
        recommendLayout = rootView.findViewById(R.id.linear_recommend);
        recommendEmptyLayout=rootView.findViewById(R.id.linear_two);
        recommendListLayout=rootView.findViewById(R.id.linear_recycler);

        likesText=rootView.findViewById(R.id.tv_likes);
        subscribeText=rootView.findViewById(R.id.tv_dingyue);
        incomeText=rootView.findViewById(R.id.tv_shouyi);
        recommendButton=rootView.findViewById(R.id.btn_yuijian);


        // All tiles share one onClick, which dispatches on the view id. chatLayout is looked up
        // and registered at the end of this method.
        leftIcon.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        myCircleLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        allCommentsLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        courseManageLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        recommendButton.setOnClickListener(this);


        //圈子管理
        manageCircleAdapter = new ManageCircleAdapter(manageCircles);
        // Horizontal layout, so the managed circles scroll sideways in one row.
        manageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        manageRecyclerView.setAdapter(manageCircleAdapter);
        // Position and item are ignored: whichever circle is tapped, the same ManageCircleActivity
        // opens, through the shared intent and with any extras it already carries.
        manageCircleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ManageCircleInfo>() {
            @Override
            public void onItemClick(View view, int position, ManageCircleInfo manageCircleInfo) {
                //进入圈子管理页面：
                intent.setClass(getActivity(), ManageCircleActivity.class);
                startActivity(intent);
            }
        });

        //我的推荐
        recommendAdapter=new RecommendAdapter(recommendGroups);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendRecyclerView.setAdapter(recommendAdapter);
        // As with the circle list, any recommended group opens the general MyRecommendActivity,
        // not one for that item.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyRecommendGroupInfo>() {
            @Override
            public void onItemClick(View view, int position, MyRecommendGroupInfo myRecommendGroupInfo) {
                intent.setClass(getActivity(), MyRecommendActivity.class);
                startActivity(intent);

            }
        });

        chatLayout = rootView.findViewById(R.id.linear_chat);
        chatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil reports a fast repeat tap, the whole click is dropped before any branch
        // runs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_yuijian://前往推荐
                intent.setClass(getActivity(), MyRecommendActivity.class);
                startActivity(intent);
                break;
            // 跳转到查看、处理全部评论
            case R.id.linear_allcomments:
                intent.setClass(getActivity(), AllcommentsActivity.class);
                startActivity(intent);
                break;
            //1v1快聊服务管理
            case R.id.linear_chat:
                // With no user info loaded yet, the tap does nothing.
                if (userInfo == null) {
                    return;
                }
                String hotChatStatus = userInfo.getTlive();//1为已开通快聊
                // Only the value "1" opens the live-chat settings. Any other value, for example
                // "0", just shows the not-enabled toast.
                switch (hotChatStatus) {
                    default:
                        ToastUtil.show("您尚未开通快聊，还不能进行通话哦");
                        break;
                    case "1":
                        intent.setClass(getActivity(), LiveSetActivity.class);
                        startActivity(intent);
                        Log.e("gybgyb", "linear_chat: startService");
                        break;

                }
                break;

            //课程管理
            case R.id.linear_manage:
                intent.setClass(getActivity(), CourseManageActivity.class);
                startActivity(intent);
                break;
            //圈子管理
            case R.id.linear_manager:
                intent.setClass(getActivity(), ManageCircleActivity.class);
                startActivity(intent);
                break;
            //「我的推荐」
            case R.id.linear_recommend:
                intent.setClass(getActivity(), MyRecommendActivity.class);
                startActivity(intent);
                break;

            // Branches on the certification status. "1" only shows a toast. "2" opens the card
            // page with a fresh Intent, which replaces the shared one and drops its extras. Every
            // other value shows the certification dialog, whose confirm opens TutorActivity. A
            // null userInfo does nothing.
            case R.id.titleBar_left:
                if (userInfo != null) {
                    if ("1".equals(userInfo.getTstatus())) {
                        ToastUtil.show("认证中");
                        return;
                    }
                    if ("2".equals(userInfo.getTstatus())) {
                        intent = new Intent(getActivity(), MyCardActivity.class);
                        startActivity(intent);
                        return;
                    }
                    //其余状态提示去认证
                    DialogUtils.showRenzhengDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(getActivity(), TutorActivity.class));

                        }
                    });
                }
                break;

            // Replaces the shared intent, so extras set by earlier taps are gone after this.
            case R.id.titleBar_right:
                intent=new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            //我的圈子：已签约时根据 groupstatus 处理
            case R.id.linear_mycircle:

                // Requires tcontract "1", otherwise the not-signed toast. Then group status "1"
                // opens the circle with uid and type "0", "0" offers to create one, and "2" and
                // "3" show the review and rejected toasts. Any other status does nothing.
                if (userInfo != null) {
                    if (!"1".equals(userInfo.getTcontract())) {
                        ToastUtil.show("您还没有签约");
                        return;
                    }
                    switch (userInfo.getGroupstatus()) {
                        case "1":
                            intent.setClass(getActivity(), MyCircleActivity.class);
                            intent.putExtra("uid", userInfo.getUid());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                            break;
                        case "0":
                            DialogUtils.showCreateDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Runs later, when the user confirms the dialog. It replaces
                                    // the shared intent field rather than retargeting it.
                                    intent = new Intent(getActivity(), CircleSetActivity.class);
                                    startActivity(intent);

                                }


                            });

                            break;

                        case "2":
                            ToastUtil.show("您的圈子正在审核中，请耐心等待");
                            break;
                        case "3":
                            ToastUtil.show("您开通圈子的申请资料被驳回，请前往圈子管理进行修改");
                            break;
                    }
                }
                break;

            //圈子发布话题
            case R.id.linear_topic:
                // Uses the same contract and group-status gating as my circle. Only status "1"
                // opens the topic-type dialog.
                if (userInfo != null) {
                    if (!"1".equals(userInfo.getTcontract())) {
                        ToastUtil.show("您还没有签约");
                        return;
                    }
                    switch (userInfo.getGroupstatus()) {
                        case "1":
                            DialogUtils.showTopicDialog(getActivity(), new DialogUtils.TopicListener() {
                                @Override
                                public void onVoice() {
                                    // Each topic choice builds its own Intent carrying topicType
                                    // as "type", so the shared intent is left untouched.
                                    startActivity(new Intent(getActivity(), AddVoiceTopicActivity.class).putExtra("type", topicType));
                                }

                                @Override
                                public void onCharacters() {
                                    startActivity(new Intent(getActivity(), AddTextTopicActivity.class).putExtra("type", topicType));
                                }

                                @Override
                                public void onTuwen() {
                                    startActivity(new Intent(getActivity(), AddPhotoTopicActivity.class).putExtra("type", topicType));
                                }


                            });
                            break;
                        case "0":
                            DialogUtils.showCreateDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    intent = new Intent(getActivity(), CircleSetActivity.class);
                                    startActivity(intent);

                                }


                            });

                            break;


                        case "2":
                            ToastUtil.show("您的圈子正在审核中，请耐心等待");
                            break;
                        case "3":
                            ToastUtil.show("您开通圈子的申请资料被驳回，请前往圈子管理进行修改");
                            break;
                    }
                }
                break;

            //订单管理

            case R.id.linear_order:
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;

            //圈子设置
            case R.id.linear_set:
                // Differs from the other circle tiles: status "1" and "3" both open the circle
                // settings, so a rejected application can be edited there. "0" offers to create a
                // circle, and "2" shows the under-review toast.
                if (userInfo == null) {
                    return;
                }
                if (!"1".equals(userInfo.getTcontract())) {
                    ToastUtil.show("您还没有签约");
                    return;
                }
                switch (userInfo.getGroupstatus()) {
                    case "0":
                        DialogUtils.showCreateDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                intent = new Intent(getActivity(), CircleSetActivity.class);
                                startActivity(intent);

                            }
                        });
                        break;
                    case "1":
                        intent.setClass(getActivity(), CircleSetActivity.class);
                        startActivity(intent);
                        break;
                    case "3":
                        intent.setClass(getActivity(), CircleSetActivity.class);
                        startActivity(intent);
                        break;
                    case "2":
                        ToastUtil.show("您的圈子正在审核中，请耐心等待");
                        break;

                }
                break;
            default:
                break;
        }

    }

    /**
     * 每次回到页面时刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the data each time the user comes back to the workbench, not
        // only on first display.
        loadData();
    }

    /**
     * Fires four loads with the current token. Each result is applied independently by its own
     * callback below, so no callback relies on another having run.
     */
    private void loadData(){
        // The second argument "1" is passed through to the presenter unchanged.
        userInfoPresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");
        manageCirclePresenter.loadManageCircles(MyApplication.getInstance().getToken(),pageSize,page);
        recommendPresenter.loadMyRecommendGroups(MyApplication.getInstance().getToken(), page, pageSize);
        workHomePresenter.loadWorkHome(MyApplication.getInstance().getToken());//获取工作台首页数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared intent and detaches the circle and recommendation presenters from this
        // view.
        intent=null;
        manageCirclePresenter.detachView(this);
        recommendPresenter.detachView(this);
    }

    //圈子管理
    @Override
    public void getDataSuccess(List<ManageCircleInfo> data) {
        // Replaces the contents rather than appending, since every resume reloads page 1. For
        // example, 3 circles show the list and hide the placeholder, while 0 circles show the
        // placeholder and hide the list.
        manageCircles.clear();
        manageCircles.addAll(data);
        //为0时候无数据
        if (manageCircles.size()==0){
            emptyCircleLayout.setVisibility(View.VISIBLE);
            manageRecyclerView.setVisibility(View.GONE);
        }else {
            emptyCircleLayout.setVisibility(View.GONE);
            manageRecyclerView.setVisibility(View.VISIBLE);
            manageCircleAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getDataError() {
        // On error only the dialog is closed, and whatever the list showed before stays on screen.
        dismissDialog();
    }

    //我的推荐
    @Override
    public void refreshData(List<MyRecommendGroupInfo> data) {
        dismissDialog();
        // Showing the list and hiding the placeholder undoes an earlier emptyData.
        recommendListLayout.setVisibility(View.VISIBLE);
        recommendEmptyLayout.setVisibility(View.GONE);
        // Full replace for a fresh first page; upLoadData below appends instead.
        recommendGroups.clear();
        recommendGroups.addAll(data);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<MyRecommendGroupInfo> data) {
        dismissDialog();
        // Appends to what refreshData loaded, keeping earlier items.
        recommendGroups.addAll(data);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadingError() {
        dismissDialog();
    }

    @Override
    public void emptyData() {
        // Only swaps visibility; recommendGroups and the adapter keep their previous contents.
        recommendListLayout.setVisibility(View.GONE);
        recommendEmptyLayout.setVisibility(View.VISIBLE);
        dismissDialog();
    }

    @Override
    public void noMoreData() {
        // Nothing more to add to the list, so only the loading dialog is closed.
        dismissDialog();
    }

//    工作台上半部分数据
    public void showWorkHome(WorkHomeInfo data) {
        // Fills the three counters at the top (likes, subscriptions, income) from one
        // WorkHomeInfo.
        likesText.setText(data.getLikes());
        subscribeText.setText(data.getDingyue());
        incomeText.setText(data.getShouyi());

    }

    @Override
    public void getDetailSuccess(Object data) {
        // The result arrives as Object and is cast, so this callback must always be given a
        // WorkHomeInfo, otherwise the cast throws ClassCastException.
        WorkHomeInfo workHomeInfo = (WorkHomeInfo) data;
        showWorkHome(workHomeInfo);
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void getUserInfoSuccess(UserInfo data) {
        dismissDialog();
        // Caches the info that the click gates read, so those taps use the most recent load.
        this.userInfo = data;
        //        commentsstate 为 "1" 时显示红色图标
        if ("1".equals(data.getCommentsstate())) {
            commentsIcon.setImageResource(R.drawable.quanbupinglun_red);
        } else {
            commentsIcon.setImageResource(R.drawable.quanbupinglun);

        }
    }

    @Override
    public void getUserInfoError() {
        // The cached userInfo is kept, so the gated taps keep using the last successful load.
        dismissDialog();
    }
}
