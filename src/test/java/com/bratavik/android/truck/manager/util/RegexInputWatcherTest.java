package com.bratavik.android.truck.manager.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A field that drops the characters its regex rejects. */
@RunWith(RobolectricTestRunner.class)
public class RegexInputWatcherTest {

    @Test
    public void typingInTheMiddleKeepsTheCursorAfterTheTypedCharacter() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("abcd");
        field.addTextChangedListener(new RegexInputWatcher(field, "[0-9]"));
        field.setSelection(2);
        field.getText().insert(2, "x");
        assertEquals("abxcd", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
    }
}
