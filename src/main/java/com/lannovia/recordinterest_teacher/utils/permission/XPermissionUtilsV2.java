/*
 * Takes the same permission answers as XPermissionUtils and does nothing with them.
 */
package com.lannovia.recordinterest_teacher.utils.permission;

import android.app.Activity;

/**
 * Second permission helper that BaseActivity also hands every answer to. The app asks for
 * permissions only through XPermissionUtils, so no request of this helper is ever pending and an
 * answer is never one of its own.
 */
public class XPermissionUtilsV2 {

    /**
     * The empty body leaves every answer without effect.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
