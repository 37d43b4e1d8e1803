/*
 * Sets layoutId as the content in the constructor, so findViewById works as soon as the dialog is
 * built.
 */
package com.lannovia.recordinterest_teacher.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing one layout; callers look its views up with findViewById.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
