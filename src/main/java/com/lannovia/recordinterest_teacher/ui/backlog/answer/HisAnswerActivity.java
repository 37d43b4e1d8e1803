/*
 * Shows a paged list of questions for the gid passed in the intent, with pull-to-refresh and
 * load-more. Each request goes through loadAnswers, which sends the current pageIndex to
 * QuestionListPresenter. The presenter answers through refreshData, upLoadData, emptyData,
 * noMoreData or loadingError, and each of these changes the shared answers list or pageIndex.
 * Tapping play either plays a bought item or starts a payment, and a successful payment reloads
 * from page 1. Tapping a row opens QuestionDetailActivity for that question.
 */
package com.lannovia.recordinterest_teacher.ui.backlog.answer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.presenter.QuestionListPresenter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer.QuestionAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HisAnswerActivity extends PayActivity implements PayActivity.PayStatusListener,PagedDataView<QuestionInfoNew> {

    private XRecyclerView listView;
    private QuestionAdapter adapter;
    private QuestionListPresenter presenter;
    /**
     * One-based page sent with each request. onLoadMore raises it before asking, and loadingError
     * or noMoreData lower it again so the next load-more asks for the same page: on page 2,
     * load-more sets 3, and a failure sets it back to 2.
     */
    private int pageIndex = 1;
    private String pageSize = "10";
    private String keyword = "";
    /**
     * The same list instance was given to QuestionAdapter, so callbacks change it in place and
     * then notify the adapter rather than assigning a new list.
     */
    private List<QuestionInfoNew> answers = new ArrayList<>();
    private String gid;


    @Override
    public void initPresenter() {
        // loadAnswers reads gid, which is set in initView, so this request relies on initView
        // having run first.
        presenter = new QuestionListPresenter(this);
        // Closed by dismissDialog in refreshData, loadingError or emptyData.
        showLoadingDialog();
        loadAnswers();
    }

    @Override
    public void initView() {
        showTitleView("他的问答");
        gid = getIntent().getStringExtra("gid");
        listView = findViewById(R.id.xrecyclerview_base);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page so the next result set rebuilds the list.
                pageIndex = 1;
                loadAnswers();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadAnswers();
            }
        });
        adapter = new QuestionAdapter(answers);
        listView.setAdapter(adapter);
        adapter.setonPlayClickListener(new QuestionAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                // Only an isbuy of exactly "1" plays; any other value, null included, goes to
                // payment.
                if ("1".equals(answers.get(position).getIsbuy())) {
                    setVideoViewMargin(8);
                    // Stores the formatted length of the item in the static currentDuration before
                    // playSound is called.
                    VideoActivity.currentDuration = DateUtil.secondToMinite(answers.get(position).getSecond());
                    playSound(answers.get(position).getVoice(), answers.get(position).getTeachername(), answers.get(position).getTeacherheader());
                }else {
                    // Registers this screen so paySuccess runs after the purchase.
                    setPayStatusListener(HisAnswerActivity.this);
                    payAnswer(answers.get(position).getAid());
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew qin) {
                // Passes the row's id as "qid", which QuestionDetailActivity reads in
                // initPresenter.
                startActivity(new Intent(mContext, QuestionDetailActivity.class).putExtra("qid", answers.get(position).getId()));
            }
        });
    }


    private void loadAnswers() {
        presenter.loadQuestionList(MyApplication.getInstance().getToken(), gid, pageIndex, pageSize, keyword);
    }


    @Override
    public void refreshData(List<QuestionInfoNew> list) {
        dismissDialog();
        // Replaces the whole list, as after a refresh or a reload from page 1.
        answers.clear();
        answers.addAll(list);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }


    @Override
    public void upLoadData(List<QuestionInfoNew> list) {
        // Appends the next page to the rows already shown.
        answers.addAll(list);
        adapter.notifyDataSetChanged();
        listView.loadMoreComplete();
    }


    @Override
    public void loadingError() {
        dismissDialog();
        // Rolls back the load-more increment, but never below the first page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators are stopped because the failed request may have been a refresh or a
        // load-more.
        listView.refreshComplete();
        listView.loadMoreComplete();
    }


    @Override
    public void emptyData() {
        dismissDialog();
        answers.clear();
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
        showEmptyView(EmptyType_YIGOU);
    }

    @Override
    public void noMoreData() {
        // Undoes the increment from onLoadMore so pageIndex stays on the last page that had data.
        pageIndex--;
        listView.setNoMore(true);
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hisanswer;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void paySuccess() {
        // Reloads from page 1 so the bought item's isbuy flag is fetched again without repeating rows.
        pageIndex = 1;
        loadAnswers();
    }

    @Override
    public void payError() {

    }
}
