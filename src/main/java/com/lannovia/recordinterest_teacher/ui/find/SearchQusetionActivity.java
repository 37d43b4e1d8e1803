/*
 * Searches questions by keyword and lists the results page by page in an XRecyclerView through
 * QuestionAdapter. Submitting the search box starts a page-1 request through
 * QuestionListPresenter2, and the PagedDataView callbacks replace, extend, empty or close the
 * list. Load-more advances pageNumber and a failure steps it back. Tapping play either plays a
 * bought answer, reporting the view first when required, or starts payment through PayActivity.
 * After a payment that reports a position, the affected page is reloaded and only that question's
 * row is replaced.
 */
package com.lannovia.recordinterest_teacher.ui.find;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.PayActivity;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest_teacher.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.SeeAnswerCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer.QuestionAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchQusetionActivity extends PayActivity implements
        View.OnClickListener, PayActivity.PayPositionStatusListener, PayActivity.PayStatusListener,
        PagedDataView<QuestionInfoNew>, SeeAnswerCallback {

    private ImageView backButton;
    private EditText searchInput;
    private ImageView searchButton;
    private TextView cancelButton;

    private AutoRelativeLayout emptyLayout;
    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;

    private QuestionListPresenter2 searchPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;

    /**
     * The last submitted search text, sent with every page request, including load-more and
     * payment reloads; it changes only when a search is submitted.
     */
    private String keyword = "";
    /**
     * Stays empty in this class and is passed as the category of every request.
     */
    private String categoryId = "";
    /**
     * 1-based page of the last list request.
     */
    private int pageNumber = 1;
    private String pageSize = "10";

    private List<QuestionInfoNew> questions = new ArrayList<>();

    /**
     * payPosition is the list index of the question being paid for. pendingPage is the page
     * reloaded after payment and pendingIndex the row within it; a pendingPage above 0 makes the
     * next result replace the single row at payPosition instead of the list.
     */
    private int payPosition = 0;
    private int pendingIndex = 0;
    private int pendingPage = 0;

    @Override
    public void initPresenter() {
        searchPresenter = new QuestionListPresenter2(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        searchInput = findViewById(R.id.edittext_found);
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.recycler_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadQuestions(pageNumber);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; loadingError steps it back on failure, so the next
                // scroll asks for the same page again.
                pageNumber++;
                loadQuestions(pageNumber);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew qin) {
                startActivity(new Intent(BaseActivity.mContext, QuestionDetailActivity.class)
                        .putExtra("qid", qin.getId()));
            } });

        adapter.setonPlayClickListener(new QuestionAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                // An isbuy of "1" means the answer can be played now. If mustpostsee is also "1",
                // the view is reported first, and position is passed along so reqSeeAnswerSuccess
                // can update that row's count.
                if ("1".equals(questions.get(position).getIsbuy())) {
                    if ("1".equals(questions.get(position).getMustpostsee())) {
                        seeAnswerPresenter.loadSeeAnswer(MyApplication.getInstance().getToken(),
                                questions.get(position).getAid(), position);
                    }

                    setVideoViewMargin(150);
                    VideoActivity.currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                    playSound(questions.get(position).getVoice(),
                            questions.get(position).getTeachername(),
                            questions.get(position).getTeacherheader());
                } else {
                    // The row index is kept in payPosition and this activity registers as the
                    // position listener, so paySuccess(int, int) can later put the refreshed
                    // question back in the same row.
                    payPosition = position;
                    setPayStatusHasPositionListener(SearchQusetionActivity.this);
                    payAnswer(questions.get(position).getAid(), position);
                } } });
    }

    /**
     * 搜索问题
     */
    private void searchQuestions() {
        // An empty or all-space entry only shows a toast. Otherwise paging restarts at page 1, the
        // no-more flag is cleared so load-more works again after an earlier end of results, and
        // the adapter gets the keyword before the request.
        String key = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("请输入要搜索的内容");
        } else {
            pageNumber = 1;
            keyword = key;
            recyclerView.setNoMore(false);
            adapter.setKeyword(keyword);
            showLoadingDialog();
            loadQuestions(pageNumber);
        }
    }

    /**
     * 按关键字分页获取问题
     */
    private void loadQuestions(int pageNumber) {
        // The parameter shadows the field, so payment reloads can ask for any page without moving
        // the load-more position.
        searchPresenter.loadQuestionListByCategory(MyApplication.getInstance().getToken(),
                categoryId, pageNumber, pageSize, keyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancle:
                onBackPressed();
                break;

            case R.id.search_img:
                searchQuestions();
                break;
        }
    }

    @Override
    public void refreshData(List<QuestionInfoNew> data) {
        dismissDialog();
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // After a payment, only slot payPosition is replaced with row pendingIndex of the reloaded
        // page; for example, paySuccess(2, 3) with payPosition 13 copies row 3 of page 2 into slot
        // 13. Otherwise the whole list becomes this result, which is how a new search drops older
        // results.
        if (pendingPage > 0) {
            questions.set(payPosition, data.get(pendingIndex));
            pendingPage = 0;
        } else {
            questions.clear();
            questions.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> data) {
        dismissDialog();
        if (pendingPage > 0) {
            questions.set(payPosition, data.get(pendingIndex));
            pendingPage = 0;
        } else {
            // Later pages are appended; loadMoreComplete then ends the footer's loading state so
            // the next load-more can trigger.
            questions.addAll(data);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only a failed load-more is stepped back, for example from page 3 to 2; a failed payment
        // reload never changed pageNumber, so it is left alone.
        if (pendingPage == 0 && pageNumber > 1) {
            pageNumber--;
        }
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Swaps in the empty view; refreshData switches the list back when results arrive.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void noMoreData() {
        // Load-more stays off until searchQuestions clears this flag.
        recyclerView.setNoMore(true);
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search_find;
    }

    @Override
    public void paySuccess() {
        // Repeats the search with the current text of the input box, starting again at page 1.
        searchQuestions();
    }

    @Override
    public void paySuccess(int pageNumber, int position) {
        pendingIndex = position;
        pendingPage = pageNumber;
        loadQuestions(pageNumber);
    }

    @Override
    public void payError() { }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // showtimes is held as a string, so it is parsed, incremented and written back, so "7"
        // becomes "8"; a non-numeric value makes Integer.valueOf throw NumberFormatException.
        Integer showTimes = Integer.valueOf(questions.get(position).getShowtimes());
        questions.get(position).setShowtimes(String.valueOf(showTimes + 1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() { }
}
