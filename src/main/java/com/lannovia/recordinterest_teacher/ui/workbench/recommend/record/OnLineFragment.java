/*
 * Loads online recommendation strings for the current login token and shows them as a list on one
 * page of a CustomViewpager. createView inflates a shared recycler layout and registers it with
 * the pager as page 0. initView binds an OnLineAdapter to this fragment's data list. initData
 * starts the request through RecommendActionPresenter, which answers through reqSuccess or
 * reqError. Both callbacks close the loading dialog that initData opened.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.RecommendActionPresenter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.widget.viewpager.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上推荐
 */
public class OnLineFragment extends BaseFragment implements RequestCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private OnLineAdapter adapter;
    /**
     * This is the same list object handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<String> data = new ArrayList<>();
    private RecommendActionPresenter presenter;
    private CustomViewpager viewpager;


    public OnLineFragment(CustomViewpager viewpager) {
        this.viewpager = viewpager;
    }

    /**
     * With this constructor viewpager stays null, so createView skips registering the page with
     * the pager.
     */
    public OnLineFragment() {
    }

    /**
     * The id is stored under "tagId" in the arguments; this class does not read it back.
     */
    public static Fragment newInstance(CustomViewpager viewpager, String id) {
        OnLineFragment fragment = new OnLineFragment(viewpager);
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_recyclerview, null);
        // The height of 400 is in pixels, because LayoutParams sizes are raw pixel values.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Position 0 matches this fragment's slot in RecordActivity's fragment list.
        if (viewpager != null) viewpager.setViewForPosition(rootView, 0);
        return rootView;
    }

    @Override
    public void initData() {
        presenter = new RecommendActionPresenter(this);
        showLoadingDialog(getActivity());
        presenter.requestRecommendAction(MyApplication.getInstance().getToken(),0);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview_base);
        adapter = new OnLineAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        Log.d("json", msg);
        // Clearing first makes a repeated response replace the rows instead of appending a second
        // copy.
        data.clear();
        // Only the "data" field of the response JSON is parsed, as a list of strings.
        data.addAll(JsonUtil.parseJsonToList(JsonUtil.getFieldValue(msg, "data"), new TypeToken<ArrayList<String>>() {
        }.getType()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
