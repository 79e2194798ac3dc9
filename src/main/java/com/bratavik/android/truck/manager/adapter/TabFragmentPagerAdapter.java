/*
 * Keeps a TabHost and a ViewPager on the same page while the pager holds one fragment per tab.
 * addTab records the fragment class and arguments and maps the tag to its index. It also adds an
 * indicator whose content is an empty placeholder, since the pager shows the real content. A tab
 * click goes through onTabChanged to setCurrentItem, and a swipe goes through onPageSelected to
 * setCurrentTab. Every constructor registers the adapter as listener on both widgets, and
 * fragments made by the pager are cached by position for the getters.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.view.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {

    private final Context context;

    private TabHost tabHost;

    private ViewPager viewPager;

    private OnTabPageSelectedListener pageSelectedListener;

    private TabInterceptor tabInterceptor;

    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

    /**
     * Filled by instantiateItem as the pager creates fragments; getItem falls back to a fresh instance
     * for positions not yet cached.
     */
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    /**
     * Maps each tag to its index at the time addTab ran; adding a tag again overwrites the earlier
     * index.
     */
    private final HashMap<String, Integer> tabIndexByTag = new HashMap<String, Integer>();

    private boolean smoothScroll = true;

    private final DummyTabContentFactory tabContentFactory = new DummyTabContentFactory();

    /**
     * TabHost needs content for each tab, and a zero-size plain view supplies it without drawing
     * anything.
     */
    private class DummyTabContentFactory implements TabHost.TabContentFactory {
        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Returning true keeps the pager on its current page, though the TabHost has already switched
     * to the clicked tab.
     */
    public interface TabInterceptor {
        boolean shouldInterceptTabChange(int position);
    }

    public interface OnTabPageSelectedListener {

        void onTabPageSelected(int position);
    }

    public static final class TabInfo {
        private final Class<?> fragmentClass;

        private final Bundle arguments;

        TabInfo(Class<?> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    public TabFragmentPagerAdapter(FragmentActivity activity, TabHost tabHost,
                                   ViewPager pager) {
        this(activity, tabHost, pager, true);
    }

    public TabFragmentPagerAdapter(FragmentActivity activity, TabHost tabHost,
                                   ViewPager pager, boolean smoothScroll) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setOnPageChangeListener(this);
        this.smoothScroll = smoothScroll;
    }

    /**
     * This constructor takes no smoothScroll argument, so tab clicks scroll smoothly through the
     * field's default of true.
     */
    public TabFragmentPagerAdapter(FragmentActivity activity, FragmentManager fm,
                                   TabHost tabHost, ViewPager pager) {
        super(fm);
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public long getItemId(int position) {
        // Mixes the class name hash with the position so two tabs of the same fragment class still
        // get distinct ids. Example: a name hashing to 10 at position 2 gives 10 * 31 + 2 = 312.
        // The 31L makes the product long, so it cannot overflow int.
        return tabInfos.get(position).fragmentClass.getName().hashCode() * 31L + position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            TabInfo tabInfo = tabInfos.get(position);
            // Fragment.instantiate builds the class by reflection through its no-argument
            // constructor and sets the Bundle as its arguments. The instance is not stored here;
            // only instantiateItem fills the cache.
            fragment = Fragment.instantiate(context, tabInfo.fragmentClass.getName(),
                    tabInfo.arguments);
        }
        return fragment;
    }

    public void addTab(TabItemView indicator, String tag, Class<?> cls, Bundle bundle) {
        TabInfo tabInfo = new TabInfo(cls, bundle);
        tabInfos.add(tabInfo);
        // The index is the new entry's position in tabInfos, which matches the TabHost's order
        // because both grow together in this method.
        tabIndexByTag.put(tag, tabInfos.size() - 1);

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(indicator);
        tabSpec.setContent(tabContentFactory);

        tabHost.addTab(tabSpec);
        // Tells the pager to read getCount again so the new tab becomes a page.
        notifyDataSetChanged();
    }

    public Map<Integer, Fragment> getFragments() {
        // Returns the live cache map itself, not a copy.
        return fragments;
    }

    /**
     * The fragment the pager made for position, or null before the pager has created it.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public Fragment getFragmentAt(int position) {
        return getFragment(position);
    }

    public Fragment getItemFragment(int position) {
        return getFragment(position);
    }

    public void setPageSelectedListener(OnTabPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public TabFragmentPagerAdapter setTabInterceptor(TabInterceptor tabInterceptor) {
        this.tabInterceptor = tabInterceptor;
        return this;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) super
                .instantiateItem(container, position);
        // A fragment that the FragmentManager hands back and that is already cached under any
        // position is not stored again.
        if (!fragments.containsValue(fragment)) {
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // After a tab click this tab is already current, so TabHost ignores the call and the two
        // listeners do not loop.
        tabHost.setCurrentTab(position);
        // Without a listener, only the TabHost follows the swipe.
        if (pageSelectedListener == null) {
            return;
        }

        pageSelectedListener.onTabPageSelected(position);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tags that were not added through addTab are ignored.
        Integer index = tabIndexByTag.get(tabId);
        if (index == null) {
            return;
        }

        if (tabInterceptor != null && tabInterceptor.shouldInterceptTabChange(index)) {
            return;
        }

        // Example: with tabs "a", "b" and "c" added in that order, clicking "c" moves the pager to
        // index 2.
        viewPager.setCurrentItem(index, smoothScroll);
    }
}
