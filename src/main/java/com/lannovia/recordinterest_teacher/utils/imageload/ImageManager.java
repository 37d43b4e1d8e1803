package com.lannovia.recordinterest_teacher.utils.imageload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the app's pictures with Glide. While a picture loads, or when it fails, a grey box
 * stands in for it.
 */
public class ImageManager {

    private static final int CORNER_RADIUS_PX = 12;

    private static RequestOptions placeholder() {
        ColorDrawable grey = new ColorDrawable(Color.parseColor("#e0e0e0"));
        return new RequestOptions().placeholder(grey).error(grey);
    }

    /**
     * An avatar, cut to a circle.
     */
    public static void loadUrlHead(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(placeholder().circleCrop()).into(view);
    }

    public static void loadUrlImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(placeholder()).into(view);
    }

    public static void loadCircleImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(placeholder().circleCrop()).into(view);
    }

    /**
     * A landscape cover, cropped to fill the view.
     */
    public static void loadHoriPlaceHolderUrlImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(placeholder().centerCrop()).into(view);
    }

    public static void loadCornersUrlImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url)
                .apply(placeholder().transforms(new CenterCrop(), new RoundedCorners(CORNER_RADIUS_PX))).into(view);
    }

    /**
     * Rounded corners, the whole picture kept inside the view.
     */
    public static void loadCornersCenterInsideUrlImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url)
                .apply(placeholder().transforms(new CenterInside(), new RoundedCorners(CORNER_RADIUS_PX))).into(view);
    }

    /**
     * A picture from a file path on the device.
     */
    public static void loadLocalImage(ImageView view, String path) {
        Glide.with(view.getContext()).load(new File(path)).apply(placeholder().centerCrop()).into(view);
    }

    /**
     * Downloads the picture on a worker thread into Pictures/ (named after the last part of the
     * url), tells the gallery about it and toasts the result.
     */
    public static void saveImageFile(final Context context, final String url) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File cached = Glide.with(appContext).asFile().load(url).submit().get();
                    File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        dir = appContext.getFilesDir();
                    }
                    dir.mkdirs();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    if (name.isEmpty() || !name.contains(".")) {
                        name = name + System.currentTimeMillis() + ".jpg";
                    }
                    File target = new File(dir, name);
                    copy(cached, target);
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    message = "图片已保存至" + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "图片保存失败";
                }
                final String text = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
