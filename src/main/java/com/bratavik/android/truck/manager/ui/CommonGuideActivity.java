/*
 * Base for guide screens. Subclasses supply the page views, one indicator icon per page and the
 * skip action. onCreate binds the views, attaches the adapter to the pager and the icon indicator
 * to the pager, then loads the pages. Because the indicator is attached first, setViews can
 * refresh it once pages exist. The skip button only calls onSkipGuide; closing the screen is left
 * to the subclass.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonGuideActivity extends BaseActivity {

    @BindView(R.id.guide_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.guide_indicator)
    protected IconPageIndicator mIndicator;

    @BindView(R.id.jump_guide)
    protected LinearLayout mJump;

    private GuidePagerAdapter pagerAdapter;

    /**
     * Called once, in onCreate. The icon at index i is shown for page i, so the array needs at
     * least as many entries as there are pages.
     */
    protected abstract int[] getIndicatorIcons();

    /**
     * The returned views are added to the pager as they are, so none of them may already have a
     * parent.
     */
    protected abstract List<View> getGuidePages();

    protected abstract void onSkipGuide();

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_guide_page);
        ButterKnife.bind(this);

        pagerAdapter = new GuidePagerAdapter(getIndicatorIcons());
        mViewPager.setAdapter(pagerAdapter);
        // The indicator must be attached after the adapter is set on the pager, since it reads the
        // pager's adapter.
        mIndicator.setViewPager(mViewPager);

        pagerAdapter.setViews(getGuidePages());

        mJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onSkipGuide();
            }
        });
    }

    private void refreshIndicator() {
        if (mIndicator != null) {
            mIndicator.notifyDataSetChanged();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter implements IconPagerAdapter {
        List<View> views = new ArrayList<>();
        private int[] indicatorIcons;

        GuidePagerAdapter(int[] icons) {
            indicatorIcons = icons;
        }

        /**
         * Replaces the page list and then refreshes both the pager and the indicator. A null or
         * empty list leaves zero pages.
         */
        private void setViews(List<View> loadedViews) {
            this.views.clear();
            if (loadedViews != null && loadedViews.size() > 0) {
                this.views.addAll(loadedViews);
            }
            notifyDataSetChanged();
            refreshIndicator();
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The same view objects are reused each time a page is instantiated.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the passed object. The two are the same view
            // because instantiateItem returns views.get(position).
            container.removeView(views.get(position));
        }

        @Override
        public int getIconResId(int position) {
            // Indexes the icon array directly, so having fewer icons than pages throws
            // ArrayIndexOutOfBoundsException.
            return indicatorIcons[position];
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
