/*
 * Room events that the quick chat call screen must handle: entering and leaving the room, members
 * joining, invitations, recording, stream push, chat text, likes and room linking. Users are
 * identified by id and display-name strings. All methods are notifications except showInviteView,
 * which returns a boolean to its caller.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import com.tencent.ilivesdk.data.ILivePushRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 快聊通话界面接收房间事件的回调
 */
public interface QuickchatCallback {

    /**
     * Gives the id passed on entry and whether entering succeeded.
     */
    void enterRoomComplete(int id, boolean isSucc);

    void quiteRoomComplete(int id, boolean isSucc, RoomError roomError);

    void memberJoin(String id, String name);

    void forceQuitRoom(String reason);

    void refreshMember(ArrayList<MemberInfo> memberList);

    void cancelInviteView(String id);

    void cancelMemberView(String id);

    boolean showInviteView(String id);

    void showInviteDialog();

    void hideInviteDialog();

    void startRecordCallback(boolean isSucc);

    /**
     * Carries the recording result flag and the recorded files list.
     */
    void stopRecordCallback(boolean isSucc, List<String> files);

    void changeCtrlView(boolean isHiden);

    void AVIMCMD_None(String id, String name);

    void AVIMCMD_MUlTI_HOST_INVITE(String id, String name);

    void AVIMCMD_MULTI_HOST_CANCELINVITE(String id, String name);

    void AVIMCMD_MUlTI_JOIN(String id, String name);

    /**
     * Gives a chat message's text and the sender's display name.
     */
    void refreshText(String text, String name);

    void refreshThumbUp();

    void pushStreamSucc(ILivePushRes res);

    void stopStreamSucc();

    void hostBack(String id, String name);

    void hostLeave(String id, String name);

    void linkRoomAccept(String id, String roomIdentifier);

    void linkRoomReq(String id, String name);

    void createRoomFaile(String msg);
}
