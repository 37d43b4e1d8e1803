package com.lannovia.recordinterest_teacher.ui.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the workbench screen tests: the teacher of the example data logged in, screens
 * started as Android starts them, taps on views, list rows and dialogs.
 */
final class Screens {

    private Screens() {
    }

    /** Fresh stand-in data, the circle owner (teacher 王老师) logged in and saved as the log-in screen saves it. */
    static UserInfo teacher() {
        return login("13800000001");
    }

    /** Fresh stand-in data and this user logged in, with the account saved as the app saves it. */
    static UserInfo login(String phone) {
        TestBackend.restart();
        UserInfo user = TestBackend.login(phone, "123456");
        SpUtil.setDataList("user_teacher", "user", Collections.singletonList(user));
        return user;
    }

    /** A tap as the user makes it: lists and the workbench drop a tap within a second of the last. */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        view.performClick();
        TestBackend.await(() -> true);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestBackend.await(() -> true);
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestBackend.await(() -> true);
    }

    /** Row {@code index} of a list (an XRecyclerView counts its refresh header as row 0). */
    static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the comment dialog on screen and sends it. */
    static void comment(String content) {
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.et_comment) != null));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() && shown.findViewById(R.id.et_comment) != null ? shown : dialog;
        }
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(content);
        dialog.findViewById(R.id.tv_addcomment).performClick();
    }

    /** The list (listId) on page {@code index} of the screen's tabs, once that page is shown. */
    static RecyclerView page(Activity screen, int index, int listId) {
        ViewPager pager = screen.findViewById(R.id.viewpager_layout);
        pager.setCurrentItem(index);
        TestBackend.await(() -> true);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first record of a stand-in collection that matches. */
    static JsonObject record(String collection, Predicate<JsonObject> match) {
        JsonArray all = TestBackend.get().collection(collection);
        for (JsonElement e : all) {
            if (match.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sends a request to the stand-in as the app does (form fields, the teacher's token). */
    static JsonObject post(String path, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.get().getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder("utoken=" + URLEncoder.encode(MyApplication.getInstance().getToken(), "UTF-8"));
            for (int i = 0; i < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fresh stand-in data with eleven more teachers, 新老师1-11, each with a circle: more than a page of ten. */
    static void elevenMoreTeachers() {
        TestBackend.restart(data -> {
            for (int i = 101; i <= 111; i++) {
                JsonObject teacher = new JsonObject();
                teacher.addProperty("uid", "" + i);
                teacher.addProperty("uphone", "13900000" + i);
                teacher.addProperty("unickname", "新老师" + i);
                teacher.addProperty("isteacher", "1");
                data.getAsJsonArray("users").add(teacher);
                JsonObject circle = new JsonObject();
                circle.addProperty("id", "" + i);
                circle.addProperty("uid", "" + i);
                circle.addProperty("name", "新圈" + i);
                data.getAsJsonArray("groups").add(circle);
            }
        });
        TestBackend.login("13800000001", "123456");
    }

    /** A search for {@code ended} is paged to its end; a search for 新 then still loads its second page. */
    static void newSearchLoadsItsNextPage(Activity screen, String ended) {
        RecyclerView list = screen.findViewById(R.id.xrecyclerview_base);
        ((EditText) screen.findViewById(R.id.et_search)).setText(ended);
        click(screen, R.id.iv_search);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> ReflectionHelpers.<Boolean>getField(list, "noMore"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("新");
        click(screen, R.id.iv_search);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
        row(list, 10);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 12);
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
