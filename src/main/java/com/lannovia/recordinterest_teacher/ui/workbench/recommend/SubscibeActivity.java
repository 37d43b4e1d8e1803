/*
 * Shows the detail page of a recommended subscription circle. initView binds the views, reads the
 * circle id from the "gid" extra and sets up the fading title bar. initPresenter then asks
 * RecommendDetailPresenter for the detail, passing the user's token. The presenter answers through
 * getDetailSuccess, which fills the header, counts, rich-text intro and topic list and keeps the
 * share info, or through getDetailError, which only closes the loading dialog. The share icon and
 * the price area both open the same share board from the stored share info, and the voice row
 * plays the circle's audio intro through the VideoActivity player.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.RecommendDetail;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;
import com.lannovia.recordinterest_teacher.presenter.RecommendDetailPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic.TopIcAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.viewpager.MyScrollViewOfAllTop;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Description :  订阅推荐的详情
 */
public class SubscibeActivity extends VideoActivity implements View.OnClickListener, DetailCallback<RecommendDetail> {

    //头像
    private ImageView headerImage;
    //名称
    private TextView titleText;
    //课程创立时间
    private TextView createdText;
    //订阅人数
    private TextView likesText;
    //语音时长
    private TextView videoSecondsText;
    //语音播放
    private AutoRelativeLayout videoLayout;
    //话题数量
    private TextView topicCountText;
    //问答数量
    private TextView answerCountText;
    //推荐课程数量
    private TextView courseCountText;

    //返回
    private AutoRelativeLayout backLayout;
    //分享
    private ImageView shareButton;
    //价格
    private AutoLinearLayout priceLayout;
    //标题栏
    private AutoRelativeLayout titleLayout;
    //滑动
    private MyScrollViewOfAllTop scrollView;

    //简介
    private RichEditor editor;

    //话题列表
    private XRecyclerView recyclerView;
    /**
     * Passed to TopIcAdapter in initView; getDetailSuccess appends to it and then calls
     * notifyDataSetChanged on the adapter.
     */
    private List<TopicInfo> topicList = new ArrayList<>();
    private TopIcAdapter topicAdapter;

    //向服务器请求数据
    private RecommendDetailPresenter presenter;

    //圈子id
    private String groupId;
    //分享信息
    private ShareInfo shareInfo;

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initPresenter() {
        presenter = new RecommendDetailPresenter(this);
        showLoadingDialog();
        // groupId is only assigned in initView, so this request carries the circle id only when
        // initView has already run.
        presenter.loadRecommendDetail(MyApplication.getInstance().getToken(), groupId);
    }

    @Override
    public void initView() {
        // The circle id arrives as the "gid" extra; getStringExtra gives null when the launching
        // intent does not set it.
        groupId = getIntent().getStringExtra("gid");
        headerImage = findViewById(R.id.sub_header);
        titleText = findViewById(R.id.sub_title);
        createdText = findViewById(R.id.tv_created);
        likesText = findViewById(R.id.tv_likes);
        videoSecondsText = findViewById(R.id.tv_video_seconds);
        videoLayout = findViewById(R.id.layout_video);

        topicCountText = findViewById(R.id.tv_count_topic);
        answerCountText = findViewById(R.id.tv_count_answer);
        courseCountText = findViewById(R.id.tv_count_course);

        backLayout = findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        priceLayout = findViewById(R.id.linear_price);
        priceLayout.setOnClickListener(this);

        titleLayout = findViewById(R.id.sub_titlelayout);

        scrollView = findViewById(R.id.sub_scrollview);
        editor = findViewById(R.id.editor);
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(getResources().getColor(R.color.color_696969));
        // With input disabled, the rich editor works as a read-only view of the HTML intro set in
        // getDetailSuccess.
        editor.setInputEnabled(false);
        //观察titleLayout的变化，当绘制完成，获取标题栏高度并监听滚动
        setupScrollListener();

        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off because the topics come only from the single detail request.
        recyclerView.setPullRefreshEnabled(false);
        topicAdapter = new TopIcAdapter(this, topicList, "", "1");
        recyclerView.setAdapter(topicAdapter);
    }

    @Override
    public void getDetailSuccess(RecommendDetail info) {
        dismissDialog();

        // Kept for the share and price clicks; until this runs shareInfo is null and those clicks
        // do nothing.
        shareInfo = info.getShareInfo();

        // Final so that the voice click listener below can capture it.
        final RecommendDetail.InfoBean detail = info.getInfo();
        //加载头像
        ImageManager.loadUrlHead(headerImage, detail.getUheader());
        //显示名称
        titleText.setText(detail.getName());
        //显示课程创立时间
        createdText.setText("已创立" + detail.getCreated() + "天");
        //显示订阅人数
        likesText.setText("订阅" + detail.getLikes() + "人");
        //显示语音时间
        videoSecondsText.setText(DateUtil.secondToMinite(detail.getVoicesecond()));
        //判断是否有语音介绍，是否显示语音布局
        if (TextUtils.isEmpty(detail.getVoiceinfo())) {
            // With no voice URL the row is hidden and no click listener is attached to it.
            videoLayout.setVisibility(View.GONE);
        } else {
            // 点击显示音频播放布局
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置播放布局边距
                    setVideoViewMargin(150);
                    // 设置当前播放时长
                    currentDuration = DateUtil.secondToMinite(detail.getVoicesecond());
                    // 开始播放语音
                    playSound(detail.getVoiceinfo(), detail.getUnickname(), detail.getUheader());
                }
            });
        }
        //话题数量
        topicCountText.setText(info.getDynamicCount());
        //问答数量
        answerCountText.setText(info.getQuestionCount());
        //推荐课程数量
        courseCountText.setText(info.getCoursecount());
        //简介
        editor.setHtml(detail.getInfo());

        // Appends rather than replaces, so each successful response adds its topics after any
        // already listed.
        topicList.addAll(info.getDyList());
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDetailError() {
        // On failure only the loading dialog is closed; the views keep whatever the layout gives
        // them.
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.iv_share:
                // The share icon and the price area both open the same share board; before the
                // detail has loaded, the click is ignored.
                if (shareInfo != null) {
                    new ShareUtil(SubscibeActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(),
                            shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic())
                            .showShareBoard(false);
                }
                break;
            case R.id.linear_price:
                if (shareInfo != null) {
                    new ShareUtil(SubscibeActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(),
                            shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic())
                            .showShareBoard(false);
                }
                break;
        }
    }

    private void setupScrollListener() {
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 当绘制完成获取标题栏高度，移除监听
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the height is read once, after the title bar
                // has been laid out and has a real size rather than 0.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // This height is the scroll distance over which the bar fades from transparent to
                // white.
                final int layoutHeight = titleLayout.getHeight();
                // 滑动控件

                scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollListener() {
                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x,
                                                int y, int oldx, int oldy) {
                        // Example with a 100 px title bar: y = 0 or 1 keeps it transparent, y = 50
                        // gives a scale of 0.5 and an alpha of 127 (half-opaque white), and any y
                        // above 100 gives solid white.
                        if (y <= 1) {// 滑动到顶部
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (y > 1 && y <= layoutHeight) {
                            // The cast to float comes before the division so the ratio is
                            // fractional; integer division would give 0 for every y below
                            // layoutHeight.
                            float scale = (float) y / layoutHeight;
                            // Alpha rises from just above 0 to 255 at y == layoutHeight and is
                            // truncated to an int for Color.argb.
                            float alpha = 255 * scale;
                            titleLayout.setBackgroundColor(Color.argb(
                                    (int) alpha, 255, 255, 255));
                        } else if (y > layoutHeight) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        });
    }
}
