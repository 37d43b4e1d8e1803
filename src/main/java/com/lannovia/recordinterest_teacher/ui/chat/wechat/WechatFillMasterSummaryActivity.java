/*
 * Collects a one-line consulting purpose (up to 20 characters), a description (10 to 1000
 * characters after trimming) and up to nine photos, and submits them as a master summary for the
 * consulting id and identify taken from the launching intent. Photo selection fills photoPaths,
 * which the gallery config, the photo grid adapter and submit all work from, with a "canAdd"
 * placeholder appended while fewer than nine photos are chosen. After the user confirms, photos
 * are uploaded through OSSUtil and the returned URLs go to the presenter as JSON. A successful
 * request closes the screen, and a failed one only dismisses the loading dialog.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.ConfirmDialog;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.WechatFillMasterSummaryPresenter;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.MaxLengthFilter;
import com.lannovia.recordinterest_teacher.ui.workbench.sendtopic.PhotoAdapter;
import com.lannovia.recordinterest_teacher.utils.GlideImageLoaderForPhotoSelect;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师总结
 */
public class WechatFillMasterSummaryActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, RequestCallback {

    private EditText purposeInput;
    private TextView purposeCountView;

    private EditText descriptionInput;
    private TextView descriptionCountView;

    /**
     * The gallery config and PhotoAdapter are given this same list object, and the code only
     * changes it in place (clear, add, remove) and never reassigns it. Besides file paths it may
     * hold the "canAdd" placeholder entry.
     */
    private List<String> photoPaths = new ArrayList<>();
    private ImageView addImageButton;
    private RecyclerView photoRecycler;

    private TextView submitButton;

    private PhotoAdapter photoAdapter;
    private GalleryConfig galleryConfig;

    private String consultingId;
    private String identify;
    private WechatFillMasterSummaryPresenter presenter;

    private IHandlerCallBack galleryCallback;

    /**
     * The extra keys here must match the ones initView reads back. If a caller launches the
     * activity another way, both fields end up null.
     */
    public static void navToFillMasterSummaryActivity(Context context, String consultingId, String identify) {
        Intent intent = new Intent(context, WechatFillMasterSummaryActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("lq_consulting_id", consultingId);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_fill_in_master_summary;
    }

    @Override
    public void initPresenter() {
        presenter = new WechatFillMasterSummaryPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("名师总结");
        consultingId = getIntent().getStringExtra("lq_consulting_id");
        identify = getIntent().getStringExtra("identify");
        purposeInput = findViewById(R.id.et_wechat_purpose);
        purposeInput.setOnClickListener(this);
        purposeCountView = findViewById(R.id.tv_wechat_purpose_textcount);
        purposeCountView.setOnClickListener(this);
        descriptionInput = findViewById(R.id.et_wechat_description);
        descriptionInput.setOnClickListener(this);
        descriptionCountView = findViewById(R.id.tv_wechat_decription_textcount);
        descriptionCountView.setOnClickListener(this);
        addImageButton = findViewById(R.id.btn_addimg);
        addImageButton.setOnClickListener(this);
        photoRecycler = findViewById(R.id.recycler_photo);
        photoRecycler.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        purposeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The count is read from the field rather than from charSequence. Three characters
                // typed shows "3/20", and the denominator matches the MaxLengthFilter limit set
                // below.
                int length = purposeInput.getText().length();
                purposeCountView.setText(length + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keep the purpose on a single line
                String text = editable.toString();
                // Pasted or typed line breaks are stripped. setText fires this watcher again, but
                // the new text has no breaks, so it does not loop. The caret is then moved to the
                // end, because setText would otherwise reset it.
                if (text.indexOf("\r") >= 0 || text.indexOf("\n") >= 0) {
                    purposeInput.setText(text.replace("\r", "").replace("\n", ""));
                    purposeInput.setSelection(purposeInput.getText().length());
                }
            }
        });
        // setFilters replaces the whole filter array, so the 20-character limit is the only filter
        // on this field.
        purposeInput.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length = descriptionInput.getText().length();
                descriptionCountView.setText(length + "/1000");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        descriptionInput.setFilters(new InputFilter[]{new MaxLengthFilter(1000)});
        // Only the description field gets this touch handling. The purpose field is single-line
        // and never needs to scroll.
        descriptionInput.setOnTouchListener(this);

        // The callback must exist before initPhotoPicker runs, because the builder stores
        // galleryCallback as it is at that moment. Swapping these two calls would hand it null.
        initGalleryCallback();
        initPhotoPicker();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Let the description field scroll inside its scrolling parent
        switch (v.getId()) {
            case R.id.et_wechat_description:
                if (canScroll(descriptionInput)) {
                    // While the text can scroll, the parent is asked not to steal the drag, and
                    // ACTION_UP releases it. Returning false below still lets the EditText handle
                    // the event and do the scrolling itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                break;
        }
        return false;
    }

    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // This is the text layout height minus the visible content height. A 600 px layout in a
        // 400 px view with 20 px top and bottom padding gives 600 - 360 = 240. When the text is
        // shorter than the view, the range is negative, and both checks below fail at scrollY 0.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            // With a positive range, this returns true when already scrolled down, or when at the
            // top with room below. So a range of 1 at scrollY 0 returns false, because 0 < 0
            // fails.
            if (scrollY > 0) {
                return true;
            } else if (scrollY < scrollRange - 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button is acted on. Clicks on the other views registered in initView
            // fall through. The add-image button's listener is replaced in initPhotoPicker.
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Both fields are trimmed before checking, so whitespace-only input counts as empty. The
        // 10-character minimum below is also measured on the trimmed description.
        final String purpose = purposeInput.getText().toString().trim();
        if (TextUtils.isEmpty(purpose)) {
            Toast.makeText(this, "请输入咨询目的", Toast.LENGTH_SHORT).show();
            return;
        }
        final String description = descriptionInput.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "请输入详情描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.length() < 10) {
            Toast.makeText(this, "详情描述至少输入10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        ConfirmDialog.show(this, R.drawable.quickchat_question, "是否确定提交所填写信息，提交后将无法重新修改？", "", "检查一下", "提交", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                if (photoPaths.size() > 0) {
                    // The placeholder is removed from the shared list before upload so that only
                    // real file paths are passed to OSSUtil.
                    if (photoPaths.contains("canAdd")) photoPaths.remove("canAdd");
                    new OSSUtil(photoPaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                        @Override
                        public void onUploadComplete(List<String> imgArr) {
                            // The presenter runs only after OSSUtil reports completion. The
                            // uploaded image list is serialized to JSON and sent along with the
                            // application's stored token.
                            presenter.submitMasterSummary(MyApplication.getInstance().getToken(), purpose, description, consultingId, JsonUtil.listToJson(imgArr), identify);
                        }

                        @Override
                        public void onUploadError() {
                            dismissDialog();
                        }
                    });
                } else {
                    // With no photos, the images argument is null rather than an empty JSON array.
                    presenter.submitMasterSummary(MyApplication.getInstance().getToken(),purpose, description, consultingId, null, identify);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void initPhotoPicker() {
        // Allows multi-select of up to nine images with cropping off and the camera shown. The
        // current photoPaths list is passed in as the path list.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoaderForPhotoSelect())
                .iHandlerCallBack(galleryCallback)
                .provider("com.lannovia.recordinterest")
                .pathList(photoPaths)
                .multiSelect(true)
                .multiSelect(true, 1)
                .maxSize(9)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        // This looks up the same button again and replaces the listener set in initView. Its
        // clicks now go through the permission request instead of onClick.
        addImageButton = findViewById(R.id.btn_addimg);
        addImageButton.setVisibility(View.VISIBLE);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage-read and camera permissions are requested with request code 16, and the
                // gallery opens only once they are granted. A plain denial does nothing, and only
                // a permanent denial shows the permission-settings dialog.
                XPermissionUtils.requestPermissions(mContext, 16,
                        new String[]{
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.CAMERA",
                        },
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(WechatFillMasterSummaryActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(mContext, "存储");
                                }
                            }
                        }
                );
            }
        });
        photoRecycler = findViewById(R.id.recycler_photo);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration divider = new GridSpacingItemDecoration(3, 10, false);
        photoRecycler.addItemDecoration(divider);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(photoPaths);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnDelBtnClickListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removing a real photo may bring the grid back under nine. For example, 9 photos
                // minus one leaves 8, and the placeholder is appended so the add tile reappears.
                // The contains check stops a second placeholder.
                photoPaths.remove(position);
                if (photoPaths.size() < 9 && !photoPaths.contains("canAdd")) {
                    photoPaths.add("canAdd");
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // The add tile in the grid opens the picker with the same config directly, without
                // the permission request the standalone button makes.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(WechatFillMasterSummaryActivity.this);
            }

        });
    }

    private void initGalleryCallback() {
        galleryCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("===", "===onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("===", "onSuccess: 返回数据");
                // The first successful pick swaps the standalone add button for the grid. The
                // shared list is refilled in place with the returned selection, so 4 picks become
                // 4 paths plus "canAdd", while 9 picks get no placeholder.
                photoRecycler.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.GONE);
                photoPaths.clear();
                for (String imagePath : photoList) {
                    photoPaths.add(imagePath);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reqSuccess(String successJson) {
        // A successful submit leaves the screen through the normal back handling.
        onBackPressed();
    }

    @Override
    public void reqError() {
        // On failure only the loading dialog is closed. The inputs stay filled so the user can
        // resubmit, though any "canAdd" entry was already removed in submit.
        dismissDialog();

    }
}
