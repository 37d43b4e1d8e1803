/*
 * Shows a title, a creation time, a body text and a three-column picture grid for one SummaryBean
 * handed over in the intent. navToChat starts the screen by packing the bean and a type. initView
 * reads both back, picks the screen title from the type and fills the views. Tapping a picture
 * opens a pager over all the pictures, starting at the tapped one.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.wechatmanage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;

import java.io.Serializable;

/**
 * 大师总结详情
 */
public class WechatDetailMasterSummaryActivity extends BaseActivity {
    private TextView titleView;
    private TextView timeView;
    private TextView infoView;
    private RecyclerView imageList;
    private WechatOrderDetail.SummaryBean summary;
    /**
     * 1 selects the consultation-info title. Any other value, including the -1 used when the extra
     * is missing, selects the summary title.
     */
    private int type;


    @Override
    public int initLayout() {
        return R.layout.activity_wechat_detail_master_summary;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Packs the bean as a Serializable extra named "bean" and the type as an int extra. The order
     * detail screen passes 1 for the consultation itself and 3 for a stored summary.
     */
    public static void navToChat(Context context, WechatOrderDetail.SummaryBean bean, int type) {
        Intent intent = new Intent(context, WechatDetailMasterSummaryActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The bean must be present, because its fields are read below without a null check.
        // getPics must also return a non-null list, since its size is read.
        summary = (WechatOrderDetail.SummaryBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", -1);
        if(1==type){
            showTitleView("微咨询信息");
        }else{
            showTitleView("名师总结");
        }
        titleView = findViewById(R.id.tv_wechat_title);
        timeView = findViewById(R.id.tv_wechat_time);
        infoView = findViewById(R.id.tv_wechat_info);
        imageList = findViewById(R.id.recycler_img);
        imageList = findViewById(R.id.recycler_img);
        GridLayoutManager layoutManager = new GridLayoutManager(WechatDetailMasterSummaryActivity.this, 3);
        // Uses 3 columns with spacing 10, the same span count as the layout manager above, so the
        // spacing lines up with the grid columns.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 10, false);
        imageList.addItemDecoration(decoration);
        imageList.setLayoutManager(layoutManager);

        titleView.setText(summary.getSummary_title());
        timeView.setText(DateUtil.timestamp2Date(summary.getCreate_time(), "yyyy-MM-dd HH:mm"));
        infoView.setText(summary.getSummary_content());
        // An empty picture list hides the grid instead of attaching an adapter.
        if (summary.getPics().size() > 0) {
            ImageAdapter imageAdapter = new ImageAdapter(summary.getPics(), true);

            imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View v, int position, String item) {
                    Intent intent = new Intent(WechatDetailMasterSummaryActivity.this, BigImageViewPagerActivity.class);
                    // The list is cast to Serializable so it can travel as one extra, so its
                    // runtime type must be serializable or the cast throws. The pager gets every
                    // picture and opens at the tapped position.
                    intent.putExtra("urlList", (Serializable) summary.getPics());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

            imageList.setAdapter(imageAdapter);
        } else {
            imageList.setVisibility(View.GONE);
        }
    }

}
