/*
 * Shows a question and its single answer for the qid in the intent, using
 * QuestionDetailsPresenter. initView reads the qid and sets up the views, including an image grid
 * backed by imageList. initPresenter then sends the request. getDetailSuccess fills the question
 * and answer fields, refills imageList in place and sets the adapter's purchased flag from isbuy.
 * getDetailError closes the screen. The share button in the title works only after details have
 * loaded.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionDetailsPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity2 extends VideoActivity implements View.OnClickListener,
        DetailCallback<QuestionDetails> {

    private ImageView headerImage, answerHeader;
    private TextView nameText, priceText, createdText, tagText, contentText, answerNameText,
            answerDescText, listenerCountText, answerContentText, answerBtnText, answerSecondsText;
    private XLHRatingBar answerRatingBar;
    private RecyclerView imageRecycler;
    private ImageAdapter imageAdapter;
    private AutoRelativeLayout playLayout;
    private QuestionDetailsPresenter detailPresenter;
    /**
     * Set in initView and read by initPresenter, so initView has to run first or the request
     * carries null.
     */
    private String questionId;
    private AutoLinearLayout scoreLayout;
    /**
     * The same list was given to imageAdapter in initView; getDetailSuccess clears and refills it
     * and then notifies the adapter.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Null until the first success; the share handler does nothing while it is null.
     */
    private QuestionDetails detail;

    @Override
    public void initPresenter() {
        detailPresenter = new QuestionDetailsPresenter(this);
        showLoadingDialog();
        // The loading dialog opened here is closed in getDetailSuccess or getDetailError.
        detailPresenter.loadQuestionDetails(MyApplication.getInstance().getToken(), questionId);
    }


    @Override
    public void initView() {
        questionId = getIntent().getStringExtra("qid");
        showTitleView("详情");
        setTitleRightResource(R.drawable.fenxiang_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != detail) {
                    ShareInfo shareInfo = detail.getShare();
                    ShareUtil shareUtil = new ShareUtil(QuestionDetailActivity2.this, shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                    shareUtil.showShareBoard(false);
                }
            }
        });
        headerImage = findViewById(R.id.img_header);
        nameText = findViewById(R.id.tv_username);
        priceText = findViewById(R.id.tv_price);
        createdText = findViewById(R.id.tv_time);
        tagText = findViewById(R.id.question_tag1);
        contentText = findViewById(R.id.tv_question_content);

        answerHeader = findViewById(R.id.answer_header);
        answerNameText = findViewById(R.id.answer_username);
        answerDescText = findViewById(R.id.answer_userdesc);
        listenerCountText = findViewById(R.id.answer_listener_count);
        answerContentText = findViewById(R.id.answer_content);
        answerRatingBar = findViewById(R.id.answer_ratingbar);
        imageRecycler = findViewById(R.id.recycler_img);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        imageRecycler.setLayoutManager(layoutManager);
        // Starts as purchased; getDetailSuccess sets the real value from isbuy before notifying.
        imageAdapter = new ImageAdapter(imageList, true);
        imageRecycler.setAdapter(imageAdapter);
        playLayout = findViewById(R.id.layout_player);
        playLayout.setOnClickListener(this);
        answerBtnText = findViewById(R.id.answer_btn_text);
        scoreLayout = findViewById(R.id.score_layout);
        answerSecondsText = findViewById(R.id.answer_seconds);
    }


    @Override
    public void getDetailSuccess(QuestionDetails details) {
        dismissDialog();
        this.detail = details;
        ImageManager.loadUrlHead(headerImage, details.getUheader());
        nameText.setText(details.getUnickname());
        tagText.setText(details.getQname());
        createdText.setText(details.getCreated());
        contentText.setText(details.getInfo());
        priceText.setText("¥" + details.getPrice());

        ImageManager.loadUrlHead(answerHeader, details.getAnswer().getTeacherheader());
        answerContentText.setText(details.getAnswer().getInfo());
        answerNameText.setText(details.getAnswer().getTeachername());
        answerDescText.setText(details.getAnswer().getTercherinfo());

        // The rating is set only for a non-empty star other than "0": "4" gives four selected
        // stars. Otherwise scoreLayout is hidden. A non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(details.getAnswer().getStar()) && !"0".equals(details.getAnswer().getStar())) {
            Integer star = Integer.valueOf(details.getAnswer().getStar());
            answerRatingBar.setCountSelected(star);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
        // Once hidden, the player is never made visible again in this class, even if a later load
        // has a voice.
        if (TextUtils.isEmpty(details.getAnswer().getVoice())) {
            playLayout.setVisibility(View.GONE);
        }
        // Cleared first so a reload replaces the images instead of adding duplicates.
        imageList.clear();
        imageList.addAll(details.getAnswer().getPics());
        // Only an isbuy of "1" marks the images as purchased; any other value, or a missing
        // answer, marks them as not purchased.
        if (null != details && null != details.getAnswer() && "1".equals(details.getAnswer().getIsbuy())) {
            imageAdapter.setPurchased(true);
        }else {
            imageAdapter.setPurchased(false);
        }
        imageAdapter.notifyDataSetChanged();
        // The play-button text shows the answer's price string.
        answerBtnText.setText(details.getAnswer().getPrice());
        listenerCountText.setText(details.getAnswer().getShowtimes());
        // The answer length in seconds is formatted by DateUtil.secondToMinite.
        answerSecondsText.setText(DateUtil.secondToMinite(details.getAnswer().getSecond()));
    }


    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load leaves nothing to show, so the screen is closed after the dialog is
        // dismissed.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_question2;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initPresenter, so the presenter is released from
        // this view when the screen is destroyed.
        detailPresenter.detachView(this);
    }
}
