/*
 * Screen listing the user's messages with pull to refresh, paging and swipe-to-delete.
 * MessagePagingPresenter supplies pages through the PagedDataView callbacks. After each page
 * arrives, every loaded message id is joined into one string and sent to
 * ReqStatusPresenter.markRead. A delete button click sends deleteMessage for that row's mid with a
 * loading dialog up; reqSuccess or reqError closes the dialog, and on success page 1 is requested
 * again. Both presenters report back to this activity and are detached in onDestroy.
 */
package com.lannovia.recordinterest_teacher.ui.mine.message;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.MessageInfo;
import com.lannovia.recordinterest_teacher.presenter.MessagePagingPresenter;
import com.lannovia.recordinterest_teacher.presenter.ReqStatusPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements PagedDataView<MessageInfo>, RequestCallback {
    private int page = 1;
    private String pageSize = "10";
    private XRecyclerView recyclerView;
    private MessagePagingPresenter messagePresenter;// 获取消息列表
    private ReqStatusPresenter managePresenter;// 提交删除操作
    private MessageAdapter adapter;
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * A reused buffer for the joined id string; it is emptied before each rebuild.
     */
    private StringBuilder idsBuilder = new StringBuilder();

    @Override
    public void initPresenter() {
        messagePresenter = new MessagePagingPresenter(this);
        messagePresenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);

        managePresenter = new ReqStatusPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initView() {
        showTitleView("我的消息");
        recyclerView = findViewById(R.id.xrecyclerview_base);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh starts again from page 1, while onLoadMore moves on by one page.
                page = 1;
                messagePresenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
            }

            @Override
            public void onLoadMore() {
                page++;
                messagePresenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
            }
        });

        adapter.setSlidingClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int i) {
            }

            @Override
            public void onDeleteBtnCilck(View view, int i) {
                showLoadingDialog();
                // i is the index the adapter passes, its layout position less one, used directly
                // as an index into messages.
                managePresenter.deleteMessage(messages.get(i).getMid());
            }
        });
    }

    @Override
    public void refreshData(List<MessageInfo> messageInfos) {
        messages.clear();
        messages.addAll(messageInfos);
        adapter.notifyDataSetChanged();

        recyclerView.refreshComplete();

        // Joins every mid in the list with "$$$" between neighbours and none after the last; for
        // example, mids 7, 8 and 9 give "7$$$8$$$9", and a single message 7 gives "7".
        idsBuilder.delete(0, idsBuilder.length());
        for (int i = 0; i < messages.size(); i++) {
            idsBuilder.append(messages.get(i).getMid());
            if (i < messages.size() - 1) {
                idsBuilder.append("$$$");
            }
        }
        managePresenter.markRead(idsBuilder.toString());
    }

    @Override
    public void upLoadData(List<MessageInfo> messageInfos) {
        messages.addAll(messageInfos);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

        // Rebuilt from the whole list rather than just the new page, so ids already sent for
        // earlier pages are included again.
        idsBuilder.delete(0, idsBuilder.length());
        for (int i = 0; i < messages.size(); i++) {
            idsBuilder.append(messages.get(i).getMid());
            if (i < messages.size() - 1) {
                idsBuilder.append("$$$");
            }
        }
        managePresenter.markRead(idsBuilder.toString());
    }

    @Override
    public void loadingError() {
        // Both indicators are ended because this callback does not say whether a refresh or a load
        // more failed.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void emptyData() {
        // Ends the pull refresh indicator before showing the empty view for messages.
        recyclerView.refreshComplete();
        showEmptyView(EmptyType_MSG);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    // 获取删除操作信息
    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // Requests the first page again so the list is rebuilt from the start.
        page = 1;
        messagePresenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from both presenters, matching the two it was attached to in
        // initPresenter.
        messagePresenter.detachView(this);
        managePresenter.detachView(this);
    }

}
