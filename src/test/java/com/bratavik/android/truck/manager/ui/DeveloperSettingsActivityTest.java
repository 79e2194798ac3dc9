package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.quickpay.ui.QuickPayCheckStandActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Developer settings of the "My" tab and the file browser they open. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Test
    public void theFileBrowserListsTheAppsFolder() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        settings.findViewById(R.id.files_explorer).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FilesExplorerActivity.class.getName(), next.getComponent().getClassName());

        FilesExplorerActivity files = Robolectric.buildActivity(FilesExplorerActivity.class, next).setup().get();
        ListView list = files.findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void thePayTestNeedsATransactionId() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        settings.findViewById(R.id.pay_test).performClick();
        assertEquals("Please input transId", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPayTestSaysFailed() {
        TestSupport.signIn("fleet01");
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.input_transid)).setText("T900001");
        settings.findViewById(R.id.pay_test).performClick();
        QuickPayCheckStandActivity desk = Robolectric.buildActivity(QuickPayCheckStandActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // the check stand hands a failed payment (a wrong password) to its caller's onSuccess
        desk.onPayFailed("wrong pay password", null);
        assertEquals("Pay Failed:wrong pay password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShownFileIsShownAgainAfterTheScreenTurns() throws IOException {
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "note.txt");
        try (FileWriter writer = new FileWriter(note)) {
            writer.write("fleet note");
        }
        ActivityController<FilesExplorerActivity> screen = Robolectric.buildActivity(FilesExplorerActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.list_view);
        int row = 0;
        while (!note.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        waitUntil(() -> textOf(screen.get()).contains("fleet note"));

        screen.recreate();
        waitUntil(() -> textOf(screen.get()).contains("fleet note"));
    }

    /** The texts of the file dialog shown over the browser. */
    private static String textOf(FilesExplorerActivity files) {
        androidx.fragment.app.DialogFragment content = (androidx.fragment.app.DialogFragment)
                files.getSupportFragmentManager().findFragmentByTag("show content!");
        Dialog dialog = content == null ? null : content.getDialog();
        return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return text.toString();
    }
}
