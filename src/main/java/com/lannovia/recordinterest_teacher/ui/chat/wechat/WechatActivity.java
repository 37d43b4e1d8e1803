/*
 * Runs one group consultation chat screen: a message list, a three-item danmu overlay and an
 * onlooks dialog with paging. The room-detail callback stores groupId and roomType and creates the
 * ChatManager session. If the IM SDK has no context or no logged-in user, it logs in first and
 * then joins the group; otherwise it joins the group directly. Join success triggers the first
 * history request. Text, voice and image go to the server through sendMsgPresenter first. Its
 * returned data is then sent as a CustomMessage through the session and comes back into
 * showMessage. groupId, roomType and chatSession stay null until room detail arrives, so every
 * send path depends on that callback having run.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.ConfirmDialog;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.presenter.ChatManager;
import com.lannovia.recordinterest_teacher.presenter.EndConsultPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupManagerPresenter;
import com.lannovia.recordinterest_teacher.presenter.MsgListPresenter;
import com.lannovia.recordinterest_teacher.presenter.OnlooksPresenter;
import com.lannovia.recordinterest_teacher.presenter.SendMsgPresenter;
import com.lannovia.recordinterest_teacher.presenter.WechatToTaPresenter;
import com.lannovia.recordinterest_teacher.view.ChatInputListener;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.view.MsgListView;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.view.ScrollListener;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.AppState;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest_teacher.model.bean.CustomMessage;
import com.lannovia.recordinterest_teacher.model.bean.FileMessage;
import com.lannovia.recordinterest_teacher.model.bean.Message;
import com.lannovia.recordinterest_teacher.model.bean.MessageFactory;
import com.lannovia.recordinterest_teacher.model.bean.TextMessage;
import com.lannovia.recordinterest_teacher.model.bean.VideoMessage;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest_teacher.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.DisplayUtils;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.ImageUtils;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 微聊聊天界面
 */
public class WechatActivity extends BaseActivity implements View.OnClickListener,View.OnLayoutChangeListener,ChatInputListener,ScrollListener,DetailCallback<WechatTeacherFillInfo>,PagedDataView<WechatMsgItemInfo>,RequestCallback, MsgListView<WechatMsgItemInfo>,LoginCallback,TIMCallBack {
    private static final String TAG = "WechatActivity";
    /**
     * One page size, passed as a string to both the chat-history request and the onlooks request.
     */
    private static final String PAGE_SIZE = "30";
    /**
     * Request codes that route onActivityResult: capture (100) and pick (200) both lead to the
     * preview screen (400), which returns the path that is uploaded; 300 sends a picked file
     * directly.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_PICK_IMAGE = 200;
    private static final int REQUEST_PICK_FILE = 300;
    private static final int REQUEST_PREVIEW_IMAGE = 400;
    private Timer timer;
    private WechatAdapter msgAdapter;
    /**
     * Root layout whose bottom changes are watched in onLayoutChange to detect the soft keyboard.
     */
    private View rootView;//整个聊天布局
    private ImageView messageButton;//点击查看众生相
    private ImageView danmuButton;//弹幕显示
    private XRecyclerView msgRecycler;//聊天的recyclerview
    private XRecyclerView danmuRecycler;//弹幕的recyclerview
    private TextView teacherTipView;
    /**
     * Set by sendPhoto and read back when the camera returns; if the temp file could not be made
     * it keeps its earlier value, null at first.
     */
    private Uri photoUri;
    private ChatInputWechat inputPanel;
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private VoiceSendingView voiceSendingView;
    /**
     * Handed to ChatManager when the session is built in getWechatRoomDetailSuccess.
     */
    private TIMConversationType conversationType = TIMConversationType.Group;
    /**
     * Null until room detail arrives; onPause and onDestroy check it before use, but send paths
     * call it directly.
     */
    private ChatManager chatSession;
    /**
     * Starts true to match a visible danmu list; flipped on every tap of the danmu button.
     */
    boolean danmuVisible = true;//弹幕布局显示状态
    private int screenHeight = 0;
    /**
     * A third of the screen height, the minimum bottom shift that onLayoutChange treats as the
     * keyboard opening.
     */
    private int screenThird = 0;
    /**
     * Backs msgAdapter; history pages are inserted at index 0 and live messages appended at the
     * end.
     */
    private List<WechatMsgItemInfo> msgList = new ArrayList<>();//聊天列表
    /**
     * Replaced on refresh and appended on load-more; backs onlooksAdapter.
     */
    private List<WechatMsgItemInfo> onlooksList = new ArrayList<>();//筛选众生相列表
    /**
     * Holds at most three items; showMessage drops the oldest when a fourth arrives.
     */
    private List<WechatMsgItemInfo> danmuList = new ArrayList<>();//弹幕列表
    private WechatMsgOnlooksAdapter onlooksAdapter;//众生相adapter
    private WechatDanmuAdapter danmuAdapter;//弹幕adapter
    private CustomDialog onlooksDialog;//众生相dialog
    private XRecyclerView onlooksRecycler;//众生相列表
    /**
     * True when the current history request carries a cursor, which decides where the list scrolls
     * after the page arrives.
     */
    private boolean isLoadingMore = false;
    /**
     * Read from the "lq_consulting_id" extra; incoming messages whose consulting id differs are
     * dropped.
     */
    private String consultingId;
    private WechatRoomDetail roomDetail;//详情
    /**
     * Paging cursor for the onlooks list; null asks for the first page, otherwise it is the cid of
     * the last item received.
     */
    private String onlooksCid;
    private String groupMsgData;//发送消息返回值
    /**
     * Static, so it is shared by every instance; set before a voice upload and cleared when the
     * server send returns either way.
     */
    public static boolean isSending;//是否正在发送
    private String groupId, roomType;
    /**
     * Cursor for older history, taken from the last item of each page; null before the first page,
     * which requestMsgList treats the same as empty.
     */
    private String consultingCid = null;//咨询id
    /**
     * Sequence of the last item of the latest page, sent with every history request.
     */
    private String lastMsgSeq;//消息戳
    private OnlooksPresenter onlooksPresenter;
    private MsgListPresenter msgListPresenter;
    private SendMsgPresenter sendMsgPresenter;
    private EndConsultPresenter endConsultPresenter;//结束咨询
    private WechatToTaPresenter wechatToTaPresenter;
    /**
     * Created lazily the first time the IM login path is needed and reused afterwards.
     */
    private ImLoginPresenter quickChatLogin;//腾讯云登录


    @Override
    public int initLayout() {
        return R.layout.activity_wechat;
    }


    /**
     * Starts this screen with three extras; the consulting id under "lq_consulting_id" is the one
     * initView reads.
     */
    public static void navToChat(Context context, String consulting_id, String name,TIMConversationType conversationType) {
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("identify", name);
        intent.putExtra("lq_consulting_id", consulting_id);
        intent.putExtra("type", conversationType);

        context.startActivity(intent);
    }


    /**
     * Must run before any listener setup in initView, since those steps use the fields bound here.
     */
    private void bindViews() {
        teacherTipView = findViewById(R.id.tv_teachertip);
        messageButton = findViewById(R.id.iv_message);
        danmuButton = findViewById(R.id.iv_dan);
        msgRecycler = findViewById(R.id.list);
        danmuRecycler = findViewById(R.id.list_onlooks);
        danmuButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

    }


    /**
     * 初始化presenter
     */
    @Override
    public void initPresenter() {
        wechatToTaPresenter  = new WechatToTaPresenter(this);//找他微聊
        endConsultPresenter = new EndConsultPresenter(this);//结束咨询
        onlooksPresenter = new OnlooksPresenter(this);//众生相
        sendMsgPresenter = new SendMsgPresenter(this);//发送消息
        msgListPresenter = new MsgListPresenter(this);
        // Needs consultingId already read from the intent; otherwise the request goes out with
        // null.
        msgListPresenter.loadData(MyApplication.getInstance().getToken(),
                consultingId, false);
    }

    @Override
    public void initView() {
        //设置activity始终不弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        bindViews();

        // Must be set before showMessage compares incoming consulting ids against it.
        consultingId = getIntent().getStringExtra("lq_consulting_id");

        inputPanel = findViewById(R.id.input_panel);
        // Registers this activity with the input panel, which holds the typed text read by
        // sendText and the draft logic.
        inputPanel.setChatView(this);
        //聊天列表
        msgAdapter = new WechatAdapter(this, msgList);
        msgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatMsgItemInfo>() {
            @Override
            public void onItemClick(View view,int position, WechatMsgItemInfo wechatMsgItemInfo) {
                inputPanel.updateView(null);
            }
        });
        msgRecycler.setAdapter(msgAdapter);
        // Any touch down on the list collapses the input panel; returning false lets the list
        // still scroll and receive clicks.
        msgRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    inputPanel.setInputMode(ChatInputWechat.InputMode.NONE);
                }
                return false;
            }
        });

        msgRecycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.updateView(null);
            }
        });
        //聊天信息下拉刷新
        msgRecycler.setPullRefreshEnabled(true);
        // Older history comes only through pull-to-refresh at the top, so the bottom load-more is
        // off.
        msgRecycler.setLoadingMoreEnabled(false);

        msgRecycler.setLayoutManager(new LinearLayoutManager(this));
        msgRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Before any page has loaded, consultingCid is null, so this behaves as a
                // first-page request with isLoadingMore false.
                requestMsgList(consultingCid, true);
            }

            @Override
            public void onLoadMore() {
            }
        });

        //弹幕列表
        danmuAdapter = new WechatDanmuAdapter(danmuList);
        danmuRecycler.setAdapter(danmuAdapter);
        danmuRecycler.setPullRefreshEnabled(false);
        danmuRecycler.setLoadingMoreEnabled(false);
        // A 10-unit transparent divider, used only to space the danmu items apart.
        danmuRecycler.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(mContext, R.color.transparent)));
        danmuRecycler.setLayoutManager(new LinearLayoutManager(this));


        // Enables the long-press menu whose selection is handled in onContextItemSelected using
        // the adapter's stored position.
        registerForContextMenu(msgRecycler);

        voiceSendingView = findViewById(R.id.voice_sending);
        rootView = findViewById(R.id.root);
        screenHeight = DisplayUtils.getScreenHeight(this);
        // For a 1920-pixel screen this gives 640, so the keyboard must shrink the root by more
        // than 640 pixels to count.
        screenThird = screenHeight / 3;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped until room detail has created the session.
        if (!Logger.isEmpty(chatSession)) {//会话存在
            if(inputPanel.getText().length() > 0){//输入框存在未发送的文字消息则将其作为草稿存起来
                TextMessage message = new TextMessage(inputPanel.getText());
                chatSession.saveDraft(message.getMessage());
            }else {//输入框不存在数据则清空草稿
                chatSession.saveDraft(null);
            }
            // Marks the conversation read when the user leaves, whether or not a draft was saved.
            chatSession.readMessages();
        }
        // Stops any audio being played back so it does not continue behind another screen.
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume rather than initView, so keyboard tracking starts when the screen
        // becomes visible.
        rootView.addOnLayoutChangeListener(this);
        if (AppState.needClearMessage) {
            // The flag is reset before clearing so the clear happens once per request.
            AppState.needClearMessage = false;
            clearAllMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出会话
        if (!Logger.isEmpty(chatSession)){
            // Ends the IM session when the screen is destroyed.
            chatSession.stop();
        }
        // Cancels the timer if one exists and drops the reference.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        Logger.isEmpty(chatSession);

    }

    /**
     * 消息添加到列表
     *
     * @param message 消息
     */
    @Override
    public void showMessage(TIMMessage message) {
        dismissDialog();
        // A null message only redraws the list, with no item added.
        if (message == null) {
            msgAdapter.notifyDataSetChanged();
        } else {
            // Messages that do not convert to an item are ignored entirely.
            WechatMsgItemInfo info = MessageFactory.getWechatMsgItemInfoBean(message);
            if(info!=null){
                // Drops messages from any group other than the current room's, using groupId set
                // by room detail.
                if(!info.getGroupid().equals(groupId))return;

                if (!info.getLq_consulting_id().equals(consultingId)) {
                    //消息不属于本次咨询不添加
                    return;
                }
                //Inserttype 1 插入微聊区列表，其余显示在弹幕中
                if ("1".equals(info.getInserttype())) {
                    //添加时间戳  获取上个元素信息
                    if (msgList.size()==0){
                        // setHasTime receives the item currently ending the list, or null when it
                        // is empty, so each new entry is judged against its predecessor.
                        info.setHasTime(null);
                    }else {
                        info.setHasTime(msgList.get(msgList.size() - 1));
                    }
                    // Guards against adding the same message twice, for example the sender's own
                    // echo. It relies on WechatMsgItemInfo.equals.
                    if(!msgList.contains(info)){
                        msgList.add(info);
                    }
                    msgAdapter.notifyDataSetChanged();
                    msgRecycler.scrollToPosition(msgAdapter.getItemCount());

                    //是否已读
                    if(WechatAdapter.shouldMarkRead(info)) {
                        info.setIsRead("2");
                    }
                    //存入缓存
                    WechatMsgItemInfoManager.getInstance().insertOrReplace(info);

                } else {
                    //消息添加到弹幕中

                    danmuList.add(info);
                    // Keeps the overlay at three entries: with items A, B, C, a new D gives B, C,
                    // D.
                    if (danmuList.size() > 3) {
                        danmuList.remove(0);
                    }
                    danmuAdapter.notifyDataSetChanged();

                }

                // When the consultation-ended notice arrives, room detail is reloaded with true
                // instead of the initial false, so the status line can be refreshed.
                if("5".equals(info.getSxb_ctype())){
                    //如果内容为本次咨询已结束
                    if("本次咨询已结束。".equals(info.getSxb_ccontent().trim())){
                        msgListPresenter.loadData(MyApplication.getInstance().getToken(),consultingId,true);
                    }
                }
            }
        }
    }


    /**
     * 显示消息  多条 聊天记录
     *
     * @param messages
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        //消息添加到聊天区列表
        for (int i = 0; i < messages.size(); i++) {
            WechatMsgItemInfo info = MessageFactory.getWechatMsgItemInfoBean(messages.get(i));
            if (info != null) {
                if (messages.get(i).status() != TIMMessageStatus.HasDeleted) {
                    msgList.add(0, info);
                }
            }
        }
        msgAdapter.notifyDataSetChanged();
        scrollToBottom(msgAdapter.getItemCount());
    }

    /**
     * 清除所有消息
     */
    @Override
    public void clearAllMessage() {
        // Empties only the main chat list; danmu and onlooks lists keep their items and no adapter
        // is notified here.
        msgList.clear();

    }


    /**
     * 发送消息
     *
     * @param message 发送的消息
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Routes the sender's own echo through showMessage, so it passes the same group and
        // consultation filters and dismisses the loading dialog.
        showMessage(message);
    }

    /**
     * 发送失败
     *
     * @param code    发送错误码
     * @param desc    错误描述
     * @param message 消息
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        dismissDialog();
        ToastUtil.showAtCenter("发送失败");
    }

    /**
     * 选择发送图片
     */
    @Override
    public void sendImage() {
        // A picked image is not sent directly; onActivityResult first opens it in the preview
        // screen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照
     */
    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //调用相机
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera intent is launched only if some app can handle it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                photoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * 发送文本消息
     */
    @Override
    public void sendText() {
        // Blank input only shows a toast; nothing is sent and no dialog is opened.
        if(Logger.isEmpty(inputPanel.getText().toString())){
            ToastUtil.showAtCenter("聊天内容为空");
        }else{
            showLoadingDialog();
            // The loading dialog stays up until the server reply and the IM send complete; in
            // onSendMessageSuccess, showMessage dismisses it.
            sendMsgPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                    consultingId, groupId, inputPanel.getText().toString(), "1",roomType, 0);
        }
    }

    /**
     * Server reply for every sendGroupMsg call. Only when the status field is "1" does the "data"
     * field get wrapped in a CustomMessage and pushed through the IM session.
     */
    @Override
    public void onGroupMsgSendSuccess(String jsonObject, String inserttype, String consultingId) {
        Logger.e("onGroupMsgSendSuccess");
        isSending = false;
        String status = JsonUtil.getFieldValue(jsonObject, "status");
        groupMsgData = JsonUtil.getFieldValue(jsonObject, "data");
        if ("1".equals(status)) {
            Logger.e(TAG, "onGroupMsgSendSuccess: data==" + groupMsgData);
            Message message = new CustomMessage(groupMsgData);
            // chatSession must already exist here, which holds once room detail has loaded.
            chatSession.sendMessage(message.getMessage());
            //信息发送成功以后，清空输入框
            if ("14".equals(roomType) && "1".equals(inserttype)) {//聊天框内容类型——文本
                inputPanel.setText("");
            }
            if ("15".equals(roomType) && "1".equals(inserttype)) {
                inputPanel.setTextOnlooks("");
            }
        }
    }

    /**
     * 消息发送失败
     */
    @Override
    public void onGroupMsgSendFailed() {
        isSending = false;
        dismissDialog();

    }

    /**
     * 选择发送文件
     */
    @Override
    public void sendFile() {
        //调用系统文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type; the result is sent through sendFileMessage.
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /**
     * 按下语音录制按钮时
     */
    @Override
    public void startSendVoice() {
        // The overlay is shown and animated for as long as the record button is held.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimating();

        voiceRecorder.startRecording();
    }

    /**
     * 结束语音录制
     */
    @Override
    public void endSendVoice() {
        voiceSendingView.stopAnimating();
        voiceSendingView.setVisibility(View.GONE);

        voiceRecorder.stopRecording();

        // Recordings with a duration under 1 are rejected with a toast and not uploaded.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            List<String> list = new ArrayList<>();
            list.add(voiceRecorder.getFilePath());

            // Marked as sending before the upload starts; the server reply handlers clear the
            // flag.
            isSending = true;
            new OSSUtil(list, ".mp3").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> fileList) {
                    // Sends the first path of the upload result, with the recorded duration cast
                    // to int as the last argument.
                    sendMsgPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                            consultingId, groupId, fileList.get(0), "4","1", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void sendVideo(String path) {
        // Video skips the upload and server step used for voice and images and goes straight
        // through the IM session.
        Message message = new VideoMessage(path);
        chatSession.sendMessage(message.getMessage());
    }

    /**
     * 取消录制
     */
    @Override
    public void cancelSendVoice() {
        // Stops recording without uploading anything.
        voiceSendingView.stopAnimating();
        voiceSendingView.setVisibility(View.GONE);

        voiceRecorder.stopRecording();
    }

    /**
     * 显示草稿
     *
     * @param draft 草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft text is appended to whatever the box already holds rather than replacing it.
        inputPanel.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The stored long-press position is read and then reset to -1, so a later menu cannot
        // reuse it.
        int position = msgAdapter.getContextPosition();
        msgAdapter.setContextPosition(-1);
        switch (item.getItemId()) {
            case 1:
                //复制消息内容
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the content of the long-pressed msgList entry as plain text.
                cmb.setPrimaryClip(ClipData.newPlainText(null, msgList.get(position).getSxb_ccontent()));
                ToastUtil.show("已复制到剪切板");
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == RESULT_OK && null != photoUri) {
                // The camera wrote into photoUri's file, so its path goes to the preview screen.
                String path = photoUri.getPath();
                openImagePreview(path);
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK && null != intent) {
                // Turns the returned content Uri into a file path; openImagePreview ignores a null
                // result.
                String path = FileUtil.getFilePath(this, intent.getData());
                openImagePreview(path);
            }
        } else if (requestCode == REQUEST_PICK_FILE) {
            if (resultCode == RESULT_OK) {
                String path = FileUtil.getFilePath(this, intent.getData());
                sendFileMessage(path);
            }
        } else if (requestCode == REQUEST_PREVIEW_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The preview screen returns the chosen file's path under "path".
                boolean isOri = intent.getBooleanExtra("isOri", false);
                final String path = intent.getStringExtra("path");
                final File f = new File(path);
                if (f.exists()) {
                    // 10485760 bytes is 10 MiB; larger images are refused with a toast.
                    if (f.length() > 10485760L) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        // Polls the file length until it becomes nonzero. If more than 10000 ms
                        // pass first, it shows a toast and returns without sending.
                        long time = Calendar.getInstance().getTimeInMillis();
                        while (f.length()==0) {
                            if (Calendar.getInstance().getTimeInMillis() - time > 10000) {
                                showToast("文件未生成");
                                return;
                            }
                        }
                        showLoadingDialog("正在发送...");
                        Logger.e("onActivityResult: 压缩前loading");

                        // Files over 524288 bytes (512 KiB) are rotated upright and re-encoded at
                        // quality 80 before upload. A 2 MB photo is compressed, while a 300 KB one
                        // is uploaded as is.
                        if (f.length() > 524288L) {
                            // Compressed copies keep the source file name inside compress_tem, so
                            // a later image with the same name overwrites the earlier copy.
                            File tempFiles = new File(Environment.getExternalStorageDirectory(), "compress_tem");
                            if (!tempFiles.exists()) {
                                tempFiles.mkdirs();
                            }
                            String compressPath = tempFiles.getAbsolutePath() + File.separator + new File(path).getName();
                            Bitmap bm = ImageUtils.getBitmapAfterRotateDegree(path);
                            boolean compressOk = ImageUtils.compressImage(bm, 80, compressPath, true);
                            if (compressOk) {
                                List<String> list = new ArrayList<>();
                                list.add(compressPath);
                                new OSSUtil(list, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                    @Override
                                    public void onUploadComplete(List<String> fileList) {
                                        Logger.e("onActivityResult: onUploadComplete");
                                        sendMsgPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                                                consultingId, groupId, fileList.get(0), "2","1", 0);
                                    }

                                    @Override
                                    public void onUploadError() {
                                        dismissDialog();
                                    }
                                });
                            }
                            // The bitmap is freed once compression has finished, since the upload
                            // reads the compressed file.
                            if (bm != null) {
                                bm.recycle();
                            }
                        } else {
                            List<String> list = new ArrayList<>();
                            list.add(path);
                            // Small images are uploaded from their original path and sent with the
                            // same arguments as compressed ones.
                            new OSSUtil(list, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> fileList) {
                                    sendMsgPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                                            consultingId, groupId, fileList.get(0), "2","1", 0);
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

    /**
     * A null path, as from a failed path lookup, opens nothing.
     */
    private void openImagePreview(String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
    }

    /**
     * Applies the same 10 MiB limit as images but sends a FileMessage through the IM session, with
     * no upload or compression.
     */
    private void sendFileMessage(String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        if (f.exists()) {
            if (f.length() > 10485760L) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(path);
                chatSession.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored for both buttons.
        if (ClickUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_message:
                //众生相
                onlooksCid = null;//列表刷新
                onlooksDialog = null;//dialog刷新
                onlooksAdapter = null;//adapter刷新
                loadOnlooks();

                break;
            case R.id.iv_dan:
                //弹幕隐藏还是显示
                if (danmuVisible) {
                    //点击隐藏
                    danmuButton.setBackgroundResource(R.drawable.wechat_danmuhui);
                    danmuRecycler.setVisibility(View.GONE);
                } else {
                    //点击显示
                    danmuButton.setBackgroundResource(R.drawable.wechat_danmu);
                    danmuRecycler.setVisibility(View.VISIBLE);
                }
                // The flag flips after the view change, so it always describes the state just set.
                danmuVisible = !danmuVisible;
                break;
        }
    }

    /**
     * 众生相接口设置
     */
    private void loadOnlooks() {
        // The cursor decides the page: null fetches the first one, otherwise the page after the
        // last cid received.
        onlooksPresenter.getOnlooksList(MyApplication.getInstance().getToken(),
                consultingId, onlooksCid, groupId, PAGE_SIZE);
    }

    /**
     * 监听键盘弹起，用于调整最后一条消息的位置在最新键盘之上一点
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {//聊天消息列表自适应
        // The zero checks skip layouts with no earlier size. With a 640-pixel threshold, a bottom
        // going from 1920 to 1100 shrinks by 820 and scrolls to the last message.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > screenThird) {
            scrollToBottom(msgAdapter.getItemCount());
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > screenThird) {
            //键盘关闭
        }

    }

    /**
     * 聊天消息列表滚动到底部
     *
     * @param position 位置
     */
    public void scrollToBottom(int position) {
        // Skipped if the list view is not bound yet.
        if (!Logger.isEmpty(msgRecycler)) {
            msgRecycler.scrollToPosition(position);
        }
    }

    /**
     * 显示后滚动到底部
     */
    @Override
    public void scrollToBottom() {
        if(!Logger.isEmpty(msgRecycler) && !Logger.isEmpty(msgAdapter))
        msgRecycler.scrollToPosition(msgAdapter.getItemCount());
    }

    /**
     * 众生相发送消息给老师
     */
    @Override
    public void sendTextOnlooks() {
        if(Logger.isEmpty(inputPanel.getTextOnlooks().toString())){
            ToastUtil.showAtCenter("聊天内容为空");
        }else {
            showLoadingDialog();
            sendMsgPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                    consultingId, groupId, inputPanel.getTextOnlooks().toString(), "1", roomType, 0);
        }
    }

    /**
     * 找他聊
     */
    @Override
    public void wechatToTa() {
        // Uses the teacher id from roomDetail, so room detail must already have loaded.
        wechatToTaPresenter.wechatToTa(MyApplication.getInstance().getToken(),roomDetail.getTid());
    }

    /**
     * 再次找他聊
     */
    @Override
    public void reWechatToTa() {
        wechatToTaPresenter.wechatToTa(MyApplication.getInstance().getToken(),roomDetail.getTid());
    }

    /**
     * 结束咨询
     */
    @Override
    public void endWechat() {
        // Ending the consultation is sent to the server only after the user confirms; cancelling
        // does nothing.
        ConfirmDialog.show(this,
                R.drawable.quickchat_question,
                "是否结束本次咨询？",
                "",
                "取消",
                "结束咨询", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {//确定
                        endConsultPresenter.endConsult(MyApplication.getInstance().getToken(),consultingId);
                    }

                    @Override
                    public void onCancel() {//取消
                    }
                });
    }

    /**
     * 立即填写  反馈
     */
    @Override
    public void masterSummary() {
        // The summary screen opens only while the room's is_summary value is "0".
        if ("0".equals(roomDetail.getIs_summary())) {
            WechatFillMasterSummaryActivity.navToFillMasterSummaryActivity(this,consultingId,groupId);
        }
    }


    /**
     * 聊天记录接口返回值
     *
     * @param msgItemInfoList 聊天集合
     * @param isPullUp        获取到数据  是否需要缓存到数据库
     */
    @Override
    public void getWechatMsgListSuccess(List<WechatMsgItemInfo> msgItemInfoList, boolean isPullUp) {
        // Merges one history page into the list. Each item is inserted at index 0, so the page
        // ends up reversed at the front. For a page [a, b, c], a gets b and b gets c through
        // setHasTime, c gets null, and the list becomes [c, b, a, ...older contents].
        dismissDialog();
        if (msgItemInfoList.size() > 0) {
            for (int i = 0; i < msgItemInfoList.size(); i++) {
                WechatMsgItemInfo queryBean = null;
                if (i != msgItemInfoList.size() - 1) {
                    msgItemInfoList.get(i).setHasTime(msgItemInfoList.get(i + 1));
                } else {
                    msgItemInfoList.get(i).setHasTime(null);
                }
                //判断是否已读
                if(!"2".equals(msgItemInfoList.get(i).getIsRead())){
                    queryBean = WechatMsgItemInfoManager.getInstance().queryGroupMsgBean(msgItemInfoList.get(i).getGroupid(),
                            msgItemInfoList.get(i).getMsgseq());
                }

                // A cached copy, when present, is shown in place of the server item so locally
                // stored fields are kept; uncached items are stored only when isPullUp is true.
                if (Logger.isEmpty(queryBean)) {
                    //聊天记录添加到列表
                    msgList.add(0, msgItemInfoList.get(i));
                    if(isPullUp){//如果需要缓存数据
                        //存表
                        WechatMsgItemInfoManager.getInstance().insertOrReplace(msgItemInfoList.get(i));
                    }
                } else {
                    //数据库存在数据则直接从数据库中获取
                    msgList.add(0, queryBean);
                }
            }
            //当接口返回成功以后  让cid = 本次返回的最后一条数据的cid
            consultingCid = msgItemInfoList.get(msgItemInfoList.size() - 1).getLq_consulting_cid();
            lastMsgSeq = msgItemInfoList.get(msgItemInfoList.size() - 1).getMsgseq();
            Logger.e(TAG, "getDataSuccess: sxb_cid" + consultingCid);
            Logger.e(TAG, "getDataSuccess: msgSeq" + lastMsgSeq);
            Logger.e(TAG, "getDataSuccess: getSxb_ccontent" + msgItemInfoList.get(msgItemInfoList.size() - 1).getSxb_ccontent());
            msgAdapter.notifyDataSetChanged();
            // After loading an older page, the list scrolls to the count of new items so the view
            // stays near where the new and old items meet, instead of jumping to the bottom.
            if(isLoadingMore){
                scrollToBottom(msgItemInfoList.size());
                msgRecycler.refreshComplete();
            }else {
                scrollToBottom(msgAdapter.getItemCount());
            }
        }
        // Ends the pull-to-refresh spinner even when the page is empty.
        msgRecycler.refreshComplete();
        AppState.msgListLoaded = true;
    }

    @Override
    public void loadingError() {
        msgRecycler.refreshComplete();
        dismissDialog();
    }

    /**
     * 筛选众生相刷新数据
     *
     * @param onlooksBeans
     */
    @Override
    public void refreshData(final List<WechatMsgItemInfo> onlooksBeans) {
        // The first call builds the onlooks dialog and wires its recycler; later calls only
        // replace the list contents and reset the cursor.
        dismissDialog();
        if (Logger.isEmpty(onlooksDialog)) {
            onlooksDialog = DialogFactory.create(this, R.layout.dialog_wechat_onlooks, true, true);
            AutoLinearLayout topLayout = onlooksDialog.findViewById(R.id.layout_top);
            TextView tipView = onlooksDialog.findViewById(R.id.tv_tip);
            ImageView imgTop = onlooksDialog.findViewById(R.id.dingwei_jiantou);
            onlooksRecycler = onlooksDialog.findViewById(R.id.recycler_message_onlooks);
            onlooksRecycler.setPullRefreshEnabled(true);
            onlooksRecycler.setLoadingMoreEnabled(true);
            onlooksRecycler.setVisibility(View.VISIBLE);

            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlooksDialog.dismiss();
                    // Dropping the recycler reference makes noMoreData skip its update after this
                    // dismissal.
                    onlooksRecycler = null;

                }
            });
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onlooksDialog.isShowing()) onlooksDialog.dismiss();
                }
            });
            imgTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onlooksDialog.isShowing()) onlooksDialog.dismiss();
                }
            });

            onlooksRecycler.setLayoutManager(new LinearLayoutManager(this));
            onlooksList.clear();
            onlooksList.addAll(onlooksBeans);

            // The cid of the last item becomes the cursor that onLoadMore sends for the next page.
            onlooksCid = onlooksBeans.get(onlooksBeans.size() - 1).getLq_consulting_cid();
            if (Logger.isEmpty(onlooksAdapter)) {
                onlooksAdapter = new WechatMsgOnlooksAdapter(onlooksList);
                onlooksRecycler.setAdapter(onlooksAdapter);
            } else {
                onlooksAdapter.notifyDataSetChanged();
            }
            onlooksRecycler.refreshComplete();
            // Pull-to-refresh clears the cursor to restart from the first page; load-more keeps it
            // to fetch the next one.
            onlooksRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    onlooksCid = null;
                    loadOnlooks();
                }

                @Override
                public void onLoadMore() {
                    loadOnlooks();
                }
            });

        } else {
            onlooksList.clear();
            onlooksList.addAll(onlooksBeans);
            onlooksCid = onlooksBeans.get(onlooksBeans.size() - 1).getLq_consulting_cid();
            onlooksAdapter.notifyDataSetChanged();
            onlooksRecycler.refreshComplete();
        }


    }


    /**
     * 筛选众生相加载更多
     *
     * @param onlooksBeans
     */
    @Override
    public void upLoadData(List<WechatMsgItemInfo> onlooksBeans) {
        dismissDialog();
        // Appends the page; the cursor moves only when the page has items.
        onlooksList.addAll(onlooksBeans);
        if (!onlooksBeans.isEmpty()) {
            onlooksCid = onlooksBeans.get(onlooksBeans.size() - 1).getLq_consulting_cid();
        }
        onlooksAdapter.notifyDataSetChanged();
        onlooksRecycler.loadMoreComplete();

    }

    /**
     * 无内容
     */
    @Override
    public void emptyData() {
        dismissDialog();
        // Builds a separate dialog showing the empty layout instead of the list; it is not stored
        // in onlooksDialog.
        final CustomDialog dialog = DialogFactory.create(this, R.layout.dialog_wechat_onlooks, true, true);
        AutoRelativeLayout topLayout = dialog.findViewById(R.id.layout_top_one);
        TextView tipView = dialog.findViewById(R.id.tv_tip);
        ImageView imgTop = dialog.findViewById(R.id.dingwei_jiantou);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        TextView emptyText = dialog.findViewById(R.id.empty_text);
        ImageView emptyImg = dialog.findViewById(R.id.empty_img);
        View layoutEmpty = dialog.findViewById(R.id.include_layout_empty);
        emptyImg.setImageResource(R.drawable.empty_yigou);
        emptyText.setText("这里一片荒土啥都没有");
        layoutEmpty.setVisibility(View.VISIBLE);
        XRecyclerView recyclerView = dialog.findViewById(R.id.recycler_message_onlooks);
        recyclerView.setVisibility(View.GONE);
    }



    /**
     * 无更多数据
     */
    @Override
    public void noMoreData() {
        dismissDialog();
        //无更多数据
        if (!Logger.isEmpty(onlooksRecycler) && onlooksDialog.isShowing()) {
            onlooksRecycler.setNoMore(true);
        }
    }

    @Override
    public void getWechatMsgListError() {
        msgRecycler.refreshComplete();
        dismissDialog();
    }

    /**
     * 获取房间信息
     *
     * @param room  房间信息
     * @param flag 为false时需要登录IM并加入群组
     */
    @Override
    public void getWechatRoomDetailSuccess(WechatRoomDetail room, boolean flag) {
        // Room detail fills the title and every field that sending and filtering rely on. Each
        // call builds a new ChatManager for the group.
        showTitleView(room.getUnickname() + " 导师");
        roomDetail = room;//房间信息单独存一个变量备用
        //存储group_id
        groupId = room.getGroupid();
        //创建会话
        chatSession = new ChatManager(this,groupId, conversationType);
        roomType = room.getType();
        inputPanel.setRoomDetail(room);

        if (!flag) {
            // IM login is attempted only when the AV context is missing or no user is logged in;
            // otherwise the group is joined right away.
            if (ILiveSDK.getInstance().getAVContext() == null ||
                    TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                InitBusinessHelper.init2(MyApplication.getInstance());//腾讯云sdk初始化
                if (quickChatLogin == null) {
                    quickChatLogin = new ImLoginPresenter(this, this);
                }
                // Uses cached IM credentials when both user id and signature exist; loginSucc then
                // joins the group. Without them, the login screen opens.
                if (!TextUtils.isEmpty(UserCache.getInstance().getUserId())
                        && !TextUtils.isEmpty(UserCache.getInstance().getUserSig())) {
                    quickChatLogin.login(UserCache.getInstance().getUserId(), UserCache.getInstance().getUserSig());
                } else {
                    ToastUtil.showAtCenter("请登录");
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Returning here skips the status line until a later room-detail call; the join
                // happens after login.
                return;
            } else {
                //进群
                GroupManagerPresenter.joinGroup(room.getGroupid(), "request to join group" + room.getGroupid(), this);
            }
        }

        // Status "1" shows the formatted end time and onlooker count, "2" and "3" show the ended
        // text, and any other value leaves the line unchanged.
        switch (room.getConsulting_status()) {
            case "1":
                teacherTipView.setText(DateUtil.timestamp2Date(room.getEnd_time(), "MM月dd日 HH:mm") + " 结束 ·"
                        + room.getOnlookers_number() + "人围观");
                break;
            case "2":
            case "3":
                teacherTipView.setText("已结束 ·" + room.getOnlookers_number() + "人围观");
                break;
        }
    }

    @Override
    public void getWechatRoomDetailError() {
        dismissDialog();
    }

    /**
     * On failure, opens the login screen and closes this one.
     */
    @Override
    public void onError(int i, String s) {
        dismissDialog();
        Logger.e( "i==" + i + "  s==" + s);
        ToastUtil.showAtCenter("登录状态失效 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        onBackPressed();
    }

    @Override
    public void onSuccess() {
        // An empty cursor asks for the newest history page and sets isLoadingMore to false.
        requestMsgList("", false);
    }

    private void requestMsgList(String cid,boolean isLoadingMore) {
        // The field is set from the cursor, while the parameter of the same name is forwarded to
        // the request. With "" the field is false; with a cursor such as "123" it is true.
        this.isLoadingMore = TextUtils.isEmpty(cid)?false:true;
        onlooksPresenter.getMsgList(MyApplication.getInstance().getToken(),
                cid, consultingId, groupId, PAGE_SIZE,lastMsgSeq,isLoadingMore);
    }

    @Override
    public void getDetailSuccess(WechatTeacherFillInfo info) {
        String today = info.getConsulting_today_number();
        String sum = info.getConsulting_sum();
        // Either count missing ends the check with no toast.
        if (Logger.isEmpty(sum)||Logger.isEmpty(today)){//当接口返回值出现null的时候，直接返回
            return;
        }
        // With sum 5 and today 5, the limit toast shows; both toasts can appear in one call.
        if (Integer.valueOf(sum) <= Integer.valueOf(today)){
            ToastUtil.showAtCenter("导师今日接单已达上限,选择其他导师");
        }
        if ("1".equals(info.getStatus())) {//status 1 当前状态中已经存在微聊
            ToastUtil.showAtCenter("你有与该老师正在进行的微咨询");
        }
    }

    @Override
    public void getDetailError() {

    }

    @Override
    public void loginSucc() {
        //进群
        GroupManagerPresenter.joinGroup(roomDetail.getGroupid(),"request to join group" + roomDetail.getGroupid(), this);
    }

    //登录失败显示在log中
    @Override
    public void loginFail(String i, int j, String s) {
        Logger.e("IM群聊登录失败"+j+"  errMsg==" + s);
        // Only these two error codes send the user to the login screen; others are only logged.
        if(j == 70009 || j == 70001){
            ToastUtil.showAtCenter("请登录");
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void sending() {

    }

    @Override
    public void receiveGroupSystemMessage(TIMMessage msg) {

    }

    @Override
    public void showRevokeMessage(TIMMessageLocator message) {

    }

    @Override
    public void reqError() {

    }

    @Override
    public void reqSuccess(String data) {

    }
}
