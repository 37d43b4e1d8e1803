/*
 * Downloads a file from a URL into a directory on OkHttp's background thread and reports progress
 * and outcome through OnDownloadListener. get() creates one shared instance on first use, so every
 * download goes through the same OkHttpClient. A network failure or a non-2xx status ends in
 * onDownloadFailed. A good response is streamed in 2 KB chunks to a file named by FileUtil from
 * the URL, reporting a percentage after each chunk and the absolute path at the end.
 */
package com.lannovia.recordinterest_teacher.utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件下载工具
 */

public class ChatVoiceMessageDownloadUtil {
    private final OkHttpClient okHttpClient;

    private static ChatVoiceMessageDownloadUtil chatVoiceMessageDownloadUtil;

    public static ChatVoiceMessageDownloadUtil get() {
        if (chatVoiceMessageDownloadUtil == null) {
            chatVoiceMessageDownloadUtil = new ChatVoiceMessageDownloadUtil();
        }
        return chatVoiceMessageDownloadUtil;
    }

    private ChatVoiceMessageDownloadUtil() {
        okHttpClient = new OkHttpClient();
    }


    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The unused body is closed before returning so its connection is released.
                if (!response.isSuccessful()) {
                    response.body().close();
                    // 下载失败
                    listener.onDownloadFailed();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = FileUtil.isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath, FileUtil.getNameFromUrl(url));
                    // Opening the stream this way overwrites any file of the same name already in
                    // the directory.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division keeps partial sums from truncating to 0: 2048 of 8192
                        // bytes gives 2048 / 8192 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * All three callbacks run on OkHttp's callback thread, not the main thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String filePath);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
