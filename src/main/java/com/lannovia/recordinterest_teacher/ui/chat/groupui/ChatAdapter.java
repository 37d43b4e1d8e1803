/*
 * Binds group-chat message beans into RecyclerView rows that share one layout, with a left panel
 * for other users and a right panel for the current user. For each row, bindItem calls resetLayout
 * to empty and restyle the message bubble, then picks a builder by message kind and type. Every
 * builder calls bindSenderInfo, which chooses the side, fills in name, avatar and time, and
 * returns the bubble to which the builder adds a text, image, voice or question-answer view. Voice
 * taps mark the message read and go through playVoice. A long press on text records
 * selectedPosition, which the holder's context menu reads.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.ui.chat.ImageViewActivity;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.utils.ChatVoiceMessageDownloadUtil;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.DisplayUtils;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.lannovia.recordinterest_teacher.utils.TimeUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read from mDataList. mContext must hold a Context before binding, because resetLayout,
 * the builders and openImage all use it.
 */
public class ChatAdapter extends BaseRecyclerAdapter<GroupMsgBean> {

    /**
     * Each builder that inflates a sub-layout reassigns this from mContext, so it carries no state
     * between rows.
     */
    private LayoutInflater inflater;
    private final String tag = "ChatAdapter";

    /**
     * Index into mDataList of the last text message that was long-pressed, or -1 while none has
     * been. buildTextMessage sets it and nothing here clears it. onCreateContextMenu shows no menu
     * while it is -1.
     */
    private int selectedPosition = -1;// 选中的位置

    public CourseDetail getCourse() {
        return course;
    }

    public void setCourse(CourseDetail course) {
        this.course = course;
    }

    /**
     * Course used when fromCourse is true. The avatar click reads its teacher id and name, so it
     * must be set before another user's avatar is tapped in that mode.
     */
    private CourseDetail course;

    public boolean getFromCourse() {
        return fromCourse;
    }

    /**
     * When true, the context menu offers no answer item and avatar clicks work only for the course
     * teacher. Set it before rows are bound or clicked.
     */
    public void setFromCourse(boolean fromCourse) {
        this.fromCourse = fromCourse;
    }


    /**
     * 是否是课程过来
     */
    private boolean fromCourse;


    /**
     * Stores the context used for inflation, dp conversion and starting activities.
     */
    public ChatAdapter(Context context, List<GroupMsgBean> arylist) {
        super(arylist);
        this.mContext = context;
    }


    /**
     * Assigns no context here. Binding reads mContext, so it must be given a value before any row
     * is bound.
     */
    public ChatAdapter(List<GroupMsgBean> arylist) {
        super(arylist);
    }

    /**
     * One holder type serves every row. It keeps both the left and right panels and registers
     * itself as the context-menu listener of the whole item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnCreateContextMenuListener {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView sendError;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView sender;
        public TextView me;
        public TextView rightDesc;
        public TextView systemMessage;
        public TextView senderIdentity;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnCreateContextMenuListener(this);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            leftMessage = itemView.findViewById(R.id.leftMessage);
            rightMessage = itemView.findViewById(R.id.rightMessage);
            leftPanel = itemView.findViewById(R.id.leftPanel);
            rightPanel = itemView.findViewById(R.id.rightPanel);
            sending = itemView.findViewById(R.id.sending);
            sendError = itemView.findViewById(R.id.sendError);
            leftAvatar = itemView.findViewById(R.id.leftAvatar);
            rightAvatar = itemView.findViewById(R.id.rightAvatar);
            sender = itemView.findViewById(R.id.sender);
            me = itemView.findViewById(R.id.me);
            rightDesc = itemView.findViewById(R.id.rightDesc);
            systemMessage = itemView.findViewById(R.id.systemMessage);
            senderIdentity = itemView.findViewById(R.id.sender_identity);


        }

        /**
         * Builds the long-press menu. The adapter position is reduced by one before indexing
         * mDataList, the same offset buildTextMessage uses when storing selectedPosition. Question
         * rows (kind 3) and non-text rows get no items. For a text row, item 1 copies, and item 0
         * answers only when another user sent the message and the chat was not opened from a
         * course. For example, another user's text in a group chat gets both items, while the
         * user's own text gets only copy.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
            // No text row has been long-pressed yet, so no menu is built.
            if (selectedPosition == -1) {
                return;
            }
            GroupMsgBean temp = mDataList.get(getAdapterPosition() - 1);
            if (null != temp) {
                if ("3".equals(temp.getSxb_ckind())) {
                    return;
                }
                if ("1".equals(temp.getSxb_ctype()) ) {
                    if (!MyApplication.getInstance().getUserInfo().getUid().equals(temp.getUid())&&!fromCourse) {
                        menu.add(0, 0, 0, "回答");
                    }
                    menu.add(0, 1, 0, "复制");
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Kind 0 is a system entry, 1 and 2 are group chat, and 3 is a question answer. Within group
     * chat, type 1 is text, 2 is image and 4 is voice. Any other kind or type leaves the row as
     * resetLayout left it: an empty, visible bubble beside the sender's avatar.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Positions at or beyond getItemCount bind nothing and keep whatever the recycled holder
        // showed last.
        if (position < getItemCount()) {
            final GroupMsgBean temp = mDataList.get(position);
            // Runs before any builder, so the views, listeners, padding and background alpha left
            // by the holder's previous message are cleared.
            resetLayout(holder, temp);
            switch (temp.getSxb_ckind()) {
                case "0":
                    //系统消息
                    RelativeLayout relativeLayout = bindSenderInfo(holder, temp);
                    // System entries keep the time label and sender panel set by bindSenderInfo,
                    // but hide the bubble itself.
                    relativeLayout.setVisibility(View.GONE);
                    break;
                case "1":
                case "2":
                    //群聊
                    switch (temp.getSxb_ctype()) {
                        case "1":
                            buildTextMessage(holder, temp);
                            break;
                        case "2":
                            buildImageMessage(holder, temp);
                            break;

                        case "4":
                            buildVoiceMessage(holder, temp);
                            break;
                    }
                    break;
                case "3":
                    //问题
                    buildQuestionAnswer(holder, temp);
                    break;
            }

        }

    }

    /**
     * Shows an answer to a question. The inflated view holds a left copy for answers by others and
     * a right copy for the current user's own, and only one is made visible. Each copy shows the
     * text from getAnswer on the question line, a "reply @" line with the asker's nickname, and
     * the answer as text (type 1) or voice (type 4). For voice, the whole bubble acts as the play
     * button.
     */
    public void buildQuestionAnswer(final ViewHolder holder, final GroupMsgBean temp) {

        resetLayout(holder, temp);
        RelativeLayout layout = bindSenderInfo(holder, temp);
        inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the view gets its layout parameters from the bubble when it
        // is added at the end.
        View v = inflater.inflate(R.layout.item_message_groupchat_question_answer_line, null);
        //有关左边的一条回答的控件
        AutoRelativeLayout leftPanel = v.findViewById(R.id.leftPanel);

        AutoLinearLayout layout_left_panel = v.findViewById(R.id.layout_left_panel);
        TextView question_content = v.findViewById(R.id.question_content);
        View white_line = v.findViewById(R.id.white_line);
        TextView question_asker = v.findViewById(R.id.question_asker);
        AutoRelativeLayout layout_voice_answer = v.findViewById(R.id.layout_voice_answer);
        AutoRelativeLayout layout_voice_answer_pic = v.findViewById(R.id.layout_voice_answer_pic);
        final ImageView iv_left_voice = v.findViewById(R.id.iv_left_voice);
        final ImageView iv_voice_hasread_right = v.findViewById(R.id.iv_voice_hasread_right);
        final ImageView iv_voice_hasread_left = v.findViewById(R.id.iv_voice_hasread_left);
        TextView tv_voice_duration = v.findViewById(R.id.tv_voice_duration);
        AutoRelativeLayout layout_text_answer = v.findViewById(R.id.layout_text_answer);
        TextView tv_text_answer = v.findViewById(R.id.tv_text_answer);
        TextView tv_answer_tip = v.findViewById(R.id.tv_answer_tip);
        //有关右边的一条回答的控件
        AutoRelativeLayout rightPanel = v.findViewById(R.id.rightPanel);
        TextView tv_answer_tip_right = v.findViewById(R.id.tv_answer_tip_right);
        TextView question_content_right = v.findViewById(R.id.question_content_right);
        View white_line_right = v.findViewById(R.id.white_line_right);
        TextView question_asker_right = v.findViewById(R.id.question_asker_right);
        AutoRelativeLayout layout_voice_answer_right = v.findViewById(R.id.layout_voice_answer_right);
        AutoRelativeLayout layout_voice_answer_pic_right = v.findViewById(R.id.layout_voice_answer_pic_right);
        final ImageView iv_left_voice_right = v.findViewById(R.id.iv_left_voice_right);
        TextView tv_voice_duration_right = v.findViewById(R.id.tv_voice_duration_right);
        AutoRelativeLayout layout_text_answer_right = v.findViewById(R.id.layout_text_answer_right);
        TextView tv_text_answer_right = v.findViewById(R.id.tv_text_answer_right);

        if (isSelf(temp)) {
            leftPanel.setVisibility(View.GONE);
            rightPanel.setVisibility(View.VISIBLE);
            // The question line keeps its inflated text when the bean has no answer object.
            if (temp.getAnswer() != null) {
                question_content_right.setText(temp.getAnswer().getSxb_ccontent());
            }
            question_asker_right.setText("回复@" + temp.getAnickname());
            //1 文本，4 语音
            switch (temp.getSxb_ctype()) {
                case "1":
                    layout_text_answer_right.setVisibility(View.VISIBLE);
                    layout_voice_answer_right.setVisibility(View.GONE);
                    tv_text_answer_right.setText(temp.getSxb_ccontent());
                    break;
                case "4":
                    layout_text_answer_right.setVisibility(View.GONE);
                    layout_voice_answer_right.setVisibility(View.VISIBLE);
                    tv_voice_duration_right.setText(DateUtil.secondToMinite(temp.getDuration()));
                    final AnimationDrawable rightleftDrawable = (AnimationDrawable) iv_left_voice_right.getBackground();
                    // Read state 2 hides the unread dot. Null or any other value shows it.
                    if (temp.getIsRead() != null && "2".equals(temp.getIsRead())) {
                        iv_voice_hasread_right.setVisibility(View.INVISIBLE);

                    } else {
                        iv_voice_hasread_right.setVisibility(View.VISIBLE);
                    }
                    // A tap marks the message read only once, both in the bean and through
                    // GroupMsgDaoImpl keyed by group id and message sequence, so later taps only
                    // replay the clip. Fast repeated taps are ignored.
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtil.isFastDoubleClick()) {
                                return;
                            }
                            iv_voice_hasread_right.setVisibility(View.INVISIBLE);
                            if (!"2".equals(temp.getIsRead())) {
                                temp.setIsRead("2");
                                GroupMsgDaoImpl.getInstance().markAsRead(temp.getGroupid(), temp.getMsgseq());
                            }
                            playVoice(rightleftDrawable, temp);
                        }
                    });
                    break;
            }


        } else {
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.GONE);
            if (temp.getAnswer() != null) {
                question_content.setText(temp.getAnswer().getSxb_ccontent());
            }
            question_asker.setText("回复@" + temp.getAnickname());
            switch (temp.getSxb_ctype()) {
                case "1":
                    layout_text_answer.setVisibility(View.VISIBLE);
                    layout_voice_answer.setVisibility(View.GONE);
                    tv_text_answer.setText(temp.getSxb_ccontent());
                    break;
                case "4":
                    layout_text_answer.setVisibility(View.GONE);
                    layout_voice_answer.setVisibility(View.VISIBLE);
                    tv_voice_duration.setText(DateUtil.secondToMinite(temp.getDuration()));
                    final AnimationDrawable leftDrawable = (AnimationDrawable) iv_left_voice.getBackground();
                    if (temp.getIsRead() != null && "2".equals(temp.getIsRead())) {
                        iv_voice_hasread_left.setVisibility(View.INVISIBLE);

                    } else {
                        iv_voice_hasread_left.setVisibility(View.VISIBLE);
                    }
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtil.isFastDoubleClick()) {
                                return;
                            }
                            iv_voice_hasread_left.setVisibility(View.INVISIBLE);
                            if (!"2".equals(temp.getIsRead())) {
                                temp.setIsRead("2");
                                GroupMsgDaoImpl.getInstance().markAsRead(temp.getGroupid(), temp.getMsgseq());
                            }
                            playVoice(leftDrawable, temp);
                        }
                    });
                    break;
            }

        }

        // Consuming the long press keeps the holder's context menu from opening for question rows.
        layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }

        });

        // The bubble's own background and padding are dropped because the inflated view draws its
        // own. resetLayout restores both for the next message bound to this holder.
        layout.getBackground().setAlpha(0);
        layout.setPadding(0, 0, 0, 0);
        layout.addView(v);

    }

    /**
     * Voice clip message. The inflated view holds a left and a right variant, and isSelf decides
     * which one shows. DateUtil formats the bean's duration for the label, read state 2 hides the
     * unread dot, and tapping the visible panel marks the clip read and plays it.
     */
    public void buildVoiceMessage(final ViewHolder holder, final GroupMsgBean temp) {
        resetLayout(holder, temp);
        //负责包装, 头像、时间显示
        RelativeLayout layout = bindSenderInfo(holder, temp);

        inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_message_groupchat_voice, null);

        AutoRelativeLayout leftPanelVoice = v.findViewById(R.id.leftPanelVoice);
        AutoLinearLayout layout_left_panelvoice = v.findViewById(R.id.layout_left_panelvoice);
        ImageView iv_voice_left_animvoice = v.findViewById(R.id.iv_voice_left_animvoice);
        TextView tv_voice_duration_leftvoice = v.findViewById(R.id.tv_voice_duration_leftvoice);
        final ImageView iv_voice_hasread_leftvoice = v.findViewById(R.id.iv_voice_hasread_leftvoice);

        AutoRelativeLayout rightPanelvoice = v.findViewById(R.id.rightPanelvoice);
        final ImageView iv_voice_hasread_rightvoice = v.findViewById(R.id.iv_voice_hasread_rightvoice);
        AutoLinearLayout layout_right_panelvoice = v.findViewById(R.id.layout_right_panelvoice);
        TextView tv_voice_duration_rightvoice = v.findViewById(R.id.tv_voice_duration_rightvoice);
        ImageView iv_voice_right_animvoice = v.findViewById(R.id.iv_voice_right_animvoice);

        if (isSelf(temp)) {
            // The side colour set here is made fully transparent further down, so only the
            // inflated view's own panels are seen.
            layout.setBackgroundResource(R.drawable.circle5_afd7ff);
        } else {
            layout.setBackgroundResource(R.drawable.circle5_white);
        }
        if (isSelf(temp)) {//如果是自己的头像
            leftPanelVoice.setVisibility(View.GONE);
            rightPanelvoice.setVisibility(View.VISIBLE);
            final AnimationDrawable rightDrawable = (AnimationDrawable) iv_voice_right_animvoice.getBackground();
            tv_voice_duration_rightvoice.setText(DateUtil.secondToMinite(temp.getDuration()));
            if (temp.getIsRead() != null && "2".equals(temp.getIsRead())) {
                iv_voice_hasread_rightvoice.setVisibility(View.INVISIBLE);

            } else {
                iv_voice_hasread_rightvoice.setVisibility(View.VISIBLE);
            }
            // Unlike question rows, the listener is on the inner panel rather than the bubble, so
            // taps outside the panel do nothing.
            rightPanelvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    iv_voice_hasread_rightvoice.setVisibility(View.INVISIBLE);
                    if (!"2".equals(temp.getIsRead())) {
                        temp.setIsRead("2");
                        GroupMsgDaoImpl.getInstance().markAsRead(temp.getGroupid(), temp.getMsgseq());
                    }
                    playVoice(rightDrawable, temp);
                }
            });
        } else {
            leftPanelVoice.setVisibility(View.VISIBLE);
            rightPanelvoice.setVisibility(View.GONE);
            final AnimationDrawable leftDrawable = (AnimationDrawable) iv_voice_left_animvoice.getBackground();
            tv_voice_duration_leftvoice.setText(DateUtil.secondToMinite(temp.getDuration()));
            if (temp.getIsRead() != null && "2".equals(temp.getIsRead())) {
                iv_voice_hasread_leftvoice.setVisibility(View.INVISIBLE);

            } else {
                iv_voice_hasread_leftvoice.setVisibility(View.VISIBLE);
            }
            leftPanelVoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // GONE collapses the left dot's space, while the right variant uses INVISIBLE
                    // and keeps it.
                    iv_voice_hasread_leftvoice.setVisibility(View.GONE);
                    if (!"2".equals(temp.getIsRead())) {
                        temp.setIsRead("2");
                        GroupMsgDaoImpl.getInstance().markAsRead(temp.getGroupid(), temp.getMsgseq());
                    }
                    playVoice(leftDrawable, temp);
                }
            });
        }
        // Same transparent, unpadded bubble as in question rows. resetLayout undoes it when the
        // holder is bound again.
        layout.getBackground().setAlpha(0);
        layout.setPadding(0, 0, 0, 0);
        layout.addView(v);
    }

    /**
     * Plays the clip named by the message content, with the frame animation running during
     * playback. A file already in the download folder plays at once. Otherwise
     * ChatVoiceMessageDownloadUtil fetches it first, and playback starts in the success callback.
     * In both paths the stop listener returns the animation to its first frame. A playback
     * exception shows a toast and leaves the animation idle.
     */
    private void playVoice(final AnimationDrawable drawable, final GroupMsgBean temp) {
        String savePath = FileUtil.isVoiceFileExist("download", temp.getSxb_ccontent());
        // The Logger.isEmpty check on the lookup result chooses between local playback and
        // download.
        if (!Logger.isEmpty(savePath)) {
            // When stop reports true for this same path, the method returns without starting
            // playback again.
            if (MediaUtil.getInstance().stop(savePath)) {
                return;
            }
            try {
                MediaUtil.getInstance().play(savePath);
            } catch (Exception e) {
                ToastUtil.showAtCenter("消息加载失败");
                return;
            }
            // Registered only after play succeeds, so a failed start attaches no listener for this
            // drawable.
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    Log.e(tag, "onStop: ");
                    drawable.stop();
                    drawable.selectDrawable(0);
                }
            });
            drawable.start();
        } else {
            // Only the local branch consults stop. Here playback starts as soon as the download
            // succeeds.
            ChatVoiceMessageDownloadUtil.get().download(temp.getSxb_ccontent(), "download", new ChatVoiceMessageDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String savePath) {
                    try {
                        MediaUtil.getInstance().play(savePath);
                    } catch (Exception e) {
                        ToastUtil.showAtCenter("消息加载失败");
                        return;
                    }
                    // The stop handler casts mContext to Activity to reach the UI thread, so this
                    // path needs the adapter to hold an Activity context.
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            });
                        }
                    });
                    drawable.start();
                }

                @Override
                public void onDownloadFailed() {
                    // A failed download only shows a toast, since the animation was never started.
                    ToastUtil.show("加载失败");
                }

                @Override
                public void onDownloading(int progress) {

                }
            });
        }

    }


    /**
     * Image message: a fixed 200 by 320 pixel ImageView loads the path in the message content with
     * a placeholder. The bubble's padding and background are dropped so only the image shows. This
     * builder does not call resetLayout itself and relies on bindItem having done so.
     */
    public void buildImageMessage(final ViewHolder holder, final GroupMsgBean temp) {
        final String path = temp.getSxb_ccontent();
        ImageView inageview = new ImageView(MyApplication.getContext());
        setViewSize(inageview, 200, 320);
        ImageManager.loadHoriPlaceHolderUrlImage(inageview, path);
        RelativeLayout layout = bindSenderInfo(holder, temp);
        layout.setPadding(0, 0, 0, 0);
        layout.getBackground().setAlpha(0);
        // Returning true consumes the long press, so images get no context menu.
        layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
        // A tap opens the full-screen image viewer for the same path.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage(path);
            }
        });
        layout.addView(inageview);

    }


    /**
     * Sets MediaUtil's gotoGroupChatImageDetail flag, then opens ImageViewActivity with the path
     * as extra "path". Unlike showBigImage, no new-task flag is added, so mContext is expected to
     * be an Activity.
     */
    private void openImage(String path) {
        MediaUtil.getInstance().gotoGroupChatImageDetail = true;
        Intent intent = new Intent(mContext, ImageViewActivity.class);
        intent.putExtra("path", path);
        mContext.startActivity(intent);
    }

    private void showBigImage(final String path) {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, BigImageViewPagerActivity.class);
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(path);
        intent.putExtra("urlList", urlList);
        intent.putExtra("position", 0);
        // 在非Activity上下文里启动Activity,需加上此标识
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Replaces the view's layout parameters with plain ones of the given size. The values are raw
     * pixels, not dp.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(params);
    }

    /**
     * 判断是否是自己发言
     */

    public static boolean isSelf(GroupMsgBean temp) {
        // Compares the logged-in user's uid with the sender's uid. A null sender uid gives false.
        return MyApplication.getInstance().getUserInfo().getUid().equals(temp.getUid());
    }

    /**
     * 群会话发送内容
     */
    public RelativeLayout bindSenderInfo(final ViewHolder holder, final GroupMsgBean temp) {
        // Called several times per bind, by resetLayout and by each builder. Each call reapplies
        // the same side, name, avatar and identity, and returns the bubble of the chosen side:
        // rightMessage for the current user, leftMessage otherwise.
        holder.systemMessage.setVisibility(temp.getHasTime() ? View.VISIBLE : View.GONE);
        // The time text is always set but shown only when getHasTime is true. sxb_ctime must parse
        // as a long, or Long.valueOf throws NumberFormatException.
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.valueOf(temp.getSxb_ctime())));
        if (isSelf(temp)) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            String senderNick = temp.getUnickname();
            holder.me.setText(senderNick);
            String senderPhotoUrl = temp.getUheader();
            ImageManager.loadUrlHead(holder.rightAvatar, senderPhotoUrl);
            holder.rightMessage.setBackgroundResource(R.drawable.circle5_afd7ff);
            return holder.rightMessage;
        } else {//如果不是自己发言
            //根据来源头像需要加不同的点击事件
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.VISIBLE);
            String senderNick = temp.getUnickname();
            holder.sender.setText(senderNick);
            String senderPhotoUrl = temp.getUheader();
            ImageManager.loadUrlHead(holder.leftAvatar, senderPhotoUrl);
            // Opens member settings only for senders with source 1. Outside course mode the title
            // comes from GroupChatActivity.groupName. In course mode only the course teacher can
            // open it, and the title is the course name, so course must be set.
            holder.leftAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!fromCourse) {//群成员设置
                        if (temp.getSxb_csource().equals("1")) {
                            mContext.startActivity(new Intent(mContext, GroupMemberSetActivity.class)
                                    .putExtra("uid", temp.getUid()).putExtra("identify", temp.getGroupid())
                                    .putExtra("title",GroupChatActivity.groupName).putExtra("isFromCourse",fromCourse));
                        }
                    } else {//如果是课过来的
                        if (course.getTid().equals(MyApplication.getInstance().getUserInfo().getUid()) && temp.getSxb_csource().equals("1")) {
                            mContext.startActivity(new Intent(mContext, GroupMemberSetActivity.class)
                                    .putExtra("uid", temp.getUid()).putExtra("identify", temp.getGroupid())
                                    .putExtra("title",course.getCourse_name()).putExtra("isFromCourse",fromCourse));
                        }

                    }
                }
            });
            holder.leftMessage.setBackgroundResource(R.drawable.circle5_white);
            // Source 3 labels the sender as administrator and 2 as circle owner, and any other
            // source hides the label. sxb_csource must be non-null because equals is called on it.
            if (temp.getSxb_csource().equals("3")) {
                holder.senderIdentity.setVisibility(View.VISIBLE);

                holder.senderIdentity.setText("管理员");
            } else if (temp.getSxb_csource().equals("2")) {
                holder.senderIdentity.setVisibility(View.VISIBLE);

                holder.senderIdentity.setText("圈主");
            } else {
                holder.senderIdentity.setVisibility(View.GONE);

            }
            return holder.leftMessage;
        }
    }

    /**
     * 重置layout
     */
    protected void resetLayout(ViewHolder holder, GroupMsgBean temp) {
        // Resets only the bubble that bindSenderInfo picks for this message. The panel hidden for
        // this row keeps its old content until it is chosen again.
        RelativeLayout layout = bindSenderInfo(holder, temp);

        // Removes child views added by an earlier bind. Without this, a recycled holder would show
        // old text, image or voice views next to the new ones.
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);

        // Clears the listeners that image, voice and question builders attach to the bubble.
        layout.setOnClickListener(null);
        layout.setOnLongClickListener(null);

        // Restores the default padding of 8 dp horizontally and 11 dp vertically, and full
        // background opacity. Image, voice and question rows remove both.
        int padding = (int) DisplayUtils.dip2px(mContext, 8f);
        int veticalPadding = (int) DisplayUtils.dip2px(mContext, 11f);
        layout.setPadding(padding, veticalPadding, padding, veticalPadding);

        layout.getBackground().setAlpha(255);
    }


    /**
     * 纯文本类型
     */
    public void buildTextMessage(final ViewHolder holder, final GroupMsgBean temp) {
        resetLayout(holder, temp);
        RelativeLayout layout = bindSenderInfo(holder, temp);
        // Adds a new TextView for each bind, with size 14 in unit 2 (COMPLEX_UNIT_SP) and colour
        // color_333333.
        TextView textView = new TextView(MyApplication.getContext());
        textView.setTextSize(2, 14);
        textView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
        textView.setText(temp.getSxb_ccontent());
        layout.addView(textView);

        // Records the row's index in mDataList (layout position minus one) and returns false. The
        // long press is not consumed, so the holder's context menu opens for this row.
        layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setSelectedPosition(holder.getLayoutPosition() - 1);
                return false;
            }
        });
    }

    /**
     * Every row inflates the same item layout whatever the viewType. Which panel and content
     * appear is decided entirely at bind time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.item_message_chat, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Accepts any value without checks. -1 disables the context menu.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The id is the adapter position itself, so an item's id changes whenever items are inserted
     * or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
