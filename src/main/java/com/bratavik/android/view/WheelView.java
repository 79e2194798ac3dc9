package com.bratavik.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import common.ui.wheel.adapter.AbstractWheelAdapter;

/**
 * A vertical wheel that shows {@link #setVisibleItems visible items} rows of an adapter with the
 * current item in the middle. It scrolls by drag and fling and settles on the nearest item; a tap
 * on a row reports that row to the clicking listeners. The rows are kept in a
 * {@link LinearLayout} that is laid out and drawn by the wheel itself.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private static final int JUSTIFY_DURATION = 300;

    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private static final int DIVIDER_COLOR = 0xFFDDDDDD;

    private AbstractWheelAdapter adapter;

    private int currentItem;

    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    private boolean cyclic;

    /**
     * Rows currently built; {@link #firstItem} is the adapter index of its first child.
     */
    private final LinearLayout itemsLayout;

    private int firstItem;

    /**
     * Distance in pixels the rows are moved from the rest position; positive moves them down.
     */
    private int scrollingOffset;

    private boolean scrollingPerformed;

    private final Scroller scroller;

    private final GestureDetector gestureDetector;

    private int lastScrollY;

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final List<OnWheelChangedListener> scrollingListeners = new ArrayList<>();

    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private OnWheelItemListener currentItemListener;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
            notifyItemSelected();
        }

        @Override
        public void onInvalidated() {
            refresh();
            notifyItemSelected();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            onScrollStep();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    // ---------------------------------------------------------------------------
    // :: Configuration
    // ---------------------------------------------------------------------------

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        refresh();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        refresh();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * A cyclic wheel continues with the first item after the last one.
     */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        refresh();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCurrentItemListener(OnWheelItemListener listener) {
        currentItemListener = listener;
        notifyItemShown();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Same as {@link #addChangingListener}.
     */
    public void addChangeListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * The listener hears {@link OnWheelChangedListener#onScrollingStarted} and
     * {@link OnWheelChangedListener#onScrollingFinished}.
     */
    public void addScrollingListener(OnWheelChangedListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    // ---------------------------------------------------------------------------
    // :: Current item
    // ---------------------------------------------------------------------------

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item. Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     *
     * @param animated scroll to the item instead of jumping
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int distance = index - currentItem;
            if (cyclic) {
                // Take the shorter way around.
                int other = distance > 0 ? distance - count : distance + count;
                if (Math.abs(other) < Math.abs(distance)) {
                    distance = other;
                }
            }
            startScrolling(-distance * getItemHeight() - scrollingOffset);
        } else {
            scrollingOffset = 0;
            applyCurrentItem(index);
            invalidate();
        }
    }

    private void applyCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        if (currentItemListener != null) {
            currentItemListener.onCurrentItemChanged(index);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private void refresh() {
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = cyclic ? wrap(currentItem, count) : count - 1;
        }
        if (currentItem < 0) {
            currentItem = 0;
        }
        scrollingOffset = 0;
        buildItems();
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------------------
    // :: Rows
    // ---------------------------------------------------------------------------

    /**
     * Builds one row more than visible on each side, so rows can scroll in.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view;
            if (i >= 0 && i < count) {
                view = adapter.getItem(i, null, itemsLayout);
            } else if (cyclic) {
                view = adapter.getItem(wrap(i, count), null, itemsLayout);
            } else {
                view = adapter.getEmptyItem(null, itemsLayout);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        measureItems(getWidth());
        notifyItemShown();
    }

    private void notifyItemShown() {
        int index = currentItem - firstItem;
        if (currentItemListener != null && index >= 0 && index < itemsLayout.getChildCount()) {
            currentItemListener.onCurrentItemShown(index, itemsLayout.getChildAt(index), itemsLayout);
        }
    }

    /**
     * The item shown once the adapter's data came counts as selected.
     */
    private void notifyItemSelected() {
        if (currentItemListener != null && getItemsCount() > 0) {
            currentItemListener.onCurrentItemChanged(currentItem);
        }
    }

    private void measureItems(int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    /**
     * The height of one row in pixels.
     */
    private int getItemHeight() {
        if (adapter != null && adapter.getItemHeightPixels() > 0) {
            return adapter.getItemHeightPixels();
        }
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return getHeight() > 0 ? getHeight() / visibleItems : 1;
    }

    // ---------------------------------------------------------------------------
    // :: Measure and draw
    // ---------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureItems(0);
        int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        measureItems(right - left - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout.getChildCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        int currentIndex = currentItem - firstItem;
        canvas.save();
        canvas.translate(getPaddingLeft(), centerTop - currentIndex * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, dividerPaint);
    }

    // ---------------------------------------------------------------------------
    // :: Scrolling
    // ---------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_CANCEL || (!handled && action == MotionEvent.ACTION_UP))
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the rows by {@code delta} pixels, changing the current item each time a whole row has
     * passed the middle.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemsCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            pos = wrap(pos, itemsCount);
        } else {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemsCount) {
                count = currentItem - itemsCount + 1;
                pos = itemsCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemsCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            applyCurrentItem(pos);
        }
        scrollingOffset = offset - count * itemHeight;
        if (!cyclic) {
            // No rows beyond the ends: stop half a row past the first or last item.
            int limit = itemHeight / 2;
            if (currentItem == 0 && scrollingOffset > limit) {
                scrollingOffset = limit;
            } else if (currentItem == itemsCount - 1 && scrollingOffset < -limit) {
                scrollingOffset = -limit;
            }
        }
        invalidate();
    }

    private void startScrolling(int distance) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        notifyScrollingStarted();
        postOnAnimation(scrollStep);
    }

    private void onScrollStep() {
        boolean running = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        if (running && !scroller.isFinished()) {
            postOnAnimation(scrollStep);
        } else {
            justify();
        }
    }

    /**
     * Settles on the nearest row, then reports the end of scrolling.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            if (Math.abs(offset) > itemHeight / 2) {
                offset += offset < 0 ? itemHeight : -itemHeight;
            }
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
            postOnAnimation(scrollStep);
            return;
        }
        if (offset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
        notifyScrollingFinished();
    }

    private void notifyScrollingStarted() {
        if (scrollingPerformed) {
            return;
        }
        scrollingPerformed = true;
        for (OnWheelChangedListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        if (!scrollingPerformed) {
            return;
        }
        scrollingPerformed = false;
        for (OnWheelChangedListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            notifyScrollingStarted();
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            notifyScrollingStarted();
            lastScrollY = 0;
            int maxY = 0x7FFFFFFF;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
            postOnAnimation(scrollStep);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int itemHeight = getItemHeight();
            int centerTop = (getHeight() - itemHeight) / 2;
            float distance = e.getY() - centerTop - scrollingOffset;
            int rows = (int) Math.floor(distance / itemHeight);
            int index = currentItem + rows;
            int count = getItemsCount();
            if (cyclic && count > 0) {
                index = wrap(index, count);
            }
            if (index >= 0 && index < count) {
                for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                    listener.onItemClicked(WheelView.this, index);
                }
            }
            justify();
            return true;
        }
    }

    // ---------------------------------------------------------------------------
    // :: Listeners
    // ---------------------------------------------------------------------------

    /**
     * Hears changes of the current item and, when added as a scrolling listener, the start and
     * end of scrolling. Every method has an empty default, so a listener implements only what it
     * needs.
     */
    public interface OnWheelChangedListener {

        default void onChanged(WheelView wheel, int oldValue, int newValue) {
        }

        default void onScrollingStarted(WheelView wheel) {
        }

        default void onScrollingFinished(WheelView wheel) {
        }
    }

    public interface OnWheelClickedListener {

        void onItemClicked(WheelView wheel, int itemIndex);
    }

    /**
     * Hears the rows of the current item. The pickers name the callbacks differently, so each
     * event has several names that lead to one another; a listener overrides the name it uses.
     */
    public interface OnWheelItemListener {

        /**
         * The rows were built; {@code index} is the current item's position among the children
         * of {@code itemsLayout}, and {@code itemView} is that child.
         */
        default void onCurrentItemShown(int index, View itemView, LinearLayout itemsLayout) {
            onCurrentItemChanged(index, itemView, itemsLayout);
        }

        default void onCurrentItemChanged(int index, View itemView, LinearLayout itemsLayout) {
            onItemChanged(index, itemView, itemsLayout);
        }

        default void onItemChanged(int index, View itemView, LinearLayout itemsLayout) {
        }

        /**
         * The current item became {@code position} (an adapter index).
         */
        default void onCurrentItemChanged(int position) {
            onItemSelected(position);
        }

        default void onItemSelected(int position) {
        }
    }
}
