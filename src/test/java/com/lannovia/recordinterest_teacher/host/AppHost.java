package com.lannovia.recordinterest_teacher.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the backend stand-in, then the app as Android starts it, from the
 * manifest (its Application, then its launcher activity) under Robolectric, and prints each
 * screen that comes up, with its visible texts, until a screen waits for the user.
 * Run: mvn test -Dtest=AppHost [-Dbackend.port=8080] [-Dbackend.data=FILE]
 * (not a test: its name keeps it out of the test run)
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when backend.port is absent or not a number; backend.data is
        // null when unset.
        Backend backend = Backend.start(Integer.getInteger("backend.port", 0), System.getProperty("backend.data"));
        System.setProperty("app.baseUrl", backend.getBaseUrl());
        System.out.println("backend stand-in on " + backend.getBaseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the package declares no launcher activity; with several, the first
        // match wins.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // An explicit component is required, because the loop loads the activity class by name
        // from getComponent.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());

        // launch becomes null once a screen starts nothing, which means it is waiting for the
        // user; the cap of ten stops screens that keep starting one another.
        for (int i = 0; launch != null && i < 10; i++) {
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("screen " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
            // Only the most recently created dialog is inspected, and the isShowing check skips
            // one that was already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // visited once.
            launch = shadowOf(screen).getNextStartedActivity();
        }
        backend.stop();
    }

    /** Prints the texts (and the hints of empty fields) of the views the user sees. */
    private static void print(View view, String indent) {
        // isShown is false if this view or any ancestor is not visible, so a whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // EditText is a TextView, so this branch must come first; an empty field prints its hint
        // in brackets instead of nothing.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
