/*
 * Adds load-more detection to a ListView by installing itself as the view's touch and scroll
 * listener, which replaces any listener set before; callers chain their own listeners through
 * setScrollListener and setTouchListener. Touch events feed a GestureDetector whose
 * ScrollDirectionDetector records whether the finger moves toward later items, and
 * onScrollStateChanged records whether the list is moving. onScroll combines both flags with the
 * last visible position and calls LoadMoreListener once the end of the data is within
 * loadMoreOffset items.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 监听listview的滚动事件
 */
public class ListScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Minimum vertical travel, in raw pixels between the start and end of a fling, before the
     * fling changes the direction flag; shorter flings leave the flag as it is.
     */
    private static final int FLING_THRESHOLD_PX = 50;

    private static final int DEFAULT_LOAD_OFFSET = 5;

    private GestureDetector gestureDetector;

    private Context context;

    private AbsListView.OnScrollListener scrollListener;

    private View.OnTouchListener touchListener;

    private LoadMoreListener loadMoreListener;

    private boolean isScrollingDown = false;

    private boolean isScrolling = false;

    private ListView listView;

    /**
     * How many items before the last data item the load trigger sits; 0 triggers at the last item
     * itself.
     */
    private int loadMoreOffset = DEFAULT_LOAD_OFFSET;

    public interface LoadMoreListener {
        /**
         * 加载更多
         *
         * @param firstPosition 触发加载的位置（不含header）
         */
        void onLoadMore(int firstPosition);
    }

    public ListScrollListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;

        this.gestureDetector = new GestureDetector(this.context, new ScrollDirectionDetector());
        this.listView.setOnTouchListener(this);
        this.listView.setOnScrollListener(this);
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreOffset(int offset) {
        this.loadMoreOffset = offset;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Empty lists, or lists with nothing visible yet, skip the check.
        if (totalItemCount > 0 && visibleItemCount > 0) {
            if (isScrollingDown && isScrolling) {
                // Example: 30 items with one header and one footer and offset 5 give adjustedTotal
                // 28 and loadPosition max(28-5-1, 0) = 22. A last visible position of 23, minus
                // one header, is 22, so onLoadMore(22) fires. It fires again on each later
                // onScroll while these conditions hold.
                int adjustedTotal = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                int loadPosition = Math.max(adjustedTotal - loadMoreOffset - 1, 0);
                int lastVisibleItemPosition = listView.getLastVisiblePosition();
                boolean shouldLoadMore = loadPosition <= lastVisibleItemPosition - listView.getHeaderViewsCount();
                if (shouldLoadMore && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(loadPosition);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // Any state other than idle, whether touch scrolling or flinging, counts as scrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;
        } else {
            isScrolling = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event before the delegate, so direction tracking works whatever
        // the delegate returns. Returning false leaves the ListView's own scrolling intact.
        gestureDetector.onTouchEvent(event);
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }

        return false;
    }

    private class ScrollDirectionDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                // Raw Y grows downward, so a finger moving down by more than 50 px means the list
                // is heading toward earlier items.
                if (e2.getRawY() - e1.getRawY() > FLING_THRESHOLD_PX) {
                    isScrollingDown = false;
                } else if (e1.getRawY() - e2.getRawY() > FLING_THRESHOLD_PX) {
                    isScrollingDown = true;
                }
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous Y minus the current Y, so a positive value means the
            // finger moved up and the list advances toward later items; zero counts as not moving
            // down.
            if (distanceY > 0) {
                isScrollingDown = true;
            } else {
                isScrollingDown = false;
            }

            return false;
        }
    }

}
