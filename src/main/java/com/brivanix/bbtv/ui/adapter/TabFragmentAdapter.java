/*
 * Supplies pager pages from a list of fragments set by the caller; the pages have no titles.
 */
package com.brivanix.bbtv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty list keeps the current pages, though the pager is still told the data
     * changed.
     */
    public void setFragments(List<Fragment> list) {
        if (list != null && list.size() > 0) {
            fragments.clear();
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the list directly and must be below getCount.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
