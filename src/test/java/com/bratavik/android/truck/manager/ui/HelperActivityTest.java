package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help page of the "My" tab. */
@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    @Test
    public void theQuestionsRowOpensTheFaqPage() {
        TestSupport.signIn("fleet01");
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        helper.findViewById(R.id.faq_settings).performClick();

        Intent next = shadowOf(helper).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
