package com.bratavik.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Lays out the pages of a {@link BannerView} in one row (or column) with the current page in the
 * middle. Pages are {@link #setItemSpace item space} pixels apart; the page in the middle is drawn
 * at {@link #setCenterScale center scale} and its neighbours shrink back to full size as they
 * move away. With {@link #setInfinite infinite} on, the pages repeat endlessly in both
 * directions.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager {

    private int orientation;

    private int itemSpace;

    private float centerScale = 1f;

    private float moveSpeed = 1f;

    private boolean infinite;

    /**
     * Scroll distance in pixels from page 0 being centered; page p is centered at p * interval.
     */
    private float offset;

    /**
     * Size of one page plus the item space, along the scrolling axis.
     */
    private int interval;

    private int lastSelected = RecyclerView.NO_POSITION;

    private RecyclerView recyclerView;

    private BannerView.PageChangeListener pageChangeListener;

    public BannerLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        requestLayout();
    }

    /**
     * Pages move {@code 1 / moveSpeed} pixels for each pixel scrolled.
     */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed > 0 ? moveSpeed : 1f;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            offset = 0;
            removeAllViews();
            requestLayout();
        }
    }

    public void setOnPageChangeListener(BannerView.PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * The adapter position of the page nearest to the middle.
     */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0 || interval == 0) {
            return 0;
        }
        int raw = Math.round(offset / interval);
        return infinite ? mod(raw, count) : Math.max(0, Math.min(count - 1, raw));
    }

    private static int mod(int value, int count) {
        int result = value % count;
        return result < 0 ? result + count : result;
    }

    private boolean isHorizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        int itemSize = isHorizontal() ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        interval = Math.max(1, itemSize + itemSpace);
        clampOffset(count);
        fill(recycler, count);
    }

    private void clampOffset(int count) {
        if (!infinite) {
            float max = (count - 1) * (float) interval;
            offset = Math.max(0, Math.min(max, offset));
        }
    }

    private int mainSpace() {
        return isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Places the pages that can be seen at the current offset, and one more on each side.
     */
    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        int half = mainSpace() / 2;
        int firstRaw = (int) Math.floor((offset - half) / interval) - 1;
        int lastRaw = (int) Math.ceil((offset + half) / interval) + 1;
        for (int raw = firstRaw; raw <= lastRaw; raw++) {
            int position;
            if (infinite) {
                position = mod(raw, count);
            } else if (raw < 0 || raw >= count) {
                continue;
            } else {
                position = raw;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutPage(child, raw * (float) interval - offset);
        }
        // Views that were not reused in this pass go back to the pool.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * @param distance signed distance of the page center from the middle, in pixels
     */
    private void layoutPage(View child, float distance) {
        int width = getDecoratedMeasuredWidth(child);
        int height = getDecoratedMeasuredHeight(child);
        int left;
        int top;
        if (isHorizontal()) {
            left = Math.round(getPaddingLeft() + mainSpace() / 2f + distance - width / 2f);
            top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        } else {
            left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            top = Math.round(getPaddingTop() + mainSpace() / 2f + distance - height / 2f);
        }
        layoutDecoratedWithMargins(child, left, top, left + width, top + height);
        float ratio = Math.min(1f, Math.abs(distance) / interval);
        float scale = centerScale + (1f - centerScale) * ratio;
        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || delta == 0 || interval == 0) {
            return 0;
        }
        float move = delta / moveSpeed;
        float target = offset + move;
        if (!infinite) {
            float max = (count - 1) * (float) interval;
            if (target < 0) {
                move = -offset;
            } else if (target > max) {
                move = max - offset;
            }
        }
        offset += move;
        fill(recycler, count);
        return Math.round(move * moveSpeed);
    }

    @Override
    public void scrollToPosition(int position) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        offset = (infinite ? position : Math.max(0, Math.min(count - 1, position))) * (float) interval;
        requestLayout();
        dispatchPageSelected();
    }

    /**
     * Scrolls to the page; on an infinite banner it goes the shorter way, so asking for the page
     * after the last one moves forward to the first.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int count = getItemCount();
        if (count == 0 || interval == 0) {
            return;
        }
        int delta = position - getCurrentPosition();
        if (infinite) {
            delta = mod(delta, count);
            if (delta > count / 2) {
                delta -= count;
            }
        }
        int currentRaw = Math.round(offset / interval);
        float distance = ((currentRaw + delta) * (float) interval - offset) * moveSpeed;
        if (isHorizontal()) {
            recyclerView.smoothScrollBy(Math.round(distance), 0);
        } else {
            recyclerView.smoothScrollBy(0, Math.round(distance));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchPageSelected();
        }
    }

    private void dispatchPageSelected() {
        int current = getCurrentPosition();
        if (current != lastSelected) {
            lastSelected = current;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(current);
            }
        }
    }

    /**
     * Scroll distance, in the units of {@link #scrollHorizontallyBy}, that centers the view.
     */
    int distanceToCenter(View view) {
        float center;
        if (isHorizontal()) {
            center = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2f - getPaddingLeft();
        } else {
            center = (getDecoratedTop(view) + getDecoratedBottom(view)) / 2f - getPaddingTop();
        }
        return Math.round((center - mainSpace() / 2f) * moveSpeed);
    }

    /**
     * The attached view nearest to the middle.
     */
    @Nullable
    View findCenterView() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(distanceToCenter(child));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /**
     * Settles the banner with the nearest page in the middle once scrolling stops.
     */
    public static class CenterSnapHelper extends SnapHelper {

        @Nullable
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                                  @NonNull View targetView) {
            int[] out = new int[2];
            if (layoutManager instanceof BannerLayoutManager) {
                BannerLayoutManager manager = (BannerLayoutManager) layoutManager;
                int distance = manager.distanceToCenter(targetView);
                if (manager.isHorizontal()) {
                    out[0] = distance;
                } else {
                    out[1] = distance;
                }
            }
            return out;
        }

        @Nullable
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            return layoutManager instanceof BannerLayoutManager
                    ? ((BannerLayoutManager) layoutManager).findCenterView() : null;
        }

        /**
         * Flings are not turned into page jumps; the banner flings freely and then settles.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            return RecyclerView.NO_POSITION;
        }
    }
}
