/*
 * Serves two message lists for a consultation: the onlookers list, paged by a cid cursor, and the
 * chat history, which may be read from the local database before the server is asked. The view
 * type must be both a MsgListView and a PagedDataView, because the onlookers path uses paging
 * callbacks and the history path uses message-list callbacks. The two methods share nothing except
 * the view.
 */
package com.lannovia.recordinterest_teacher.presenter;

import android.text.TextUtils;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest_teacher.view.MsgListView;

import java.util.List;

/**
 * 微聊聊天记录与众生相（围观）消息
 */
public class OnlooksPresenter<V extends MsgListView<WechatMsgItemInfo> & PagedDataView<WechatMsgItemInfo>>
        extends BasePresenter<V> {

    public OnlooksPresenter(V view) {
        attachView(view);
    }

    /**
     * 众生相：an empty cid asks for the first page.
     */
    public void getOnlooksList(String token, String consultingId, final String cid, String groupId, String limit) {
        // Argument order matters: the API call takes cid before consultingId, which is the reverse
        // of this method's parameters.
        execute(ApiClient.getMessageApi().getOnlookersList(token, cid, consultingId, groupId, limit),
                new BaseObserver<List<WechatMsgItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatMsgItemInfo> result) {
                        // A non-empty cid means load-more: results are appended, and an empty page
                        // ends paging. A null or empty cid, which TextUtils.isEmpty treats alike,
                        // means a refresh, where an empty result shows the empty state.
                        if (!TextUtils.isEmpty(cid)) {
                            if (result.size() > 0) {
                                view.upLoadData(result);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (result.size() > 0) {
                                view.refreshData(result);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        super.handleFailure(code, msg);
                        view.loadingError();
                    }
                });
    }

    /**
     * 聊天记录：an older page whose 10 messages below seq are all stored locally is served from
     * the DB (isPullUp false); otherwise the server is asked (isPullUp true, so the view stores
     * them).
     */
    public void getMsgList(String token, String cid, String consultingId, String groupId, String limit,
                           String seq, boolean isLoadingMore) {
        // The local shortcut is tried only for a load-more that carries both cid and seq. A
        // refresh always goes to the server.
        if (isLoadingMore && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(seq)) {
            // seq must be decimal text, because Integer.valueOf throws otherwise before any query
            // runs. For seq "120" the two query bounds are "119" and "109".
            int seqInt = Integer.valueOf(seq);
            List<WechatMsgItemInfo> localItems = WechatMsgItemInfoManager.getInstance()
                    .query("", groupId, String.valueOf(seqInt - 1), String.valueOf(seqInt - 11));
            // Only a batch of exactly 10 rows skips the network. A null result, or fewer or more
            // rows, falls through to the server request below.
            if (localItems != null && localItems.size() == 10) {
                view.getWechatMsgListSuccess(localItems, false);
                return;
            }
        }
        execute(ApiClient.getMessageApi().getMsgList(token, cid, consultingId, groupId, limit),
                new BaseObserver<List<WechatMsgItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatMsgItemInfo> result) {
                        // Server results are flagged true whether they answer a refresh or a
                        // load-more.
                        view.getWechatMsgListSuccess(result, true);
                    }

                    @Override
                    protected void handleFailure(int code, String msg) {
                        super.handleFailure(code, msg);
                        view.getWechatMsgListError();
                    }
                });
    }
}
