/*
 * Runs the group chat screen: it shows a group's message history and live messages in a
 * pull-to-refresh list and sends text, voice, image, video and file messages. navToChat starts it
 * with extras that initView reads, and initPresenter uses the groupId and conversationType set
 * there, so initView must run first. Joining the group reports back through onSuccess/onError;
 * success loads the first history page and starts a timer for tutor-state requests. Text, voice
 * and image sends go to the server through sendPresenter first (voice and images after an OSSUtil
 * upload). The returned data is then sent through ChatManager, and its echo comes back through
 * showMessage, which appends it to groupMessages, the list ChatAdapter displays.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.RecorderActivity;
import com.lannovia.recordinterest_teacher.callback.ChatView;
import com.lannovia.recordinterest_teacher.callback.DataCallback;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.GroupMsgSendCallback;
import com.lannovia.recordinterest_teacher.callback.GroupTutorStateCallback;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.bean.CustomMessage;
import com.lannovia.recordinterest_teacher.model.bean.FileMessage;
import com.lannovia.recordinterest_teacher.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.model.bean.Message;
import com.lannovia.recordinterest_teacher.model.bean.MessageFactory;
import com.lannovia.recordinterest_teacher.model.bean.TextMessage;
import com.lannovia.recordinterest_teacher.model.bean.VideoMessage;
import com.lannovia.recordinterest_teacher.presenter.ChatManager;
import com.lannovia.recordinterest_teacher.presenter.GroupDetailPresenter2;
import com.lannovia.recordinterest_teacher.presenter.GroupManagerPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupMsgListPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupMsgSendPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupTutorStatePresenter;
import com.lannovia.recordinterest_teacher.ui.chat.ChatInput;
import com.lannovia.recordinterest_teacher.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.ImageUtils;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class GroupChatActivity extends RecorderActivity implements View.OnClickListener, View.OnLayoutChangeListener, ChatView, DetailCallback<GroupDetailInfo>, DataCallback<GroupMsgBean>, GroupMsgSendCallback, GroupTutorStateCallback, TIMCallBack {
    private static final String TAG = "GroupChatActivity";
    /**
     * Distinct request codes let onActivityResult route camera, gallery, file-picker and preview
     * results; only REQUEST_PREVIEW leads to an upload.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_FILE = 300;
    private static final int REQUEST_PREVIEW = 400;
    /**
     * Set in getDetailSuccess and passed as the title to GroupProfileActivity; being static, it
     * keeps the title of the last group loaded.
     */
    public static String groupName;
    private TIMConversationType conversationType;
    private ChatAdapter chatAdapter;

    private String groupId;
    private int userRole;
    private XRecyclerView recyclerView;

    private ChatManager messageSender;
    private ChatInput chatInput;
    private Uri cameraUri;

    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private VoiceSendingView voiceSendingBar;

    /**
     * Puts the group id, role and conversation type under the keys "identify", "role" and "type",
     * which initView reads back; the logged login user is only diagnostic output.
     */
    public static void navToChat(Context context, String identify, int role, TIMConversationType type) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        context.startActivity(intent);
        Logger.e(TAG, "TIMManager.getInstance().getLoginUser()== " + TIMManager.getInstance().getLoginUser());
    }

    private View rootView;

    // 屏幕高度
    private int screenHeight = 0;
    // 软件盘弹起后所占高度阀值
    private int keyboardThreshold = 0;

    private AutoRelativeLayout rootLayout, teacherLayout;
    private ChatInput inputPanel;

    private GroupDetailPresenter2 enterPresenter;
    private GroupMsgListPresenter historyPresenter;
    private GroupMsgSendPresenter sendPresenter;
    private GroupTutorStatePresenter tutorStatePresenter;
    private GroupDetailInfo groupDetail;
    /**
     * Backing list shared with ChatAdapter, oldest message at index 0 and newest at the end;
     * history pages are inserted at index 0 and live messages are appended.
     */
    private List<GroupMsgBean> groupMessages = new ArrayList<>();

    /**
     * lastMsgSeq and lastCid come from the last element of the most recent history page and are
     * the cursor sent with the next pull-to-refresh request.
     */
    private String lastMsgSeq;
    String lastCid = null;
    /**
     * Records whether the current history request carried a cursor; getDataSuccess uses it to
     * choose where to scroll.
     */
    private boolean hasCursor = false;
    /**
     * "1" means online and "0" offline; setOnlineState is the only place that changes it, so it
     * always matches the toggle icon and label.
     */
    private String onlineState = "0";
    private ImageView onlineStatusView;
    private TextView onlineStatusTextView;
    private String sendResultData;

    private AutoRelativeLayout smallClassLayout;
    private ImageView smallClassPicView;
    private TextView smallClassTitleView;
    private ImageView smallClassClockView;
    private TextView smallClassTimeView;
    private View smallClassLineView;
    private TextView smallClassTipView;
    private TextView smallClassStayView;
    private VoiceSendingView voiceSendingPanel;
    /**
     * When true, live and history messages are kept only if they are the user's own or their
     * sxb_csource is "2" or "3".
     */
    private boolean isSmallClass;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    final ArrayList<Message> messageList = new ArrayList<>();

    /**
     * Set true before a voice upload starts and cleared when the server send succeeds or fails.
     */
    public static boolean isSending = false;
    /**
     * Page size for every history request.
     */
    public static final String pageNum = "10";

    @Override
    public int initLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    private Runnable placeholderRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Only the online toggle gets a click listener here; its clicks reach onClick, which asks the
     * server to switch the tutor state.
     */
    private void findViews() {
        rootLayout = findViewById(R.id.root);
        teacherLayout = findViewById(R.id.teacher_layout);
        inputPanel = findViewById(R.id.input_panel);
        smallClassLayout = findViewById(R.id.smallclass_layout);
        smallClassPicView = findViewById(R.id.iv_sc_pic);
        smallClassTitleView = findViewById(R.id.tv_sc_title);
        smallClassClockView = findViewById(R.id.iv_sc_clock);
        smallClassTimeView = findViewById(R.id.tv_sc_timecount);
        smallClassLineView = findViewById(R.id.line_sc);
        smallClassTipView = findViewById(R.id.tv_sc_tip);
        smallClassStayView = findViewById(R.id.tv_sc_staygroup);
        voiceSendingPanel = findViewById(R.id.voice_sending);
        checkedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.checked);
        uncheckedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.uncheck);
        onlineStatusView = findViewById(R.id.img_online_status);
        onlineStatusTextView = findViewById(R.id.tv_statustip);

        onlineStatusView.setOnClickListener(this);
    }

    @Override
    public void onGroupTutorStateUpdateSuccess(String json) {
        // Flips the toggle only when the server reports status "1", inverting the current
        // onlineState; for example "0" becomes online and "1" becomes offline.
        String status = JsonUtil.getFieldValue(json, "status");
        Logger.e("onGroupTutorStateUpdateSuccess status==" + status);
        if ("1".equals(status)) {
            if ("1".equals(onlineState)) {
                setOnlineState(false);
            } else {
                setOnlineState(true);
            }
        }
    }

    @Override
    public void onGroupTutorStateUpdateFailed() {

    }

    /**
     * Updates the icon, the label and onlineState together, so the next flip in
     * onGroupTutorStateUpdateSuccess reads the correct current state.
     */
    private void setOnlineState(boolean isOpen) {
        if (isOpen) {
            onlineStatusView.setImageResource(R.drawable.kai);
            onlineStatusTextView.setText("在线");
            onlineState = "1";
        } else {
            onlineStatusView.setImageResource(R.drawable.guan);
            onlineState = "0";
            onlineStatusTextView.setText("离线");
        }
    }

    @Override
    public void initPresenter() {
        messageSender = new ChatManager(this, groupId, conversationType);
        historyPresenter = new GroupMsgListPresenter(this);
        enterPresenter = new GroupDetailPresenter2(this);
        sendPresenter = new GroupMsgSendPresenter(this);
        tutorStatePresenter = new GroupTutorStatePresenter(this);

        // Skips joining only when there is both no AV context and no logged-in user. Otherwise
        // joinGroup reports to this activity's TIMCallBack methods, onSuccess and onError.
        if ((ILiveSDK.getInstance().getAVContext() == null) && TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        GroupManagerPresenter.joinGroup(groupId, "request to join group" + groupId, this);
    }

    @Override
    public void initView() {
        showTitleView();
        setTitleRightResource(R.drawable.threepoint);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupProfileActivity.class);
                intent.putExtra("identify", groupId);
                intent.putExtra("title", groupName);
                startActivity(intent);
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软件盘
        // These extras must be read before initPresenter and the load and send callbacks run,
        // because all of them use groupId, and ChatManager is built with conversationType.
        groupId = getIntent().getStringExtra("identify");
        userRole = getIntent().getIntExtra("role", -1);
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
        findViews();
        chatInput = findViewById(R.id.input_panel);
        chatInput.setChatView(this);
        chatAdapter = new ChatAdapter(this, groupMessages);
        chatAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GroupMsgBean>() {
            @Override
            public void onItemClick(View view, int position, GroupMsgBean data) {
                chatInput.hideInput(null);
            }
        });
        recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(chatAdapter);
        // Returning false leaves the touch to the list, so scrolling still works; the input mode
        // is only reset when a finger goes down.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chatInput.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInput.hideInput(null);
            }
        });
        // Only pull-down is enabled; each pull requests the page older than the cursor held in
        // lastCid.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (isSmallClass) {
                    loadMessages(lastCid, pageNum, true);
                } else {
                    loadMessages(lastCid, pageNum, false);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The context menu on list items is handled by onContextItemSelected, which acts on the
        // adapter's selected position.
        registerForContextMenu(recyclerView);

        voiceSendingBar = findViewById(R.id.voice_sending);
        rootView = findViewById(R.id.root);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // One third of the screen height; on a 1920-pixel screen, a bottom edge that shrinks by
        // more than 640 pixels is treated as the keyboard opening.
        keyboardThreshold = screenHeight / 3;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is saved as a draft and empty input clears it by passing null; the
        // conversation is then marked read and any playing audio stops.
        if (chatInput.getText().length() > 0) {
            TextMessage message = new TextMessage(chatInput.getText());
            messageSender.saveDraft(message.getMessage());
        } else {
            messageSender.saveDraft(null);
        }
        messageSender.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the periodic tutor-state task when the activity is destroyed.
        messageSender.stop();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootView.addOnLayoutChangeListener(this);
        // A set flag clears the displayed list once and is reset, so the next resume keeps the
        // list.
        if (AppConstants.cachedFlagN) {
            AppConstants.cachedFlagN = false;
            clearAllMessage();
        }
        // Group details are reloaded on every resume; getDetailSuccess then updates the title and
        // the toggle and may show the notice.
        enterPresenter.loadGroupDetail(MyApplication.getInstance().getToken(), groupId, "1");
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list. Otherwise the message is converted by
        // MessageFactory, and messages it cannot convert are dropped.
        if (message == null) {
            chatAdapter.notifyDataSetChanged();
        } else {
            GroupMsgBean msg = MessageFactory.getGroupMsgBean(message);
            if (msg != null) {
                // In small-class mode a message is shown only if it is the user's own or from
                // source "2" or "3", and the list always scrolls to the end.
                if (isSmallClass) {
                    String sxbCsource = msg.getSxb_csource();
                    if (MyApplication.getInstance().getUserInfo().getUid().equals(msg.getUid()) || sxbCsource.equals("3") || sxbCsource.equals("2")) {
                        // setHasTime receives the current last message, or null when the list is
                        // empty, so each new message is compared with the one shown just above it.
                        if (groupMessages.size() == 0) {
                            msg.setHasTime(null);
                        } else {
                            msg.setHasTime(groupMessages.get(groupMessages.size() - 1));
                        }
                        groupMessages.add(msg);
                        chatAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(chatAdapter.getItemCount());
                        GroupMsgDaoImpl.getInstance().insertOrReplace(msg);
                    }
                } else {
                    if (groupMessages.size() == 0) {
                        msg.setHasTime(null);
                    } else {
                        msg.setHasTime(groupMessages.get(groupMessages.size() - 1));
                    }
                    groupMessages.add(msg);
                    chatAdapter.notifyDataSetChanged();
                    // Outside small-class mode, new messages scroll into view only when the list
                    // was already at the bottom, so reading older messages is not interrupted.
                    if (!recyclerView.canScrollVertically(1)) {
                        recyclerView.scrollToPosition(chatAdapter.getItemCount());
                    }
                }
                boolean flag = ChatAdapter.isSelf(msg);
                // Messages sent by the user are stored as read ("2"); getDataSuccess later skips
                // the local lookup for such messages.
                if (flag) {
                    msg.setIsRead("2");
                }
                GroupMsgDaoImpl.getInstance().insertOrReplace(msg);
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> message) {
        int j = 0;
        // Inserting each message at index 0 in forward order reverses the batch; for example [a,
        // b, c] ends up as c, b, a at the top. Deleted and unconvertible messages are skipped.
        for (int i = 0; i < message.size(); i++) {
            GroupMsgBean groupMsgBean = MessageFactory.getGroupMsgBean(message.get(i));
            if (groupMsgBean == null || message.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else {
                j++;
                groupMessages.add(0, groupMsgBean);
            }
        }
        chatAdapter.notifyDataSetChanged();
        // j counts the inserted messages, so scrolling to j keeps the previously first message in
        // view.
        recyclerView.scrollToPosition(j);
    }

    @Override
    public void clearAllMessage() {
        groupMessages.clear();
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A successful SDK send is displayed and stored through the same path as a received
        // message.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String msg, TIMMessage message) {
        dismissDialog();
    }

    @Override
    public void receiveGroupSystemMessage(TIMMessage message) {

    }

    @Override
    public void sending() {

    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }

    @Override
    public void sendImage() {
        // The picked image comes back under REQUEST_IMAGE and goes to the preview screen before
        // any upload.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only when an activity can handle the capture intent; the photo is
        // written to cameraUri.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                cameraUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    // 调起系统相机拍照
    @Override
    protected void takePhoto() {
        try {
            File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 on, the temp file is shared through the FileProvider authority with a
            // read grant; earlier versions use a plain file Uri. Any exception shows a no-camera
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(this, "com.lannovia.recordinterest.FileProvider", tempFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("未找到系统相机程序");
        }
    }

    @Override
    public void sendText() {
        // Text goes to the server first, with no reply target; the input is cleared only later, in
        // onGroupMsgSendSuccess, when isCanneled is "1".
        sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, chatInput.getText().toString(), "1", "1", userRole, "", "", 0);

    }

    @Override
    public void onGroupMsgSendSuccess(String json, String isCanneled) {
        isSending = false;
        dismissDialog();
        // Only status "1" continues. The server's data field is wrapped in a CustomMessage and
        // sent through ChatManager, whose success callback then displays it through showMessage.
        String status = JsonUtil.getFieldValue(json, "status");
        sendResultData = JsonUtil.getFieldValue(json, "data");
        if ("1".equals(status)) {
            Logger.e(TAG, "onGroupMsgSendSuccess: data==" + sendResultData);
            Message message = new CustomMessage(sendResultData);
            messageSender.sendMessage(message.getMessage());
            if ("1".equals(isCanneled)) {
                chatInput.setText("");
            }
        }
    }

    @Override
    public void onGroupMsgSendFailed() {
        isSending = false;
        dismissDialog();
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void startSendVoice() {
        // The sending bar animates while VoiceRecorder captures audio; endSendVoice or
        // cancelSendVoice must follow to stop the recording.
        voiceSendingBar.setVisibility(View.VISIBLE);
        voiceSendingBar.startAnimating();
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingBar.stopAnimating();
        voiceSendingBar.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        // Recordings shorter than one duration unit are rejected with a toast. Longer ones are
        // uploaded as .mp3, and the first returned URL is sent with the duration cast to int.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            List<String> path = new ArrayList<>();
            path.add(voiceRecorder.getFilePath());
            isSending = true;
            new OSSUtil(path, ".mp3").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> data) {
                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, data.get(0), "4", "1", userRole, "", "", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void sendVideo(final String path) {
        // Video skips the server step and goes straight to ChatManager.
        Message message = new VideoMessage(path);
        messageSender.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        // Stops the recording and hides the bar without uploading or sending anything.
        voiceSendingBar.stopAnimating();
        voiceSendingBar.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the draft to the existing input rather than replacing it.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both lead to openImagePreview; a picked file is sent
        // directly; only an accepted preview reaches the upload branch.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (cameraUri != null) {
                    openImagePreview(cameraUri.getPath());
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                openImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_FILE) {
            if (resultCode == RESULT_OK) {
                sendFileMessage(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK) {
                data.getBooleanExtra("isOri", false);
                // The preview screen returns the image path under "path"; a missing file shows a
                // toast.
                final String path = data.getStringExtra("path");
                final File file = new File(path);
                if (file.exists()) {
                    // The limit is 10 MB, which is 10,485,760 bytes; larger images are refused
                    // with a toast.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        long t1 = Calendar.getInstance().getTimeInMillis();
                        long t2;
                        // Polls the file length until it is non-zero, giving up with a toast after
                        // 10,000 ms.
                        while (file.length() == 0) {
                            t2 = Calendar.getInstance().getTimeInMillis();
                            if (t2 - t1 > 1000 * 10) {
                                showToast("文件未生成");
                                return;
                            }
                        }
                        showLoadingDialog("正在发送...");
                        // Images over 512 KB (524,288 bytes) are decoded with rotation applied and
                        // re-encoded at quality 80 into the compress_tem folder under the same
                        // file name. Smaller images are uploaded as they are.
                        if (file.length() > 512 * 1024) {
                            File filesDir = new File(Environment.getExternalStorageDirectory(), "compress" + "_" + "tem");
                            if (!filesDir.exists()) {
                                filesDir.mkdirs();
                            }
                            final String picCompressPath = filesDir.getAbsolutePath() + File.separator + new File(path).getName();
                            Bitmap bitmap = ImageUtils.getBitmapAfterRotateDegree(path);
                            if (bitmap != null) {
                                Log.e("devlog", "run: bitmap.getwidth=" + bitmap.getWidth() + "  bitmap.getHeight==" + bitmap.getHeight());
                            }
                            // If compression fails, nothing is uploaded and only the loading
                            // dialog is dismissed.
                            boolean flag = ImageUtils.compressImage(bitmap, 80, picCompressPath, true);
                            if (flag) {
                                List<String> compressPaths = new ArrayList<>();
                                compressPaths.add(picCompressPath);
                                new OSSUtil(compressPaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                    @Override
                                    public void onUploadComplete(List<String> data) {
                                        sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, data.get(0), "2", "1", userRole, "", "", 0);
                                    }

                                    @Override
                                    public void onUploadError() {
                                        dismissDialog();
                                    }
                                });
                            } else {
                                Log.e(TAG, "onActivityResult: yasuoshibai");
                                dismissDialog();
                            }
                            // The bitmap is recycled once compressImage returns; the upload reads
                            // the compressed file, not the bitmap.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        } else {
                            List<String> path1 = new ArrayList<>();
                            path1.add(path);
                            new OSSUtil(path1, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> data) {
                                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, data.get(0), "2", "1", userRole, "", "", 0);
                                }

                                @Override
                                public void onUploadError() {
                                    dismissDialog();
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void openImagePreview(String path) {
        // A null path, as when FileUtil cannot resolve a picked Uri, is ignored.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void sendFileMessage(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // Uses the same 10 MB limit as images; accepted files are sent straight through
            // ChatManager as a FileMessage without an upload step.
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(path);
                messageSender.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_online_status:
                tutorStatePresenter.updateGroupTutorState(MyApplication.getInstance().getToken(), groupId);
                break;
        }
    }

    /**
     * pollTask and pollTimer are created in onSuccess and cancelled in onDestroy.
     */
    private DelayedRequestTask pollTask;
    private Timer pollTimer;

    @Override
    public void getDetailSuccess(GroupDetailInfo data) {
        dismissDialog();
        groupDetail = data;
        groupName = groupDetail.getTitle();
        showTitleView(groupDetail.getTitle());
        // An isgroup value of "1" shows the toggle as offline; any other value shows it as online.
        if ("1".equals(groupDetail.getIsgroup())) {
            setOnlineState(false);
        } else {
            setOnlineState(true);
        }
        // Shows each notice once per group and token pair. If the stored id under groupId_token is
        // "5" and the server sends "6", then "6" is stored and the dialog appears; the next resume
        // finds "6" stored and skips the dialog.
        if (data.getNotice() != null && (!TextUtils.isEmpty(data.getNotice().getSxb_nid())) && !SpUtil.getString(groupId + "_" + MyApplication.getInstance().getToken()).equals(data.getNotice().getSxb_nid())) {
            SpUtil.putString(groupId + "_" + MyApplication.getInstance().getToken(), groupDetail.getNotice().getSxb_nid());
            DialogUtils.showGroupChatNoticeDialog(this, data.getNotice().getSxb_ntitle(), data.getNotice().getSxb_ncontent(), new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void onError(int i, String s) {
        // A failed group join is only logged, so no history is loaded and no timer is started.
        dismissDialog();
        Logger.e("i==" + i + "  s==" + s);
    }

    @Override
    public void onSuccess() {
        // The first page uses an empty cursor, so hasCursor is false and the list scrolls to the
        // end.
        loadMessages("", pageNum, false);
        // 定时更新辅导状态
        pollTimer = new Timer(true);
        pollTask = new DelayedRequestTask(tutorStatePresenter, groupId);
        // A daemon timer runs the tutor-state task after 100 ms and then every 480,000 ms, which
        // is 8 minutes.
        pollTimer.schedule(pollTask, 100, 480000);
    }

    private void loadMessages(String cid, String pageSize, boolean isSmallClass) {
        // An empty or null cid means the newest page; any other value requests the page older than
        // that cursor, and lastMsgSeq is always sent with it.
        if (TextUtils.isEmpty(cid)) {
            hasCursor = false;
        } else {
            hasCursor = true;
        }
        historyPresenter.loadGroupMsgs(MyApplication.getInstance().getToken(), groupId, cid, pageSize, "1", userRole, lastMsgSeq, isSmallClass);
    }

    @Override
    public void getDataSuccess(List<GroupMsgBean> data, boolean isSmallClass) {
        dismissDialog();
        if (data.size() > 0) {
            // Pages arrive newest first. Inserting each at index 0 puts the last element at the
            // top, and setHasTime gets the next element in data, which ends up just above it.
            for (int i = 0; i < data.size(); i++) {
                if (i != (data.size() - 1)) {
                    data.get(i).setHasTime(data.get(i + 1));
                } else {
                    data.get(i).setHasTime(null);
                }
                GroupMsgBean sameTem = null;
                // For messages not marked read ("2"), a copy stored under the same group and
                // msgseq replaces the server copy, which keeps its local state.
                if (!"2".equals(data.get(i).getIsRead())) {
                    sameTem = GroupMsgDaoImpl.getInstance().queryByGroupAndSeq(data.get(i).getGroupid(), data.get(i).getMsgseq());
                }
                // The isSmallClass field decides filtering, while the isSmallClass parameter of
                // this method only decides whether new server copies are written to the database.
                if (this.isSmallClass) {
                    String sxbCsource = data.get(i).getSxb_csource();
                    if (sxbCsource.equals("3") || data.get(i).getUid().equals(MyApplication.getInstance().getUserInfo().getUid()) || sxbCsource.equals("2")) {
                        if (Logger.isEmpty(sameTem)) {
                            groupMessages.add(0, data.get(i));
                            if (isSmallClass) {
                                GroupMsgDaoImpl.getInstance().insertOrReplace(data.get(i));
                            }
                        } else {
                            groupMessages.add(0, sameTem);
                        }
                    }
                } else {
                    if (Logger.isEmpty(sameTem)) {
                        groupMessages.add(0, data.get(i));
                        if (isSmallClass) {
                            GroupMsgDaoImpl.getInstance().insertOrReplace(data.get(i));
                        }
                    } else {
                        groupMessages.add(0, sameTem);
                    }
                }
            }
            // The last element is the oldest in the page, so its cid and msgseq become the cursor
            // for the next pull.
            lastCid = data.get(data.size() - 1).getSxb_cid();
            lastMsgSeq = data.get(data.size() - 1).getMsgseq();
            Logger.e(TAG, "getDataSuccess: sxb_cid" + lastCid);
            Logger.e(TAG, "getDataSuccess: msgSeq" + lastMsgSeq);
            Logger.e(TAG, "getDataSuccess: getSxb_ccontent" + data.get(data.size() - 1).getSxb_ccontent());
            chatAdapter.notifyDataSetChanged();
            // After an older page loads, scrolling to data.size() keeps the previous top message
            // in place; the first load goes to the end instead.
            if (hasCursor) {
                recyclerView.scrollToPosition(data.size());
            } else {
                recyclerView.scrollToPosition(chatAdapter.getItemCount());
            }
        }
        recyclerView.refreshComplete();
        dismissDialog();
        AppConstants.isEnabledM = true;
    }

    @Override
    public void getDataError() {
        // Ending the refresh spinner on error allows another pull to retry.
        recyclerView.refreshComplete();
        dismissDialog();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position is captured before it is reset to -1, so the callbacks below still point to
        // the pressed message.
        final int position = chatAdapter.getSelectedPosition();
        Logger.e("onContextItemSelected: position==" + chatAdapter.getSelectedPosition());
        chatAdapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            case 0: {
                // Item 0 replies to the pressed message. It needs the audio and storage
                // permissions first; a permanent denial opens the settings dialog instead.
                XPermissionUtils.requestPermissions(
                        mContext,
                        16,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (groupMessages.get(position) != null) {
                                    showRecorderDialog2(groupMessages.get(position).getSxb_ccontent(), "语音回答时长不能超过30分钟", new RecorderActivity.SubmitCallback() {

                                        @Override
                                        public void onTextSubmit(String content, long duration, CustomDialog dialog) {
                                            // A text reply carries the target message's cid and
                                            // uid, so the server can link the answer to it.
                                            sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, content, "1", "3", userRole, groupMessages.get(position).getSxb_cid(), groupMessages.get(position).getUid(), 0);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onVoiceSubmit(String content, final long duration, CustomDialog dialog) {
                                            // A duration of 0 counts as empty and 5 or less is too
                                            // short; for example 5 is rejected and 6 is uploaded
                                            // as .mp3 and sent with the reply target.
                                            if (duration == 0) {
                                                ToastUtil.show("语音不能为空");
                                                return;
                                            }
                                            if (duration <= 5) {
                                                ToastUtil.show("语音回答时长不能低于5秒");
                                            } else {
                                                dialog.dismiss();
                                                List<String> path = new ArrayList<>();
                                                path.add(content);
                                                showLoadingDialog();
                                                new OSSUtil(path, ".mp3").setUploadListener(new OSSUtil.UploadListener() {
                                                    @Override
                                                    public void onUploadComplete(List<String> data) {
                                                        dismissDialog();
                                                        sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, data.get(0), "4", "3", userRole, groupMessages.get(position).getSxb_cid(), groupMessages.get(position).getUid(), (int) duration);
                                                    }

                                                    @Override
                                                    public void onUploadError() {
                                                        dismissDialog();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(GroupChatActivity.this, "录音");
                                }
                            }
                        });
                break;
            }
            case 1:
                // Item 1 copies the pressed message's content to the clipboard.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(groupMessages.get(position).getSxb_ccontent());
                ToastUtil.show("已复制到剪切板");
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout, are ignored. On a 1920-pixel screen the threshold
        // is 640, so a drop from 1920 to 1100 (820 pixels) scrolls the list to the newest message.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            recyclerView.scrollToPosition(chatAdapter.getItemCount());
        }
    }
}
