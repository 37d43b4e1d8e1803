/*
 * Shows one topic's detail: author header, linked text, an image grid, an optional voice clip, an
 * optional document attachment, and a pager with comment and like tabs. initView reads the "id"
 * extra and binds views, and initPresenter asks TopicDetailPresenter for the detail.
 * getDetailSuccess fills the views and builds the tab titles and fragments. Every click on the
 * bound views is ignored until that detail is stored. Comment and like requests go through
 * CommentPresenter and LikePresenter, and their callbacks adjust local counters, rename the tabs
 * and refresh the matching fragment list.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.PraiseCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TopicDetail;
import com.lannovia.recordinterest_teacher.presenter.CommentPresenter;
import com.lannovia.recordinterest_teacher.presenter.LikePresenter;
import com.lannovia.recordinterest_teacher.presenter.TopicDetailPresenter;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.comment.CommentListFragment;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileDisplayActivityV2;
import com.lannovia.recordinterest_teacher.ui.workbench.zan.ZanListFragment;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.CircleImageView;
import com.lannovia.recordinterest_teacher.widget.HttpTextView;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.lannovia.recordinterest_teacher.widget.viewpager.ScrollableContainerHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the callback target for all three presenters, so the
 * fields below are shared by the view setup, the click handlers and the async result methods.
 */
public class TopIcDetailActivityV2 extends VideoActivity implements View.OnClickListener, PraiseCallback, DetailCallback<TopicDetail>, RequestCallback {

    private HeaderViewPager headerViewPager;

    /**
     * Passed unchanged as the type argument to both addComment and toggleZan.
     */
    private String commentType = "1";   // 评论和赞请求使用的类型
    /**
     * Index 0 is always the comment tab and index 1 the like tab; reqSuccess and zanSuccess rename
     * entries by these indexes, so the list must have been built by updateTabTitles first.
     */
    public List<ChannelBean> titles = new ArrayList<>();
    private ZTabLayout tabLayout;
    private ViewPager viewPager;

    private AutoLinearLayout commentLayout;

    // TopicDetail Properties
    private String topicId;
    private TopicDetailPresenter topicPresenter;

    private CircleImageView headerImage;
    private TextView titleText;
    private TextView timeText;
    private HttpTextView contentText;
    private TextView lookCountText;


    private CommentPresenter commentPresenter;
    private HeaderViewPagerFragment commentFragment;
    private HeaderViewPagerFragment zanFragment;
    private AutoLinearLayout zanLayout;
    private LikePresenter zanPresenter;
    private ImageView zanIcon;
    private AutoRelativeLayout videoLayout;
    private TextView answerBtnText;
    private TextView answerSeconds;

    private RecyclerView imageRecycler;
    private ImageAdapter imageAdapter;

    private List<HeaderViewPagerFragment> fragments;
    private TopicDetail topicDetail;

    /**
     * Mirrors the server's iszan flag and is sent to toggleZan so the presenter knows whether this
     * tap likes or unlikes.
     */
    private boolean isZanned = false;
    private List<String> pics = new ArrayList<>();

    /**
     * Parsed from the detail once, then kept up to date locally on each successful like, unlike or
     * comment rather than reloaded from the server.
     */
    private int zanCount = 0;
    private int commentCount = 0;

    private AutoRelativeLayout documentLayout;
    private ImageView documentIcon;
    private TextView documentName;

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_topic_detail_v2;
    }

    @Override
    public void initPresenter() {
        topicPresenter = new TopicDetailPresenter(this);
        // The loading dialog opened here is closed by either getDetailSuccess or getDetailError.
        showLoadingDialog();
        // topicId is assigned in initView, so this request carries the real id only if initView
        // has already run.
        topicPresenter.loadTopicDetail(MyApplication.getInstance().getToken(),
                topicId);

        commentPresenter = new CommentPresenter(this);
        zanPresenter = new LikePresenter(this);
    }

    @Override
    public void initView() {
        topicId = getIntent().getStringExtra("id");

        showTitleView("");
        setTitleRightResource(R.drawable.fenxiang_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the ShareInfo from the loaded detail, so taps before the load
                // finishes do nothing.
                if (topicDetail != null) {
                    ShareInfo shareInfo = topicDetail.getShare();
                    ShareUtil shareUtil = new ShareUtil(TopIcDetailActivityV2.this, shareInfo.getSharelink(),
                            shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(),
                            shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                    shareUtil.showShareBoard(false);
                }
            }
        });

        headerViewPager = findViewById(R.id.scrollableLayout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        commentLayout = findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);

        headerImage = findViewById(R.id.img_header);
        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        contentText = findViewById(R.id.tv_content);
        lookCountText = findViewById(R.id.tv_look_count);

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetail detail = topicDetail;
                if (detail == null) {
                    return;
                }
            }
        });

        zanLayout = findViewById(R.id.layout_zan);
        zanLayout.setOnClickListener(this);
        zanIcon = findViewById(R.id.img_zan);

        videoLayout = findViewById(R.id.layout_video);
        answerBtnText = findViewById(R.id.answer_btn_text);
        answerSeconds = findViewById(R.id.answer_seconds);
        videoLayout.setOnClickListener(this);

        imageRecycler = findViewById(R.id.recycler_img);
        // Images are laid out three per row. The adapter keeps a reference to pics, which is why
        // getDetailSuccess refills that same list in place instead of assigning a new one.
        imageRecycler.setLayoutManager(new GridLayoutManager(this,3));
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(
                3,
                10,
                false));
        imageAdapter = new ImageAdapter(pics,true);
        imageRecycler.setAdapter(imageAdapter);

        documentLayout = findViewById(R.id.layout_document);
        documentIcon = findViewById(R.id.iv_document_markimage);
        documentName = findViewById(R.id.tv_document_name);

        // All three document views lead to the same case in onClick, so tapping the name, the icon
        // or the row opens the file.
        documentName.setOnClickListener(this);
        documentIcon.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
    }

    /**
     * 加载TabLayout数据
     */
    private void updateTabTitles(String commentNum, String zanNum) {
        // Rebuilt from scratch in a fixed order: comment first, like second. For example,
        // commentNum "5" and zanNum "12" give the tabs "评论(5)" and "赞(12)".
        titles.clear();
        ChannelBean bean = new ChannelBean();
        bean.setTabName("评论(" + commentNum + ")");
        titles.add(bean);
        bean = new ChannelBean();
        bean.setTabName("赞(" + zanNum + ")");
        titles.add(bean);
        tabLayout.setDataList(titles);
    }

    /**
     * 加载ViewPager数据
     */
    private void loadFragments(String moduleId) {
        // The list is reused across loads and cleared first, so it always holds exactly the two
        // fragments added below.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Both fragments are created with the topic id from the loaded detail, not the intent
        // extra.
        commentFragment = (HeaderViewPagerFragment) CommentListFragment.newInstance(moduleId);
        fragments.add(commentFragment);
        zanFragment = (HeaderViewPagerFragment) ZanListFragment.newInstance(moduleId);
        fragments.add(zanFragment);
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        headerViewPager = findViewById(R.id.scrollableLayout);
        // HeaderViewPager needs to know which list currently scrolls, so it starts with the
        // comment page. The listener below switches it to the page at the selected position,
        // keeping header scrolling tied to the visible list.
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer((ScrollableContainerHolder.ScrollableContainer) fragments.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Until getDetailSuccess stores the detail, every click routed here is dropped. This keeps
        // the comment, like, voice and document actions from reading a null topicDetail.
        if (topicDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.comment_layout:
                DialogUtils.showCommentDialog(this, new DialogUtils.CommentListener() {
                    @Override
                    public void onSubmit(String content) {
                        showLoadingDialog();
                        // Posts the comment. The loading dialog is closed in reqSuccess or
                        // reqError.
                        commentPresenter.addComment(MyApplication.getInstance().getToken(), commentType,
                                topicId, content);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.layout_zan:
                showLoadingDialog();
                // Sends the current isZanned so the presenter can pick like or unlike. The result
                // comes back through zanSuccess, whose isCancel argument decides which branch runs
                // there.
                zanPresenter.toggleZan(MyApplication.getInstance().getToken(), commentType, topicId,
                        isZanned, 0);
                break;
            case R.id.layout_video:
                setVideoViewMargin(View.GONE);
                // The inherited currentDuration is set to the formatted clip length before
                // playSound starts playback.
                currentDuration = DateUtil.secondToMinite(topicDetail.getSecond());
                playSound(topicDetail.getVoice(), topicDetail.getName(), topicDetail.getUheader());
                break;
            case R.id.tv_document_name:
            case R.id.iv_document_markimage:
            case R.id.layout_document:
                // Hands the attachment's url, name, size and type to the file viewer screen.
                FileDisplayActivityV2.actionStart(this,topicDetail.getFile(),topicDetail.getFilename()
                    ,topicDetail.getFilesize(),topicDetail.getFiletype());
                break;
            default:
                break;
        }
    }

    @Override
    public void getDetailSuccess(TopicDetail t) {
        dismissDialog();
        topicDetail = t;
        showTitleView(topicDetail.getName());

        // Both counts arrive as strings. A null or non-numeric value throws NumberFormatException
        // here, before any view below is filled.
        zanCount = Integer.valueOf(t.getZanCount());
        commentCount = Integer.valueOf(t.getCommCount());
        // Tabs and fragments are built only once the detail is loaded, because both need values
        // from it.
        updateTabTitles(t.getCommCount(), t.getZanCount());
        loadFragments(t.getId());

        ImageManager.loadUrlHead(headerImage, t.getUheader());
        titleText.setText(t.getName());
        timeText.setText(t.getCreated());
        contentText.setNeedToClickRegionUrl(true);
        contentText.setUrlText(t.getInfo());
        lookCountText.setText(t.getSeecount() + "人浏览");

        // Refills the list the adapter already holds, then notifies it so the grid redraws.
        pics.clear();
        pics.addAll(t.getPics());
        imageAdapter.notifyDataSetChanged();

        // Only the exact string "1" counts as liked; any other value, including null, shows the
        // unliked icon.
        if ("1".equals(t.getIszan())) {
            isZanned = true;
            zanIcon.setImageResource(R.drawable.zan_xz);
        } else {
            isZanned = false;
            zanIcon.setImageResource(R.drawable.zan);
        }

        // A null or empty voice url hides the play row. Otherwise the row shows a play prompt and
        // the clip length.
        if (TextUtils.isEmpty(topicDetail.getVoice())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            answerBtnText.setText("点击播放");
            answerSeconds.setText(DateUtil.secondToMinite(topicDetail.getSecond()));
        }

        // The attachment row is shown only when both a name and a type are present. If either is
        // missing, the row keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(topicDetail.getFilename()) && !TextUtils.isEmpty(topicDetail.getFiletype())){    //文档文件
            documentName.setText(topicDetail.getFilename());
            // Matching is case-sensitive and has no default. An unlisted type such as "PDF" or
            // "zip" keeps whatever icon the layout set, but the row is still made visible.
            switch (topicDetail.getFiletype()) {
                case "docx":
                case "doc": //word
                    documentIcon.setImageResource(R.drawable.word);
                    break;
                case "xlsx":
                case "xls":
                    documentIcon.setImageResource(R.drawable.excle);
                    break;
                case "pptx":
                case "ppt":
                    documentIcon.setImageResource(R.drawable.ppt);
                    break;
                case "pdf":
                    documentIcon.setImageResource(R.drawable.pdf);
                    break;
                case "txt":
                    documentIcon.setImageResource(R.drawable.txt);
                    break;
            }
            documentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load closes the screen rather than leaving it with empty views.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topicPresenter.detachView(this);
    }

    /**
     * Runs after a comment is added. This can only follow a click that passed the topicDetail
     * check, so titles already holds both tabs.
     */
    @Override
    public void reqSuccess(String data) {
        dismissDialog();
        // The counter is bumped locally instead of refetched. For example, 5 becomes 6 and the
        // first tab reads "评论(6)".
        commentCount += 1;
        ChannelBean bean = titles.get(0);
        bean.setTabName("评论(" + commentCount + ")");
        tabLayout.setDataList(titles);
        tabLayout.notifyTabsChanged();
        // Reloads the comment list so the new comment appears.
        if (commentFragment != null){
            ((CommentListFragment) commentFragment).refreshComments();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void zanSuccess(boolean isCancel, int position) {
        dismissDialog();
        // isCancel true means the like was removed. For example, 12 drops to 11 and the icon
        // switches back to the unliked image. In the other branch, 12 rises to 13.
        if (isCancel) {
            zanIcon.setImageResource(R.drawable.zan);
            isZanned = false;
            zanCount -= 1;
            ChannelBean bean = titles.get(1);
            bean.setTabName("赞(" + zanCount + ")");
            tabLayout.setDataList(titles);
        } else {
            zanIcon.setImageResource(R.drawable.zan_xz);
            isZanned = true;
            zanCount += 1;
            ChannelBean bean = titles.get(1);
            bean.setTabName("赞(" + zanCount + ")");
            tabLayout.setDataList(titles);
        }
        // Called after either branch so the renamed like tab is redrawn.
        tabLayout.notifyTabsChanged();
        // Refetches the like list so it matches the new state.
        if (zanFragment != null){
            ((ZanListFragment) zanFragment).requestData();
        }
    }

    @Override
    public void zanError() {
        // On failure only the dialog closes; isZanned, the icon and the count stay unchanged, so a
        // retry sends the same toggle.
        dismissDialog();
    }


}
