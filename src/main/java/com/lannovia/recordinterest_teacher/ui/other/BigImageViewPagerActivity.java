/*
 * Full-screen image browser. It reads a list of image addresses and a start index from the
 * launching intent. An inline PagerAdapter builds one ImageView per page on demand, and a
 * "current/total" counter follows the selected page. Tapping any image closes the screen through
 * onBackPressed. The urlList field is shared by the adapter, the page listener and the first
 * counter text, so it must be set before the adapter is attached.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看 "urlList" 中的图片（网址或本地路径），从 "position" 开始，点击图片关闭。
 */
public class BigImageViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexText;
    private List<String> urlList;

    @Override
    public int initLayout() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initView() {
        // The cast is unchecked. A missing extra falls back to an empty list, so getCount returns
        // 0 and the pager shows nothing instead of failing on null.
        urlList = (List<String>) getIntent().getSerializableExtra("urlList");
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        // Without a "position" extra the browser starts on the first image.
        int position = getIntent().getIntExtra("position", 0);
        viewPager = findViewById(R.id.viewpager_image);
        indexText = findViewById(R.id.tv_index);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its ImageView, the object instantiateItem returns, so a
                // page's view and its key are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageManager.loadUrlImage(imageView, urlList.get(i));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // ViewPager only keeps the returned object, so the view must be added to the
                // container here or the page stays blank.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // Removes the view added in instantiateItem once the page falls outside the
                // pager's kept range.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The index is zero based, so the third of five pages shows "3/5".
                indexText.setText((i + 1) + "/" + urlList.size());
            }
        });
        viewPager.setCurrentItem(position);
        // The counter is also set directly because moving to the start page need not fire
        // onPageSelected; with position 0 the pager is already on that page.
        indexText.setText((position + 1) + "/" + urlList.size());
    }

    @Override
    public void initPresenter() {

    }
}
