/*
 * Wraps the TIM group manager singleton for group lookups and membership actions. The two instance
 * methods log errors, and a failed public-info lookup falls through to a keyword search that uses
 * the same group id. The static methods need no instance and pass the caller's TIM callback
 * straight to the manager, so the caller receives the results and errors.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.util.Log;

import com.lannovia.recordinterest_teacher.callback.BaseCallback;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMGroupSearchSucc;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupManagerPresenter {
    private static final String TAG = "GroupManagerPresenter";
    private BaseCallback view;

    public GroupManagerPresenter(BaseCallback view) {
        this.view = view;
    }

    /**
     * Searches by keyword through the group manager. Success is handed to the local onSearchSucc,
     * and failure only logs the code and message.
     */
    public void searchGroup2(final String kewWord) {
        TIMGroupManager.getInstance().searchGroup(kewWord, 5L, null, 0, 30,
                new TIMValueCallBack<TIMGroupSearchSucc>() {
                    @Override
                    public void onSuccess(TIMGroupSearchSucc timGroupSearchSucc) {
                        onSearchSucc(timGroupSearchSucc);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "onError code" + code + " msg " + msg);
                    }

                    public void onSearchSucc(TIMGroupSearchSucc timGroupSearchSucc) {

                    }
                });
    }

    public void loadGroupInfo(final String groupId) {
        // The single id is wrapped in a one-element list because this manager call takes a list of
        // group ids.
        TIMGroupManager.getInstance().getGroupPublicInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                onGroupInfo(timGroupDetailInfos);
            }

            @Override
            public void onError(int i, String s) {
                // After logging, the id is reused as the search keyword, so a failed lookup still
                // triggers one search with the same text.
                Log.e(TAG, "onError code" + i + " msg " + s);
                // fall back to searching for the group
                searchGroup2(groupId);
            }

            public void onGroupInfo(List<TIMGroupDetailInfo> timGroupDetailInfos) {

            }

        });
    }

    /**
     * Sends an application to join with the caller's message. The id is logged at error level
     * before the call, and the outcome arrives only through callBack.
     */
    public static void joinGroup(String groupId, String applyMsg, TIMCallBack callBack) {
        Log.e(TAG, "applyJoinGroup: groupId" + groupId);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, applyMsg, callBack);
    }

    public static void reportPendency(long seq, TIMCallBack callBack) {
        TIMGroupManager.getInstance().reportGroupPendency(seq, callBack);
    }

    /**
     * Each member id becomes a TIMGroupMemberInfo with only its user set, so an empty memberIds
     * list passes an empty member list. CreateGroupParam is an inner class, so it is built from
     * the manager instance.
     */
    public static void createGroup2(String groupName, String type, List<String> memberIds,
                                    TIMValueCallBack<String> callBack) {
        List<TIMGroupMemberInfo> timGroupMember = new ArrayList<>();
        for (String id : memberIds) {
            TIMGroupMemberInfo info = new TIMGroupMemberInfo();
            info.setUser(id);
            timGroupMember.add(info);
        }
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupName(groupName);
        param.setMembers(timGroupMember);
        param.setGroupType(type);
        TIMGroupManager.getInstance().createGroup(param, callBack);
    }

    public static void quitGroup2(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }

    public static void deleteGroup2(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().deleteGroup(groupId, callBack);
    }

    public static void inviteMembers(String groupId, List<String> uIds, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManager.getInstance().inviteGroupMember(groupId, uIds, callBack);
    }
}
