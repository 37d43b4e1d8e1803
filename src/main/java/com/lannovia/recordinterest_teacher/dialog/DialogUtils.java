/*
 * Builds and shows the app's modal dialogs through static methods. Each one inflates its own
 * layout into a Dialog styled MyDialog, wires its buttons to a listener interface the caller
 * passes in, sizes the window from the screen width and shows it at once. Most methods follow the
 * same order: an optional guard for a finishing Activity, the no-title feature, window background,
 * gravity and animation, inflating and binding views, click handlers, then setContentView with a
 * width and show. Results go back to the caller only through the listener interfaces declared at
 * the end. The only state shared between calls is the static payType, which the payment-type
 * dialog writes when a radio is tapped and reads on submit.
 */
package com.lannovia.recordinterest_teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.BacklogInfo;
import com.lannovia.recordinterest_teacher.model.bean.ClassLabelListInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.smallclass.LabelAdapter;
import com.lannovia.recordinterest_teacher.utils.CountDownUtilV2;
import com.lannovia.recordinterest_teacher.utils.DisplayUtils;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.TimeTools;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.PickerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框工具类
 */
public class DialogUtils {

    /**
     * Payment choice for showPayTypeDialog. A tap on radio_weixin sets it to "2" and a tap on
     * layout_alipay sets it to "1"; the submit button reads it. Because it is static and no dialog
     * resets it, a new dialog starts with whatever the previous one left.
     */
    private static String payType = "2";

    /**
     * Centered notice with an optional image, a title, an optional body and one action button. img
     * is a drawable resource id, and 0 hides the image. isCancel only controls whether the close
     * icon is visible. Returns the shown Dialog, or null when nothing was shown.
     */
    public static Dialog showIKnowDialog(Context context, int img, String title, String content, String knowTxt,
                                         int textColor, boolean isCancel, OnConfirmListener listener) {

        // Skips showing a window over an Activity that is already finishing. Callers of this
        // method must therefore handle a null return.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        // The no-title feature has to be requested before setContentView near the end; Android
        // rejects feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A transparent window background leaves only the inflated layout's own drawing visible,
        // instead of the default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflating with a null parent drops the root's own layout_ size attributes, so the width
        // passed to setContentView later decides the size.
        View layout = inflater.inflate(R.layout.standard_dialog_iknow, null);

        ImageView succeedImg = layout.findViewById(R.id.standard_dialog_img);
        // 0 means no image. Any other value is passed straight to setImageResource as a resource
        // id.
        if (img == 0) {
            succeedImg.setVisibility(View.GONE);
        } else {
            succeedImg.setVisibility(View.VISIBLE);
            succeedImg.setImageResource(img);
        }
        TextView succeedTxt = layout.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView succeedNotice = layout.findViewById(R.id.standard_dialog_notice_tv);

        TextView knowTxtView = layout.findViewById(R.id.standard_dialog_iknowclick_tv);

        ImageView mImageClose = layout.findViewById(R.id.image_close);

        succeedTxt.setText(title);
        // Null or empty content hides the body TextView entirely rather than leaving a blank line
        // under the title.
        if (TextUtils.isEmpty(content)) {
            succeedNotice.setVisibility(View.GONE);
        } else {
            succeedNotice.setText(content);
        }
        knowTxtView.setText(knowTxt);
        // textColor must be a resolved ARGB color value, not an R.color id, because
        // setTextColor(int) treats the int as the color itself.
        knowTxtView.setTextColor(textColor);
        // The listener runs before dismiss, so it is called while the dialog is still showing. The
        // listener must be non-null by the time this button can be tapped.
        knowTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        // The close icon only dismisses and never reaches the listener, so the caller gets no
        // callback when the user closes the dialog this way.
        if (isCancel) {
            mImageClose.setVisibility(View.VISIBLE);
        } else {
            mImageClose.setVisibility(View.GONE);
        }
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Multiplying before dividing keeps integer precision. A 1080-pixel-wide screen gives
        // 1080*2/3 = 720, and 1081 gives 2162/3 = 720 after truncation.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        // Taps outside the window are ignored. The dialog can still be cancelled with the back
        // key, which closes it without any listener callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();
        return dialog;
    }

    /**
     * Two-button confirmation dialog. isSuccess is a drawable resource id for the top image, and 0
     * hides it. The cancel text maps to onCancel and the sure text maps to onConfirm, each
     * followed by dismiss. Nothing is returned, so only the user's taps or the back key close it.
     */
    public static void showFailDialog(Context context, int isSuccess, String title, String content, String cancel, String sure, CancelConfirmListener listener) {

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.standard_dialog_fail_notice, null);

        ImageView succeedImg = layout.findViewById(R.id.dialog_delete_img);

        TextView succeedTxt = layout.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView succeedNotice = layout.findViewById(R.id.standard_dialog_notice_tv);

        TextView negativeTxtView = layout.findViewById(R.id.dialog_delete_cancle_tv);
        TextView positiveTxtView = layout.findViewById(R.id.dialog_delete_sure_tv);


        // Same image rule as showIKnowDialog: 0 hides the view, and any other value is loaded as a
        // resource.
        if (isSuccess == 0) {
            succeedImg.setVisibility(View.GONE);
        } else {
            succeedImg.setVisibility(View.VISIBLE);
            succeedImg.setImageResource(isSuccess);
        }

        succeedTxt.setText(title);
        // Null or empty content hides the body line, so a title-only prompt stays compact.
        if (TextUtils.isEmpty(content)) {
            succeedNotice.setVisibility(View.GONE);
        } else {
            succeedNotice.setText(content);
        }
        negativeTxtView.setText(cancel);
        positiveTxtView.setText(sure);

        negativeTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button notifies the listener before dismissing, matching the order
                // used by the positive button below.
                listener.onCancel();
                dialog.dismiss();
            }
        });

        positiveTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // Two thirds of the screen width, computed in integer pixels as in the other centered
        // dialogs.
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();

    }

    /**
     * Bottom sheet with one submit button whose label is tips, plus a close icon. Both buttons
     * notify the listener, through onSubmit or onClose, and then dismiss. There is no
     * finishing-Activity guard here.
     */
    public static void showPayDialog(Context context, String tips, PayListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // BOTTOM gravity together with the full-width params below pins the sheet to the lower
        // edge, and the animation style controls how it enters and leaves.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View layout = inflater.inflate(R.layout.dialog_pay_xiaolu, null);

        TextView textView = layout.findViewById(R.id.btn_submit);
        textView.setText(tips);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSubmit();
                dialog.dismiss();
            }
        });

        ImageView imageView = layout.findViewById(R.id.btn_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // Uses the full screen width in pixels with no fraction, so the sheet spans edge to edge.
        attributes.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();

    }

    /**
     * Payment method sheet. shuaigou is an optional extra line, and price is shown both in the
     * submit button and in the amount row. Submitting passes the static payType to onPay, so the
     * reported value is the last choice made, possibly in an earlier dialog.
     */
    public static void showPayTypeDialog(Context context, String shuaigou, String price, PayTypeListener listener) {


        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View layout = inflater.inflate(R.layout.dialog_pay, null);

        TextView textView = layout.findViewById(R.id.btn_submit);
        // The price is appended exactly as given, with no formatting. For example, "9.9" becomes
        // "去付款 9.9".
        textView.setText("去付款 " + price);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType is read when the button is tapped, not captured when the dialog was
                // built. Taps on the radios before submitting therefore take effect.
                listener.onPay(payType);

                dialog.dismiss();
            }
        });

        ImageView imageView = layout.findViewById(R.id.btn_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
                dialog.dismiss();
            }
        });

        TextView layout2 = layout.findViewById(R.id.layout2);
        // Null or empty shuaigou hides this line; otherwise it is shown with that text.
        if (TextUtils.isEmpty(shuaigou)) {
            layout2.setVisibility(View.GONE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            layout2.setText(shuaigou);
        }


        TextView tv_price = layout.findViewById(R.id.tv_price);
        String s1 = "支付金额";
        // For price "9.9" this builds "支付金额9.9". The price itself is passed as the substring for
        // TextColorUtils to set apart in the main color.
        String s = s1 + price;
        String mark = price;
        tv_price.setText(TextColorUtils.getNewString(s, mark, context.getResources().getColor(R.color.color_main_e36b61)));

        AutoRelativeLayout layout_weixin = layout.findViewById(R.id.layout_weixin);
        ImageView radio_weixin = layout.findViewById(R.id.radio_weixin);
        AutoRelativeLayout layout_alipay = layout.findViewById(R.id.layout_alipay);
        ImageView radio_alipay = layout.findViewById(R.id.radio_alipay);
        // Tapping the radio_weixin image marks it selected, clears the other radio and records
        // "2". The click target here is the image itself, while the alternative below uses its
        // whole row.
        radio_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_weixin.setImageResource(R.drawable.radio_xz);
                radio_alipay.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });
        // The whole layout_alipay row is clickable. It swaps the radio images and records "1".
        // Both radio images start as the layout draws them; they are not set from payType.
        layout_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_weixin.setImageResource(R.drawable.radio_nomal);
                radio_alipay.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        // Outside taps are ignored here as in every dialog in this class, so the sheet closes only
        // through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();
    }

    /**
     * Shows the image at url, the wechat text and the tips message. cancel maps to onCancel and
     * preservation maps to onConfirm, each followed by dismiss.
     */
    public static void showOnlineDialog(Context context, String tips, String url, String wechat, CancelConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_online, null);

        ImageView mImageCode = layout.findViewById(R.id.image_code);
        TextView mTextWeChat = layout.findViewById(R.id.text_weChat);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView preservation = layout.findViewById(R.id.preservation);
        TextView tv_online = layout.findViewById(R.id.tv_online);

        // ImageManager fills image_code from url. The rest of the dialog is built and shown in the
        // same call.
        ImageManager.loadUrlImage(mImageCode, url);
        mTextWeChat.setText(wechat);
        tv_online.setText(tips);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dialog.dismiss();
            }
        });

        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();

    }

    /**
     * 切换照片
     */
    public static void showChangePhotoDialog(Context context, PhotoListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Bottom sheet offering take-photo, album and cancel entries. The window background is
        // left as the MyDialog style sets it, because no transparent drawable is applied here.
        final Dialog changePhotoDialog = new Dialog(context, R.style.MyDialog);
        changePhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = changePhotoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.standard_dialog_changephote, null);
        TextView tvPaiZhao = layout.findViewById(R.id.changephote_dialog_paizhao);
        TextView tvXiangce = layout.findViewById(R.id.changephote_dialog_xiangce);
        TextView tvCancle = layout.findViewById(R.id.changephote_dialog_cancel);

        tvPaiZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each photo choice calls its listener method first and then dismisses, so the
                // caller can start the camera or picker right away.
                listener.onTakePhoto();
                changePhotoDialog.dismiss();
            }
        });
        tvXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPickAlbum();
                changePhotoDialog.dismiss();
            }
        });
        // Cancel only dismisses; PhotoListener has no cancel callback, so the caller is not told.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changePhotoDialog.dismiss();
            }
        });
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        changePhotoDialog.setCanceledOnTouchOutside(false);
        changePhotoDialog.setContentView(layout, attributes);
        changePhotoDialog.show();

    }

    /**
     * Topic-type picker. Its three buttons map one to one onto onCharacters, onTuwen and onVoice,
     * and each dismisses afterwards. The close icon only dismisses.
     */
    public static void showTopicDialog(Context context, TopicListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Gravity BOTTOM places the window at the lower edge. The params below also set a fixed
        // height, unlike most dialogs here.
        window.setGravity(Gravity.BOTTOM);
        View layout = inflater.inflate(R.layout.dialog_topic, null);

        TextView btnCharacters = layout.findViewById(R.id.btn_characters);
        TextView btnTuwen = layout.findViewById(R.id.btn_tuwen);
        TextView btnVoice = layout.findViewById(R.id.btn_voice);
        ImageView btnClose = layout.findViewById(R.id.btn_close);

        btnCharacters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCharacters();
                dialog.dismiss();
            }
        });
        btnTuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTuwen();
                dialog.dismiss();
            }
        });
        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVoice();
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Both dimensions come from the screen size: nine tenths of the width and five sixteenths
        // of the height. For example, a 1080x1920 screen gives a 972x600 window.
        params.width = DisplayUtils.getScreenWidth(context) * 9 / 10;
        params.height = DisplayUtils.getScreenHeight(context) * 5 / 16;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, params);

        dialog.show();

    }

    /**
     * Bottom picker over the charge strings, with index as the initial position. onValueSelected
     * fires on every picker selection and again on confirm with the current value. Callers may
     * therefore get the same value more than once and should treat the last call as final.
     */
    public static void showChargeDialog(Context context, List<String> charge, int index, ChargeSelectListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog tagDialog = new Dialog(context, R.style.MyDialog);
        tagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = tagDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_charge, null);
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_addcomment = layout.findViewById(R.id.tv_addcomment);
        PickerView pv_charge = layout.findViewById(R.id.pv_charge);

        // Data is set before the selection, so index refers to a position in the list just loaded.
        pv_charge.setData(charge);
        pv_charge.setSelected(index);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses. Any values already reported during scrolling have still
                // reached the listener.
                tagDialog.dismiss();
            }
        });

        tv_addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm reads the picker's current value at tap time rather than relying on the
                // earlier onSelect calls.
                listener.onValueSelected(pv_charge.getCurrentSelected());
                tagDialog.dismiss();
            }
        });
        pv_charge.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // Live callback for each selection the picker reports while the user scrolls; it
                // does not dismiss the dialog.
                listener.onValueSelected(text);
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        tagDialog.setCanceledOnTouchOutside(false);
        tagDialog.setContentView(layout, attributes);
        tagDialog.show();
    }

    /**
     * Centered dialog with one action button and a close icon. The close icon only dismisses.
     */
    public static void showRenzhengDialog(Context context, OnConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_renzheng, null);

        TextView btn = layout.findViewById(R.id.btn);
        ImageView iv_close = layout.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here dismiss runs before onConfirm, so the dialog is already closing when the
                // listener runs.
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);

        dialog.show();

    }

    /**
     * Bottom sheet showing the labels l in a four-column grid through LabelAdapter. Tapping keep
     * reports one label.
     */
    public static void showLabelDialog(Context context, List<ClassLabelListInfo> l, LabelSelectListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_label, null);
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_keep = layout.findViewById(R.id.tv_keep);
        RecyclerView recycler_label = layout.findViewById(R.id.recycler_label);
        // labels is the caller's list itself, not a copy. Positions coming from the adapter index
        // straight into it.
        final List<ClassLabelListInfo> labels = l;
        // Grows by one entry per tap, duplicates included. Only its last element is ever read.
        final List<ClassLabelListInfo> selectedList = new ArrayList<>();
        final LabelAdapter labelAdapter = new LabelAdapter(labels);
        // Four columns, so for example 10 labels fill three rows of 4, 4 and 2.
        recycler_label.setLayoutManager(new GridLayoutManager(context, 4));
        recycler_label.setAdapter(labelAdapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        labelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassLabelListInfo>() {
            @Override
            public void onItemClick(View view, int position, ClassLabelListInfo currentItem) {
                // Marks the tapped position in the adapter and records that label. Taps at
                // positions 2 and then 5 leave selectedList as [labels[2], labels[5]], so keep
                // sends labels[5].
                labelAdapter.selectPosition(position);
                selectedList.add(labels.get(position));
            }
        });

        tv_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no label was tapped yet, keep does nothing and the dialog stays open.
                if (selectedList.size() > 0) {
                    listener.onLabelSelected(selectedList.get(selectedList.size() - 1));
                    dialog.dismiss();
                }
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Centered, full-width prompt with a bind button and a close icon.
     */
    public static void showBindWxDialog(Context context, OnConfirmListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_bind_wx, null);
        TextView btn_bind = layout.findViewById(R.id.btn_bind);
        ImageView btn_close = layout.findViewById(R.id.btn_close);

        // The bind button only calls onConfirm and leaves the dialog showing. Only the close icon
        // dismisses it, and the Dialog is not returned to the caller.
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // MATCH_PARENT lets the window fill the available width instead of using a computed pixel
        // width.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Shows the details of b with a countdown from time, given in seconds. If getIszhiding() is
     * "0", the dialog offers rob and give-up buttons; any other value switches it to the single
     * accept action.
     */
    public static void showBacklogDialog(Context context, BacklogInfo b, long time, OnConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_backlog, null);

        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        ImageView iv_header = layout.findViewById(R.id.iv_header);
        TextView tv_name = layout.findViewById(R.id.tv_name);
        TextView tv_time = layout.findViewById(R.id.tv_time);
        TextView tv_price = layout.findViewById(R.id.tv_price);
        TextView tv_info = layout.findViewById(R.id.tv_info);
        // ScrollingMovementMethod lets tv_info scroll long question text inside its own bounds
        // instead of growing the dialog.
        tv_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView questiontype = layout.findViewById(R.id.questiontype);
        TextView urgent = layout.findViewById(R.id.urgent);
        TextView qname = layout.findViewById(R.id.qname);
        TextView tv_stime = layout.findViewById(R.id.tv_stime);
        TextView btn_rob = layout.findViewById(R.id.btn_rob);
        TextView btn_giveup = layout.findViewById(R.id.btn_giveup);

        // time is in seconds and is converted to milliseconds with a one-second tick. For example,
        // 90 becomes 90000 ms, each tick shows the remaining time formatted by TimeTools, and
        // "00:00:00" appears on finish. Zero or a negative value skips the timer and shows
        // "00:00:00" at once.
        if (time > 0) {
            new CountDownUtilV2(time * 1000, 1000l, 0, new CountDownUtilV2.OnTimeStartListener() {
                @Override
                public void onTimeTick(long v) {
                    tv_stime.setText(TimeTools.getCountTimeByLong(v));
                }

                @Override
                public void onTimeFinish(int what) {
                    tv_stime.setText("00:00:00");
                }
            }).start();
        } else {
            tv_stime.setText("00:00:00");
        }

        // "0".equals is null-safe, so a null getIszhiding() takes the else branch. In that branch
        // the title changes, btn_rob is relabeled 接单 and btn_giveup is hidden.
        if ("0".equals(b.getIszhiding())) {
            tv_title.setText("抢单回答");
        } else {
            tv_title.setText("指定回答");
            btn_rob.setText("接单");
            btn_giveup.setVisibility(View.GONE);
        }

        ImageManager.loadUrlHead(iv_header, b.getUheader());
        tv_name.setText(b.getUnickname());
        tv_time.setText(b.getCreated());
        tv_price.setText(b.getPrice());
        tv_info.setText(b.getQuestioninfo());
        // questiontype and urgent are hidden only for the exact string "0". Any other value,
        // including null, leaves them as the layout defines them.
        if ("0".equals(b.getQuestiontype())) {
            questiontype.setVisibility(View.GONE);
        }
        if ("0".equals(b.getUrgent())) {
            urgent.setVisibility(View.GONE);
        }
        // qname is made visible and filled only when non-empty. Otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(b.getQname())) {
            qname.setVisibility(View.VISIBLE);
            qname.setText(b.getQname());
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Only btn_rob reports to the listener. Close and give-up both just dismiss, so the caller
        // cannot tell them apart.
        btn_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        btn_giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Bottom sheet with two pickers. The submitted result is the two picked values joined by a
     * colon and passed to onSubmit.
     */
    public static void showAnswerTimeDialog(Context context, CommentListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_answertime, null);
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_addcomment = layout.findViewById(R.id.tv_addcomment);
        PickerView minute_pv = layout.findViewById(R.id.minute_pv);
        PickerView second_pv = layout.findViewById(R.id.second_pv);

        List<String> minute = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // The first picker gets 24 entries, "00" to "23", and the second gets 60, "00" to "59".
        // Values below 10 get a leading zero, so 7 becomes "07".
        for (int i = 0; i < 24; i++) {
            minute.add((i < 10 ? "0" : "") + i);
        }
        for (int i = 0; i < 60; i++) {
            second.add((i < 10 ? "0" : "") + i);
        }
        minute_pv.setData(minute);
        second_pv.setData(second);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each list collects every value its picker reports. Only the last one counts when
        // submitting.
        List<String> selectedList1 = new ArrayList<>();
        List<String> selectedList2 = new ArrayList<>();
        tv_addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picker that was never moved falls back to a fixed default, so submitting
                // untouched pickers sends "7:30". Picking 09 and 05 sends "09:05", and moving only
                // the first picker to 09 sends "09:30".
                String s1 = selectedList1.size() == 0 ? "7" : selectedList1.get(selectedList1.size() - 1);
                String s2 = selectedList2.size() == 0 ? "30" : selectedList2.get(selectedList2.size() - 1);
                listener.onSubmit(s1 + ":" + s2);
                dialog.dismiss();
            }
        });

        minute_pv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {

                // Appends instead of replacing, so the list also records intermediate values
                // reached while scrolling.
                selectedList1.add(text);
            }
        });
        second_pv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedList2.add(text);
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();

    }

    /**
     * Share prompt. close maps to onClose, iv_weixin to onWeixin and iv_circle to onCircle, and
     * each dismisses after notifying.
     */
    public static void showSendSuccessDialog(Context context, ShareListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_sendsuccess, null);
        ImageView btn_close = layout.findViewById(R.id.btn_close);
        ImageView iv_weixin = layout.findViewById(R.id.iv_weixin);
        ImageView iv_circle = layout.findViewById(R.id.iv_circle);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
                dialog.dismiss();
            }
        });
        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWeixin();
                dialog.dismiss();
            }
        });
        iv_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCircle();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Centered confirm dialog. btn_create calls onConfirm and then dismisses; the close icon only
     * dismisses.
     */
    public static void showCreateDialog(Context context, OnConfirmListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_create, null);
        ImageView btn_close = layout.findViewById(R.id.btn_close);
        TextView btn_create = layout.findViewById(R.id.btn_create);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Informational dialog with no listener. The OK text only dismisses it.
     */
    public static void showNotesDialog(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_notes, null);

        TextView ok = layout.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Bottom text-input sheet. Empty input shows a toast and keeps the sheet open; otherwise the
     * raw text goes to onSubmit and the sheet is dismissed.
     */
    public static void showCommentDialog(Context context, CommentListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_comment, null);
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_addcomment = layout.findViewById(R.id.tv_addcomment);
        EditText et_comment = layout.findViewById(R.id.et_comment);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et_comment.getText().toString();
                // TextUtils.isEmpty checks only for length zero, so whitespace such as "  " passes
                // and is submitted untrimmed.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入内容");
                    return;
                }

                listener.onSubmit(s);
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * Same flow as showCommentDialog, plus a live character counter shown in the length view.
     */
    public static void showAddReasonDialog(Context context, CommentListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_addreason, null);
        ImageView iv_close = layout.findViewById(R.id.iv_close);
        TextView tv_addcomment = layout.findViewById(R.id.tv_addcomment);
        final EditText et_comment = layout.findViewById(R.id.et_comment);
        final TextView length = layout.findViewById(R.id.length);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the length from the field rather than the callback arguments. For example,
                // 12 characters show "12/20", and the toast appears on each change that leaves
                // exactly 20.
                int l = et_comment.getText().length();
                length.setText(l + "/20");
                if (l == 20) {
                    ToastUtil.show("限制20个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is rejected with the same toast as the comment sheet, and the dialog
                // stays open for another try.
                String s = et_comment.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入内容");
                    return;
                }

                listener.onSubmit(s);
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
    }

    /**
     * 群聊消息通知
     */
    public static Dialog showGroupChatNoticeDialog(Context context, String title, String content, OnConfirmListener listener) {

        // Shows a titled notice whose content scrolls, with one acknowledge button. There is no
        // finishing-Activity guard. The Dialog is returned so the caller can keep it and dismiss
        // it later.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_groupchat_notice, null);

        TextView iKnowView = layout.findViewById(R.id.tv_iknow);
        TextView titleView = layout.findViewById(R.id.tv_notice_title);
        TextView contentView = layout.findViewById(R.id.tv_notice_content);
        // Lets long notice content scroll inside contentView instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleView.setText(title);
        contentView.setText(content);
        iKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before onConfirm, the same order as showRenzhengDialog, so the
                // listener runs after closing has begun.
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, attributes);
        dialog.show();
        return dialog;
    }

    /**
     * Single-action callback shared by several dialogs. In this class it fires only from the main
     * action button, never from a close icon.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Used by showFailDialog and showOnlineDialog: onConfirm for the positive button and onCancel
     * for the negative one, both before dismissal.
     */
    public interface CancelConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Callbacks for showPayDialog: onSubmit for the submit button and onClose for the close icon.
     */
    public interface PayListener {
        void onSubmit();

        void onClose();
    }

    public interface PayTypeListener {
        void onClose();

        /**
         * Receives the static payType at submit time, "2" or "1" as set by the radio taps.
         */
        void onPay(String type);
    }

    //拍照选照片
    public interface PhotoListener {
        /**
         * Called by the take-photo entry of showChangePhotoDialog; onPickAlbum is called by the
         * album entry.
         */
        void onTakePhoto();

        void onPickAlbum();
    }

    public interface TopicListener {
        /**
         * Each method matches one button in showTopicDialog and is called just before that dialog
         * dismisses.
         */
        void onCharacters();

        void onTuwen();

        void onVoice();
    }

    public interface ChargeSelectListener {
        void onIndexSelected(int index);

        /**
         * Receives picker strings from showChargeDialog, both during scrolling and on confirm.
         */
        void onValueSelected(String s);
    }

    public interface LabelSelectListener {
        /**
         * Receives the last tapped label when keep is pressed in showLabelDialog.
         */
        void onLabelSelected(ClassLabelListInfo info);
    }

    public interface CommentListener {
        /**
         * Receives comment text, reason text or the "h:mm"-style time string, depending on which
         * dialog calls it.
         */
        void onSubmit(String comment);

        void onCancel();
    }

    public interface ShareListener {
        /**
         * Each method matches one control in showSendSuccessDialog, including onClose for its
         * close icon.
         */
        void onWeixin();

        void onCircle();

        void onClose();
    }
}
