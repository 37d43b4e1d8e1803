/*
 * Uploads a batch of local files to Alibaba Cloud OSS and reports their public URLs through
 * UploadListener. The constructor reloads the cached base URL when it is missing or older than 24
 * hours. It then either requests STS credentials, on first use or after expiry, or posts initOSS
 * to the main looper using the cached ones. Credentials, their expiry, the device number and the
 * base URL live in the "oss" SpUtil store, which every instance shares. initOSS starts one
 * asynchronous put per path and collects the URLs under a lock until the whole batch is done, and
 * only the first failure is reported.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.lannovia.recordinterest_teacher.presenter.OssPresenter;
import com.lannovia.recordinterest_teacher.presenter.AccountPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.OSSInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSSUtil implements DetailCallback<OSSInfo>, RequestCallback {

    /**
     * Base URL used when none is cached; the system property replaces the built-in default.
     */
    private static final String FILES_URL = System.getProperty("app.filesUrl", "http://files.example/");

    public static OSSUtil ossUtil;
    private UploadListener uploadListener;
    private OssPresenter ossPresenter;
    private AccountPresenter otherPresenter;
    private List<String> paths;
    private String fileType;
    /**
     * Handles of the started uploads, cleared each time initOSS runs.
     */
    List<com.alibaba.sdk.android.oss.internal.OSSAsyncTask> ossAsyncTasks = new ArrayList<>();
    /**
     * URLs of finished uploads; this list is also the lock that both completion callbacks share.
     */
    List<String> success = new ArrayList<>();
    /**
     * Count of uploads that have ended, successes and failures together, so number minus
     * success.size() is the number of failures so far.
     */
    private int number;

    /**
     * Uploads start from here, either on the main looper's next turn when cached credentials are
     * still valid or after the credential request returns; either way after setUploadListener.
     */
    public OSSUtil(List<String> paths, String fileType) {
        this.paths = paths;
        this.fileType = fileType;

        ossPresenter = new OssPresenter(this);
        otherPresenter = new AccountPresenter(this);

        // Milliseconds timestamp of the last successful base-URL load; only reqSuccess writes it.
        String last_time_two = SpUtil.getString("oss", "last_time_two");
        if (!TextUtils.isEmpty(last_time_two)) {
            long currentMillis = System.currentTimeMillis();
            // Age in whole hours: for example, 90,000,000 ms elapsed gives 25 and triggers a
            // reload, while exactly 24 does not because the test is strictly greater.
            long result = (currentMillis - Long.parseLong(last_time_two)) / 1000 / 60 / 60;
            if (result > 24) {
                otherPresenter.loadOssBaseUrl();
            }
        } else {
            otherPresenter.loadOssBaseUrl();
        }


        // last_time holds the credential expiry in epoch seconds, moved ten minutes early by
        // getDetailSuccess; only_number is the device number sent with each credential request.
        String lastTime = SpUtil.getString("oss", "last_time");
        String only_number = SpUtil.getString("oss", "only_number");
        if (TextUtils.isEmpty(lastTime)) {
            // A value in [1, 10) times 10,000,000, truncated, gives 10,000,000 to 99,999,999, so
            // the number always has eight digits; it is saved before the request so later expiries
            // reuse it.
            double licenseplate = Math.random() * 9 + 1;
            int onlyNumber = (int) (licenseplate * 10000000);
            SpUtil.putString("oss", "only_number", "" + onlyNumber);
            ossPresenter.loadOssInfo("" + onlyNumber);
        } else {
            //凭证已过期则重新获取，否则直接初始化
            if (System.currentTimeMillis() / 1000 >= Integer.parseInt(lastTime)) {
                ossPresenter.loadOssInfo(only_number);
            } else {
                // Started from the main looper, after the caller has set its upload listener.
                new Handler(Looper.getMainLooper()).post(this::initOSS);
            }
        }
    }

    /**
     * 初始化阿里云OSS
     */
    private void initOSS() {
        //访问密钥信息
        String keyId;
        String keySecret;
        String accessToken;
        // Reads the values that getDetailSuccess stored; the key names must match those writes
        // exactly.
        keyId = SpUtil.getString("oss", "accessKey");
        keySecret = SpUtil.getString("oss", "screctKey");
        accessToken = SpUtil.getString("oss", "SecurityToken");
        com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(keyId, keySecret, accessToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts of 15 s, at most 5 requests at once, and 2 retries for each failed request.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        OSSLog.enableLog();
        OSS oss = new OSSClient(
                MyApplication.getContext(),
                System.getProperty("app.ossEndpoint", "http://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf);


        // Reset for each batch so that counts from an earlier initOSS call on this instance do not
        // carry over.
        ossAsyncTasks.clear();
        number = 0;
        success.clear();

        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            Log.d("===========1", file.getPath());
            // The key includes the current millisecond and the file's place in the batch, so no two
            // files of one batch get the same key.
            String objectKey = getImageObjectKey(fileType, i);
            objectKey = objectKey.trim();
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("luquapp", objectKey, file.getPath());
            // 进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });

            // Each put runs asynchronously, and callbacks for different files update the shared
            // counters, so both callbacks lock on success.
            com.alibaba.sdk.android.oss.internal.OSSAsyncTask<PutObjectResult> putTask = oss.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The batch completes only when every file has been uploaded. The list is
                    // filled in completion order, not input order.
                    synchronized (success) {
                    number++;
                    Log.d("aliPath", "success");
                    String path = formAliPath(request);

                    Log.d("aliPath", path);
                    success.add(path);
                    // Completion is measured against paths.size(): once any file fails, success
                    // never reaches it and onUploadComplete is not called for that batch; an empty
                    // list starts no put and calls neither listener method.
                    if (success.size() == paths.size()) {
                        Log.d("aliPath", success.get(0));
                        uploadListener.onUploadComplete(success);
                    }
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientExcepion, ServiceException serviceException) {
                    synchronized (success) {
                        number++;
                        // Only the batch's first failed file is reported.
                        if (number - success.size() > 1) {
                            return;
                        }
                    }
                    // The toast and the listener call run outside the lock.
                    ToastUtil.show("上传失败");
                    Log.i("===", "===OSS1===" + clientExcepion);
                    Log.i("===", "===OSS2===" + serviceException);
                    uploadListener.onUploadError();
                }
            });
            ossAsyncTasks.add(putTask);
        }
    }

    /**
     * 获取上传文件的对象路径
     */
    private String getImageObjectKey(String kz, int index) {
        Date d = new Date();

        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        // One directory per day, formatted in the device's default time zone; e.g. index 2 with kz
        // ".jpg" makes the key end in "_2.jpg".
        String objectKey = f.format(d) + "/android";
        // The milliseconds, then "_" and the file's place in its batch, then kz.
        objectKey += System.currentTimeMillis() + "_" + index + kz;
        return objectKey;
    }

    public static OSSUtil getInstance() {
        return ossUtil;
    }

    /**
     * 图片地址里带的宽高（如 ..._400x300.jpg），没有时为空
     */
    public static Point getScale(String url) {
        // The pattern is anchored at the end of the string, so "a_400x300.jpg" gives Point(400,
        // 300) while "a_400x300.jpg?x=1" gives null.
        Matcher m = Pattern.compile("_(\\d+)x(\\d+)\\.\\w+$").matcher(url);
        if (!m.find()) {
            return null;
        }
        return new Point(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }

    @Override
    public void getDetailSuccess(OSSInfo data) {
        SpUtil.putString("oss", "accessKey", data.getAppkey());
        SpUtil.putString("oss", "screctKey", data.getAppsecret());
        SpUtil.putString("oss", "SecurityToken", data.getToken());
        // Stores the expiry ten minutes before the server's time, e.g. 1,000,000 becomes 999,400,
        // so the constructor asks for new credentials before the token actually lapses.
        String lastTime = (Integer.parseInt(data.getLasttime()) - 10 * 60) + "";
        SpUtil.putString("oss", "last_time", lastTime);
        // Uploads start only after the new credentials are saved, because initOSS reads them back
        // from SpUtil.
        initOSS();
    }

    @Override
    public void getDetailError() {
        //获取失败了
        Log.i("===", "===getOssTokenError===");
        // An error that arrives before setUploadListener has been called is dropped.
        if (uploadListener != null) {
            uploadListener.onUploadError();
        }
    }

    private String formAliPath(PutObjectRequest request) {
        String ossbaseurl = SpUtil.getString("oss", "ossbaseurl");
        if (TextUtils.isEmpty(ossbaseurl)) {
            ossbaseurl = FILES_URL;
        }
        // The base URL and the object key are joined with nothing between them, so a cached base
        // URL must end with a separator, as the default does.
        String aliPath = String.format("%s%s", ossbaseurl, request.getObjectKey());
        return aliPath;
    }

    @Override
    public void reqSuccess(String data) {

        //保存OSS文件访问地址
        SpUtil.putString("oss", "ossbaseurl", JsonUtil.getFieldValue(data, "data"));
        // last_time_two is written only on success, so after a failed load the next OSSUtil tries
        // again.
        SpUtil.putString("oss", "last_time_two", System.currentTimeMillis() + "");
    }

    @Override
    public void reqError() {
        // Caches the default base URL so formAliPath still has one; the timestamp is left
        // unchanged.
        SpUtil.putString("oss", "ossbaseurl", FILES_URL);
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public interface UploadListener {
        void onUploadComplete(List<String> imgPaths);

        void onUploadError();
    }
}
