/*
 * Holds the signed-in user's profile, credentials, room and display settings in one shared
 * instance, created eagerly and reached through getInstance. saveToPreferences writes most fields
 * to the private user_info preferences file. loadFromPreferences reads them back with defaults and
 * also pushes the restored log level into SxbLog. clearPreferences empties that file without
 * touching the fields in memory. The ready flag is static, so every instance reports the same
 * value.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannovia.recordinterest_teacher.utils.SxbLog;
import com.lannovia.recordinterest_teacher.utils.SxbLog.SxbLogLevel;

/**
 * 用户信息
 */
public class UserCache {

	private static final String TAG = "k";

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static UserCache instance = new UserCache();
	private static boolean ready;

	private String userId;                   // 用户名
	private String userNick;                // 昵称
	private String userAvatar;              // 头像地址
	private String userSign;                // 个性签名
	private String userToken;
	private String userSig;
	private boolean liveAnimator;           // 播放动画标志位
	private int beautyType;                 // 美颜类型
	/**
	 * groupId and counter live only in memory: neither is written by saveToPreferences nor
	 * restored by loadFromPreferences.
	 */
	private String groupId;
	/**
	 * -1 marks no room; loadFromPreferences falls back to the same value when user_room_num was
	 * never saved.
	 */
	private int roomNum = -1;
	private int counter;
	private SxbLogLevel logLevel;         //日志等级
	
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public static UserCache getInstance() {
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String nickname) {
		this.userNick = nickname;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String avatar) {
		this.userAvatar = avatar;
	}	
	public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isLiveAnimator() {
		return liveAnimator;
	}

	public void setLiveAnimator(boolean liveAnimator) {
		this.liveAnimator = liveAnimator;
	}

	public SxbLogLevel getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(SxbLogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public int getBeautyType() {
		return beautyType;
	}

	public void setBeautyType(int type) {
		this.beautyType = type;
	}

	/**
	 * Writes every persisted field through one editor and commits synchronously, so the values are
	 * stored when this returns; a null context writes nothing.
	 */
	public void saveToPreferences(Context context) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("user_id", userId);
			editor.putString("user_sig", userSig);
			editor.putString("user_token", userToken);
			editor.putString("user_nick", userNick);
			editor.putString("user_avatar", userAvatar);
			editor.putString("user_sign", userSign);
			editor.putInt("user_room_num", roomNum);
			editor.putBoolean("live_animator", liveAnimator);
			editor.putInt("log_level", logLevel.ordinal());
			editor.putInt("beauty_type", beautyType);
			editor.commit();
		}
	}


	/**
	 * Removes every key in user_info but leaves this instance's fields as they are, so a later
	 * saveToPreferences would write them back.
	 */
	public void clearPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	public void loadFromPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("user_id", null);
		userSig = sharedPreferences.getString("user_sig", null);
		userToken = sharedPreferences.getString("user_token", null);
		roomNum = sharedPreferences.getInt("user_room_num", -1);
		userNick = sharedPreferences.getString("user_nick", null);
		userAvatar = sharedPreferences.getString("user_avatar", null);
		userSign = sharedPreferences.getString("user_sign", null);
		liveAnimator = sharedPreferences.getBoolean("live_animator", false);
		// A missing beauty_type falls back to 1, not to the field's zero default.
		beautyType = sharedPreferences.getInt("beauty_type", 1);
		int logLvl = sharedPreferences.getInt("log_level", SxbLog.SxbLogLevel.INFO.ordinal());
		// A stored ordinal outside the OFF..INFO range is replaced by INFO before indexing
		// values(); for example, a number above INFO's ordinal becomes INFO instead of indexing
		// past that range.
		if (logLvl < SxbLogLevel.OFF.ordinal() || logLvl > SxbLogLevel.INFO.ordinal()) {
			logLvl = SxbLogLevel.INFO.ordinal();
		}
		logLevel = SxbLogLevel.values()[logLvl];
		// Applies the loaded level globally to SxbLog, not only to this cache.
		SxbLog.setLogLevel(logLevel);

		SxbLog.i(TAG, " getCache id: " + userId);
	}	

	public int getCounter() {
        return counter;
    }

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public boolean isReady() {
		return ready ;
	}
	public void setReady(boolean r) {
		UserCache.ready = r;
	}
}
