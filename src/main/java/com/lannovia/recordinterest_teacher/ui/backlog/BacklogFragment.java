/*
 * Shows the teacher's paged to-do list and runs the order action for each row. A pull-to-refresh
 * resets `page` to 1 and a load-more increments it; both go through `requestList` to
 * `BacklogPresenter`, which answers through the `PagedDataView` callbacks. A row's button, or its
 * refuse link, stores that row's `type` and `pid` in fields and sends a request through
 * `OrderPresenter`. `OrderPresenter` reports back through `reqSuccess`/`reqError`, and
 * `reqSuccess` reads the stored `type` and `pid` to choose between opening `AnswerActivity` and
 * reloading page 1. `onResume` sends a user with no token to login before any list request is
 * made.
 */
package com.lannovia.recordinterest_teacher.ui.backlog;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.callback.PagedDataView;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.BacklogInfo;
import com.lannovia.recordinterest_teacher.presenter.BacklogPresenter;
import com.lannovia.recordinterest_teacher.presenter.OrderPresenter;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.AnswerActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.ui.mine.MyCardActivity;
import com.lannovia.recordinterest_teacher.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项
 */
public class BacklogFragment extends BaseFragment implements View.OnClickListener,
        PagedDataView<BacklogInfo>, RequestCallback {
    private View rootView;
    private XRecyclerView recyclerView;
    private ImageView leftIcon;
    private AutoRelativeLayout rightLayout;
    private AutoLinearLayout contentLayout;
    private AutoRelativeLayout emptyLayout;
    private BacklogAdapter adapter;

    /**
     * Pages count from 1. A refresh resets to 1 and a load-more increments before the request, and
     * a failed load-more steps it back so the same page is asked for again.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * The adapter is given this same list object, so `refreshData` and `upLoadData` change it in
     * place and then call `notifyDataSetChanged` rather than handing the adapter a new list.
     */
    private List<BacklogInfo> dataList = new ArrayList<>();
    private BacklogPresenter presenter;

    private OrderPresenter orderPresenter;
    private Intent intent;
    /**
     * `pid` and `type` hold the row most recently acted on. `reqSuccess` reads them later, so a
     * second tap before the first reply arrives overwrites them.
     */
    private String pid;
    private String type;
    /**
     * This value is always passed as the status argument of `payOrder`; nothing in the shown code
     * changes it.
     */
    private String status = "1";

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_backlog, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new BacklogPresenter(this);
        orderPresenter = new OrderPresenter(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no token it starts login and returns, so neither the list refresh nor the pending
        // auth dialog below happens.
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Starting the refresh here means the list is reloaded each time the fragment comes back
        // to the foreground, not only the first time it is shown.
        recyclerView.refresh();
        // The static flag is cleared before the dialog is shown, so the dialog appears once per
        // time the flag is set rather than on every resume.
        if (IdentityActivity.showAuthFlag) {
            IdentityActivity.showAuthFlag = false;
            showTutorDialog();
        }
    }

    private void requestList() {
        // The list request reads its token from `SpUtil` under "user_teacher"/"user_token", while
        // the order actions below use `MyApplication`'s token.
        String token = SpUtil.getString("user_teacher", "user_token");
        presenter.getBacklogList(token, page, pageSize);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        leftIcon = rootView.findViewById(R.id.titleBar_left);
        leftIcon.setOnClickListener(this);
        rightLayout = rootView.findViewById(R.id.titleBar_right);
        rightLayout.setOnClickListener(this);
        emptyLayout = rootView.findViewById(R.id.relative);
        contentLayout = rootView.findViewById(R.id.linear);

        adapter = new BacklogAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestList();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request goes out; if the request fails,
                // `loadingError` steps it back so the next load-more asks for the same page.
                page++;
                requestList();
            }
        });

        adapter.setOnBtnClickListener(new BacklogAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(BacklogInfo backlogInfo, String time) {
                type = backlogInfo.getType();
                pid = backlogInfo.getPid();
                // Each case is keyed on the row's type string. A type with no case does nothing,
                // and it still overwrites `type` and `pid`.
                switch (type) {
                    case "1":
                        // When `iszhiding` is "0", confirming calls `grabOrder`; any other value
                        // calls `acceptAppointedOrder`. Both paths show the same dialog, with the
                        // row's remaining time converted to seconds.
                        if ("0".equals(backlogInfo.getIszhiding())) {
                            DialogUtils.showBacklogDialog(getActivity(), backlogInfo, parseTimeToSeconds(time)
                                    , new DialogUtils.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoadingDialog(getActivity());
                                            orderPresenter.grabOrder(MyApplication.getInstance().getToken(), pid);
                                        }
                                    });
                        } else {
                            DialogUtils.showBacklogDialog(getActivity(), backlogInfo, parseTimeToSeconds(time)
                                    , new DialogUtils.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoadingDialog(getActivity());
                                            orderPresenter.acceptAppointedOrder(MyApplication.getInstance().getToken(), pid);
                                        }
                                    });
                        }
                        break;
                    // Types "2" and "3" both open the answer screen for the row's pid without any
                    // server call.
                    case "2":
                        intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("pid", pid);
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("pid", pid);
                        startActivity(intent);
                        break;
                    case "4":
                        showLoadingDialog(getActivity());
                        orderPresenter.payOrder(MyApplication.getInstance().getToken(), pid, status);
                        break;
                    case "5":
                        showLoadingDialog(getActivity());
                        orderPresenter.quoteOrder(MyApplication.getInstance().getToken(), pid);
                        break;
                    case "6":
                        showLoadingDialog(getActivity());
                        // `Integer.parseInt` throws `NumberFormatException` if pid is not numeric.
                        // Accepting passes 1 as the last argument, while the refuse listener below
                        // passes 2 to the same call.
                        orderPresenter.handleAppoint(MyApplication.getInstance().getToken(), Integer.parseInt(pid), 1);
                        break;
                }
            }
        });

        adapter.setOnRefuseClickListener(new BacklogAdapter.OnRefuseClickListener() {
            @Override
            public void onRefuseClick(BacklogInfo backlogInfo) {
                type = backlogInfo.getType();
                pid = backlogInfo.getPid();
                showLoadingDialog(getActivity());
                orderPresenter.handleAppoint(MyApplication.getInstance().getToken(), Integer.parseInt(pid), 2);
            }
        });

    }

    // 将 "时:分:秒" 转为秒数
    public long parseTimeToSeconds(String time) {
        // `hour` and `min` are the positions of the first and second colons. For "01:02:03" the
        // result is 1*3600 + 2*60 + 3 = 3723. Input with fewer than two colons throws, and so does
        // input with a non-numeric part.
        int hour = time.indexOf(":");
        int min = time.indexOf(":", hour + 1);
        int result = Integer.parseInt(time.substring(0, hour)) * 60 * 60 +
                Integer.parseInt(time.substring(hour + 1, min)) * 60 + Integer.parseInt(time.substring(min + 1));
        return result;
    }

    @Override
    public void refreshData(List<BacklogInfo> list) {
        // Replaces the whole list with the first page's rows and swaps the empty view back to the
        // content view, which undoes any earlier `emptyData`.
        dismissDialog();

        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<BacklogInfo> list) {
        // Appends a later page to the rows already shown; the content and empty views are left as
        // they are.
        dismissDialog();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only load-more pages are stepped back; page 1 stays 1. Both the refresh and the
        // load-more indicators are ended because either request may be the one that failed.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Hides the content and shows the empty view. Only the refresh indicator is completed
        // here.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Sets the list's no-more state so no further load-more is offered; nothing in the shown
        // code sets it back to false.
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
        if (adapter != null) {
            // Fragment销毁时取消所有倒计时
            adapter.cancelAllCountDowns();
        }
    }


    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // Type "1" (grab or accept) opens the answer screen for that pid on success. Every other
        // action reloads the list from page 1, so the handled item drops out without repeating rows.
        if ("1".equals(type)) {
            startActivity(new Intent(getActivity(), AnswerActivity.class).putExtra("pid", pid));
        } else {
            page = 1;
            requestList();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_left:
                // A `tstatus` of "1" only shows a toast and "2" opens the card screen; any other
                // value, including null, shows the dialog that leads to the tutor screen.
                String tstatus = MyApplication.getInstance().getTstatus();
                if ("1".equals(tstatus)) {
                    ToastUtil.show("认证中");
                } else if ("2".equals(tstatus)) {
                    intent = new Intent(getActivity(), MyCardActivity.class);
                    startActivity(intent);
                } else {
                    DialogUtils.showRenzhengDialog(getActivity(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(getActivity(), TutorActivity.class));
                        }
                    });
                }
                break;
            case R.id.titleBar_right:
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void showTutorDialog() {
        DialogUtils.showRenzhengDialog(getActivity(), new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(getActivity(), TutorActivity.class));
            }
        });
    }

}
