/*
 * Serves prebuilt views to a ViewPager, adding a page's view to the container when it is
 * instantiated and removing it when it is destroyed. Each view is its own key, which
 * isViewFromObject checks by identity. Titles are matched to pages by index, so the title list
 * needs at least as many entries as the view list.
 */
package com.dravevo.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views, one title per page for the tab layout.
 */
public class BaseViewPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final List<String> titles;

    public BaseViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The same view object is added again each time its page returns, which works because
        // destroyItem removed it first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
