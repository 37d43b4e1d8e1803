/*
 * Runs a quick-chat live video room on the Tencent iLive SDK as an Android service. On creation it
 * seeds shared state in UserCache and CallState, then enters a room: it either asks the backend
 * for a room through ApplyCreateRoomTask and creates it as host, or joins CallState's room as a
 * member. A successful create starts a five-second HeartBeatTask timer that polls room status and
 * validates the host. Incoming custom commands arrive through the CmdNotifier observer and are
 * dispatched by message type and command number. onDestroy calls release, which stops the
 * heartbeat, unregisters the observer and quits the room.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.callback.StatusCallback;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.ApiClient;
import com.lannovia.recordinterest_teacher.presenter.LoginPresenter;
import com.lannovia.recordinterest_teacher.presenter.RoomPresenter;
import com.lannovia.recordinterest_teacher.utils.SxbLog;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHelperService extends Service implements StatusCallback, ILiveRoomOption.onRoomDisconnectListener, Observer {

    // Tencent cloud SDK app id
    private static final int SDK_APP_ID = 0;

    private final String tag = "LiveHelperO";
    private static volatile LiveHelperService instance = null;
    private boolean cameraEnabled = false;
    private boolean micEnabled = false;
    /**
     * Torch state as last applied on the camera handler thread; toggleFlash reads it to choose the
     * direction and the posted runnable updates it.
     */
    private boolean flashOn = false;
    private long startTime;
    private QuickchatCallback quickchatCallback;
    private HeartBeatTask heartBeatTask;
    private Timer heartBeatTimer;
    /**
     * Whether checkRoomHost has confirmed this host's room; while false, each heartbeat retries
     * the check. A new HeartBeatTask and release both reset it.
     */
    private boolean roomValid = false;
    private LoginPresenter loginPresenter;
    private ApplyCreateRoomTask applyCreateRoomTask;
    private RoomPresenter roomPresenter;
    /**
     * Used for every Toast and for starting QuickchatLiveActivity; onCreate falls back to the
     * service itself when setContext was never called.
     */
    public Context context;

    /**
     * Registers with CmdNotifier at construction, so instances made by getInstance also receive
     * commands. java.util.Observable ignores an observer that is already registered, so the second
     * addObserver in onCreate does not double notifications.
     */
    public LiveHelperService() {
        CmdNotifier.getInstance().addObserver(this);
    }

    private void startNoopThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //noop
            }
        }).start();
    }

    /**
     * Broadcasts to the room's group with no destination id; failures are reported by
     * sendCmdWithToast, and the SDK's return code is passed back unchanged.
     */
    public int sendGroupCmd(int cmd, String params) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setParam(params);
        customCmd.setType(ILVText.ILVTextType.eGroupMsg);
        return sendCmdWithToast(customCmd);
    }

    public int sendC2cCmd(int cmd, String params, String id) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(id);
        customCmd.setCmd(cmd);
        customCmd.setParam(params);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmdWithToast(customCmd);
    }

    /**
     * Unlike sendC2cCmd, errors go only to the caller's callback and no toast is shown.
     */
    public int sendC2cCmdWithCallback(int cmd, String params, String id, ILiveCallBack iLiveCallBack) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(id);
        customCmd.setCmd(cmd);
        customCmd.setParam(params);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd, iLiveCallBack);
    }

    /**
     * Returns false, without touching the flash, when the video control, camera, parameters or
     * camera handler is missing or of the wrong type. A true result only means the change was
     * queued: flashOn flips later on the camera handler's thread, and stays unchanged if
     * setParameters throws.
     */
    public boolean toggleFlash() {
        AVVideoCtrl avVideoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        if (null == avVideoCtrl) {
            return false;
        }
        Object o = avVideoCtrl.getCamera();
        if (null == o || !(o instanceof Camera)) {
            return false;
        }
        final Camera camera = (Camera) o;
        final Camera.Parameters parameters = camera.getParameters();

        if (null == parameters) {
            return false;
        }
        Object o1 = avVideoCtrl.getCameraHandler();
        if (null == o1 || !(o1 instanceof Handler)) {
            return false;
        }
        final Handler cameraHandler = (Handler) o1;

        // Camera parameters must be applied on the SDK's camera handler thread, so each direction
        // is posted there rather than run on the caller's thread.
        if (!flashOn) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        flashOn = true;
                    } catch (RuntimeException e) {
                    }
                }
            });
        } else {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        flashOn = false;
                    } catch (RuntimeException e) {
                    }
                }
            });
        }
        return true;
    }

    public void startRecord(ILiveRecordOption option) {
        ILiveRoomManager.getInstance().startRecordVideo(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) { }

            @Override
            public void onError(String moudle, int errCode, String errMsg) { }
        });
    }

    public void stopRecord() {
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to List<String>; any other payload type would throw
                // ClassCastException here.
                handleRecordFiles((List<String>) o);
            }

            public void handleRecordFiles(List<String> files) {
                for (String s : files) {
                }
            }

            @Override
            public void onError(String moudle, int errCode, String errMsg) {
            }
        });
    }

    /**
     * The display name falls back to the sender id. For example, a sender "u1" with an empty
     * nickname yields name "u1", while nickname "Ann" yields "Ann". Non-ILVCustomCmd content is
     * logged and dropped.
     */
    private void processCmdMsg(CmdNotifier.CmdMessage cmdMessage) {
        if (null == cmdMessage.content || !(cmdMessage.content instanceof ILVCustomCmd)) {
            SxbLog.w(tag, "processCmdMsg->wrong object:" + cmdMessage.content);
            return;
        }
        ILVCustomCmd message = (ILVCustomCmd) cmdMessage.content;
        String name = cmdMessage.senderId;

        if (null != cmdMessage.senderProfile && !TextUtils.isEmpty(cmdMessage.senderProfile.getNickName())) {
            name = cmdMessage.senderProfile.getNickName();
        }
        handleCustomMsg(message.getCmd(), message.getParam(), cmdMessage.senderId, name);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Message type 0 goes to group events, 1 to custom command handling and 2 to member
        // events; any other type is ignored.
        CmdNotifier.CmdMessage cmdMessage = (CmdNotifier.CmdMessage) arg;
        switch (cmdMessage.type) {
            case 0:
                onGroupEvent(cmdMessage);
                break;
            case 1:
                processCmdMsg(cmdMessage);
                break;
            case 2:
                onMemberEvent(cmdMessage);
                break;
            default:
        }
    }

    private void onGroupEvent(CmdNotifier.CmdMessage cmdMessage) {}

    public void handleText(String text) {
    }

    private void onMemberEvent(CmdNotifier.CmdMessage cmdMessage) {}

    /**
     * The JSON is built and uploaded on a new thread so the network call stays off the caller's
     * thread. The title is CallState's IM token, or a fixed default text when that token is empty.
     * The group id is CallState's call state converted to a string.
     */
    public void uploadRoomInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                // object is assigned before any put can throw, so after a JSONException the partly
                // filled object is still uploaded; the null check skips only a failed constructor.
                try {
                    object = new JSONObject();
                    object.put("token", UserCache.getInstance().getUserToken());

                    JSONObject roomInfo = new JSONObject();
                    if (TextUtils.isEmpty(CallState.getImToken())) {
                        roomInfo.put("title", "录趣快聊，一步到位");
                    } else {
                        roomInfo.put("title", CallState.getImToken());
                    }
                    roomInfo.put("roomnum", UserCache.getInstance().getRoomNum());
                    roomInfo.put("type", "live");
                    roomInfo.put("groupid", "" + CallState.getCallState());
                    roomInfo.put("cover", CallState.getExtra());
                    roomInfo.put("appid", SDK_APP_ID);
                    roomInfo.put("device", 1);
                    roomInfo.put("videotype", 0);

                    object.put("room", roomInfo);

                    JSONObject lbs = new JSONObject();
                    lbs.put("longitude", CallState.getLongitude());
                    lbs.put("latitude", CallState.getLatitude());
                    lbs.put("address", CallState.getRemark());
                    object.put("lbs", lbs);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != object) {
                    ApiClient.getInstance().uploadRoomInfo(object.toString());
                }
            }
        }).start();
    }

    public void toggleCamera() {
        // The flag records the requested state, not a confirmed SDK result, and the change is
        // applied to the SDK's current camera id.
        cameraEnabled = !cameraEnabled;
        ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), cameraEnabled);
    }

    public void toggleMic() {
        micEnabled = !micEnabled;
        ILiveRoomManager.getInstance().enableMic(micEnabled);
    }

    public boolean isMicEnabled() {
        return this.micEnabled;
    }

    /**
     * Turns on camera 0 and the microphone explicitly; this is needed because createRoomInternal
     * disables auto camera, mic and speaker.
     */
    public void enableDevices() {
        ILiveRoomManager.getInstance().isEnterRoom();
        ILiveRoomManager.getInstance().enableCamera(0, true);
        ILiveRoomManager.getInstance().enableMic(true);
        micEnabled = true;
        cameraEnabled = true;
    }

    public void disableDevices() {
        ILiveRoomManager.getInstance().enableMic(false);
        // Unlike enableDevices, this targets the active camera id rather than camera 0.
        ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
        micEnabled = false;
        cameraEnabled = false;
    }

    /**
     * Zero means the create or join call was accepted and nothing happens. Any other code is
     * logged, and only the one code checked below also triggers a room quit.
     */
    private void checkEnterResult(int ret) {
        if (0 != ret) {
            ILiveLog.d(tag, "ILVB-Suixinbo|checkEnterReturn->enter room failed:" + ret);

            // on error 8010 leave the room
            if (8010 == ret) {
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {}

                    @Override
                    public void onError(String module, int errCode, String errMsg) {}
                });
            }
        }
    }

    private int sendCmd(ILVCustomCmd cmd, ILiveCallBack callback) {
        return ILVLiveManager.getInstance().sendCustomCmd(cmd, callback);

    }


    /**
     * Success is silent; on failure the module, code and message are logged and shown as a short
     * toast through the context field.
     */
    private int sendCmdWithToast(ILVCustomCmd cmd) {
        return ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("QuickchatLog", "onError:sendCmd->failed:" + module + "|" + errCode + "|" + errMsg);
                Toast.makeText(context, "sendCmd->failed:" + module + "|" + errCode + "|" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleCustomMsg(int cmd, String params, String id, String name) {
        // With no callback registered, every command is dropped, including the activity launch and
        // view close below.
        if (null == quickchatCallback) return;

        switch (cmd) {
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            case 2057:
                // Closes every open QuickchatLiveActivity through the app's activity stack.
                ActivityStack.getInstance().finishAllOfClass(QuickchatLiveActivity.class);
                break;
            case 1800:
                break;
            case 1801:
                break;
            case 1802:
                break;
            case 1803:
                break;
            case 2049:
                Toast.makeText(context, "AVIMCMD_MUlTI_HOST_INVITE" + "handleCustomMsg->param: " + params, Toast.LENGTH_LONG).show();
                // An empty parameter string shows the toast but launches nothing.
                if (!TextUtils.isEmpty(params)) {
                    HashMap<String, String> reInfo = parseRoomParams(params);

                    Intent intent = new Intent(context, QuickchatLiveActivity.class);
                    intent.putExtra("name", reInfo.get("name"));
                    intent.putExtra("head", reInfo.get("head"));
                    intent.putExtra("duration", reInfo.get("duration"));
                    intent.putExtra("identifier", id);
                    // NEW_TASK is required because context may be the service itself, and a
                    // non-activity context cannot start an activity without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 2050:
                // The parameter string is passed as the user id whose view is closed.
                ILiveRoomManager.getInstance().getRoomView().closeUserView(params, 1, true);
                // 关闭被连麦画面
                break;
            default:
                break;
        }
    }

    // 解析以逗号分隔的 name、head、duration
    public HashMap<String, String> parseRoomParams(String params) {
        // For example, "Ann,h.png,30" gives name=Ann, head=h.png and duration=30, while "Ann"
        // gives only name. String.split drops trailing empty fields, so "Ann,," also yields only
        // name. Keys that are missing make the extras in handleCustomMsg null.
        HashMap<String, String> p = new HashMap<String, String>();
        String[] array = params.split(",");
        if (array.length > 0) {
            p.put("name", array[0]);
        }
        if (array.length > 1) {
            p.put("head", array[1]);
        }
        if (array.length > 2) {
            p.put("duration", array[2]);
        }

        return p;
    }


/****************************** ILVB-辅助用户API ****************************************/

    /**
     * 切换角色权限
     *
     * @param role 角色
     */
    public void changeRole(String role) {
        ILiveRoomManager.getInstance().changeRole(role, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * A主播向B主播连麦
     *
     * @param id 用户id（B主播）
     */
    public void requestLinkRoom(String id) {
        ILVLiveManager.getInstance().linkRoomRequest(id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * 取消A主播与B主播的连麦
     */
    public void unlinkRoom() {
        ILVLiveManager.getInstance().unlinkRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * B主播接受A主播的连麦请求
     *
     * @param id 用户id（A主播）
     */
    public void acceptLinkRoom(String id) {
        ILVLiveManager.getInstance().acceptLinkRoom(id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * B主播拒绝A主播的连麦请求
     *
     * @param id 用户id（A主播）
     */
    public void refuseLinkRoom(String id) {
        ILVLiveManager.getInstance().refuseLinkRoom(id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * A主播加入B主播的房间连麦
     *
     * @param role      角色（B主播）
     * @param groupId   群组id(B主播)
     * @param Identifier	身份信任标识
     */
    public void linkRoom(String role, String groupId,String Identifier) {
        // groupId must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException before the SDK is called.
        ILVLiveManager.getInstance().linkRoom(Integer.valueOf(groupId), role,Identifier, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {}

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Runs every five seconds once a room is created. When the cached user id matches CallState's
     * user id, it polls status with 1, and while the room is not yet valid and the status code is
     * 0 it asks checkRoomHost; status "1" marks the room valid and later ticks only poll. A
     * non-zero status code cancels this task. When the ids differ, it polls with the cached
     * counter.
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            SxbLog.i(tag, "HeartBeatTask " + CallState.getUserId());
            if (!TextUtils.isEmpty(UserCache.getInstance().getUserId()) &&
                    UserCache.getInstance().getUserId().equals(CallState.getUserId())) {
                ApiClient.ApiResult ret = ApiClient.getInstance().getRoomStatus(1);
                if (!roomValid) {
                    if (ret.getCode() == 0) {
                        // The user id must be numeric for Integer.valueOf; otherwise this throws
                        // on the timer thread.
                        ret = ApiClient.getInstance().checkRoomHost(Integer.valueOf(UserCache.getInstance().getUserId()),
                                1, MyApplication.getInstance().getToken());//检查房间
                        if (ret != null) {
                            if (ret.getStatus().equals("1")) {
                                roomValid = true;
                            } else {
                                roomValid = false;
                            }
                        } else {
                            roomValid = false;
                        }
                    } else {
                        cancel();
                    }
                }
            } else {
                ApiClient.getInstance().getRoomStatus(UserCache.getInstance().getCounter());
            }
        }
    }

    /**
     * Creates the room numbered by UserCache using the cached user id, filled from the app's user
     * info when empty. The control role comes from CallState's app code, which initService sets.
     * The SDK return code is toasted and then passed to checkEnterResult.
     */
    private void createRoomInternal() {
        if (TextUtils.isEmpty(UserCache.getInstance().getUserId())) {
            UserCache.getInstance().setUserId(MyApplication.getInstance().getUserInfo().getUid());
        }
        ILVLiveRoomOption hostOption = (ILVLiveRoomOption) new ILVLiveRoomOption(UserCache.getInstance().getUserId())
                .roomDisconnectListener(this)
                .videoMode(0)
                .controlRole(CallState.getAppCode())
                .videoRecvMode(1)
                .autoCamera(false).autoMic(false).autoSpeaker(false);
        int ret = ILVLiveManager.getInstance().createRoom(UserCache.getInstance().getRoomNum(), hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveLog.d(tag, "ILVB-SXB|startEnterRoom->create room sucess");
                Toast.makeText(context,"创建房间成功",Toast.LENGTH_LONG).show();
                Log.e("QuickchatLog", "创建房间成功");
                /* 无心跳则开启*/
                if (null == heartBeatTask) {
                    roomValid = false;
                    heartBeatTask = new HeartBeatTask();
                }
                /* 开始发送心跳包*/
                heartBeatTimer = new Timer(true);
                heartBeatTimer.schedule(heartBeatTask, 100, 1000 * 5);
            }

            @Override
            public void onError(String moudle, int errCode, String errMsg) {
                Log.e("QuickchatLog", "创建房间失败"+errMsg+"errCode=="+errCode);
                ILiveLog.d(tag, "ILVB-SXB|createRoom->create room failed:" + moudle + "|" + errCode + "|" + errMsg);
                Toast.makeText(context,"创建房间失败"+errMsg,Toast.LENGTH_LONG).show();
            }
        });//创建房间
        Toast.makeText(context,"ret=="+ret,Toast.LENGTH_LONG).show();
        checkEnterResult(ret);
    }

    /**
     * 加入房间
     */
    private void joinRoomInternal() {
        // Joins as a member under CallState's user id with a fixed control role and auto mic on.
        // The room number is CallState's call state, which onSuccessWithCode sets. Success reports
        // enterRoomComplete and failure reports quiteRoomComplete, both with the cached counter.
        ILVLiveRoomOption memberOption = (ILVLiveRoomOption) new ILVLiveRoomOption(CallState.getUserId())
                .roomDisconnectListener(this)
                .videoMode(0)
                .controlRole("FSD")
                .videoRecvMode(1)
                .autoMic(true);

        int ret = ILVLiveManager.getInstance().joinRoom(CallState.getCallState(), memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveLog.d(tag, "ILVB-Suixinbo|startEnterRoom->join room sucess");
                if (null != quickchatCallback) {
                    quickchatCallback.enterRoomComplete(UserCache.getInstance().getCounter(), true);
                }
            }

            @Override
            public void onError(String moudle, int errCode, String errMsg) {
                ILiveLog.d(tag, "ILVB-Suixinbo|startEnterRoom->join room failed:" + moudle + "|" + errCode + "|" + errMsg);
                ILiveLog.d(tag, "ILVB-SXB|createRoom->create room failed:" + moudle + "|" + errCode + "|" + errMsg);
                if (null != quickchatCallback) {
                    quickchatCallback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
                }
            }
        });
        checkEnterResult(ret);
        SxbLog.i(tag, "joinLiveRoom startEnterRoom " );
    }

    private void showToast(String text) {
        if (null != context) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the local frame pre-processing callback first, so no frames are delivered while the
     * quit is in progress.
     */
    public void stopPreviewAndQuit() {
        // 关闭帧数据回调
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);

        quitRoomInternal();
    }

    /**
     * 退出房间
     */
    private void quitRoomInternal() {
        // The callback receives the same quiteRoomComplete call whether the quit succeeds or
        // fails; only success resets the call duration to 0.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(context,"quitRoom成功",Toast.LENGTH_LONG).show();
                Log.e("QuickchatLog", "quitRoom成功");
                ILiveLog.d(tag, "ILVB-SXB|quitRoom->success");
                CallState.setCallDuration(0);
                startNoopThread();
                if (null != quickchatCallback)
                    quickchatCallback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }

            //退出房间
            @Override
            public void onError(String moudle, int errCode, String errMsg) {
                Log.e("QuickchatLog", "quitLiveRoom失败"+errMsg+"errCode=="+errCode);
                Toast.makeText(context,"quitLiveRoom失败"+errMsg,Toast.LENGTH_LONG).show();
                ILiveLog.d(tag, "ILVB-SXB|quitRoom->failed:" + moudle + "|" + errCode + "|" + errMsg);
                if (null != quickchatCallback)
                    quickchatCallback.quiteRoomComplete(UserCache.getInstance().getCounter(), true, null);
            }
        });//退出房间
    }

    public void setCallback(QuickchatCallback quickchatCallback) {
        this.quickchatCallback = quickchatCallback;
    }

    @Override
    public void onSuccessWithCode(String groupId, int roomNum) {
        Toast.makeText(context,"quickchatservice roomid=="+""+roomNum+"hostid=="+UserCache.getInstance().getUserId(),Toast.LENGTH_LONG).show();

        Log.e("QuickchatLog", "getSuccess groupid=="+groupId+"roomNum=="+roomNum);
        UserCache.getInstance().setRoomNum(roomNum);
        CallState.setCallState(roomNum);
        createRoomInternal();
    }

    @Override
    public void onFailureWithMessage(int code, String msg) {
        ToastUtil.show(" code==" + code + "  msg=" + msg);
    }

    /**
     * Double-checked locking on a volatile field builds one instance lazily through the
     * constructor; this object is not the one the system creates when it starts the service.
     */
    public static LiveHelperService getInstance() {
        if (instance == null) {
            synchronized (LiveHelperService.class) {
                if (instance == null) {
                    instance = new LiveHelperService();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Heartbeat state is cleared only when a timer exists. The observer removal, room quit and
     * callback clearing run in every case.
     */
    public void release() {
        if (null != heartBeatTimer) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
            roomValid = false;
            heartBeatTask = null;
        }
        CmdNotifier.getInstance().deleteObserver(this);
        ILVLiveManager.getInstance().quitRoom(null);
        quickchatCallback = null;
    }

    public QuickchatCallback getCallback() {
        return quickchatCallback;
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) { }

    /**
     * The UserCache ready flag picks the path: ready asks the backend for a room and creates it as
     * host, otherwise the service joins CallState's room. initService sets the flag just before
     * calling this.
     */
    public void enterRoom() {
        if (UserCache.getInstance().isReady()) {
            startApplyCreateRoom();
        } else {
            joinRoomInternal();
        }
    }
    private void startApplyCreateRoom() {
        applyCreateRoomTask = new ApplyCreateRoomTask();
        applyCreateRoomTask.execute();
    }
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service through getInstance instead.
        return null;
    }
    @Override
    public void onCreate() {
        if (null == context) {
            context = this;
        }
        CmdNotifier.getInstance().addObserver(this);
        initService();
    }

    /**
     * Order matters: the counter, app code and ready flag must be set, and CallState's user id
     * copied from UserCache, before enterRoom reads them. The copied id also makes HeartBeatTask
     * take its host branch.
     */
    private void initService(){
        Log.e("QuickchatLog", "onCreate: QuickchatService");
        super.onCreate();
        UserCache.getInstance().setReady(true);
        CallState.setAppCode("LiveMaster");
        UserCache.getInstance().setCounter(1);
        UserCache.getInstance().setReady(true);
        CallState.setUserId(UserCache.getInstance().getUserId());
        enterRoom();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("QuickchatLog", "onStartCommand QuickchatService +flags"+flags+"startId"+startId);
        // START_NOT_STICKY: if the system kills the service, it is not recreated unless a new
        // start request arrives.
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        Log.e("QuickchatLog", "onDestroy: QuickchatService");
        //退出房间
        release();
        // Reads and toggles the flash of the singleton from getInstance, after release has already
        // quit the room.
        if (LiveHelperService.getInstance().flashOn) {
            LiveHelperService.getInstance().toggleFlash();
        }
        super.onDestroy();
    }


    /**
     * Runs applyCreateRoom on a background thread and handles the result on the main thread. A
     * null result or a non-zero code is logged and stops the flow; code 0 goes on to
     * createRoomInternal. This path does not update the stored room number.
     */
    class ApplyCreateRoomTask extends AsyncTask<String, Void, ApiClient.ApiResult> {


        @Override
        protected ApiClient.ApiResult doInBackground(String... params) {
            return fetchApiResult(params);
        }

        @Override
        protected void onPostExecute(ApiClient.ApiResult apiResult) {
            handleResult(apiResult);
        }

        protected ApiClient.ApiResult fetchApiResult(String... params){
            return ApiClient.getInstance().applyCreateRoom();
        }

        protected void handleResult(ApiClient.ApiResult apiResult) {
            if (apiResult == null || apiResult.getCode() != 0) {
                Log.i(tag, "ApplyCreateRoom onPostExecute: " + (apiResult != null ? apiResult.getMessage() : "empty"));
                return;
            }

            createRoomInternal();
        }
    }
}
