package com.bratavik.android.truck.manager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The dialog that asks for a line of text. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void theMaxLengthStillHoldsAfterTheScreenIsRotated() {
        ActivityController<HelperActivity> screen = Robolectric.buildActivity(HelperActivity.class).setup();
        InputDialog dialog = InputDialog.newInstance("", "Fence name", "Name");
        dialog.setMaxLength(5);
        dialog.show(screen.get().getSupportFragmentManager(), InputDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog shown = (InputDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag(InputDialog.TAG);
        EditText input = shown.getDialog().findViewById(R.id.content_edit);
        input.setText("abcdefg");
        assertEquals("abcde", shown.getInputText());
    }
}
