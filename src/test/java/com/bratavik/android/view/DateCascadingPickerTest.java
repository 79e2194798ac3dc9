package com.bratavik.android.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The year/month picker of the report screens. */
@RunWith(RobolectricTestRunner.class)
public class DateCascadingPickerTest {

    @Test
    public void settingTheTimeAgainKeepsOneTypeWheelAndOneDateWheel() {
        DateCascadingPicker picker = new DateCascadingPicker(RuntimeEnvironment.getApplication());
        picker.setMinTime(DateCascadingPicker.getYearTime(2020, true));
        picker.setMaxTime(DateCascadingPicker.getYearTime(2030, false));
        picker.setTimeAndMode(DateCascadingPicker.getYearTime(2024, true), DateCascadingPicker.MODE_YEAR);
        picker.resetToNow();
        assertEquals(2, picker.getChildCount());
    }
}
