// Stand-in for com.viewpagerindicator.IconPagerAdapter (ViewPagerIndicator library, not on Maven Central): a pager adapter that names an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** Drawable resource shown in the indicator for the page. */
    int getIconResId(int index);

    int getCount();
}
