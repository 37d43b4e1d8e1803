/*
 * Wraps one Tencent IM message for the chat list and draws its shared parts into a recycled
 * ChatAdapter.ViewHolder. Each subclass draws its own content through showMessage and save.
 * getBubbleView sets the time label, description and left or right panel from the attached
 * GroupMsgBean, then returns the bubble a subclass fills; showStatus afterwards reflects the send
 * state. The side is chosen by comparing the logged-in uid with senderId, so setsenderId and
 * setGroupMsgBean must run before drawing. setHasTime, given the previous message, decides whether
 * the time label shows. A revoked message is drawn as a single system line instead of a bubble.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest_teacher.utils.TimeUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天消息基类
 */
public abstract class Message {

    protected final String TAG = "Message";

    /**
     * The wrapped SDK message. Status, timestamp, sender and revoke checks all read it, and only
     * remove() guards against it being null.
     */
    TIMMessage message;
    private String desc;
    /**
     * isSelf compares this with the logged-in uid. While it is still null, isSelf returns false.
     */
    private String senderId;
    /**
     * Only setHasTime sets this. It defaults to false, so the time label stays hidden until
     * setHasTime runs.
     */
    private boolean hasTime;
    private String msg_summary_revoke_by_self = "你的一条消息被撤回了";
    /**
     * getSummary fills %1$s with the other sender's display name.
     */
    private String msg_summary_revoke_by_other = "'%1$s'的一条消息被撤回了";
    /**
     * Parsed custom payload that supplies nickname, avatar URL and sxb_csource for the bubble. It
     * must be set before getBubbleView, which reads it directly.
     */
    GroupMsgBean groupMsgBean;

    public GroupMsgBean getGroupMsgBean() {
        return groupMsgBean;
    }

    public void setGroupMsgBean(GroupMsgBean groupMsgBean) {
        this.groupMsgBean = groupMsgBean;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 获取具体消息气泡
     *
     * @param holder 每条消息的外层容器
     * @return 消息气泡
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        // The time text is written even when the label is hidden, so a recycled holder never keeps
        // a stale time.
        if (hasTime) holder.systemMessage.setVisibility(View.VISIBLE);
        else holder.systemMessage.setVisibility(View.GONE);
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(holder);
        // Own messages use the right panel and return rightMessage. Other senders get the left
        // panel with name, identity badge and bubble colour, and return leftMessage.
        if (isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            String senderName = getGroupMsgBean().getUnickname();
            holder.me.setText(senderName);
            String imgUrl = getGroupMsgBean().getUheader();
            // Only an exact empty string skips loading; any other value, including null, is passed
            // to ImageManager.
            if (!"".equals(imgUrl)) {
                ImageManager.loadUrlHead(holder.rightAvatar, imgUrl);
            }
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.VISIBLE);
            String senderName = getGroupMsgBean().getUnickname();
            holder.sender.setText(senderName);
            String imgUrl = getGroupMsgBean().getUheader();
            if (!"".equals(imgUrl)) {
                ImageManager.loadUrlHead(holder.leftAvatar, imgUrl);
            }
            // sxb_csource "3" shows senderIdentity and the tinted background. Every other value
            // resets to white, which also clears a tint left on a recycled holder. sxb_csource
            // must not be null.
            if(getGroupMsgBean().getSxb_csource().equals("3")){
                holder.senderIdentity.setVisibility(View.VISIBLE);
                holder.leftMessage.setBackgroundColor(holder.leftMessage.getContext().getResources().getColor(R.color.color_afd7ff));
            }else {
                holder.senderIdentity.setVisibility(View.GONE);
                holder.leftMessage.setBackgroundColor(holder.leftMessage.getContext().getResources().getColor(R.color.white));
            }
            return holder.leftMessage;
        }
    }

    // 背景颜色通过传入的 context 解析
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder, Context context) {
        if (hasTime) holder.systemMessage.setVisibility(View.VISIBLE);
        else holder.systemMessage.setVisibility(View.GONE);
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(holder);
        if (isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            String senderName = getGroupMsgBean().getUnickname();
            holder.me.setText(senderName);
            String imgUrl = getGroupMsgBean().getUheader();
            if (!"".equals(imgUrl)) {
                ImageManager.loadUrlHead(holder.rightAvatar, imgUrl);
            }
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.VISIBLE);
            String senderName = getGroupMsgBean().getUnickname();
            holder.sender.setText(senderName);
            String imgUrl = getGroupMsgBean().getUheader();
            if (!"".equals(imgUrl)) {
                ImageManager.loadUrlHead(holder.leftAvatar, imgUrl);
            }
            if(getGroupMsgBean().getSxb_csource().equals("3")){
                holder.senderIdentity.setVisibility(View.VISIBLE);
                holder.leftMessage.setBackgroundColor(context.getResources().getColor(R.color.color_afd7ff));
            }else {
                holder.senderIdentity.setVisibility(View.GONE);
                holder.leftMessage.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return holder.leftMessage;
        }
    }

    /**
     * 显示消息
     *
     * @param holder  每条消息的外层容器
     * @param context 上下文
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /**
     * 保存消息
     */
    public abstract void save();

    /**
     * 显示发送状态
     *
     * @param holder 每条消息的外层容器
     */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        // Sending shows the progress view and SendSucc hides both indicators. SendFail shows the
        // error view and also hides the left panel. Any other status leaves both views as they
        // were.
        switch (message.status()) {
            case Sending:
                holder.sendError.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.sendError.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.sendError.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                break;
        }
    }

    public String getsenderId() {
        return senderId;
    }

    public void setsenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Uses the app's logged-in uid rather than the SDK's message.isSelf, so the side follows
     * senderId. getUserInfo() and its uid must be non-null.
     */
    public boolean isSelf() {
        // 当前登录用户是否为该消息的发送者
        String senderId = MyApplication.getInstance().getUserInfo().getUid();
        return senderId.equals(getsenderId());
    }

    /**
     * Returns null unless the message is revoked. For another sender's message, the name is the
     * SDK profile nickname when it exists and is non-empty, otherwise getSender(). For example,
     * with no profile and sender id 42 the text has '42' in front of the revoked suffix.
     */
    public String getSummary() {
        if (message.status() == TIMMessageStatus.HasRevoked) {
            String sender = msg_summary_revoke_by_self;
            if (!message.isSelf()) {
                String displayName = getSender();
                displayName = message.getSenderProfile() == null || TextUtils.isEmpty(message.getSenderProfile().getNickName())?
                        displayName :
                        message.getSenderProfile().getNickName();
                sender = String.format(msg_summary_revoke_by_other, displayName);
            }
            return sender;
        }
        return  null;
    }

    /**
     * Unlike getSummary, this always uses the raw SDK sender id, never the profile nickname. It
     * returns null for a message that is not revoked.
     */
    String getRevokeSummary(){
        if (message.status() == TIMMessageStatus.HasRevoked){
            if (message.isSelf()){
                return "你撤回了一条消息";
            }else{
                return String.format("'%1$s'撤回了一条消息", message.getSender());
            }
        }
        return null;
    }

    /**
     * Returns true after hiding both panels and showing the summary line; callers stop drawing
     * when it returns true. It must run after any getBubbleView call, because getBubbleView makes
     * a panel visible again.
     */
    boolean checkRevoke(ChatAdapter.ViewHolder holder){
        if (message.status() == TIMMessageStatus.HasRevoked){
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            return true;
        }
        return false;
    }

    /**
     * 删除消息
     */
    public void remove() {
        if (message != null)
            message.remove();
    }

    /**
     * 获取当前消息是否显示时间
     *
     * @return 是否显示时间
     */
    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * With no previous message, the time always shows. Otherwise it shows only when the gap
     * exceeds 300. For example, a previous message at 1000 and a current one at 1300 gives a gap
     * of 300, so the time is hidden; a current message at 1301 gives 301, so it shows. A negative
     * gap also hides it.
     */
    public void setHasTime(TIMMessage pre) {
        if (pre == null) {
            hasTime = true;
            return;
        }
        hasTime = !(((message.timestamp()) - (pre.timestamp())) <= 300);
    }

    /**
     * 消息是否发送失败
     *
     * @return true发送失败 false发送成功
     */
    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public Message() {
    }

    /** Shows the message as a bare label in its bubble (for kinds the list doesn't draw), unless revoked. */
    protected void showLabel(ChatAdapter.ViewHolder holder, Context context, String label) {
        // Clears any child views and click listener a recycled holder kept from an earlier message
        // before anything new is added.
        clearView(holder);
        // Checked after clearView, whose getBubbleView calls make a panel visible. This way the
        // revoke line ends up as the only visible part of the row.
        if (checkRevoke(holder)) {
            return;
        }
        TextView textView = new TextView(MyApplication.getContext());
        textView.setText(label);
        // getBubbleView runs again and returns the same side's bubble that was just cleared, since
        // isSelf has not changed.
        getBubbleView(holder, context).addView(textView);
        // Status is applied last because SendFail must hide the left panel that getBubbleView has
        // just shown.
        showStatus(holder);
    }

    /**
     * Removes the bubble's children and its click listener. Both calls go through getBubbleView,
     * so the full row setup also runs each time.
     */
    protected void clearView(ChatAdapter.ViewHolder holder) {
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    /**
     * Never returns null: a missing SDK sender becomes the empty string.
     */
    public String getSender() {
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only rightDesc is touched. It is hidden for a null or empty desc, so a recycled row does not
     * keep old text.
     */
    private void showDesc(ChatAdapter.ViewHolder holder){
        if (desc == null || desc.equals("")){
            holder.rightDesc.setVisibility(View.GONE);
        }else{
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        }
    }

}
