/*
 * ViewPager adapter that repeats its data three times so a banner can scroll around in a loop;
 * subclasses fill each inflated page in bindView.
 */
package com.bratavik.android.truck.manager.view.rolling_banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RollBannerAdapter<T> extends PagerAdapter {
    private static final int LOOP_MULTIPLIER = 3;
    private List<T> data;
    private int layoutId;
    private int dataSize;
    public RollBannerAdapter(int layoutId) {
        data = new ArrayList<T>();
        this.layoutId = layoutId;
    }

    /**
     * Copies the list into the adapter's own list, so later changes to the caller's list are not
     * seen until setData runs again.
     */
    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        dataSize = data.size();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @Override
    public int getCount() {
        // More than one item gives three copies, e.g. 4 items give 12 pages; one item gives a
        // single page and an empty list gives none, so a lone item does not loop.
        return  dataSize > 1 ? dataSize * LOOP_MULTIPLIER : (dataSize == 1 ? 1 : 0);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        // Positions wrap onto the data by modulo, e.g. page 7 with 4 items shows item 3.
        bindView(view, data.get(position%dataSize));
        container.addView(view);
        return view;
    }

    /**
     * Bind view with data
     */
    public abstract void bindView(View view, T data);
}
