/*
 * Shows one circle's detail page: a collapsing header with cover, title, subscriber count, intro
 * voice and group-chat preview, above a four-tab pager of topics, Q&A, courses and documents.
 * initView reads the circle type and uid from the intent. applyCircleType turns the type into a
 * user role and a button layout, and the tabs and fragments are then built in matching order.
 * CircleDetailPresenter fetches the detail and hands it back through getDetailSuccess, which
 * stores it in circleDetail and fills the header; clicks do nothing until then. Entering the group
 * chat may first need an IM login through ImLoginPresenter, whose callbacks loginSucc and
 * loginFail finish that step.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CircleDetail;
import com.lannovia.recordinterest_teacher.presenter.CircleDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.ClassStatusPresenter;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.other.ContentActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.ui.workbench.circleset.CircleSetActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer.QuestionFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CourseFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.AutoTopIcFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.recommend.MyRecommendActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddPhotoTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddTextTopicActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.AddVoiceTopicActivity;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.TimeUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four callbacks: DetailCallback for the circle detail, RequestCallback for adding a
 * recommend group, LoginCallback for the IM login, and OnClickListener, which is shared by every
 * clickable view in the header.
 */
public class MyCircleActivity extends VideoActivity implements View.OnClickListener,
        DetailCallback<CircleDetail>, LoginCallback, RequestCallback {

    /**
     * Pager pages in tab order. The list also tells HeaderViewPager which page currently scrolls,
     * so its order must match tabItems.
     */
    private List<HeaderViewPagerFragment> fragments;

    private ZTabLayout tabLayout;
    private AutoRelativeLayout subTitleLayout;
    private HeaderViewPager scrollableLayout;
    private ViewPager viewPager;
    /**
     * Used only by the add-recommender button for circle type "1"; its result arrives in
     * reqSuccess or reqError.
     */
    private ClassStatusPresenter circlePresenter;
    // 得到传进来的圈子类型
    private String circleType = "0";
    /**
     * Role sent with the detail request. applyCircleType sets it to "1" for type "0" and to "2"
     * for types "1" and "2"; for any other type it stays null.
     */
    private String userRole;
    private CircleDetailPresenter detailPresenter;
    /**
     * Circle id from the intent's "uid" extra. It is reused as the id for search, topic posting,
     * topic management and all four fragments.
     */
    private String targetUid = "";
    /**
     * Null until getDetailSuccess runs. onClick returns early while it is null, and loginSucc
     * reads its group.
     */
    private CircleDetail circleDetail;
    /**
     * Created on the first enter-group click that needs an IM login, then kept for later clicks.
     */
    private ImLoginPresenter quickChatPresenter;
    /**
     * Shared by the search and edit clicks; each click replaces it before starting an activity.
     */
    private Intent intent;

    //region 头部分ID
    private ImageView shareImage;
    private ImageView searchImage;
    private TextView subscribeButton;
    private AutoLinearLayout askLayout;
    private TextView addRecommenderButton;
    private TextView editButton;
    private AutoRelativeLayout headerLayout;
    private View titleLine;
    private TextView titleDetailText;

    private AutoRelativeLayout backLayout;
    private ImageView backImage;
    private ImageView backgroundImage;
    private ImageView headerImage;
    private AutoRelativeLayout videoLayout;
    private TextView videoSecondsText;
    private TextView titleText;
    private TextView subscribeCountText;
    private TextView introduceButton;

    private AutoRelativeLayout groupChatLayout;
    private TextView groupNameText;
    private TextView groupTimeText;
    private TextView groupMsgText;

    private AutoRelativeLayout teacherLayout;
    private ImageView teacherHeader1;
    private ImageView teacherHeader2;
    private ImageView teacherHeader3;
    private TextView teacherTipText;
    private TextView enterGroupText;

    private AutoRelativeLayout nameTimeLayout;
    //endregion

    private List<ChannelBean> tabItems = new ArrayList<>();


    @Override
    public int initLayout() {
        return R.layout.activity_experts_detail_2;
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public void initPresenter() {
        circlePresenter = new ClassStatusPresenter(this);
        detailPresenter = new CircleDetailPresenter(this);
        // The request sends whatever targetUid and userRole hold at call time. Both are set from
        // the intent in initView and applyCircleType.
        detailPresenter.getCircleDetail(MyApplication.getInstance().getToken(), targetUid, userRole);
    }

    @Override
    public void initView() {
        Intent intentRecevie = getIntent();
        // If the "type" extra is missing, circleType becomes null and the String switch in
        // applyCircleType throws NullPointerException.
        circleType = intentRecevie.getStringExtra("type");
        targetUid = intentRecevie.getStringExtra("uid");

        subTitleLayout = findViewById(R.id.sub_titlelayout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        shareImage = findViewById(R.id.iv_share);
        shareImage.setOnClickListener(this);
        searchImage = findViewById(R.id.iv_sousuo);
        searchImage.setOnClickListener(this);
        subscribeButton = findViewById(R.id.btn_subscribe);
        subscribeButton.setOnClickListener(this);
        askLayout = findViewById(R.id.btn_ask);
        askLayout.setOnClickListener(this);
        addRecommenderButton = findViewById(R.id.btn_add_recommender);
        editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        headerLayout = findViewById(R.id.layout_header);
        titleDetailText = findViewById(R.id.tv_title_detail);
        // The title text starts hidden; the scroll listener fades it in as the header collapses.
        titleDetailText.setAlpha(0.0f);
        titleLine = findViewById(R.id.line_title);
        backLayout = findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        backImage = findViewById(R.id.img_back);

        groupChatLayout = findViewById(R.id.groupchat_layout);
        nameTimeLayout = findViewById(R.id.nametime_layout);
        groupNameText = findViewById(R.id.tv_groupname);
        groupTimeText = findViewById(R.id.tv_grouptime);
        groupMsgText = findViewById(R.id.tv_groupmsg);

        teacherLayout = findViewById(R.id.teacher_layout);
        teacherHeader1 = findViewById(R.id.img_header1);
        teacherHeader2 = findViewById(R.id.img_header2);
        teacherHeader3 = findViewById(R.id.img_header3);
        teacherTipText = findViewById(R.id.tv_teachertip);

        enterGroupText = findViewById(R.id.tv_enter_group);
        enterGroupText.setOnClickListener(this);
        // Must run after subscribeButton, editButton, askLayout, addRecommenderButton and
        // scrollableLayout are found, because it changes their visibility and padding.
        applyCircleType();

        initTabs();

        initFragments();

        // fragments is only built inside initFragments(), so that call must stay above this line
        // or get(0) throws. Index 0 is the topic tab, which is the page shown first.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));

        // Sizes are read in a global-layout callback because measured heights are still zero
        // before the first layout pass.
        subTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the offset and the scroll listener are
                // set up a single time rather than on every relayout.
                subTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int alphaTopOffset = subTitleLayout.getMeasuredHeight();
                getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The top offset equals the title bar height, so the header stops scrolling just
                // below the bar.
                scrollableLayout.setTopOffset(alphaTopOffset);
                int subTitle1Height = subTitleLayout.getMeasuredHeight();
                // Both heights are captured once here. The scroll thresholds below do not follow
                // later size changes.
                int headerHeight = headerLayout.getMeasuredHeight();

                // 标题栏随滚动距离由透明渐变为白底深色图标
                scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                    @Override
                    public void onScroll(int y, int oldY) {
                        // Three bands of y. At most 1 keeps a transparent bar with white icons. Up
                        // to headerHeight minus the title height, the look blends linearly. Beyond
                        // that, the bar is opaque white with dark icons and a divider.
                        if (y <= 1) {
                            subTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            backImage.setColorFilter(getResources().getColor(R.color.white));
                            shareImage.setColorFilter(getResources().getColor(R.color.white));
                            searchImage.setColorFilter(getResources().getColor(R.color.white));
                            titleDetailText.setAlpha(0f);
                            titleLine.setVisibility(View.GONE);
                        } else if (y > 1 && y <= (headerHeight - subTitle1Height)) {
                            // Example: a 600 px header and a 150 px title bar give a 450 px range.
                            // At y = 225, percent is 0.5, so alpha is (int)(255 * 0.5) = 127 for
                            // both the background and the icon tint.
                            float percent = (float) y / (headerHeight - subTitle1Height);
                            subTitleLayout.setBackgroundColor(Color.argb((int) (255 * percent), 255, 255, 255));
                            backImage.setColorFilter(Color.argb((int) (255 * percent), 0, 0, 0));
                            searchImage.setColorFilter(Color.argb((int) (255 * percent), 0, 0, 0));
                            shareImage.setColorFilter(Color.argb((int) (255 * percent), 0, 0, 0));
                            titleLine.setVisibility(View.GONE);
                            titleDetailText.setAlpha(percent);
                        } else if (y > (headerHeight - subTitle1Height)) {
                            subTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            backImage.setColorFilter(getResources().getColor(R.color.color_333333));
                            searchImage.setColorFilter(getResources().getColor(R.color.color_333333));
                            shareImage.setColorFilter(getResources().getColor(R.color.color_333333));
                            titleLine.setVisibility(View.VISIBLE);
                            // The text colour is set only in this band; the other bands change
                            // only its alpha.
                            titleDetailText.setTextColor(getResources().getColor(R.color.color_333333));
                            titleDetailText.setAlpha(1f);
                        }
                    }
                });
            }
        });

        backgroundImage = findViewById(R.id.img_bg);
        headerImage = findViewById(R.id.img_header);
        videoLayout = findViewById(R.id.layout_video);
        videoLayout.setOnClickListener(this);
        videoSecondsText = findViewById(R.id.tv_video_seconds);
        titleText = findViewById(R.id.tv_title);
        subscribeCountText = findViewById(R.id.tv_count_subscribe);
        introduceButton = findViewById(R.id.btn_introduce);
        introduceButton.setOnClickListener(this);

    }

    /**
     * 进入此页面的入口判断圈子的类型
     */
    private void applyCircleType() {
        // Type "0" shows edit and hides subscribe. Type "1" hides subscribe and ask, shows the
        // add-recommender button and reserves 96 px at the bottom of the scroll area. Type "2"
        // shows subscribe. Any other value matches no case and leaves the views and userRole
        // unchanged.
        switch (circleType) {
            case "0":
                userRole = "1";
                subscribeButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                scrollableLayout.setPadding(0, 0, 0, 0);
                break;
            case "1":
                userRole = "2";
                // INVISIBLE here, unlike GONE for type "0", keeps the button's space in the
                // layout.
                subscribeButton.setVisibility(View.INVISIBLE);
                askLayout.setVisibility(View.GONE);
                addRecommenderButton.setVisibility(View.VISIBLE);
                scrollableLayout.setPadding(0, 0, 0, 96);
                addRecommenderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // targetUid must be numeric text, or Integer.parseInt throws
                        // NumberFormatException. A successful request lands in reqSuccess.
                        circlePresenter.addRecommendGroup(MyApplication.getInstance().getToken(), Integer.parseInt(targetUid));
                    }
                });
                break;
            case "2":
                userRole = "2";
                subscribeButton.setVisibility(View.VISIBLE);
                scrollableLayout.setPadding(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Every click, back included, is ignored until the detail has loaded.
        if (circleDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                Log.i("===", "===iv_share===" + circleDetail);
                if (circleDetail != null) {
                    ShareInfo shareInfo = circleDetail.getShare();
                    // Every share field comes from the detail's ShareInfo. getShare must not
                    // return null here, or the getter calls throw.
                    new ShareUtil(MyCircleActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic()).showShareBoard(false);
                }
                break;
            case R.id.iv_sousuo:
                // Search receives the same uid and type this page was opened with.
                intent = new Intent(this, SearchCircleActivity.class);
                intent.putExtra("uid", targetUid);
                intent.putExtra("type", circleType);
                startActivity(intent);

                break;
            case R.id.btn_subscribe:
                // Topic management takes the circle id under the key "gid", not "uid".
                startActivity(new Intent(this, TopicManageActivity.class).putExtra("gid", targetUid));
                break;
            case R.id.btn_edit:
                intent = new Intent(this, CircleSetActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_ask:
                // Each of the three dialog choices opens a different topic editor (text, photo or
                // voice) with this circle's type and uid.
                DialogUtils.showTopicDialog(this, new DialogUtils.TopicListener() {
                    @Override
                    public void onCharacters() {
                        startActivity(new Intent(MyCircleActivity.this, AddTextTopicActivity.class).putExtra("type", circleType).putExtra("uid", targetUid));
                    }

                    @Override
                    public void onTuwen() {
                        startActivity(new Intent(MyCircleActivity.this, AddPhotoTopicActivity.class).putExtra("type", circleType).putExtra("uid", targetUid));
                    }

                    @Override
                    public void onVoice() {
                        startActivity(new Intent(MyCircleActivity.this, AddVoiceTopicActivity.class).putExtra("type", circleType).putExtra("uid", targetUid));
                    }
                });
                break;
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_introduce:
                if (circleDetail != null) {
                    mContext.startActivity(new Intent(mContext, ContentActivity.class).putExtra("info", circleDetail.getInfo()));
                }
                break;
            case R.id.layout_video:
                if (circleDetail != null) {
                    // Plays the circle intro; the margin, the duration text and playback go
                    // through members not declared in this class, which come from the
                    // VideoActivity base.
                    setVideoViewMargin(150);
                    currentDuration = DateUtil.secondToMinite(circleDetail.getVoicesecond());
                    playSound(circleDetail.getVoiceinfo(), circleDetail.getUnickname(), circleDetail.getUheader());
                }
                break;

            case R.id.tv_enter_group:
                if (circleDetail != null) {
                    // The chat opens directly only when the IM SDK has an AV context and a
                    // logged-in user. Otherwise the page logs in first, and loginSucc opens the
                    // chat.
                    if (ILiveSDK.getInstance().getAVContext() != null && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        GroupChatActivity.navToChat(this, circleDetail.getGroup().getGroupid(), circleDetail.getGroup().getRole(), TIMConversationType.Group);
                    } else {
                        InitBusinessHelper.init2(MyApplication.getInstance());
                        if (quickChatPresenter == null) {
                            quickChatPresenter = new ImLoginPresenter(this, this);
                        }
                        // The IM login needs both the cached user id and the signature. If either
                        // is empty, the user is sent to the app's login screen instead.
                        if (!TextUtils.isEmpty(UserCache.getInstance().getUserId()) &&
                                !TextUtils.isEmpty(UserCache.getInstance().getUserSig())) {
                            quickChatPresenter.login(UserCache.getInstance().getUserId(),
                                    UserCache.getInstance().getUserSig());
                        } else {
                            ToastUtil.showAtCenter("登录状态失效，请您重新登录");
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context rather than from an Activity.
                            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Tab order is topic, Q&A, course, document. It must match the fragment order in
     * initFragments, since the tab layout is bound to the pager. The list is cleared first so a
     * second call does not duplicate tabs.
     */
    private void initTabs() {
        tabItems.clear();
        ChannelBean channelBean = new ChannelBean();
        channelBean.setTabName("话题");
        tabItems.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setTabName("问答");
        tabItems.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setTabName("小课");
        tabItems.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setTabName("文档");
        tabItems.add(channelBean);
        tabLayout.setDataList(tabItems);
    }

    private void initFragments() {
        // Clears the list rather than appending to it, so a repeated call still yields exactly
        // four pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // The topic and Q&A fragments receive circleType. The course and document fragments get a
        // fixed "4" as their first argument instead, and all four receive targetUid.
        HeaderViewPagerFragment fragment01 = (HeaderViewPagerFragment) AutoTopIcFragment.newInstance(circleType, targetUid, "");
        fragments.add(fragment01);
        HeaderViewPagerFragment fragment02 = (HeaderViewPagerFragment) QuestionFragment.newInstance(circleType, targetUid, "");
        fragments.add(fragment02);
        HeaderViewPagerFragment fragment03 = (HeaderViewPagerFragment) CourseFragment.newInstance("4", "", targetUid, "");
        fragments.add(fragment03);
        HeaderViewPagerFragment fragment04 = (HeaderViewPagerFragment) FileFragment.newInstance("4", "", targetUid, "");
        fragments.add(fragment04);

        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header's scroll tracking on the page now visible, so collapsing
                // follows that fragment's list.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });

    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // Reached after addRecommendGroup succeeds. Every activity above MyRecommendActivity is
        // finished, closing this page too.
        ActivityStack.getInstance().finishAboveClass(MyRecommendActivity.class);
    }

    @Override
    public void reqError() {
        // A failed add-recommend request only closes the progress dialog; the page stays open.
        dismissDialog();
    }

    @Override
    public void getDetailSuccess(CircleDetail detail) {
        // Stored first, so clicks start working as soon as the header is filled.
        this.circleDetail = detail;
        ImageManager.loadUrlImage(backgroundImage, detail.getPic());
        ImageManager.loadUrlHead(headerImage, detail.getUheader());
        videoSecondsText.setText(DateUtil.secondToMinite(detail.getVoicesecond()));
        titleText.setText(detail.getName());
        subscribeCountText.setText(detail.getLikes() + "订阅");
        // An empty voice info hides the intro player, and nothing here shows it again.
        if (TextUtils.isEmpty(detail.getVoiceinfo())) {
            videoLayout.setVisibility(View.GONE);
        }
        if (detail.getGroup() != null) {
            groupChatLayout.setVisibility(View.VISIBLE);
            groupNameText.setText(detail.getGroup().getSxb_gtitle());
            // getChat must be non-null whenever a group exists. The time is a numeric string
            // parsed with Long.valueOf; a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(detail.getGroup().getChat().getSxb_ctime())) {
                groupTimeText.setText(TimeUtil.getChatTimeStr(Long.valueOf(detail.getGroup().getChat().getSxb_ctime())));
            }

            if (!TextUtils.isEmpty(detail.getGroup().getChat().getSxb_ctype())) {
                // Chat type "1" shows the text content after the sender's nickname. Types "2", "3"
                // and "4" show image, video and voice placeholders. Any other type leaves the
                // previous text.
                switch (detail.getGroup().getChat().getSxb_ctype()) {
                    case "1":
                        groupMsgText.setText(detail.getGroup().getChat().getUnickname() + ": " + detail.getGroup().getChat().getSxb_ccontent());
                        break;
                    case "2":
                        groupMsgText.setText(detail.getGroup().getChat().getUnickname() + ": [图片]");
                        break;
                    case "3":
                        groupMsgText.setText(detail.getGroup().getChat().getUnickname() + ": [视频]");
                        break;
                    case "4":
                        groupMsgText.setText(detail.getGroup().getChat().getUnickname() + ": [语音]");
                        break;
                }
            } else {
                groupMsgText.setText("群助理提示：各位专家正在群组内帮助大家答疑解惑，快进去看看～");
            }

            // The count sets how many teacher avatars show, up to three. The teacher list must
            // hold at least min(count, 3) entries, or get throws IndexOutOfBoundsException. A
            // count of 0 hides the avatars and the tip, so the tip text set below is not seen.
            if (detail.getGroup().getCount() == 0) {
                teacherHeader1.setVisibility(View.GONE);
                teacherHeader2.setVisibility(View.GONE);
                teacherHeader3.setVisibility(View.GONE);
                teacherTipText.setVisibility(View.GONE);
            }

            if (detail.getGroup().getCount() == 1) {
                ImageManager.loadUrlHead(teacherHeader1, detail.getGroup().getTeacher().get(0).getUheader());
                teacherHeader1.setVisibility(View.VISIBLE);
                teacherHeader2.setVisibility(View.GONE);
                teacherHeader3.setVisibility(View.GONE);
                teacherTipText.setVisibility(View.VISIBLE);
            }
            if (detail.getGroup().getCount() == 2) {
                ImageManager.loadUrlHead(teacherHeader1, detail.getGroup().getTeacher().get(0).getUheader());
                ImageManager.loadUrlHead(teacherHeader2, detail.getGroup().getTeacher().get(1).getUheader());
                teacherHeader1.setVisibility(View.VISIBLE);
                teacherHeader2.setVisibility(View.VISIBLE);
                teacherHeader3.setVisibility(View.GONE);
                teacherTipText.setVisibility(View.VISIBLE);
            }
            if (detail.getGroup().getCount() >= 3) {
                ImageManager.loadUrlHead(teacherHeader1, detail.getGroup().getTeacher().get(0).getUheader());
                ImageManager.loadUrlHead(teacherHeader2, detail.getGroup().getTeacher().get(1).getUheader());
                ImageManager.loadUrlHead(teacherHeader3, detail.getGroup().getTeacher().get(2).getUheader());
                teacherHeader1.setVisibility(View.VISIBLE);
                teacherHeader2.setVisibility(View.VISIBLE);
                teacherHeader3.setVisibility(View.VISIBLE);
                teacherTipText.setVisibility(View.VISIBLE);
            }
            // Example: a count of 5 shows three avatars with the tip "等5位导师正在答疑...".
            teacherTipText.setText("等" + detail.getGroup().getCount() + "位导师正在答疑...");

        } else {
            groupChatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailError() {
        // A failed detail load closes the page, since the header and every click depend on the
        // detail.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void loginSucc() {
        // Reached only after the enter-group click starts an IM login, and that click needs
        // circleDetail to be set already.
        GroupChatActivity.navToChat(this, circleDetail.getGroup().getGroupid(), circleDetail.getGroup().getRole(), TIMConversationType.Group);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        // Only these two error codes send the user to the login screen; any other failure is only
        // logged.
        if (errCode == 70009 || errCode == 70001) {
            ToastUtil.showAtCenter("登录失败 请您重新登录");
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


}
