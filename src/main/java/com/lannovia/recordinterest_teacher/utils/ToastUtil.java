package com.lannovia.recordinterest_teacher.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.global.MyApplication;

/**
 * Short toasts from anywhere (screens, presenters, services); shown on the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, false);
    }

    /**
     * The toast in the middle of the screen.
     */
    public static void showAtCenter(String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
                if (center) {
                    t.setGravity(Gravity.CENTER, 0, 0);
                }
                t.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
