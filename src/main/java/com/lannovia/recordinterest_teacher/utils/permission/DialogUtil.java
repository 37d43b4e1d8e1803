/*
 * Shows a two-button alert for a missing runtime permission. The positive button opens this app's
 * page in the system settings, and the negative one only dismisses the alert.
 */
package com.lannovia.recordinterest_teacher.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtil {

    /**
     * Tells that the named permission (e.g. "存储") is off and offers to open the app's page in
     * the system settings, where it can be turned on.
     */
    public static void showPermissionManagerDialog(final Context context, String permissionName) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在设置-应用-权限中开启" + permissionName + "权限，以正常使用该功能")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package Uri selects this app's details page rather than the general
                        // app list.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // Needed when context is not an Activity, because starting an activity
                        // from another context otherwise throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
