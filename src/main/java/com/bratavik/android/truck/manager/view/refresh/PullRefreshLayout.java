/*
 * SmartRefreshLayout that installs a CircleLoadingHeader and a CircleLoadingFooter when
 * constructed, with heights from the header_height and footer_height attributes and 80dp for each
 * one left unset. Runtime exceptions from touch dispatch and index errors from drawing children
 * are caught so they do not propagate. It also offers a delayed call that ends whichever refresh
 * or load-more is running, and one setter that enables or disables both features.
 */
package com.bratavik.android.truck.manager.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.DimensionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PullRefreshLayout extends SmartRefreshLayout {

    private static final String TAG = "PullRefreshLayout";
    private static final boolean DEBUG = false;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads this view's styleable set so layout XML can override the heights.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PullRefreshLayout);
        int headHeight = DimensionUtils.dpToPxSystem(80);
        int footerHeight = DimensionUtils.dpToPxSystem(80);
        // The TypedArray is recycled once both heights are read.
        if (array != null) {
            // An attribute left unset keeps the 80dp default; the array is recycled once both are
            // read.
            headHeight = array.getDimensionPixelOffset(ResourceIds.Styleable.PullRefreshLayout_header_height, headHeight);
            footerHeight = array.getDimensionPixelOffset(ResourceIds.Styleable.PullRefreshLayout_footer_height, footerHeight);
            array.recycle();
        }
        addHeader(headHeight);
        addFooter(footerHeight);
    }

    private void addFooter(int height) {
        CircleLoadingFooter footer = new CircleLoadingFooter(getContext());
        // -1 is MATCH_PARENT for the width, with the given pixel height.
        setRefreshFooter(footer, -1, height);
    }

    private void addHeader(int height) {
        CircleLoadingHeader header = new CircleLoadingHeader(getContext());
        setRefreshHeader(header, -1, height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a parent the event is reported as consumed and never dispatched.
        if (getParent() != null) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (RuntimeException e) {
                // A runtime exception during dispatch is treated as the event having been
                // consumed.
                return true;
            }
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (IndexOutOfBoundsException e) {
            // Index errors while drawing a child are ignored.
            return false;
        }
    }

    /**
     * Finishes a pending refresh or load-more of the layout after a short delay.
     */
    public void finishPendingRefresh() {
        // After 200 ms each state is checked again at run time, so only what is still running is
        // finished, and both refresh and load-more can end in the same run.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isRefreshing()) {
                    finishRefresh();
                }
                if (isLoading()) {
                    finishLoadMore();
                }
            }
        }, 200);
    }

    public void setRefreshAndLoadMoreEnabled(boolean isRefreshEnabled, boolean isLoadMoreEnabled) {
        // The two flags are independent; load-more is set first, then refresh.
        setEnableLoadMore(isLoadMoreEnabled);
        setEnableRefresh(isRefreshEnabled);
    }

}
