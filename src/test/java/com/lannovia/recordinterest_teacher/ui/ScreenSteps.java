package com.lannovia.recordinterest_teacher.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small lookups for the to-do, discover and information screen tests: a shown text, the list row
 * that holds a text, and a form posted to the backend stand-in as another client would.
 */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** The first shown TextView under root whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        // Checks only this view's own visibility at each level; INVISIBLE or GONE prunes the whole
        // subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled or spanned text matches on its content
        // alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of the list (a row) that shows the text, or null. */
    public static View row(ViewGroup list, String text) {
        // Looks only at direct children, so in a RecyclerView only rows currently laid out can be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Taps a list row. The rows drop a tap that comes within a second of the one before (ClickUtil,
     * on the wall clock), which tests that tap quickly would hit, so that window is closed first.
     */
    public static void tapRow(View row) {
        // Zero makes the last tap look long past. The field is named as a string, so renaming it
        // in ClickUtil breaks this at run time.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        row.performClick();
    }

    /**
     * Taps the view that opens a share board. The board is one static dialog that the app reuses
     * while it is showing, so one left open by an earlier test in this JVM is dropped first (tests
     * close the boards they open).
     */
    public static void tapShare(View share) {
        // Clearing the field makes ShareUtil build a new board instead of reusing one left over in
        // this JVM.
        ReflectionHelpers.setStaticField(ShareUtil.class, "dialog", null);
        share.performClick();
    }

    /**
     * A fresh stand-in where 王老师, logged in, has chosen a time for question 1 and answered it
     * with a 75-second voice; returns 王老师.
     */
    public static UserInfo answeredByWang() {
        // Everything earlier tests stored is lost here.
        TestBackend.restart();
        UserInfo wang = TestBackend.login("13800000001", "123456");
        // The answer time is chosen before the answer is sent, the same order the answer screen
        // enforces.
        post("question/chooseAnswerTime", "utoken", wang.getUtoken(), "pid", "1", "time", "2030-01-01 10:00");
        post("question/replenish", "utoken", wang.getUtoken(), "pid", "1", "voice", "http://127.0.0.1:1/a.mp3",
                "pics", "", "second", "75", "info", "先配方");
        return wang;
    }

    /** Posts the form (name, value pairs) to the stand-in's path and returns its answer. */
    public static JsonObject post(String path, String... pairs) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.get().getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder form = new StringBuilder();
            // Reads the pairs two at a time; names are sent as given and only values are encoded.
            // For example ("utoken","t","pid","1") becomes utoken=t&pid=1. An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException from getInputStream when the status is an HTTP
            // error, so a refused call fails the test instead of returning a body.
            return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            // Wrapped unchecked so that test methods calling post need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
