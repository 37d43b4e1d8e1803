/*
 * Renders a chat history in a RecyclerView, building each row's bubble content at bind time from
 * the message's sxb_ctype string. bindItem first calls resetMessageLayout to clear the bubble the
 * row will use, then one content method fills it, fetching that bubble again through
 * getMessageLayout; both calls choose by the same packet fields, so they reach the same view.
 * Voice bubbles play a cached file or download it first, image bubbles open a full-screen browser
 * whose long press saves the picture to the gallery, and summary cards either open a detail screen
 * or ask WechatDetailPresenter for an evaluation, which comes back through the DetailCallback
 * methods. contextPosition is shared between text long-press handlers and every holder's context
 * menu.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.imagebrowser.ChatImageBrowserLoader;
import com.lannovia.recordinterest_teacher.presenter.WechatDetailPresenter;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest_teacher.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest_teacher.model.bean.WechatTipMsgBean;
import com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage.WechatDetailMasterSummaryActivity;
import com.lannovia.recordinterest_teacher.utils.ChatVoiceMessageDownloadUtil;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.DisplayUtils;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.TimeUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.NoPaddingTextView;
import com.lannovia.recordinterest_teacher.widget.RoundRectImageView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds WechatMsgItemInfo rows held in the inherited mDataList and also serves as the callback of
 * its own detail presenter.
 */
public class WechatAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> implements DetailCallback {

    private final String tag = "WechatAdapter";
    /**
     * Reassigned from mContext each time a voice or summary bubble is bound; it carries no state
     * from one row to the next.
     */
    private LayoutInflater inflater;

    /**
     * A single image engine shared by every image browser opened from this adapter.
     */
    private ImageEngine imageBrowserLoader = new ChatImageBrowserLoader();
    /**
     * Index recorded by the last long press on a text bubble; the context menu is skipped only
     * when it is -1, and as an int field it starts at 0 until a caller changes it.
     */
    private int contextPosition;

    /**
     * Assigned only by the constructor that takes a Context; it reports evaluation detail back to
     * getDetailSuccess or getDetailError.
     */
    private WechatDetailPresenter detailPresenter;

    /**
     * Sets mContext, which inflation, screen sizing, navigation and the voice stop callback all
     * read, and creates the presenter that evaluation-card taps use.
     */
    public WechatAdapter(Context context, List<WechatMsgItemInfo> list) {
        super(list);
        detailPresenter = new WechatDetailPresenter(this);
        this.mContext = context;
    }

    /**
     * Stores only the list; neither mContext nor detailPresenter is assigned here.
     */
    public WechatAdapter(List<WechatMsgItemInfo> list) {
        super(list);
    }

    /**
     * Replaces the view's layout params with plain ViewGroup params of the given pixel size, so no
     * parent-specific rules are kept.
     */
    private static void setViewSize(View v, int w, int h) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        v.setLayoutParams(params);
    }

    /**
     * Compares the logged-in user's uid with the message uid; by the equals contract a message
     * with a null uid counts as someone else's.
     */
    public static boolean isSelfMessage(WechatMsgItemInfo msg_item) {
        return MyApplication.getInstance().getUserInfo().getUid().equals(msg_item.getUid());
    }

    /**
     * 自己发的消息一到就算已读
     */
    public static boolean shouldMarkRead(WechatMsgItemInfo msg_item) {
        // Delegates entirely to isSelfMessage, so the read rule and the sender rule stay
        // identical.
        return isSelfMessage(msg_item);
    }

    /**
     * Adds nothing to the base behaviour; views left inside a bubble are removed on the next bind
     * by resetMessageLayout, not here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Resets the bubble before dispatching, so child views, listeners, padding and background
     * alpha left by a recycled row of another type do not carry over. A type other than 1, 2, 4, 5
     * or 6 leaves the reset bubble empty but visible, and a position at or past getItemCount binds
     * nothing.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder rh, int position) {
        ViewHolder holder = (ViewHolder) rh;
        if (position >= getItemCount()) {
            return;
        }
        WechatMsgItemInfo packet = mDataList.get(position);
        resetMessageLayout(holder, packet);
        switch (packet.getSxb_ctype()) {
            case "1":
                addTextMessage(holder, packet);
                break;

            case "2":
                addImageMessage(holder, packet);
                break;

            case "4":
                addVoiceMessage(holder, packet);
                break;

            case "5":
                addSplitTextMessage(holder, packet);
                break;

            case "6":
                addSummaryMessage(holder, packet);
                break;
        }
    }

    /**
     * Adds one 14sp dark text view to the bubble; empty or null content hides the bubble instead
     * of showing an empty box.
     */
    private void addTextMessage(ViewHolder holder, final WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        if (!TextUtils.isEmpty(packet.getSxb_ccontent())) {
            TextView text = new TextView(MyApplication.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(MyApplication.getContext().getResources().getColor(R.color
                    .color_333333));
            text.setText(packet.getSxb_ccontent());
            layout.addView(text);

            // Only records the row for the context menu and returns false, so the long press is
            // not consumed and the menu can still be built; the -1 matches the
            // getAdapterPosition() - 1 offset the menu uses to read mDataList.
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setContextPosition(holder.getLayoutPosition() - 1);
                    return false;
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }


    /**
     * Parses the content as JSON into a WechatTipMsgBean and shows a card with time, title, a tag
     * chosen by type and an optional preview picture. When parsing yields nothing the inflated
     * card is still added with its views left as inflated and no click handler attached.
     */
    private void addSummaryMessage(ViewHolder holder, final WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the card root's XML layout attributes are not applied when
        // it is added to the bubble.
        View view = inflater.inflate(R.layout.item_message_wechat_common_zongjie, null);
        AutoRelativeLayout layout_panelvoice = (AutoRelativeLayout) view.findViewById
                (R.id.leftPanelVoice); // 标签：名师总结/服务评价/老师咨询信息
        NoPaddingTextView tv_tips = view.findViewById(R.id.tv_wechat_tips);
        NoPaddingTextView tv_title = view.findViewById(R.id.tv_wechat_title);
        AutoRelativeLayout layout_left_panelvoice = (AutoRelativeLayout) view.findViewById
                (R.id.layout_left_panelvoice);
        ImageView iv_wechat_left = view.findViewById(R.id.iv_wechat_left);
        TextView tv_wechat_pic_count = view.findViewById(R.id.tv_wechat_pic_count);

        WechatTipMsgBean data = JsonUtil.parseJsonToBean(packet.getSxb_ccontent(),
                WechatTipMsgBean.class);
        if (!Logger.isEmpty(data)) {
            TextView tv_wechat_time = view.findViewById(R.id.tv_wechat_time);

            layout_panelvoice.setVisibility(View.VISIBLE);
            tv_wechat_time.setText(DateUtil.timestamp2Date(data.getTime(), "yyyy-MM-dd HH:mm"));    //时间
            tv_title.setText(data.getTitle());//标题
            // Cleared so only types with pictures show a count; type 2 shows a fixed drawable
            // instead of a picture.
            tv_wechat_pic_count.setText("");

            switch (data.getType()) {
                case 1://老师咨询消息
                    tv_tips.setText("咨询信息");
                    // Only the first picture is loaded while the count shows the total, so a card
                    // with three pictures shows the first one beside "+3".
                    if (!Logger.isEmpty(data.getPics()) && data.getPics().size() > 0) {
                        ImageManager.loadCornersCenterInsideUrlImage(iv_wechat_left, data
                                .getPics().get(0));
                        tv_wechat_pic_count.setText("+" + data.getPics().size());
                    }
                    break;
                case 2://评价
                    tv_tips.setText("评价");
                    iv_wechat_left.setBackgroundResource(R.drawable.wechat_evaluation);
                    break;
                case 3://名师总结
                    tv_tips.setText("名师总结");
                    if (!Logger.isEmpty(data.getPics()) && data.getPics().size() > 0) {
                        ImageManager.loadCornersCenterInsideUrlImage(iv_wechat_left, data
                                .getPics().get(0));
                        tv_wechat_pic_count.setText("+" + data.getPics().size());
                    }
                    break;
            }
            // The tap reads the data and packet captured at bind time. Types 1 and 3 build the
            // same SummaryBean from the tip fields and open the summary screen with the type
            // passed along; type 2 starts an asynchronous evaluation fetch instead.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a second tap that ClickUtil reports as too fast, so one gesture does
                    // not open two screens or send two requests.
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    switch (data.getType()) {
                        case 1:
                            //老师咨询信息
                            WechatOrderDetail.SummaryBean bean = new WechatOrderDetail
                                    .SummaryBean();
                            bean.setCreate_time(data.getTime());
                            bean.setPics(data.getPics());
                            bean.setSummary_title(data.getTitle());
                            bean.setSummary_content(data.getContent());
                            WechatDetailMasterSummaryActivity.navToChat(mContext, bean, data
                                    .getType());
                            break;
                        case 2:
                            //评价
                            if (!Logger.isEmpty(packet.getLq_consulting_id())) {
                                detailPresenter.getDetail(MyApplication.getInstance().getToken(), packet
                                        .getLq_consulting_id());
                            }
                            break;
                        case 3:
                            //名师总结
                            WechatOrderDetail.SummaryBean bean2 = new WechatOrderDetail
                                    .SummaryBean();
                            bean2.setCreate_time(data.getTime());
                            bean2.setPics(data.getPics());
                            bean2.setSummary_title(data.getTitle());
                            bean2.setSummary_content(data.getContent());
                            WechatDetailMasterSummaryActivity.navToChat(mContext, bean2, data
                                    .getType());
                            break;
                    }
                }
            });
        }
        // Runs after the reset padding of 8 by 11 dp, so the card fills the bubble edge to edge.
        layout.setPadding(0, 0, 0, 0);
        layout.addView(view);
    }


    /**
     * Shown in the centred notice panel, because getMessageLayout returns that panel for type "5".
     */
    private void addSplitTextMessage(ViewHolder holder, final WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        if (!TextUtils.isEmpty(packet.getSxb_ccontent())) {
            TextView text = new TextView(MyApplication.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(MyApplication.getContext().getResources().getColor(R.color
                    .color_333333));
            // Turns "&&" into line breaks first, then splits on five dollar signs and shows only
            // the second piece when there is more than one; "a$$$$$b&&c" becomes "a$$$$$b\nc" and
            // shows "b" and "c" on two lines, while text without the marker is shown whole.
            String result = packet.getSxb_ccontent().replace("&&", "\n");
            // Each dollar sign is escaped because an unescaped $ is an end-of-input anchor in Java
            // regular expressions.
            String[] split = result.split("\\$\\$\\$\\$\\$");
            if (!Logger.isEmpty(split) && split.length > 1) {
                text.setText(split[1]);
            } else {
                text.setText(result);
            }
            layout.addView(text);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one layout holding both a left and a right voice panel and shows only the side
     * matching the sender. Each side shows the duration formatted by DateUtil, an unread dot until
     * isRead is "2", and a click that hides the dot, marks the message read in memory and in
     * WechatMsgItemInfoManager, then plays the clip.
     */
    private void addVoiceMessage(ViewHolder holder, final WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_message_groupchat_voice, null);
        // --左边
        AutoRelativeLayout layout_panelvoice = (AutoRelativeLayout) view.findViewById
                (R.id.leftPanelVoice); // 对方
        AutoLinearLayout layout_left_panelvoice = view.findViewById(R.id
                .layout_left_panelvoice); // 对方
        final ImageView iv_voice_left_animvoice = view.findViewById(R.id
                .iv_voice_left_animvoice); // 对方
        final TextView tv_voice_duration_leftvoice = view.findViewById(R.id
                .tv_voice_duration_leftvoice); // 对方
        final ImageView iv_voice_hasread_leftvoice = view.findViewById(R.id
                .iv_voice_hasread_leftvoice); // 对方
        // --右边
        AutoRelativeLayout panelvoice = view.findViewById(R.id.rightPanelvoice); // 自己
        final ImageView iv_voice_hasread_rightvoice = view.findViewById(R.id
                .iv_voice_hasread_rightvoice); // 自己
        AutoLinearLayout layout_right_panelivoice = view.findViewById(R.id
                .layout_right_panelvoice); // 自己
        TextView tv_voice_duration_rightvoice = view.findViewById(R.id
                .tv_voice_duration_rightvoice); // 自己
        final ImageView iv_voice_right_animvoice = view.findViewById(R.id
                .iv_voice_right_animvoice); // 自己

        boolean isSelfMessage = isSelfMessage(packet);
        // This background colour is later hidden by setting its alpha to 0, so only the inflated
        // panel's own look shows.
        layout.setBackgroundResource(isSelfMessage ? R.drawable.circle5_afd7ff : R.drawable
                .circle5_white);
        if (isSelfMessage) {
            layout_panelvoice.setVisibility(View.GONE);
            panelvoice.setVisibility(View.VISIBLE);
            // The play animation is the image's background drawable, so the layout must give that
            // image an AnimationDrawable background or this cast fails.
            final AnimationDrawable anim = (AnimationDrawable) iv_voice_right_animvoice
                    .getBackground();
            // 文案根据文件时长：
            tv_voice_duration_rightvoice.setText(DateUtil.secondToMinite(packet.getDuration()));
            // Only "2" counts as read; null or any other value shows the unread dot.
            if (packet.getIsRead() != null && "2".equals(packet.getIsRead())) {
                iv_voice_hasread_rightvoice.setVisibility(View.INVISIBLE);
            } else {
                iv_voice_hasread_rightvoice.setVisibility(View.VISIBLE);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    iv_voice_hasread_rightvoice.setVisibility(View.INVISIBLE);
                    // The store is written only on the first play, so replaying an already-read
                    // clip does not repeat the update.
                    if (!"2".equals(packet.getIsRead())) {//未读
                        packet.setIsRead("2");
                        WechatMsgItemInfoManager.getInstance().setIsRead(packet.getGroupid(), packet
                                .getMsgseq());
                    }
                    playVoice(anim, packet);
                }
            });
        } else {
            layout_panelvoice.setVisibility(View.VISIBLE);
            panelvoice.setVisibility(View.GONE);
            final AnimationDrawable anim = (AnimationDrawable) iv_voice_left_animvoice
                    .getBackground();
            tv_voice_duration_leftvoice.setText(DateUtil.secondToMinite(packet.getDuration()));
            if (packet.getIsRead() != null && "2".equals(packet.getIsRead())) {
                iv_voice_hasread_leftvoice.setVisibility(View.INVISIBLE);
            } else {
                iv_voice_hasread_leftvoice.setVisibility(View.VISIBLE);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // GONE here, unlike INVISIBLE on the own-message side, lets the left panel
                    // take back the dot's space.
                    iv_voice_hasread_leftvoice.setVisibility(View.GONE);
                    if (!"2".equals(packet.getIsRead())) {
                        packet.setIsRead("2");
                        WechatMsgItemInfoManager.getInstance().setIsRead(packet.getGroupid(), packet
                                .getMsgseq());
                    }
                    playVoice(anim, packet);
                }
            });
        }
        // Hides the bubble colour while keeping the drawable in place; resetMessageLayout raises
        // the alpha back to 255 on the next bind of this bubble.
        layout.getBackground().setAlpha(0);
        layout.setPadding(0, 0, 0, 0);
        layout.addView(view);
    }

    //播放语音消息
    private void playVoice(final AnimationDrawable animation, final
    WechatMsgItemInfo packet) {
        // Looks for a cached file named after the message content in the "download" folder. If one
        // exists and MediaUtil.stop returns true for that path, the tap ends without replaying;
        // otherwise the clip plays, the animation starts, and a stop listener rewinds the
        // animation to its first frame.
        String localUrl = FileUtil.isVoiceFileExist("download", packet.getSxb_ccontent());
        if (!Logger.isEmpty(localUrl)) {//存在已下载文件
            if (MediaUtil.getInstance().stop(localUrl)) {
                return;
            }
            try {
                // A failed play shows a toast and returns before the listener and animation are
                // set, so the animation never starts for a clip that did not play.
                MediaUtil.getInstance().play(localUrl);
            } catch (Exception e) {
                ToastUtil.showAtCenter("消息加载失败");
                return;
            }
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            });
            animation.start();
        } else {//下载文件
            // Downloads into the same "download" folder that isVoiceFileExist checks, then plays
            // the saved file the same way as the cached branch; progress updates are ignored and a
            // failure only shows a toast.
            ChatVoiceMessageDownloadUtil.get().download(packet.getSxb_ccontent(), "download", new
                    ChatVoiceMessageDownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            ToastUtil.show("加载失败");
                        }

                        @Override
                        public void onDownloadSuccess(String local) {
                            try {
                                MediaUtil.getInstance().play(local);
                            } catch (Exception e) {
                                ToastUtil.showAtCenter("消息加载失败");
                                return;
                            }
                            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                @Override
                                public void onStop() {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            animation.stop();
                                            animation.selectDrawable(0);
                                        }
                                    });
                                }
                            });
                            animation.start();
                        }
                    });
        }
    }

    /**
     * Sizes the image view from the dimensions OSSUtil.getScale reads for the URL, capping the
     * longer side at a third of the screen width and scaling the other by the aspect ratio. With
     * no dimensions it uses a fixed 200 by 320 pixel box.
     */
    private void addImageMessage(ViewHolder holder, final WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        String url = packet.getSxb_ccontent();
        if (!TextUtils.isEmpty(url)) {
            RoundRectImageView iv_pic = new RoundRectImageView(MyApplication
                    .getContext());
            Point point = OSSUtil.getScale(url);
            // On a 1080 px wide screen this is 360, so a 1200x800 image is shown at 360x240 and a
            // 600x900 image at 240x360.
            int maxWidth = DisplayUtils.getScreenWidth(mContext) / 3;

            if (Logger.isEmpty(point)) {
                setViewSize(iv_pic, 200, 320);
                ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
            } else {
                int pic_width = point.x;
                int pic_height = point.y;

                if (pic_width > pic_height) {//宽图
                    if (pic_width >= maxWidth) {//宽大图
                        setViewSize(iv_pic, maxWidth, (int) ((float) pic_height / (float) pic_width * (float)
                                maxWidth));
                        ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
                    } else {//宽小图
                        // Small and square images get no explicit size, so the view takes the
                        // layout's default params when added.
                        ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
                    }

                } else if (pic_width < pic_height) {//高图
                    if (pic_height >= maxWidth) {//高大图
                        setViewSize(iv_pic, (int) ((float) pic_width / (float) pic_height * (float)
                                maxWidth), maxWidth);
                        ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
                    } else {//高小图
                        ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
                    }
                } else {//正方形
                    ImageManager.loadHoriPlaceHolderUrlImage(iv_pic, url);
                }
            }
            layout.setPadding(0, 0, 0, 0);

            // Consumes long presses on image bubbles so they trigger nothing, including the row's
            // context menu.
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetches this group's image messages for this sequence from
                    // WechatMsgItemInfoManager, builds their URL list and finds this image's index
                    // by URL. If the same URL occurs twice the last match wins, if none matches
                    // pos stays -1, and a null or empty list opens no browser.
                    ArrayList<WechatMsgItemInfo> list = WechatMsgItemInfoManager.getInstance()
                            .getImageList(packet.getGroupid(), packet.getMsgseq());
                    ArrayList<String> url_list = new ArrayList<>();
                    if (!Logger.isEmpty(list)) {
                        int pos = -1;
                        for (int i = 0; i < list.size(); i++) {
                            WechatMsgItemInfo item_msg = list.get(i);
                            url_list.add(item_msg.getSxb_ccontent());
                            if (packet.getSxb_ccontent().equals(item_msg.getSxb_ccontent())) {
                                pos = i;
                            }
                        }
                        MNImageBrowser.with(mContext)
                                .setFullScreenMode(true)
                                .setCustomProgressViewLayoutID(R.layout.view_loading_dialog)
                                .setCurrentPosition(pos)
                                .setImageEngine(imageBrowserLoader)
                                .setImageList(url_list)
                                .setOnLongClickListener(new OnLongClickListener() {
                                    @Override
                                    public void onLongClick(FragmentActivity activity, ImageView iv_image, int position, String url) {
                                        if (ClickUtil.isFastDoubleClick()) {
                                            return;
                                        }
                                        // Long-pressing a picture inside the browser saves the URL
                                        // of that picture, debounced like the other taps.
                                        saveImage(url);
                                    }
                                })
                                .show(iv_pic);
                    }
                }
            });

            layout.addView(iv_pic);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the last path segment of the URL as the file name, so "a/b/c.jpg" is saved as "c.jpg"
     * in the app's external Downloads directory. An existing file with that name only produces a
     * toast; otherwise okdownload fetches it afresh and, once complete, the file is inserted into
     * the media store and a media-scan broadcast is sent.
     */
    private void saveImage(String url) {
        File mSaveFileDir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)) {
            ToastUtil.showAtCenter("图片已保存");
        } else {
            // Progress callbacks are throttled to at most one per 16 ms, and
            // setPassIfAlreadyCompleted(false) makes the task download again rather than skipping
            // a finished file.
            final DownloadTask task = new DownloadTask.Builder(url, mSaveFileDir)
                    .setFilename(fileName)
                    .setMinIntervalMillisCallbackProcess(16)
                    .setPassIfAlreadyCompleted(false).build();
            task.enqueue(new DownloadListener4WithSpeed() {
                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    // Clears the tag set right after enqueue, whatever the end cause.
                    task.setTag(null);
                    if (cause == EndCause.COMPLETED) {
                        // 下载完成
                        if (!Logger.isEmpty(task.getFile())) {
                            // 图片刷新到相册中
                            try {
                                // If the file cannot be opened for the media store, the method
                                // returns with no scan broadcast and no toast.
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), task.getFile().getAbsolutePath(), task.getFile().getName(), null);
                            } catch (FileNotFoundException e) {
                                return;
                            }
                            // 通知图库更新
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(task.getFile().getPath()))));
                            ToastUtil.show("保存成功");
                        }
                    } else {
                        // Any end cause other than COMPLETED, including cancellation, shows the
                        // failure toast.
                        ToastUtil.show("保存失败");
                    }
                }

                @Override
                public void taskStart(@NonNull DownloadTask task) {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                }
            });
            // Marks the task as started; taskEnd clears the mark when the download finishes or
            // fails.
            task.setTag("mark-task-started");
        }

    }

    /**
     * Chooses and prepares the bubble: type "5" uses the centred notice panel, own messages the
     * right bubble with name and avatar, others the left bubble with name, avatar and a role
     * label. It is called twice per bind and returns the same view for the same packet, so the
     * reset and the content step act on one bubble.
     */
    private RelativeLayout getMessageLayout(ViewHolder holder, WechatMsgItemInfo packet) {
        // The time header shows only when hasTime is true and sxb_ctime is not empty; the time is
        // parsed with Long.valueOf, so a non-numeric value throws.
        holder.systemMessage.setVisibility(packet.getHasTime() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(packet.getSxb_ctime())) {
            holder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.valueOf(packet
                    .getSxb_ctime())));
        } else {
            holder.systemMessage.setVisibility(View.GONE);
        }
        if (packet.getSxb_ctype().equals("5")) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.noticeTipPanel.setVisibility(View.VISIBLE);
            return holder.noticeTipPanel;
        } else if (isSelfMessage(packet)) {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            String name = packet.getUnickname();
            holder.meName.setText(name);
            String url = packet.getUheader();
            ImageManager.loadUrlHead(holder.rightAvatar, url);
            holder.rightMessage.setBackgroundResource(R.drawable.circle5_afd7ff);
            return holder.rightMessage;
        } else {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.senderName.setVisibility(View.VISIBLE);
            String name = packet.getUnickname();
            holder.senderName.setText(name);
            String url = packet.getUheader();
            ImageManager.loadUrlHead(holder.leftAvatar, url);
            holder.leftMessage.setBackgroundResource(R.drawable.circle5_white);
            // Sources "2" and "3" each show a role label; any other value hides it, so a recycled
            // row does not keep the previous sender's label.
            switch (packet.getSxb_csource()) {
                case "2":
                    holder.senderIdentity.setVisibility(View.VISIBLE);
                    holder.senderIdentity.setText("圈主");
                    break;

                case "3":
                    holder.senderIdentity.setVisibility(View.VISIBLE);
                    holder.senderIdentity.setText("管理员");
                    break;

                default:
                    holder.senderIdentity.setVisibility(View.GONE);
                    break;

            }
            return holder.leftMessage;
        }
    }

    /**
     * Clears the bubble the row is about to fill: child views, click and long-click listeners, and
     * any GONE state left by an empty message. It then restores padding of 8 dp across and 11 dp
     * down, which on a density of 3 is 24 by 33 px.
     */
    private void resetMessageLayout(ViewHolder holder, WechatMsgItemInfo packet) {
        RelativeLayout layout = getMessageLayout(holder, packet);
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        layout.setOnClickListener(null);
        layout.setOnLongClickListener(null);
        int x = (int) DisplayUtils.dip2px(mContext, 8);
        int y = (int) DisplayUtils.dip2px(mContext, 11);
        layout.setPadding(x, y, x, y);
        // Voice bubbles leave the background alpha at 0, so it is raised back to 255 for whatever
        // message reuses this bubble.
        if(!Logger.isEmpty(layout.getBackground())) {
            layout.getBackground().setAlpha(255);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the viewType; per-type content is built
        // later in bindItem. With a null root, the row's XML layout attributes are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_message_chat, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Holds the views of one chat row, found once when the holder is created after AutoUtils
     * scales the inflated tree, and builds the row's context menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View
            .OnCreateContextMenuListener {
        public AutoRelativeLayout noticeTipPanel;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ProgressBar sendingProgress;
        public ImageView sendError;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView senderName;
        public TextView senderIdentity;
        public TextView meName;
        public TextView rightDesc;
        public TextView systemMessage;

        ViewHolder(View itemView) {
            super(itemView);
            // Registers this holder as the item view's menu builder, so long presses not consumed
            // by a bubble reach onCreateContextMenu.
            itemView.setOnCreateContextMenuListener(this);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);

            leftMessage = itemView.findViewById(R.id.leftMessage);
            rightMessage = itemView.findViewById(R.id.rightMessage);
            leftPanel = itemView.findViewById(R.id.leftPanel);
            rightPanel = itemView.findViewById(R.id.rightPanel);
            noticeTipPanel = (AutoRelativeLayout) itemView.findViewById
                    (R.id.noticeTipPanel);
            sendingProgress = itemView.findViewById(R.id.sending);
            sendError = itemView.findViewById(R.id.sendError);
            leftAvatar = itemView.findViewById(R.id.leftAvatar);
            rightAvatar = itemView.findViewById(R.id.rightAvatar);
            senderName = itemView.findViewById(R.id.sender);
            meName = itemView.findViewById(R.id.me);
            rightDesc = itemView.findViewById(R.id.rightDesc);
            systemMessage = itemView.findViewById(R.id.systemMessage);
            senderIdentity = itemView.findViewById(R.id.sender_identity);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu
                .ContextMenuInfo menuInfo) {
            // Skips the menu when contextPosition is -1; otherwise the message is read at
            // getAdapterPosition() - 1, the same offset the text long press records.
            if (contextPosition == -1) {
                return;
            }
            WechatMsgItemInfo item = mDataList.get(getAdapterPosition() - 1);
            if (item != null) {
                // Messages of kind "3" get no menu; text messages of type "1" get a single copy
                // item with item id 1, and other types an empty menu.
                if ("3".equals(item.getSxb_ckind())) {
                    return;
                }
                if ("1".equals(item.getSxb_ctype())) {
                    menu.add(0, 1, 0, "复制");
                }
            }
        }
    }

    /**
     * Returns the index recorded by the last text long press, for code outside the adapter that
     * handles the copy item.
     */
    public int getContextPosition() {
        return contextPosition;
    }

    /**
     * Setting -1 suppresses the context menu until a text long press records a new index.
     */
    public void setContextPosition(int contextPosition) {
        this.contextPosition = contextPosition;
    }

    /**
     * Called by the presenter created in the constructor with evaluation detail; the object is
     * cast, so it must be a WechatEvaluationDetail.
     */
    @Override
    public void getDetailSuccess(Object o) {
        openEvaluation((WechatEvaluationDetail) o);
    }

    /**
     * A failed fetch is ignored, so the evaluation tap has no visible effect.
     */
    @Override
    public void getDetailError() {

    }

    /**
     * Opens the evaluation screen only when the detail carries a comment id, passing the detail's
     * consulting id as the "lq_consulting_id" extra; without a comment id nothing happens.
     */
    public void openEvaluation(WechatEvaluationDetail detail) {
        // 点击打开评价
        if (Logger.isEmpty(detail.getInfo().getLq_consulting_comment_id())) {
            return;
        }
        mContext.startActivity(new Intent(mContext, OrderWechatjudgeActivity.class).putExtra
                ("lq_consulting_id", detail.getInfo().getLq_consulting_id()));
    }
}
