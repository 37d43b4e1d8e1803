/*
 * Shows one group's topics in a paged, pull-to-refresh XRecyclerView, lets the user delete a topic
 * after a confirm dialog, and plays a topic's voice clip through the base VideoActivity player.
 * TopicPresenter requests pages for the "gid" extra and reports back through the PagedDataView
 * methods: refreshData replaces the rows, upLoadData appends them, and loadingError rolls the page
 * back. Deletion goes through InfoSubmitPresenter and ends in reqSuccess or reqError. The topics
 * list is shared with TopIcManageAdapter, so every change to it is followed by a notify call.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle;

import android.support.v7.widget.LinearLayoutManager;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;
import com.lannovia.recordinterest_teacher.presenter.InfoSubmitPresenter;
import com.lannovia.recordinterest_teacher.presenter.TopicPresenter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题管理
 */

public class TopicManageActivity extends VideoActivity implements PagedDataView<TopicInfo>, RequestCallback {

    private XRecyclerView recyclerView;
    private TopicPresenter listPresenter;
    private InfoSubmitPresenter deletePresenter;

    private TopIcManageAdapter adapter;
    private List<TopicInfo> topics = new ArrayList<>();
    private String groupId;
    /**
     * This is the topic whose delete request is in flight. It is set on confirm and cleared once
     * reqSuccess has removed it.
     */
    private TopicInfo deletingTopic;

    /**
     * Pages start at 1. Refresh resets the value to 1, load-more advances it before requesting,
     * and loadingError steps it back.
     */
    private int pageNo = 1;
    private String pageSize = "10";

    @Override
    public void initPresenter() {
        listPresenter = new TopicPresenter(this);
        deletePresenter = new InfoSubmitPresenter(this);
        // loadTopics sends groupId, which initView reads from the intent, so the first load only
        // carries the group once that has happened.
        loadTopics();
    }

    @Override
    public void initView() {
        showTitleView("话题管理");
        groupId = getIntent().getStringExtra("gid");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopIcManageAdapter(this, topics);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; if page 3 fails, loadingError drops the value back
                // to 2 so the next load-more asks for page 3 again.
                ++pageNo;
                loadTopics();
            }
        });
        adapter.onDelClickListener(new TopIcManageAdapter.OnDelClickListener() {
            @Override
            public void onDelete(final int position) {
                DialogUtils.showFailDialog(TopicManageActivity.this, R.drawable.gantan,
                        "确定要删除该条动态吗？", "", "取消", "确定", new DialogUtils.CancelConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The position is the one captured at bind time. The row is taken
                                // out of topics in reqSuccess, once the delete succeeds, and the
                                // adapter is notified there.
                                TopicInfo info = topics.get(position);
                                showLoadingDialog();
                                deletingTopic = info;
                                deletePresenter.deleteTopic(MyApplication.getInstance().getToken(), info.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        adapter.setonPlayClickListener(new TopIcManageAdapter.OnPlayClickListener() {
            @Override
            public void onPlay(TopicInfo topic) {
                // Prepares the base class's player layout and duration text before playSound
                // starts the clip.
                setVideoViewMargin(150);
                currentDuration = DateUtil.secondToMinite(topic.getSecond());
                playSound(topic.getVoice(), topic.getName(), topic.getUheader());
            }
        });
    }

    private void loadTopics() {
        showLoadingDialog();
        listPresenter.filterTopics(MyApplication.getInstance().getToken(),
                groupId, pageNo, pageSize);
    }


    @Override
    public void refreshData(List<TopicInfo> list) {
        dismissDialog();
        topics.clear();
        topics.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TopicInfo> list) {
        dismissDialog();
        topics.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // The pageNo > 1 guard keeps the page at 1 or above when a first-page load fails.
        if (pageNo > 1) {
            pageNo--;
        }
        // Both indicators are finished because either a refresh or a load-more may have failed.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // The existing rows are left as they were; only the refresh indicator stops.
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // This stops the list from offering further load-more after the last page.
        recyclerView.setNoMore(true);
    }

    @Override
    public void reqSuccess(String str) {
        dismissDialog();
        // List.remove(Object) takes out the first element equal to deletingTopic, and the notify
        // call then redraws the list without it.
        topics.remove(deletingTopic);
        deletingTopic = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqError() {
        // On failure the row stays in the list and deletingTopic keeps its value until the next
        // confirm overwrites it.
        dismissDialog();
    }

    // Photo-crop option of PicSingleSelectActivity, switched off on this screen
    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

}
