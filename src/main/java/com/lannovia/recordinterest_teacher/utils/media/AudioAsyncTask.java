/*
 * Runs one blocking HTTP GET on the AsyncTask worker thread and streams the body into a temporary
 * .part file beside the cache entry that VoiceFileUtils names for the url, then renames it into
 * place. VoiceFileUtils supplies both the folder and the final name, so a finished download is
 * exactly what its exists check later finds.
 */
package com.lannovia.recordinterest_teacher.utils.media;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a voice answer into the voice cache in the background, so the next play of the url
 * reads the local file. The file appears only once complete; the result is its path, or null.
 */
public class AudioAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Shared by every task, so all downloads reuse one connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final VoiceFileUtils voiceFileUtils;

    public AudioAsyncTask(VoiceFileUtils voiceFileUtils) {
        this.voiceFileUtils = voiceFileUtils;
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        File target = voiceFileUtils.getFile(url);
        // Kept in the same folder as the target, so the final rename stays within one directory.
        File part = new File(voiceFileUtils.getDir(), target.getName() + ".part");
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            // out has been closed by this point, so the rename publishes a fully written file.
            return part.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            part.delete();
            return null;
        } finally {
            if (response != null) {
                // Runs on every path, early returns included, and releases the connection along
                // with the body stream.
                response.close();
            }
        }
    }
}
