/*
 * Hosts a course page with a video player above two tabs: an introduction tab and a discussion
 * tab. It is started through navToCoursePlay, which passes the group id, the course id and an
 * optional source type as intent extras. initView sets the shared player settings, reads the
 * extras, binds the views and builds the tabs. When process receives course data, it may add the
 * discussion tab, sets the cover image as the header background and plays the course or shows a
 * status message depending on its release status. Price and free-tip clicks start a payment, and a
 * successful payment reloads the detail tab.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.ui.video.ObserverHub;
import com.lannovia.recordinterest_teacher.ui.video.VideoListCallback;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.tencent.TIMConversationType;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CoursePlayActivity extends PayActivity implements View.OnClickListener,
        PayActivity.PayStatusListener, CourseProcessCallback, SuperPlayerView.PlayerViewCallback {

    private SuperPlayerView playerView;
    private TextView coursePrice;
    private TextView coursePriceNew;
    private ImageView backButton;
    private TextView beginTimeTip;
    /**
     * Tab labels in the same order as fragments; initTitles clears it before filling, so calling
     * it again does not add duplicate tabs.
     */
    public List<ChannelBean> titles = new ArrayList<>();
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index 0 always holds the CourseDetailFragment and index 1, when present, the
     * CourseDiscussFragment; process and paySuccess look fragments up by these positions.
     */
    private List<Fragment> fragments;
    private FragmentAdapter adapter;
    private AutoLinearLayout bottomPayLayout;
    private View freeTipLayout;
    private AutoRelativeLayout coursePriceLayout;
    private AutoRelativeLayout headerBackground;
    private View freeTipView;

    private SuperPlayerModel playerModel;
    /**
     * Stays null until process runs, which is why the click handlers check it before starting a
     * payment.
     */
    private CourseDetail courseDetail;
    private String courseId;
    private String type;
    /**
     * May be empty at launch; process fills it from the course detail, and once it is set process
     * will not add a second discussion tab.
     */
    private String groupId;

    public static void navToCoursePlay(Context context, String groupId, String courseId, String fromType) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("courseId", courseId);
        // The type extra is only written when non-empty, so getStringExtra returns null for it
        // otherwise.
        if (!Logger.isEmpty(fromType)) {
            intent.putExtra("type",fromType);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_course_play;
    }

    @Override
    public void initView() {
        initPlayerConfig();
        courseId= getIntent().getStringExtra("courseId");
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getStringExtra("type");
        // Keeps the display awake for as long as this window is shown, so it does not dim during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViews();
        initTitles();
        initFragments();
    }

    private void findViews() {
        bottomPayLayout = findViewById(R.id.layout_bottom_pay);
        freeTipLayout = findViewById(R.id.layout_freetip);
        coursePriceLayout = findViewById(R.id.layout_course_price);
        playerView = findViewById(R.id.superVodPlayerView);
        freeTipView = findViewById(R.id.tv_freetip);
        // Makes this activity receive the player's onQuit, showViews and hideViews events.
        playerView.setPlayerViewCallback(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        coursePrice = findViewById(R.id.tv_course_price);
        coursePriceNew = findViewById(R.id.tv_course_price_new);
        backButton = findViewById(R.id.iv_back_courseplay);
        backButton.setOnClickListener(this);
        headerBackground = findViewById(R.id.layout_header_background);
        beginTimeTip = findViewById(R.id.tv_coursebegintimetip);
        coursePrice.setOnClickListener(this);
        coursePriceLayout.setOnClickListener(this);
        freeTipView.setOnClickListener(this);
        freeTipLayout.setOnClickListener(this);
    }

    /**
     * Builds the list from only the permissions not yet granted and requests them together under
     * request code 100; below API 23 nothing is requested.
     */
    private void requestCameraAndStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> reqPermissionArray = new ArrayList<>();
            // 检查相机拍照权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                reqPermissionArray.add(Manifest.permission.CAMERA);
            }
            // 检查 sdcard 写权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                reqPermissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (reqPermissionArray.size() != 0) {
                ActivityCompat.requestPermissions(this, reqPermissionArray.toArray(new String[0]), 100);
            }
        }
    }

    private void initTitles() {
        titles.clear();
        ChannelBean b1 = new ChannelBean();
        b1.setTabName("介绍");
        titles.add(b1);
        ChannelBean b2 = new ChannelBean();
        b2.setTabName("讨论");
        titles.add(b2);
        tabLayout.setDataList(titles);
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // At this point courseDetail is normally still null, so the detail fragment is built from
        // courseId alone.
        Fragment courseDetailFragment = CourseDetailFragment.newInstance(courseId, "");
        fragments.add(courseDetailFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // The discussion tab is added here only when the launch intent carried a group id;
        // otherwise process may add it later from the course detail.
        if (!Logger.isEmpty(groupId)) {
            Fragment courseDiscussFragment = CourseDiscussFragment.newInstance(groupId, TIMConversationType.Group, courseDetail);
            fragments.add(courseDiscussFragment);
            adapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void initPlayerConfig() {
        // The settings are written to a shared global instance, so they apply beyond this screen.
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        // 设置悬浮窗的初始位置和宽高
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        // The floating window is placed at the origin with a size of 810 by 540, though floating
        // playback is switched off just above.
        rect.width = 810;
        rect.height = 540;
        prefs.floatViewRect = rect;
        // 设置播放器最大缓冲个数
        prefs.maxCacheItem = 5;
        // 设置播放器渲染模式
        prefs.enableHWAcceleration = true;
        prefs.renderMode = 1;
        // 设置时移域名
        prefs.playShiftDomain = "vcloudtimeshift.qcloud.com";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_courseplay://返回
                onBackPressed();
                break;
            // The price area starts a course payment by lq_course_id, while the free-tip area
            // starts a circle payment by tid. Both register this activity first so that paySuccess
            // or payError gets called.
            case R.id.tv_course_price:
            case R.id.layout_course_price://收费
                if (courseDetail != null) {
                    setPayStatusListener(this);
                    payCourse(courseDetail.getLq_course_id());
                }
                break;
            case R.id.layout_freetip:
            case R.id.tv_freetip://免费
                if (courseDetail != null) {
                    setPayStatusListener(this);
                    payCircle(courseDetail.getTid());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1: 播放中
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            // 3: 悬浮窗模式, 1: 窗口模式
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }

            // 2: 全屏模式
            if (playerView.getPlayMode() == 2) {
                playerView.fullScreen(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In floating mode the player is not paused, so playback continues while the activity is
        // paused.
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
        // Like onPause, this skips the reset in floating mode.
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        // Clears the global video-list callback so the hub no longer calls into a screen that has
        // been destroyed.
        ObserverHub.getInstance().setVideoListCallback((VideoListCallback) null);
    }

    @Override
    public void showViews() {
    }

    @Override
    public void hideViews() {
        hideTitleView();
    }

    @Override
    public void onQuit(int playMode) {
        // Quitting from floating or window mode resets the player and closes the screen; any other
        // mode, such as full screen (2), is ignored here.
        if (playMode == 3) {
            playerView.resetPlayer();
            finish();
        } else if (playMode == 1) {
            playerView.resetPlayer();
            finish();
        }
    }

    @Override
    public void process(SuperPlayerModel playerModel, CourseDetail courseDetail) {
        this.playerModel = playerModel;
        this.courseDetail = courseDetail;
        if (this.courseDetail != null) {
            // Adds the discussion tab only when none came from the intent and the detail supplies
            // a group id. Assigning groupId first means a repeated process call finds it non-empty
            // and does not add the tab again.
            if (Logger.isEmpty(groupId) && !Logger.isEmpty(this.courseDetail.getGroupid())) {
                groupId = this.courseDetail.getGroupid();
                Fragment courseDiscussFragment = CourseDiscussFragment.newInstance(this.courseDetail.getGroupid(), TIMConversationType.Group, this.courseDetail);
                fragments.add(courseDiscussFragment);
                adapter.notifyDataSetChanged();
            }
            // A discussion fragment created in initFragments got a null detail, so the loaded
            // detail is passed on to it here.
            if (fragments.size() > 1 && !Logger.isEmpty(fragments.get(1)) && fragments.get(1) instanceof CourseDiscussFragment) {
                ((CourseDiscussFragment)fragments.get(1)).setCourseDetail(this.courseDetail);
            }
            // Loads through the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(MyApplication.getInstance()).asBitmap()
                    .load(courseDetail.getCover_pic())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            setBackgrounds((Bitmap)resource, transition);
                        }

                        public void setBackgrounds(Bitmap resource, Transition<? super Bitmap> transition) {
                            // When the player view flag is set, the cover is not applied and all
                            // existing backgrounds are kept.
                            if (playerView.mIsSetBackgroundNull) {
                                return;
                            }

                            // Each view gets its own BitmapDrawable built from the same bitmap.
                            headerBackground.setBackground(new BitmapDrawable(getResources(), resource));
                            playerView.getmVodControllerSmall().setBackground(new BitmapDrawable(getResources(), resource));
                            playerView.getmVodControllerLarge().setBackground(new BitmapDrawable(getResources(), resource));
                        }
                    });
            if (!TextUtils.isEmpty(type) && "3".equals(type)) {
                updateByReleaseStatus();
            } else {
                updateByReleaseStatus();
            }
        }
    }

    /**
     * Chooses between playback and a status message using the string release status. Statuses 2, 5
     * and 7 show and start the player, but only when a player model was supplied. Status 4 shows
     * the header with a countdown or a waiting message. Status 6 shows the header with an ended
     * message. Any other value changes neither the player nor the header.
     */
    private void updateByReleaseStatus() {
        switch (courseDetail.getRelease_status()) {
            case "2":
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackground.setVisibility(View.GONE);
                    playerView.playWithMode(playerModel);
                }
                break;
            case "4":
                //未到播出时间
                if (!Logger.isEmpty(courseDetail.getRelease_time())) {
                    // When the release time is still in the future, the tip reads "距开课时间还有："
                    // followed by the distance text from DateUtil; once the time has passed, the
                    // tip reads the waiting message instead.
                    if (DateUtil.isLateFromNow(courseDetail.getRelease_time(), System.currentTimeMillis())) {
                        String timeDistance = DateUtil.getDistanceTimeV3(courseDetail.getRelease_time(), System.currentTimeMillis());
                        if (!Logger.isEmpty(timeDistance)) {
                            beginTimeTip.setText("距开课时间还有：" + timeDistance);
                        }
                    } else {
                        beginTimeTip.setText("导师正在积极备课,请耐心等待");
                    }
                    playerView.setVisibility(View.GONE);
                    headerBackground.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackground.setVisibility(View.GONE);
                    playerView.playWithMode(playerModel);
                }
                break;
            case "6":
                //已结束
                playerView.setVisibility(View.GONE);
                headerBackground.setVisibility(View.VISIBLE);
                beginTimeTip.setText("直播已结束，稍后可观看回放");
                // Switches the player back to window mode even though the player view is now
                // hidden.
                playerView.requestPlayMode(1);
                break;
            case "7":
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackground.setVisibility(View.GONE);
                    playerView.playWithMode(playerModel);
                }
                break;
        }
        // Runs after every status, including unknown ones, so the bottom pay bar is never left
        // visible after process.
        bottomPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void paySuccess() {
        // Unregisters the listener before reloading, so later payment results do not reach this
        // activity unless a click registers it again. The detail fragment then fetches its data
        // again and so reflects the purchase.
        setPayStatusListener(null);
        if (!Logger.isEmpty(fragments.get(0)) && fragments.get(0) instanceof CourseDetailFragment) {
            ((CourseDetailFragment)fragments.get(0)).loadDetail();
        }
    }

    @Override
    public void payError() {

    }
}
