/*
 * Lets the user rename a group: it fills an editor with the current title from the incoming
 * GroupProfileInfo, limits input to 15 characters, and sends the new name through
 * GroupTitlePresenter when the title-bar "完成" is tapped. The request carries the app token and the
 * group identify from the intent. The presenter answers through reqSuccess or reqError, and the
 * screen closes only when the response status is "1".
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest_teacher.presenter.GroupTitlePresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * Description:群名称设置
 */
public class GroupNameUpdateActivity extends BaseActivity implements RequestCallback {
    private ImageView clearButton;
    private TextView nameTip;
    private EditText nameEdit;
    private GroupProfileInfo groupInfo;
    private GroupTitlePresenter updatePresenter;
    private String groupIdentify;

    @Override
    public int initLayout() {
        return R.layout.activity_groupnameupdate;
    }

    @Override
    public void initPresenter() {
        updatePresenter = new GroupTitlePresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("修改群名称");
        setTitleRightText("完成");
        setTitleRightTextColor(getResources().getColor(R.color.color_main_e36b61));
        // 完成修改
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is stopped here and no request is sent; text made only of spaces
                // passes, since isEmpty checks length only.
                if (TextUtils.isEmpty(nameEdit.getText())){
                    ToastUtil.show("内容不能为空");
                    return;
                }
                updatePresenter.updateGroupTitle(MyApplication.getInstance().getToken(),
                        groupIdentify,nameEdit.getText().toString());
            }
        });

        initNameEditor();

        // 编辑名称
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is requested each
                // time the editor gains focus.
                if (hasFocus && nameEdit.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nameEdit, 1);
                }
            }
        });
    }

    private void initNameEditor() {
        nameTip = findViewById(R.id.tv_groupnametip);
        nameEdit = findViewById(R.id.et_groupname);
        clearButton = findViewById(R.id.tv_bulletintime);
        // Without the "GroupProfileInfo" extra groupInfo stays null, and the title is read from it
        // below, so callers must pass it.
        if (getIntent().hasExtra("GroupProfileInfo")) {
            groupInfo = (GroupProfileInfo)getIntent().getSerializableExtra("GroupProfileInfo");
        }
        groupIdentify = getIntent().getStringExtra("identify");

        // The filter is set before setText, so a stored title longer than 15 characters is also
        // cut to 15 when shown.
        nameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(15)});
        nameEdit.setText(groupInfo.getTitle());
        nameEdit.invalidate();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the editor is cleared; the group keeps its old name until "完成" sends the
                // new one.
                nameEdit.setText("");
                nameEdit.invalidate();
            }
        });

        // 编辑名称光标呈现
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameEdit, 1);
    }

    @Override
    public void reqSuccess(String json) {
        // Any status other than "1" shows nothing and keeps the screen open for another try.
        if ("1".equals(JsonUtil.getFieldValue(json, "status"))) {
            ToastUtil.show("修改群名称成功");
            finish();
        }
    }

    @Override
    public void reqError() {
        ToastUtil.show("修改群名称失败");
    }
}
