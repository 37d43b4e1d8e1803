/*
 * Shows one article. initView reads the article id from the intent's "id" extra. initPresenter
 * shows a loading dialog and asks InformationDetailPresenter for the article. getDetailSuccess
 * fills the text views, loads the HTML body into a read-only RichEditor and sets the like and
 * collect flags and icons from the status fields. Like and collect taps send the current flag to
 * LikePresenter or CollectPresenter, and each success callback flips the local flag and its icon.
 * The share button does nothing until the article has loaded.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.presenter.InformationDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.LikePresenter;
import com.lannovia.recordinterest_teacher.presenter.CollectPresenter;
import com.lannovia.recordinterest_teacher.callback.CollectCallback;
import com.lannovia.recordinterest_teacher.callback.PraiseCallback;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.zhy.autolayout.AutoLinearLayout;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 文章详情
 */
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener, CollectCallback, PraiseCallback, DetailCallback<InformationInfo> {

    private String informationId;       //文章ID
    private InformationDetailPresenter detailPresenter;

    private LikePresenter likePresenter;         //点赞
    private CollectPresenter collectPresenter;   //收藏

    private RichEditor editor;          //详情编辑器
    private AutoLinearLayout likeLayout;
    private AutoLinearLayout collectLayout;
    private ImageView likeIcon;
    private ImageView collectIcon;

    private TextView titleView;
    private TextView timeView;
    private TextView tagView;
    private TextView sourceView;
    /**
     * Set from the loaded status and flipped on each successful toggle; onClick sends it with the
     * next request.
     */
    private boolean isLiked = false;        //是否点赞
    private boolean isCollected = false;    //是否收藏

    /**
     * Null until getDetailSuccess, which is why the share click checks it first.
     */
    private InformationInfo information;


    @Override
    public int initLayout() {
        return R.layout.activity_information_detail;
    }


    @Override
    public void initPresenter() {
        detailPresenter = new InformationDetailPresenter(this);

        showLoadingDialog();
        // Uses informationId, which initView sets, so the detail request needs initView to have
        // run before this.
        detailPresenter.loadInformationDetail(informationId);

        likePresenter = new LikePresenter(this);
        collectPresenter = new CollectPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("详情");
        /* 右侧分享按钮 */
        setTitleRightResource(R.drawable.fenxiang_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (information != null) {
                    ShareInfo shareInfo = information.getShareInfo();
                    ShareUtil util = new ShareUtil(InformationDetailActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(),
                            shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                    util.showShareBoard(false);
                }
            }
        });

        // Read after the title bar is set up but before any request, since both presenters need
        // it.
        informationId = getIntent().getStringExtra("id");

        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        tagView = findViewById(R.id.tv_tag);
        sourceView = findViewById(R.id.tv_from);
        likeLayout = findViewById(R.id.layout_zan);
        likeIcon = findViewById(R.id.iv_zan);
        collectLayout = findViewById(R.id.layout_shoucang);
        collectIcon = findViewById(R.id.iv_shoucang);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        editor = findViewById(R.id.editor);
        //初始化文本编辑器
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(getResources().getColor(R.color.color_696969));
        // The body is shown only; the user cannot edit it.
        editor.setInputEnabled(false);    //不可编辑
    }

    @Override
    public void getDetailSuccess(InformationInfo informations) {
        dismissDialog();
        information = informations;
        titleView.setText(information.getTitle());
        timeView.setText(information.getAddtime());
        tagView.setText(information.getLabel());
        sourceView.setText("来源 " + information.getSource());
        editor.setHtml(information.getContent());

        // Only the exact string "1" counts as liked; any other value, including null, counts as
        // not liked because the literal's equals is used.
        if ("1".equals(information.getLaudStatus())) {
            isLiked = true;
        } else {
            isLiked = false;
        }
        if ("1".equals(information.getCollectionstatus())) {
            isCollected = true;
        } else {
            isCollected = false;
        }

        if (isLiked) {
            likeIcon.setImageResource(R.drawable.zan_xz2);
        } else {
            likeIcon.setImageResource(R.drawable.zan_kong2);
        }

        if (isCollected) {
            collectIcon.setImageResource(R.drawable.shoucang_xz);
        } else {
            collectIcon.setImageResource(R.drawable.shoucang_kong);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // On failure, the dialog is closed and the activity leaves the screen.
        onBackPressed();
    }

    @Override
    public void zanSuccess(boolean isLiked, int position) {
        dismissDialog();
        // The isLiked parameter and position are ignored. The field is simply flipped: false
        // becomes true with the filled icon, and true becomes false with the empty icon.
        if (!this.isLiked) {
            likeIcon.setImageResource(R.drawable.zan_xz2);
            this.isLiked = true;
        } else {
            likeIcon.setImageResource(R.drawable.zan_kong2);
            this.isLiked = false;
        }
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void shoucangSuccess(int pos, boolean isCollect) {
        dismissDialog();
        // Like zanSuccess, this ignores both parameters and flips the local collect flag and its
        // icon.
        if (!isCollected) {
            collectIcon.setImageResource(R.drawable.shoucang_xz);
            isCollected = true;
        } else {
            collectIcon.setImageResource(R.drawable.shoucang_kong);
            isCollected = false;
        }
    }

    @Override
    public void shoucangError() {
        dismissDialog();
    }

    /**
     * 点赞、收藏点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_zan:
                // The dialog is closed by the matching success or error callback.
                showLoadingDialog();
                // Sends the current liked state with the article id; since the screen shows one
                // item, the position is fixed at 0.
                likePresenter.toggleZan(MyApplication.getInstance().getToken(),
                        "2", informationId, isLiked, 0);
                break;
            case R.id.layout_shoucang:
                showLoadingDialog();
                // Sends the current collected state with the article id and a fixed position of 0;
                // shoucangSuccess then flips the state.
                collectPresenter.toggleCollect(MyApplication.getInstance().getToken(),
                        "1", informationId, isCollected, 0);
                break;
        }
    }
}
