/*
 * Shows the user's comments in pages of ten through CommentListPresenter, which answers through
 * the PagedDataView callbacks. CommentPresenter sends replies and deletions and answers through
 * RequestCallback. The comments list is the same instance the adapter holds, so every callback
 * changes it in place and then notifies the adapter. Tapping a row opens a reply dialog; the
 * delete button sends a delete request, and the row is removed only when that request succeeds.
 * Pull-to-refresh resets pageNum to 1, load-more increments it, and a failed load steps it back.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.allcomments;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.CommentListPresenter;
import com.lannovia.recordinterest_teacher.presenter.CommentPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.AllCommentInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AllcommentsActivity extends BaseActivity implements PagedDataView<AllCommentInfo>, RequestCallback {


    private XRecyclerView recyclerView;
    private CommentListPresenter presenter;
    private AllCommentAdapter adapter;
    /**
     * A fixed value sent as the reply type with every reply made from this screen.
     */
    private String replyType = "99";
    private CommentPresenter operatePresenter;
    /**
     * Handed to the adapter in initView, so it must only be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<AllCommentInfo> comments = new ArrayList<>();
    /**
     * Page index starting at 1. It is changed before each request and stepped back by
     * loadingError.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private int deletePosition;
    /**
     * The comment awaiting a delete result. It is set before the request and cleared by both
     * reqSuccess and reqError.
     */
    private AllCommentInfo deleteInfo;


    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new CommentListPresenter(this);
        operatePresenter = new CommentPresenter(this);
        // The first page is requested as soon as both presenters exist, with a loading dialog that
        // each result callback dismisses.
        loadPage();
    }

    private void loadPage() {
        showLoadingDialog();
        presenter.loadAllComments(MyApplication.getInstance().getToken(), pageNum, pageSize);
    }

    @Override
    public void initView() {
        showTitleView("评论管理");
        recyclerView = this.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllCommentAdapter(comments);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. If page 3 fails, loadingError returns pageNum to
                // 2, so the next load-more asks for page 3 again.
                pageNum++;
                loadPage();
            }
        });
        adapter.setOnSlidingViewClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter already subtracted the refresh header, so the position indexes
                // comments directly.
                final AllCommentInfo info = comments.get(position);
                DialogUtils.showCommentDialog(AllcommentsActivity.this, new DialogUtils.CommentListener() {
                    @Override
                    public void onSubmit(String str) {
                        showLoadingDialog();
                        // The reply targets the tapped comment's id. Its success also lands in
                        // reqSuccess, which only redraws, because deleteInfo is null unless a
                        // delete is pending.
                        operatePresenter.addComment(MyApplication.getInstance().getToken(), replyType, info.getId(),
                                str);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onDeleteBtnCilck(View view, int position) {
                AllCommentInfo info = comments.get(position);
                deletePosition = position;
                // The item leaves the list only once the server confirms, in reqSuccess.
                deleteInfo = info;
                showLoadingDialog();
                operatePresenter.deleteComment(MyApplication.getInstance().getToken(), info.getId());
            }
        });
    }

    @Override
    public void refreshData(List<AllCommentInfo> values) {
        dismissDialog();
        // Clears and refills the shared list in place, so the adapter sees the new page without
        // being replaced.
        comments.clear();
        comments.addAll(values);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<AllCommentInfo> values) {
        dismissDialog();
        // Appends the next page after the rows already shown.
        comments.addAll(values);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Steps back only above page 1, so a failed first load stays at page 1 instead of going to
        // 0.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both states are ended because this callback does not say whether a refresh or a
        // load-more failed.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Marks the list as having no further pages; the loading dialog is dismissed as in the
        // other callbacks.
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from both presenters, which were created with it as their view.
        presenter.detachView(this);
        operatePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // This success path is shared by reply and delete. A confirmed delete is removed from
        // the list here before redrawing.
        if (deleteInfo != null) {
            comments.remove(deleteInfo);
            deleteInfo = null;
        }
        // Runs after a reply as well, when the list has not changed, so the redraw is harmless
        // there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqError() {
        dismissDialog();
        // Clearing the pending target here keeps a later successful reply from removing a comment
        // whose delete failed.
        deleteInfo = null;
    }
}
