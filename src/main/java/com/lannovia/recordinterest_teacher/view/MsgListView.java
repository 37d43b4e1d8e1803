/*
 * Three pairs of success and failure callbacks, one pair each for the message list, the room
 * detail and the group message send. T is the element type of the message list.
 */
package com.lannovia.recordinterest_teacher.view;

import com.lannovia.recordinterest_teacher.model.bean.WechatRoomDetail;

import java.util.List;

/**
 * 咨询房间：消息列表、房间详情、发送消息
 */
public interface MsgListView<T> {

    void getWechatMsgListSuccess(List<T> list, boolean isPullUp);

    void getWechatMsgListError();

    void getWechatRoomDetailSuccess(WechatRoomDetail room, boolean flag);

    void getWechatRoomDetailError();

    void onGroupMsgSendSuccess(String json, String inserttype, String consultingId);

    void onGroupMsgSendFailed();
}
