/*
 * Search screen for the teacher's orders. A typed keyword or a tapped past search makes
 * QuestionOrderListPresenter load page 1 of matching orders of the current type, shown through an
 * OrderAdapter over the shared orders list. Past keywords persist in SpUtil under "history" as one
 * comma-joined string, with at most ten kept, newest last, and they are displayed newest first.
 * Four tabs change the type; each change builds a new adapter, attaches that type's click handlers
 * and searches again. The presenter answers through the PagedDataView callbacks at the end, which
 * replace, append or empty the results.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionOrderListInfo;
import com.lannovia.recordinterest_teacher.presenter.QuestionOrderListPresenter;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.AnswerActivity;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.QuestionDetailActivity;
import com.lannovia.recordinterest_teacher.utils.ShareUtil;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.FlowLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener, PagedDataView<QuestionOrderListInfo> {

    private XRecyclerView recyclerView;
    private OrderAdapter adapter;

    private ImageView backButton;
    private EditText searchEdit;
    private ImageView searchIcon;
    private ImageView clearButton;
    private TextView cancelText;
    private FlowLayout historyFlow;
    private TextView questionTab, topicTab, circleTab, teacherTab;
    private AutoLinearLayout historyLayout;
    private AutoLinearLayout resultLayout;
    private AutoRelativeLayout emptyLayout;

    /**
     * In-memory copy of the persisted comma-joined keywords; null or empty means there is no
     * history.
     */
    private String history;

    private QuestionOrderListPresenter presenter;
    /**
     * Starts empty, so the search made on start sends an empty keyword.
     */
    private String keyword = "";
    private String type = "1";
//    1、待完成 2、已完成 3、已失效 4、补充回答

    private int page = 1;

    private Intent intent;

    private String pageSize = "10";
    /**
     * This same list instance is handed to every adapter built here. The callbacks change it in
     * place, and a newly built adapter sees the current contents.
     */
    private List<QuestionOrderListInfo> orders = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        // search() uses the adapter and layouts made in initView, so it relies on initView having
        // run first.
        presenter = new QuestionOrderListPresenter(this);
        search();
        // search() has just hidden the history block; it is shown again here when history exists,
        // so on start both history and results can be visible.
        if (!TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {

        historyLayout = findViewById(R.id.search_history_layout);
        resultLayout = findViewById(R.id.layout_result);
        emptyLayout = findViewById(R.id.layout_empty);

        recyclerView = findViewById(R.id.xrecycler_question);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull and load-more gestures are off, so the list changes only through the presenter
        // callbacks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new OrderAdapter(orders, type);
        recyclerView.setAdapter(adapter);

        historyFlow = findViewById(R.id.activity_search_flowlayout);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.edittext_found);

        searchIcon = findViewById(R.id.search_img);
        searchIcon.setOnClickListener(this);

        cancelText = findViewById(R.id.btn_cancle);
        cancelText.setOnClickListener(this);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // The labels are built once from the stored string. Later searches and clearing update
        // only the string and visibility, not the labels already added.
        history = SpUtil.getString("history");
        if (TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            showHistory(history);
        }

        questionTab = findViewById(R.id.text_question);
        topicTab = findViewById(R.id.text_topic);
        circleTab = findViewById(R.id.text_circle);
        teacherTab = findViewById(R.id.text_teacher);
        // The search layout's four tab views are reused and relabeled as the order states.
        questionTab.setText("待完成");
        topicTab.setText("已完成");
        circleTab.setText("已失效");
        teacherTab.setText("补充回答");
        questionTab.setOnClickListener(this);
        topicTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        teacherTab.setOnClickListener(this);

        if ("1".equals(type)) {
            // For orderstatus "2", AnswerActivity opens with isChoice "0". For "3", it opens with
            // isChoice "1". Any other status does nothing.
            adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
                @Override
                public void onButtonClick(QuestionOrderListInfo info) {
                    switch (info.getOrderstatus()) {
                        case "2":
                            intent = new Intent(OrderSearchActivity.this, AnswerActivity.class);
                            intent.putExtra("pid", info.getId());
                            intent.putExtra("isChoice", "0");
                            startActivity(intent);
                            break;
                        case "3":
                            intent = new Intent(OrderSearchActivity.this, AnswerActivity.class);
                            intent.putExtra("pid", info.getId());
                            intent.putExtra("isChoice", "1");
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 显示搜索历史
     */
    private void showHistory(String history) {
        // The loop runs from the last entry to the first, so the newest keyword appears first; for
        // example, "a,b,c" shows c, b, a.
        String[] historys = history.split(",");
        for (int i = historys.length - 1; i >= 0; i--) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, historyFlow, false);
            textView.setText(historys[i]);
            final String label = textView.getText().toString();
            //点击搜索历史
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a label searches again with that word but does not change the stored
                    // history.
                    keyword = label;
                    searchEdit.setText(label);
                    search();
                }
            });
            historyFlow.addView(textView);
        }
    }

    /**
     * 设置搜索结果
     */
    private void search() {
        // The keyword reaches the adapter before loading so that highlighting matches the rows
        // that come back. The dialog is closed by every callback except noMoreData.
        adapter.setKeyword(keyword);
        showLoadingDialog();
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        presenter.loadOrderList(MyApplication.getInstance().getToken(), type, keyword, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.btn_clear:// 弹出确定dialog
                // On confirm, both the persisted and the in-memory history are emptied and the
                // block is hidden.
                DialogUtils.showFailDialog(mContext, 0, "是否要清空历史记录",
                        "", "取消", "确定", new DialogUtils.CancelConfirmListener() {
                            @Override
                            public void onConfirm() {
                                SpUtil.putString("history", "");
                                history = "";
                                //清空history列表及页面
                                historyLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.search_img:
                // The input is trimmed; if nothing is left, a toast is shown and no search runs.
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    // With no history, the keyword becomes the whole string. With a single stored
                    // entry, the keyword is appended without a duplicate check.
                    if (TextUtils.isEmpty(history)) {
                        SpUtil.putString("history", keyword);
                    } else {
                        if (history.contains(",")) {
                            String[] historys = history.split(",");
                            List<String> list = Arrays.asList(historys);
                            // A keyword already in the list is neither stored again nor moved to
                            // the end.
                            if (!list.contains(keyword)) {
                                if (historys.length > 9) {//历史记录只存最近十个
                                    // At ten entries, everything up to the first comma (the
                                    // oldest) is dropped before appending. For example, "a,…,j"
                                    // plus "k" becomes "b,…,j,k".
                                    String result = history.substring(history.indexOf(",") + 1, history.length());
                                    result += ("," + keyword);
                                    SpUtil.putString("history", result);
                                } else {
                                    SpUtil.putString("history", history + "," + keyword);
                                }
                            }
                        } else {
                            SpUtil.putString("history", history + "," + keyword);
                        }
                    }
                    // Re-reads the store so the in-memory copy matches what was saved.
                    history = SpUtil.getString("history");
                    search();
                }
                break;
            case R.id.text_question:
                selectTab(0);
                break;
            case R.id.text_topic:
                selectTab(1);
                break;
            case R.id.text_circle:
                selectTab(2);
                break;
            case R.id.text_teacher:
                selectTab(3);
                break;
        }
    }

    /**
     * 顶部TAB切换
     */
    private void selectTab(int position) {
        // Resets every tab to the plain style, then highlights the chosen one and sets type. Each
        // case builds a new adapter over the same orders, so rows already loaded are rebound with
        // the new type's layout until results arrive.
        page = 1;
        questionTab.setTextColor(getResources().getColor(
                R.color.color_8e8e8e));// 原字色
        questionTab.setBackgroundResource(R.color.white);
        topicTab.setTextColor(getResources().getColor(
                R.color.color_8e8e8e));
        topicTab.setBackgroundResource(R.color.white);
        circleTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        circleTab.setBackgroundResource(R.color.white);
        teacherTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        teacherTab.setBackgroundResource(R.color.white);
        switch (position) {
            case 0:
                questionTab.setTextColor(getResources().getColor(
                        R.color.color_main_e36b61));// 浅粉色
                questionTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "1";
                adapter = new OrderAdapter(orders, type);
                recyclerView.setAdapter(adapter);
                break;
            case 1:
                topicTab.setTextColor(getResources().getColor(
                        R.color.color_main_e36b61));// 浅粉色
                topicTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "2";
                adapter = new OrderAdapter(orders, type);
                recyclerView.setAdapter(adapter);
                break;
            case 2:
                circleTab.setTextColor(getResources().getColor(
                        R.color.color_main_e36b61));// 浅粉色
                circleTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "3";
                adapter = new OrderAdapter(orders, type);
                recyclerView.setAdapter(adapter);
                break;
            case 3:
                teacherTab.setTextColor(getResources().getColor(
                        R.color.color_main_e36b61));// 浅粉色
                teacherTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "4";
                adapter = new OrderAdapter(orders, type);
                recyclerView.setAdapter(adapter);
                break;
        }
        Log.d("===type===", type);
        // Handlers depend on the type. "1" opens AnswerActivity as in initView. "2" shares from
        // the button and opens the detail screen on a row tap. "3" and "4" attach nothing.
        switch (type) {
            case "1":
                adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
                    @Override
                    public void onButtonClick(QuestionOrderListInfo info) {
                        switch (info.getOrderstatus()) {
                            case "2":
                                intent = new Intent(OrderSearchActivity.this, AnswerActivity.class);
                                intent.putExtra("pid", info.getId());
                                intent.putExtra("isChoice", "0");
                                startActivity(intent);

                                break;
                            case "3":
                                intent = new Intent(OrderSearchActivity.this, AnswerActivity.class);
                                intent.putExtra("pid", info.getId());
                                intent.putExtra("isChoice", "1");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;
            case "2":
                adapter.setOnBtnClickListener(new OrderAdapter.OnBtnClickListener() {
                    @Override
                    public void onButtonClick(QuestionOrderListInfo info) {
                        // The share board takes its link, titles, pictures and text from the
                        // item's ShareInfo.
                        ShareInfo info1 = info.getShare();
                        ShareUtil util = new ShareUtil(OrderSearchActivity.this, info1.getSharelink(), info1.getShareTitle(),
                                info1.getSharePic(), info1.getShareContent(), info1.getFriendCircle(), info1.getFriendCirclePic());
                        util.showShareBoard(false);
                    }
                });
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionOrderListInfo>() {
                    @Override
                    public void onItemClick(View view, int position, QuestionOrderListInfo data) {
                        // The order id is passed as "qid" to the question detail screen.
                        startActivity(new Intent(OrderSearchActivity.this, QuestionDetailActivity.class)
                                .putExtra("qid", data.getId()));
                    }
                });

                break;
            case "3":
            case "4":

                break;
        }
        // Searches the new type with the keyword that is already set.
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter once the screen is destroyed.
        presenter.detachView(this);
    }

    @Override
    public void refreshData(List<QuestionOrderListInfo> data) {
        dismissDialog();
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        orders.clear();
        orders.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<QuestionOrderListInfo> data) {
        dismissDialog();
        orders.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadingError() {
        dismissDialog();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }
}
