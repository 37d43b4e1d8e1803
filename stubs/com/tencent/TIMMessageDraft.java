/*
 * Stand-in for the Tencent IM SDK's TIMMessageDraft (IM service, com.tencent), which can't be had
 * here: an unsent message kept on a conversation (TIMConversation.setDraft).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {

    private final List<TIMElem> elems = new ArrayList<>();

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }
}
