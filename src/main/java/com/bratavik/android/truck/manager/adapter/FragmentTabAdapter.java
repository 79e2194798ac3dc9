package com.bratavik.android.truck.manager.adapter;

import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's tab adapter: a TabFragmentPagerAdapter whose tab changes can be vetoed by a
 * TabSelectListener and whose page changes are reported to a TabPageListener.
 */
public class FragmentTabAdapter extends TabFragmentPagerAdapter {

    public interface TabSelectListener {
        /**
         * @return true to keep the pager on its current page
         */
        boolean interceptTabSelect(int tabIndex);
    }

    public interface TabPageListener {
        void onPageSelected(int position);
    }

    public FragmentTabAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, boolean smoothScroll) {
        super(activity, tabHost, pager, smoothScroll);
    }

    public void setTabSelectListener(final TabSelectListener listener) {
        setTabInterceptor(listener == null ? null : new TabInterceptor() {
            @Override
            public boolean shouldInterceptTabChange(int position) {
                return listener.interceptTabSelect(position);
            }
        });
    }

    public void setTabPageListener(final TabPageListener listener) {
        setPageSelectedListener(listener == null ? null : new OnTabPageSelectedListener() {
            @Override
            public void onTabPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
