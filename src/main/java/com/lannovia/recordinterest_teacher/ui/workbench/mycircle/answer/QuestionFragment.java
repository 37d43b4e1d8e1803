/*
 * Shows one paged list of questions inside a header view pager. The tagId from the arguments picks
 * which presenter call loads it, and keys is both passed to the presenter and used by the adapter
 * for highlighting. Presenter callbacks replace or extend dataList, the same list the adapter
 * renders. The page counter steps forward on load-more and back on error or end of data. A tap on
 * play either starts playback through the hosting VideoActivity or starts payment, and a
 * successful payment reloads from page 1.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.PayFragment;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest_teacher.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 */
public class QuestionFragment extends HeaderViewPagerFragment implements PayFragment.PayStateListener, PagedDataView<QuestionInfoNew>, SeeAnswerCallback {
    /**
     * Starts at 1; load-more raises it, and the list resets it to 1 whenever it becomes visible or
     * a payment succeeds.
     */
    private int page = 1;
    private String pageSize = "10";
    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;
    private View rootView;
    /**
     * The same instance is handed to the adapter and changed only in place, so
     * notifyDataSetChanged sees every update.
     */
    private List<QuestionInfoNew> dataList = new ArrayList<>();
    private String tagId = "";
    private String uid = "";
    private QuestionListPresenter2 presenter;
    private SeeAnswerPresenter seeAnswerPresenter;
    private String keys;

    /**
     * index is stored under "tagId" and read back in initView, where it selects the request in
     * loadData.
     */
    public static Fragment newInstance(String index, String uid, String keys) {
        Fragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", index);
        bundle.putString("uid", uid);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = inflater.inflate(R.layout.base_xrecyclerview, container, false);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter2(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        if (visible) {
            adapter.setKeyword(keys);

            page = 1;
            recyclerView.setNoMore(false);
            loadData(tagId);
        }
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        tagId = bundle.getString("tagId");
        uid = bundle.getString("uid");
        keys = bundle.getString("keys");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, so paging happens only through load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new QuestionAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadingError and noMoreData step it
                // back, so the next attempt asks for the same page.
                page++;
                loadData(tagId);
            }
        });
        adapter.setonPlayClickListener(new QuestionAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(final int position) {
                //已购买
                if ("1".equals(dataList.get(position).getIsbuy())) {
                    //调用看回答
                    if ("1".equals(dataList.get(position).getMustpostsee())) {
                        seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(), dataList.get(position).getAid(), position);
                    }

                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(dataList.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(dataList.get(position).getVoice(), dataList.get(position).getTeachername(), dataList.get(position).getTeacherheader());
                } else {
                    // Registering this fragment makes onPaySuccess run after payment, which
                    // reloads the list.
                    setPayStateListener(QuestionFragment.this);
                    requestPayInfo(dataList.get(position).getAid());
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew data) {
                // The detail screen receives the question id under "qid".
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", data.getId()));
            }
        });
    }

    private void loadData(String tagId) {
        // "0" requests by keys only, while "1" and "2" also pass uid; any other tagId sends no
        // request.
        switch (tagId) {
            case "0":
                presenter.loadQuestionList(MyApplication.getInstance().getToken(), page, pageSize, keys);
                break;
            case "1":
                presenter.loadQuestionListByStatus(MyApplication.getInstance().getToken(), uid, page, pageSize, keys);
                break;
            case "2":
                presenter.loadQuestionListByType(MyApplication.getInstance().getToken(), uid, page, pageSize, keys);
                break;
        }
    }

    @Override
    public void refreshData(List<QuestionInfoNew> data) {
        dismissDialog();
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> data) {
        dismissDialog();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Going from page 2 to 3 and failing steps back to 2. Page 1 is never lowered, so the
        // counter stays at 1 or more.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // If page 3 returns nothing, page goes back to 2, and setNoMore stops further load-more
        // until a reset.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * 支付相关
     */
    @Override
    public void onPaySuccess() {
        // Reloading from page 1 lets the paid item come back with its new isbuy state.
        page = 1;
        recyclerView.setNoMore(false);
        loadData(tagId);
    }

    @Override
    public void onPayFailed() {

    }

    /**
     * 看回答相关
     */
    @Override
    public void reqSeeAnswerSuccess(int position) {
        // showtimes is parsed as an integer string, incremented and stored back; for example "12"
        // becomes "13".
        Integer cl = Integer.valueOf(dataList.get(position).getShowtimes());
        dataList.get(position).setShowtimes(String.valueOf(++cl));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }
}
