/*
 * Base activity for a swipeable guide: subclasses supply the pages and an indicator drawable.
 * onCreate builds the action bar, the ViewPager and one indicator dot per page. GuidePagerAdapter
 * keeps a copy of the page list and adds and removes the same View instances as pages scroll in
 * and out. onPageScrolled marks the dot at the current position as selected, and a TitleHolder
 * event closes the page.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.utils.DimensionUtils;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public abstract class GuidePageActivity extends ServerResponseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Each dot is 8 dp square with 4 dp on both sides, so each page takes 16 dp of indicator
     * width; three pages make a 48 dp row.
     */
    private static final int           INDICATOR_MARGIN_DP = 4;

    private static final int           INDICATOR_SIZE_DP   = 8;

    private RelativeLayout             actionBar;

    private LinearLayout               indicatorLayout;

    private GuidePagerAdapter          pagerAdapter;

    private ViewPager                  viewPager;

    /**
     * Must run after setContentView, because every view is looked up in the activity layout. Pages
     * reach the adapter before it is attached, and the dots come last because their count is read
     * from the adapter.
     */
    private void initViews() {
        actionBar = (RelativeLayout) findViewById(R.id.actionbar);
        actionBar.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        pagerAdapter = new GuidePagerAdapter();
        List<View> pages = createPages();
        pagerAdapter.setPages(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        addIndicatorDots(getIndicatorResId());
    }

    /**
     * No dots are added for zero or one page, so the indicator stays empty then. Sizes are
     * converted from dp to pixels with the system density.
     */
    protected void addIndicatorDots(int indicatorResId) {
        if (pagerAdapter.getCount() > 1) {

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(
                        DimensionUtils.dpToPxSystem(INDICATOR_SIZE_DP), DimensionUtils.dpToPxSystem(INDICATOR_SIZE_DP));
                indicatorLp.leftMargin = DimensionUtils.dpToPxSystem(INDICATOR_MARGIN_DP);
                indicatorLp.rightMargin = DimensionUtils.dpToPxSystem(INDICATOR_MARGIN_DP);
                imageView.setLayoutParams(indicatorLp);
                imageView.setImageResource(indicatorResId);
                indicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * A null or empty title leaves the action bar and its title as they are; any other title also
     * makes the bar visible.
     */
    protected void setActionBarTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            actionBar.setVisibility(View.VISIBLE);
            TextView titleText = ((TextView) actionBar.findViewById(R.id.actionbar_title));
            titleText.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        initViews();
    }
    
    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEventOnce(titleHolder);
        finish();
    }
    
    /**
     * ViewPager reports the index of the leftmost visible page, so during a swipe the old dot
     * stays selected until position changes. The guard matches addIndicatorDots, so getChildAt is
     * only called when the dots exist.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pagerAdapter.getCount() > 1) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (i == position) {
                    indicatorLayout.getChildAt(i).setSelected(true);
                } else {
                    indicatorLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }
        
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 获取指示器
     * 
     * @return 指示器的资源id
     */
    protected abstract int getIndicatorResId();

    /**
     * 创建页面列表
     */
    protected abstract List<View> createPages();

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    /**
     * Serves a fixed list of ready-made views; each View object is also the page key returned by
     * instantiateItem.
     */
    private static class GuidePagerAdapter extends PagerAdapter {

        private List<View> pages = new ArrayList<View>();

        /**
         * A null or empty list is ignored and the previous pages stay. Otherwise the references
         * are copied into this adapter's own list, so later changes to the caller's list do not
         * reach it.
         */
        public void setPages(List<View> pages) {
            if (pages != null && pages.size() > 0) {
                this.pages.clear();
                for (View page : pages) {
                    this.pages.add(page);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so the same instance is added back when
            // the page returns.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison matches the view object that instantiateItem returned.
            return view == object;
        }
    }
}
