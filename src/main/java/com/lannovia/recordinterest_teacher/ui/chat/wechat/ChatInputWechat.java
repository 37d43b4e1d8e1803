/*
 * Extends the chat input bar with the controls of a consultation room: a comment box for
 * onlookers, and buttons to end a consultation, write a summary, or consult again. All these
 * buttons share one click listener that forwards to a ChatInputListener, and setRoomDetail decides
 * which of them show. The same listener is also handed to ChatInput, so the inherited text, voice
 * and more actions keep working.
 */
package com.lannovia.recordinterest_teacher.ui.chat.wechat;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest_teacher.ui.chat.ChatInput;
import com.lannovia.recordinterest_teacher.view.ChatInputListener;

/**
 * 咨询聊天的输入栏：咨询中，参与者（type 14）用聊天输入栏并可结束咨询，围观者（type 15）只能评论；
 * 咨询结束后，导师可写总结，其他人可向TA咨询或再次咨询
 */
public class ChatInputWechat extends ChatInput {

    private ChatInputListener listener;
    private EditText editOnlooks;
    private View layoutInput, layoutOnlooks, btnWechatToTa, btnReWechat, btnEndWechat, btnMasterSummary;

    public ChatInputWechat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This layout is inflated after ChatInput's own, so both sets of views sit in the same
        // vertical bar.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input_wechat, this);
        layoutInput = findViewById(R.id.layout_input);
        layoutOnlooks = findViewById(R.id.layout_onlooks);
        editOnlooks = findViewById(R.id.et_onlooks);
        btnWechatToTa = findViewById(R.id.btn_wechat_to_ta);
        btnReWechat = findViewById(R.id.btn_rewechat);
        btnEndWechat = findViewById(R.id.btn_end_wechat);
        btnMasterSummary = findViewById(R.id.btn_master_summary);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_send_onlooks:
                        listener.sendTextOnlooks();
                        break;
                    case R.id.btn_wechat_to_ta:
                        listener.wechatToTa();
                        break;
                    case R.id.btn_rewechat:
                        listener.reWechatToTa();
                        break;
                    case R.id.btn_end_wechat:
                        listener.endWechat();
                        break;
                    case R.id.btn_master_summary:
                        listener.masterSummary();
                        break;
                }
            }
        };
        // The onlookers' send button is only wired here and is not kept in a field, because its
        // visibility follows layoutOnlooks.
        findViewById(R.id.btn_send_onlooks).setOnClickListener(click);
        btnWechatToTa.setOnClickListener(click);
        btnReWechat.setOnClickListener(click);
        btnEndWechat.setOnClickListener(click);
        btnMasterSummary.setOnClickListener(click);
    }

    /**
     * Stores the listener twice: as the ChatView the base bar calls, and as the ChatInputListener
     * the consultation buttons call. This overload must be used instead of the base one, or those
     * buttons have no listener.
     */
    public void setChatView(ChatInputListener listener) {
        super.setChatView(listener);
        this.listener = listener;
    }

    /**
     * 按房间状态显示输入栏和按钮
     */
    public void setRoomDetail(WechatRoomDetail room) {
        // All three flags compare against string codes, so a null field reads as false. For
        // example, in an ongoing room (status "1") a participant (type "14") who is not the tutor
        // sees only the input and the end button; once it has ended, the same user sees only the
        // consult-again button.
        boolean going = "1".equals(room.getConsulting_status());
        boolean member = "14".equals(room.getType());
        boolean teacher = "1".equals(room.getIs_teacher());
        layoutInput.setVisibility(going && member ? VISIBLE : GONE);
        layoutOnlooks.setVisibility(going && !member ? VISIBLE : GONE);
        btnEndWechat.setVisibility(going && member ? VISIBLE : GONE);
        // The consult-this-person button depends only on role, so a non-tutor onlooker sees it
        // whether or not the consultation is still going.
        btnWechatToTa.setVisibility(!member && !teacher ? VISIBLE : GONE);
        btnReWechat.setVisibility(!going && member && !teacher ? VISIBLE : GONE);
        // Only the tutor gets the summary button, and only after the consultation has ended.
        btnMasterSummary.setVisibility(!going && teacher ? VISIBLE : GONE);
    }

    /**
     * Hides the keyboard for the given view, or for the main text box when the view is null.
     */
    public void updateView(View view) {
        hideInput(view);
    }

    public Editable getTextOnlooks() {
        return editOnlooks.getText();
    }

    public void setTextOnlooks(String text) {
        editOnlooks.setText(text);
    }
}
