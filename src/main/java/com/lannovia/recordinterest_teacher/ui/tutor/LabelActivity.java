/*
 * Lets the user pick labels, grouped by category, and returns them to the caller. Loading starts
 * in initPresenter through LabelListPresenter, whose callbacks here dismiss the loading dialog
 * and, on success, fill the list that LabelAdapter draws. Names passed in under "labelList" go to
 * the adapter so it can pre-mark matching chips. Pressing the title's confirm text reads the
 * adapter's group-to-child selection map, caps the picks at three, turns each pick into a
 * LabelInfo and sets the list as the OK result before leaving.
 */
package com.lannovia.recordinterest_teacher.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.LabelInfo;
import com.lannovia.recordinterest_teacher.presenter.LabelListPresenter;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择标签页面
 */

public class LabelActivity extends BaseActivity implements ListDataCallback<LabelInfo> {
    private RecyclerView recyclerView;
    private LabelAdapter adapter;
    private LabelListPresenter presenter;
    /**
     * Top-level groups as loaded. Group positions in the adapter's selection map index into this
     * list, and each group's child list supplies the picked name and id.
     */
    private List<LabelInfo> labelInfos;
    //已选择的标签列表
    private List<String> selectedLabelNames;
    /**
     * The result list sent back under "labelList". It is filled on confirm with new LabelInfo
     * objects that hold only a name and an id.
     */
    private List<LabelInfo> chosenLabels = new ArrayList<>();
    private List<Integer> chosenIds = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_label;
    }

    @Override
    public void initPresenter() {
        presenter = new LabelListPresenter(this);
        showLoadingDialog();
        presenter.loadLabels(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        selectedLabelNames = (List<String>) getIntent().getSerializableExtra("labelList");

        showTitleView("选择标签");
        setTitleRightText("确定");
        setTitleRightTextColor(Color.parseColor("#e36b61"));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Keys are group positions and values are the child indexes picked in that
                    // group; for example, {0=[1], 2=[0,3]} gives three picks.
                    Map<Integer, List<Integer>> map = adapter.getSelectedMap();
                    chosenIds.clear();
                    Iterator<Integer> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        List<Integer> list = map.get(key);
                        chosenIds.addAll(list);
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("===", "===key===" + key + "===list===" + list.get(i));
                        }
                    }
                    // The limit counts picks across all groups, so in the example above a fourth
                    // pick anywhere shows the toast and no result is set.
                    if (chosenIds.size() > 3) {
                        ToastUtil.show("最多只能选择3项");
                        return;
                    }
                    Iterator<Integer> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer integer = iter.next();
                        List<Integer> integers = map.get(integer);
                        for (int i = 0; i < integers.size(); i++) {
                            LabelInfo bean = new LabelInfo();
                            bean.setName(labelInfos.get(integer).getChildList().get(integers.get(i)).getName());
                            bean.setId(labelInfos.get(integer).getChildList().get(integers.get(i)).getId());
                            chosenLabels.add(bean);
                            Log.d("===", "===name===" + bean.getName());
                        }
                    }

                    Intent intent = new Intent();
                    // ArrayList is Serializable, so the cast holds; the caller reads the list back
                    // from the same key.
                    intent.putExtra("labelList", (Serializable) chosenLabels);
                    // The result must be set before leaving, so that the caller's onActivityResult
                    // gets RESULT_OK together with the list.
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_label);
        labelInfos = new ArrayList<>();
        adapter = new LabelAdapter(labelInfos);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setSelectedNames(selectedLabelNames);
    }

    @Override
    public void getDataSuccess(List<LabelInfo> data) {
        dismissDialog();
        // Fills in place the same list object that was handed to LabelAdapter, rather than
        // assigning a new one, so notifyDataSetChanged shows the loaded groups.
        labelInfos.clear();
        labelInfos.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }
}
