/*
 * Stand-in for the Tencent IM SDK's TIMTextElem (IM service, com.tencent), which can't be had here:
 * an element carrying text.
 */
package com.tencent;

public class TIMTextElem extends TIMElem {

    private String text;

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
