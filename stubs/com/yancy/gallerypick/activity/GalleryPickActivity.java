// Stand-in for GalleryPick's picker screen (com.yancy.gallerypick), which can't be had here: a
// window-less activity that asks the system's picker for images and reports them to the
// IHandlerCallBack of GalleryPick's current config.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for GalleryPick's own gallery screen, which lists the device's images and hands back
 * their file paths. Here the choices come from the system picker as uris instead: a file: uri
 * gives its path, and any other is copied into a new file under the config's filePath folder. So
 * onSuccess may receive paths of fresh copies rather than of the pictures themselves.
 */
public class GalleryPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryPick.getInstance().getGalleryConfig().isMultiSelect());
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            IHandlerCallBack callBack = GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack();
            callBack.onError();
            callBack.onFinish();
            finish();
        }
    }

    /**
     * In multi-select the result is the paths chosen before that are still files, then the new
     * ones, up to maxSize; in single select it is the one picture chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        List<Uri> chosen = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    chosen.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                chosen.add(data.getData());
            }
        }
        if (chosen.isEmpty()) {
            callBack.onCancel();
        } else {
            int max = config.isMultiSelect() ? config.getMaxSize() : 1;
            List<String> paths = new ArrayList<>();
            if (config.isMultiSelect() && config.getPathList() != null) {
                for (String path : config.getPathList()) {
                    if (new File(path).isFile() && paths.size() < max) {
                        paths.add(path);
                    }
                }
            }
            try {
                for (Uri uri : chosen) {
                    String path = toPath(uri, config);
                    if (!paths.contains(path) && paths.size() < max) {
                        paths.add(path);
                    }
                }
                callBack.onSuccess(paths);
            } catch (IOException e) {
                callBack.onError();
            }
        }
        callBack.onFinish();
        finish();
    }

    /**
     * A file: uri is its path; other content is copied into the config's filePath folder under
     * the app's files.
     */
    private String toPath(Uri uri, GalleryConfig config) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File dir = new File(base, config.getFilePath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = File.createTempFile("pick_", "." + (extension != null ? extension : "jpg"), dir);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
