/*
 * Routes JPush broadcasts by their action string: the registration ID is logged, custom messages
 * are ignored, and an arriving notification is only logged. When the user opens a notification,
 * openNotificationTarget reads the JSON extra, takes its "type" and "pid" fields, and starts the
 * screen that matches the type. The foreground and background branches map every type to the same
 * activity and extras. Any exception raised while parsing or launching is caught and logged, so a
 * bad payload opens nothing and does not crash the receiver.
 */
package com.lannovia.recordinterest_teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.allcomments.AllcommentsActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.MyCircleActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.order.OrderActivity;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration ID is only logged here and is not stored anywhere in this receiver.
            Log.i(TAG, "[PushReceiver] 接收Registration ID : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 自定义消息不处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户接受到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户点击打开了通知");
            // Only a tap on a notification leads to navigation; the other actions stop at logging.
            openNotificationTarget(context, bundle);
        }
    }

    /**
     * Maps the notification type to an activity: 101 opens orders, 102 and 103 open MainActivity
     * with "toOne" set, 105 opens all comments, 106 opens my circle, and 107 opens a question
     * detail. Any other type matches no case and starts nothing.
     */
    private void openNotificationTarget(Context context, Bundle bundle) {
        // The extra is a JSON string carried by the push, for example {"type":"107","pid":"42"}.
        String data = bundle.getString("cn.jpush.android.EXTRA");
        try {
            String type = JsonUtil.getFieldValue(data, "type");
            String pid = JsonUtil.getFieldValue(data, "pid");
            ActivityStack.getInstance();
            // The foreground check picks a branch, but both branches currently start the same
            // activity for each type.
            boolean isFront = ActivityStack.isAppInForeground(context);
            if (isFront) {
                Intent mainIntent;
                // A payload with no "type" field can leave type null, and switching on null throws
                // a NullPointerException that the catch below logs.
                switch (type) {
                    case "101":
                        mainIntent = new Intent(context, OrderActivity.class);
                        // The receiver's context is not an Activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "102":
                        mainIntent = new Intent(context, MainActivity.class);
                        // MainActivity.onNewIntent reads "toOne" and switches to the backlog tab.
                        mainIntent.putExtra("toOne", true);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "103":
                        mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("toOne", true);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "105":
                        mainIntent = new Intent(context, AllcommentsActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "106":
                        mainIntent = new Intent(context, MyCircleActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The uid comes from the user info that MainActivity.getUserInfoSuccess
                        // stores in MyApplication. If that has not been loaded yet, the exception
                        // is caught below.
                        mainIntent.putExtra("uid", MyApplication.getInstance().getUserInfo().getUid());
                        mainIntent.putExtra("type", "0");
                        context.startActivity(mainIntent);
                        break;
                    case "107":
                        mainIntent = new Intent(context, QuestionDetailActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // For type 107 the push's "pid" field is passed on as the question id
                        // "qid".
                        mainIntent.putExtra("qid", pid);
                        mainIntent.putExtra("IsFromFind", false);
                        context.startActivity(mainIntent);
                        break;
                }
            } else {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These cases repeat the foreground mapping, so a change to a type must be made in
                // both switches.
                switch (type) {
                    case "101":
                        mainIntent = new Intent(context, OrderActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "102":
                        mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("toOne", true);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "103":
                        mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("toOne", true);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "105":
                        mainIntent = new Intent(context, AllcommentsActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        break;
                    case "106":
                        mainIntent = new Intent(context, MyCircleActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.putExtra("uid", MyApplication.getInstance().getUserInfo().getUid());
                        mainIntent.putExtra("type", "0");
                        context.startActivity(mainIntent);
                        break;
                    case "107":
                        mainIntent = new Intent(context, QuestionDetailActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.putExtra("qid", pid);
                        mainIntent.putExtra("IsFromFind", false);
                        context.startActivity(mainIntent);
                        break;

                }
            }
        } catch (Exception e) {
            // The log message names invalid JSON, but this also catches failures from the switch
            // and from startActivity.
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

}
