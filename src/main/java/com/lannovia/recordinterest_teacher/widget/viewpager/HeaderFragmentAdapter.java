/*
 * Adapter for the pages under a HeaderViewPager; it adds nothing of its own and hands the fragment
 * manager and page list straight to FragmentAdapter.
 */
package com.lannovia.recordinterest_teacher.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lannovia.recordinterest_teacher.widget.mlayout.FragmentAdapter;

import java.util.List;

/**
 * HeaderViewPager 里的页面适配器，页面为 HeaderViewPagerFragment 列表
 */
public class HeaderFragmentAdapter extends FragmentAdapter {

    public HeaderFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
