/*
 * A banner pager built on a RecyclerView with a banner layout manager and a centre snap helper,
 * plus optional page indicators and an auto-play timer. The constructor reads the XML attributes
 * and creates the RecyclerView and layout manager. setAdapter attaches content and, once
 * adapterReady is set, lets setPlaying schedule handler messages; each message smooth-scrolls one
 * page ahead and schedules the next. Page selections from the layout manager and scroll events
 * from the RecyclerView go to every registered PageChangeListener, including the current
 * indicator. Touches, window attach and window visibility pause and resume the timer, and
 * setPagers switches between the pager and an empty view.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.utils.DimensionUtils;
import common.ui.base.adapter.ViewPagerAdapter;
import common.ui.AppResourceIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个类似ViewPager的喇叭滚动条
 */
public class BannerView extends RelativeLayout {
    public static final int DEFAULT_PADDING = 16;


    /**
     * Assigned once in initAttributes and never replaced, so the setters below call it without a
     * null check.
     */
    private BannerLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * These three mirror the XML attributes; each setter writes both the field and the layout
     * manager so the two stay equal.
     */
    int itemSpace;

    float centerScale;

    float moveSpeed;

    /**
     * 当前页下标
     */
    private int currentPage;

    /**
     * Created lazily by addListener; null means nothing has registered, and every dispatch method
     * checks for that.
     */
    private List<PageChangeListener> listeners;

    /**
     * Message code for the auto-play timer, set to 1000 in the constructor and used both to post
     * and to cancel the pending step.
     */
    private int autoPlayMessage;
    private PagerIndicator indicator;
    private LayoutInflater layoutInflater;
    private int autoPlayDuration; // 自动滚动时间ms;
    private int emptyLayoutRes;
    private View emptyView;
    /**
     * Page count from the last setAdapter or setPagers call; setIndicator passes it to an
     * indicator attached later.
     */
    private int pagerSize;
    /**
     * Gate for setPlaying: until setAdapter finishes, every start or stop request is ignored.
     */
    private boolean adapterReady;
    /**
     * Set true only when setPlaying actually schedules a timer message.
     */
    private boolean playing;
    private boolean emptyViewEnabled;
    /**
     * Switch for auto-play from XML or setAutoPlaying; when false, setPlaying only cancels.
     */
    private boolean autoPlaying;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Bound to the looper of the thread that constructs the view. Each timer message cancels
     * duplicates, advances one page and schedules the next step.
     */
    protected Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == autoPlayMessage) {
                // Drops any duplicate queued step, so only one step is pending once this one
                // reschedules.
                handler.removeMessages(autoPlayMessage);
                //屏幕未点亮时，直接返回
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    try {
                        // Assumes the context is an Activity; any exception, such as a
                        // ClassCastException for another context, is swallowed and the step goes
                        // ahead. When the display is not on, the handler returns without
                        // rescheduling, so auto-play stays stopped until the next
                        // setPlaying(true).
                        int displayState = ((Activity) BannerView.this.getContext())
                                .getWindowManager().getDefaultDisplay().getState();
                        if (Display.STATE_ON != displayState) {
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
                // With zero or one item there is nothing to scroll to, but the timer still
                // reschedules. The target is one past the current position; the layout manager is
                // in infinite mode whenever there is more than one item.
                if (layoutManager.getItemCount() > 1) {
                    recyclerView.smoothScrollToPosition(layoutManager.getCurrentPosition() + 1);
                }
                handler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayDuration);
            }
            return true;
        }
    });

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes runs last and may overwrite the autoPlaying default set here. adapterReady
     * starts false, so attach and visibility callbacks cannot start the timer before setAdapter.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoPlayMessage = 1000;
        pagerSize = 0;
        playing = false;
        emptyViewEnabled = true;
        autoPlaying = true;
        initAttributes(context, attrs);
    }

    /**
     * Listeners are only added here. setIndicator removes a replaced indicator from the list
     * before adding the new one.
     */
    private void addListener(PageChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 通知所有观察者
     */
    private void dispatchScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listeners != null) {
            for (PageChangeListener listener : listeners) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    /**
     * Called from the page listener given to the layout manager in initAttributes; listeners
     * receive the index that the layout manager reports.
     */
    private void dispatchPageSelected(int position) {
        if (listeners != null) {
            for (PageChangeListener listener : listeners) {
                listener.onPageSelected(position);
            }
        }
    }

    /**
     * Called from the scroll listener installed by setAdapter, before currentPage is updated on
     * idle.
     */
    private void dispatchScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (listeners != null) {
            for (PageChangeListener listener : listeners) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    /**
     * Shows the pager and hides the empty view. An ImageView empty view also has its drawable
     * cleared, the view removed from the layout and the reference dropped. A later showEmpty
     * inflates a fresh one.
     */
    private void showContent() {
        recyclerView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
            //对imageview进行recycle处理
            if (ImageView.class.isInstance(emptyView)) {
                ImageView imageView = (ImageView) emptyView;
                imageView.setImageDrawable(null);
                removeView(imageView);
                emptyView = null;
            }
        }
    }

    /**
     * Hides the pager; when the empty view is disabled, nothing replaces it. Otherwise it reuses
     * the current empty view or creates one from emptyLayoutRes, falling back to a centred black
     * TextView with the no-data label at text size 16. A new view fills the banner and, being
     * added after the RecyclerView, draws above it.
     */
    private void showEmpty() {
        recyclerView.setVisibility(GONE);
        if (!emptyViewEnabled) {
            return;
        }
        // The inflater is cached on first use.
        LayoutInflater inflater = this.layoutInflater;
        View emptyView = this.emptyView;
        if (inflater == null)
            this.layoutInflater = inflater = LayoutInflater.from(getContext());

        if (emptyView == null) {
            if (emptyLayoutRes != 0) {
                emptyView = inflater.inflate(emptyLayoutRes, this, false);
            } else {
                TextView tv = new TextView(getContext());
                tv.setTextSize(16);
                tv.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                tv.setText(getContext().getText(AppResourceIds.Strings.label_no_data));
                tv.setGravity(Gravity.CENTER);
                emptyView = tv;
            }
            emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(emptyView);
            this.emptyView = emptyView;
        }
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * A finger down pauses auto-play, and lifting or cancelling resumes it, so the banner does not
     * move under a touch. The event is always passed on, so children still scroll. Only the plain
     * action code is compared, so pointer actions from a second finger change nothing here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shared by indicators and outside observers: onPageSelected comes from the layout manager,
     * the other two from the RecyclerView scroll listener.
     */
    public interface PageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int pageIndex);
    }


    /**
     * Builds a circular indicator (shape 0) with 6dp dots spaced 8dp apart and a 10dp bottom
     * margin, placed at bottom centre and hidden when there is a single page. It is not attached;
     * pass it to setIndicator.
     */
    public RectIndicator getBannerDefIndicator() {
        RectIndicator indicator = new RectIndicator(this.getContext(), 0);
        indicator.setSize(6, 6);
        indicator.setSpacing(8);
        indicator.setMargins(0, 0, 0, 10);
        indicator.setIgnoreOneItem(true);
        indicator.setRules(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        return indicator;
    }

    /**
     * Replaces any current indicator with a freshly built default one.
     */
    public void setDefaultIndicator() {
        setIndicator(getBannerDefIndicator());
    }

    /**
     * Indicators that are not Views are ignored, because they are added as children. The old
     * indicator is detached from both the listener list and the layout first. The new one gets the
     * current orientation and pager size, is registered for page events and is added last, so it
     * draws above the children already present.
     */
    public void setIndicator(@NonNull PagerIndicator indicator) {
        if (indicator == null) return;
        if (!(indicator instanceof View)) return;
        BannerLayoutManager layoutManager = this.layoutManager;
        final PagerIndicator oldIndicator = this.indicator;
        if (oldIndicator != null) {
            if (listeners != null) {
                listeners.remove(oldIndicator);
            }
            removeView((View) oldIndicator);
        }
        this.indicator = indicator;
        if (layoutManager != null) {
            indicator.setHorizontal(layoutManager.getOrientation() == RecyclerView.HORIZONTAL);
        }
        indicator.setPagerSize(pagerSize);
        addListener(indicator);
        addView((View) indicator);
    }

    /**
     * Defaults: 4000 ms interval, auto-play on, item space 0, centre scale 1.0, move speed 1.0, no
     * empty layout and horizontal orientation. The RecyclerView is added first, so views added
     * later, such as the empty view and the indicator, draw on top of it.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.BannerView);
        autoPlayDuration = typedArray.getInt(AppResourceIds.StyleableRes.BannerView_interval, 4000);
        autoPlaying = typedArray.getBoolean(AppResourceIds.StyleableRes.BannerView_autoPlaying, true);
        itemSpace = typedArray.getInt(AppResourceIds.StyleableRes.BannerView_itemSpace, 0);
        centerScale = typedArray.getFloat(AppResourceIds.StyleableRes.BannerView_centerScale, 1.0f);
        moveSpeed = typedArray.getFloat(AppResourceIds.StyleableRes.BannerView_moveSpeed, 1.0f);
        emptyLayoutRes = typedArray.getResourceId(AppResourceIds.StyleableRes.BannerView_empty_layout, 0);
        int orientation = typedArray.getInt(AppResourceIds.StyleableRes.BannerView_orientation, RecyclerView.HORIZONTAL);
        typedArray.recycle();
        //初始化RecyclerView
        recyclerView = new RecyclerView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
        // 设置LayoutManager
        layoutManager = new BannerLayoutManager(getContext(), orientation);
        layoutManager.setItemSpace(itemSpace);
        layoutManager.setCenterScale(centerScale);
        layoutManager.setMoveSpeed(moveSpeed);
        // Only page selection is forwarded from the layout manager; scroll callbacks reach
        // listeners through the RecyclerView listener added in setAdapter instead.
        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                dispatchPageSelected(pageIndex);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // 居中显示
        BannerLayoutManager.CenterSnapHelper mPagerSnapHelper = new BannerLayoutManager.CenterSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        //获取输入焦点
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    /**
     * Reports whether setPlaying last scheduled a step; it stays true if the handler stopped
     * because the display was off.
     */
    public boolean isPlaying() {
        return playing;
    }


    /**
     * Attach, detach and window visibility all go through setPlaying, so they do nothing until an
     * adapter is set and they respect autoPlaying.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.setPlaying(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            this.setPlaying(true);
        } else {
            this.setPlaying(false);
        }
    }


    /**
     * adapterReady is held false while the adapter is wired up, so the first setPlaying(true) call
     * below has no effect. Auto-play starts from the setPlaying call made once adapterReady is
     * set true.
     */
    public void setAdapter(ViewPagerAdapter adapter) {
        adapterReady = false;
        RecyclerView recyclerView = this.recyclerView;
        adapter.setBannerView(this);
        recyclerView.setAdapter(adapter);
        // Only the field is updated here; setPagers is what passes a count to the indicator and
        // switches the empty view.
        int pagers = adapter.getItemCount();
        pagerSize = pagers;
        // Infinite looping is turned on only for two or more pages.
        layoutManager.setInfinite(pagers > 1);
        setPlaying(true);
        // Each call replaces the scroll listener added by the previous call, so scroll events are
        // dispatched once.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dispatchScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // currentPage is refreshed only when scrolling settles, not on each page
                    // passed during a fling.
                    currentPage = layoutManager.getCurrentPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dispatchScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapterReady = true;
        setPlaying(true);
    }

    /**
     * Applies from the next scheduled step; a step already queued keeps its old delay.
     */
    public void setAutoPlayDuration(int autoPlayDuration) {
        this.autoPlayDuration = autoPlayDuration;
    }

    /**
     * Takes effect at once: true starts the timer if an adapter is set and there are at least two
     * items, and false cancels any pending step.
     */
    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        this.setPlaying(autoPlaying);
    }

    /**
     * 设置中间item的缩放值
     */
    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        layoutManager.setCenterScale(centerScale);
    }

    /**
     * Read only by showEmpty; turning it off does not hide an empty view that is already shown.
     */
    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        layoutManager.setItemSpace(itemSpace);
    }

    /**
     * 设置滚动速度
     */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
        layoutManager.setMoveSpeed(moveSpeed);
    }

    /**
     * The indicator, if set, is updated to the new orientation as well.
     */
    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
        if (indicator != null) {
            indicator.setHorizontal(orientation == RecyclerView.HORIZONTAL);
            ((View) indicator).requestLayout();
            ((View) indicator).invalidate();
        }
    }

    /**
     * 设置banner内容总数
     */
    public void setPagers(int size) {
        // Stops the timer first so no step fires while the count and position change; it is
        // restarted at the end with the new count.
        setPlaying(false);
        pagerSize = size;
        PagerIndicator indicator = this.indicator;
        BannerLayoutManager layoutManager = this.layoutManager;
        currentPage = 0;
        // Zero or a negative size shows the empty view; any positive size jumps back to position 0
        // without animation and shows the pager.
        if (size <= 0) {
            showEmpty();
        } else {
            recyclerView.scrollToPosition(0);
            showContent();
        }
        if (indicator != null) {
            indicator.setPagerSize(size);
        }
        if (layoutManager != null) {
            // layoutManager is assigned in the constructor, so this branch runs on every
            // constructed view.
            layoutManager.setInfinite(size > 1);
            setPlaying(true);
        }
    }

    /**
     * Every call first cancels the pending step and clears playing, so calling it twice with true
     * still leaves only one step queued. A step with a full autoPlayDuration delay is scheduled
     * only when the adapter is ready, the request is true, autoPlaying is on and there is more
     * than one item. For example, one item with autoPlaying on leaves playing false.
     */
    protected synchronized void setPlaying(boolean playing) {
        if (!adapterReady) return;
        Handler handler = this.handler;
        handler.removeMessages(autoPlayMessage);
        this.playing = false;
        if (playing && autoPlaying) {
            if (layoutManager.getItemCount() > 1) {
                handler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayDuration);
                this.playing = true;
            }
        }
    }

    /**
     * Dot or bar indicator drawn directly on a View: all items are painted in normalColor, then
     * the selected one is painted in selectedColor at offset. Colours are parsed from the ARGB hex
     * strings, and size and spacing default to 12dp and 8dp converted to pixels.
     */
    public static class RectIndicator extends BaseIndicator {
        private int shape;
        public static final int SHAPE_CIRCLE = 0;
        public static final int SHAPE_RECT = 1;
        public static final String NORMAL_COLOR = "#26000000";
        public static final String SELECTED_COLOR = "#8C532FE6";
        public static final int DEFAULT_SIZE = 12;
        public static final int DEFAULT_SPACING = 8;

        public RectIndicator(Context context, int shape) {
            super(context);
            this.shape = shape;
            normalColor = Color.parseColor(NORMAL_COLOR);
            selectedColor = Color.parseColor(SELECTED_COLOR);
            itemWidth = itemHeight = dpToPx(DEFAULT_SIZE);
            itemSpacing = dpToPx(DEFAULT_SPACING);
        }

        protected int normalColor;

        protected int selectedColor;


        @Retention(RetentionPolicy.SOURCE)
        public @interface ShapeType {
        }


        /**
         * Draws count items along the axis, moving the canvas by item size plus spacing after each
         * one. For circles, both sides become the smaller side and the canvas first moves to the
         * centre of the first circle, so each circle is drawn at the origin. For example, 12px
         * dots with 16px spacing and 3 horizontal items give centres at x = 6, 34 and 62. save and
         * restore undo these translations before drawSelected.
         */
        @NonNull
        private void drawDots(Canvas canvas) {
            float width = itemWidth, height = itemHeight;
            float space = itemSpacing;
            Paint paint = this.paint;
            int shape = this.shape;
            float tx = 0f, ty = 0f;
            canvas.save();
            if (SHAPE_CIRCLE == shape) {
                height = width = Math.min(width, height);
                tx = tx + width / 2;
                ty = ty + height / 2;
                canvas.translate(tx, ty);
                // Zeroing both deltas keeps the cross-axis step at zero inside the loop.
                tx = ty = 0f;
            }
            paint.setColor(normalColor);
            for (int i = 0; i < count; i++) {
                if (shape == SHAPE_CIRCLE) {
                    canvas.drawCircle(0, 0, height / 2, paint);
                } else if (shape == SHAPE_RECT) {
                    canvas.drawRect(0, 0, width, height, paint);
                }
                if (horizontal) {
                    tx = width + space;
                } else {
                    ty = height + space;
                }
                canvas.translate(tx, ty);
            }
            canvas.restore();
        }

        /**
         * The selected item is painted after the normal ones so it covers the dot at its position.
         */
        @Override
        protected void drawIndicator(Canvas canvas) {
            drawDots(canvas);
            drawSelected(canvas);
        }

        /**
         * Places the selected item at offset along the axis. onPageSelected sets offset to index
         * times (size + spacing), the same stride drawDots uses. For example, 12px items with 16px
         * spacing at page 2 give offset 56 and a circle centre at x = 62, over the third dot.
         */
        protected void drawSelected(Canvas canvas) {
            int shape = this.shape;
            float w = itemWidth, h = itemHeight;
            float offset = this.offset;
            Paint paint = this.paint;
            paint.setColor(selectedColor);
            float tx = 0f, ty = 0f;
            if (shape == SHAPE_CIRCLE) {
                if (horizontal) {
                    tx = tx + offset + w / 2;
                    ty = ty + h / 2;
                } else {
                    tx = tx + w / 2;
                    ty = ty + offset + h / 2;
                }
                canvas.drawCircle(tx, ty, Math.max(w, h) / 2, paint);
            } else if (shape == SHAPE_RECT) {
                canvas.save();
                if (horizontal) {
                    tx += offset;
                } else {
                    ty += offset;
                }
                canvas.translate(tx, ty);
                tx = ty = 0f;
                canvas.drawRect(tx, ty, w, h, paint);
                canvas.restore();
            }
        }

        /**
         * Sizes are in dp. A circle keeps both sides equal to the larger value, so setSize(6, 4)
         * makes a 6dp circle; a rectangle keeps them separate. No layout is requested, so the
         * change shows on the next measure and draw.
         */
        public RectIndicator setSize(int width, int height) {
            if (shape == SHAPE_CIRCLE) {
                itemWidth = itemHeight = dpToPx(Math.max(height, width));
            } else {
                itemWidth = dpToPx(width);
                itemHeight = dpToPx(height);
            }
            return this;
        }

        /**
         * Spacing in dp; it also sets the stride used by onPageSelected for the offset.
         */
        public RectIndicator setSpacing(int space) {
            itemSpacing = dpToPx(space);
            return this;
        }

        public RectIndicator setSelectedColor(@ColorInt int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public RectIndicator setNormalColor(@ColorInt int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

    }

    /**
     * Base for drawn indicators: keeps the item count, the selected index and the pixel offset of
     * the selected item, sizes itself from them and calls drawIndicator unless hidden for a single
     * page. Rules and margins go into RelativeLayout parameters, so it expects a RelativeLayout
     * parent such as the banner.
     */
    private static abstract class BaseIndicator extends View implements PagerIndicator {
        private static final int SINGLE_ITEM = 1;

        protected boolean ignoreOneItem;
        /**
         * Static, so each new instance overwrites it with its own simple class name.
         */
        public static String TAG;
        protected float itemWidth, itemHeight, itemSpacing;
        protected float offset;
        protected int selectedIndex;
        protected Paint paint;
        protected int count;
        protected boolean horizontal;

        public BaseIndicator(Context context) {
            super(context);
            TAG = this.getClass().getSimpleName();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * Creates wrap-content parameters when none exist yet, so setMargins and setRules can be
         * called before the view is added, and addView then keeps them.
         */
        private LayoutParams getParams() {
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                setLayoutParams(params);
            }
            return params;
        }

        float dpToPx(int dp) {
            Context context = getContext();
            return DimensionUtils.dpToPx(context, dp);
        }

        /**
         * Called by setPagerSize so the selection restarts at page 0 with no offset.
         */
        protected void reset() {
            selectedIndex = 0;
            count = 0;
            offset = 0;
        }

        public void setMargins(int l, int t, int r, int b) {
            LayoutParams params = getParams();
            Context context = this.getContext();
            l = (int) DimensionUtils.dpToPx(context, l);
            t = (int) DimensionUtils.dpToPx(context, t);
            r = (int) DimensionUtils.dpToPx(context, r);
            b = (int) DimensionUtils.dpToPx(context, b);
            params.setMargins(l, t, r, b);
        }

        protected abstract void drawIndicator(Canvas canvas);

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With ignoreOneItem, a lone page draws nothing, but the view still measures to the
            // size of one item.
            if (SINGLE_ITEM == count && ignoreOneItem) return;
            drawIndicator(canvas);
        }

        /**
         * Ignores the parent's measure specs and sizes to the items: along the axis, n items plus
         * n - 1 gaps; across it, one item. For example, 3 horizontal items of 12px with 16px
         * spacing measure 68 by 12. No items measure 0 by 0.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int count = this.count;
            float width = itemWidth, height = itemHeight;
            float spacing = itemSpacing;
            if (count != 0) {
                if (horizontal) {
                    width = width * count + spacing * (count - 1);
                } else {
                    height = height * count + spacing * (count - 1);
                }
                setMeasuredDimension((int) width, (int) height);
            } else {
                setMeasuredDimension(0, 0);
            }

        }

        /**
         * Repeated indices are skipped. The offset is index times (spacing + item size) along the
         * current axis; for example, 12px items with 16px spacing at page 3 give 84px.
         */
        @Override
        public void onPageSelected(int pageIndex) {
            if (selectedIndex == pageIndex) return;
            selectedIndex = pageIndex;
            float offset = 0f;
            if (horizontal) {
                offset = (itemSpacing + itemWidth) * pageIndex;
            } else {
                offset = (itemSpacing + itemHeight) * pageIndex;
            }
            this.offset = offset;
            requestLayout();
            invalidate();
        }

        public void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
        }

        public void setIgnoreOneItem(boolean ignoreOneItem) {
            this.ignoreOneItem = ignoreOneItem;
        }

        /**
         * A new count clears the selection and offset, then remeasures and redraws.
         */
        public void setPagerSize(int size) {
            reset();
            count = size;
            requestLayout();
            invalidate();
        }

        /**
         * Each rule is added without an anchor view, so only parent-relative rules such as
         * ALIGN_PARENT_BOTTOM or CENTER_HORIZONTAL apply here.
         */
        public void setRules(int... ruleIds) {
            LayoutParams params = getParams();
            for (int ruleId : ruleIds) {
                params.addRule(ruleId);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    }

    /**
     * Text indicator showing a 1-based current/total label on a pill-shaped background, hidden
     * when there are no pages; orientation has no effect on it.
     */
    public static class TextIndicator extends TextView implements PagerIndicator {

        private RoundRectDrawable background;

        public final static String PAGE_FORMAT = "%1$d/%2$d ";
        public static final int MIN_MARGIN = 5;
        public static final int DEFAULT_PADDING = 2;
        public final static String DEFAULT_BACKGROUND_COLOR = "#4D383838";

        protected int currentPage;
        protected int pageCount;
        private int horizontalPadding;
        private int verticalPadding;
        private int backgroundColor;


        public TextIndicator(Context context, int backgroundColor) {
            super(context);
            this.backgroundColor = backgroundColor;
            verticalPadding = (int) DimensionUtils.dpToPx(context, DEFAULT_PADDING);
            horizontalPadding = (int) DimensionUtils.dpToPx(context, MIN_MARGIN);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        private RelativeLayout.LayoutParams getParams() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                setLayoutParams(params);
            }
            return params;
        }

        /**
         * Any margin under 5dp gets 5dp added before conversion to pixels, so 0 becomes 5 and 3
         * becomes 8, while 5 or more stays as given.
         */
        public void setMargins(int l, int t, int r, int b) {
            RelativeLayout.LayoutParams params = getParams();
            if (l < MIN_MARGIN) l = l + MIN_MARGIN;
            if (t < MIN_MARGIN) t = t + MIN_MARGIN;
            if (r < MIN_MARGIN) r = r + MIN_MARGIN;
            if (b < MIN_MARGIN) b = b + MIN_MARGIN;
            Context context = this.getContext();
            l = (int) DimensionUtils.dpToPx(context, l);
            t = (int) DimensionUtils.dpToPx(context, t);
            r = (int) DimensionUtils.dpToPx(context, r);
            b = (int) DimensionUtils.dpToPx(context, b);
            params.setMargins(l, t, r, b);
        }

        /**
         * Repeated indices are skipped. The text shows pageIndex + 1 over the page count, so index
         * 0 of 4 reads "1/4 ". The background is a RoundRectDrawable as wide as the measured text
         * plus both horizontal paddings and as tall as the current view height, using the default
         * colour when the given colour is 0.
         */
        @Override
        @SuppressLint("DefaultLocale")
        public void onPageSelected(int pageIndex) {
            if (currentPage == pageIndex) {
                return;
            }
            currentPage = pageIndex;
            int backgroundColor = this.backgroundColor;
            RoundRectDrawable background = this.background;
            String text = String.format(PAGE_FORMAT, pageIndex + 1, pageCount);
            Paint paint = getPaint();
            float textLength = paint.measureText(text);
            setText(text);
            if (background == null) {
                if (backgroundColor == 0) {
                    backgroundColor = Color.parseColor(DEFAULT_BACKGROUND_COLOR);
                }
                setBackground(new RoundRectDrawable(textLength + horizontalPadding * 2, getHeight(), backgroundColor));
            }
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void setPagerSize(int size) {
            // Resets to the first page and writes its text directly, because onPageSelected(0)
            // would return early with currentPage already 0.
            pageCount = size;
            currentPage = 0;
            if (size > 0) {
                setVisibility(VISIBLE);
                setText(String.format(PAGE_FORMAT, 1, size));
            } else {
                setText("");
                setVisibility(GONE);
            }
        }

        public void setRules(int... ruleIds) {
            RelativeLayout.LayoutParams params = getParams();
            for (int ruleId : ruleIds) {
                params.addRule(ruleId);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void setHorizontal(boolean horizontal) {

        }
    }

    /**
     * Fills a rectangle fixed at construction, with corner radius half its height, so the ends are
     * fully round; the drawable's bounds are not used. Alpha and colour filters have no effect,
     * and opacity is reported as unknown.
     */
    public static class RoundRectDrawable extends Drawable {

        private RectF rect;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public RoundRectDrawable(float width, float height, @ColorInt int color) {
            paint.setColor(color);
            rect = new RectF(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

    /**
     * Indicators are PageChangeListeners so setIndicator can register them directly; the banner
     * calls setHorizontal and setPagerSize from setIndicator, setOrientation and setPagers.
     */
    public interface PagerIndicator extends PageChangeListener {
        void setHorizontal(boolean horizontal);

        void setPagerSize(int size);
    }

    /**
     * View holder that inflates a layout without attaching it to the parent and caches child
     * lookups by id.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public int layoutId;

        private SparseArray<View> views = new SparseArray<>();

        public ItemHolder(Context context, ViewGroup parent, @LayoutRes int layoutRes) {
            super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
            layoutId = layoutRes;
        }

        /**
         * Looks up a child by id and caches the result. The cast is unchecked, so a wrong target
         * type fails with ClassCastException where the caller assigns the result. A missing id
         * stores null, which the next call treats as uncached and looks up again.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }

        /**
         * Ids that are not found are skipped.
         */
        public void clearTexts(int... ids) {
            TextView view;
            for (int viewId : ids) {
                view = findView(viewId);
                if (view != null) view.setText("");
            }
        }

        /**
         * The view with this id must exist in the item layout.
         */
        public ItemHolder setClickListener(@IdRes int id, View.OnClickListener listener) {
            View view = findView(id);
            view.setOnClickListener(listener);
            return this;
        }

        /**
         * TextView.class.cast throws ClassCastException when the id belongs to a view that is not
         * a TextView.
         */
        public ItemHolder setTextRes(@IdRes int id, @StringRes int textRes) {
            View view = TextView.class.cast(findView(id));
            TextView textView = (TextView) view;
            textView.setText(textRes);
            return this;
        }

        public ItemHolder setText(@IdRes int id, CharSequence text) {
            TextView textView = TextView.class.cast(findView(id));
            textView.setText(text);
            return this;
        }

        public void setViewsVisibility(int visibility, @IdRes int... ids) {
            for (int id : ids) {
                View view = findView(id);
                if (view != null) view.setVisibility(visibility);
            }
        }
    }

    /**
     * Starts auto play; see {@link #setPlaying}.
     */
    public void start() {
        setPlaying(true);
    }
}
