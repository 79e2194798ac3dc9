package com.bratavik.android.truck.manager.enterprise;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.AccountInfoActivity;
import com.bratavik.android.truck.manager.ui.EnterpriseAboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The "My" tab of an enterprise user's main screen, and the account info it opens. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseMyPageTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private EnterpriseMainActivity openMyTab() {
        TestSupport.signIn("enterprise01");
        EnterpriseMainActivity activity = Robolectric.buildActivity(EnterpriseMainActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitUntil(() -> activity.findViewById(R.id.account_settings) != null);
        return activity;
    }

    private String started(EnterpriseMainActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && !next.getComponent().getClassName().equals(EnterpriseMainActivity.class.getName())) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void theAccountRowShowsTheAccountTheServerKnows() {
        EnterpriseMainActivity activity = openMyTab();
        activity.findViewById(R.id.about_settings).performClick();
        assertEquals(EnterpriseAboutActivity.class.getName(), started(activity));
        waitUntil(() -> true);
        activity.findViewById(R.id.account_settings).performClick();
        assertEquals(AccountInfoActivity.class.getName(), started(activity));

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitUntil(() -> textOf(info.findViewById(R.id.account_org)).contains("First enterprise"));
        assertEquals(true, textOf(info.findViewById(R.id.account_mobile)).contains("13800000002"));
    }

    @Test
    public void turningTheScreenWhileTheH5ResourcesAreClearedKeepsTheAppRunning() {
        TestSupport.signIn("enterprise01");
        ActivityController<EnterpriseMainActivity> screen = Robolectric.buildActivity(EnterpriseMainActivity.class).setup();
        ((TabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitUntil(() -> screen.get().findViewById(R.id.reset_h5_resource) != null);
        screen.get().findViewById(R.id.reset_h5_resource).performClick();

        screen.recreate();
        long turned = System.currentTimeMillis();
        // the clear ends on its own thread; its end comes back on the main thread
        waitUntil(() -> System.currentTimeMillis() > turned + 3000);
        ((TabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitUntil(() -> screen.get().findViewById(R.id.reset_h5_resource) != null);
    }

    /** All the texts of a row. */
    private static String textOf(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i))).append('|');
            }
        }
        return text.toString();
    }
}
