/*
 * Shows the discussion for one course group and sends messages to it. initPresenter joins the
 * group, and the join's onSuccess callback loads the first page of history through messageLoader
 * into getDataSuccess; pull-to-refresh then loads older pages using the lastCid/lastMsgSeq cursor.
 * Every send except files and video goes in two steps. Content is first posted through
 * sendPresenter (images and voice are uploaded with OSSUtil before that). When the server answers
 * with status "1", its data is wrapped in a CustomMessage and sent over the conversation by
 * chatManager, whose echo reaches showMessage to be listed and stored. The messages list is shared
 * with ChatAdapter, and the persisted onlyTutor flag limits it to messages whose sxb_csource is
 * "2" or "3" or whose uid is the current user's.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.ChatView;
import com.lannovia.recordinterest_teacher.callback.DataCallback;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.GroupMsgSendCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.event.MessageNotifier;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.model.bean.CustomMessage;
import com.lannovia.recordinterest_teacher.model.bean.FileMessage;
import com.lannovia.recordinterest_teacher.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.model.bean.GroupSystemMsgInfo;
import com.lannovia.recordinterest_teacher.model.bean.Message;
import com.lannovia.recordinterest_teacher.model.bean.MessageFactory;
import com.lannovia.recordinterest_teacher.model.bean.TextMessage;
import com.lannovia.recordinterest_teacher.model.bean.VideoMessage;
import com.lannovia.recordinterest_teacher.presenter.ChatManager;
import com.lannovia.recordinterest_teacher.presenter.GroupDetailPresenter2;
import com.lannovia.recordinterest_teacher.presenter.GroupManagerPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupMsgListPresenter;
import com.lannovia.recordinterest_teacher.presenter.GroupMsgSendPresenter;
import com.lannovia.recordinterest_teacher.ui.chat.ChatInputCourseDiscuss;
import com.lannovia.recordinterest_teacher.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest_teacher.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.ImageUtils;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.CircleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseDiscussFragment extends BaseFragment implements View.OnClickListener,
        View.OnLayoutChangeListener, ChatView, DetailCallback, DataCallback<GroupMsgBean>, GroupMsgSendCallback, TIMCallBack {

    private static final String TAG = "CourseDiscussFragment";
    /**
     * Request codes that route results in onActivityResult. Camera and album results only open the
     * preview activity; the REQUEST_PREVIEW result is the one that uploads and sends the image.
     */
    private static final int REQUEST_CAMERA = 100;    //拍照
    private static final int REQUEST_IMAGE = 200;    //相册
    private static final int REQUEST_FILE = 300;    //文件
    private static final int REQUEST_PREVIEW = 400;    //图片预览

    private ChatInputCourseDiscuss inputPanel;

    private VoiceSendingView voiceSendingView;
    /**
     * Read from the "cid" argument in initView. It is used as the group id for joining, loading
     * and sending, and as part of the preference keys for the filter flag and the last seen
     * notice.
     */
    private String conversationId;
    private TIMConversationType conversationType;
    private XRecyclerView listView;
    private ChatAdapter adapter;
    private ChatManager chatManager;
    private View rootView;
    private View fragmentView;
    /**
     * keyHeight is a third of the display height. onLayoutChange treats a drop in the root view's
     * bottom edge larger than this as the soft keyboard opening; for example, a 1920 px display
     * gives 640.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * File Uri of the camera's temporary output file. The camera result carries no path, so
     * REQUEST_CAMERA reads this field back. If no temp file could be made, the previous value
     * stays.
     */
    private Uri photoUri;
    /**
     * Backing list handed to ChatAdapter, oldest message at index 0 and newest at the end. Every
     * change here must be followed by notifyDataSetChanged, because the adapter reads this same
     * list.
     */
    private List<GroupMsgBean> messages = new ArrayList<>();
    /**
     * Page size passed as a string to every history load.
     */
    public static final String PAGE_SIZE = "10";

    /**
     * Taken from the activity intent extra "role", defaulting to 2, and passed along with every
     * load and send request.
     */
    private int role;
    /**
     * msgseq of the oldest message in the most recently loaded page, sent with the next load as
     * the paging cursor together with lastCid.
     */
    private String lastMsgSeq;

    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * Static, so shared by all instances: set true when a voice upload starts and cleared when the
     * server send succeeds or fails.
     */
    public static boolean isSending;
    // 群聊 begain
    private GroupMsgListPresenter messageLoader;
    private GroupDetailPresenter2 groupRequestHandler;
    private GroupMsgSendPresenter sendPresenter;


    private AutoRelativeLayout rootLayout;
    private AutoRelativeLayout teacherLayout;
    private CircleImageView avatar1;
    private CircleImageView avatar2;
    private CircleImageView avatar3;
    private TextView teacherCountText;

    private GroupDetailInfo groupDetail;

    private TextView onlyTutorText;
    /**
     * When true, only messages with sxb_csource "2" or "3" or sent by the current user are kept.
     * It is stored per token and conversation so the choice survives restarts.
     */
    private boolean onlyTutor;

    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    private CourseDetail courseDetail;

    /**
     * Set by loadMessages: true when the load uses a non-empty lastCid, meaning an older page.
     * getDataSuccess then scrolls to the seam between the new and old messages instead of the
     * bottom.
     */
    private boolean hasFilter = false;

    /**
     * Callback from groupRequestHandler.loadGroupDetail; the result is cast to GroupDetailInfo and
     * shown.
     */
    @Override
    public void getDetailSuccess(Object baseBean) {
        GroupDetailInfo info = (GroupDetailInfo) baseBean;
        showGroupDetail(info);
    }

    public CourseDetail getCourseDetail() {
        return courseDetail;
    }

    /**
     * Can be called before initView has built the adapter; in that case only the field is set, and
     * initView passes it to the adapter later.
     */
    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        if (adapter != null) {
            adapter.setCourse(courseDetail);
        }
    }

    // 群聊 end

    public static Fragment newInstance(String conversationId, TIMConversationType conversationType, CourseDetail courseDetail) {
        CourseDiscussFragment fragment = new CourseDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", conversationId);
        bundle.putSerializable("type", conversationType);
        bundle.putSerializable("coursedetail", courseDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs fragmentView from createView to be already inflated. The check icons are loaded once
     * here and swapped in whenever the filter is toggled.
     */
    private void bindViews() {

        rootLayout = fragmentView.findViewById(R.id.root);
        teacherLayout = fragmentView.findViewById(R.id.teacher_layout);
        avatar1 = fragmentView.findViewById(R.id.img_header1);
        avatar2 = fragmentView.findViewById(R.id.img_header2);
        avatar3 = fragmentView.findViewById(R.id.img_header3);
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);

        teacherCountText = fragmentView.findViewById(R.id.tv_teachertip);

        onlyTutorText = fragmentView.findViewById(R.id.tv_only_tutor);
        onlyTutorText.setOnClickListener(this);

        inputPanel = fragmentView.findViewById(R.id.input_panel);

        checkedIcon = MyApplication.getContext().getResources().getDrawable(R.drawable.checked);
        uncheckedIcon = MyApplication.getContext().getResources().getDrawable(R.drawable.uncheck);
    }

    @Override
    public View createView() {
        fragmentView = View.inflate(getActivity(), R.layout.fragment_course_live_discuss, null);

        return fragmentView;
    }

    /**
     * The join passes this fragment as the TIMCallBack. Only onSuccess starts the first history
     * load, so if the join fails the list stays empty and onError just logs.
     */
    @Override
    public void initPresenter() {
        chatManager = new ChatManager(this, conversationId, conversationType);

        // 群聊 begain
        messageLoader = new GroupMsgListPresenter(this);
        groupRequestHandler = new GroupDetailPresenter2(this);
        sendPresenter = new GroupMsgSendPresenter(this);
        GroupManagerPresenter.joinGroup(conversationId, "request to join group" + conversationId, this);
        // 群聊 end

    }

    /**
     * Reads the arguments, restores the filter state and wires up the list.
     */
    @Override
    public void initView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        conversationId = getArguments().getString("cid");
        role = getActivity().getIntent().getIntExtra("role", 2);

        Serializable type = getArguments().getSerializable("coursedetail");
        if (!Logger.isEmpty(type)) {
            courseDetail = (CourseDetail) type;
        }

        bindViews();

        // The key is token + "_onlytutor_" + conversationId, and onClick writes to the same key.
        onlyTutor = SpUtil.getBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + conversationId, false);

        if (onlyTutor) {
            onlyTutorText.setCompoundDrawablesWithIntrinsicBounds(checkedIcon, null, null, null);
        } else {
            onlyTutorText.setCompoundDrawablesWithIntrinsicBounds(uncheckedIcon, null, null, null);
        }
        conversationType = (TIMConversationType) getArguments().getSerializable("type");

        inputPanel = fragmentView.findViewById(R.id.input_panel);
        inputPanel.setChatView(this);

        adapter = new ChatAdapter(getActivity(), messages);
        adapter.setFromCourse(true);

        if (adapter != null) {
            adapter.setCourse(courseDetail);
        }

        // Tapping any message closes the input panel.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GroupMsgBean>() {
            @Override
            public void onItemClick(View view, int position, GroupMsgBean data) {
                inputPanel.hideInput(null);
            }
        });
        listView = fragmentView.findViewById(R.id.list);
        listView.setAdapter(adapter);

        // On touch-down the input mode is reset. Returning false lets the list still handle the
        // event and scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPanel.setInputMode(ChatInputCourseDiscuss.InputMode.NONE);
                }
                return false;
            }
        });
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.hideInput(null);
            }
        });

        // Pull-down loads older history. Load-more at the bottom is off because new messages
        // arrive one at a time through showMessage.
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 群聊 begain
                if (onlyTutor) {
                    loadMessages(lastCid, PAGE_SIZE, false);

                } else {
                    loadMessages(lastCid, PAGE_SIZE, true);
                }
                // 群聊 end
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The context menu feeds onContextItemSelected, which copies the selected message's text.
        registerForContextMenu(listView);

        voiceSendingView = fragmentView.findViewById(R.id.voice_sending);

        rootView = fragmentView.findViewById(R.id.root);
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
    }

    /**
     * sxb_cid of the oldest loaded message. It is null until the first page arrives, and
     * loadMessages treats null or empty as a request for the newest page.
     */
    String lastCid = null;

    /**
     * Saves the typed text as the conversation draft, or clears the draft when the input is empty.
     * It then marks the conversation read and stops any media playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatManager != null) {
            if (inputPanel.getText().length() > 0) {
                TextMessage textMessage = new TextMessage(inputPanel.getText());
                chatManager.saveDraft(textMessage.getMessage());
            } else {
                chatManager.saveDraft(null);
            }
        }
        chatManager.readMessages();
        MediaUtil.getInstance().stop();
    }

    /**
     * needClearMessages is a global one-shot flag: it is reset before clearing so the clear
     * happens once. Group detail is fetched again on every resume, so the teacher avatars and
     * notice stay current.
     */
    @Override
    public void onResume() {
        super.onResume();
        rootView.addOnLayoutChangeListener(this);

        if (AppConstants.needClearMessages) {
            AppConstants.needClearMessages = false;
            clearAllMessage();
        }
        groupRequestHandler.loadGroupDetail(MyApplication.getInstance().getToken(), conversationId, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatManager != null) {
            chatManager.stop();
        }
    }

    @Override
    public void receiveGroupSystemMessage(TIMMessage timMessage) {
        GroupSystemMsgInfo info = MessageFactory.getGroupSystemMsg(timMessage, conversationId);
        if (!Logger.isEmpty(info)) {
            MessageNotifier.getInstance().postMessage(info);
        }
    }

    /**
     * A null message only refreshes the list. Otherwise the message is appended at the end,
     * time-stamped against the current last item, and the list scrolls to the bottom, unless the
     * filter hides it. The message is stored in the DAO even when it is filtered out, and the
     * current user's own messages are marked read ("2") before being stored.
     */
    @Override
    public void showMessage(TIMMessage timMessage) {
        dismissDialog();
        if (timMessage == null) {
            adapter.notifyDataSetChanged();
        } else {
            GroupMsgBean message = MessageFactory.getGroupMsgBean(timMessage);
            if (message != null) {
                if (onlyTutor) {
                    String level = message.getSxb_csource();
                    // The filter rule is the current user's own message, or sxb_csource "3" or
                    // "2"; the same rule is used in onClick and getDataSuccess.
                    if (MyApplication.getInstance().getUserInfo().getUid().equals(message.getUid()) || level.equals("3") || level.equals("2")) {
                        // 自己就可以看见
                        if (messages.size() == 0) {
                            message.setHasTime(null);
                        } else {
                            message.setHasTime(messages.get(messages.size() - 1));
                        }

                        messages.add(message);
                        adapter.notifyDataSetChanged();
                        listView.scrollToPosition(adapter.getItemCount());
                    }

                } else {
                    if (messages.size() == 0) {
                        message.setHasTime(null);
                    } else {
                        message.setHasTime(messages.get(messages.size() - 1));
                    }

                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    listView.scrollToPosition(adapter.getItemCount());
                }
                if (ChatAdapter.isSelf(message)) {
                    message.setIsRead("2");
                }
                GroupMsgDaoImpl.getInstance().insertOrReplace(message);
            }
        }
    }

    /**
     * Each converted message that is not deleted is inserted at index 0, so the last entry of
     * timMessages ends up at the top. Scrolling to the count of inserted items keeps the view near
     * the point where the old list began.
     */
    @Override
    public void showMessage(List<TIMMessage> timMessages) {
        int size = 0;
        for (int i = 0; i < timMessages.size(); i++) {
            GroupMsgBean message = MessageFactory.getGroupMsgBean(timMessages.get(i));
            if (message != null) {
                if (timMessages.get(i).status() == TIMMessageStatus.HasDeleted) {
                    continue;
                }
                ++size;
                messages.add(0, message);
            }
        }

        adapter.notifyDataSetChanged();
        listView.scrollToPosition(size);
    }

    /**
     * Only empties the backing list; callers refresh the adapter themselves.
     */
    @Override
    public void clearAllMessage() {
        messages.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        dismissDialog();
    }

    /**
     * The picked image goes to the preview screen first; sending happens on its REQUEST_PREVIEW
     * result.
     */
    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                photoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Input that is empty after trimming is rejected, but the untrimmed text is what gets posted,
     * as message type "1".
     */
    @Override
    public void sendText() {
        // 群聊 begain
        if (Logger.isEmpty(inputPanel.getText().toString().trim())) {
            ToastUtil.showAtCenter("聊天内容为空");
        } else {
            sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), conversationId,
                    inputPanel.getText().toString(), "1", "1", role, "", "", 0);
        }
        // 群聊 end
    }

    /**
     * The "data" field of the last successful server send, which becomes the payload of the
     * CustomMessage.
     */
    private String sendResultData;

    /**
     * Second step of a send: only status "1" forwards the server's data over the conversation
     * through chatManager. The input box is cleared only when the presenter passes flag "1"; any
     * other status dismisses the dialog and shows a failure toast.
     */
    @Override
    public void onGroupMsgSendSuccess(String jsonData, String isClearInputFlag) {
        isSending = false;
        String status = JsonUtil.getFieldValue(jsonData, "status");
        sendResultData = JsonUtil.getFieldValue(jsonData, "data");
        if ("1".equals(status)) {
            Message message = new CustomMessage(sendResultData);
            chatManager.sendMessage(message.getMessage());
            if ("1".equals(isClearInputFlag)) {
                inputPanel.setText("");
            }

        } else {
            dismissDialog();
            showToast("发送失败");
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

    /**
     * Shows the recording overlay and starts the recorder; endSendVoice or cancelSendVoice must
     * follow to stop it.
     */
    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimating();
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.stopAnimating();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();

        // Recordings shorter than 1 are rejected with a toast. Longer ones are uploaded as ".mp3",
        // and the uploaded path is posted as type "4" along with the duration cast to int.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            final List<String> list = new ArrayList<String>();
            list.add(voiceRecorder.getFilePath());
            isSending = true;
            OSSUtil ossUtil = new OSSUtil(list, ".mp3");
            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> files) {
                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), conversationId,
                            files.get(0), "4", "1", role, "", "", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void sendVideo(String snapshotPath) {
        Message message = new VideoMessage(snapshotPath);
        chatManager.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        voiceSendingView.stopAnimating();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        inputPanel.getText().append(TextMessage.getString(draft.getElems(), getActivity()));
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = adapter.getSelectedPosition();
        adapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            case 1:
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cmb.setText(messages.get(index).getSxb_ccontent());
                ToastUtil.show("已复制到剪切板");
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (AppCompatActivity.RESULT_OK == resultCode) {
                if (photoUri != null) {
                    openImagePreview(photoUri.getPath());
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (AppCompatActivity.RESULT_OK == resultCode && data != null) {
                // 获取到的图片路径
                String path = FileUtil.getFilePath(getActivity(), data.getData());
                openImagePreview(path);
            }
        } else if (requestCode == REQUEST_FILE) {
            if (AppCompatActivity.RESULT_OK == resultCode) {
                String filePath = FileUtil.getFilePath(getActivity(), data.getData());
                sendFileMessage(filePath);
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (AppCompatActivity.RESULT_OK == resultCode) {
                boolean isOriginalImg = data.getBooleanExtra("isOri", false);
                String pathFile = data.getStringExtra("path");
                final File file = new File(pathFile);
                if (file.exists()) {
                    // 10 * 1024 * 1024 = 10485760 bytes; larger images are refused before any
                    // upload.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        // Files of length zero may still be being written, so this polls the
                        // length for up to 10000 ms. If it is still zero after that, it shows a
                        // toast and gives up.
                        long nowTime = Calendar.getInstance().getTimeInMillis();  //获取当前时间的毫秒数
                        long writeTime = 0;
                        while (file.length() == 0) {
                            writeTime = Calendar.getInstance().getTimeInMillis();  //获取写入文件的毫秒数
                            if (writeTime - nowTime > 10000) {
                                showToast("文件未生成");
                                return;
                            }
                        }
                        showLoadingDialog(getActivity(), "正在发送...");

                        // Images over 512 * 1024 = 524288 bytes are rotated upright, then
                        // recompressed at quality 80 into the "compress_tem" folder under external
                        // storage, keeping the original file name. Smaller images are uploaded as
                        // they are.
                        if (file.length() > 512 * 1024) {
                            String compressPath = null;

                            File compressFile = new File(Environment.getExternalStorageDirectory(), "compress_tem");

                            if (!compressFile.exists()) {
                                compressFile.mkdirs();
                            }

                            compressPath = compressFile.getAbsolutePath() + File.separator + new File(pathFile).getName();

                            Bitmap bitmap = ImageUtils.getBitmapAfterRotateDegree(pathFile);

                            boolean ret = ImageUtils.compressImage(bitmap, 80, compressPath, true);

                            // The upload reads the file at compressPath rather than the bitmap, so
                            // the bitmap is recycled as soon as compression returns.
                            if (ret) {
                                final List<String> list = new ArrayList<String>();
                                list.add(compressPath);
                                OSSUtil ossUtil = new OSSUtil(list, ".jpg");
                                ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                                    @Override
                                    public void onUploadComplete(List<String> files) {
                                        // The uploaded file's path is posted as message type "2".
                                        Logger.e("onActivityResult: onUploadComplete");
                                        sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), conversationId,
                                                files.get(0), "2", "1", role, "", "", 0);

                                    }

                                    @Override
                                    public void onUploadError() {
                                        dismissDialog();
                                    }
                                });

                            } else {
                                Log.e(TAG, "onActivityResult: yasuoshibai");
                                dismissDialog();
                                showToast("发送失败");

                            }

                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }

                        } else {
                            final List<String> list = new ArrayList<String>();
                            list.add(pathFile);
                            OSSUtil ossUtil = new OSSUtil(list, ".jpg");
                            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> files) {
                                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), conversationId,
                                            files.get(0), "2", "1", role, "", "", 0);
                                }

                                @Override
                                public void onUploadError() {
                                    dismissDialog();
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A null path, for example one that could not be resolved from the picker Uri, is ignored.
     */
    private void openImagePreview(String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * Files over 10 MB are refused. The rest are sent directly through chatManager as a
     * FileMessage, without a server post.
     */
    private void sendFileMessage(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(path);
                chatManager.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_only_tutor:
                if (onlyTutor) {
                    onlyTutorText.setCompoundDrawablesWithIntrinsicBounds(uncheckedIcon, null, null, null);
                    onlyTutor = false;

                    SpUtil.putBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + conversationId, onlyTutor);
                    clearAllMessage();
                    loadMessages("", PAGE_SIZE, false);

                } else {
                    onlyTutorText.setCompoundDrawablesWithIntrinsicBounds(checkedIcon, null, null, null);
                    onlyTutor = true;

                    SpUtil.putBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + conversationId, onlyTutor);
                    onlyTutorMessages.clear();

                    for (int i = 0; i < messages.size(); i++) {
                        GroupMsgBean message = messages.get(i);

                        String excellent = message.getSxb_csource();
                        if (excellent != null && (excellent.equals("3") ||
                                message.getUid().equals(MyApplication.getInstance().getUserInfo().getUid()) || excellent.equals("2"))) {
                            onlyTutorMessages.add(message);
                        }
                    }
                    clearAllMessage();

                    messages.addAll(onlyTutorMessages);
                    adapter.notifyDataSetChanged();

                }

                break;

        }
    }

    /**
     * Shows up to three teacher avatars. For example, a count of 5 shows three avatars and the
     * text "5位导师在线", while a count of 0 hides all avatars and the text. The notice dialog appears
     * only when the notice id differs from the one stored under conversationId + "_" + token. The
     * id is stored before the dialog opens, so each notice is shown once.
     */
    public void showGroupDetail(GroupDetailInfo groupDetail) {
        dismissDialog();
        this.groupDetail = groupDetail;

        if (groupDetail.getTeacher().getCount() == 0) {
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
            teacherCountText.setVisibility(View.GONE);
        }

        if (groupDetail.getTeacher().getCount() == 1) {
            ImageManager.loadUrlHead(avatar1, groupDetail.getTeacher().getList().get(0).getUheader());
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
        }

        if (groupDetail.getTeacher().getCount() == 2) {
            ImageManager.loadUrlHead(avatar1, groupDetail.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(avatar2, groupDetail.getTeacher().getList().get(1).getUheader());
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.GONE);
        }

        if (groupDetail.getTeacher().getCount() >= 3) {
            ImageManager.loadUrlHead(avatar1, groupDetail.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(avatar2, groupDetail.getTeacher().getList().get(1).getUheader());
            ImageManager.loadUrlHead(avatar3, groupDetail.getTeacher().getList().get(2).getUheader());
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);
        }

        teacherCountText.setText(groupDetail.getTeacher().getCount() + "位导师在线");

        if (groupDetail.getNotice() != null && !TextUtils.isEmpty(groupDetail.getNotice().getSxb_nid())) {
            if (SpUtil.getString(conversationId + "_" + MyApplication.getInstance().getToken()).equals(groupDetail.getNotice().getSxb_nid())) {
            } else {
                SpUtil.putString(conversationId + "_" + MyApplication.getInstance().getToken(), groupDetail.getNotice().getSxb_nid());
                //弹窗
                DialogUtils.showGroupChatNoticeDialog(getActivity(), groupDetail.getNotice().getSxb_ntitle(), groupDetail.getNotice().getSxb_ncontent(), new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void onError(int code, String desc) {
        dismissDialog();
        Logger.e("i==" + code + "  s==" + desc);
    }

    @Override
    public void onSuccess() {
        loadMessages("", PAGE_SIZE, false);
    }

    /**
     * An empty or null lastCid means the newest page, so hasFilter is false and the list will
     * scroll to the bottom. lastMsgSeq is sent with every load as it currently stands.
     */
    private void loadMessages(String lastCid, String pageSize, boolean isCached) {

        if (TextUtils.isEmpty(lastCid)) {
            hasFilter = false;
        } else
            hasFilter = true;

        messageLoader.loadGroupMsgs(MyApplication.getInstance().getToken(), conversationId, lastCid, pageSize, "1", role, lastMsgSeq, isCached);

    }

    @Override
    public void getDataSuccess(List<GroupMsgBean> list, boolean isFromServer) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    list.get(i).setHasTime(list.get(i + 1));
                } else {
                    list.get(i).setHasTime(null);
                }

                String sxb_csource = list.get(i).getSxb_csource();
                GroupMsgBean old = null;
                if ("2".equals(list.get(i).getIsRead())) {
                } else {
                    old = GroupMsgDaoImpl.getInstance().queryByGroupAndSeq(list.get(i).getGroupid(), list.get(i).getMsgseq());
                }

                if (onlyTutor) {
                    if (sxb_csource.equals("3")
                            || list.get(i).getUid().equals(MyApplication.getInstance().getUserInfo().getUid())
                            || sxb_csource.equals("2")
                            ) {

                        if (Logger.isEmpty(old)) {
                            messages.add(0, list.get(i));
                            if (isFromServer) {
                                GroupMsgDaoImpl.getInstance().insertOrReplace(list.get(i));
                            }
                        } else {
                            messages.add(0, old);
                        }
                    }
                } else {
                    if (Logger.isEmpty(old)) {
                        messages.add(0, list.get(i));
                        if (isFromServer) {
                            GroupMsgDaoImpl.getInstance().insertOrReplace(list.get(i));
                        }
                    } else {
                        messages.add(0, old);
                    }
                }
            }

            // The last item is the oldest, so its cid and msgseq become the cursor for the next
            // pull-to-refresh.
            lastCid = list.get(list.size() - 1).getSxb_cid();
            lastMsgSeq = list.get(list.size() - 1).getMsgseq();
            adapter.notifyDataSetChanged();
            // For an older page, scrolling to the page's size keeps the view at the seam;
            // otherwise the list scrolls to the newest message.
            if (hasFilter) {
                listView.scrollToPosition(list.size());
            } else {
                listView.scrollToPosition(adapter.getItemCount());
            }
        }
        listView.refreshComplete();
        dismissDialog();
        // A global flag that records that group history has loaded at least once.
        AppConstants.groupMsgLoaded = true;
    }

    @Override
    public void getDataError() {
        listView.refreshComplete();
        dismissDialog();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            listView.scrollToPosition(adapter.getItemCount());
        } else if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) < (0 - keyHeight)) {
        }
    }

    @Override
    public void sending() {

    }


    /**
     * Scratch list reused by onClick to collect the filtered messages before they are copied back
     * into messages.
     */
    final ArrayList<GroupMsgBean> onlyTutorMessages = new ArrayList<>();


}
