/*
 * Shows the dialog_confirm layout through DialogFactory with Back and outside touches disabled, so
 * only the two buttons close it; each button dismisses the dialog and then calls its own callback
 * method.
 */
package com.lannovia.recordinterest_teacher.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;

/**
 * A question with an icon and two buttons; either button closes it.
 */
public class ConfirmDialog {

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * An empty title or content is hidden.
     */
    public static void show(Context context, int iconRes, String title, String content,
                            String cancelText, String okText, final ConfirmCallback callback) {
        // Both cancel flags are false, and create has already shown the dialog, so the views below
        // are filled in while it is visible.
        final CustomDialog dialog = DialogFactory.create(context, R.layout.dialog_confirm, false, false);
        ((ImageView) dialog.findViewById(R.id.iv_icon)).setImageResource(iconRes);
        setText((TextView) dialog.findViewById(R.id.tv_title), title);
        setText((TextView) dialog.findViewById(R.id.tv_content), content);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        cancel.setText(cancelText);
        ok.setText(okText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // callback is used without a null check, so it must not be null; the dialog is
                // already dismissed when onCancel runs.
                callback.onCancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onConfirm();
            }
        });
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // A null or empty string gives GONE, so the view takes no space; a null title, for
        // example, leaves only the icon, content and buttons.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
