/*
 * Robolectric tests of OSSUtil uploading through the backend, which answers the upload requests
 * locally. Each test writes a small file into the app cache and builds an OSSUtil from a list of
 * paths and a suffix. It then attaches a listener with upload and waits until the listener
 * reports. The first test checks that an upload whose listener is set a second after construction
 * still reports. The second checks that a batch containing missing files reports a single error
 * and no paths.
 */
package com.lannovia.recordinterest_teacher.utils;

import com.lannovia.recordinterest_teacher.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Uploads through OSS, as every screen that sends a picture or a recording makes them. */
@RunWith(RobolectricTestRunner.class)
public class OSSUtilTest {

    @Test
    public void anUploadWithStoredCredentialsReportsToTheListenerSetAfterItIsMade() throws IOException, InterruptedException {
        TestBackend.restart();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        List<String> first = upload(new OSSUtil(Collections.singletonList(photo.getPath()), ".jpg"), new AtomicInteger());
        // Waiting for the first upload to finish makes sure its credentials are stored before the
        // second OSSUtil is built.
        TestBackend.await(() -> !first.isEmpty());

        // the credentials the first upload fetched are still valid; the stand-in answers at once,
        // sooner than a caller on a busy machine sets its listener
        OSSUtil second = new OSSUtil(Collections.singletonList(photo.getPath()), ".jpg");
        // The sleep lets the second upload finish before any listener is set. The test then shows
        // its result still reaches a listener set late.
        Thread.sleep(1000);
        List<String> uploaded = upload(second, new AtomicInteger());
        TestBackend.await(() -> !uploaded.isEmpty());
        // One photo was given, so exactly one path must come back.
        assertEquals(1, uploaded.size());
    }

    @Test
    public void aBatchWithFilesThatFailReportsOneErrorAndNoResult() throws IOException, InterruptedException {
        TestBackend.restart();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // gone.jpg is never written, so two of the three entries cannot be read.
        OSSUtil util = new OSSUtil(Arrays.asList(gone.getPath(), photo.getPath(), gone.getPath()), ".jpg");
        AtomicInteger errors = new AtomicInteger();
        List<String> uploaded = upload(util, errors);
        TestBackend.await(() -> errors.get() > 0);
        // After the first error the test waits two more seconds and drains pending work. A second
        // error or a late completion would be counted before the asserts run.
        Thread.sleep(2000);
        TestBackend.await(() -> true);
        assertEquals(1, errors.get());
        assertEquals(0, uploaded.size());
    }

    /** The paths the upload reports when it completes; each error it reports counts in errors. */
    private static List<String> upload(OSSUtil util, AtomicInteger errors) {
        // The listener may be called off the test thread, so the results go into a synchronized
        // list and errors into an AtomicInteger.
        List<String> uploaded = Collections.synchronizedList(new ArrayList<>());
        util.setUploadListener(new OSSUtil.UploadListener() {
            @Override
            public void onUploadComplete(List<String> imgPaths) {
                uploaded.addAll(imgPaths);
            }

            @Override
            public void onUploadError() {
                errors.incrementAndGet();
            }
        });
        return uploaded;
    }
}
