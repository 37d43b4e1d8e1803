/*
 * Shows a share dialog pinned to the bottom of the screen and turns taps on its two share buttons
 * into web-link shares through UMShareAPI. The constructor stores the link, titles, thumbnails and
 * descriptions. showShareBoard builds and shows the dialog and registers this object as the click
 * listener of the two share buttons. onClick then builds a UMWeb for shareUrl and starts a
 * ShareAction, whose outcome reaches umShareListener. The dialog lives in a static field shared by
 * every instance, and a successful share dismisses it there.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil implements View.OnClickListener{

    /**
     * Static, so all ShareUtil instances share one dialog: showShareBoard reuses it while it is
     * showing, and umShareListener dismisses it after a successful share.
     */
    private static CustomDialog dialog;

    private UMShareAPI umShareAPI;
    private BaseActivity activity;
    private String shareUrl;
    private String title;
    private String image;
    private String desc;
    private String friendCircleDesc;
    private String friendCirclePic;

    /**
     * Only stores the content; friendCircleDesc and friendCirclePic replace title and image for
     * the WEIXIN_CIRCLE share.
     */
    public ShareUtil(BaseActivity activity, String shareUrl, String title, String image, String desc, String friendCircleDesc, String friendCirclePic) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.activity = activity;
        this.friendCircleDesc = friendCircleDesc;
        this.friendCirclePic = friendCirclePic;
        umShareAPI = UMShareAPI.get(activity);
    }


    /**
     * When outTocancle is false, both the back key and an outside touch are blocked, so only the
     * close button or a successful share closes the board. Returns the dialog that is on screen.
     */
    public  CustomDialog showShareBoard(boolean outTocancle) {
        // If a board is already visible it is handed back rather than stacking a second one; a
        // dismissed dialog fails isShowing and is rebuilt.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }

        dialog = new CustomDialog(activity, R.style.MyDialog, R.layout.dialog_share);


        dialog.show();

        if (!outTocancle) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // BACK events with repeat count 0 (press and release) are consumed, which
                    // keeps the dialog open; every other key goes to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        dialog.setCanceledOnTouchOutside(outTocancle);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 90% of the display width in pixels, e.g. 1080 * 9 / 10 = 972. Multiplying
        // before dividing keeps integer precision.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        window.setAttributes(lp);

        // dialog_share must contain these three ids; the listener calls below do not check for
        // null.
        View wechat = dialog.findViewById(R.id.btn_wechat);
        View pengyouquan = dialog.findViewById(R.id.btn_pengyouquan);
        View close = dialog.findViewById(R.id.btn_close);

        wechat.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        // Close only dismisses; no share is started.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;

    }


    @Override
    public void onClick(View v) {
        // A new UMWeb for the same link is built on each tap; the button id decides which title,
        // thumbnail and description go into it.
        UMWeb web = new UMWeb(shareUrl);
        switch (v.getId()){
            case R.id.btn_wechat:
                web.setTitle(title);//标题
                web.setThumb(new UMImage(MyApplication.getContext(), image));  //缩略图
                web.setDescription(desc);//描述
                // The link goes straight to WEIXIN without a platform picker; success, error or
                // cancel arrives in umShareListener.
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setShareboardclickCallback(shareBoardlistener)
                        .share();
                break;
            case R.id.btn_pengyouquan:
                // The circle share uses friendCircleDesc as its title and sets no description, so
                // desc is not sent here.
                web.setTitle(friendCircleDesc);//标题
                web.setThumb(new UMImage(MyApplication.getContext(), friendCirclePic));  //缩略图
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setShareboardclickCallback(shareBoardlistener)
                        .share();
                break;
                 default:
                       break;
        }

    }

    /**
     * Runs for a platform picked on a share board. With no SHARE_MEDIA, a platform whose mKeyword
     * is "share_fuzhi" copies shareUrl to the clipboard. Otherwise it only checks whether the
     * target app is installed and shows a toast if it is missing; it never starts a share itself.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (null == share_media) {
                if (snsPlatform.mKeyword.equals("share_fuzhi")) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // android.content.ClipboardManager.setText puts shareUrl on the clipboard as
                    // plain text.
                    cmb.setText(shareUrl);
                    ToastUtil.show("已复制到剪切板");
                }
            } else {
                switch (share_media) {
                    case WEIXIN:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    case SINA:
                        // A missing SINA app returns silently, with no toast as the other
                        // platforms give.
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
                            return;
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    case QQ:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                    case QZONE:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.QZONE)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                }
            }
        }
    };

    /**
     * onResult dismisses the static dialog and shows a success toast. onError and onCancel only
     * show a toast, so the board stays open.
     */
    private UMShareListener umShareListener = new UMShareListener(){
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            dialog.dismiss();
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败,请检查网络");
            // The Throwable may be null, so its message is logged only when one is present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("您取消了分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }



    };
}
