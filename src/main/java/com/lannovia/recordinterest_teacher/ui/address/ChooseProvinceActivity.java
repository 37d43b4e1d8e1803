/*
 * Shows a list of provinces loaded from AddressPresenter with parent id "0" and lets the user pick
 * from it in one of two modes chosen by the "hasNext" intent extra. With hasNext, tapping a row
 * opens ChooseCityActivity for that province. Without it, taps toggle a multi-selection, and the
 * title-bar save action copies the selected names and ids into AppConstants. Rows are preselected
 * from the passed name list or, failing that, from the stored "Location_province" value.
 * getDataSuccess relies on hasNext and recyclerView having been set in initView before the load
 * result arrives.
 */
package com.lannovia.recordinterest_teacher.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;
import com.lannovia.recordinterest_teacher.presenter.AddressPresenter;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceActivity extends BaseActivity implements ListDataCallback<AddressInfo> {

    private AddressPresenter addressPresenter;

    private RecyclerView recyclerView;

    private TextView locationDetailText;

    private ImageView locationImage;

    private TextView locationTipText;

    private AddressAdapter addressAdapter;

    /**
     * 是否显示下一级
     */
    private boolean hasNext;

    /**
     * 是否从我的页面进入此页面
     */
    private boolean isMine;

    /**
     * 是否需要显示头布局
     */
    private boolean showHeadTipLayout;

    /**
     * 选择名称数组
     */
    private List<String> selectedNames = new ArrayList<String>();

    /**
     * 选择Id数组
     */
    private List<String> selectedIds = new ArrayList<String>();

    /**
     * 头布局
     */
    private View headLayout;

    /**
     * Names read from the extra key "proviceNameArrayList", spelled as it stands. This is null
     * when the caller passes none, and that null switches preselection to the stored location.
     */
    private ArrayList<String> provinceNames;

    /**
     * Replaced by the loaded list in getDataSuccess; the save handler looks rows up here by
     * adapter position.
     */
    private List<AddressInfo> provinces = new ArrayList<>();

    /**
     * When true, the tip text changes and a tapped province name is also written to
     * AppConstants.locationProvince.
     */
    private boolean isFromDingwei;

    @Override
    public int initLayout() {
        return R.layout.activity_choose_location;
    }

    @Override
    public void initPresenter() {
        // This activity is the ListDataCallback, so the result comes back through getDataSuccess
        // or getDataError, and both dismiss the loading dialog shown here.
        addressPresenter = new AddressPresenter(this);
        showLoadingDialog();
        addressPresenter.loadAddresses("0");
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        hasNext = intent.getBooleanExtra("hasNext", false);
        isMine = intent.getBooleanExtra("isMine", false);
        showHeadTipLayout = intent.getBooleanExtra("showHeadTipLayout", false);
        provinceNames = intent.getStringArrayListExtra("proviceNameArrayList");
        headLayout = findViewById(R.id.layout_address_head);
        locationTipText = findViewById(R.id.tv_location_tip);
        showTitleView("设置地区");
        isFromDingwei = intent.getBooleanExtra("isFromDingwei",false);
        if (isMine || isFromDingwei) {
            locationTipText.setText("请选择所在地区");
        }
        // Only the single-level mode gets a save action; in the hasNext mode the choice is carried
        // on to the city screen instead.
        if (!hasNext) {
            setTitleRightText("保存");
            setTitleRightColor(Color.parseColor("#E36B61"));
            setTitleRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击右上角保存
                    if (AddressAdapter.selectedPositions != null) {
                        // selectedPositions is a static list on AddressAdapter, and each entry is
                        // used as an index into provinces, so it must refer to the list currently
                        // shown.
                        for (int i = 0; i < AddressAdapter.selectedPositions.size(); i++) {
                            AddressInfo info = provinces.get(AddressAdapter.selectedPositions.get(i));
                            selectedNames.add(info.getName());
                            selectedIds.add(info.getId());
                        }
                        // The global lists are cleared before addAll, so they hold this save's
                        // result rather than appending to the previous one.
                        AppConstants.selectedAreaNames.clear();
                        AppConstants.selectedAreaIds.clear();
                        AppConstants.selectedAreaNames.addAll(selectedNames);
                        AppConstants.selectedAreaIds.addAll(selectedIds);
                    }
                    // The page closes after save whether or not any position was selected.
                    ChooseProvinceActivity.this.onBackPressed();
                }
            });
        }
        recyclerView = findViewById(R.id.recyclerview_base);
        locationDetailText = findViewById(R.id.tv_location_detail);
        locationImage = findViewById(R.id.dingwei_img);
        locationImage.setColorFilter(getResources().getColor(R.color.color_333333));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void getDataSuccess(List<AddressInfo> provinces) {
        dismissDialog();
        this.provinces = provinces;
        // The adapter's second argument follows the mode: "0" when a city level follows and "1"
        // otherwise.
        if (hasNext) {
            addressAdapter = new AddressAdapter(provinces, "0");
        } else {
            addressAdapter = new AddressAdapter(provinces, "1");
        }
        // Each passed name is compared with every province and all matches are selected. For
        // example, names ["A","B"] against provinces [B, C, A] select positions 0 and 2.
        if (provinceNames != null) {
            for (int i = 0; i < provinceNames.size(); i++) {
                for (int j = 0; j < provinces.size(); j++) {
                    if (provinceNames.get(i).equals(provinces.get(j).getName())) {
                        addressAdapter.selectItem(j, true);
                    }
                }
            }
        } else {
            // Fallback when no names were passed: only the first province whose name equals the
            // stored "Location_province" is selected, and the loop stops there.
            if (!Logger.isEmpty(SpUtil.getString("Location_province"))) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (SpUtil.getString("Location_province").equals(provinces.get(i).getName())) {
                        addressAdapter.selectItem(i, true);
                        break;
                    }
                }
            }
        }
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemHolderClickListener(new BaseRecyclerAdapter.OnItemHolderClickListener<AddressInfo>() {
            @Override
            public void onItemHolderClick(RecyclerView.ViewHolder holder, View view, int i, AddressInfo model) {
                Log.e("gybgyb", "onItemClick: model" + model.getName());
                AddressAdapter.AddressViewHolder info = (AddressAdapter.AddressViewHolder) holder;
                // The tapped row's check view is flipped directly on the holder, separately from
                // the adapter's own selection call below.
                if (info.getSelectView().getVisibility() == View.VISIBLE) {
                    info.getSelectView().setVisibility(View.GONE);
                } else {
                    info.getSelectView().setVisibility(View.VISIBLE);
                }
                // In the hasNext mode the tap selects the row, shows its name, and opens the city
                // screen. That screen receives the province id and name plus the isMine and
                // isFromDingwei flags.
                if (hasNext) {
                    addressAdapter.selectItem(i, false);
                    locationDetailText.setText(model.getName());
                    if (isFromDingwei){
                        AppConstants.locationProvince = model.getName();
                    }
                    mContext.startActivity(new Intent(mContext, ChooseCityActivity.class).putExtra("provinceId", model.getId()).putExtra("isMine", isMine).putExtra("isFromDingwei",isFromDingwei).putExtra("provinceName", model.getName()));
                } else {
                    // Otherwise the tap toggles this position in the adapter's multi-selection,
                    // which the save handler later reads.
                    addressAdapter.toggleItem(i, true);
                }
            }
        });
    }

    @Override
    public void getDataError() {
        // A failed load closes the page, so no empty list is ever shown.
        dismissDialog();
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so a late result is not delivered to a destroyed
        // activity.
        addressPresenter.detachView(this);
    }
}
