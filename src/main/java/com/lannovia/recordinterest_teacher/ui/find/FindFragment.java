/*
 * Builds a screen with a scrolling header (a banner carousel and a vertically scrolling notice
 * line), a title bar whose background and icon tints follow the scroll position, and a tab strip
 * backed by a pager that holds one question list per tab. The fragment passes itself to three
 * presenters and implements their callbacks, which fill the notice line, the tabs and the
 * carousel. It also asks for coarse location permission, then shows a city taken from saved
 * preferences, from shared AppConstants fields or from a Baidu location lookup. Whenever no token
 * is held on resume, it sends the user to login.
 */
package com.lannovia.recordinterest_teacher.ui.find;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.presenter.InformationListPresenter;
import com.lannovia.recordinterest_teacher.presenter.TypePresenter;
import com.lannovia.recordinterest_teacher.presenter.TypePresenter2;
import com.lannovia.recordinterest_teacher.callback.TypeView;
import com.lannovia.recordinterest_teacher.callback.ListDataCallback;
import com.lannovia.recordinterest_teacher.callback.BannerView;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.BannerInfo;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.model.bean.TypeInfo;
import com.lannovia.recordinterest_teacher.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest_teacher.ui.find.selected.QuestionFindFragment;
import com.lannovia.recordinterest_teacher.ui.information.InformationActivity;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.other.HtmlActivity;
import com.lannovia.recordinterest_teacher.utils.GlideImageLoader;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.baidumap.LocationService;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest_teacher.widget.VerticalTextview;
import com.lannovia.recordinterest_teacher.widget.mlayout.ChannelBean;
import com.lannovia.recordinterest_teacher.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest_teacher.widget.viewpager.HeaderViewPagerFragment;
import com.lannovia.recordinterest_teacher.widget.viewpager.NoScrollViewPager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements
        View.OnClickListener, BannerView, TypeView, ListDataCallback<InformationInfo> {

    /**
     * Created only when permission is granted and either saved province or city is empty; the
     * location-failed dialog restarts this same instance.
     */
    private LocationService locationService;
    /**
     * bannerPresenter loads the information list that feeds the notice line, informationPresenter
     * loads the tab types and typePresenter loads the banners; each one is given this fragment as
     * its callback.
     */
    private InformationListPresenter bannerPresenter;
    private TypePresenter informationPresenter;
    private TypePresenter2 typePresenter;

    private View rootView;
    private ZTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * One page per entry of tabItems, in the same order, so a pager position indexes both lists;
     * setupViewPager refills this same list instead of replacing it.
     */
    private List<HeaderViewPagerFragment> fragments;

    private AutoLinearLayout titleLayout;
    private HeaderViewPager headerViewPager;

    private ImageView locationImage;
    private TextView locationText;
    private ImageView locationArrow;
    private ImageView searchImage;
    private AutoLinearLayout editLayout;
    private TextView searchEdit;

    private Banner banner;
    /**
     * Image URLs handed to the carousel, rebuilt on every showBanners call.
     */
    private List<String> bannerImages = new ArrayList<>();

    private VerticalTextview noticeView;
    /**
     * Its size decides whether onResume and onPause start or stop the ticker, so nothing is
     * scrolled before notice data has arrived.
     */
    private List<String> noticeTitles = new ArrayList<>();

    private AutoRelativeLayout headerLayout;

    // tab
    private List<ChannelBean> tabItems = new ArrayList<>();

    /**
     * Keeps the inflated layout in rootView, where initView looks up every child view.
     */
    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_find, null);
        return rootView;
    }

    @Override
    public void initData() {
        initStatusBar(getActivity());

        bannerPresenter = new InformationListPresenter(this);
        bannerPresenter.loadInformationList();

        informationPresenter = new TypePresenter(this);
        // Loads tab types with an empty argument; showTypes appends the results after the default
        // tab.
        informationPresenter.loadTypes("");

        typePresenter = new TypePresenter2(this);
        typePresenter.loadBanners();
    }

    @Override
    public void initView() {
        // The grant callback touches no views, so asking before the lookups below does not depend
        // on them.
        requestLocationPermission();

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);

        titleLayout = rootView.findViewById(R.id.titlelayout);
        headerLayout = rootView.findViewById(R.id.layout_header);
        banner = rootView.findViewById(R.id.banner_found);
        noticeView = rootView.findViewById(R.id.tv_gonggao);
        headerViewPager = rootView.findViewById(R.id.scrollableLayout);

        locationImage = rootView.findViewById(R.id.dingwei_img);
        locationText = rootView.findViewById(R.id.dingwei_text);
        locationArrow = rootView.findViewById(R.id.dingwei_jiantou);
        searchImage = rootView.findViewById(R.id.search_img);
        editLayout = rootView.findViewById(R.id.edittext_layout);
        searchEdit = rootView.findViewById(R.id.edittext_found);

        // Both entries are handled in onClick: the address button opens the province chooser and
        // the search box opens the search activity.
        rootView.findViewById(R.id.btn_address).setOnClickListener(this);
        rootView.findViewById(R.id.edittext_layout).setOnClickListener(this);

        // Must follow the lookups above, because the layout listener reads titleLayout,
        // headerLayout and the icon views.
        setupHeaderScroll();

        // Seeds tabItems with the fixed first tab; showTypes only appends, so this tab stays at
        // position 0.
        addDefaultTab();
    }

    /**
     * Clears tabItems and adds a single tab whose tab URL is "0"; that value reaches
     * QuestionFindFragment.newInstance in the same way as a category id from the server.
     */
    private void addDefaultTab() {
        tabItems.clear();
        ChannelBean tab1 = new ChannelBean();
        tab1.setTabName("精选");
        tab1.setTabUrl("0");
        tabItems.add(tab1);
    }

    /**
     * Builds one QuestionFindFragment per tab, using the tab URL as its argument, then sets a new
     * adapter and links the tab strip to the pager. The page listener reads the fragments field at
     * selection time, so it follows the latest rebuild, and it tells the header which page's list
     * now scrolls.
     */
    private void setupViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        for (int i = 0; i < tabItems.size(); i++) {
            HeaderViewPagerFragment fragment = (HeaderViewPagerFragment) QuestionFindFragment.newInstance(tabItems.get(i).getTabUrl());
            fragments.add(fragment);
        }
        HeaderFragmentAdapter fragmentAdapter = new HeaderFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    /**
     * Waits for the first global layout so the title bar and header have real sizes. The title bar
     * height becomes the header's top offset, and the scroll listener gives the title bar one of
     * three looks: transparent with white tints at the top, a white background fading in while the
     * header scrolls under the title bar, and opaque white once past it.
     */
    private void setupHeaderScroll() {
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so both sizes come from the first layout only and the scroll
                // listener is not added again on later layouts.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int topHeight = titleLayout.getHeight();

                // headerHeight - topHeight is the scroll distance over which the title bar fades
                // in.
                int headerHeight = headerLayout.getMeasuredHeight();
                headerViewPager.setTopOffset(topHeight);

                headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // A position of 0 or 1 counts as the top and restores the transparent bar,
                        // the white icons and text, and the translucent search box.
                        if (currentY <= 1) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            locationImage.setColorFilter(getResources().getColor(R.color.white));
                            locationArrow.setColorFilter(getResources().getColor(R.color.white));
                            searchImage.setColorFilter(getResources().getColor(R.color.white));
                            locationText.setTextColor(getResources().getColor(R.color.white));
                            editLayout.setBackgroundResource(R.drawable.circle40_white_transparent50);
                            searchEdit.setHintTextColor(getActivity().getResources().getColor(R.color.transparent_white_65));
                        } else if (currentY > 1 && currentY <= headerHeight - topHeight) {
                            // 标题栏背景透明度随滚动距离渐变
                            float progress = (float) currentY / (headerHeight - topHeight);
                            // With headerHeight 600 and topHeight 100, currentY 250 gives progress
                            // 0.5 and alpha 127, and currentY 500 gives alpha 255. When
                            // headerHeight - topHeight is 1 or less this branch cannot be entered,
                            // so the division never sees zero.
                            int alpha = (int) (progress * 255);
                            titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                            // Icons are tinted black with the same alpha as the background, so
                            // they fade in together; the text and search box switch to their dark
                            // style at once.
                            locationImage.setColorFilter(Color.argb(alpha, 0, 0, 0));
                            locationArrow.setColorFilter(Color.argb(alpha, 0, 0, 0));
                            searchImage.setColorFilter(Color.argb(alpha, 0, 0, 0));
                            locationText.setTextColor(getResources().getColor(R.color.color_333333));
                            editLayout.setBackgroundResource(R.drawable.circle40_f7f7f7);
                            searchEdit.setHintTextColor(getActivity().getResources().getColor(R.color.color_d2d2d2));

                        } else if (currentY > headerHeight - topHeight) {
                            // Past the fade distance only the background and icon tints change;
                            // the text colour and search box keep whatever the previous branch
                            // set.
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

                            locationImage.setColorFilter(getResources().getColor(R.color.color_333333));
                            locationArrow.setColorFilter(getResources().getColor(R.color.color_333333));
                            searchImage.setColorFilter(getResources().getColor(R.color.color_333333));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token the user is sent to login, and the ticker and the city label are left
        // untouched.
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(mIntent);
        } else {
            // Resumes the ticker only once notice titles exist, matching the guard in onPause.
            if (noticeTitles.size() > 0) {
                noticeView.startAutoScroll();
            }

            // A city saved in preferences takes priority; otherwise a non-empty
            // AppConstants.locationCity is shown, and when both are empty the label keeps its
            // current text.
            String deWei = SpUtil.getString("Location_city");
            if (Logger.isEmpty(deWei)) {
                if (!TextUtils.isEmpty(AppConstants.locationCity)) {
                    locationText.setText(AppConstants.locationCity);
                }
            } else {
                locationText.setText(deWei);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same guard as onResume, so stopAutoScroll is called only on a ticker that has been given
        // titles.
        if (noticeTitles.size() > 0) {
            noticeView.stopAutoScroll();
        }
    }

    //获取首页公告数据
    @Override
    public void getDataSuccess(List<InformationInfo> mList) {

        // Titles are appended without clearing noticeTitles first, so each call adds to what
        // earlier calls stored; the ArrayList cast below holds because noticeTitles is created as
        // one.
        for (int i = 0; i < mList.size(); i++) {
            noticeTitles.add(mList.get(i).getTitle());
        }
        //用List集合来设置要轮播的数据
        noticeView.setTextList((ArrayList<String>) noticeTitles);
        //设置文字大小和文字颜色
        noticeView.setText(14, 5, Color.parseColor("#333333"));
        //设置停留时长间隔
        noticeView.setTextStillTime(3000);
        //设置动画时长
        noticeView.setAnimTime(300);
        // Started here directly, since onResume may already have run while the list was still
        // empty.
        noticeView.startAutoScroll();

        noticeView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every notice opens the same InformationActivity; the clicked position is not
                // used.
                startActivity(new Intent(getActivity(), InformationActivity.class));
            }
        });
    }

    @Override
    public void getDataError() {
        // Only the loading dialog is closed; the notice line keeps its previous content.
        dismissDialog();
    }

    //获取标签数据
    @Override
    public void showTypes(List<TypeInfo> types) {
        // Server types follow the default tab, each using its name as the tab label and its id as
        // the tab URL.
        for (int i = 0; i < types.size(); i++) {
            ChannelBean item = new ChannelBean();
            item.setTabName(types.get(i).getName());
            item.setTabUrl(types.get(i).getId());
            tabItems.add(item);
        }
        tabLayout.setDataList(tabItems);

        // Pages are built only after the tab list is complete, so tabs and pages line up one to
        // one. The first page, which belongs to the default tab, becomes the header's initial
        // scroll container.
        setupViewPager();
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));
        dismissDialog();
    }

    @Override
    public void showTypesError() {
        dismissDialog();
    }

    //头部轮播Banner的数据
    @Override
    public void showBanners(final List<BannerInfo> banners) {

        // Click positions index into banners from this call. bannerImages is rebuilt from that
        // list here, so the two always match.
        bannerImages.clear();
        for (int i = 0; i < banners.size(); i++) {
            bannerImages.add(banners.get(i).getPic());
        }
        banner.setImages(bannerImages);
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(7);
        //设置banner样式(显示圆形指示器)
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the banners list captured from this call, and that banner's
                // URL opens in HtmlActivity.
                HtmlActivity.Start(getActivity(), banners.get(position).getUrl());
            }
        });
        banner.start();
    }

    @Override
    public void showBannerError() {
        dismissDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes hasNext and isFromDingwei as true, the same extras that the location-failed
            // dialog's confirm button sends.
            case R.id.btn_address://跳转到定位

                startActivity(new Intent
                        (getActivity(), ChooseProvinceActivity.class)
                        .putExtra("hasNext", true)
                        .putExtra("isFromDingwei", true));

                break;

            case R.id.edittext_layout://跳转到搜索页

                startActivity(new Intent(getActivity(), SearchQusetionActivity.class));

                break;
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {

        // Requests coarse location with request code 1.
        XPermissionUtils.requestPermissions(getActivity(), 1,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        //定位省
                        String shengGet = SpUtil.getString("Location_province");
                        //定位市
                        String diGet = SpUtil.getString("Location_city");

                        // When either saved value is empty, a fresh Baidu lookup is started and
                        // LocationListener handles the result; when both exist, they are copied
                        // into AppConstants and no lookup runs.
                        if (Logger.isEmpty(shengGet) || Logger.isEmpty(diGet)) {

                            locationService = new LocationService(getActivity());
                            locationService.registerListener(new LocationListener());
                            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                            locationService.start();//开始定位

                        } else {

                            AppConstants.locationProvince = shengGet;
                            AppConstants.locationCity = diGet;

                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // Only a permanent denial shows the dialog that points to permission
                        // management; a one-time denial does nothing, and no location is looked up
                        // either way.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(getActivity(), "位置");
                        }
                    }
                });
    }

    /**
     * 定位
     */
    public class LocationListener extends BDAbstractLocationListener {

        /**
         * Writes province and city into AppConstants and the label even when they are empty, then
         * re-initialises the API client. Only a fix with both values is saved to preferences.
         * Otherwise the failure dialog appears, and because nothing was saved, the next permission
         * grant starts a new lookup.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            //定位省
            String province = location.getProvince();
            //定位市
            String city = location.getCity();

            AppConstants.locationProvince = province;
            AppConstants.locationCity = city;
            ApiClient.initRetrofit();

            locationText.setText(AppConstants.locationCity);

            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {

                showLocationFailedDialog();

            } else {

                SpUtil.putString("Location_province", province);
                SpUtil.putString("Location_city", city);
            }
        }
    }

    /**
     * 定位失败
     */
    private void showLocationFailedDialog() {

        // The cancel callback restarts the same locationService, which is non-null here because
        // this dialog is only shown from that service's listener; the confirm callback opens the
        // manual province chooser.
        DialogUtils.showFailDialog(getActivity(),
                R.drawable.tanhao, "抱歉！获取定位失败", "", "重新获取", "手动设置",
                new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onCancel() {
                        locationService.start();
                    }

                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(getActivity(), ChooseProvinceActivity.class)
                                .putExtra("hasNext", true)
                                .putExtra("isFromDingwei", true));
                    }
                });
    }

}
