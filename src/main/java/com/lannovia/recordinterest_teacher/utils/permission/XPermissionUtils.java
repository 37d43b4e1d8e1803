/*
 * Filters the requested permissions down to those not yet granted and asks the system for them.
 * The request code and listener wait in static fields until BaseActivity passes the system's
 * answer back. The answer is matched on the code, the pending slot is cleared, and the listener
 * hears a single verdict: granted or denied.
 */
package com.lannovia.recordinterest_teacher.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet granted and reports through the listener. One
 * request is pending at a time; BaseActivity hands the system's answer to onRequestPermissionsResult.
 */
public class XPermissionUtils {

    /**
     * -1 marks that no request is pending. A new request overwrites both fields, so a listener
     * that is still waiting never hears back.
     */
    private static int pendingCode = -1;
    private static OnPermissionListener pendingListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * alwaysDenied: at least one was refused with "don't ask again", so only the system
         * settings can grant it now.
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * context must be the activity. When all are granted already (or before Android 6) the
     * listener hears it at once.
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        // Below Android 6 nothing is checked, so missing stays empty and the grant is reported at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pendingCode = requestCode;
        pendingListener = listener;
        // Only the missing permissions are requested; with CAMERA already granted and RECORD_AUDIO
        // not, the system is asked for RECORD_AUDIO alone. The cast fails unless context is an
        // Activity.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingCode || pendingListener == null) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        // Cleared before calling back, so the listener may start a new request from inside its
        // callback.
        pendingListener = null;
        pendingCode = -1;
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            // An empty grantResults, as when the request is interrupted, counts every permission
            // as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // If no rationale is offered after a denial, the system will no longer show the
                // prompt for that permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
