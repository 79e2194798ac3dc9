/*
 * Shows pages in a ViewPager placed in a padded container, with a close button pinned to the
 * top-right corner above it. The container is padded by half the close icon's size on every side,
 * which leaves room for the button to overlap the pager's corner. A private dispatcher listens to
 * the ViewPager, records the selected index in currentPage and forwards every page event to one
 * optional outside listener. A tap on the close button passes currentPage to the delete listener
 * and refreshes the adapter when that listener returns true. Subclasses supply pages through
 * setAdapter and read the icon size from getDecorationRect to size themselves.
 */
package com.bratavik.android.truck.manager.view.imagepager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.R;

import app.monitor.Analytics;

public abstract class BasePageCloseablePager extends RelativeLayout {

    /**
     * Asked when the close button is tapped. The pager removes nothing itself; it only calls
     * notifyDataSetChanged on its adapter when this returns true.
     */
    public interface OnPageDeleteListener {

        public boolean onPageDelete(int currentPage);
    }
    
    /**
     * Receives the position of a tapped page; ImagePager calls it from its page views.
     */
    public interface OnItemClickListener {

        public void onItemClick(int currentPage);
    }

    private ViewPager viewPager;
    private PageChangeDispatcher pageChangeDispatcher;
    private PagerAdapter adapter;
    private ImageView closeButton;
    private FrameLayout container;
    /**
     * Index of the selected page, written by the dispatcher's onPageSelected and reset to 0 by
     * setAdapter; the close button passes it to the delete listener.
     */
    private int currentPage = 0;
    /**
     * Intrinsic pixel size of the close drawable, filled in initViews and used for the container
     * padding and getDecorationRect.
     */
    private int closeIconWidth = 0;
    private int closeIconHeight = 0;
    private OnPageDeleteListener deleteListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BasePageCloseablePager(Context context) {
        this(context, null);
    }

    public BasePageCloseablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's children are added to this view and the returned
        // root is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.base_delete_pager_layout, this, true);
        initViews(context, rootView);
    }

    private void initViews(Context context, View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        container = (FrameLayout) rootView.findViewById(R.id.pager_container);
        // Added after the inflated content, so the button is the last child and is drawn above the
        // pager container.
        closeButton = new ImageView(context);
        closeButton.setId(R.id.btn_page_close);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_delete_page_selector);
        closeIconWidth = drawable.getIntrinsicWidth();
        closeIconHeight = drawable.getIntrinsicHeight();
        closeButton.setImageDrawable(drawable);
        addView(closeButton, lp);

        // For a 48x48 icon this pads 24px on each side; if the container fills this view, the
        // pager's top-right corner falls at the centre of the button.
        container.setPadding(closeIconWidth / 2, closeIconHeight / 2, closeIconWidth / 2, closeIconHeight / 2);
        pageChangeDispatcher = new PageChangeDispatcher();
        // Registered here and registered again in onAttachedToWindow, which first removes it so
        // only one copy stays.
        viewPager.addOnPageChangeListener(pageChangeDispatcher);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (deleteListener != null) {
                    // On true the adapter is refreshed so the ViewPager asks getItemPosition again
                    // and can drop the deleted page.
                    if (deleteListener.onPageDelete(currentPage)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Origin at 0,0, so width() and height() equal the icon size; ImagePager adds them to its
     * measured size to cover the padding.
     */
    protected Rect getDecorationRect() {
        return new Rect(0, 0, closeIconWidth, closeIconHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ViewPager keeps listeners in a list that can hold duplicates, so removing first stops
        // events from being dispatched twice.
        viewPager.removeOnPageChangeListener(pageChangeDispatcher);
        viewPager.addOnPageChangeListener(pageChangeDispatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the dispatcher; onAttachedToWindow adds it back when the view is
        // attached again.
        viewPager.removeOnPageChangeListener(pageChangeDispatcher);
    }

    /**
     * A null adapter is ignored and the old one kept. currentPage goes back to 0 only when the new
     * adapter has pages; an empty adapter keeps the previous index.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            if (this.adapter.getCount() > 0) {
                currentPage = 0;
            }
        }
    }

    /**
     * Null is ignored, so this setter cannot clear a listener once one is set;
     * setPageChangeListener below behaves the same way.
     */
    public void setOnPageDeleteListener(OnPageDeleteListener listener) {
        if (listener != null) {
            deleteListener = listener;
        }

    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListener = listener;
        }
    }

    private class PageChangeDispatcher implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored before forwarding, so the outside listener and a later close tap both see the
            // new index.
            currentPage = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(currentPage);
            }
        }

    }

}
