/*
 * Drives a three-wheel period picker. The first wheel lists year labels from START_YEAR through
 * the current year, the second lists season entries, and the third shows the month entries of
 * whichever season is selected. The class listens to the second wheel and answers each change by
 * swapping the third wheel's adapter for the matching entry of seasonAdapters. Construction loads
 * the string arrays, builds every adapter and then moves the wheels to today's year, quarter and
 * month. getTimeRange turns three wheel indices back into a TimeRange of epoch seconds, so its
 * index layout must match the adapters.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;

import common.widget.ui.adapter.ArrayWheelAdapter;
import common.ui.AppResourceIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimePicker extends CustomPicker implements WheelView.OnWheelChangedListener {
    public static final int MONTHS_PER_YEAR = 12;

    public static final int FIRST_MONTH = 1;

    public static final int SECOND_MONTH = 2;

    public static final int THIRD_MONTH = 3;

    public static final int FOURTH_MONTH = 4;

    public static final int TENTH_MONTH = 10;

    public static final int NINTH_MONTH = 9;

    public static final int SEVENTH_MONTH = 7;

    public static final int SIXTH_MONTH = 6;

    public static final int PICKER_VISIBLE_COUNT = 4;

    public static final int PICKER_MIN_VISIBLE_COUNT = 3;
    private static final int START_YEAR = 2015;
    /**
     * Works out to 3, which turns a zero-based Calendar month into a quarter index.
     */
    private static final int MONTHS_PER_QUARTER = MONTHS_PER_YEAR / 4;
    private String[] years;
    /**
     * Index 0 holds the whole-year adapter and indices 1 to 4 hold the four quarters, so a
     * second-wheel index maps straight to its third-wheel adapter.
     */
    private List<ArrayWheelAdapter> seasonAdapters;
    private ArrayWheelAdapter currentAdapter;
    private final String digitPattern = "\\d{1,}";
    private final String[] seasons;
    private final String[] firstSeason;
    private final String[] secondSeason;
    private final String[] thirdSeason;
    private final String[] fourthSeason;
    private final String[] wholeYear;
    /**
     * Holds only the four quarter arrays, one fewer than seasonAdapters, so getTimeRange reads it
     * with seasonIndex - 1.
     */
    List<String[]> seasonLists;

    public TimePicker(Context context) {
        this(context, null, 0);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seasons = getResources().getStringArray(AppResourceIds.array.seasons_picker);
        firstSeason = getResources().getStringArray(AppResourceIds.array.first_season_picker);
        secondSeason = getResources().getStringArray(AppResourceIds.array.second_season_picker);
        thirdSeason = getResources().getStringArray(AppResourceIds.array.third_season_picker);
        fourthSeason = getResources().getStringArray(AppResourceIds.array.fourth_season_picker);
        wholeYear = getResources().getStringArray(AppResourceIds.array.whole_year);
        seasonLists = new ArrayList<>();
        // The resource arrays must be loaded before initPickers, which wraps them in adapters.
        initPickers();
    }

    private void initPickers() {
        years = buildYearLabels();
        // set adapter for year picker
        ArrayWheelAdapter<String> yearWheelAdapter = new ArrayWheelAdapter<>(getContext(), years, getDefaultTextColor(), getDefaultTextSize());
        firstWheel.setViewAdapter(yearWheelAdapter);
        firstWheel.setVisibleItems(PICKER_MIN_VISIBLE_COUNT);
        // set adapter for season picker
        ArrayWheelAdapter<String> seasonWheelAdapter = new ArrayWheelAdapter<>(getContext(),
                seasons, getDefaultTextColor(), getDefaultTextSize());
        secondWheel.setViewAdapter(seasonWheelAdapter);
        secondWheel.setVisibleItems(4);
        // Registered so that picking another season replaces the month wheel's content through
        // onChanged.
        secondWheel.addChangeListener(this);
        secondWheel.setCurrentItem(0);
        if (seasonAdapters == null) seasonAdapters = new ArrayList<>();
        seasonLists.add(firstSeason);
        seasonLists.add(secondSeason);
        seasonLists.add(thirdSeason);
        seasonLists.add(fourthSeason);
        seasonAdapters.add(new ArrayWheelAdapter(getContext(), wholeYear, getDefaultTextColor(), getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter(getContext(), firstSeason, getDefaultTextColor(), getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter(getContext(), secondSeason, getDefaultTextColor(), getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter(getContext(), thirdSeason, getDefaultTextColor(), getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter(getContext(), fourthSeason, getDefaultTextColor(), getDefaultTextSize()));
        // Starts the month wheel on the whole-year entries, matching season item 0.
        currentAdapter = seasonAdapters.get(0);
        thirdWheel.setViewAdapter(currentAdapter);
        thirdWheel.setVisibleItems(4);
        // Runs last because it selects items on wheels that need their adapters in place.
        syncToToday();
    }

    private String[] buildYearLabels() {
        List<String> yearLabels = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // If the device clock reports a year before START_YEAR the loop would add nothing, so a
        // single START_YEAR label is used instead. A current year two past START_YEAR gives three
        // labels.
        if (currentYear >= START_YEAR) {
            for (int year = START_YEAR; year <= currentYear; year++) {
                yearLabels.add(getContext().getString(AppResourceIds.string.year_formatter, year));
            }
        } else {
            yearLabels.add(getContext().getString(AppResourceIds.string.year_formatter, START_YEAR));
        }
        return yearLabels.toArray(new String[yearLabels.size()]);
    }

    private void syncToToday() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Clamped to 0 so that a clock earlier than START_YEAR still selects the first and only
        // year label.
        int start = currentYear - START_YEAR;
        if (start < 0) start = 0;
        int season = currentMonth / MONTHS_PER_QUARTER;
        // season is at most 3, so the divisor is always MONTHS_PER_QUARTER and this yields the
        // month's place inside its quarter. For example, zero-based month 7 gives season 2 and
        // month 1.
        int month = currentMonth % (season >= MONTHS_PER_QUARTER ? season : MONTHS_PER_QUARTER);
        if (currentYear >= START_YEAR) {
            firstWheel.setCurrentItem(start);
            // Both positions are shifted by one because season item 0 is the whole-year entry, and
            // the month wheel takes the same offset. Month 7 thus selects season item 3 and month
            // item 2.
            secondWheel.setCurrentItem(season + 1);
            thirdWheel.setCurrentItem(month + 1);
        } else {
            // Fallback for a clock earlier than START_YEAR: the first year, the first quarter and
            // item 1 of its months.
            firstWheel.setCurrentItem(0);
            secondWheel.setCurrentItem(1);
            thirdWheel.setCurrentItem(1);
        }
    }

    private void updateSeasonAdapter(int currentItem) {
        currentAdapter = seasonAdapters.get(currentItem);
        thirdWheel.setViewAdapter(currentAdapter);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // The listener is registered only on the second wheel, so its current item is the season
        // index that picks the adapter.
        int currentSeason = wheel.getCurrentItem();

        updateSeasonAdapter(currentSeason);
    }

    public String[] getYears() {
        // Returns a copy so that callers cannot change the labels that getTimeRange parses.
        return years.clone();
    }

    /**
     * Bounds are epoch seconds: start is the first second of a month and end is the last second of
     * a month.
     */
    public static class TimeRange {
        public long start;
        public long end;

        private static long monthBoundary(int year, int month, boolean monthStart) {
            Calendar c = CalendarUtils.getInstance();
            // clear() resets every field, so with only the year and month set the time is 00:00:00
            // on day 1.
            c.clear();
            c.set(Calendar.YEAR, year);
            // Calendar months are zero-based, while callers pass 1 to 12.
            c.set(Calendar.MONTH, month - 1);
            if (monthStart) {
                return c.getTimeInMillis() / 1000;
            }
            // Moving to the first instant of the next month and stepping back one second gives the
            // month's last second. For month 3 this is 31 March 23:59:59. Month 12 relies on MONTH
            // 12 rolling into January of the following year.
            c.set(Calendar.MONTH, month);
            return ((c.getTimeInMillis() - 1000) / 1000);
        }

        void setStart(int year, int month, boolean monthStart) {
            start = monthBoundary(year, month, monthStart);
        }

        void setEnd(int year, int month, boolean monthStart) {
            end = monthBoundary(year, month, monthStart);
        }
    }

    /**
     * Resolves the indices in three tiers. Season index 0 covers the whole year. A month entry
     * whose text contains digits covers that single month. An entry without digits falls through
     * to the first and last month of the quarter.
     */
    public TimeRange getTimeRange(int yearIndex, int seasonIndex, int monthIndex) {
        TimeRange range = new TimeRange();
        Pattern pattern = Pattern.compile(digitPattern);
        // The year is the first run of digits in the year label; if the label has none, year stays
        // 0.
        Matcher matcher = pattern.matcher(years[yearIndex]);
        int year = 0;
        //get the year
        if (matcher.find()) {
            year = Integer.parseInt(matcher.group(0));
        }
        // check season, determine whether the statistics is carried out by years or by months
        if (seasonIndex == 0) {
            // statistics by the years
            range.setStart(year, FIRST_MONTH, true);
            range.setEnd(year, MONTHS_PER_YEAR, false);
            return range;
        }

        // monthIndex indexes the quarter's own array, and the season index is offset by one
        // because seasonLists has no whole-year entry.
        Matcher monthMatcher = pattern.matcher(seasonLists.get(seasonIndex - 1)[monthIndex]);
        if (monthMatcher.find()) {
            // get month
            int month = Integer.parseInt(monthMatcher.group(0));
            range.setStart(year, month, true);
            range.setEnd(year, month, false);
            return range;
        }
        // Quarter table: season 1 spans months 1 to 3, season 2 spans 4 to 6, season 3 spans 7 to
        // 9 and season 4 spans 10 to 12. Season 3, for example, yields 1 July 00:00:00 to 30
        // September 23:59:59.
        int start = 0;
        int end = 0;
        // statistics by the seasons
        switch (seasonIndex) {
            case 1:
                start = FIRST_MONTH;
                end = THIRD_MONTH;
                break;
            case 2:
                start = FOURTH_MONTH;
                end = SIXTH_MONTH;
                break;
            case 3:
                start = SEVENTH_MONTH;
                end = NINTH_MONTH;
                break;
            case 4:
                start = TENTH_MONTH;
                end = MONTHS_PER_YEAR;
                break;
        }
        range.setStart(year, start, true);
        range.setEnd(year, end, false);
        return range;
    }

    /**
     * Moves all three wheels directly, using the same index layout that getTimeRange reads.
     */
    public void setSelection(int yearIndex, int seasonIndex, int monthIndex) {
        firstWheel.setCurrentItem(yearIndex);
        secondWheel.setCurrentItem(seasonIndex);
        thirdWheel.setCurrentItem(monthIndex);
    }

    public static final int YEAR_VISIBLE_ITEMS = 3;

    public static final int SEASON_VISIBLE_ITEMS = 4;

    public static final int MONTH_VISIBLE_ITEMS = 4;

    public static final int DEFAULT_SELECTION = 1;
}
