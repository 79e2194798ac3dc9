/*
 * Auto-rolling banner that wraps a horizontal CustomViewPager or a VerticalViewPager, chosen from
 * XML attributes, around a RollBannerAdapter. A Handler posts message 1 every delayTime ms, and
 * each tick moves currentPosition one page on and reposts itself while autoPlay is set. Touch
 * callbacks from the vertical pager cancel pending ticks and restart them when the touch ends.
 * Attaching restarts the ticks and detaching clears them. setAdapter must be called before
 * setDatas, which rebuilds the pages and starts on the middle copy of the data.
 */
package com.bratavik.android.truck.manager.view.rolling_banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.view.CustomViewPager;

import java.util.List;

public class RollBannerView<T> extends FrameLayout implements ViewPager.OnPageChangeListener,
    VerticalViewPager.VerticalScrollListener {
    private final int messageWhat = 1;
    private ViewPager viewPager;
    private Handler handler;
    private RollBannerAdapter<T> adapter;
    private boolean autoPlay;
    private boolean verticalRolling;
    private boolean switchEnabled = true;
    /**
     * Page index in the pager's looped range, 0 to getCount()-1; onPageSelected keeps it in step
     * with the pager.
     */
    private int currentPosition;
    private int delayTime;
    /**
     * Real item count from the last setDatas; auto-play and looping need more than one.
     */
    private int dataCount;
    private int pageMargin;


    public RollBannerView(@NonNull Context context) {
        this(context, null);
    }

    public RollBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        // Attributes are read before the views are built, since verticalRolling picks the pager
        // class and pageMargin is applied only there.
        initViews(context);
    }

    @SuppressLint("HandlerLeak")
    private void initViews(Context context) {
        // The pager type is fixed here; setVerticalRolling and setPageMargin called later only
        // change the fields.
        if (verticalRolling) {
            viewPager = new VerticalViewPager(context);
        } else {
            viewPager = new CustomViewPager(context);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(params);
        addView(viewPager);

        viewPager.addOnPageChangeListener(this);
        if (verticalRolling) {
            ((VerticalViewPager) viewPager).setScrollListener(this);
        }
        viewPager.setPageMargin(pageMargin);

        // The Handler is bound to the constructing thread's Looper, so ticks run on the same
        // thread that built the pager.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Advances one page and wraps to page 0 without animation on reaching getCount.
                // With 3 items (9 pages), a tick on page 8 goes to page 0; other ticks animate to
                // the next page.
                if (adapter.getCount() == ++currentPosition) {
                    currentPosition = 0;
                    viewPager.setCurrentItem(currentPosition, false);
                } else {
                    viewPager.setCurrentItem(currentPosition, true);
                }
                // The tick re-posts itself, so one pending message keeps the cycle going; callers
                // remove message 1 before posting so no second chain starts.
                if (autoPlay) {
                    handler.sendEmptyMessageDelayed(1, delayTime);
                }
            }
        };
    }


    private void loadAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                ResourceIds.styleable.RollBannerView);
        verticalRolling = array.getBoolean(ResourceIds.styleable.RollBannerView_isVerticalRolling,
                false);
        autoPlay = array.getBoolean(ResourceIds.styleable.RollBannerView_isAutoPlay, false);
        delayTime = array.getInteger(ResourceIds.styleable.RollBannerView_delayTime, 2000);
        pageMargin = (int) array.getDimension(ResourceIds.styleable.RollBannerView_pagerMargin, 0);

        array.recycle();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Lets ticks continue from a page the user reached by swiping.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }


    @Override
    public void onSwipeToNext() {
        // After a swipe past the last looped page, jumps without animation to dataCount+1, item 1
        // in the middle copy; with 3 items, a swipe at page 8 lands on page 4.
        int count = adapter.getCount();
        if (count > 1 && count == ++currentPosition) {
            currentPosition = dataCount + 1;
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onTouchEnded() {
        // Resumes auto-advance after a touch ends, when auto-play is on.
        if (autoPlay && dataCount > 1) {
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    @Override
    public void onTouchMoved() {
        // Pauses auto-play during a touch by dropping the pending tick.
        handler.removeMessages(1);
    }

    @Override
    public void onSwipeToPrevious() {

    }

    public void setAdapter(RollBannerAdapter<T> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears queued ticks so none fire after detach. onAttachedToWindow restarts them.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves at most one pending tick after re-attaching.
        handler.removeMessages(1);
        if (autoPlay && dataCount > 1) {
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    public RollBannerView setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public RollBannerView setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Forwards the flag to whichever pager class initViews built.
     */
    public RollBannerView setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
        if (this.viewPager instanceof VerticalViewPager) {
            ((VerticalViewPager)viewPager).setEnableSwitch(switchEnabled);
        } else {
            ((CustomViewPager)viewPager).setEnableSwitch(switchEnabled);
        }
        return this;
    }

    public RollBannerView setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public void setDatas(List<T> list) {
        // adapter must already be set; the adapter copies the list, and dataCount mirrors its
        // size.
        adapter.setData(list);
        dataCount = list.size();
        // Re-setting the adapter makes the pager rebuild its pages for the new data. It runs
        // before the start position is applied, since it resets the pager to page 0.
        viewPager.setAdapter(adapter);

        handler.removeMessages(1);
        // Zero or one item does not auto-play, since there is nothing to cycle through.
        if (dataCount > 1) {
            // Starting at dataCount+1 puts the banner on item 1 of the middle copy, e.g. page 4 of
            // 9 for 3 items, leaving room to scroll back.
            currentPosition = dataCount + 1;
            viewPager.setCurrentItem(currentPosition);
        }

        if (autoPlay && dataCount > 1) {
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    public RollBannerView setVerticalRolling(boolean verticalRolling) {
        this.verticalRolling = verticalRolling;
        return this;
    }
}
