package com.bratavik.android.truck.manager.view;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The checkable list rows: a checked row puts the checked state in its drawable state. */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutCheckableTest {

    @Test
    public void aCheckedRowShowsCheckedToItsBackgroundSelector() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayoutCheckable row = new LinearLayoutCheckable(context, Robolectric.buildAttributeSet().build());
        com.bratavik.android.view.LinearLayoutCheckable other =
                new com.bratavik.android.view.LinearLayoutCheckable(context, Robolectric.buildAttributeSet().build());
        row.setChecked(true);
        other.setChecked(true);
        assertTrue(hasChecked(row));
        assertTrue(hasChecked(other));
    }

    private static boolean hasChecked(View view) {
        return Arrays.stream(view.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked);
    }
}
