/*
 * Shows one question by pid and takes the teacher through answering it. `QuestionInfoPresenter`
 * loads the details, and `getDetailSuccess` fills the views and starts a countdown from the
 * server's remaining seconds. If no answer time has been chosen, the time picker sends
 * `chooseAnswerTime`, and its success in `reqSuccess` restarts the countdown toward the chosen
 * time and shows the answer button. Answering needs audio and storage permissions. The recording
 * is then uploaded through `OSSUtil` as .mp3, and `ReplenishActivity` is started for a result. A
 * successful result carries JSON whose share fields feed the share board.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.RecorderActivity;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionDetails;
import com.lannovia.recordinterest_teacher.presenter.OrderPresenter;
import com.lannovia.recordinterest_teacher.presenter.QuestionInfoPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.CountDownUtil;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil2;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.TimePickerDialog;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.data.TimeMode;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.listener.OnTimeSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情
 */
public class AnswerActivity extends RecorderActivity implements DetailCallback<QuestionDetails>, RequestCallback {
    /**
     * This request code is the one `startActivityForResult` uses for `ReplenishActivity`;
     * `onActivityResult` matches it with the literal 34.
     */
    private final int requestCode = 34;

    /**
     * `pid` starts empty, is set from the launching Intent in `initView`, and is replaced by the
     * server's id in `getDetailSuccess`. Later requests and the share use the server's value.
     */
    private String pid = "";
    private QuestionDetails details;

    private ImageView headerImage;
    private TextView nameText;
    private TextView questionTypeText;
    private TextView urgentText;
    private TextView priceText;
    private TextView createdText;
    private TextView infoText;
    private TextView similarText;
    private RecyclerView imageRecycler;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView questTypeText;
    private TextView questionName;
    private TextView urgentValueText;
    private TextView appointText;
    private TextView countdownText;
    private TextView chooseTimeButton;
    private TextView answerButton;
    private TextView tipText;
    private CountDownUtil countDown;

    /**
     * Stored in a field so the upload callback, which runs later, can put the length in the Intent
     * as a string.
     */
    private long recordSeconds;
    private TimePickerDialog timePicker;
    private long urgentDuration;
    /**
     * `selectedTime` is the picked time in epoch milliseconds; `reqSuccess` subtracts the current
     * time from it to size the new countdown.
     */
    private long selectedTime = 0;
    private String selectedTimeText;
    private QuestionInfoPresenter detailPresenter;
    private OrderPresenter orderPresenter;

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_answer;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new QuestionInfoPresenter(this);
        orderPresenter = new OrderPresenter(this);
        showLoadingDialog();
        detailPresenter.loadQuestionInfo(MyApplication.getInstance().getToken(), pid);

    }

    @Override
    public void initView() {
        showTitleView("问答详情");
        pid = getIntent().getStringExtra("pid");
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        questionTypeText = findViewById(R.id.questiontype);
        urgentText = findViewById(R.id.urgent);
        priceText = findViewById(R.id.tv_price);
        createdText = findViewById(R.id.tv_created);
        infoText = findViewById(R.id.tv_info);
        orderNumberText = findViewById(R.id.ordernumber);
        orderTimeText = findViewById(R.id.ordertimes);
        questTypeText = findViewById(R.id.tv_questtype);
        questionName = findViewById(R.id.qname);
        urgentValueText = findViewById(R.id.tv_urgent);
        appointText = findViewById(R.id.tv_appoint);

        chooseTimeButton = findViewById(R.id.btn_choosetime);
        answerButton = findViewById(R.id.btn_answer);
        tipText = findViewById(R.id.tv_text);
        countdownText = findViewById(R.id.tv_time);


        similarText = findViewById(R.id.simi);
        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler.setFocusable(false);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.addItemDecoration(mSpacesItemDecoration);

        chooseTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until details have loaded. The answer window is 2 hours (7,200,000
                // ms) for urgent questions and 16 hours (57,600,000 ms) otherwise; both values fit
                // in an int before being stored as long.
                if (details == null) return;
                if ("1".equals(details.getUrgent())) {
                    urgentDuration = 2 * 60 * 60 * 1000;
                } else {
                    urgentDuration = 16 * 60 * 60 * 1000;
                }
                showTimePicker(urgentDuration);
                timePicker.show(getSupportFragmentManager(), "all");
            }
        });

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 16 is the permission request code. On denial nothing happens unless the user has
                // chosen to always deny, in which case a dialog points to the permission settings.
                XPermissionUtils.requestPermissions(mContext, 16,
                        new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showRecorderDialog("下一步", "语音回答时长不能少于60秒，且不能多于30分钟", new RecordFinishCallback() {
                                    @Override
                                    public void onRecordFinish(String file, long second) {
                                        recordSeconds = second;
                                        // A zero-second recording is rejected before any upload;
                                        // the 60-second minimum and 30-minute maximum in the
                                        // dialog text are not checked here.
                                        if (second == 0) {
                                            ToastUtil.show("语音不能为空");
                                            return;
                                        }
                                        List<String> filePath = new ArrayList<>();
                                        filePath.add(file);
                                        showLoadingDialog();
                                        OSSUtil ossUtil = new OSSUtil(filePath, ".mp3");
                                        ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                                            @Override
                                            public void onUploadComplete(final List<String> list) {
                                                dismissDialog();
                                                // The Intent is built and started inside
                                                // `runOnUiThread`, so it runs on the main thread
                                                // even if the upload callback arrives on another
                                                // thread. Only the first uploaded URL is sent,
                                                // matching the single file queued.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent i = new Intent(AnswerActivity.this, ReplenishActivity.class);
                                                        i.putExtra("pid", pid);
                                                        i.putExtra("voice", list.get(0));
                                                        i.putExtra("second", "" + recordSeconds);
                                                        startActivityForResult(i, requestCode);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onUploadError() {
                                                dismissDialog();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(AnswerActivity.this, "录音");
                                }
                            }
                        });
            }
        });
    }

    private void showTimePicker(long urgentTime) {
        // The picker is built only on the first call. Its bounds are fixed at that moment: the
        // earliest time is 30 minutes (1,800,000 ms) from then and the latest is now plus the
        // window. If the dialog is reopened an hour later, it still uses those first bounds, and
        // the `urgentTime` passed on later calls is ignored.
        if (timePicker == null) {
            timePicker = new TimePickerDialog.TimePickerBuilder()
                    .setListener(timeListener)
                    .setCyclic(false)
                    .setMinMillis(System.currentTimeMillis() + 30 * 60 * 1000)
                    .setMaxMillis(System.currentTimeMillis() + urgentTime)
                    .setCurrentMillis(System.currentTimeMillis() + 30 * 60 * 1000)
                    .setMode(TimeMode.ALL)
                    .setTitle("回答时间")
                    .setThemeColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setNormalTextColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setSelectedTextColor(ContextCompat.getColor(this, R.color.color_main_e36b61))
                    .setTextSize(12).build();
        }
    }

    private OnTimeSelectedListener timeListener = new OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(TimePickerDialog dialog, long currentTime) {
            // The raw millis are kept for `reqSuccess`, while the formatted string is what is
            // shown and sent to the server.
            selectedTime = currentTime;
            selectedTimeText = getDateToString(selectedTime);
            orderTimeText.setText(selectedTimeText);
            showLoadingDialog();
            orderPresenter.chooseAnswerTime(MyApplication.getInstance().getToken(), pid, selectedTimeText);
        }
    };

    public String getDateToString(long time) {
        return DateUtil.getDateToStringDate(time);
    }


    @Override
    public void getDetailSuccess(QuestionDetails info) {
        dismissDialog();
        details = info;
        // Replacing `pid` with the server's id keeps `chooseAnswerTime`, the recorder flow and the
        // share keyed on the loaded question.
        pid = details.getId();
        ImageManager.loadUrlHead(headerImage, details.getUheader());
        nameText.setText(details.getUnickname());
        priceText.setText(details.getPrice());
        createdText.setText(details.getCreated());
        infoText.setText(details.getInfo());

        orderNumberText.setText(details.getOrdernumber());
        orderTimeText.setText(details.getOrdertimes());
        if ("1".equals(details.getQuestiontype())) {
            similarText.setVisibility(View.GONE);
            questionTypeText.setVisibility(View.VISIBLE);
            questTypeText.setText("公开");
        } else {
            questionTypeText.setVisibility(View.GONE);
            similarText.setVisibility(View.VISIBLE);
            questTypeText.setText("不公开");
        }

        if ("1".equals(details.getUrgent())) {
            urgentText.setVisibility(View.VISIBLE);
            urgentValueText.setText("是");
        } else {
            urgentText.setVisibility(View.GONE);
            urgentValueText.setText("否");
        }

        if (!TextUtils.isEmpty(details.getTeachername())) {
            appointText.setText("是");
        }

        if (!TextUtils.isEmpty(details.getQname())) {
            questionName.setVisibility(View.VISIBLE);
            questionName.setText(details.getQname());
        }

        // Only "0" (no time chosen yet) and "1" (time chosen) change the buttons; any other value
        // leaves them as the layout defines them.
        if ("0".equals(details.getIsChooseTime())) {
            answerButton.setVisibility(View.GONE);
            chooseTimeButton.setText("选择回答时间");
            tipText.setText("请在倒计时结束前选择回答时间！");
            chooseTimeButton.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(details.getIsChooseTime())) {
                answerButton.setVisibility(View.VISIBLE);
                answerButton.setText("回答");
                chooseTimeButton.setVisibility(View.GONE);
                tipText.setText("请在倒计时结束前完成回答！");
            }
        }


        // Only a non-null empty list hides the grid; a null list falls to the else branch and is
        // passed to `ImageAdapter`.
        if (details.getPics() != null && details.getPics().size() == 0) {
            imageRecycler.setVisibility(View.GONE);
        } else {
            ImageAdapter adapter = new ImageAdapter(details.getPics(), true);
            imageRecycler.setAdapter(adapter);
        }


        // `stime` is seconds parsed from a string and widened to long, so `stime * 1000` is
        // computed in long arithmetic. For 5400 the countdown runs 5,400,000 ms, ticking every
        // 1000 ms. A non-numeric value throws `NumberFormatException`.
        long stime = Integer.parseInt(details.getStime());
        if (stime > 0) {
            countDown = new CountDownUtil(stime * 1000, 1000, countdownText);
            countDown.start();
        } else {
            countdownText.setText("00:00:00");
        }

    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // The only request on orderPresenter is chooseAnswerTime, so success means the chosen
        // time was accepted; the countdown now runs to that time.
        long time = selectedTime - System.currentTimeMillis();
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        if (time > 0) {
            countDown = new CountDownUtil(time, 1000, countdownText);
            countDown.start();
        } else {
            countdownText.setText("00:00:00");
        }
        chooseTimeButton.setVisibility(View.GONE);
        answerButton.setVisibility(View.VISIBLE);
        answerButton.setText("回答");
        tipText.setText("请在倒计时结束前完成订单！");
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailPresenter.detachView(this);
        orderPresenter.detachView(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than `RESULT_OK` is ignored, so backing out of `ReplenishActivity` shows
        // no share board.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 34:
                String json = data.getStringExtra("json");
                // The share object is nested as data → share in the returned JSON; each share
                // field is read from that inner string.
                String share = JsonUtil.getFieldValue(JsonUtil.getFieldValue(json, "data"), "share");
                String shareLink = JsonUtil.getFieldValue(share, "sharelink");
                String imgUrl = JsonUtil.getFieldValue(share, "sharePic");
                String title = JsonUtil.getFieldValue(share, "shareTitle");
                String content = JsonUtil.getFieldValue(share, "shareContent");

                String friendCircle = JsonUtil.getFieldValue(share, "friendCircle");
                String friendCirclePic = JsonUtil.getFieldValue(share, "friendCirclePic");

                // The share gets the current pid and the fixed type "1"; `showShareBoard` is
                // called with false.
                ShareUtil2 shareUtil = new ShareUtil2(this, shareLink, title, imgUrl, content, pid, "1",friendCircle,friendCirclePic);
                shareUtil.showShareBoard(false);
                break;
        }
    }

}
