/*
 * Every dialog it builds uses the MyDialog style and is already showing when returned; the
 * overloads differ only in how the two cancel flags are given.
 */
package com.lannovia.recordinterest_teacher.dialog;

import android.content.Context;

import com.lannovia.recordinterest_teacher.R;

/**
 * Builds and shows CustomDialogs in the MyDialog style.
 */
public class DialogFactory {

    /**
     * Shows the layout as a dialog; cancelable decides whether Back and a touch outside close it.
     */
    public static CustomDialog createDialog(Context context, int layoutId, boolean cancelable) {
        // Identical to the three-argument create: one flag is used for both Back and an outside
        // touch.
        return create(context, layoutId, cancelable, cancelable);
    }

    public static CustomDialog create(Context context, int layoutId, boolean cancelable) {
        return create(context, layoutId, cancelable, cancelable);
    }

    /**
     * Shows the layout as a dialog; cancelable is for Back, outsideCancel for a touch outside.
     */
    public static CustomDialog create(Context context, int layoutId, boolean cancelable, boolean outsideCancel) {
        CustomDialog dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCancel);
        // Shown before returning, so callers receive a dialog that is already on screen.
        dialog.show();
        return dialog;
    }
}
