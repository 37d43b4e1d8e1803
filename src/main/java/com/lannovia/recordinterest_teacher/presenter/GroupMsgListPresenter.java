/*
 * Loads a group's messages either from the local database or from the server. For a first batch
 * that has both a cid and a seq, it reads the ten messages before seq through GroupMsgDaoImpl and
 * answers from them if exactly ten come back. In every other case, later batches included, it asks
 * the server with the given size. The boolean passed to getDataSuccess tells the view the source:
 * false for the local rows, true for a server reply.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.text.TextUtils;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.DataCallback;
import com.lannovia.recordinterest_teacher.greendao.impl.GroupMsgDaoImpl;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.utils.Logger;

import java.util.List;

/**
 * 群組會話紀錄.
 */
public class GroupMsgListPresenter extends BasePresenter<DataCallback<GroupMsgBean>> {


    public GroupMsgListPresenter(DataCallback<GroupMsgBean> callback) {
        attachView(callback);
    }


    /**
     * 加載群消息，首批時若本地已有該seq區間的10條消息則直接返回.
     *
     * @param utoken  身份标识凭证
     * @param groupId 群组ID
     */
    public void loadGroupMsgs(String utoken, String groupId, String cid, String kind, String extra,
                              int size, String seq, boolean isFirstBatch) {

        // 判断DB有没有該群组seq区间的数据，若有则直接取出
        if (isFirstBatch) {
            // Without a cid or a seq there is no range to look up, so the request goes straight to
            // the server. TextUtils.isEmpty treats null and "" the same way.
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(seq)) {
                requestGroupMsgs(utoken, groupId, cid, kind, extra, size);
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric seq, before any
                // lookup or request happens.
                Integer seqInt = Integer.valueOf(seq);
                int startSeqInt = seqInt - 1;
                // For example, seq "50" gives startSeq "49" and endSeq "39", and both are passed
                // to the range query as strings.
                int endSeqInt = seqInt - 11;
                String startSeq = String.valueOf(startSeqInt);
                String endSeq = String.valueOf(endSeqInt);
                List<GroupMsgBean> localItems = GroupMsgDaoImpl
                        .getInstance().queryBySeqRange("", groupId, startSeq, endSeq);

                // Only a count of exactly ten counts as a local hit. Any other count falls back to
                // a server request.
                if (localItems.size() == 10) {
                    view.getDataSuccess(localItems, false);
                } else {
                    requestGroupMsgs(utoken, groupId, cid, kind, extra, size);
                }

            }

        } else {    // 非首批信息直接加载

            requestGroupMsgs(utoken, groupId, cid, kind, extra, size);
        }
    }


    /**
     * 向remote端查询群消息
     */
    private void requestGroupMsgs(String utoken, String groupId, String cid, String kind, String extra, int size) {
        // The same six arguments are passed to the server, whichever branch led here.
        execute(ApiClient.getGroupApi().getGroupMessages(utoken, groupId, cid, kind, extra, size),
                new BaseObserver<List<GroupMsgBean>>() {
            @Override
            protected void onSuccess(List<GroupMsgBean> subScribeInfo) {
                // The first item's cid is only logged. The list reaches the view unchanged.
                if (subScribeInfo.size() > 0) {
                    Logger.e("gyb", "subScribeInfo.get(0).getSxb_cid()==" + subScribeInfo.get(0).getSxb_cid());
                }
                view.getDataSuccess(subScribeInfo, true);
            }

            @Override
            protected void handleFailure(int code, String message) {
                // The base handling runs first, then getDataError, which carries no details.
                super.handleFailure(code, message);
                view.getDataError();
            }
        });
    }

}
