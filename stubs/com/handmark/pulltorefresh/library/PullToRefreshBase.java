// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Chris Banes' Android-PullToRefresh, not on Maven
// Central): wraps a scrollable view and adds pull-from-start/end refresh with loading layouts.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** The pull distance is the finger movement divided by this. */
    static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED(0x0),
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3),
        /** No pulling by the user; refreshing is only started by code, shown at the end. */
        MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        /** Maps the ptrMode attribute value; unknown values give the default. */
        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        int getIntValue() {
            return intValue;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING,
        OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE,
        FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }
    }

    /** Called when a refresh starts, whichever end was pulled. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when a refresh starts, with separate callbacks for the two ends. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    private int touchSlop;
    private float lastMotionX;
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;
    private boolean isBeingDragged;

    private State state = State.RESET;
    private Mode mode = Mode.getDefault();
    private Mode currentMode;
    private final AnimationStyle loadingAnimationStyle;

    protected T mRefreshableView;
    private FrameLayout refreshableViewWrapper;

    private boolean showViewWhileRefreshing = true;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean layoutVisibilityChangesEnabled = true;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private ValueAnimator smoothScroll;

    public PullToRefreshBase(Context context) {
        super(context);
        loadingAnimationStyle = AnimationStyle.getDefault();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingAnimationStyle = AnimationStyle.getDefault();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        loadingAnimationStyle = AnimationStyle.getDefault();
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        loadingAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        int[] styleable = findStyleable(context);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable == null ? new int[0] : styleable);
        int modeIndex = findStyleableIndex(context, "ptrMode");
        if (modeIndex >= 0 && modeIndex < a.length() && a.hasValue(modeIndex)) {
            mode = Mode.mapIntToValue(a.getInteger(modeIndex, 0));
        }

        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);

        handleStyledAttributes(a);
        a.recycle();

        updateUIForMode();
    }

    /** The app's R.styleable.PullToRefresh, when its resources declare the library attributes. */
    private static int[] findStyleable(Context context) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable", false,
                    context.getClassLoader());
            return (int[]) styleable.getField("PullToRefresh").get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static int findStyleableIndex(Context context, String attr) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable", false,
                    context.getClassLoader());
            return styleable.getField("PullToRefresh_" + attr).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ for subclasses

    /** Creates the view that is wrapped and scrolled (a ListView, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Whether the wrapped view is at its start, so pulling from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view is at its end, so pulling from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Lets subclasses read the PullToRefresh attributes. */
    protected void handleStyledAttributes(TypedArray a) {
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /** A proxy reaching the loading layouts of the requested ends. */
    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        layoutVisibilityChangesEnabled = false;
    }

    // ------------------------------------------------------------------ public API

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return createLoadingLayoutProxy(includeStart, includeEnd);
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    /** The end currently pulled or refreshing (PULL_FROM_START or PULL_FROM_END, or MANUAL_REFRESH_ONLY). */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        showViewWhileRefreshing = showView;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends the current refresh and hides the loading layout. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts refreshing from code; the refresh listener is called. */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    // ------------------------------------------------------------------ state

    final void setState(State newState, boolean... params) {
        state = newState;
        switch (newState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                break;
            default:
                break;
        }
    }

    protected void onPullToRefresh() {
        if (currentMode == Mode.PULL_FROM_END) {
            footerLayout.pullToRefresh();
        } else if (currentMode == Mode.PULL_FROM_START) {
            headerLayout.pullToRefresh();
        }
    }

    protected void onReleaseToRefresh() {
        if (currentMode == Mode.PULL_FROM_END) {
            footerLayout.releaseToRefresh();
        } else if (currentMode == Mode.PULL_FROM_START) {
            headerLayout.releaseToRefresh();
        }
    }

    /** Shows the refreshing state; with doScroll the layout is scrolled into view before the listener is called. */
    protected void onRefreshing(final boolean doScroll) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (doScroll) {
            if (showViewWhileRefreshing) {
                OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
                    @Override
                    public void onSmoothScrollFinished() {
                        callRefreshListener();
                    }
                };
                if (currentMode == Mode.MANUAL_REFRESH_ONLY || currentMode == Mode.PULL_FROM_END) {
                    smoothScrollTo(getFooterSize(), listener);
                } else {
                    smoothScrollTo(-getHeaderSize(), listener);
                }
            } else {
                smoothScrollTo(0);
                callRefreshListener();
            }
        } else {
            callRefreshListener();
        }
    }

    protected void onReset() {
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    // ------------------------------------------------------------------ layout of the loading views

    protected void updateUIForMode() {
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    private int getMaximumPullScroll() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? Math.round(getWidth() / FRICTION) : Math.round(getHeight() / FRICTION);
    }

    /** Gives the loading layouts the maximum pull size and hides them outside the view with negative padding. */
    protected final void refreshLoadingViewsSize() {
        int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int start = 0;
        int end = 0;
        boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        if (mode.showHeaderLoadingLayout()) {
            if (horizontal) {
                headerLayout.setWidth(maximumPullScroll);
            } else {
                headerLayout.setHeight(maximumPullScroll);
            }
            start = -maximumPullScroll;
        }
        if (mode.showFooterLoadingLayout()) {
            if (horizontal) {
                footerLayout.setWidth(maximumPullScroll);
            } else {
                footerLayout.setHeight(maximumPullScroll);
            }
            end = -maximumPullScroll;
        }
        if (horizontal) {
            setPadding(start, getPaddingTop(), end, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), start, getPaddingRight(), end);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != w) {
                lp.width = w;
                refreshableViewWrapper.requestLayout();
            }
        } else if (lp.height != h) {
            lp.height = h;
            refreshableViewWrapper.requestLayout();
        }
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /** Scrolls this view to show the pulled loading layout: negative shows the header, positive the footer. */
    protected final void setHeaderScroll(int value) {
        int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (layoutVisibilityChangesEnabled) {
            if (value < 0) {
                headerLayout.setVisibility(View.VISIBLE);
            } else if (value > 0) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int newScrollValue, final OnSmoothScrollFinishedListener listener) {
        if (smoothScroll != null) {
            smoothScroll.cancel();
        }
        int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue == newScrollValue) {
            smoothScroll = null;
            if (listener != null) {
                listener.onSmoothScrollFinished();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        animator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (smoothScroll == animator) {
                    smoothScroll = null;
                }
                if (!cancelled && listener != null) {
                    listener.onSmoothScrollFinished();
                }
            }
        });
        smoothScroll = animator;
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
                    final float diff = horizontal ? x - lastMotionX : y - lastMotionY;
                    final float oppositeDiff = horizontal ? y - lastMotionY : x - lastMotionX;
                    final float absDiff = Math.abs(diff);
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        final float initialMotionValue = horizontal ? initialMotionX : initialMotionY;
        final float lastMotionValue = horizontal ? lastMotionX : lastMotionY;
        final int newScrollValue;
        final int itemDimension;
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = Math.abs(newScrollValue) / (float) Math.max(1, itemDimension);
            if (currentMode == Mode.PULL_FROM_END) {
                footerLayout.onPull(scale);
            } else {
                headerLayout.onPull(scale);
            }
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (smoothScroll != null) {
            smoothScroll.cancel();
            smoothScroll = null;
        }
    }
}
