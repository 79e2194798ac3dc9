package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "My" tab of the main screen and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    private MainActivity openMyTab(String account) {
        TestSupport.signIn(account);
        TestSupport.bindResolveGpsService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        waitUntil(() -> activity.findViewById(R.id.setting) != null);
        return activity;
    }

    private String clickAndGetStarted(MainActivity activity, int row) {
        waitUntil(() -> true);
        activity.findViewById(row).performClick();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (!name.equals(MainActivity.class.getName())) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void theRowsOpenSettingsSecurityAboutAndFeedback() {
        MainActivity activity = openMyTab("fleet01");
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(activity, R.id.setting));
        assertEquals(SecuritySettingActivity.class.getName(), clickAndGetStarted(activity, R.id.security_settings));
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(activity, R.id.about_settings));
        assertEquals(com.bratavik.android.truck.manager.ui.feedback.FeedBackMainActivity.class.getName(),
                clickAndGetStarted(activity, R.id.user_feedback));
    }

    @Test
    public void theWalletRowOpensTheWalletPage() {
        MainActivity activity = openMyTab("fleet01");
        waitUntil(() -> true);
        activity.findViewById(R.id.my_wallet).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), next.getComponent().getClassName());
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, next).setup().get();
        String url = page.getWebViewManager().getUrl();
        assertTrue(url, url.endsWith("/h5/wallet"));
        page.finish();
    }
}
