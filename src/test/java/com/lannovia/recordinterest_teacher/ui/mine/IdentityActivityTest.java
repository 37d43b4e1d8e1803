/*
 * Exercises the identity-verification screen under Robolectric, driving the real IdentityActivity
 * against the test backend. Each test restarts the backend, logs in account 3 and launches the
 * activity with that user as the "userInfo" extra. photograph takes the camera path for one ID
 * side, write supplies the image file the activity reads back, and submit fills the form and taps
 * submit. Validation is checked through the latest toast, and a successful submission through the
 * single record in the "identities" collection.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.TestBackend;
import com.lannovia.recordinterest_teacher.backend.Backend;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity verification: the ID photos and qualification photos go up through OSS to the stand-in,
 * then the verification is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityActivityTest {

    private Backend backend;
    private IdentityActivity activity;

    @Before
    public void setUp() {
        // Restart before login so the login runs against fresh data; the returned Backend is kept
        // so tests can read its collections.
        backend = TestBackend.restart();
        UserInfo user = TestBackend.login("13800000003", "123456");
        // Mounted storage and granted permissions let the activity go straight to the camera
        // intent without prompts; both must be set before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(IdentityActivity.class, new Intent().putExtra("userInfo", user)).setup().get();
    }

    /**
     * Validation runs on the click itself, so a caller can read the latest toast immediately
     * without waiting.
     */
    private void submit(String name, String number) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_numbers)).setText(number);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps an ID side, takes a photo with the camera and waits for its upload. */
    private void photograph(int side, View placeholder) throws IOException {
        // The placeholder is the view that turns GONE once that side's upload finishes; the await
        // at the end blocks until then, so the next step sees an uploaded photo.
        activity.findViewById(side).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.changephote_dialog_paizhao).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Drops the first path segment, e.g. "/a/b/c.jpg" becomes "/b/c.jpg" because indexOf("/",
        // 1) finds the second slash, and resolves the rest under external storage.
        String relative = output.getPath().substring(output.getPath().indexOf("/", 1));
        write(new File(Environment.getExternalStorageDirectory(), relative));
        // The result carries no data, so the activity must read the photo from the output file,
        // which is why it is written first.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.await(() -> placeholder.getVisibility() == View.GONE);
    }

    /**
     * Creates parent directories and writes a few fixed bytes. It returns the file so callers can
     * build a Uri inline.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    @Test
    public void inputIsCheckedInOrder() {
        // Every call fills both fields, so each toast shows which check fails first: name, then
        // number, then number format, then the ID photos.
        submit("", "11010519491231002X");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        submit("李明", "");
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        // A 16-digit number fails the format check, while the 18-character number ending in
        // lowercase x passes it and reaches the photo check.
        submit("李明", "1101051949123100");
        assertEquals("证件号码不正确", ShadowToast.getTextOfLatestToast());
        submit("李明", "11010519491231002x");
        assertEquals("请上传身份证正反面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationIsSubmittedWithUploadedPhotos() throws IOException {
        photograph(R.id.image_one, activity.findViewById(R.id.relative_zheng));
        photograph(R.id.image_two, activity.findViewById(R.id.relative_fan));
        submit("李明", "110105194912310021");
        // Both ID sides are uploaded but no qualification photo is, so submit now stops at the
        // qualification check.
        assertEquals("请上传行业资质证明", ShadowToast.getTextOfLatestToast());

        // two qualification photos from the gallery, uploaded in one batch
        activity.findViewById(R.id.btn_addimg).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The gallery intent is run in a real GalleryPickActivity, which itself starts a picker;
        // its result is answered with two file URIs in ClipData.
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class, gallery).setup().get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(write(new File(dir, "certificate.jpg"))));
        photos.addItem(new ClipData.Item(Uri.fromFile(write(new File(dir, "licence.jpg")))));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The photo list becoming visible shows that the picked files reached IdentityActivity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_photo).getVisibility());

        submit("李明", "110105194912310021");
        // Submission finishes asynchronously, so wait for exactly one stored record before reading
        // it.
        TestBackend.await(() -> backend.collection("identities").size() == 1);
        JsonObject identity = backend.collection("identities").get(0).getAsJsonObject();
        assertEquals("李明", identity.get("name").getAsString());
        assertEquals("110105194912310021", identity.get("idcard").getAsString());
        // Uploaded photos resolve to URLs on the local test server.
        assertTrue(identity.get("frontpic").getAsString().startsWith("http://127.0.0.1"));
        // each photo keeps its own URL
        assertEquals(2, identity.getAsJsonArray("pics").size());
        assertNotEquals(identity.getAsJsonArray("pics").get(0), identity.getAsJsonArray("pics").get(1));
        // The static flag becomes true only after the submission succeeds, so wait for it before
        // checking saved preferences.
        TestBackend.await(() -> IdentityActivity.showAuthFlag);
        // the saved user keeps its id (not its nickname)
        assertEquals("3", SpUtil.getString("user_teacher", "user_id"));
    }
}
