/*
 * Collects a teacher's real name, ID number, photos of both ID card sides and up to six
 * qualification photos, uploads the images through OSSUtil and submits everything with
 * RecordPresenter.saveIdentity. Each ID side comes through the base class's single-picture flow
 * and is uploaded at once into frontImageUrl or backImageUrl, chosen by imageSide. Qualification
 * photos are picked with GalleryPick into imagePaths, a list shared with the grid adapter and the
 * picker config, and are uploaded only on submit. A successful save stores the UserInfo from the
 * intent in preferences and in the application, then calls finishAboveClass(MainActivity.class).
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.PicSingleSelectActivity;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.RecordPresenter;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.PhotoAdapter;
import com.lannovia.recordinterest_teacher.utils.GlideImageLoaderForPhotoSelect;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.tencent.TIMManager;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoginCallback for the IM login presenter and RequestCallback for the result of
 * saveIdentity, which arrives in reqSuccess or reqError.
 */
public class IdentityActivity extends PicSingleSelectActivity implements View.OnClickListener,
        LoginCallback, RequestCallback {

    /**
     * Set to true after a successful save; being static, it keeps that value after this screen
     * closes, for other code to read.
     */
    public static boolean showAuthFlag = false;
    private EditText nameEdit;
    private EditText numberEdit;
    private AutoLinearLayout frontLayout;
    private AutoLinearLayout backLayout;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView submitButton;

    private ImLoginPresenter loginPresenter;
    private RecordPresenter identityPresenter;

    /**
     * Remote URL of the uploaded front side; it stays empty until its upload completes, and submit
     * refuses to go on while either side's URL is empty.
     */
    private String frontImageUrl = "";
    private String backImageUrl = "";
    /**
     * Which ID side the next single-picture result belongs to, 1 for front and 2 for back; set on
     * tap and read when the upload completes.
     */
    private int imageSide = 1;
    /**
     * Taken from the "userInfo" intent extra; its token goes to saveIdentity and its fields are
     * saved to preferences on success.
     */
    private UserInfo userInfo;

    /**
     * Identity type sent with the save; nothing in this class changes it.
     */
    private String identityType = "1";
    private String realName;
    private String idNumber;

    private IHandlerCallBack imageCallback;
    private GalleryConfig galleryConfig;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    private ImageView addImageButton;
    /**
     * Qualification photo paths, possibly followed by the "canAdd" marker that the adapter shows
     * as an add tile; the marker is appended only when the list holds fewer than six entries, and
     * it is removed before the picker opens from the grid and before upload.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        // Pans the window instead of resizing it when the keyboard opens, so the form keeps its
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_identity;
    }

    /**
     * 禁用返回键
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so a first back press (repeat count 0) returns true and is
        // consumed, and the screen cannot be left with back; held-back repeats and all other keys
        // go to super.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 || super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        this.loginPresenter = new ImLoginPresenter(this, this);
        this.identityPresenter = new RecordPresenter(this);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        // initImageCallback must run before initPhotoPicker, because the config captures
        // imageCallback when it is built.
        initImageCallback();
        initPhotoPicker();

        nameEdit = findViewById(R.id.edit_name);
        numberEdit = findViewById(R.id.edit_numbers);
        frontLayout = findViewById(R.id.relative_zheng);
        backLayout = findViewById(R.id.relative_fan);
        frontImage = findViewById(R.id.image_one);
        backImage = findViewById(R.id.image_two);
        submitButton = findViewById(R.id.btn_submit);

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    private void initImageCallback() {
        // Receives the GalleryPick results for the qualification photos.
        imageCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("===", "===onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("===", "onSuccess: 返回数据");
                // Swaps the standalone add button for the grid and replaces the list with the
                // picked paths. Example: picking four photos gives four paths plus "canAdd", five
                // tiles; picking six gives no add tile.
                photoRecycler.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.GONE);
                imagePaths.clear();
                for (String text : photoList) {
                    imagePaths.add(text);
                }
                if (imagePaths.size() < 6)
                    imagePaths.add("canAdd");
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                Log.i("===", "===onCancel: 取消");
                // If onAddClick removed the marker, cancelling puts it back.
                restoreAddTile();
            }

            @Override
            public void onFinish() {
                Log.i("===", "===onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i("===", "===onError: 出错");
                restoreAddTile();
            }
        };
    }

    /**
     * Puts back the add tile that onAddClick took out, once the grid is in use.
     */
    private void restoreAddTile() {
        // Adds the marker only when the grid is visible, the list holds under six entries and no
        // marker is present yet, so repeated calls never duplicate it.
        if (photoRecycler.getVisibility() == View.VISIBLE && imagePaths.size() < 6 && !imagePaths.contains("canAdd"))
            imagePaths.add("canAdd");
        photoAdapter.notifyDataSetChanged();
    }

    private void initPhotoPicker() {
        // imagePaths is passed as the already-selected list, so the picker sees whatever the list
        // holds when it is opened; onAddClick strips the marker before that.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoaderForPhotoSelect())    // ImageLoader 加载框架
                .iHandlerCallBack(imageCallback)             // 监听接口
                .provider("com.lannovia.recordinterest_teacher")   // provider
                .pathList(imagePaths)                         // 记录已选的图片
                .multiSelect(true)                            // 是否多选
                .multiSelect(true, 1)                   // 配置是否多选的同时 配置多选数量
                .maxSize(6)                           // 配置多选时的多选数量
                .crop(false)                                   // 快捷开启裁剪功能
                .crop(false, 1, 1, 500, 500)             // 配置裁剪功能的参数
                .isShowCamera(true)                           // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();

        addImageButton = findViewById(R.id.btn_addimg);
        addImageButton.setVisibility(View.VISIBLE);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage read and camera are requested together under request code 8; the gallery
                // opens from onPermissionGranted.
                String[] writeRead = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                XPermissionUtils.requestPermissions(mContext, 8, writeRead,
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(IdentityActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                // A denial that can still be asked again does nothing, and the
                                // user can tap again.
                                if (alwaysDenied) {
                                    // 拒绝后不再询问 -> 提示打开权限
                                    DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                }
                            }
                        });
            }
        });

        photoRecycler = findViewById(R.id.recycler_photo);
        // Three columns; with the six-entry cap that is at most two rows, add tile included.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(imagePaths);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnDelBtnClickListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // Example: with six photos and no marker, deleting one leaves five and appends the
                // marker, so the add tile returns.
                imagePaths.remove(position);
                if (imagePaths.size() < 6 && !imagePaths.contains("canAdd"))
                    imagePaths.add("canAdd");

                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // The add tile is not a path, so it is taken out before the picker reads the list.
                imagePaths.remove("canAdd");
                photoAdapter.notifyDataSetChanged();
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(IdentityActivity.this);
            }
        });

        photoAdapter.setOnSeeClickListener(new PhotoAdapter.PhotoSeeListener() {
            @Override
            public void onSeeClick(String url) {
                // A one-element list at position 0 makes the viewer show only the tapped image.
                List<String> photoList = new ArrayList<>();
                photoList.add(url);
                Intent intent = new Intent(MyApplication.getContext(), BigImageViewPagerActivity.class);
                intent.putExtra("urlList", (Serializable) photoList);
                intent.putExtra("position", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_one:
                // The side is recorded before configAndAlter so that onPhotoPathReady knows which
                // side an uploaded picture is for.
                imageSide = 1;
                configAndAlter("1");
                break;
            case R.id.image_two:
                imageSide = 2;
                configAndAlter("2");
                break;
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure: name, number, ID format,
                // both card sides, then qualification photos.
                realName = nameEdit.getText().toString();
                idNumber = numberEdit.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.show("请输入证件号码");
                    return;
                }

                if (!isLegalId(idNumber)) {
                    ToastUtil.show("证件号码不正确");
                    return;
                }

                if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)) {
                    ToastUtil.show("请上传身份证正反面");
                    return;
                }

                // This size test counts the marker, so a list holding only "canAdd" passes here,
                // is emptied below and ends in the inner else branch with the tile restored and a
                // toast.
                if (imagePaths.size() > 0) {
                    showLoadingDialog();

                    if (imagePaths.contains("canAdd"))
                        imagePaths.remove("canAdd");
                    photoAdapter.notifyDataSetChanged();

                    if (imagePaths.size() > 0) {
                        // Uploads all paths with a .jpg suffix; the uploaded URL list goes to
                        // saveIdentity as JSON, and the loading dialog stays open until reqSuccess
                        // or reqError closes it.
                        OSSUtil ossUtil = new OSSUtil(imagePaths, ".jpg");
                        ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                            @Override
                            public void onUploadComplete(List<String> imageList) {
                                Log.d("===", JsonUtil.listToJson(imageList));
                                identityPresenter.saveIdentity(userInfo.getUtoken(), realName, idNumber,
                                        identityType, frontImageUrl, backImageUrl, JsonUtil.listToJson(imageList));
                            }

                            @Override
                            public void onUploadError() {
                                // An upload failure closes the dialog and restores the add tile;
                                // no message is shown.
                                BaseActivity.dismissDialog();
                                // The restore touches the list and the adapter, so it is posted to
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        restoreAddTile();
                                    }
                                });
                            }
                        });
                    } else {
                        dismissDialog();
                        restoreAddTile();
                        ToastUtil.show("请上传行业资质证明");
                    }

                } else {
                    dismissDialog();
                    ToastUtil.show("请上传行业资质证明");
                }

                break;
        }
    }

    /**
     * 校验身份证号码
     */
    public static boolean isLegalId(String id) {
        // Accepts 15 digits, or 17 digits followed by a digit or X; uppercasing first lets a
        // trailing lowercase x pass as well. Only the shape is checked: seventeen digits plus "x"
        // matches, sixteen digits does not. id must be non-null.
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        return false;
    }

    /**
     * 发送图片至服务器
     *
     * @param filePath 图片全路径
     */
    @Override
    protected void onPhotoPathReady(String filePath, String cbTag) {
        // Uploads the one picked file straight away under a loading dialog; cbTag is not read.
        List<String> list = new ArrayList<>();
        list.add(filePath);

        showLoadingDialog();
        OSSUtil ossUtil = new OSSUtil(list, ".jpg");
        ossUtil.setUploadListener(new OSSUtil.UploadListener() {
            @Override
            public void onUploadComplete(final List<String> imageList) {
                BaseActivity.dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // imageSide is read when the upload finishes; hiding the side's
                        // placeholder layout shows the loaded image, and the URL stored here is
                        // what submit checks.
                        switch (imageSide) {
                            case 1:
                                frontLayout.setVisibility(View.GONE);
                                ImageManager.loadUrlImage(frontImage, imageList.get(0));
                                frontImageUrl = imageList.get(0);
                                break;
                            case 2:
                                backLayout.setVisibility(View.GONE);
                                ImageManager.loadUrlImage(backImage, imageList.get(0));
                                backImageUrl = imageList.get(0);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onUploadError() {
                // On failure the dialog closes and the side's URL keeps its earlier value.
                BaseActivity.dismissDialog();
            }
        });
    }


    @Override
    public void reqSuccess(String result) {
        // Stores the session fields of userInfo under the "user_teacher" preferences and sets the
        // application's user before closing the screens above MainActivity.
        dismissDialog();
        SpUtil.putString("user_teacher", "user_token", userInfo.getUtoken());
        SpUtil.putString("user_teacher", "user_nickname", userInfo.getUnickname());
        SpUtil.putString("user_teacher", "user_id", userInfo.getUid());
        SpUtil.putString("user_teacher", "user_header", userInfo.getUheader());
        SpUtil.putString("user_teacher", "user_info", userInfo.getUinfo());
        SpUtil.putString("user_teacher", "user_rtoken", userInfo.getRtoken());
        SpUtil.putString("user_teacher", "user_tstatus", userInfo.getTstatus());
        MyApplication.getInstance().setUserInfo(userInfo);
        showAuthFlag = true;

        ActivityStack.getInstance().finishAboveClass(MainActivity.class);
    }

    @Override
    public void reqError() {
        dismissDialog();
        // The confirm action is empty: the dialog only informs, and this screen stays open for
        // another submit.
        DialogUtils.showIKnowDialog(this, R.drawable.shibai, "认证失败，请重新认证", "", "重新认证", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 是否需要登录到腾讯服务器，判断IM是否已经登录过
     */
    public boolean needLogin() {
        // Returns true when TIMManager reports no logged-in user, null or empty alike.
        String loginedUser = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(loginedUser)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loginSucc() {
        // Both IM login outcomes close the screens above MainActivity.
        ActivityStack.getInstance().finishAboveClass(MainActivity.class);
    }

    @Override
    public void loginFail(String desc, int code, String id) {
        ActivityStack.getInstance().finishAboveClass(MainActivity.class);
    }
}
