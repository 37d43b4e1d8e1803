/*
 * Shows a comment entry popup at the bottom of the window holding a given view, opens the keyboard
 * and hands the trimmed text to a listener when send is tapped. The popup, its text field, the
 * input manager and the listener live in static fields. The views are built once from the
 * application context on the first call and reused by later calls. Each call re-applies the popup
 * settings and shows the popup, and dismissing it by any path clears the listener.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import com.lannovia.recordinterest_teacher.global.MyApplication;

/**
 * 评论
 */

public class CommentUtil {

    private static PopupWindow popWindow;
    private static EditText commentEditText;
    private static InputMethodManager imm;
    private static OnAddCommentBtnClickListerer currentListener;

    public interface OnAddCommentBtnClickListerer{
        void OnAddCommentBtnClickListerer(String content);
    }

    /**
     * The send button calls the listener passed on the latest call.
     */
    public static void showCommentLayout(View view, final OnAddCommentBtnClickListerer onAddCommentBtnClickListerer){
        currentListener = onAddCommentBtnClickListerer;
        // Because the views are kept, text that was typed and then closed without sending is still
        // in the field the next time.
        if(null == popWindow){
            imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater inflater = (LayoutInflater) MyApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = inflater.inflate(R.layout.layout_comment, null);

            commentEditText = popUpView.findViewById(R.id.et_comment);
            ImageView closeImage = popUpView.findViewById(R.id.iv_close);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                    popWindow.dismiss();
                }
            });
            TextView addCommentText = popUpView.findViewById(R.id.tv_addcomment);
            addCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, since onDismiss sets it to null.
                    if (currentListener != null) {
                        currentListener.OnAddCommentBtnClickListerer(commentEditText.getText().toString().trim());
                    }
                    commentEditText.setText("");
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0); //强制隐藏键盘
                    popWindow.dismiss();
                }
            });

            // The popup is focusable so the text field can receive keyboard input.
            popWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resizes the popup's window when the keyboard appears so the entry row stays above it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                currentListener = null;
            }
        });

        // Toggles the keyboard open after the popup is shown so the user can type at once.
        imm.toggleSoftInput(1000,InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
