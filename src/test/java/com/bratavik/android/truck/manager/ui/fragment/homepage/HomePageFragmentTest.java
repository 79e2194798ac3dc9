package com.bratavik.android.truck.manager.ui.fragment.homepage;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.entity.ImageEntity;
import com.bratavik.android.truck.manager.module.device_failure_report.SelfServiceActivity;
import com.bratavik.android.truck.manager.module.fuelmap.DiscountFuelActivity;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.ui.AdvertisementPreviewActivity;
import com.bratavik.android.truck.manager.ui.AppModuleManageActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.view.AutoFitTable;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.TruckServer;

/** The home tab of the main screen: the app grid from the server, and each icon's scheme. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Before
    public void startFresh() {
        // as on a first start: no app database open yet (ORMLite keeps its helper in a static), and
        // none of the app's caches (kept in static stores across the tests of this JVM) filled
        Application app = RuntimeEnvironment.getApplication();
        OpenHelperManager.setHelper(null);
        CacheExpiryUtils.clearAllTimestamps(app);
        RomCacheUtils.setAppConfigMd5("");
        TestSupport.bindResolveGpsService();
    }

    private ActivityController<MainActivity> main;

    private MainActivity startMain() {
        // a device is up for a while before the app starts; the home page throttles its refreshes
        // by the time since boot
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    /** The app icon of the grid that shows this name. */
    static View icon(View grid, String name) {
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @After
    public void closeTheApp() {
        TruckServer.start().store.appConfigError = 0;
        // closing the main screen releases the app database the home page holds
        main.pause().stop().destroy();
    }

    @Test
    public void loadsTheServersAppsAndOpensMyTeamFromItsIcon() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        // no apps known yet: the home page asks the server for them at start
        AutoFitTable top = main.findViewById(R.id.ll_head_grid_view);
        waitUntil(() -> icon(top, "My team") != null && top.isShown());

        icon(top, "My team").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTeamActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherAccountSignedInGetsItsOwnAppsAtStart() {
        TestSupport.signIn("enterprise01");
        MainActivity first = startMain();
        waitUntil(() -> icon(first.findViewById(R.id.ll_head_grid_view), "My team") != null);
        main.pause().stop().destroy();

        // the same apps, stored for the account now signed in
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        AutoFitTable top = main.findViewById(R.id.ll_head_grid_view);
        waitUntil(() -> icon(top, "My team") != null && top.isShown());
    }

    @Test
    public void opensTheWebGpsPageFromItsIcon() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        View home = main.findViewById(R.id.ll_head_grid_view).getRootView();
        waitUntil(() -> icon(home, "Fleet GPS") != null);

        // its gps:// scheme opens the H5 GPS page in the app's web container
        icon(home, "Fleet GPS").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), next.getComponent().getClassName());
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, next).setup().get();
        String url = page.getWebViewManager().getUrl();
        assertTrue(url, url.endsWith("/h5/gps"));
        page.finish();
    }

    @Test
    public void opensTheFuelMapViolationsAndServiceCenterFromTheirIcons() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        View home = main.findViewById(R.id.ll_head_grid_view).getRootView();
        // their oilmap://, violationv2:// and servicecenter:// schemes
        Object[][] apps = {{"Fuel map", DiscountFuelActivity.class}, {"Violations", ViolationMainActivity.class},
                {"Service center", SelfServiceActivity.class}};
        for (Object[] app : apps) {
            waitUntil(() -> icon(home, (String) app[0]) != null);
            icon(home, (String) app[0]).performClick();
            assertEquals(((Class<?>) app[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void showsTheRoadNewsOfTheServer() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        // the news block stays hidden until the server's road notices come in
        waitUntil(() -> main.findViewById(R.id.rl_consult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheServersBannersSmallBannersAndAdvertisement() {
        // the advertisement shows once a calendar day, "never" being 0: the clock is put on a day of its own
        SystemClock.setCurrentTimeMillis(1_779_969_600_000L);
        SessionStore.saveTokenTime(1_779_969_600_000L);
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        // the two small banners come with the first banner task, the banners' pictures are fetched as they are stored
        waitUntil(() -> main.findViewById(R.id.shop_img2).isShown());
        // the home tab shown again (as its pager tells it) shows the banners and opens the advertisement, both stored by then
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get();
        waitUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            home.setUserVisibleHint(true);
            return main.findViewById(R.id.bv_banner).isShown() && shadowOf(main).peekNextStartedActivity() != null;
        });
        assertEquals(AdvertisementPreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithTheSameBannersKeepsTheBannersShown() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get();
        waitUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            home.setUserVisibleHint(true);
            return main.findViewById(R.id.bv_banner).isShown();
        });
        // the refreshes asked for while waiting answer first
        long settled = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        ImageEntity shown = home.bannerAdapter.getData().get(0);

        // the home tab shown again loads the same banners (their external links empty): the small banners
        // that come last tell the refresh is done, and the banner is not set again from its first page
        RomCacheUtils.setStoredString5("");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        home.setUserVisibleHint(true);
        waitUntil(() -> !TextUtils.isEmpty(RomCacheUtils.getStoredString5()));
        assertSame(shown, home.bannerAdapter.getData().get(0));
    }

    @Test
    public void removingAnAppOnAddMoreTakesItOffTheGrid() {
        TestSupport.signIn("fleet01");
        MainActivity main = startMain();
        AutoFitTable center = main.findViewById(R.id.gv_center_grid_view);
        String addMore = main.getString(R.string.label_add_more);
        waitUntil(() -> icon(center, addMore) != null);

        icon(center, addMore).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // the home page is stopped under the page that arranges the apps
        this.main.pause().stop();
        AppModuleManageActivity manage = Robolectric.buildActivity(AppModuleManageActivity.class, next).setup().get();
        RecyclerView modules = manage.findViewById(R.id.manage_view);
        // the user's apps come first, from the app database the home page filled
        waitUntil(() -> modules.getChildCount() > 1);
        ArrayList<View> fleetMap = new ArrayList<>();
        modules.findViewsWithText(fleetMap, "Fleet map", View.FIND_VIEWS_WITH_TEXT);
        ((View) fleetMap.get(0).getParent()).findViewById(R.id.mark_icon).performClick();
        manage.findViewById(R.id.title_right).performClick();
        waitUntil(manage::isFinishing);

        // started again, the home page reloads its grid from the saved arrangement and sends it to the server
        this.main.restart();
        shadowOf(main).receiveResult(next, android.app.Activity.RESULT_OK, null);
        this.main.resume();
        waitUntil(() -> Integer.valueOf(-1).equals(TruckServer.start().store.appOrders.get("fleet01").get(11)));
        AutoFitTable top = main.findViewById(R.id.ll_head_grid_view);
        waitUntil(() -> icon(top, "Fleet map") == null && icon(top, "My team") != null);
    }

    @Test
    public void keepsTheDefaultPageWhenTheServerCannotGiveTheApps() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.appConfigError = 500;
        MainActivity main = startMain();
        waitUntil(() -> main.findViewById(R.id.default_view).isShown());
        main.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> main.findViewById(R.id.ll_empty_view_layer).isShown());
        assertFalse(main.findViewById(R.id.ll_head_grid_view).isShown());
    }
}
