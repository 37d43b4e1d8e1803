/*
 * Lists topics and lets the user open, like, comment on, delete, or play the audio of each one.
 * initPresenter builds four presenters, which report back to this fragment through PagedDataView,
 * PraiseCallback and RequestCallback. TopIcAdapter is built over the topics list, and callbacks
 * that change it then notify the adapter. loadData picks the request from tagId. It runs when the
 * page becomes visible, on every onResume, on load-more and after each successful request. Like,
 * comment and delete show a loading dialog before they send their request.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.PraiseCallback;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;
import com.lannovia.recordinterest_teacher.presenter.CommentPresenter;
import com.lannovia.recordinterest_teacher.presenter.InfoSubmitPresenter;
import com.lannovia.recordinterest_teacher.presenter.LikePresenter;
import com.lannovia.recordinterest_teacher.presenter.TopicPresenter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AutoTopIcFragment extends HeaderViewPagerFragment implements PraiseCallback, PagedDataView<TopicInfo>, RequestCallback {

    private View rootView;
    private XRecyclerView recyclerView;
    private TopIcAdapter adapter;
    private TopicPresenter topPresenter;
    private LikePresenter likePresenter;
    private InfoSubmitPresenter deletePresenter;
    private CommentPresenter commentPresenter;
    private String category = "0";
    private String keys;
    private int page = 1;
    private String pageSize = "10";
    private List<TopicInfo> topics = new ArrayList<>();
    /**
     * Holds the topic whose delete request is in flight. It is set on confirm and cleared either
     * in reqSuccess after the row is removed or in reqError.
     */
    private TopicInfo pendingDelete;

    /**
     * Selects the request in loadData: "0", "1" and "2" map to three different presenter calls,
     * and any other value sends nothing.
     */
    private String tagId = "";
    private String uid = "";

    public static Fragment newInstance(String tagId, String uid, String keys) {
        AutoTopIcFragment fragment = new AutoTopIcFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("uid", uid);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        topPresenter = new TopicPresenter(this);
        likePresenter = new LikePresenter(this);
        commentPresenter = new CommentPresenter(this);
        deletePresenter = new InfoSubmitPresenter(this);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        tagId = bundle.getString("tagId");
        uid = bundle.getString("uid");
        keys = bundle.getString("keys");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        // Every tagId other than "0", "2" included, builds the adapter in mode "1".
        if ("0".equals(tagId)) {
            adapter = new TopIcAdapter(getActivity(), topics, uid, "0");
        } else {
            adapter = new TopIcAdapter(getActivity(), topics, uid, "1");
        }
        recyclerView.setAdapter(adapter);


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadData();
            }
        });

        adapter.onDelClickListener(new TopIcAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(int position) {
                DialogUtils.showFailDialog(getActivity(), R.drawable.gantan, "确定要删除该条话题吗？", "",
                        "取消", "确定", new DialogUtils.CancelConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The position is the one captured when the dialog opened. The
                                // local row is dropped only once the request succeeds.
                                TopicInfo topic = topics.get(position);
                                showLoadingDialog(getActivity());
                                // The object, not the index, is stored, so reqSuccess removes the
                                // right row even if load-more reshuffled positions before the
                                // response came back.
                                pendingDelete = topic;
                                deletePresenter.deleteTopic(MyApplication.getInstance().getToken(), topic.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });

        // The host activity must be a VideoActivity, or the casts in onPlayClick throw
        // ClassCastException.
        adapter.setonPlayClickListener(new TopIcAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(TopicInfo audio) {
                ((VideoActivity) getActivity()).setVideoViewMargin(150);
                ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(audio.getSecond());
                ((VideoActivity) getActivity()).playSound(audio.getVoice(), audio.getName(), audio.getUheader());
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo data) {
                Intent intent = new Intent(getActivity(), TopIcDetailActivityV2.class);
                intent.putExtra("id", data.getId()).putExtra("title", data.getName());
                startActivity(intent);
            }
        });

        adapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(int position) {
                showLoadingDialog(getActivity());
                // The current like state goes to the presenter as a boolean, together with
                // position, and zanSuccess gets both back to update that row. true means the topic
                // was already liked, so the click is an unlike.
                if ("1".equals(topics.get(position).getIszan())) {

                    likePresenter.toggleZan(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(), true, position);
                } else {
                    likePresenter.toggleZan(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(), false, position);
                }
            }

            @Override
            public void onCommentClick(int position) {
                DialogUtils.showCommentDialog(getActivity(), new DialogUtils.CommentListener() {
                    @Override
                    public void onSubmit(String content) {
                        showLoadingDialog(getActivity());
                        // position is captured when the dialog opens; the topic id is looked up
                        // only at submit time.
                        commentPresenter.addComment(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(), content);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

    }

    /**
     * Every branch sends the current page value. lazyLoad and onResume do not reset it, so they
     * request whichever page was last reached. For example, after two load-mores, resuming
     * requests page 3.
     */
    private void loadData() {
        switch (tagId) {
            case "0":
                topPresenter.loadTopics(MyApplication.getInstance().getToken(), page, pageSize, keys);
                break;
            case "1":
                topPresenter.loadTopicsByCategory(MyApplication.getInstance().getToken(), uid, page, pageSize, keys);
                break;
            case "2":
                topPresenter.searchTopics(MyApplication.getInstance().getToken(), uid, page, pageSize, keys);
                break;
        }
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        if (isVisible) {
            // The keyword reaches the adapter before the load, so the rows that arrive are bound
            // with it already set.
            adapter.setKeyword(keys);
            loadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from TopIcDetailActivityV2, in
        // addition to the loads from lazyLoad.
        loadData();
    }

    /**
     * Replaces topics wholesale with result and ends the refresh state.
     */
    @Override
    public void refreshData(List<TopicInfo> result) {
        dismissDialog();
        topics.clear();
        topics.addAll(result);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TopicInfo> result) {
        dismissDialog();
        // drop topics that the new page contains again before appending it
        if (topics != null && topics.size() > 0) {
            // Topics are matched by getId, and i-- revisits the slot that the removal shifted
            // into. Example: topics [A, B, C] and result [C, D] end as [A, B, C, D], with C now
            // the object from result.
            for (int i = 0; i < topics.size(); i++) {
                if (result != null && result.size() > 0) {
                    for (int j = 0; j < result.size(); j++) {
                        if (topics.get(i).getId().equals(result.get(j).getId())) {
                            topics.remove(topics.get(i));
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        topics.addAll(result);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment made in onLoadMore, so the failed page is requested again on the
        // next scroll.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Only dismisses the dialog; the list and the footer stay as they are.
     */
    @Override
    public void emptyData() {
        dismissDialog();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Steps page back, so an empty page 3 leaves page at 2. setNoMore then shows the
        // end-of-list state.
        page -= 1;
        recyclerView.setNoMore(true);
    }

    /**
     * isZan is the state before the click. Example: zancount "3" with isZan false becomes iszan
     * "1" and zancount "4", and the user's nickname is appended to zanlist. isZan true reverses
     * this, removing the nickname only if it is present. zancount must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    @Override
    public void zanSuccess(boolean isZan, int position) {
        dismissDialog();
        TopicInfo info = topics.get(position);
        List<String> zanlist = info.getZanlist();
        String uname = MyApplication.getInstance().getUserInfo().getUnickname();
        int count = Integer.parseInt(info.getZancount());
        if (isZan) {
            info.setIszan("0");
            count = count - 1;

            if (zanlist.contains(uname)) {
                zanlist.remove(uname);
            }
        } else {
            info.setIszan("1");
            zanlist.add(uname);
            count = count + 1;
        }
        info.setZancount(count + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String msg) {
        // With no pending delete, this only requests the current page again.
        if (pendingDelete != null) {
            topics.remove(pendingDelete);
            pendingDelete = null;
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    @Override
    public void reqError() {
        // Clearing it here stops a later, unrelated success from removing the topic whose delete
        // failed.
        pendingDelete = null;
        dismissDialog();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
