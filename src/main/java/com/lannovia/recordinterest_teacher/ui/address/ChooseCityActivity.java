/*
 * Lists the cities of one province, which is passed in through intent extras, and lets the user
 * pick one with a single-choice mark. The pick is kept in cityId and cityName until the title
 * "save" action runs. Save writes the choice into AppConstants globals and then navigates
 * according to the extras. initView reads provinceId before initPresenter uses it to start the
 * load. The presenter answers through getDataSuccess, which builds the adapter, or getDataError,
 * which leaves the screen.
 */
package com.lannovia.recordinterest_teacher.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.model.bean.AddressInfo;
import com.lannovia.recordinterest_teacher.presenter.AddressPresenter;
import com.lannovia.recordinterest_teacher.ui.MainActivity;
import com.lannovia.recordinterest_teacher.ui.mine.MineInfoActivity;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.SpUtil;

import java.util.List;

public class ChooseCityActivity extends BaseActivity implements ListDataCallback<AddressInfo> {

    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private AddressPresenter presenter;
    private String provinceId;
    /**
     * Starts empty, so saving before any city is tapped stores empty name and id strings.
     */
    private String cityName = "";
    private String cityId = "";
    private String provinceName;
    private TextView locationDetail;
    private boolean isMine = false;
    /**
     * Read from the "isFromDingwei" extra; when true, save takes the location path and returns
     * early.
     */
    private boolean isFromLocate;

    private ImageView locateIcon;
    private TextView locationTip;

    @Override
    public int initLayout() {
        return R.layout.activity_choose_location;
    }

    @Override
    public void initPresenter() {
        presenter = new AddressPresenter(this);
        showLoadingDialog();
        // Uses provinceId, which initView sets from the intent, so that extra must already have
        // been read here.
        presenter.loadAddresses(provinceId);
    }

    @Override
    public void initView() {
        showTitleView("设置地区");

        provinceId = getIntent().getStringExtra("provinceId");
        provinceName = getIntent().getStringExtra("provinceName");
        isMine = getIntent().getBooleanExtra("isMine", false);
        isFromLocate = getIntent().getBooleanExtra("isFromDingwei", false);
        setTitleRightText("保存");
        setTitleRightColor(Color.parseColor("#E36B61"));
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city globals are written on every save path, before the branching.
                AppConstants.selectedCityName = cityName;
                AppConstants.selectedCityId = cityId;
                // The location path saves the province and city names to preferences and to
                // locationCity, then closes the screens above MainActivity; the province globals
                // are not updated on this path.
                if (isFromLocate) {
                    SpUtil.putString("Location_province", provinceName);
                    SpUtil.putString("Location_city", cityName);
                    AppConstants.locationCity = cityName;
                    ActivityStack.getInstance().finishAboveClass(MainActivity.class);
                    return;
                }
                AppConstants.selectedProvinceName = provinceName;
                AppConstants.selectedProvinceId = provinceId;
                // Opened from the profile flow, save starts MineInfoActivity with all four ids and
                // names. Otherwise it closes the screens above TutorActivity.
                if (isMine) {
                    startActivity(new Intent(ChooseCityActivity.this, MineInfoActivity.class)
                            .putExtra("provinceId", provinceId)
                            .putExtra("cityId", cityId)
                            .putExtra("provinceName", provinceName)
                            .putExtra("cityName", cityName));
                } else {
                    ActivityStack.getInstance().finishAboveClass(TutorActivity.class);
                }
            }
        });

        locationTip = findViewById(R.id.tv_location_tip);
        // The tip text changes only for the profile or location flows; the tutor flow keeps the
        // layout's text.
        if (isMine || isFromLocate) locationTip.setText("请选择所在地区");
        locationDetail = findViewById(R.id.tv_location_detail);
        locateIcon = findViewById(R.id.dingwei_img);
        locateIcon.setColorFilter(getResources().getColor(R.color.color_333333));
        if (!Logger.isEmpty(provinceName))
            locationDetail.setText(provinceName);
        recyclerView = findViewById(R.id.recyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void getDataSuccess(List<AddressInfo> list) {
        dismissDialog();
        // Mode "0" keeps each row's more button visible.
        adapter = new AddressAdapter(list, "0");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AddressInfo>() {
            @Override
            public void onItemClick(View view, int position, AddressInfo addressInfo) {
                cityId = addressInfo.getId();
                cityName = addressInfo.getName();
                // Shows the province and city joined by a space, for example provinceName "A" and
                // a tapped city "B" show "A B".
                locationDetail.setText(provinceName + " " + addressInfo.getName());
                // Single choice clears the other marks so only the tapped city shows as selected.
                adapter.selectItem(position, false);
            }
        });
    }

    @Override
    public void getDataError() {
        dismissDialog();
        // On a failed load the loading dialog closes and the screen backs out.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter so that no callback reaches it after it is
        // destroyed.
        presenter.detachView(this);
    }
}
