/*
 * Builds a horizontal picker with two wheels. The first wheel chooses year or month mode, and the
 * second lists every year or every month from minCalendar to maxCalendar. Callers set min and max,
 * then call setTimeAndMode, which rebuilds both wheels from those bounds. Turning the type wheel
 * rebuilds the date list and reselects the current date. Turning the date wheel moves
 * currentCalendar to min plus the wheel index in years or months, and getCurrentTime reads that
 * calendar back. onDraw paints gradient shadows, and the current-item callback fades the rows
 * around the centre.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.ui.wheel.adapter.AbstractWheelAdapter;
import common.ui.AppResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Both wheels register this view as their current-item listener, so fading is handled here for
 * each of them.
 */
public class DateCascadingPicker extends LinearLayout implements WheelView.OnWheelItemListener {

    /**
     * The mode values double as positions on the type wheel: createTypeWheel selects item mode,
     * and onTypeChanged stores the wheel position straight into mode.
     */
    public static final int MODE_YEAR = 0;

    public static final int MODE_MONTH = 1;

    private static final int VISIBLE_ITEMS = 5;

    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * Adds only one leading zero, so it is applied only to months 1 to 9 (7 becomes "07").
     */
    private static final String ZERO_PAD_FORMAT = "0%d";

    /**
     * The shadow height is 1.5 times the view height, so each gradient overruns the view. With a
     * height of 200, each gradient spans 300 px, so the top one covers the whole view and the
     * bottom one starts at -100.
     */
    private static final double SHADOW_RATIO = 1.5;

    /**
     * Matches LinearLayout.HORIZONTAL, which is 0.
     */
    private static final int ORIENTATION_HORIZONTAL = 0;

    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * ARGB stops: the first is fully opaque and the other two fully transparent, so each gradient
     * fades out from the edge it starts at.
     */
    private static final int[] SHADOW_COLORS = new int[] {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private static final int MONTHS_PER_YEAR = 12;

    private static final int ZERO_PAD_LIMIT = 10;

    /**
     * Key 0 holds the type wheel and key 1 the date wheel; onTypeChanged looks up key 1.
     */
    private SparseArray<WheelView> wheelViews = new SparseArray<>();

    private GradientDrawable topShadow;

    private GradientDrawable bottomShadow;

    private TypeAdapter typeAdapter;

    private DateCascadingPicker.DateAdapter dateAdapter;

    private int mode = MODE_MONTH;

    /**
     * The selected time, written by setTimeSeconds and updateCurrentTime; minCalendar and
     * maxCalendar bound the lists built from it.
     */
    private Calendar currentCalendar = Calendar.getInstance();

    private Calendar maxCalendar = Calendar.getInstance();

    private Calendar minCalendar = Calendar.getInstance();

    private int textColor;

    private float textSize;

    private long timeMillis;

    public DateCascadingPicker(Context context) {
        this(context, null);
    }

    public DateCascadingPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateCascadingPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the attribute is absent, the text size falls back to the raw value 16 as passed to
        // getDimension, with no sp conversion.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.wheelViewPicker);
        textColor = typedArray.getColor(AppResourceIds.StyleableRes.wheelViewPicker_textColor,
                context.getResources().getColor(AppResourceIds.ColorRes.color_style_5));
        textSize = typedArray.getDimension(AppResourceIds.StyleableRes.wheelViewPicker_textSize,
                DEFAULT_TEXT_SIZE);
        typedArray.recycle();

        // Both adapters are created once and reused by every set of wheels that init builds.
        typeAdapter = new TypeAdapter(context, textSize, textColor);
        dateAdapter = new DateAdapter(context, textSize, textColor);
    }

    /**
     * Lists one entry per calendar month, from min's month through max's month inclusive. For min
     * March 2023 and max February 2024, monthsBetween gives 11, so there are 12 entries. Entries
     * in the current year show only the month, and others show year and month.
     */
    private List<String> getMonthList() {
        int monthCount = monthsBetween(maxCalendar.getTimeInMillis()) + 1;
        // This is the year of the present moment, not of the selection, and it decides which
        // format each entry uses.
        int now = Calendar.getInstance().get(Calendar.YEAR);

        List<String> monthList = new ArrayList<>();
        for (int i = 0; i < monthCount; i++) {
            Calendar calendar = Calendar.getInstance();
            // Each entry starts from min and adds i months, so the year rolls over as needed:
            // November plus 2 gives January of the next year. Only year and month are read
            // afterwards.
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, i);

            String display;
            if (calendar.get(Calendar.YEAR) == now) {
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                String month;
                // currentMonth is always 1 to 12 here, so 1 to 9 get padded and 10 to 12 are used
                // as they are.
                if (currentMonth < ZERO_PAD_LIMIT && currentMonth > 0) {
                    month = String.format(Locale.US, ZERO_PAD_FORMAT, currentMonth);
                } else {
                    month = String.valueOf(currentMonth);
                }
                display = getContext().getString(AppResourceIds.StringRes.month_formatter, month);
            } else {
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                String month;
                if (currentMonth < ZERO_PAD_LIMIT && currentMonth > 0) {
                    month = String.format(Locale.US, ZERO_PAD_FORMAT, currentMonth);
                } else {
                    month = String.valueOf(currentMonth);
                }
                display = getContext().getString(AppResourceIds.StringRes.year_month_formatter,
                        String.valueOf(calendar.get(Calendar.YEAR)), month);
            }
            monthList.add(display);
        }
        return monthList;
    }

    /**
     * data items of date column for the current mode
     */
    private List<String> getValueListByMode() {
        if (mode == MODE_YEAR) {
            return getYearList();
        } else {
            return getMonthList();
        }
    }

    /**
     * Lists each year from min's year to max's year inclusive: 2020 to 2024 gives 5 entries. If
     * max's year is earlier than min's, the loop adds nothing.
     */
    private List<String> getYearList() {
        List<String> yearList = new ArrayList<>();
        int year = maxCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR) + 1;
        for (int i = 0; i < year; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
            calendar.add(Calendar.YEAR, i);
            yearList.add(String.valueOf(calendar.get(Calendar.YEAR)));
        }
        return yearList;
    }

    /**
     * change the view's alpha of outside linear layout
     */
    @Override
    public void onCurrentItemShown(int wheelIndex, View currentItem, LinearLayout itemsLayout) {
        // The index is used as the position in itemsLayout where full opacity starts.
        fadeOutside(wheelIndex, itemsLayout);
    }

    @Override
    public void onCurrentItemChanged(int wheelIndex) {
    }

    /**
     * fades views of linear layout outside the center
     */
    private void fadeOutside(int wheelIndex, LinearLayout itemsLayout) {
        // fade below
        float alpha = 1f;
        float DefaultAlpha = 0.3f;
        // Walking down from that position, the first TextView gets alpha 1, the next 0.3, and
        // every later one 0.1. Children that are not TextViews are skipped without advancing the
        // fade.
        for (int i = wheelIndex; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (!TextView.class.isInstance(child))
                continue;
            child.setAlpha(alpha);

            if (alpha > DefaultAlpha) {
                alpha = DefaultAlpha;
            } else if (alpha > 0.1f) {
                alpha = 0.1f;
            }
        }

        // fade above
        alpha = DefaultAlpha;
        // Walking up from the row just above, the first TextView gets 0.3 and every one further up
        // gets 0.1.
        for (int i = wheelIndex - 1; i >= 0; i--) {
            View child = itemsLayout.getChildAt(i);
            if (!TextView.class.isInstance(child))
                continue;
            child.setAlpha(alpha);

            if (alpha > 0.1f) {
                alpha = 0.1f;
            }
        }
    }

    /**
     * Processes shadow effects
     */
    private void drawShadows(Canvas canvas) {
        // Each gradient is created once and kept, but its bounds are reset on every draw so it
        // follows the current size.
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }
        // For example, a view 200 high gives sh = 300.
        int sh = (int) (SHADOW_RATIO * getHeight());
        topShadow.setBounds(0, 0, getWidth(), sh);
        topShadow.draw(canvas);

        bottomShadow.setBounds(0, getHeight() - sh, getWidth(), getHeight());
        bottomShadow.draw(canvas);

    }

    /**
     * Counts calendar months from min's month to the given time, ignoring day and time. For min
     * November 2023 and February 2024, the result is (1 - 10) + 1 * 12 = 3. Times before min's
     * month give a negative count.
     */
    private int monthsBetween(long chooseMills) {
        Calendar chooseCalendar = Calendar.getInstance();
        chooseCalendar.setTimeInMillis(chooseMills);
        int differMonths = chooseCalendar.get(Calendar.MONTH) - minCalendar.get(Calendar.MONTH);
        int differYears = chooseCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR);
        return differYears * MONTHS_PER_YEAR + differMonths;
    }

    private void createTypeWheel() {
        WheelView wheelView = new WheelView(getContext());
        wheelView.setCyclic(false);
        wheelView.setVisibleItems(VISIBLE_ITEMS);
        wheelView.setCurrentItemListener(this);
        // Every position change on this wheel switches the mode and rebuilds the date list.
        wheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                onTypeChanged(newValue);
            }
        });

        wheelView.setViewAdapter(typeAdapter);
        String[] typeArray = getResources().getStringArray(AppResourceIds.ArrayRes.cascading_date_picker_type_array);
        typeAdapter.setItems(Arrays.asList(typeArray));

        wheelView.setCurrentItem(mode);
        wheelView.addClickingListener(new WheelView.OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a row selects it with an animated scroll, on both wheels.
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        // Zero width with weight 1 lets the two wheels split the width equally.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        addView(wheelView, layoutParams);

        wheelViews.put(0, wheelView);
    }

    private void createDateWheel() {
        WheelView dateWheel = new WheelView(getContext());
        dateWheel.setCurrentItemListener(this);
        dateWheel.setVisibleItems(VISIBLE_ITEMS);
        dateWheel.setCyclic(false);

        dateWheel.setViewAdapter(dateAdapter);
        // The items must be set before setCurrentItem below, so the position is looked up in, and
        // applied to, the new list.
        dateAdapter.setItems(getValueListByMode(), mode);

        dateWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The date wheel's index is turned back into a time relative to minCalendar.
                updateCurrentTime(newValue);
            }
        });

        dateWheel.addClickingListener(new WheelView.OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        // The month is passed 1-based because getPosition subtracts 1 before setting
        // Calendar.MONTH.
        dateWheel.setCurrentItem(dateAdapter.getPosition(currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DATE)));

        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        addView(dateWheel, layoutParams);

        wheelViews.put(1, dateWheel);

    }

    /**
     * Converts seconds to milliseconds; zero or a negative value selects the present moment
     * instead.
     */
    private void setTimeSeconds(long timeSec) {
        timeMillis = timeSec * 1000L;
        if (timeMillis <= 0) {
            timeMillis = System.currentTimeMillis();
        }
        currentCalendar.setTimeInMillis(timeMillis);
    }

    private void init(int mode) {
        this.mode = mode;
        setOrientation(ORIENTATION_HORIZONTAL);
        // The adapters are detached from the old wheels before those wheels are dropped, since the
        // same adapters go onto the new ones.
        for (int i = 0; i < wheelViews.size(); i++) {
            wheelViews.valueAt(i).setViewAdapter(null);
        }
        wheelViews.clear();
        removeAllViews();

        // The type wheel is created first, so key 1 is still empty while it is set up.
        createTypeWheel();
        createDateWheel();
    }

    /**
     * The wheel position becomes the mode directly, then the date list is rebuilt for that mode
     * and the current date is selected again in it.
     */
    private void onTypeChanged(int position) {
        this.mode = position;
        dateAdapter.setItems(getValueListByMode(), mode);

        WheelView dateWheel = wheelViews.get(1);
        // Returns early when the date wheel does not exist yet, as inside init between
        // createTypeWheel and createDateWheel.
        if (dateWheel == null) {
            return;
        }
        int index = dateAdapter.getPosition(currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DATE));
        // Keeps the index within the list: with 12 items, a computed 15 becomes 11.
        if (index >= dateAdapter.getItemsCount()) {
            index = dateAdapter.getItemsCount() - 1;
        }
        dateWheel.setCurrentItem(index);
    }

    /**
     * In year mode, the result is min plus newValue years, with the previously selected month put
     * back. Day and time of day come from min. For min 15 March 2020, a selected July and newValue
     * 2, the result is 15 July 2022. In month mode it is simply min plus newValue months.
     */
    private void updateCurrentTime(int newValue) {
        if (mode == MODE_YEAR) {
            int month = currentCalendar.get(Calendar.MONTH);
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            currentCalendar.add(Calendar.YEAR, newValue);
            currentCalendar.set(Calendar.MONTH, month);
            // Only year mode clamps. For max April 2024, choosing 2024 with July selected gives a
            // time past max, so max itself is used.
            if (currentCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            }
        } else {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            currentCalendar.add(Calendar.MONTH, newValue);
        }
    }

    /**
     * The first second of the year, or with {@code begin} false its last second; see
     * {@link DatePicker#getYearTime}.
     */
    public static long getYearTime(int year, boolean begin) {
        return DatePicker.getYearTime(year, begin);
    }

    public static long timeFor(int time, boolean max) {
        return DatePickerTimeHelper.getTime(time, max);
    }

    public int getCurrentMode() {
        return mode;
    }

    /**
     * Returns milliseconds, although the setters take seconds.
     */
    public long getCurrentTime() {
        return currentCalendar.getTimeInMillis();
    }

    /**
     * Each call replaces both wheels with new ones through init. Min and max must be set before
     * this call, because the item lists are built from them here.
     */
    public void setTimeAndMode(long timeSeconds, int mode) {
        setTimeSeconds(timeSeconds);
        init(mode);
        invalidate();
    }

    /**
     * Draw shadows on top and bottom of control
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadows are drawn after the superclass, so they lie over whatever it painted.
        drawShadows(canvas);
    }

    /**
     * reset picker to default showing current time in monthly mode
     */
    public void resetToNow() {
        // The division turns milliseconds into the seconds setTimeAndMode expects.
        setTimeAndMode(System.currentTimeMillis() / 1000L, DateCascadingPicker.MODE_MONTH);
    }

    /**
     * Takes seconds. The new bound reaches the lists only on the next setTimeAndMode or type
     * change, where they are rebuilt.
     */
    public void setMaxTime(long maxTimeSeconds) {
        maxCalendar.setTimeInMillis(maxTimeSeconds * 1000L);
    }

    public void setMinTime(long minTimeSeconds) {
        minCalendar.setTimeInMillis(minTimeSeconds * 1000L);
    }

    /**
     * Kept as an inner class because getPosition reads the outer minCalendar, maxCalendar and
     * monthsBetween. It stores its own copy of mode together with the items.
     */
    private class DateAdapter extends AbstractWheelAdapter {

        private List<String> items = new ArrayList<>();

        private int mode;

        private float textSize;

        private int textColor;

        protected DateAdapter(Context context, float textSize, int textColor) {
            super(context);
            this.textSize = textSize;
            this.textColor = textColor;
        }

        /**
         * Copies the given items into its own list; null or empty input leaves the list empty.
         */
        private void setItems(List<String> items, int mode) {
            this.mode = mode;
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            notifyDataInvalidated();
        }

        /**
         * Returns 0 for an empty list. In year mode it returns the offset from min's year, or 0
         * when the year is outside min and max. In month mode it returns monthsBetween for that
         * date. For example, with min November 2023 and month mode, 2024/2/x gives 3. That result
         * has no upper clamp; onTypeChanged clamps it.
         */
        private int getPosition(int year, int month, int date) {
            if (items.size() <= 0) {
                return 0;
            }

            int index = 0;
            if (mode != MODE_YEAR) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DATE, date);
                index = monthsBetween(calendar.getTimeInMillis());
            } else {
                int minYear = minCalendar.get(Calendar.YEAR);
                int maxYear = maxCalendar.get(Calendar.YEAR);
                if (minYear <= year && year <= maxYear) {
                    index = year - minYear;
                }
            }
            return index;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Indexes past the end show empty text instead of failing.
            if (index < items.size()) {
                return items.get(index);
            }
            return "";
        }

        @Override
        protected int getTextColor() {
            return textColor;
        }

        @Override
        protected float getTextSize() {
            return textSize;
        }
    }

    /**
     * Holds only the fixed labels of the type wheel and uses no outer state, so it is static.
     */
    private static class TypeAdapter extends AbstractWheelAdapter {

        private List<String> items = new ArrayList<>();

        private int textColor;

        private float textSize;

        TypeAdapter(Context context, float textSize, int textColor) {
            super(context);
            this.textColor = textColor;
            this.textSize = textSize;
        }

        private void setItems(List<String> items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            notifyDataChanged();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.size() > index ? items.get(index) : "";
        }

        @Override
        protected int getTextColor() {
            return textColor;
        }

        @Override
        protected float getTextSize() {
            return textSize;
        }
    }
}
