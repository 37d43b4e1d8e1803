/*
 * Searches small classes by keyword across four categories and keeps a comma-separated search
 * history in SpUtil under "history". Each of the four tab texts shows one XRecyclerView;
 * questionList and circleList share DraftAdapter over draftItems, while topicList and teacherList
 * share StayOpenAdapter over stayOpenItems. A search starts from the search icon, a history label
 * or a tab tap, and search() sends the token, tabType, keyword, page and pageSize to
 * SmallClassPresenter. The presenter answers through the PagedDataView callbacks, which route
 * results to one of the two item lists by the current tabType.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.presenter.SmallClassPresenter;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.FlowLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassSearchActivity extends BaseActivity implements View.OnClickListener, PagedDataView<SmallClassListInfo> {
    private TextView questionTab;
    private TextView topicTab;
    private TextView circleTab;
    private TextView teacherTab;
    private TextView cancelButton;
    private XRecyclerView questionList;
    private XRecyclerView topicList;
    private XRecyclerView circleList;
    private XRecyclerView teacherList;
    private EditText searchEdit;
    private ImageView backButton;
    private ImageView searchImg;
    private ImageView clearButton;
    private FlowLayout historyFlowLayout;
    private AutoLinearLayout historyLayout;
    private AutoRelativeLayout emptyLayout;
    private AutoLinearLayout resultLayout;
    private SmallClassPresenter presenter;
    private DraftAdapter draftAdapter;
    private StayOpenAdapter stayOpenAdapter;
    /**
     * Last submitted search text; search() pushes it to both adapters and to the presenter.
     */
    private String keyword = "";
    /**
     * Comma-joined keywords as read from SpUtil, oldest first and newest last.
     */
    private String searchHistory;
    /**
     * Category sent to the presenter, set by selectTab: "1" 草稿箱, "2" 待开课, "3" 回放, "4" 邀请我的. It
     * also decides which item list refreshData and upLoadData fill.
     */
    private String tabType = "1";
    /**
     * Only ever set to 1 in this class, since loading more is switched off on every list.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Backing data for DraftAdapter, filled when tabType is "1" or "3"; stayOpenItems plays the
     * same part for "2" and "4".
     */
    private List<SmallClassListInfo> draftItems = new ArrayList<>();
    private List<SmallClassListInfo> stayOpenItems = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        presenter = new SmallClassPresenter(this);
    }

    @Override
    public void initView() {
        historyLayout = findViewById(R.id.search_history_layout);
        resultLayout = findViewById(R.id.layout_result);
        emptyLayout = findViewById(R.id.layout_empty);

        // Each adapter is given tabType's value at this point, "1"; later assignments to the field
        // in selectTab do not change the value already passed to them.
        draftAdapter = new DraftAdapter(draftItems, tabType);
        stayOpenAdapter = new StayOpenAdapter(stayOpenItems, tabType);

        questionList = findViewById(R.id.xrecycler_question);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are disabled on all four lists, so every request comes
        // from search().
        questionList.setPullRefreshEnabled(false);
        questionList.setLoadingMoreEnabled(false);
        questionList.setAdapter(draftAdapter);

        topicList = findViewById(R.id.xrecycler_topic);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicList.setPullRefreshEnabled(false);
        topicList.setLoadingMoreEnabled(false);
        topicList.setAdapter(stayOpenAdapter);

        circleList = findViewById(R.id.xrecycler_circle);
        circleList.setLayoutManager(new LinearLayoutManager(this));
        circleList.setPullRefreshEnabled(false);
        circleList.setLoadingMoreEnabled(false);
        circleList.setAdapter(draftAdapter);

        teacherList = findViewById(R.id.xrecycler_teacher);
        teacherList.setLayoutManager(new LinearLayoutManager(this));
        teacherList.setPullRefreshEnabled(false);
        teacherList.setLoadingMoreEnabled(false);
        teacherList.setAdapter(stayOpenAdapter);


        historyFlowLayout = findViewById(R.id.activity_search_flowlayout);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchEdit = findViewById(R.id.edittext_found);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // An empty stored value hides the history block; otherwise one label per stored keyword is
        // built.
        searchHistory = SpUtil.getString("history");
        if (TextUtils.isEmpty(searchHistory)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            showHistory(searchHistory);
        }

        questionTab = findViewById(R.id.text_question);
        topicTab = findViewById(R.id.text_topic);
        circleTab = findViewById(R.id.text_circle);
        teacherTab = findViewById(R.id.text_teacher);

        questionTab.setText("草稿箱");
        topicTab.setText("待开课");
        circleTab.setText("回放");
        teacherTab.setText("邀请我的");

        questionTab.setOnClickListener(this);
        topicTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        teacherTab.setOnClickListener(this);
    }

    /**
     * Iterates from the last entry to the first so the newest search is shown first; for "a,b,c"
     * the labels read c, b, a.
     */
    private void showHistory(String searchHistory) {
        String[] historyArray = searchHistory.split(",");
        for (int i = historyArray.length - 1; i >= 0; i--) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.search_label_tv, historyFlowLayout, false);
            tv.setText(historyArray[i]);

            // Captured per label so each click handler searches for its own label's text; tapping
            // fills the edit box and runs search() on the current tabType without touching the
            // stored history.
            String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = str;
                    searchEdit.setText(str);
                    search();
                }
            });
            historyFlowLayout.addView(tv);
        }
    }

    /**
     * Filters both adapters and switches from the history block to the results before the request;
     * the loading dialog is closed in refreshData, upLoadData, emptyData or loadingError.
     */
    private void search() {
        draftAdapter.setKeyword(keyword);
        stayOpenAdapter.setFilterKeyword(keyword);

        showLoadingDialog();

        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        presenter.loadSmallClassList(MyApplication.getInstance().getToken(), tabType, keyword, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both simply leave the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_cancle:
                onBackPressed();
                break;

            case R.id.btn_clear:
                // Clearing takes effect only on 确定, which stores an empty history string and hides
                // the block; 取消 does nothing.
                DialogUtils.showFailDialog(mContext, 0, "是否要清空历史记录", "", "取消", "确定", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SpUtil.putString("history", "");
                        historyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.search_img:
                // Input is trimmed, so text of only spaces counts as empty and is refused with a
                // toast.
                keyword = searchEdit.getText().toString().trim();

                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }

                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                // History is reread from SpUtil instead of using the field, and is updated before
                // search() runs.
                searchHistory = SpUtil.getString("history");
                if (TextUtils.isEmpty(searchHistory)) {
                    SpUtil.putString("history", keyword);
                } else {
                    // 保存10条搜索记录
                    if (searchHistory.contains(",")) {
                        String[] array = searchHistory.split(",");
                        // A keyword already in a multi-entry history leaves the stored value
                        // unchanged, e.g. "a,b" with keyword "a".
                        if (!Arrays.asList(array).contains(keyword)) {
                            // Example: ten stored entries k1..k10 and keyword k11 give an array of
                            // length 10, over 9, so the text after the first comma, k2..k10, is
                            // kept and k11 appended, giving ten again; with fewer entries the
                            // keyword is simply appended.
                            if (array.length > 9) {
                                String subStr = searchHistory.substring(searchHistory.indexOf(",") + 1, searchHistory.length());
                                SpUtil.putString("history", subStr + "," + keyword);
                            } else {
                                SpUtil.putString("history", searchHistory + "," + keyword);
                            }
                        }
                    } else {
                        SpUtil.putString("history", searchHistory + "," + keyword);
                    }
                }
                search();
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
     * Resets page to 1, hides all four lists and paints all four tabs grey on white, then shows
     * and highlights only the chosen one, sets its tabType and searches again with the current
     * keyword. Tapping a tab before any search sends an empty keyword; an index outside 0 to 3
     * leaves every list hidden and searches with the previous tabType.
     */
    private void selectTab(int index) {
        page = 1;
        questionList.setVisibility(View.GONE);
        topicList.setVisibility(View.GONE);
        circleList.setVisibility(View.GONE);
        teacherList.setVisibility(View.GONE);

        questionTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        questionTab.setBackgroundResource(R.color.white);
        topicTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        topicTab.setBackgroundResource(R.color.white);
        circleTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        circleTab.setBackgroundResource(R.color.white);
        teacherTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        teacherTab.setBackgroundResource(R.color.white);

        switch (index) {
            case 0:
                questionList.setVisibility(View.VISIBLE);

                questionTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                questionTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);

                tabType = "1";
                break;

            case 1:
                topicList.setVisibility(View.VISIBLE);

                topicTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                topicTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);

                tabType = "2";
                break;

            case 2:
                circleList.setVisibility(View.VISIBLE);

                circleTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                circleTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);

                tabType = "3";
                break;

            case 3:
                teacherList.setVisibility(View.VISIBLE);

                teacherTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                teacherTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);

                tabType = "4";
                break;
        }
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    /**
     * Replaces the list that belongs to the current tabType with the first page while the other
     * list keeps its old items. Hiding emptyLayout undoes an earlier emptyData, and
     * refreshComplete goes to all four lists because the callback does not say which one asked.
     */
    @Override
    public void refreshData(List<SmallClassListInfo> data) {
        dismissDialog();
        emptyLayout.setVisibility(View.GONE);

        if ("1".equals(tabType) || "3".equals(tabType)) {
            draftItems.clear();
            draftItems.addAll(data);
            draftAdapter.notifyDataSetChanged();
        } else if ("2".equals(tabType) || "4".equals(tabType)) {
            stayOpenItems.clear();
            stayOpenItems.addAll(data);
            stayOpenAdapter.notifyDataSetChanged();
        }

        questionList.refreshComplete();
        topicList.refreshComplete();
        circleList.refreshComplete();
        teacherList.refreshComplete();
    }

    /**
     * Appends to the current tabType's list instead of replacing it, then ends load-more on all
     * four lists.
     */
    @Override
    public void upLoadData(List<SmallClassListInfo> data) {
        dismissDialog();

        if ("1".equals(tabType) || "3".equals(tabType)) {
            draftItems.addAll(data);
            draftAdapter.notifyDataSetChanged();
        } else if ("2".equals(tabType) || "4".equals(tabType)) {
            stayOpenItems.addAll(data);
            stayOpenAdapter.notifyDataSetChanged();
        }

        questionList.loadMoreComplete();
        topicList.loadMoreComplete();
        circleList.loadMoreComplete();
        teacherList.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
    }

    /**
     * Shows the empty placeholder, which stays until the next refreshData hides it.
     */
    @Override
    public void emptyData() {
        dismissDialog();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        questionList.setNoMore(true);
    }
}
