/*
 * Keeps the signed-in teacher in a live video room and relays room messages to a client screen.
 * Each start command marks UserCache ready, fills CallState and enters a room. With the cache
 * ready, a background task asks the server for a room number and the room is created as host.
 * Otherwise the room in CallState is joined as a member. Creating a room starts a daemon timer
 * that polls room status and reports the teacher-state update to LiveSetActivity's static handler.
 * The service observes CmdNotifier, routes text, custom-command and other IM messages to the
 * QuickchatCallback set by a bound client, and on destroy cancels the heartbeat and quits the
 * room.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lannovia.recordinterest_teacher.presenter.ApiClient;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.SxbLog;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LiveService extends Service implements ILiveRoomOption.onRoomDisconnectListener, Observer {

    /**
     * Hands a bound client this same service object, so it can call setCallback and the send
     * methods directly.
     */
    public final class LiveBinder extends Binder {
        public LiveService getService() {
            return LiveService.this;
        }
    }

    /**
     * Every event is reported only after a null check, so events arriving while no client has set
     * a callback are dropped; command 2049 instead uses a null callback to decide to open the chat
     * screen.
     */
    private QuickchatCallback callback;

    public QuickchatCallback getCallback() {
        return callback;
    }

    public void setCallback(QuickchatCallback callback) {
        this.callback = callback;
    }

    /**
     * The service itself, used in handleCustomMsg to start an activity from outside any activity.
     */
    public Context context = this;
    /**
     * Created by startHeartBeat after a room is created, and cancelled and cleared in onDestroy.
     */
    private Timer heartBeatTimer;
    private HeartBeatTask heartBeatTask;
    private long timestamp;
    private final String tag = "LiveService";

    /**
     * A new task is made per request because an AsyncTask instance can execute only once.
     */
    private CreateRoomTask createRoomTask;
    private boolean roomCreated = false;
    private boolean roomReady = false;
    private boolean inRoom = false;
    /**
     * Read and written both on the timer thread and in startHeartBeat and onDestroy; true once the
     * server has accepted the teacher-state update.
     */
    private boolean statusChanged = false;

    @Override
    public void onCreate() {
        Log.e("gybgyb", "onCreate LiveService +flags");
    }

    /**
     * Setting ready to true before enterRoom means this path always takes the create-room branch.
     * The counter is reset to 1 and is passed back in every enter and quit callback. CallState's
     * user id is copied from the cache here, and HeartBeatTask does its work only while the two
     * ids stay equal.
     */
    private void setupChat() {
        Log.e("gybgyb", "onCreate: QuickchatService");
        UserCache.getInstance().setReady(true);
        CallState.setAppCode("LiveMaster");
        UserCache.getInstance().setCounter(1);
        CallState.setUserId(UserCache.getInstance().getUserId());
        enterRoom();
    }

    /**
     * The intent is not read. Each start runs setupChat again and so requests another room, and
     * START_REDELIVER_INTENT asks the system to restart the service and redeliver the last intent
     * if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("gybgyb", "onStartCommand LiveService +flags" + flags + "startId" + startId);

        CmdNotifier.getInstance().addObserver(this);
        setupChat();
        return START_REDELIVER_INTENT;
    }

    /**
     * A new binder is made for each bind, but every one returns this same service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("gybgyb", "onBind LiveService");
        return new LiveBinder();
    }

    /**
     * The observer is removed before teardown so no further messages are dispatched.
     * stopForeground(true) also removes the foreground notification.
     */
    @Override
    public void onDestroy() {
        Log.e("gybgyb", "onDestroy: LiveService");

        CmdNotifier.getInstance().deleteObserver(this); //消息回调
        if (null != heartBeatTimer) { //取消心跳包
            heartBeatTimer.cancel();
            heartBeatTimer = null;
            statusChanged = false;
            heartBeatTask = null;
        }
        leaveRoom(); //离开房间
        stopForeground(true);//会把通知栏上的前台消息去掉
        callback = null;
        super.onDestroy();
    }

    /**
     * The empty String array becomes the task's params and is cast back in doInBackground, where
     * fetchRoomInfo ignores it.
     */
    private void applyCreateRoom() {
        createRoomTask = new CreateRoomTask();
        createRoomTask.execute(new String[0]);
    }

    /**
     * A ready cache creates a new room as host through the server. Otherwise joinRoom2 joins the
     * room id held in CallState as a member.
     */
    public void enterRoom() {
        if (UserCache.getInstance().isReady()) {
            applyCreateRoom();
        } else {
            joinRoom2();
        }
    }

    /**
     * Success resets the call duration to 0 and reports true, and failure reports false. Both pass
     * the current counter and a null third argument.
     */
    private void quitRoom2() {
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveLog.d(tag, "ILVB-SXB|quitRoom->success");
                CallState.setCallDuration(0);
                if (null != callback)
                    callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ILiveLog.d(tag, "ILVB-SXB|quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                if (null != callback)
                    callback.quiteRoomComplete(UserCache.getInstance().getCounter(), false, null);
            }
        });
    }

    /**
     * The local video pre-process callback is cleared before the quit, so no more frames are
     * handed to it.
     */
    public void leaveRoom() {
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        quitRoom2();
    }

    /**
     * Returns the SDK's immediate result code. Whether delivery succeeded is only logged in
     * sendCustomCmd2.
     */
    public int sendGroupCmd(int cmd, String params) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setParam(params);
        customCmd.setType(ILVText.ILVTextType.eGroupMsg);
        return sendCustomCmd2(customCmd);
    }

    /**
     * Sent one-to-one to userId instead of to the room group.
     */
    public int sendC2CCmd(int cmd, String params, String userId) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(userId);
        customCmd.setCmd(cmd);
        customCmd.setParam(params);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCustomCmd2(customCmd);
    }

    /**
     * A disconnect is reported as a completed quit with success true. The SDK's error code and
     * message are not passed on.
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        if (null != callback)
            callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
    }


    /**
     * Handles type 0 messages. Content that is not an ILVText is logged and dropped.
     */
    private void processTextMsg(CmdNotifier.CmdMessage message) {
        if (message.content == null || !(message.content instanceof ILVText)) {
            SxbLog.w(tag, "processTextMsg->wrong object:" + message.content);
            return;
        }
        ILVText text = (ILVText) message.content;
        // Group messages are dropped unless their destination equals CallState.getCallStateString(),
        // which must be non-null here. C2C messages always pass.
        if (text.getType() == ILVText.ILVTextType.eGroupMsg) { // 群组消息只过滤当前旁路id的消息
            if (!(CallState.getCallStateString().equals(text.getDestId()))) {
                SxbLog.d(tag, "processTextMsg->ingore message from: " + text.getDestId() + "/" + CallState.getCallStateString());
                return;
            }
        }

        // A non-empty nickname from the sender's profile replaces the raw sender id as the display
        // name.
        String userName = message.senderId;
        if (message.senderProfile != null && !TextUtils.isEmpty(message.senderProfile.getNickName()))
            userName = message.senderProfile.getNickName();

        if (null != callback)
            callback.refreshText(text.getText(), userName);
    }

    /**
     * Handles type 1 messages with the same group filter as text. The sender id and the display
     * name are kept apart because callbacks and replies such as 2052 need the id.
     */
    private void processCmdMsg(CmdNotifier.CmdMessage message) {
        if (message.content == null || !(message.content instanceof ILVCustomCmd)) {
            SxbLog.w(tag, "processCmdMsg->wrong object:" + message.content);
            return;
        }
        ILVCustomCmd cmd = (ILVCustomCmd) message.content;
        if (cmd.getType() == ILVText.ILVTextType.eGroupMsg) { // 群组消息只过滤当前旁路id的消息
            if (!(CallState.getCallStateString().equals(cmd.getDestId()))) {
                SxbLog.d(tag, "processCmdMsg->ingore message from: " + cmd.getDestId() + "/" + CallState.getCallStateString());
                return;
            }
        }
        String userId = message.senderId;
        String userName = userId;
        if (message.senderProfile != null && !TextUtils.isEmpty(message.senderProfile.getNickName()))
            userName = message.senderProfile.getNickName();

        handleCustomMsg(cmd.getCmd(), cmd.getParam(), userId, userName);
    }

    /**
     * Handles type 2 raw IM messages. A group conversation message is dropped unless its peer
     * equals CallState's current id, while C2C messages and messages without a peer pass. Each
     * non-null element is then examined in order.
     */
    private void processOtherMsg(CmdNotifier.CmdMessage message) {
        if (message.content == null || !(message.content instanceof TIMMessage)) {
            SxbLog.w(tag, "processOtherMsg->wrong object:" + message.content);
            return;
        }

        TIMMessage timMessage = (TIMMessage) message.content;
        if (timMessage.getConversation() != null && timMessage.getConversation().getPeer() != null
                && timMessage.getConversation().getType() == TIMConversationType.Group) {
            if (!CallState.getCallStateString().equals(timMessage.getConversation().getPeer())) {
                return;
            }
        }
        for (int i = 0; i < timMessage.getElementCount(); ++i) {
            if (timMessage.getElement(i) == null) continue;
            TIMElem elem = timMessage.getElement(i);
            TIMElemType elemType = elem.getType();
            SxbLog.d(tag, "LiveHelper->otherMsg type:" + elemType);
            // A group-deleted system element is reported to the client as the host leaving.
            if (elemType == TIMElemType.GroupSystem) {
                TIMGroupSystemElem groupElem = (TIMGroupSystemElem) elem;
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == groupElem.getSubtype()) {
                    if (null != callback)
                        callback.hostLeave("host", null);
                }
            } else if (elemType == TIMElemType.Custom) {
                // Any exception in this block is caught per element and ignored, so the loop goes
                // on to the next element. This covers a bad encoding, unparsable JSON, a top-level
                // value that is not an object, and a missing "data" object.
                try {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    String customStr = new String(customElem.getData(), "UTF-8");
                    if (customStr.startsWith("__ACTION__")) {
                        // the JSON payload starts one character after the action prefix
                        String actionString = customStr.substring("__ACTION__".length() + 1);
                        JSONTokener parser = new JSONTokener(actionString);
                        JSONObject actionObj = (JSONObject) parser.nextValue();
                        // A missing action becomes the empty string, which matches neither
                        // forced-exit action.
                        String action = actionObj.optString("action", "");
                        if (action.equals("force_exit_room") || action.equals("force_disband_room")) {
                            String roomNum = actionObj.getJSONObject("data").optString("room_num", "");
                            SxbLog.d(tag, "processOtherMsg->action:" + action + ", room_num:" + roomNum);
                            // The room number is compared as text with the current room id. For
                            // example, room 1234 matches "1234" but not "01234".
                            if (roomNum.equals(String.valueOf(ILiveRoomManager.getInstance().getRoomId())) && null != callback) {
                                callback.forceQuitRoom("forceQuitRoom");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * CmdNotifier calls this on whichever thread notifies it. data must be a CmdMessage. Type 0 is
     * text, 1 is a custom command and 2 is any other IM message, and any other type is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        Log.e("mmm", "update: observable==" + observable + "o==" + data);
        CmdNotifier.CmdMessage message = (CmdNotifier.CmdMessage) data;
        switch (message.type) {
            case 0:// 消息
                processTextMsg(message);
                break;
            case 1:// 自定义消息
                processCmdMsg(message);
                break;
            case 2:// 其他消息
                processOtherMsg(message);
                break;
        }
    }

    /**
     * Checks the immediate return code of createRoom or joinRoom. Zero does nothing, because the
     * asynchronous callback reports the outcome. For 8010 the room is quit through
     * ILiveRoomManager first, and a quit is reported on either result. Any other non-zero code
     * reports a quit at once. Every one of these failure paths passes success as true.
     */
    private void checkEnterReturn(int errCode) {
        if (errCode != 0) {
            ILiveLog.d(tag, "ILVB-Suixinbo|checkEnterReturn->enter room failed:" + errCode);
            if (8010 == errCode) {
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (null != callback)
                            callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        if (null != callback)
                            callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
                    }
                });
            } else {
                if (null != callback)
                    callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }
        }
    }


    /**
     * Creates the room as host, using the room number stored by CreateRoomTask and the control
     * role from CallState ("LiveMaster" from setupChat). Camera, microphone and speaker all start
     * off.
     */
    private void createRoom2() {
        ILVLiveRoomOption hostOption = new ILVLiveRoomOption(UserCache.getInstance().getUserId())
                .roomDisconnectListener(this)
                .videoMode(0)
                .controlRole(CallState.getAppCode())
                .videoRecvMode(1)
                .autoCamera(false)
                .autoMic(false)
                .autoSpeaker(false);
        int iRet = ILVLiveManager.getInstance().createRoom(UserCache.getInstance().getRoomNum(), hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveLog.d(tag, "ILVB-SXB|startEnterRoom->create room sucess");
                // Only room creation starts the heartbeat. Joining a room does not.
                roomCreated = true;
                roomReady = true;
                startHeartBeat();
                if (null != callback) {
                    callback.enterRoomComplete(UserCache.getInstance().getCounter(), true);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ILiveLog.d(tag, "ILVB-SXB|createRoom->create room failed:" + module + "|" + errCode + "|" + errMsg);
                // The handler protocol used here and in HeartBeatTask is arg1 0 for success and
                // arg1 1 for failure, with the message text in obj.
                Message message = Message.obtain();
                message.arg1 = 1;
                message.obj = "创建房间失败";
                LiveSetActivity.callbackHandler.sendMessage(message);//导师状态

                if (null != callback)
                    callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }
        });
        // A non-zero immediate code is handled here, in addition to any onError callback the SDK
        // may make.
        checkEnterReturn(iRet);
    }

    /**
     * Runs on the Timer's background thread, so the blocking ApiClient calls in run() stay off the
     * main thread.
     */
    private class HeartBeatTask extends TimerTask {

        public void run() {
            SxbLog.i(tag, "HeartBeatTask " + CallState.getUserId());
            // Nothing is done when no user is signed in, or when the cached user differs from the
            // one CallState was set up for.
            if (TextUtils.isEmpty(UserCache.getInstance().getUserId())) {
                return;
            }
            if (!UserCache.getInstance().getUserId().equals(CallState.getUserId())) {
                return;
            }

            Message message;
            ApiClient.ApiResult queryMRes = ApiClient.getInstance().getRoomStatus(1);
            // Once the status update succeeds, later ticks still call getRoomStatus but skip the
            // update. A non-zero query code cancels this task so it never runs again.
            if (!statusChanged) {
                if (queryMRes.getCode() == 0) {
                    // The cached user id must be a decimal number string for Integer.valueOf to
                    // accept it.
                    ApiClient.ApiResult applyMic = ApiClient.getInstance().updateTeacherState(Integer.valueOf(UserCache.getInstance().getUserId()), 1,
                            MyApplication.getInstance().getToken());
                    if (applyMic != null) {
                        // A result of "1" means the server accepted the state. Any other result,
                        // or no result, reports failure and leaves statusChanged false, so the
                        // next tick tries again.
                        if (applyMic.getResult().equals("1")) {
                            statusChanged = true;
                            message = Message.obtain();
                            message.arg1 = 0;
                            LiveSetActivity.callbackHandler.sendMessage(message);//导师状态

                        } else {
                            message = Message.obtain();
                            message.arg1 = 1;
                            message.obj = "导师状态未改变";
                            LiveSetActivity.callbackHandler.sendMessage(message);//导师状态

                            statusChanged = false;
                        }
                    } else {
                        message = Message.obtain();
                        message.arg1 = 1;
                        message.obj = "导师状态未改变";
                        LiveSetActivity.callbackHandler.sendMessage(message);//导师状态

                        statusChanged = false;
                    }

                } else {
                    cancel();
                }
            }

        }
    }


    /**
     * A TimerTask can be scheduled only once, so a running timer is cancelled and a new task made
     * before scheduling. The timer is a daemon, first runs after 100 ms and then every 5000 ms.
     */
    private void startHeartBeat() {
        try {
            statusChanged = false;
            if (null != heartBeatTimer) {
                heartBeatTimer.cancel();
                heartBeatTask = null;
            }
            if (heartBeatTask == null) {
                heartBeatTask = new HeartBeatTask();
            }
            heartBeatTimer = new Timer(true);
            heartBeatTimer.schedule(heartBeatTask, 100, 5 * 1000);
        } catch (Exception e) {
            // Timer.schedule throws IllegalStateException for a task that was already scheduled or
            // cancelled. Here it is only logged, and no heartbeat runs.
            Logger.e("TimerTask is scheduled already==e.getMessage()" + e.getMessage());
        }

    }

    /**
     * Joins the room id from CallState as a member with role "FSD", camera and microphone off.
     * Unlike createRoom2, success starts no heartbeat.
     */
    private void joinRoom2() {
        ILVLiveRoomOption memberOption = new ILVLiveRoomOption(CallState.getUserId())
                .autoCamera(false)
                .roomDisconnectListener(this).videoMode(0)
                .controlRole("FSD")
                .videoRecvMode(1)
                .autoMic(false);

        int iRet = ILVLiveManager.getInstance().joinRoom(CallState.getCallState(), memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveLog.d(tag, "ILVB-Suixinbo|startEnterRoom->join room sucess");
                if (null != callback)
                    callback.enterRoomComplete(UserCache.getInstance().getCounter(), true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ILiveLog.d(tag, "ILVB-Suixinbo|startEnterRoom->join room failed:" + module + "|" + errCode + "|" + errMsg);
                ILiveLog.d(tag, "ILVB-SXB|createRoom->create room failed:" + module + "|" + errCode + "|" + errMsg);
                if (null != callback)
                    callback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }
        });
        checkEnterReturn(iRet);
        SxbLog.i(tag, "joinLiveRoom startEnterRoom ");
    }

    /**
     * Returns the SDK's synchronous code. The asynchronous outcome is only logged, with both
     * branches logging under the same text.
     */
    private int sendCustomCmd2(final ILVCustomCmd cmd) {
        return (ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                SxbLog.i(tag, "sendCmd->success:" + cmd.getCmd() + "|" + cmd.getParam());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.i(tag, "sendCmd->success:" + module + "|" + errCode + "|" + errMsg);
            }
        }));
    }

    public HashMap<String, String> parseInvite(String inviteText) {
        // expected format: name,head,duration
        HashMap<String, String> paramsMap = new HashMap<>();
        // For example, "Ann,a.png,60" gives name Ann, head a.png and duration 60, and any fields
        // after the third are ignored. "Ann,a.png" yields an empty map, and so does "Ann,a.png,",
        // because split drops trailing empty strings.
        String[] results = inviteText.split(",");
        if (results.length < 3) {
            return paramsMap;
        }
        paramsMap.put("name", results[0]);
        paramsMap.put("head", results[1]);
        paramsMap.put("duration", results[2]);
        return paramsMap;
    }

    /**
     * Dispatches a custom command by number to the matching callback method. Unknown numbers, and
     * any command while no callback is set except 2049, are ignored.
     */
    private void handleCustomMsg(int action, String param, String userId, String userName) {
        SxbLog.d(tag, "handleCustomMsg->action: " + action);
        switch (action) {
            case 0:
                if (null != callback)
                    callback.AVIMCMD_None(param, userId);
                break;
            case 1:
                if (null != callback)
                    callback.memberJoin(userId, userName);
                break;
            case 2:
                if (null != callback)
                    callback.forceQuitRoom("AVIMCMD_EXITLIVE");
                break;
            case 3:
                if (null != callback)
                    callback.refreshThumbUp();
                break;
            case 5:
                if (null != callback)
                    callback.hostBack(userId, userName);
                break;
            // An invite while a client is attached is refused with a one-to-one command 2052
            // carrying a busy message. With no client attached, a parseable parameter opens the
            // quick-chat screen with the inviter's name, avatar, duration and id.
            case 2049: {
                if (null != callback) {
                    sendC2CCmd(2052, "该导师已经和其他用户进行通话", userId);
                } else {
                    if (!TextUtils.isEmpty(param)) {
                        HashMap<String, String> paramsMap = parseInvite(param);
                        if (paramsMap.isEmpty()) {
                            SxbLog.w(tag, "AVIMCMD_MUlTI_HOST_INVITE: unexpected param format");
                            // An invite parameter with fewer than three comma-separated fields is
                            // logged and ignored.
                            break;
                        }
                        Intent intent = new Intent(context, QuickchatLiveFromLiveServiceActivity.class);//跳转到全局的快聊界面
                        intent.putExtra("name", paramsMap.get("name"));
                        intent.putExtra("head", paramsMap.get("head"));
                        intent.putExtra("duration", paramsMap.get("duration"));
                        intent.putExtra("identifier", userId);
                        // Starting an activity from a Service context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //必要
                        context.startActivity(intent);
                        SxbLog.d(tag, "AVIMCMD_MUlTI_HOST_INVITE: startActivity" + action);
                    }
                }
                break;
            }
            case 2057:
                if (null != callback)
                    callback.AVIMCMD_MULTI_HOST_CANCELINVITE(param, userId);
                break;
            case 2051:
                if (null != callback)
                    callback.AVIMCMD_MUlTI_JOIN(param, userId);
                break;
            case 1800:
                if (null != callback)
                    callback.linkRoomReq(userId, userName);
                break;
            case 1801:
                if (null != callback)
                    callback.linkRoomAccept(userId, param);
                break;
            default:
                break;
        }
    }

    /**
     * fetchRoomInfo runs on a worker thread, and handleRoomResult runs on the main thread after it
     * returns. createRoom2 and its reporting therefore start on the main thread.
     */
    class CreateRoomTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRoomInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleRoomResult((ApiClient.ApiResult) o);
        }

        /**
         * A synchronous network request for a room. The arguments are not used.
         */
        protected ApiClient.ApiResult fetchRoomInfo(String... args) {
            return ApiClient.getInstance().applyCreateRoom();
        }

        /**
         * A null or failed server result only logs. No room is created and no callback is told.
         * Otherwise the room is created under the number the server gave.
         */
        protected void handleRoomResult(ApiClient.ApiResult result) {
            if (result == null || result.getCode() != 0) {
                Log.i(tag, "ApplyCreateRoom onPostExecute: " + ((result == null) ? "empty" : result.getMessage()));
                return;
            }
            // the room the server gave out
            UserCache.getInstance().setRoomNum(Integer.parseInt(JsonUtil.getFieldValue(result.getResult(), "roomnum")));
            createRoom2();
        }
    }

}
