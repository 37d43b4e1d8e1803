/*
 * Wallet screen showing the balance from the user-info presenter, a withdraw button and three tabs
 * of record lists. The balance is fetched again on every onResume, so it is current after
 * returning from a withdrawal. The loading dialog opened in initPresenter is dismissed by either
 * callback. Tapping withdraw asks DateToWeek for today's entry: a non-empty result shows a notes
 * dialog, otherwise WithdrawalsActivity opens with the last loaded balance.
 */
package com.lannovia.recordinterest_teacher.ui.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.mine.allrecords.AllRecordsFragment;
import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @describe 钱包
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback {

    private ImageView backIcon;
    private TextView withdrawButton;
    private TextView balanceText;
    private ZTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Tab labels filled by initTabs and handed to the tab layout, one per fragment and in the same
     * order.
     */
    private List<ChannelBean> tabItems = new ArrayList<>();
    private List<Fragment> fragments;
    private UserInfoPresenter presenter;
    /**
     * Stays 0 until the first successful load, so a withdrawal opened before then receives 0.
     */
    private double balance;

    @Override
    public void initPresenter() {
        presenter = new UserInfoPresenter(this);
        showLoadingDialog();
    }

    private void loadUserInfo() {
        presenter.loadUserInfo(MyApplication.getInstance().getToken(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        backIcon = findViewById(R.id.fanhui);
        withdrawButton = findViewById(R.id.withdrawals);
        balanceText = findViewById(R.id.balance);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        backIcon.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        initTabs();
        initViewPager();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                onBackPressed();
                break;
            case R.id.withdrawals:
                String week = DateToWeek(Calendar.getInstance().getTime());
                Log.d("", week);
                // A null result also takes the dialog branch, since "".equals(null) is false.
                if (!"".equals(week)) {
                    DialogUtils.showNotesDialog(this);
                } else {
                    // The balance is sent as the double extra "money", which WithdrawalsActivity
                    // reads with a default of 0.
                    startActivity(new Intent(this, WithdrawalsActivity.class).putExtra("money", balance));
                }
                break;
            default:
                break;
        }
    }

    private void initTabs() {
        tabItems.clear();
        ChannelBean channelBean = new ChannelBean();
        channelBean.setTabName("");
        tabItems.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setTabName("");
        tabItems.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setTabName("");
        tabItems.add(channelBean);
        tabLayout.setDataList(tabItems);
    }

    private void initViewPager() {
        // The existing list is reused and cleared, so a second call rebuilds three fragments
        // instead of adding three more.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // All three fragments share the first argument "1" and differ only in the second ("0",
        // "1", "2"); their order here is the tab order.
        Fragment allFragment = AllRecordsFragment.newInstance("1", "0");
        fragments.add(allFragment);
        Fragment completeFragment = AllRecordsFragment.newInstance("1", "1");
        fragments.add(completeFragment);
        Fragment incompleteFragment = AllRecordsFragment.newInstance("1", "2");
        fragments.add(incompleteFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Called after the adapter is set, so the tab layout binds to a pager that already has its
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    public static final int WEEKDAYS = 7;

    /**
     * Indexed by DAY_OF_WEEK minus one, so index 0 belongs to Sunday, which Calendar returns as 1.
     */
    public static String[] WEEK = {"", "", "", "", "", "", ""};

    /**
     * Maps a Date to its WEEK entry; a Wednesday gives DAY_OF_WEEK 4 and index 3. Values outside 1
     * to 7 return null.
     */
    public static String DateToWeek(Date myDate) {
        String wk = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
        if (dayIndex < 1 || dayIndex > WEEKDAYS) {
            return null;
        }
        wk = WEEK[dayIndex - 1];
        return wk;
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        // The dialog is dismissed before parsing. A non-numeric value makes parseDouble throw, and
        // nothing here catches it.
        balance = Double.parseDouble(userInfo.getUmoney());
        balanceText.setText(balance + "");
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }
}
