/*
 * Turns a ViewPager vertical. Touch events have x and y swapped, scaled to the view's size, before
 * ViewPager's horizontal logic sees them. A page transformer cancels the horizontal slide and
 * shifts pages vertically instead. Touch starts, moves and ends, and vertical swipes longer than
 * SWIPE_THRESHOLD pixels, are reported to a VerticalScrollListener. setEnableSwitch can turn off
 * both paging and interception.
 */
package com.bratavik.android.truck.manager.view.rolling_banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

class VerticalViewPager extends ViewPager {
    public static final int SWIPE_THRESHOLD = 20;

    private boolean switchEnabled = true;

    private VerticalScrollListener listener;

    private float touchStartY;

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }


    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        // set swipe direction
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    /**
     * Maps y to x and x to y proportionally, e.g. on a 100x200 view a touch at (50, 40) becomes
     * (20, 100). It changes the event in place, so a second call maps it back.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    public void setScrollListener(VerticalScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Restores the coordinates so the event reaches children unchanged; interception is
        // refused while switching is disabled.
        swapXY(ev); // back to previous
        return switchEnabled && intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returns false without passing the event to ViewPager, so no paging
        // happens.
        if (!switchEnabled) {
            return switchEnabled;
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                if (listener != null) {
                    listener.onTouchMoved();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onTouchMoved();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Measured on raw coordinates before the swap. An upward drag (negative distance)
                // beyond 20 px counts as next and a downward one as previous, and onTouchEnded
                // follows either way.
                final float distanceY = ev.getY() - touchStartY;
                if (listener != null) {
                    if (Math.abs(distanceY) > SWIPE_THRESHOLD) {
                        if (distanceY < 0) {
                            listener.onSwipeToNext();
                        } else {
                            listener.onSwipeToPrevious();
                        }
                    }
                    listener.onTouchEnded();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchEnded();
                }
                break;
            default:
                break;
        }

        // ViewPager sees swapped coordinates, so vertical drags drive its horizontal paging.
        return super.onTouchEvent(swapXY(ev));
    }

    public void setEnableSwitch(boolean enable) {
        this.switchEnabled = enable;
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset in page widths from the current page; pages more than
            // one step away are hidden.
            if (position < -1) { //[-Infinity,-1)
                // This page is way off-screen.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // For pages within one step, a translationX of -position*width cancels ViewPager's
                // horizontal offset, and a translationY of position*height moves the page
                // vertically, e.g. position 0.5 puts it half a height down.
                view.setAlpha(1);

                // Counteract the default swipe
                view.setTranslationX(view.getWidth() * -position);

                // Set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Callbacks from onTouchEvent: onTouchMoved on down and move, onTouchEnded on up and cancel,
     * and a swipe direction on up.
     */
    public interface VerticalScrollListener {
        void onSwipeToNext();

        void onTouchEnded();

        void onTouchMoved();

        void onSwipeToPrevious();
    }
}
