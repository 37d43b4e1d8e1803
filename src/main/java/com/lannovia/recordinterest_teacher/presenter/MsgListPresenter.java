/*
 * Loads a chat room's details by consultation id and passes them to the view along with a flag
 * chosen by the caller. Failures reach the view only as getWechatRoomDetailError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest_teacher.view.MsgListView;

/**
 * 微聊房间信息
 */
public class MsgListPresenter extends BasePresenter<MsgListView<WechatMsgItemInfo>> {
    public MsgListPresenter(MsgListView<WechatMsgItemInfo> view) {
        attachView(view);
    }

    /**
     * flag is not sent; it is handed back with the room so the view knows why it asked.
     */
    public void loadData(String token, String consultingId, final boolean flag) {
        // The observer is typed to WechatRoomDetail, not to the view's WechatMsgItemInfo
        // parameter. The room detail therefore arrives through getWechatRoomDetailSuccess rather
        // than through any list callback.
        execute(ApiClient.getMessageApi().getRoomInfo(token, consultingId), new BaseObserver<WechatRoomDetail>() {
            @Override
            protected void onSuccess(WechatRoomDetail data) {
                // flag comes back exactly as it was given, so two loads started with different
                // flags can be told apart when they return.
                view.getWechatRoomDetailSuccess(data, flag);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                super.handleFailure(code, msg);
                view.getWechatRoomDetailError();
            }
        });
    }
}
