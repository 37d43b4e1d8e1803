/*
 * Shows one question, with its original answer in a list header and its supplementary answers as
 * list rows, and lets the teacher play, buy or add a supplementary voice answer. initView reads
 * the question id and the source flag from the intent and builds the list, the header and the
 * adapter. initPresenter then requests the details, and getDetailSuccess fills the header from
 * questionDetails and refills the rows. A play tap either reports a listen to SeeAnswerPresenter
 * and plays the voice, or starts a payment whose success reloads the question. The supplement
 * button runs through checks, a reason dialog, permissions, recording and an upload before it
 * opens ReplenishActivity, and an OK result from that screen also reloads.
 */
package com.lannovia.recordinterest_teacher.ui.find.selected;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.base.RecorderActivity;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.AnswerBean;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;
import com.lannovia.recordinterest_teacher.presenter.QuestionInfoPresenter;
import com.lannovia.recordinterest_teacher.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.ReplenishActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetailActivity extends RecorderActivity implements View.OnClickListener, PayActivity.PayStatusListener, DetailCallback<QuestionDetails>, SeeAnswerCallback {

    private XRecyclerView answerList;
    private AnswerAdapter answerAdapter;
    private TextView supplementButton;
    private View headerView;

    private ImageView headerImage;
    private TextView username;
    private TextView price;
    private TextView time;
    private TextView questionTag;
    private TextView questionContent;
    private RecyclerView questionImageList;

    private TextView tagText;
    private ImageView answerHeader;
    private TextView answerUsername;
    private TextView answerUserDesc;
    private TextView answerListenerCount;
    private TextView answerContent;
    private XLHRatingBar answerRatingBar;
    private RecyclerView answerImageList;

    private AutoRelativeLayout playerLayout;
    private TextView answerBtnText;
    private AutoLinearLayout scoreLayout;
    private TextView answerSeconds;

    /**
     * Backs answerAdapter. It is refilled in place on each load so that the adapter keeps the same
     * list object.
     */
    private List<AnswerBean> childAnswers = new ArrayList<>();
    /**
     * Backs answerImageAdapter in the header. It is cleared and refilled on each load.
     */
    private List<String> answerPics = new ArrayList<>();
    /**
     * Backs questionImageAdapter in the header. It is refilled the same way as answerPics.
     */
    private List<String> questionPics = new ArrayList<>();

    private ImageAdapter answerImageAdapter;
    private ImageAdapter questionImageAdapter;
    private AutoRelativeLayout rootLayout;

    private boolean isFromFind;//是否从发现页跳转进入
    /**
     * Comes from the "qid" extra. It is sent with every load and passed as "pid" to
     * ReplenishActivity.
     */
    private String questionId;

    private QuestionInfoPresenter detailPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_selected_detail;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new QuestionInfoPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
        // The loading dialog stays up until getDetailSuccess or getDetailError dismisses it.
        showLoadingDialog();
        loadQuestion();
    }

    /**
     * Depends on isFromFind and questionId, which initView reads from the intent. Entries from the
     * find page use the find request and all others use the plain one. The method also runs after
     * a payment and after a successful supplement to refresh the screen.
     */
    private void loadQuestion() {
        if (isFromFind) {
            detailPresenter.getFindQuestionInfo(MyApplication.getInstance().getToken(), questionId);
        } else {
            detailPresenter.getQuestionInfo(MyApplication.getInstance().getToken(), questionId);
        }
    }

    @Override
    public void initView() {
        super.showTitleView("详情");
        // A missing extra defaults to false, which selects the plain request.
        isFromFind = getIntent().getBooleanExtra("IsFromFind", false);
        setTitleRightResource(R.drawable.fenxiang_black);
        this.setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the details have loaded and supplied the share info.
                if (questionDetails != null) {
                    ShareInfo shareInfo = questionDetails.getShare();
                    new ShareUtil(QuestionDetailActivity.this, shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic()).showShareBoard(false);
                }
            }
        });
        questionId = getIntent().getStringExtra("qid");
        rootLayout = findViewById(R.id.relative_layout);
        // The content stays hidden until the first successful load fills the header.
        rootLayout.setVisibility(View.GONE);
        answerList = findViewById(R.id.xrecyclerview_base);
        answerList.setLayoutManager(new LinearLayoutManager(QuestionDetailActivity.this));
        // Pull-to-refresh is turned off. Reloads happen only through loadQuestion.
        answerList.setPullRefreshEnabled(false);
        supplementButton = findViewById(R.id.btn_supplement);
        supplementButton.setOnClickListener(this);


        // The adapter holds childAnswers itself, so a later clear and addAll followed by
        // notifyDataSetChanged updates the rows without a new adapter.
        answerAdapter = new AnswerAdapter(childAnswers);
        answerList.setAdapter(answerAdapter);
        headerView = View.inflate(this, R.layout.header_question_detail, null);
        initHeaderViews();
        // The header's views are bound in initHeaderViews before the header is added to the list.
        answerList.addHeaderView(headerView);
        answerAdapter.setonPlayClickListener(new AnswerAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(final int position) {
                if (questionDetails != null) {
                    // position indexes getChildAnswer(), whose items are the same objects that
                    // childAnswers holds by reference. A bought answer plays, and when mustpostsee
                    // is "1" a listen is reported first with this position. An answer that is not
                    // bought starts a payment instead.
                    if ("1".equals(questionDetails.getChildAnswer().get(position).getIsbuy())) {
                        if ("1".equals(questionDetails.getChildAnswer().get(position).getMustpostsee())) {
                            seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(), questionDetails.getChildAnswer().get(position).getId(), position);
                        }
                        setVideoViewMargin(150);
                        // The duration text is set on VideoActivity before playSound starts the
                        // player.
                        VideoActivity.currentDuration = DateUtil.secondToMinite(questionDetails.getChildAnswer().get(position).getSecond());
                        playSound(questionDetails.getChildAnswer().get(position).getVoice(), questionDetails.getChildAnswer().get(position).getTeachername(), questionDetails.getChildAnswer().get(position).getTeacherheader());
                    } else {//支付
                        // The listener is registered before payAnswer so that paySuccess can
                        // reload the question.
                        setPayStatusListener(QuestionDetailActivity.this);
                        payAnswer(questionDetails.getChildAnswer().get(position).getId());
                    }
                }
            }
        });
    }

    /**
     * Binds the header's views and sets up two three-column image grids. Their adapters keep
     * questionPics and answerPics, so getDetailSuccess only has to refill those lists.
     */
    private void initHeaderViews() {
        headerImage = headerView.findViewById(R.id.img_header);
        username = headerView.findViewById(R.id.tv_username);
        price = headerView.findViewById(R.id.tv_price);
        time = headerView.findViewById(R.id.tv_time);
        questionTag = headerView.findViewById(R.id.question_tag1);
        questionContent = headerView.findViewById(R.id.tv_question_content);
        tagText = headerView.findViewById(R.id.tv_tag);
        answerHeader = headerView.findViewById(R.id.answer_header);
        answerUsername = headerView.findViewById(R.id.answer_username);
        answerUserDesc = headerView.findViewById(R.id.answer_userdesc);
        answerListenerCount = headerView.findViewById(R.id.answer_listener_count);
        answerContent = headerView.findViewById(R.id.answer_content);
        answerRatingBar = headerView.findViewById(R.id.answer_ratingbar);
        questionImageList = headerView.findViewById(R.id.recycler_question_img);
        questionImageList.addItemDecoration(mSpacesItemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        questionImageList.setLayoutManager(gridLayoutManager);
        questionImageAdapter = new ImageAdapter(questionPics, true);
        questionImageList.setAdapter(questionImageAdapter);

        answerImageList = headerView.findViewById(R.id.recycler_img);

        answerImageList.addItemDecoration(mSpacesItemDecoration);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 3);
        answerImageList.setLayoutManager(gridLayoutManager1);

        answerImageAdapter = new ImageAdapter(answerPics, true);
        answerImageList.setAdapter(answerImageAdapter);

        playerLayout = headerView.findViewById(R.id.layout_player);
        // Taps on the header's player area go to the layout_player case in onClick.
        playerLayout.setOnClickListener(this);
        answerBtnText = headerView.findViewById(R.id.answer_btn_text);
        scoreLayout = headerView.findViewById(R.id.score_layout);
        answerSeconds = headerView.findViewById(R.id.answer_seconds);

    }

    /**
     * Holds the latest loaded details and stays null until the first success. Every click handler
     * checks it before use.
     */
    private QuestionDetails questionDetails;

    @Override
    public void getDetailSuccess(QuestionDetails info) {
        // Dismisses the dialog that was shown before the request.
        dismissDialog();
        this.questionDetails = info;
        rootLayout.setVisibility(View.VISIBLE);
        ImageManager.loadUrlHead(headerImage, info.getUheader());
        username.setText(info.getUnickname());
        questionTag.setText(info.getQname());
        time.setText(info.getCreated());
        questionContent.setText(info.getInfo());
        price.setText("¥" + info.getPrice());
        // Uses the same tag rule as the rows: "1" gives red 签约, anything else gives blue 认证.
        if ("1".equals(info.getAnswer().getTcontract())) {
            tagText.setText("签约");
            tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            tagText.setText("认证");
            tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        ImageManager.loadUrlHead(answerHeader, info.getAnswer().getTeacherheader());
        // Parts with no data are hidden: empty answer text, an empty or "0" star, a missing voice
        // and empty picture lists.
        if (TextUtils.isEmpty(info.getAnswer().getInfo())) {
            answerContent.setVisibility(View.GONE);
        }
        answerContent.setText(info.getAnswer().getInfo());
        answerUsername.setText(info.getAnswer().getTeachername());
        answerUserDesc.setText(info.getAnswer().getTposition());

        // A star of "3" selects three stars. Any non-empty value other than "0" has to parse as an
        // integer.
        if ((!TextUtils.isEmpty(info.getAnswer().getStar())) && (!"0".equals(info.getAnswer().getStar()))) {
            Integer star = Integer.valueOf(info.getAnswer().getStar());
            answerRatingBar.setCountSelected(star);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info.getAnswer().getVoice())) {
            playerLayout.setVisibility(View.GONE);
        }
        Log.d("+++", "---->" + info.getAnswer().getVoice());
        // The purchase flag is set on the existing adapter before the picture list is refreshed,
        // so notifyDataSetChanged draws the images with it.
        if ("1".equals(info.getAnswer().getIsbuy())) {

            answerImageAdapter.setPurchased(true);

        } else {
            answerImageAdapter.setPurchased(false);
        }

        // Clearing first stops a reload from appending to the old pictures. addAll requires
        // getPics() to be non-null.
        answerPics.clear();
        answerPics.addAll(info.getAnswer().getPics());
        if (answerPics.size() > 0) {
            answerImageAdapter.notifyDataSetChanged();
        } else {
            answerImageList.setVisibility(View.GONE);
        }

        questionPics.clear();
        questionPics.addAll(info.getPics());
        if (questionPics.size() > 0) {
            questionImageAdapter.notifyDataSetChanged();
        } else {
            questionImageList.setVisibility(View.GONE);
        }

        if ("1".equals(info.getAnswer().getIsbuy())) {
            answerBtnText.setText("点击播放");
        } else {
            answerBtnText.setText(info.getAnswer().getPrice());
        }

        answerListenerCount.setText(info.getAnswer().getShowtimes());
        answerSeconds.setText(DateUtil.secondToMinite(info.getAnswer().getSecond()));
        // Rows are replaced the same way, and notifyDataSetChanged makes the adapter rebind them.
        childAnswers.clear();
        childAnswers.addAll(info.getChildAnswer());
        answerAdapter.notifyDataSetChanged();

    }

    @Override
    public void getDetailError() {
        // On a failed load the screen closes rather than stay hidden.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_supplement:
                // Taps are ignored until the details have loaded.
                if (questionDetails == null) {
                    return;
                }
                // Only a mystatus of "0" is refused here; any other value, null included, goes on
                // to the next check.
                if ("0".equals(questionDetails.getMystatus())) {//如果不是认证老师
                    ToastUtil.show("请申请成为认证导师，即可补充回答");
                    return;
                }
                // Any cananswer other than "1" stops the flow with an explanatory dialog whose
                // confirm does nothing.
                if (!"1".equals(questionDetails.getCananswer())) {//是否能回答
                    DialogUtils.showIKnowDialog(mContext, R.drawable.tanhao, "必须收听原回答和所有补充回答后，才可以补充回答", "", "我知道了", mContext.getResources().getColor(R.color.color_main_e36b61), false, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                    return;
                }
                // The steps run in order: reason dialog, audio and storage permissions, recorder,
                // upload, then ReplenishActivity. Cancelling the dialog or denying a permission
                // ends the flow.
                DialogUtils.showAddReasonDialog(mContext, new DialogUtils.CommentListener() {
                    @Override
                    public void onSubmit(final String comment) {
                        XPermissionUtils.requestPermissions(QuestionDetailActivity.this, 16, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showRecorderDialog("下一步", "语音回答时长不能少于60秒，且不能多于30分钟", new RecordFinishCallback() {
                                    @Override
                                    public void onRecordFinish(String path, final long len) {
                                        // Kept in a field because the upload callback later writes
                                        // it as the "second" extra. A length of zero stops the
                                        // flow before any upload.
                                        recordSeconds = len;
                                        if (len == 0) {
                                            ToastUtil.show("语音不能为空");
                                            return;
                                        } else {
                                            final List<String> listPath = new ArrayList<>();
                                            listPath.add(path);
                                            showLoadingDialog();
                                            // Only the one recorded file is uploaded, with the
                                            // .mp3 suffix, so picList.get(0) below is the result
                                            // for that path.
                                            OSSUtil ossUtil = new OSSUtil(listPath, ".mp3");
                                            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                                                @Override
                                                public void onUploadComplete(final List<String> picList) {
                                                    dismissDialog();
                                                    // The intent is built and started through
                                                    // runOnUiThread, so it runs on the main thread
                                                    // whatever thread delivers the callback.
                                                    QuestionDetailActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(QuestionDetailActivity.this, ReplenishActivity.class);
                                                            intent.putExtra("pid", questionId);
                                                            intent.putExtra("voice", picList.get(0));
                                                            intent.putExtra("second", "" + recordSeconds);
                                                            intent.putExtra("isBuchong", true);
                                                            intent.putExtra("addreason", comment);// 补充理由
                                                            // The result comes back to onActivityResult under
                                                            // replenishRequestCode.
                                                            startActivityForResult(intent, replenishRequestCode);
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onUploadError() {
                                                    // A failed upload only closes the loading dialog,
                                                    // and the user has to start the supplement again.
                                                    dismissDialog();
                                                }

                                            });
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                Toast.makeText(QuestionDetailActivity.this, "录音权限获取失败", Toast.LENGTH_SHORT).show();
                                // When the denial is permanent, a dialog sends the user to the
                                // permission manager.
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(QuestionDetailActivity.this, "录音");
                                }
                            }
                        });
                    }

                    //取消提交补充理由
                    @Override
                    public void onCancel() {
                    }
                });

                break;
            case R.id.layout_player:
                if (questionDetails != null) {
                    // Follows the same flow as a row tap, with -1 as the position so that
                    // reqSeeAnswerSuccess updates the header count.
                    if ("1".equals(questionDetails.getAnswer().getIsbuy())) {
                        if ("1".equals(questionDetails.getAnswer().getMustpostsee())) {
                            seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(), questionDetails.getAnswer().getId(), -1);
                        }
                        setVideoViewMargin(150);
                        VideoActivity.currentDuration = DateUtil.secondToMinite(questionDetails.getAnswer().getSecond());
                        playSound(questionDetails.getAnswer().getVoice(), questionDetails.getAnswer().getTeachername(), questionDetails.getAnswer().getTeacherheader());
                    } else {//支付
                        setPayStatusListener(this);
                        // The answer id is paid for; the result arrives in paySuccess or payError.
                        payAnswer(questionDetails.getAnswer().getId());
                    }
                }
                break;
        }
    }

    @Override
    public void paySuccess() {
        // Reloads so that isbuy and the play label reflect the purchase.
        showLoadingDialog();
        loadQuestion();
    }

    @Override
    public void payError() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // -1 marks the original answer; any other value indexes getChildAnswer(). For example, a
        // showtimes of "12" is displayed as 13. The value has to parse as an integer.
        if (-1 == position) {
            // 原回答收听次数加1
            Integer currentI = Integer.valueOf(questionDetails.getAnswer().getShowtimes());
            answerListenerCount.setText(String.valueOf(++currentI));
        } else {
            // The bean is the same object that childAnswers holds, so updating it and notifying
            // the adapter redraws that row's count.
            AnswerBean selectedBean = questionDetails.getChildAnswer().get(position);
            Integer currentI = Integer.valueOf(selectedBean.getShowtimes());
            selectedBean.setShowtimes(String.valueOf(++currentI));
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reqSeeAnswerError() {

    }

    /**
     * Length of the last recording as reported by the recorder callback.
     */
    private long recordSeconds;

    /**
     * Tags the ReplenishActivity request so that only its result leads to a reload.
     */
    private final int replenishRequestCode = 34;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1代表ReplenishActivity返回的resultcode
        if (resultCode != -1) {
            // -1 is the value of Activity.RESULT_OK, so any other code, such as a cancel, leaves
            // the screen unchanged.
            return;
        }

        // Fetches the details again so the newly added supplement shows up in the list.
        if (requestCode == replenishRequestCode) {// 我要补充回答 进行刷新
            loadQuestion();
        }


    }
}
