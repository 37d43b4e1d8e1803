/*
 * Process-wide static store for the current call and session: the peer's id, name and head image,
 * call state and status codes, call duration, login and room type, IM token, latitude and
 * longitude, remark, extra text, app code and a CallConfig. No instance is ever needed, because
 * every field is static and each getter or setter is a plain read or write. There is no validation
 * or synchronization, so a value stays until it is overwritten, and any thread can overwrite it.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

public class CallState {
    /**
     * Public as well as reachable through getCallState/setCallState, so code can write it directly
     * without going through the setter.
     */
    public static int callState = 0;
    public static String userId;
    public static String userName;
    public static String userHead;
    public static int callDuration;
    /**
     * Kept apart from callState; the two codes are separate fields and setting one leaves the
     * other unchanged.
     */
    public static int callStatus = 0;


    public static int getCallDuration() {
        return callDuration;
    }

    public static int getCallStatus() {
        return callStatus;
    }

    public static void setCallStatus(int callStatus) {
        CallState.callStatus = callStatus;
    }

    public static void setCallDuration(int callDuration) {
        CallState.callDuration = callDuration;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        CallState.userId = userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        CallState.userName = userName;
    }

    public static String getUserHead() {
        return userHead;
    }

    public static void setUserHead(String userHead) {
        CallState.userHead = userHead;
    }

    /**
     * Until a setter runs, the ints default to 0, imToken and config to null, and latitude and
     * longitude to 0.
     */
    private static int loginType;
    private static int roomType = 0;
    private static String imToken;
    private static double latitude = 0f;//默认纬度0
    private static double longitude = 0f;//默认经度

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int loginType) {
        CallState.loginType = loginType;
    }

    public static int getRoomType() {
        return roomType;
    }

    public static void setRoomType(int roomType) {
        CallState.roomType = roomType;
    }


    public static String getImToken() {
        return imToken;
    }

    public static void setImToken(String imToken) {
        CallState.imToken = imToken;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        CallState.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        CallState.longitude = longitude;
    }

    private static String remark = "";

    public static String getRemark() {
        return remark;
    }

    public static void setRemark(String remark) {
        CallState.remark = remark;
    }

    public static int getCallState() {
        return CallState.callState;
    }

    public static void setCallState(int callState) {
        CallState.callState = callState;
    }

    private static String extra = "";

    public static String getExtra() {
        return extra;
    }

    public static void setExtra(String extra) {
        CallState.extra = extra;
    }

    /**
     * Returns the decimal text of callState, so a state of 3 gives "3" and the default gives "0".
     */
    public static String getCallStateString() {

        return "" + CallState.callState;

    }


    /**
     * Starts with a fixed default value and can be replaced through setAppCode.
     */
    private static String appCode = "FSD";

    private static CallConfig config;

    public static CallConfig getConfig() {
        return config;
    }

    public static void setConfig(CallConfig config) {
        CallState.config = config;
    }

    public static String getAppCode() {
        return appCode;
    }

    public static void setAppCode(String appCode) {
        CallState.appCode = appCode;
    }

}
