/*
 * Shows the question list for one discovery tag inside a header view pager tab, fetching pages
 * through QuestionListPresenter2 and taking the results back through the PagedDataView callbacks
 * refreshData, upLoadData, noMoreData and loadingError. A play tap on a bought question plays it
 * through the host VideoActivity and, when required, reports a listen through SeeAnswerPresenter.
 * A play tap on an unbought question starts a purchase with requestPayInfoAt. onPaySuccess then
 * reloads the page holding that item, and pendingPage and pendingIndex make the next list callback
 * swap in only the bought row. The adapter, the callbacks and onPaySuccess all share the questions
 * list, and createView must run before initView because initView looks up the list inside
 * rootView.
 */
package com.lannovia.recordinterest_teacher.ui.find.selected;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.PayFragment;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest_teacher.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer.QuestionAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-提问列表
 */
public class QuestionFindFragment extends HeaderViewPagerFragment implements PayFragment.PayResultListener, PagedDataView<QuestionInfoNew>, SeeAnswerCallback {


    /**
     * Inflated in createView and used by initView to find the list.
     */
    private View rootView;          //总布局
    private XRecyclerView recyclerView;             //列表
    private QuestionAdapter adapter;                //适配器
    private QuestionListPresenter2 questionPresenter;         //提问列表
    private SeeAnswerPresenter seeAnswerPresenter;   //求听率

    /**
     * Replaced in initView by the "tagId" argument set in newInstance.
     */
    private String tagId = "0";                     //要加载的发现标签id
    /**
     * Raised on load-more and lowered again by noMoreData or loadingError, so it tracks the last page that
     * returned data.
     */
    private int page = 1;                           //第一页
    private String pageSize = "10";                 //每页10条数据

    private int pendingPage = 0;                          //购买后重新加载的页码，大于0时只替换点击项
    /**
     * Indexes the list handed to refreshData or upLoadData after a purchase reload, while
     * clickedPosition indexes questions.
     */
    private int pendingIndex = 0;                       //待处理的提问数据的index
    private List<QuestionInfoNew> questions = new ArrayList<>();     //数据
    /**
     * Set only on the purchase path of a play tap, then read by the list callbacks and
     * onPaySuccess to find the bought row.
     */
    private int clickedPosition = 0;                    //点击列表某项的位置


    /**
     * The tag id travels in the arguments bundle, so initView needs this factory to have been
     * used.
     */
    public static Fragment newInstance(String tagId) {
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        QuestionFindFragment fragment = new QuestionFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        questionPresenter = new QuestionListPresenter2(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    /**
     * 加载提问列表
     */
    private void loadQuestions(int page) {
        // The token comes from the application singleton on every call, and the answer arrives
        // through refreshData or upLoadData below.
        questionPresenter.loadQuestionListByCategory(MyApplication.getInstance().getToken(), tagId, page, pageSize, "");
    }


    /**
     * 初始化view
     */
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // If the bundle has no "tagId" key, getString returns null and replaces the "0" default.
        tagId = bundle.getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-down refresh is off, so onRefresh stays empty and reloading from page 1 happens in
        // lazyLoad instead.
        recyclerView.setPullRefreshEnabled(false);
        // The adapter is given the same questions list, so every change below goes into questions
        // and is then announced with notifyDataSetChanged.
        adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);

        //上拉加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Page is raised before the request; noMoreData and loadingError lower it again.
                page++;
                loadQuestions(page);
            }
        });
        //设置语音播放监听
        adapter.setonPlayClickListener(new QuestionAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                //已购买该问答，直接播放
                if ("1".equals(questions.get(position).getIsbuy())) {
                    //求听率操作
                    if ("1".equals(questions.get(position).getMustpostsee())) {
                        // The row position is passed along so reqSeeAnswerSuccess can update the
                        // listen count of that row.
                        seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(), questions.get(position).getAid(), position);
                    }
                    //播放
                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(questions.get(position).getVoice(),
                            questions.get(position).getTeachername(), questions.get(position).getTeacherheader());
                }
                //未购买，需要购买
                else {
                    //执行购买问答
                    clickedPosition = position;
                    // The listener is registered before the pay request so that onPaySuccess and
                    // onPayFailed reach this fragment.
                    setPayResultListener(QuestionFindFragment.this);
                    requestPayInfoAt(questions.get(position).getAid(), position);
                }
            }
        });
        //设置点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View v, int position, QuestionInfoNew data) {
                // Passes the same extras as the post-purchase navigation in onPaySuccess.
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class)
                        .putExtra("qid", data.getId()).putExtra("IsFromFind", true));
            }
        });
        //设置分享监听
        adapter.setOnShareClickListener(new QuestionAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int position) {
                ShareInfo shareInfo = questions.get(position).getShare();
                new ShareUtil((BaseActivity) getActivity(), shareInfo.getSharelink(), shareInfo.getShareTitle(),
                        shareInfo.getSharePic(), shareInfo.getShareContent(), shareInfo.getFriendCircle(),
                        shareInfo.getFriendCirclePic()).showShareBoard(false);
            }
        });
    }


    @Override
    protected void lazyLoad(boolean visible) {
        super.lazyLoad(visible);
        // Reloads from page 1 each time the tab becomes visible, so the list is replaced, not
        // appended to.
        if (visible) {
            page = 1;
            loadQuestions(page);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * 加载提问列表回调
     */
    @Override
    public void refreshData(List<QuestionInfoNew> list) {
        // After a purchase, only the clicked row is overwritten, with item pendingIndex of the
        // reloaded page, and the rest of the list stays untouched. Resetting pendingPage to 0 lets
        // the next load behave normally.
        if (pendingPage > 0) {
            questions.set(clickedPosition, list.get(pendingIndex));
            pendingPage = 0;
        } else {
            // A normal result replaces the whole list.
            questions.clear();
            questions.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> list) {
        if (pendingPage > 0) {
            questions.set(clickedPosition, list.get(pendingIndex));
            pendingPage = 0;
        } else {
            // A load-more result is appended after the existing rows.
            questions.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Stops the footer loading indicator that onLoadMore started.
        recyclerView.loadMoreComplete();
    }


    @Override
    public void emptyData() {
    }

    @Override
    public void loadingError() {
        // A failed page-1 load or purchase reload did not raise page, so only a load-more steps back.
        if (pendingPage == 0 && page > 1) {
            page--;
        }
        // Also stops the footer indicator after a failure, so load-more can be triggered again.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        // Page is lowered without a guard. For example, page 3 returns nothing, page goes back to
        // 2, and the footer is switched to its no-more state.
        page--;
        recyclerView.setNoMore(true);
    }

    /**
     * 音频购买成功
     */
    @Override
    public void onPaySuccess(int pageNumber, int itemIndex) {
        // Both are set before the reload so refreshData or upLoadData sees pendingPage > 0 and
        // replaces only the bought row.
        pendingIndex = itemIndex;
        pendingPage = pageNumber;
        loadQuestions(pageNumber);
        // When the app-level status is "2", the detail of the bought question is also opened,
        // using the id of the row at clickedPosition.
        if (("2").equals(MyApplication.getInstance().getTstatus())) {
            //跳转详情
            startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", questions.get(clickedPosition).getId())
                    .putExtra("IsFromFind", true));
        }
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // Parses the count string, adds one and stores it back as a string; for example, "12"
        // becomes "13". A value that is not numeric makes Integer.valueOf throw
        // NumberFormatException.
        int times = Integer.valueOf(questions.get(position).getShowtimes());
        times++;
        String timess = (String.valueOf((times)));
        questions.get(position).setShowtimes(timess);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

}
