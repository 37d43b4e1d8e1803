/*
 * A screen for adding text and up to nine photos to an existing question. initView reads the
 * question id, voice, seconds, supplement flag and reason from the launching intent, sets up the
 * 1000-character text box and the send button, then builds the gallery callback and picker config.
 * Picked paths live in photoPaths, with a "canAdd" marker appended while there are fewer than
 * nine. On send, the marker is removed, any photos are uploaded through OSSUtil, and the resulting
 * list is sent as JSON through OrderPresenter. The presenter answers through reqSuccess, which
 * returns the response JSON as RESULT_OK and leaves the screen, or through reqError, which only
 * closes the loading dialog.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.OrderPresenter;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.PhotoAdapter;
import com.lannovia.recordinterest_teacher.utils.GlideImageLoaderForPhotoSelect;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 补充问题
 *
 */
public class ReplenishActivity extends BaseActivity implements RequestCallback {
    private EditText contentEdit;
    private String content = "";
    private TextView sendButton;
    private ImageView addImageView;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;

    /**
     * Holds the selected image paths, plus the trailing "canAdd" marker while there are fewer than
     * nine. The field is only mutated in place and never reassigned, so it stays the same object
     * that is handed to the picker config as pathList and to PhotoAdapter.
     */
    private List<String> photoPaths = new ArrayList<>();
    private GalleryConfig galleryConfig;
    private IHandlerCallBack handlerCallBack;

    private OrderPresenter presenter;
    //问题Id
    private String problemId = "";
    private String voice = "";
    private String seconds = "";
    /**
     * Read from the "isBuchong" extra, defaulting to false. It decides whether the with-reason
     * presenter call is used.
     */
    private boolean isSupplement;
    /**
     * Sent to the presenter only when isSupplement is true.
     */
    private String addReason = "";

    @Override
    public void initPresenter() {
        presenter = new OrderPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_addphototopic;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their "" initial values.
        problemId = intent.getStringExtra("pid");
        voice = intent.getStringExtra("voice");
        seconds = intent.getStringExtra("second");
        isSupplement = intent.getBooleanExtra("isBuchong",false);
        addReason = intent.getStringExtra("addreason");
        contentEdit = findViewById(R.id.edit_content);
        // The filter rejects input beyond 1000 characters. The watcher below only warns; because
        // it checks >= 1000, any edit that leaves exactly 1000 characters shows the toast again.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contentEdit.getText().length() >= 1000) {
                    ToastUtil.show("内容不能超过1000个");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton = findViewById(R.id.btn_send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Trimmed, so text made only of whitespace is sent as an empty string.
                content = contentEdit.getText().toString().trim();

                //去除"添加"符号
                if (photoPaths.contains("canAdd")) {
                    photoPaths.remove("canAdd");
                }
                if (photoPaths.size() > 0) {
                    showLoadingDialog();

                    // The ".jpg" suffix is passed along with the paths. The uploaded result list
                    // arrives in onUploadComplete and is converted to JSON for the request.
                    OSSUtil ossUtil = new OSSUtil(photoPaths, ".jpg");
                    ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                        @Override
                        public void onUploadComplete(final List<String> list) {
                            // Both branches send the same arguments; the only difference is that
                            // addReason is added when isSupplement is set.
                            if(isSupplement){
                                presenter.replenishQuestionWithReason(MyApplication.getInstance().getToken(), problemId, voice,
                                        JsonUtil.listToJson(list), seconds, content,addReason);
                            }else {
                                presenter.replenishQuestion(MyApplication.getInstance().getToken(), problemId, voice,
                                        JsonUtil.listToJson(list), seconds, content);
                            }
                        }

                        @Override
                        public void onUploadError() {
                            // On an upload error no request is sent; the loading dialog is simply
                            // closed.
                            dismissDialog();
                        }
                    });
                } else {
                    // With no photos, the image argument is sent as an empty string.
                    if(isSupplement){
                        presenter.replenishQuestionWithReason(MyApplication.getInstance().getToken(), problemId, voice, "", seconds, content,addReason);
                    }else {
                        presenter.replenishQuestion(MyApplication.getInstance().getToken(), problemId, voice, "", seconds, content);
                    }
                }
            }
        });
        showTitleView("补充图文");
        // initPhotoPicker also looks up addImageView and photoRecycler, which onSuccess uses, so
        // both calls must finish before any pick result arrives.
        initGalleryCallback();
        initPhotoPicker();
    }


    /**
     * Builds the gallery callback. It must run before initPhotoPicker, because the config builder there
     * captures handlerCallBack.
     */
    private void initGalleryCallback() {
        handlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("===", "===onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("===", "onSuccess: 返回数据");
                // After any pick, the grid is shown and the standalone add button is hidden; from
                // then on, adding goes through the adapter's add tile.
                photoRecycler.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);

                // The list is cleared and refilled with the picker's whole selection. For example,
                // picking four images gives five entries with the marker, while picking nine gives
                // nine with no marker.
                photoPaths.clear();

                for (String path : photoList) {
                    photoPaths.add(path);
                }
                if (photoPaths.size() < 9) {
                    photoPaths.add("canAdd");
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                Log.i("===", "===onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i("===", "===onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i("===", "===onError: 出错");
            }
        };
    }

    /**
     * Multi-select is limited to nine images, cropping is off and the camera entry is shown. Both
     * add entry points reuse this one config.
     */
    private void initPhotoPicker() {
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoaderForPhotoSelect())
                .iHandlerCallBack(handlerCallBack)
                .provider("com.lannovia.recordinterest_teacher")
                .pathList(photoPaths)
                .multiSelect(true)
                .multiSelect(true, 1)
                .maxSize(9)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        addImageView = findViewById(R.id.btn_addimg);
        addImageView.setVisibility(View.VISIBLE);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage read and camera permissions are requested with code 16 before the
                // gallery opens. On a permanent denial a settings dialog naming storage is shown;
                // a one-time denial does nothing.
                XPermissionUtils.requestPermissions(mContext, 16, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(ReplenishActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                }
                            }
                        });
            }
        });

        photoRecycler = findViewById(R.id.recycler_photo);
        //设置9宫格布局
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(photoPaths);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setOnDelBtnClickListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes the entry at the adapter position, then restores the marker if it is
                // missing and fewer than nine entries remain. For example, deleting one of nine
                // photos leaves eight plus "canAdd".
                photoPaths.remove(position);
                if (photoPaths.size() < 9 && !photoPaths.contains("canAdd")) {
                    photoPaths.add("canAdd");
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // Opens the picker with the same shared config.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(ReplenishActivity.this);
            }
        });
    }

    @Override
    public void reqSuccess(String json) {
        // The raw response is returned under the "json" extra. onBackPressed then closes the
        // screen, so the caller receives it in its result callback.
        dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("json", json);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void reqError() {
        // Failures only close the dialog; the screen stays open with its input intact.
        dismissDialog();
    }
}
