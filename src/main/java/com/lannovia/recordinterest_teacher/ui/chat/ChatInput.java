/*
 * A chat input bar that switches between typing, hold-to-talk and a panel of extra actions, and
 * forwards every user action to a ChatView. Clicks and focus changes all lead into setInputMode,
 * the one place that changes which widgets show and hides the keyboard. inputMode remembers the
 * last mode so the voice and add buttons can act as toggles. setChatView must be called before the
 * user can press anything, because every handler calls the ChatView directly.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.callback.ChatView;

/**
 * 聊天输入栏：文字（发送）、按住说话（松开发送，移出取消）、更多（相册、拍照、文件）
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {

    /**
     * NONE shows the text box with no panel and the keyboard hidden; TEXT also focuses the text
     * box; VOICE swaps the text box for the hold button; MORE opens the extra-actions panel.
     */
    public enum InputMode {
        NONE, TEXT, VOICE, MORE
    }

    private ChatView chatView;
    private InputMode inputMode = InputMode.NONE;
    protected EditText editText;
    private TextView btnVoice, btnHoldVoice, btnSend, btnAdd;
    private View morePanel;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
        editText = findViewById(R.id.input);
        btnVoice = findViewById(R.id.btn_voice);
        btnHoldVoice = findViewById(R.id.btn_hold_voice);
        btnSend = findViewById(R.id.btn_send);
        btnAdd = findViewById(R.id.btn_add);
        morePanel = findViewById(R.id.more_panel);
        btnVoice.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
        // Hold-to-talk: pressing starts a recording, lifting inside the button sends it, and
        // lifting outside or a cancelled gesture discards it.
        btnHoldVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnHoldVoice.setText("松开发送");
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        btnHoldVoice.setText("按住说话");
                        // The rect is in the button's own coordinates, which is how getX and getY
                        // are measured. For example, on a 200x80 button a release at (100, -30),
                        // after sliding up, falls outside and cancels.
                        Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            chatView.endSendVoice();
                        } else {
                            chatView.cancelSendVoice();
                        }
                        break;
                    // A cancelled gesture discards the recording rather than sending it, just like
                    // a release outside the button.
                    case MotionEvent.ACTION_CANCEL:
                        btnHoldVoice.setText("按住说话");
                        chatView.cancelSendVoice();
                        break;
                }
                // Returning true for every event, including the down, keeps the later up and
                // cancel events coming to this listener.
                return true;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text box puts the bar in text mode, which also closes the more
                // panel.
                if (hasFocus) {
                    setInputMode(InputMode.TEXT);
                }
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                chatView.sendText();
                break;
            case R.id.btn_voice:
                // Toggles between voice and text. Leaving voice goes to TEXT, not NONE, so the
                // text box gets focus again.
                setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
                break;
            case R.id.btn_add:
                // A second press on add closes the panel by going to NONE, which also hides the
                // keyboard.
                setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
                break;
            case R.id.btn_image:
                chatView.sendImage();
                break;
            case R.id.btn_photo:
                chatView.sendPhoto();
                break;
            case R.id.btn_file:
                chatView.sendFile();
                break;
        }
    }

    /**
     * Every mode sets all the widgets, so the result never depends on the previous mode. Only TEXT
     * requests focus for the text box; every other mode hides the soft keyboard.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        boolean voice = mode == InputMode.VOICE;
        editText.setVisibility(voice ? GONE : VISIBLE);
        btnHoldVoice.setVisibility(voice ? VISIBLE : GONE);
        btnVoice.setText(voice ? "键盘" : "语音");
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
        } else {
            hideInput(editText);
        }
    }

    /**
     * 收起软键盘（view 为空时按输入框收起）
     */
    public void hideInput(View view) {
        // The keyboard is hidden through the window token of the target view.
        View target = view == null ? editText : view;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
