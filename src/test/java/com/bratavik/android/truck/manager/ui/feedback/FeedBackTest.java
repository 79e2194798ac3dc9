package com.bratavik.android.truck.manager.ui.feedback;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.TruckServer;

/** Feedback: the chooser of the "My" tab's feedback row, and the page that sends it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private FeedBackEditActivity edit;

    @Before
    public void open() {
        TestSupport.signIn("fleet01");
        Robolectric.buildActivity(FeedBackMainActivity.class).setup();
        // The chooser's "other" entry opens the page this way.
        edit = Robolectric.buildActivity(FeedBackEditActivity.class, FeedBackEditActivity.createIntent(
                RuntimeEnvironment.getApplication(), 0, 0, "Other", null)).setup().get();
    }

    private void send(String message, String phone) {
        ((EditText) edit.findViewById(R.id.input)).setText(message);
        ((EditText) edit.findViewById(R.id.input_phone)).setText(phone);
        edit.findViewById(R.id.submit).performClick();
    }

    @Test
    public void theFeedbackReachesTheServer() {
        int before = TruckServer.start().store.feedback.size();
        send("The map freezes", "13800000001");

        waitUntil(edit::isFinishing);
        Map<String, String> sent = TruckServer.start().store.feedback.get(before);
        assertTrue(sent.get("content").contains("The map freezes"));
        assertEquals("13800000001", sent.get("telephone"));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(edit).getResultCode());
    }

    @Test
    public void anEmptyMessageOrAShortPhoneIsNotSent() {
        int before = TruckServer.start().store.feedback.size();
        send("   ", "13800000001");
        assertEquals(edit.getString(R.string.message_feedback_input_message), ShadowToast.getTextOfLatestToast());

        send("The map freezes", "123");
        assertEquals(edit.getString(R.string.message_feedback_phone_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(before, TruckServer.start().store.feedback.size());
    }
}
