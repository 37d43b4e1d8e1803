/*
 * Lists the user's guests page by page and returns one of them to the caller as a RESULT_OK intent
 * extra named "guestsInfo". A guest comes either from tapping invite on a row or from
 * JiabinSearchActivity, whose result is passed straight through. Either way the activity then
 * leaves via onBackPressed. GuestListPresenter loads the pages and reports through the
 * PagedDataView callbacks, which update the guests list shared with JiabinAdapter.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.jiabin;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.GuestListPresenter;
import com.lannovia.recordinterest_teacher.presenter.CircleSavePresenter;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class JiabinActivity extends BaseActivity implements PagedDataView<GuestsInfo>, RequestCallback {

    /**
     * Request code for the search screen; onActivityResult checks it.
     */
    public static final int REQUEST_JIABIN = 0x24;

    private XRecyclerView recyclerView;
    private AutoRelativeLayout addLayout;
    private JiabinAdapter adapter;
    private GuestListPresenter guestPresenter;
    private CircleSavePresenter circleSavePresenter;

    // 选择的嘉宾
    private GuestsInfo selectedGuest;

    private List<GuestsInfo> guests = new ArrayList<>();
    private int page = 1;
    private String pageSize = "10";

    /**
     * Taken from the launching intent and passed on unchanged to the search screen.
     */
    private String type;

    @Override
    public int initLayout() {
        return R.layout.activity_jiabin;
    }

    @Override
    public void initPresenter() {
        type = getIntent().getStringExtra("type");
        guestPresenter = new GuestListPresenter(this);
        circleSavePresenter = new CircleSavePresenter(this);
    }

    private void loadGuests() {
        // Each load shows a dialog, and every PagedDataView callback below dismisses it, including
        // empty and error results.
        showLoadingDialog();
        guestPresenter.loadGuestsPage(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void initView() {
        showTitleView("我的嘉宾");
        recyclerView = findViewById(R.id.recycler_jiabin);
        addLayout = findViewById(R.id.relative_add);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiabinActivity.this, JiabinSearchActivity.class);
                intent.putExtra("type", type);
                // The search screen's answer comes back through onActivityResult under
                // REQUEST_JIABIN.
                startActivityForResult(intent, REQUEST_JIABIN);
            }
        });
        adapter = new JiabinAdapter(guests);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGuests();
            }

            @Override
            public void onLoadMore() {
                ++page;
                loadGuests();
            }
        });
        adapter.setOnInviteClickListener(new JiabinAdapter.OnInviteClickListener() {
            @Override
            public void onInviteClick(GuestsInfo guest) {
                // Remembered so that reqSuccess can also return it; the guest is then returned
                // right away here.
                selectedGuest = guest;
                Intent intent = new Intent();
                intent.putExtra("guestsInfo", guest);
                setResult(RESULT_OK, intent);
                // setResult must come before leaving, or the caller would not receive the chosen
                // guest.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the search screen, from the first
        // page.
        page = 1;
        loadGuests();
    }

    @Override
    public void refreshData(List<GuestsInfo> data) {
        dismissDialog();
        guests.clear();
        guests.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<GuestsInfo> data) {
        dismissDialog();
        guests.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the page increment made in onLoadMore, never going below 1.
        if (page > 1) {
            page--;
        }
        // Both indicators are ended, since the failed request may have been either a refresh or a
        // load-more.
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
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached from this view when the activity is destroyed.
        guestPresenter.detachView(this);
        circleSavePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // Returns only when a guest has been chosen; with none selected, a success just closes the
        // dialog.
        if (selectedGuest!=null){
            Intent intent = new Intent();
            intent.putExtra("guestsInfo", selectedGuest);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and the activity stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_JIABIN) {
            // The searched guest is passed on under the same extra key, so the caller reads one
            // format whichever path chose it.
            GuestsInfo guestsInfo = (GuestsInfo) data.getSerializableExtra("guestsInfo");
            Intent intent = new Intent();
            intent.putExtra("guestsInfo", guestsInfo);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }
}
