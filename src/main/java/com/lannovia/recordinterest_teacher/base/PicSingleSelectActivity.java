/*
 * Lets a subclass get one image from the camera or the gallery, with an optional crop step, and
 * receive its file path on the main thread through onPhotoPathReady. bindPhotoPicker attaches the
 * chooser dialog to a view, while configAndAlter shows it at once and stores a tag that is later
 * passed back with the path. Each choice first requests permissions through XPermissionUtils, then
 * starts an activity for result with code 1000 for the gallery, 1001 for the camera or 1002 for
 * cropping. onActivityResult routes these codes, sending an image to the crop step when the
 * subclass's needsCrop returns true. Every branch ends by posting a path to resultHandler, and new
 * images are stored in an "app" directory on external storage.
 */
package com.lannovia.recordinterest_teacher.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 描述：照片单选类
 */
public abstract class PicSingleSelectActivity extends BaseActivity {

    private final int takeRequestCode = 3000 + 21;
    private final int pickRequestCode = 3000 + 22;

    /**
     * Set only by launchCameraCapture.
     */
    private String photoFileName;
    /**
     * Set by takePhoto and read when result 1001 arrives; while it is null, a camera result posts
     * nothing.
     */
    private File cameraFile;
    /**
     * Set by startphotoZoom to the crop.jpg file; result 1002 decodes the cropped image from it.
     */
    private Uri cropUri;
    private Bitmap headBitmap;

    private ImageView targetImage;

    // 照片选取类型标记
    private String callbackTag = "";


    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            // 主线程回调
            onPhotoPathReady(path, callbackTag);
        }
    };

    /**
     * 绑定PhotoPicker
     */
    protected void bindPhotoPicker(View triggerView, ImageView targetImage) {
        // Always stored, even when triggerView is null; handleCropResult is the only place that
        // shows an image in it.
        this.targetImage = targetImage;
        if (triggerView != null) {
            triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showChangePhotoDialog(mContext, new DialogUtils.PhotoListener() {
                        @Override
                        public void onTakePhoto() {
                            // Code 2 requests camera plus storage for taking a photo; the gallery
                            // path below uses code 8 for storage alone.
                            XPermissionUtils.requestPermissions(mContext,
                                    2,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            takePhoto();
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] deniedPermissions, boolean
                                                alwaysDenied) {
                                            // A plain denial does nothing. Only a permanent denial
                                            // points the user to the system permission settings.
                                            if (alwaysDenied) {
                                                DialogUtil.showPermissionManagerDialog(mContext, "相机");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onPickAlbum() {
                            XPermissionUtils.requestPermissions(mContext,
                                    8,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            openGalleryPicker();
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] deniedPermissions, boolean
                                                alwaysDenied) {
                                            if (alwaysDenied) {
                                                DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }

    /**
     * 配置（调用的时候才弹窗选择方式）
     */
    public void configAndAlter(final String cbTag) {
        // The tag is stored before the dialog opens, so the eventual onPhotoPathReady call
        // receives it.
        this.callbackTag = cbTag;
        DialogUtils.showChangePhotoDialog(mContext, new DialogUtils.PhotoListener() {
            @Override
            public void onTakePhoto() {
                XPermissionUtils.requestPermissions(mContext,
                        2,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean
                                    alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(mContext, "相机");
                                }
                            }
                        });
            }

            @Override
            public void onPickAlbum() {
                XPermissionUtils.requestPermissions(mContext,
                        8,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                openGalleryPicker();
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean
                                    alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                }
                            }
                        });
            }
        });
    }

    /**
     * 调起相机拍照
     */
    private void launchCameraCapture() {
        // Starts the camera only when external storage is mounted, and writes the photo to
        // getAppImageDir()/<millis>.jpg using a file URI.
        photoFileName = System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getAppImageDir(), photoFileName)));
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * 调用系统相机拍照
     */
    protected void takePhoto() {
        try {
            String fileName = System.currentTimeMillis() + ".jpg";
            // The file name is the current time in milliseconds plus ".jpg", inside the app image
            // directory.
            cameraFile = new File(getAppImageDir(), fileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            //判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 on, a file URI passed to another app throws FileUriExposedException,
                // so a FileProvider content URI is used. The authority string has to match the
                // provider the app declares.
                uri = FileProvider.getUriForFile(this, "com.lannovia.recordinterest_teacher.fileProvider", cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                uri = Uri.fromFile(cameraFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            startActivityForResult(intent, 1001);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show("未找到系统相机程序");
        }
    }

    /**
     * 打开相册选择
     */
    private void openGalleryPicker() {
        // ACTION_PICK on the external images collection returns the chosen item's URI, which is
        // read under code 1000.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(galleryIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, which includes results other than
        // RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1000: // 相册
                    // With cropping on, the path is posted later from result 1002. Without it, the
                    // path is posted right away.
                    if (needsCrop()) {
                        startphotoZoom(data.getData());
                    } else {
                        Message msg = new Message();
                        String imgPath = data.getData().getPath();
                        // A URI path that does not start with "/storage" is treated as a
                        // MediaStore URI and resolved through its DATA column.
                        if (!imgPath.startsWith("/storage")) {
                            imgPath = getImagePathFromUri(data.getData());
                        }
                        msg.obj = imgPath;
                        resultHandler.sendMessage(msg);
                    }
                    break;
                case 1001: // 拍照
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断外部存储是否有效
                        // The URI for cropping is built the same way as in takePhoto, so the crop
                        // activity can read the file on API 24 and above.
                        if (needsCrop() && cameraFile != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                startphotoZoom(FileProvider.getUriForFile(this, "com.lannovia.recordinterest_teacher.fileProvider", cameraFile));
                            } else {
                                startphotoZoom(Uri.fromFile(cameraFile));
                            }
                        } else {
                            Message msg = new Message();
                            if (cameraFile != null) {
                                msg.obj = cameraFile.getPath();
                                resultHandler.sendMessage(msg);
                            }
                        }
                    }
                    break;
                case 1002: // 裁剪
                    // The crop is read back from cropUri rather than from the returned extras. If
                    // decoding gives null, the break leaves the switch and nothing is posted.
                    if (data != null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                            if (bitmap == null) {
                                break;
                            }
                            // Re-saves the decoded crop under a new name, so the path handed on
                            // does not point at crop.jpg, which the next crop overwrites.
                            String path = writeFileByBitmap2(bitmap);
                            Log.d("===", "===path===" + path);

                            Message msg = new Message();
                            msg.obj = path;
                            resultHandler.sendMessage(msg);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    }

    /**
     * 根据从相册选择的图片的uri去查找并返回图片真实路径
     */
    protected String getImagePathFromUri(Uri uri) {
        // Queries the DATA column for the URI and reads the first row; it is also used for content
        // URIs coming from the gallery branch.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImageCursor.moveToFirst();
        String img_path = actualImageCursor.getString(actual_image_column_index);
        actualImageCursor.close();
        return img_path;
    }

    /**
     * 获得app存放图片的绝对路径
     */
    private String getAppImageDir() {
        // The trailing separator lets callers add a file name directly, as handleCropResult does
        // with "head_thumb.jpg". The result of mkdirs is not checked.
        String appImageDir = Environment.getExternalStorageDirectory() + File.separator + "app" + File.separator;
        File dir = new File(appImageDir);
        if (!dir.exists()) {
            dir.mkdirs();// 创建文件夹
        }
        return appImageDir;
    }

    /**
     * Returning true sends both camera and gallery results to startphotoZoom before any path is
     * delivered.
     */
    protected abstract boolean needsCrop();

    /***
     * 截取后的图片处理
     */
    private void handleCropResult(Intent data) {
        // Takes the small bitmap from the "data" extra, shows it at once and saves it on a
        // background thread. It then posts the path to head_thumb.jpg to resultHandler.
        Bundle extras = data.getExtras();
        if (extras != null) {
            headBitmap = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), headBitmap);
            if (targetImage != null) {
                targetImage.setImageDrawable(drawable);
            }
            //将图片写入内存卡
            Thread saveImgThread = new Thread() {
                @Override
                public void run() {
                    saveHeadImg(getAppImageDir(), headBitmap);
                    Message msg=new Message();
                    msg.obj=getAppImageDir() + "head_thumb.jpg";
                    resultHandler.sendMessage(msg);
                }
            };
            saveImgThread.start();
        }
    }

    /**
     * 保存图片到本地
     *
     * @param path 文件存放路径
     */
    public static void saveHeadImg(String path, Bitmap img) {
        // Creates the directory if needed and overwrites head_thumb.jpg with a JPEG at quality
        // 100. A failure while writing is ignored silently, leaving the file partial or missing.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File headImg = new File(path, "head_thumb.jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(headImg);
            img.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception ex) {
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * 裁剪图片
     */
    public void startphotoZoom(Uri photoUri) {
        // crop.jpg is deleted and recreated on every call, so each crop starts from an empty file
        // at a fixed path.
        File dirFile = new File(getAppImageDir(), "crop.jpg");
        try {
            if (dirFile.exists()) {  //如果存在删除再创建
                dirFile.delete();
            }
            dirFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(dirFile);
        // Uses the common camera crop action. Its extras request a 16:9 selection scaled to 320 by
        // 180 pixels, and 320/180 equals 16/9, so the output keeps the ratio.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");

        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }

        intent.putExtra("crop", "true");    //可裁剪
        intent.putExtra("aspectX", 16);     //宽高比例
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);    //要保存的图片的宽
        intent.putExtra("outputY", 180);    //高
        // Asks both for the bitmap in the result extras and for output to cropUri; result 1002
        // reads only cropUri.
        intent.putExtra("return-data", true);   //返回数据bitmap
        intent.putExtra("output", cropUri);

        startActivityForResult(intent, 1002);
    }

    public String writeFileByBitmap2(Bitmap bitmap) {
        // Encodes the bitmap as PNG into a file named <millis>.jpg in the app image directory. PNG
        // ignores the quality value of 100.
        File jpgFile = new File(getAppImageDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(jpgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when writing failed, because exceptions are only printed.
        return jpgFile.getPath();
    }

    /**
     * 供重写
     */
    protected void onPickerBound(View triggerView, ImageView targetImage, String cbTag) {
    }

    /**
     * 选择完毕回调，供重写
     */
    protected void onPhotoPathReady(String path, String cbTag) {
    }

}
