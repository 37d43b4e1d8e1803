/*
 * Lets the user publish a topic made of text plus up to nine photos. Photos returned by the
 * gallery picker go into photoPaths, which the grid adapter displays directly. While fewer than
 * nine photos are chosen, a "canAdd" marker entry sits at the end of that list to give the grid an
 * add cell. On publish, the marker is stripped, the real paths are uploaded through OSSUtil, and
 * the uploaded results are sent as JSON through InfoSubmitPresenter.saveTopic. The activity is
 * handed to the presenter as its RequestCallback, so reqSuccess and reqError finish the flow.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.sendtopic;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.InfoSubmitPresenter;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.utils.GlideImageLoaderForPhotoSelect;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布图文话题
 */

public class AddPhotoTopicActivity extends BaseActivity implements RequestCallback {
    private EditText contentEditText;

    private RecyclerView photoRecyclerView;
    private ImageView addImageView;
    private PhotoAdapter photoAdapter;
    private IHandlerCallBack callBack;
    private GalleryConfig galleryConfig;
    /**
     * Shared by the picker config, the adapter and the publish handler; it holds the chosen image
     * paths plus a trailing "canAdd" marker while there are fewer than nine.
     */
    private List<String> photoPaths = new ArrayList<>();

    private InfoSubmitPresenter topicPresenter;

    /**
     * type picks which saveTopic call is made; uid is sent only when type is "2".
     */
    private String type, uid;
    /**
     * Kept as a field because the upload listener reads it later, after the click handler has
     * returned.
     */
    private String content = "";

    @Override
    public int initLayout() {
        return R.layout.activity_addphototopic;
    }

    @Override
    public void initPresenter() {
        topicPresenter = new InfoSubmitPresenter(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        uid = intent.getStringExtra("uid");

        contentEditText = findViewById(R.id.edit_content);
        // Hard cap of 5000 characters; the watcher below only warns and never truncates.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});

        showTitleView("图文话题");
        // initGalleryCallback() must run before initPhotoPicker(), because the gallery config is built with
        // callBack. In the reverse order the builder would receive null.
        initGalleryCallback();
        initPhotoPicker();
        setTitleRightText("发布");
        setTitleRightTextColor(getResources().getColor(R.color.color_main_e36b61));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入话题内容");
                    return;
                }

                // Needs at least one real photo, and the marker does not count. For example,
                // ["canAdd"] gives 1 > 1, which is false, so the "add a picture" toast shows;
                // ["a.jpg","canAdd"] gives 2 > 1, so the upload starts.
                if (photoPaths.size() > (photoPaths.contains("canAdd") ? 1 : 0)) {
                    showLoadingDialog();

                    if (photoPaths.contains("canAdd")) {
                        // The marker is removed so that OSSUtil receives only real file paths.
                        photoPaths.remove("canAdd");
                    }

                    OSSUtil ossUtil = new OSSUtil(photoPaths, ".jpg");
                    ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                        @Override
                        public void onUploadComplete(List<String> result) {
                            // Runs once the upload finishes, with the uploaded results serialized
                            // to JSON. A type other than "0" or "2" sends no request.
                            switch (type) {
                                case "0":
                                    // Type "0" passes an empty last argument; type "2" passes uid
                                    // there instead.
                                    topicPresenter.saveTopic(MyApplication.getInstance().getToken(), "", "",
                                            content, JsonUtil.listToJson(result), "");
                                    break;
                                case "2":
                                    topicPresenter.saveTopic(MyApplication.getInstance().getToken(), "", "",
                                            content, JsonUtil.listToJson(result), uid);
                                    break;
                            }
                        }

                        @Override
                        public void onUploadError() {
                            // Only the dialog closes; the screen stays open for another attempt.
                            dismissDialog();
                        }
                    });
                } else {
                    ToastUtil.show("请添加图片");
                }
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because the filter caps input at 5000, this fires whenever a change leaves the
                // text at the limit.
                if (contentEditText.getText().length() >= 5000) {
                    ToastUtil.show("内容不能超过5000个");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化图片相册、拍照监听
     */
    private void initGalleryCallback() {
        // onSuccess replaces the whole selection with the list the picker returns rather than
        // appending to it.
        callBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("===", "===onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("===", "onSuccess: 返回数据");
                // After the first selection, the standalone add button gives way to the grid.
                photoRecyclerView.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
                photoPaths.clear();

                for (String photo : photoList) {
                    photoPaths.add(photo);
                }
                // Adds the add-cell marker only below the limit. For example, 3 photos become 4
                // entries; 9 photos get no marker, so the grid shows no add cell.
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
     * 初始化窗口
     */
    private void initPhotoPicker() {
        // maxSize(9) matches the nine-entry limit the marker logic relies on. The config is reused
        // every time the picker is opened.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoaderForPhotoSelect())
                .iHandlerCallBack(callBack)
                .provider("com.lannovia.recordinterest_teacher")
                .pathList(photoPaths)
                .multiSelect(true)
                .multiSelect(true, 1)
                .maxSize(9)
                .crop(false)
                .crop(false, 1f, 1f, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        addImageView = findViewById(R.id.btn_addimg);
        addImageView.setVisibility(View.VISIBLE);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once both storage and camera permissions are granted. A
                // permanent denial shows the permission settings dialog; an ordinary denial does
                // nothing.
                XPermissionUtils.requestPermissions(mContext, 8, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //权限请求成功
                        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(AddPhotoTopicActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(mContext, "存储");
                        }
                    }
                });

            }
        });

        photoRecyclerView = findViewById(R.id.recycler_photo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the same list instance, so each change to photoPaths followed by
        // notifyDataSetChanged redraws the grid.
        photoAdapter = new PhotoAdapter(photoPaths);
        photoRecyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnDelBtnClickListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onDeleteClick(int i) {
                // After a removal the marker is restored if it is missing. For example, deleting
                // one of 9 photos leaves 8 photos plus "canAdd".
                photoPaths.remove(i);
                if (photoPaths.size() < 9 && !photoPaths.contains("canAdd")) {
                    photoPaths.add("canAdd");
                }

                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // The add cell opens the picker directly with the same config.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(AddPhotoTopicActivity.this);
            }
        });

        photoAdapter.setOnSeeClickListener(new PhotoAdapter.PhotoSeeListener() {
            @Override
            public void onSeeClick(String url) {
                // The viewer gets a one-item list, so position 0 is the tapped image.
                List<String> list = new ArrayList<>();
                list.add(url);
                //打开新的页面
                Intent intent = new Intent(MyApplication.getContext(), BigImageViewPagerActivity.class);
                intent.putExtra("urlList", (Serializable) list);
                intent.putExtra("position", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void reqSuccess(String data) {
        // On a successful save, the dialog closes and the screen is left.
        dismissDialog();

        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initPresenter.
        topicPresenter.detachView(this);
    }
}
