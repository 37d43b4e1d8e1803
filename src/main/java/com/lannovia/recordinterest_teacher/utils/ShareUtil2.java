/*
 * Shows a centred dialog with WEIXIN and WEIXIN_CIRCLE share icons and closes the hosting activity
 * when the user leaves it. type chooses the layout: "1" uses dialog_sendsuccess, and "2" uses
 * dialog_smallclass and also fills it with image and desc. Taps on the share icons go to onClick,
 * which builds a UMWeb and starts a ShareAction that reports to umShareListener. A successful
 * share and the close button take the same exit: the static dialog is dismissed,
 * QuestionDetailActivity opens with qid when type is "1", and the activity is finished.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil2 implements View.OnClickListener{

    /**
     * Static, so one dialog is shared by all ShareUtil2 instances; it is a separate field from
     * ShareUtil's.
     */
    private static CustomDialog dialog;

    private UMShareAPI umShareAPI;
    private BaseActivity activity;
    private String shareUrl;
    private String title;
    private String image;
    private String desc;
    private String type;
    private String qid;
    private String friendCircleDesc;
    private String friendCirclePic;

    /**
     * type and qid decide the layout and where the user goes afterwards. type must not be null,
     * because a switch on a null String throws NullPointerException in showShareBoard.
     */
    public ShareUtil2(BaseActivity activity, String shareUrl, String title, String image, String desc, String qid, String type, String friendCircleDesc, String friendCirclePic) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.qid = qid;
        this.type = type;
        this.activity = activity;
        this.friendCircleDesc = friendCircleDesc;
        this.friendCirclePic = friendCirclePic;
        umShareAPI = UMShareAPI.get(activity);
    }


    public CustomDialog showShareBoard(boolean outTocancle) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }

        // Only "1" and "2" create a dialog, and any other type leaves the field as it was. The
        // calls below therefore need one of those two values.
        switch (type){
            case "1":
                dialog = new CustomDialog(activity, R.style.MyDialog, R.layout.dialog_sendsuccess);
                break;
            case "2":
                dialog = new CustomDialog(activity, R.style.MyDialog, R.layout.dialog_smallclass);

                break;
            default:
                break;
        }


        dialog.show();

        if (!outTocancle) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // BACK events with repeat count 0 are consumed, so the back key cannot close
                    // the dialog when outTocancle is false.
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
        // The dialog is centred rather than pinned to the bottom, though it still uses the bottom
        // animation style.
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is two thirds of DisplayUtils.getScreenWidth, e.g. 1080 * 2 / 3 = 720. Height is
        // left as the window attributes already had it.
        lp.width = DisplayUtils.getScreenWidth(activity) * 2/3;
        window.setAttributes(lp);

        // Both layouts must contain iv_weixin, iv_circle and btn_close, because listeners are set
        // on them without null checks.
        View wechat = dialog.findViewById(R.id.iv_weixin);
        View pengyouquan = dialog.findViewById(R.id.iv_circle);
        View close = dialog.findViewById(R.id.btn_close);

        // Only the dialog_smallclass layout is filled here: iv_pic loads image and tv_title shows
        // desc, the same values the WEIXIN share sends.
        if("2".equals(type)){
            ImageView imageView = dialog.findViewById(R.id.iv_pic);
            TextView textView = dialog.findViewById(R.id.tv_title);
            ImageManager.loadUrlImage(imageView,image);
            textView.setText(desc);
        }


        wechat.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        // Closing ends the flow the same way a successful share does. For type "1" the question
        // detail screen opens with qid; for any type the dialog is dismissed and this activity is
        // finished, which removes it from the back stack.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case "1":
                        activity.startActivity(new Intent(activity,QuestionDetailActivity.class).putExtra("qid",qid));
                        break;
                    case "2":


                        break;
                    default:
                        break;
                }
                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.show();

        return dialog;

    }


    @Override
    public void onClick(View v) {
        // A new UMWeb is built per tap; the icon id chooses which title, thumbnail and description
        // it carries.
        UMWeb web = new UMWeb(shareUrl);
        switch (v.getId()){
            case R.id.iv_weixin:
                web.setTitle(title);//标题
                web.setThumb(new UMImage(MyApplication.getContext(), image));  //缩略图
                web.setDescription(desc);//描述
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setShareboardclickCallback(shareBoardlistener)
                        .share();
                break;
            case R.id.iv_circle:
                // The circle share uses friendCircleDesc as its title and carries no description.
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
     * Runs for a platform picked on a share board. A null SHARE_MEDIA with mKeyword "share_fuzhi"
     * copies shareUrl to the clipboard; for a known platform it only checks that the app is
     * installed and shows a toast when it is missing (SINA returns silently).
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (null == share_media) {
                if (snsPlatform.mKeyword.equals("share_fuzhi")) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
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
     * onResult repeats the close button's exit path after showing the success toast. onError and
     * onCancel only show a toast and leave both the dialog and the activity open.
     */
    private UMShareListener umShareListener = new UMShareListener(){
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            dialog.dismiss();
            ToastUtil.show("分享成功");
            switch (type){
                case "1":
                    activity.startActivity(new Intent(activity,QuestionDetailActivity.class).putExtra("qid",qid));
                    break;
                case "2":


                    break;
                default:
                    break;
            }
            activity.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败,请检查网络");
            // t may be null, so its message is logged only when one is present.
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
