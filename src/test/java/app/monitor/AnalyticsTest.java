package app.monitor;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.gps.ui.GpsMapGuideActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The page/click tracker started by the application: the collector's settings turn it on, a click
 * in a screen is recorded and, when the app goes to the background, uploaded to the collector of
 * config_collector_host.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = TruckServer.start().store;
    }

    @Test
    public void aClickInAScreenReachesTheCollector() {
        waitUntil(() -> PrefStore.isMonitorEnabled(RuntimeEnvironment.getApplication()));
        int uploaded = store.analyticsUploads.size();
        TestSupport.signIn("fleet01");
        // the map's guide, as GpsMapActivity opens it; its page start is taken 500 ms after the resume
        ActivityController<GpsMapGuideActivity> guide = Robolectric.buildActivity(GpsMapGuideActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guide.get().findViewById(R.id.gps_map_guide).performClick();

        // the app goes to the background: the tracker sends what it recorded
        guide.pause().stop();
        waitUntil(() -> store.analyticsUploads.stream().skip(uploaded)
                .anyMatch(u -> u.get("fn").equals("report") && !u.get("body").toString().isEmpty()));
        assertTrue(MonitorManager.getInstance().isInitialized());
    }

    @Test
    public void aFragmentOfAPausedScreenIsRecordedAsNotResumed() {
        waitUntil(() -> PrefStore.isMonitorEnabled(RuntimeEnvironment.getApplication()));
        // the main screen as HomePageFragmentTest starts it, its home tab shown
        OpenHelperManager.setHelper(null);
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment home = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get();
        assertTrue(MonitorManager.getInstance().currentPage().findFragment(home).isResumed());

        // the screen is paused, as when another screen comes over it
        main.pause();
        assertFalse(MonitorManager.getInstance().currentPage().findFragment(home).isResumed());
        main.stop().destroy();
    }
}
