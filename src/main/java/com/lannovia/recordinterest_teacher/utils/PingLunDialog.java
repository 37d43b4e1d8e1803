/*
 * Shows a comment input popup anchored to the bottom of a BaseActivity, dims the activity while it
 * is open, and hands trimmed, non-empty text to a caller-supplied listener. showPinglunLayout
 * inflates a new view and PopupWindow on each call and stores them in fields, so the close and
 * send handlers act on the latest popup. Dismissal by any route runs poponDismissListener, which
 * restores the window alpha to 1. The soft keyboard is toggled when the popup is shown and hidden
 * before each dismiss done by the handlers.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.global.MyApplication;

/**
 * 动态详情评论
 */
public class PingLunDialog {

    private Context mContext;
    private PopupWindow popupWindow;
    private EditText commentEditText;
    private final InputMethodManager imm;
    /**
     * Alpha and dim changes go to this activity's window, while views and the keyboard service
     * come from the application context.
     */
    private BaseActivity activity;

    public PingLunDialog(BaseActivity activity) {
        this.activity = activity;
        mContext = MyApplication.getContext();
        imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showPinglunLayout(View view, final OnAddCommentBtnClickListerer onAddCommentBtnClickListerer) {
        //显示发布评论的界面
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment, null);
        commentEditText = commentView.findViewById(R.id.et_comment);
        ImageView ivClose = commentView.findViewById(R.id.iv_close);
        TextView tvAddComment = commentView.findViewById(R.id.tv_addcomment);
        // The last argument makes the popup focusable from the start, so the EditText can take
        // keyboard input.
        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(),0);
                popupWindow.dismiss();
                // The field is cleared so that the closed popup is no longer referenced here.
                popupWindow = null;

            }
        });
        tvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = commentEditText.getText().toString().trim();
                // Empty or whitespace-only input leaves the popup open and only shows a toast.
                if (!TextUtils.isEmpty(data)) {
                    onAddCommentBtnClickListerer.OnAddCommentBtnClickListerer(data);
                    // The text is cleared only after the listener has received it.
                    commentEditText.setText("");
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(),0);
                    popupWindow.dismiss();
                    popupWindow = null;
                }else{
                    ToastUtil.show("请输入评论内容");
                }

            }
        });
        //设置背景颜色变暗
        backgroundAlpha(0.5f);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置外部不可触摸
        popupWindow.setOutsideTouchable(false);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 软键盘弹出时调整布局大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Any dismissal, including the two handlers above, brings the background back to full
        // alpha through this listener.
        popupWindow.setOnDismissListener(new poponDismissListener());
        // 底部对齐
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Opens the keyboard together with the popup so typing can begin at once.
        imm.toggleSoftInput(200, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // An alpha below 1 with FLAG_DIM_BEHIND fades the activity, e.g. 0.5 while the popup
        // shows; the flag stays set after alpha returns to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Restores the activity window's alpha to 1 when the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 设置背景颜色变亮
            backgroundAlpha(1f);
        }
    }

    public interface OnAddCommentBtnClickListerer {
        void OnAddCommentBtnClickListerer(String content);
    }
}
