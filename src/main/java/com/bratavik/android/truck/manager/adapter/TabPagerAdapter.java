package com.bratavik.android.truck.manager.adapter;

import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab adapter of the ETC screen: a TabFragmentPagerAdapter that reports the selected tab.
 */
public class TabPagerAdapter extends TabFragmentPagerAdapter {

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public TabPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity, tabHost, pager);
    }

    public void setOnTabSelectListener(final TabSelectListener listener) {
        setPageSelectedListener(listener == null ? null : new OnTabPageSelectedListener() {
            @Override
            public void onTabPageSelected(int position) {
                listener.onTabSelected(position);
            }
        });
    }
}
