/*
 * Checks three file and permission helpers, running each under Robolectric against the
 * application's real directories. The first helper is FileUtil's lookup of a downloaded voice clip
 * by URL. The second is VoiceFileUtils and IMAudioManager, which size and clear the "voice" cache
 * folder whose files are named by Md5Util.encode of their URL. The third is XPermissionUtils,
 * which requests only the permissions not yet granted and routes an answer to the listener only
 * when its request code matches. Each test first places files or grants permissions, then calls
 * the helper and reads back its answer. write gives every file a known byte count so that sizes
 * can be summed.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.utils.media.DeleteListener;
import com.lannovia.recordinterest_teacher.utils.media.IMAudioManager;
import com.lannovia.recordinterest_teacher.utils.media.VoiceFileUtils;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the chat voice clips, the settings screen's cache and the photo/record permissions
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAndPermissionRulesTest {

    @Before
    public void appContext() {
        // Runs before every test, so helpers that read the static MyApplication.context get the
        // Robolectric application rather than nothing.
        MyApplication.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadedVoiceClipIsFoundWhereTheDownloaderSavesIt() throws Exception {
        String url = "http://files.example/voice/clip_42.mp3";
        // With no file on disk yet, the lookup gives the empty string rather than null.
        assertEquals("", FileUtil.isVoiceFileExist("download", url));
        // as ChatVoiceMessageDownloadUtil saves it
        File saved = new File(FileUtil.isExistDir("download"), FileUtil.getNameFromUrl(url));
        // The content is ten zero bytes; only the file's presence at that path matters to the
        // lookup.
        write(saved, 10);
        assertEquals(saved.getAbsolutePath(), FileUtil.isVoiceFileExist("download", url));
    }

    @Test
    public void voiceCacheIsSizedPerUrlAndCleared() throws Exception {
        VoiceFileUtils cache = new VoiceFileUtils();
        String url = "http://files.example/answer/1.mp3";
        assertNull(cache.exists(url));
        // The cache folder is "voice" under the app's cache directory, and the test fills it
        // directly without going through any download code.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        dir.mkdirs();
        File one = new File(dir, Md5Util.encode(url));
        write(one, 100);
        // A second file under another URL's hash shows that getCacheSize sums the whole folder:
        // 100 + 50 = 150, not just the looked-up file.
        write(new File(dir, Md5Util.encode("http://files.example/answer/2.mp3")), 50);
        assertEquals(one.getAbsolutePath(), cache.exists(url));
        assertEquals(150, cache.getCacheSize());

        final List<String> result = new ArrayList<>();
        // The listener is checked straight after the call with no waiting, so delete must report
        // before it returns.
        IMAudioManager.instance().delete(new DeleteListener() {
            @Override
            public void success() {
                result.add("ok");
            }

            @Override
            public void failed(String errMsg) {
                result.add(errMsg);
            }
        });
        assertEquals(Arrays.asList("ok"), result);
        // Both files are gone after the delete: the size drops to 0 and the first URL is no longer
        // found.
        assertEquals(0, cache.getCacheSize());
        assertNull(cache.exists(url));
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissingAndDenialsReported() {
        // The request goes through a real activity, so Robolectric's shadow of it records which
        // permissions were asked for.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        XPermissionUtils.OnPermissionListener listener = new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                heard.add("granted");
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                heard.add("denied " + Arrays.toString(deniedPermissions));
            }
        };
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // CAMERA is granted and RECORD_AUDIO is not, so of the two requested only RECORD_AUDIO
        // should reach the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        XPermissionUtils.requestPermissions(activity, 5, both, listener);
        // only the missing one is asked for, and nothing is heard until the answer
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, heard.size());

        // Code 6 does not match the 5 used in the request, so this result must be ignored and the
        // listener must stay silent.
        XPermissionUtils.onRequestPermissionsResult(activity, 6, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, heard.size());
        // With the matching code 5, the denial reaches onPermissionDenied with only the denied
        // name in the array.
        XPermissionUtils.onRequestPermissionsResult(activity, 5, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("denied [" + Manifest.permission.RECORD_AUDIO + "]"), heard);

        // Once both permissions are held, requestPermissions answers onPermissionGranted at once
        // without asking; it is the second entry, after the earlier denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        XPermissionUtils.requestPermissions(activity, 5, both, listener);
        assertEquals("granted", heard.get(1));
    }

    /**
     * Creates any missing parent folders, then writes exactly `bytes` zero bytes, so the sizes the
     * cache sums are known in advance.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
