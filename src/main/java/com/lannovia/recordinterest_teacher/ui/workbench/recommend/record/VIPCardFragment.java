/*
 * Loads the VIP card records for the current login token and lists them on page 1 of a
 * CustomViewpager. createView inflates the shared recycler layout and registers it with the pager.
 * initView binds a VIPCardAdapter to this fragment's data list. initData opens a loading dialog
 * and asks VIPCardPresenter for the list. The presenter answers through ListDataCallback with
 * already parsed VIPCardInfo objects or an error, and both paths close the dialog.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.VIPCardInfo;
import com.lannovia.recordinterest_teacher.presenter.VIPCardPresenter;
import com.lannovia.recordinterest_teacher.widget.viewpager.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP卡
 */
public class VIPCardFragment extends BaseFragment implements ListDataCallback<VIPCardInfo> {
    private View rootView;
    private RecyclerView recyclerView;
    private VIPCardAdapter adapter;
    /**
     * The adapter holds this same list object, so updates must change it in place for
     * notifyDataSetChanged to show them.
     */
    private List<VIPCardInfo> data = new ArrayList<>();
    private VIPCardPresenter presenter;
    private CustomViewpager viewpager;


    public VIPCardFragment(CustomViewpager viewpager) {
        this.viewpager = viewpager;
    }

    /**
     * With this constructor viewpager stays null, and createView then skips the pager
     * registration.
     */
    public VIPCardFragment() {
    }

    /**
     * The id goes into the arguments under "tagId"; this class does not read it back.
     */
    public static Fragment newInstance(CustomViewpager viewpager, String id) {
        VIPCardFragment fragment = new VIPCardFragment(viewpager);
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_recyclerview, null);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Position 1 matches this fragment's second slot in RecordActivity's fragment list.
        if (viewpager != null) viewpager.setViewForPosition(rootView,1);
        return rootView;
    }

    @Override
    public void initData() {
        presenter = new VIPCardPresenter(this);
        showLoadingDialog(getActivity());
        // The token comes from the application-wide instance at request time, not when the
        // fragment is created.
        presenter.requestVIPCardList(MyApplication.getInstance().getToken(),0);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview_base);
        adapter = new VIPCardAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getDataSuccess(List<VIPCardInfo> list) {
        dismissDialog();
        // Clearing before addAll makes each result replace the shown rows. A null list would make
        // addAll throw a NullPointerException.
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {
        dismissDialog();
    }
}
