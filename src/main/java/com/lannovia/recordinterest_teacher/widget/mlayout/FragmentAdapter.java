/*
 * Supplies ViewPager pages straight from a caller-owned fragment list that is read on every call
 * rather than copied, so appending to the list and calling notifyDataSetChanged adds pages. Item
 * ids come from each fragment's identity hash, so FragmentPagerAdapter treats a different fragment
 * object at the same position as a different page.
 */
package com.lannovia.recordinterest_teacher.widget.mlayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面为给定的 Fragment 列表；列表追加后 notifyDataSetChanged 即多出页面
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 按 Fragment 实例区分页面：搜索页用新的 Fragment 列表重建适配器时，显示的是新的 Fragment
     * 而不是 FragmentManager 里同位置的旧页面
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
