/*
 * A three-wheel picker for a report period. The first wheel lists the years from 2015 to the
 * current year, the second a whole-year entry followed by the seasons, and the third the entries
 * of the chosen season. Turning the second wheel swaps the third wheel's adapter through
 * onChanged, so index i of the second wheel must match seasonAdapters index i. The constructor
 * loads every string array before setupPickers needs them, and setupPickers ends by selecting
 * today's date. getTimeRange turns the three wheel indices back into minimum and maximum
 * timestamps by reading the digits in the displayed labels.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.TimeStampScopeEntity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.view.CustomPicker;
import com.bratavik.android.view.WheelView;

import common.widget.ui.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimePickerView extends CustomPicker implements WheelView.OnWheelChangedListener {

    /**
     * Second-wheel labels; getTimeRange treats index 0 as the whole year and 1 to 4 as the four
     * seasons.
     */
    private final String[] seasons;

    private final String[] firstSeason;

    private final String[] secondSeason;

    private final String[] thirdSeason;

    private final String[] fourthSeason;

    private final String[] wholeYear;

    /**
     * Formatted year labels from buildYearList; getTimeRange reads the first run of digits in a
     * label as the year.
     */
    private String[] years;

    /**
     * The four season arrays in order, read at season index minus one; wholeYear is left out
     * because index 0 never reads this list.
     */
    List<String[]> seasonData = new ArrayList<String[]>();

    /**
     * The third wheel's five adapters: the whole year at 0, then seasons 1 to 4, matching the
     * second wheel's indices.
     */
    private List<ArrayWheelAdapter> seasonAdapters = null;

    private ArrayWheelAdapter currentAdapter;

    public TimePickerView(Context context) {
        this(context, null, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        seasons = getResources().getStringArray(R.array.seasons_picker);
        firstSeason = getResources().getStringArray(R.array.first_season_picker);
        secondSeason = getResources().getStringArray(R.array.second_season_picker);
        thirdSeason = getResources().getStringArray(R.array.third_season_picker);
        fourthSeason = getResources().getStringArray(R.array.fourth_season_picker);
        wholeYear = getResources().getStringArray(R.array.whole_year);
        setupPickers();
    }

    private void setupPickers() {
        years = buildYearList();

        ArrayWheelAdapter<String> yearWheelAdapter = new ArrayWheelAdapter<String>(getContext(), years,
                getDefaultTextColor(), getDefaultTextSize());
        firstWheel.setViewAdapter(yearWheelAdapter);
        firstWheel.setVisibleItems(3);//设置显示行数

        ArrayWheelAdapter<String> seasonWheelAdapter = new ArrayWheelAdapter<String>(getContext(), seasons,
                getDefaultTextColor(), getDefaultTextSize());
        secondWheel.setViewAdapter(seasonWheelAdapter);
        secondWheel.setVisibleItems(4);//设置显示行数
        // From here on, a change on the second wheel reaches onChanged, which swaps the third
        // wheel's adapter.
        secondWheel.addChangingListener(this);
        secondWheel.setCurrentItem(0);


        //初始化季月的数据
        if (seasonAdapters == null) {
            seasonAdapters = new ArrayList<ArrayWheelAdapter>();
        }

        seasonData.add(firstSeason);
        seasonData.add(secondSeason);
        seasonData.add(thirdSeason);
        seasonData.add(fourthSeason);

        seasonAdapters
                .add(new ArrayWheelAdapter<String>(getContext(), wholeYear, getDefaultTextColor(), getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter<String>(getContext(), firstSeason, getDefaultTextColor(),
                getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter<String>(getContext(), secondSeason, getDefaultTextColor(),
                getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter<String>(getContext(), thirdSeason, getDefaultTextColor(),
                getDefaultTextSize()));
        seasonAdapters.add(new ArrayWheelAdapter<String>(getContext(), fourthSeason, getDefaultTextColor(),
                getDefaultTextSize()));
        // Starts on the whole-year adapter to match the second wheel's item 0.
        currentAdapter = seasonAdapters.get(0);
        thirdWheel.setViewAdapter(currentAdapter);
        thirdWheel.setVisibleItems(4);//设置显示行数
        selectCurrentDate();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The index comes from the wheel, not newValue, and must be 0 to 4 to fall within
        // seasonAdapters.
        updateSeasonAdapter(wheel.getCurrentItem());
    }

    private void updateSeasonAdapter(int currentItem) {
        currentAdapter = seasonAdapters.get(currentItem);
        thirdWheel.setViewAdapter(currentAdapter);
    }


    /**
     * The arguments are wheel indices, not calendar values: currentYear indexes years,
     * currentSeason 0 means the whole year and 1 to 4 a season, and currentMonth indexes that
     * season's array.
     */
    public TimeStampScopeEntity getTimeRange(int currentYear, int currentSeason, int currentMonth) {
        TimeStampScopeEntity range = new TimeStampScopeEntity();
        int year;//年份

        // Matches the first run of digits; a year label without digits leaves year at 0.
        Pattern pattern = Pattern.compile("\\d{1,}");
        Matcher yearMatcher = pattern.matcher(years[currentYear]);
        if (yearMatcher.find()) {
            year = Integer.parseInt(yearMatcher.group(0));

        } else {
            year = 0;
        }
        // AppUtils.getTimeStamp gets true for the minimum bound and false for the maximum; the
        // whole year spans months 1 to 12.
        if (currentSeason == 0) {//全年
            range.setMinTimeStamp(AppUtils.getTimeStamp(year, 1, true));
            range.setMaxTimeStamp(AppUtils.getTimeStamp(year, 12, false));
        } else {
            // A label that contains digits is taken as one month, so a label containing 5 gives
            // month 5 for both bounds. A label without digits covers the whole season.
            Matcher monthMatcher = pattern.matcher(seasonData.get(currentSeason - 1)[currentMonth]);
            if (monthMatcher.find()) { //如果是Jan、Feb等
                int month = Integer.parseInt(monthMatcher.group(0));
                range.setMinTimeStamp(AppUtils.getTimeStamp(year, month, true));
                range.setMaxTimeStamp(AppUtils.getTimeStamp(year, month, false));
            } else { //如果是“第一季度或“第一季度整”之类的

                // Fixed month spans per season, e.g. season 2 gives months 4 to 6.
                int minMonth = 0, maxMonth = 0;
                switch (currentSeason) {
                    case 1:
                        minMonth = 1;
                        maxMonth = 3;
                        break;
                    case 2:
                        minMonth = 4;
                        maxMonth = 6;
                        break;
                    case 3:
                        minMonth = 7;
                        maxMonth = 9;
                        break;
                    case 4:
                        minMonth = 10;
                        maxMonth = 12;
                        break;
                }
                range.setMinTimeStamp(AppUtils.getTimeStamp(year, minMonth, true));
                range.setMaxTimeStamp(AppUtils.getTimeStamp(year, maxMonth, false));
            }
        }
        return range;
    }


    /**
     * Builds one label per year from 2015 to the current year inclusive. In 2018, for example, max
     * is 3 and count runs 0 to 3, giving four labels for 2015 to 2018. Before 2015 the list holds
     * only 2015, so the year wheel always has at least one item.
     */
    private String[] buildYearList() {
        final int startYear = 2015;
        List<String> yearList = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (currentYear >= startYear) {
            int count = 0;
            int max = currentYear - startYear;
            for (int index = startYear; count <= max; index++, count++) {
                yearList.add(getContext().getString(R.string.label_year_selection_formatter, index));
            }
        } else {
            yearList.add(getContext().getString(R.string.label_year_selection_formatter, startYear));
        }
        return yearList.toArray(new String[yearList.size()]);
    }

    /**
     * Returns a copy, so writes by the caller don't reach the years field.
     */
    public String[] getYears() {
        return years.clone();
    }

    /**
     * 设置当前日期
     */
    private void selectCurrentDate() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: 0 is January and 11 is December.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        final int startMonth = 3;
        // Follows buildYearList's indexing, where item 0 is 2015.
        int yearItem = currentYear - 2015 >= 0 ? currentYear - 2015 : 0;
        // The +1 skips the whole-year entry at 0, so May (4) gives 4/3+1 = 2, the second season.
        int seasonItem = currentMonth / startMonth + 1;
        // One past the month's position in its season, so the result is 1 to 3. May: 4/3*3 = 3 is
        // at least 3, so 4%3+1 = 2. February: 0 is below 3, so the divisor is 3 and 1%3+1 = 2.
        // December: 11%9+1 = 3.
        int monthItem = currentMonth % ((currentMonth / startMonth) * startMonth >= startMonth ?
                (currentMonth / startMonth) * startMonth : startMonth) + 1;
        if (currentYear >= 2015) {
            firstWheel.setCurrentItem(yearItem);
            secondWheel.setCurrentItem(seasonItem);
            thirdWheel.setCurrentItem(monthItem);
        } else {
            //2015年之前则默认显示2015年1季度1月份
            firstWheel.setCurrentItem(0);
            // Item 1 of the second wheel is the first season, since item 0 is the whole year.
            secondWheel.setCurrentItem(1);
            thirdWheel.setCurrentItem(1);
        }
    }

    /**
     * Takes the same index scheme as getTimeRange, so indices saved from the wheels can restore a
     * selection.
     */
    public void setSelectedItems(int year, int season, int month) {
        firstWheel.setCurrentItem(year);
        secondWheel.setCurrentItem(season);
        thirdWheel.setCurrentItem(month);
    }
}
