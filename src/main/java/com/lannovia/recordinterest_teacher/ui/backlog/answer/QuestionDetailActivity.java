/*
 * Shows one question in full for the qid in the intent, along with its main answer and its
 * follow-up answers. loadDetail asks QuestionDetailPresenter for the data, and getDetailSuccess
 * stores the result in detail and fills every view from it. Each pass refills the follow-up list
 * in answers. The main answer plays from the player background. A follow-up plays if it is bought
 * and otherwise starts a payment; paySuccess then reloads the whole detail. Playing a bought
 * follow-up flagged mustpostsee also sends a SeeAnswerPresenter request, and reqSeeAnswerSuccess
 * then raises that row's showtimes count.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.base.RecorderActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionDetailPresenter;
import com.lannovia.recordinterest_teacher.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.AnswerBean;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetail;
import com.lannovia.recordinterest_teacher.ui.find.selected.AnswerAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends RecorderActivity implements
        PayActivity.PayStatusListener, DetailCallback<QuestionDetail>, SeeAnswerCallback {

    private ImageView headerImage;
    private TextView nameText, typeText, urgentText, priceText, createdText, infoText, showTimesText,
            orderNumberText, teacherText, urgentLabelText, questionTypeText, orderPriceText,
            modeText, createTimeText, qnameText, shareText, infoTwoText;
    private XLHRatingBar ratingBar;
    private XLHRatingBar scoreRatingBar;
    private RecyclerView imageRecycler, imageRecycler2;
    private RecyclerView supplyRecycler;
    private AnswerAdapter supplyAdapter;
    private QuestionDetailPresenter detailPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;
    /**
     * Overwritten in initPresenter by the "qid" extra, which is null if the intent lacks it.
     */
    private String questionId = "";
    private TextView evaluateText, privateText, answerBtnText, answerSecondsText;
    private AutoLinearLayout evaluateLayout, scoreLayout, allLayout;
    private AutoRelativeLayout playLayout, playBgLayout;
    /**
     * Null until the first successful load; the share and follow-up play handlers check for null
     * before using it.
     */
    private QuestionDetail detail;
    /**
     * Backs supplyAdapter and is cleared and refilled from getChildAnswer on every successful
     * load, so positions match detail.getChildAnswer().
     */
    private List<AnswerBean> answers = new ArrayList<>();


    @Override
    public void initPresenter() {
        questionId = getIntent().getStringExtra("qid");
        detailPresenter = new QuestionDetailPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
        // Closed by dismissDialog in getDetailSuccess or getDetailError.
        showLoadingDialog();
        loadDetail();
    }


    private void loadDetail() {
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), questionId);
    }


    @Override
    public void initView() {
        showTitleView("问题详情");
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        typeText = findViewById(R.id.questiontype);
        urgentText = findViewById(R.id.urgent);
        priceText = findViewById(R.id.tv_price);
        createdText = findViewById(R.id.tv_created);
        infoText = findViewById(R.id.tv_info);
        orderNumberText = findViewById(R.id.ordernumber);
        teacherText = findViewById(R.id.tv_teacher);
        urgentLabelText = findViewById(R.id.tv_urgent);
        questionTypeText = findViewById(R.id.tv_questtype);
        orderPriceText = findViewById(R.id.tv_orderprice);
        modeText = findViewById(R.id.tv_mode);
        createTimeText = findViewById(R.id.tv_createtime);
        qnameText = findViewById(R.id.qname);
        ratingBar = findViewById(R.id.rating);
        playLayout = findViewById(R.id.relative_play);
        infoTwoText = findViewById(R.id.tv_infotwo);
        imageRecycler = findViewById(R.id.recycler_img);//问题图片
        imageRecycler.addItemDecoration(mSpacesItemDecoration);
        answerBtnText = findViewById(R.id.answer_btn_text);
        answerSecondsText = findViewById(R.id.answer_seconds);
        imageRecycler2 = findViewById(R.id.recyc_img);//答案图片
        imageRecycler2.addItemDecoration(mSpacesItemDecoration);
        showTimesText = findViewById(R.id.tv_showtimes);
        evaluateText = findViewById(R.id.tv_pingjia);
        evaluateLayout = findViewById(R.id.linear_pingjia);
        scoreRatingBar = findViewById(R.id.ratingBar);
        privateText = findViewById(R.id.simi);
        scoreLayout = findViewById(R.id.scoreLayout);
        allLayout = findViewById(R.id.linear_all);
        // Kept hidden until getDetailSuccess makes it visible, so unfilled views are not shown
        // while loading.
        allLayout.setVisibility(View.GONE);
        playBgLayout = findViewById(R.id.layout_bg_player);
        playBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoViewMargin(150);
                // The answer's seconds are formatted by DateUtil and stored in the static
                // currentDuration before playSound gets the voice, teacher name and header.
                VideoActivity.currentDuration = DateUtil.secondToMinite(detail.getAnswer().getSecond());
                playSound(detail.getAnswer().getVoice(), detail.getTeachername(), detail.getTeacherheader());
            }
        });

        imageRecycler2.setFocusable(false);
        imageRecycler2.setLayoutManager(new GridLayoutManager(QuestionDetailActivity.this, 3));
        imageRecycler.setFocusable(false);
        imageRecycler.setLayoutManager(new GridLayoutManager(QuestionDetailActivity.this, 3));
        shareText = findViewById(R.id.tv_share);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != detail) {
                    ShareInfo shareInfo = detail.getShare();
                    // Every share field comes from the server's ShareInfo for this question.
                    ShareUtil shareUtil = new ShareUtil(QuestionDetailActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                    shareUtil.showShareBoard(false);
                }
            }
        });
        supplyRecycler = findViewById(R.id.recyc_supply);
        supplyRecycler.setLayoutManager(new LinearLayoutManager(QuestionDetailActivity.this));
        supplyAdapter = new AnswerAdapter(answers);
        supplyRecycler.setAdapter(supplyAdapter);
        supplyAdapter.setonPlayClickListener(new AnswerAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                if (null != detail) {
                    // Reads the bean from detail.getChildAnswer() by adapter position; this works
                    // because answers holds the same beans in the same order.
                    if ("1".equals(detail.getChildAnswer().get(position).getIsbuy())) {
                        // The see-answer request carries position, which comes back as pos in
                        // reqSeeAnswerSuccess. Playback starts at once without waiting for that
                        // reply.
                        if ("1".equals(detail.getChildAnswer().get(position).getMustpostsee())) {
                            seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(), detail.getChildAnswer().get(position).getId(), position);
                        }
                        setVideoViewMargin(150);
                        VideoActivity.currentDuration = DateUtil.secondToMinite(detail.getChildAnswer().get(position).getSecond());
                        playSound(detail.getChildAnswer().get(position).getVoice(),
                                detail.getChildAnswer().get(position).getTeachername(),
                                detail.getChildAnswer().get(position).getTeacherheader());
                    } else {
                        setPayStatusListener(QuestionDetailActivity.this);
                        // Pays for this follow-up by its id; on success paySuccess reloads the
                        // detail, so a fresh isbuy value is read.
                        payAnswer(detail.getChildAnswer().get(position).getId());
                    }
                }
            }
        });
    }


    @Override
    public void getDetailSuccess(QuestionDetail detail) {
        // Stored first so the click handlers set up in initView can use it.
        this.detail = detail;
        allLayout.setVisibility(View.VISIBLE);
        dismissDialog();
        ImageManager.loadUrlHead(headerImage, detail.getUheader());
        nameText.setText(detail.getUnickname());
        priceText.setText(detail.getPrice());
        orderNumberText.setText(detail.getOrdernumber());
        teacherText.setText(detail.getTeachername());
        // The same price shown at 331 is shown here with a currency sign in front.
        orderPriceText.setText("¥" + detail.getPrice());
        createTimeText.setText(detail.getOrdertimes());

        if (null != detail.getPics() && detail.getPics().size() >= 0) {
            ImageAdapter adapter = new ImageAdapter(detail.getPics(), true);
            imageRecycler.setAdapter(adapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
        // Any questiontype other than "1", null included, shows privateText and hides typeText;
        // "1" does the reverse.
        if (!"1".equals(detail.getQuestiontype())) {
            typeText.setVisibility(View.GONE);
            privateText.setVisibility(View.VISIBLE);
            questionTypeText.setText("不公开");
        } else {
            privateText.setVisibility(View.GONE);
            typeText.setVisibility(View.VISIBLE);
            questionTypeText.setText("公开");
        }
        // urgentText shows only when urgent equals "1", and urgentLabelText is set to match.
        if (!"1".equals(detail.getUrgent())) {
            urgentText.setVisibility(View.GONE);
            urgentLabelText.setText("否");
        } else {
            urgentText.setVisibility(View.VISIBLE);
            urgentLabelText.setText("是");
        }

        // When qname is empty, qnameText keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(detail.getQname())) {
            qnameText.setVisibility(View.VISIBLE);
            qnameText.setText(detail.getQname());
        }
        createdText.setText(detail.getCreated());
        infoText.setText(detail.getInfo());
        AnswerBean answer = detail.getAnswer();
        // A star of "0" hides the score row. Any other value is parsed with Integer.parseInt, so a
        // non-numeric star throws NumberFormatException.
        if ("0".equals(answer.getStar())) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            ratingBar.setCountSelected(Integer.parseInt(answer.getStar()));
        }
        // Joins the listener count and the listening income into one text: users "12" and price
        // "3" give 12 followed by 3 inside the fixed wording.
        showTimesText.setText(answer.getUsers() + "人听过，旁听收益" + answer.getPrice() + "元");
        // An empty voice hides the player. Otherwise the play label and the length formatted from
        // the answer's seconds are shown.
        if (TextUtils.isEmpty(answer.getVoice())) {
            playLayout.setVisibility(View.GONE);
        } else {
            answerBtnText.setText("点击播放");
            answerSecondsText.setText(DateUtil.secondToMinite(answer.getSecond()));
        }
        infoTwoText.setText(answer.getInfo());

        if (null != answer && null != answer.getPics() && answer.getPics().size() >= 0) {
            ImageAdapter adapter = null;
            // The second ImageAdapter argument follows isbuy: true only for "1".
            if ("1".equals(answer.getIsbuy())) {
                adapter = new ImageAdapter(answer.getPics(), true);
            } else {
                adapter = new ImageAdapter(answer.getPics(), false);
            }
            imageRecycler2.setAdapter(adapter);
        } else {
            imageRecycler2.setVisibility(View.GONE);
        }
        // With star "0" the evaluation row is hidden even though its waiting text is still set.
        // Otherwise the text names the student and scoreRatingBar shows the parsed star count.
        if ("0".equals(answer.getStar())) {
            evaluateLayout.setVisibility(View.GONE);
            evaluateText.setText("等待 " + detail.getUnickname() + " 对您的回答进行评价");
        } else {
            evaluateText.setText("学生 " + detail.getUnickname() + " 已对您的回答做出了评价");
            scoreRatingBar.setCountSelected(Integer.parseInt(answer.getStar()));
        }
        // the detail is reloaded after a payment, so drop the previous list first
        answers.clear();
        if (detail.getChildAnswer().size() > 0) {
            answers.addAll(detail.getChildAnswer());
        }
        // Notified even when nothing was added, so a reload that returns fewer follow-ups removes
        // the extra rows.
        supplyAdapter.notifyDataSetChanged();
    }


    @Override
    public void getDetailError() {
        dismissDialog();
    }


    @Override
    public void reqSeeAnswerSuccess(int pos) {
        // pos is the position sent with the request at 307. The bean is also held in answers, so
        // changing it here shows up in the adapter.
        AnswerBean bean = detail.getChildAnswer().get(pos);
        // Parses showtimes, adds one and stores it back as text: "5" becomes "6". A non-numeric
        // value throws NumberFormatException.
        bean.setShowtimes(String.valueOf(Integer.valueOf(Integer.valueOf(bean.getShowtimes()) + 1)));
        supplyAdapter.notifyDataSetChanged();
    }


    @Override
    public void reqSeeAnswerError() {
    }


    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_questiondetail;
    }

    @Override
    public void paySuccess() {
        // Reloads the full detail so the bought follow-up's isbuy and the list are fetched again;
        // getDetailSuccess clears answers before refilling it.
        showLoadingDialog();
        loadDetail();
    }

    @Override
    public void payError() {

    }
}
