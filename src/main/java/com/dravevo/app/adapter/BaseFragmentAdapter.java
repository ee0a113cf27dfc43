/*
 * Feeds a FragmentPagerAdapter from a list given at construction, one page per fragment in list
 * order; getItem returns the list's own instance instead of creating one.
 */
package com.dravevo.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BaseFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        // Passes the given manager to the one-argument FragmentPagerAdapter constructor.
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
