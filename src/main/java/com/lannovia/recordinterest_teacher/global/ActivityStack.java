/*
 * Keeps a process-wide stack of activities, with the top at the end, used to find the current or
 * previous activity, finish activities by class or all at once, and restart the app. The stack is
 * a static field created together with the lazy singleton, so getInstance must run before any
 * method other than push. isAppInForeground is static and does not use the stack.
 */
package com.lannovia.recordinterest_teacher.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static ActivityStack instance;
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        Activity activity = null;
        try {
            // lastElement throws on an empty stack; the catch turns that into a null return.
            activity = activityStack.lastElement();
        } catch (Exception ignored) {

        }
        return activity;
    }

    public Activity previousActivity() {
        // Index just below the top: with three entries it is 1, and with fewer than two entries
        // the method returns null.
        int size = activityStack.size() - 2;
        return size < 0 ? null : activityStack.get(size);
    }

    public void finishCurrent() {
        // Requires a non-empty stack, since lastElement throws NoSuchElementException when the
        // stack is empty.
        finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishAllOfClass(Class<?> cls) {
        try {
            // Iterates over a copy because finishActivity removes entries from activityStack,
            // which would break iteration over the live stack. Only exact class matches count, so
            // subclasses are kept.
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAll() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // Cleared after the loop, because finish here does not remove entries from the stack.
        activityStack.clear();
    }

    public void finishAboveClass(Class<?> cls) {
        // Finishes activities from the top down until one of exactly cls is on top. If no such
        // activity exists, every activity is finished and the loop stops at size 0.
        while (activityStack.size() != 0 && activityStack.peek().getClass() != cls) {
            finishActivity(activityStack.peek());
        }
    }

    public boolean hasActivityOfClass(Class<?> cls) {
        if (activityStack != null) {
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                if (cls == activityStack.get(i).getClass()) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * With resetPage false, the finally block exits the process whether or not restartPackage
     * threw. With true, the method just returns after finishing all activities. resetPage is
     * unboxed, so it must not be null.
     */
    public void restartApp(Context context, Boolean resetPage) {
        try {
            finishAll();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            manager.restartPackage(context.getPackageName());
            if (!resetPage) {
                return;
            }
        } catch (Exception e) {
            if (!resetPage) {
                System.exit(0);
            }
        } finally {
            if (!resetPage) {
                System.exit(0);
            }
        }
    }

    /**
     * APP是否处于前台唤醒状态
     *
     * @param context context
     * @return true前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks the front task only; true if this package is its top or its base activity.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        boolean isApplication = false;
        for (ActivityManager.RunningTaskInfo info : tasksInfo) {
            if (info.topActivity.getPackageName().equals("com.lannovia.recordinterest_teacher")
                    || info.baseActivity.getPackageName().equals("com.lannovia.recordinterest_teacher")) {
                isApplication = true;
                Log.i("GifHeaderParser", info.topActivity.getPackageName()
                        + " info.baseActivity.getPackageName()="
                        + info.baseActivity.getPackageName());
                break;
            }
        }
        return isApplication;
    }
}
