/*
 * Stand-in for the Tencent IM SDK's TIMManager (IM service, com.tencent), which can't be had here.
 * It keeps this process's IM login: the user the iLive login stand-in logged in (setLoginUser, the
 * stand-in's hook), the status listener the app registers, and the log settings.
 */
package com.tencent;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private String loginUser = "";
    private TIMUserStatusListener userStatusListener;
    private TIMLogLevel logLevel;
    private boolean beaconReport = true;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /** The logged-in user's id, "" while nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Stand-in hook for the login stand-ins: id logs in ("" or null logs out). A different user
     * logging in over a live login forces the old one offline, as the IM server does.
     */
    public void setLoginUser(String id) {
        String next = id == null ? "" : id;
        TIMUserStatusListener kicked;
        synchronized (this) {
            kicked = !loginUser.isEmpty() && !next.isEmpty() && !loginUser.equals(next)
                    ? userStatusListener : null;
            loginUser = next;
        }
        if (kicked != null) {
            kicked.onForceOffline();
        }
    }

    public synchronized void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public synchronized void disableBeaconReport() {
        beaconReport = false;
    }

    public synchronized void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }
}
