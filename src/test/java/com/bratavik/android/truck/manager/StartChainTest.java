package com.bratavik.android.truck.manager;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bratavik.android.permission.helper.PermissionHelper;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMyFragment;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.message.MessageCenterActivity;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageFragment;
import com.bratavik.android.truck.manager.view.UpgradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import common.ui.AppResourceIds;
import stubserver.TruckServer;

/**
 * The program's start as the launcher runs it: splash, privacy dialog, permission request, upgrade
 * check and demo login against the server stand-in, then the main screen or the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private static final String[] STARTUP_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void startServer() {
        TruckServer.start();
    }

    @After
    public void signOutAndResetTheServer() {
        EnvUtils.setToken(null);
        EnvUtils.clearLoginState();
        TruckServer.start().store.demoLoginError = 0;
        TruckServer.start().store.latestVersionCode = 3890;
    }

    /**
     * The device's clock shows the real time (Robolectric's starts near zero: the splash's throttle
     * would hold its navigation back and its day check would restart it). Each test is a first
     * launch: the app keeps some of its stores in statics, which outlive Robolectric's test.
     */
    @Before
    public void firstLaunch() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppPreferences.INSTANCE.putBoolean2(AppPreferences.KEY_SHOW_INDEX_PERMISSION_GUIDE, false);
        EnvUtils.setToken(null);
        EnvUtils.clearLoginState();
        RomCacheUtils.setUpgradeInfo(null);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
    }

    private static DialogFragment dialog(SplashScreenActivity splash, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lets the splash's delay pass and waits for the activity it starts (login runs on the server). */
    private static Intent nextScreen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return next.get();
    }

    /** A later launch: privacy agreed and the permissions granted. */
    private static SplashScreenActivity launchAgreed() {
        RomCacheUtils.setSwitch2Store3(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STARTUP_PERMISSIONS);
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
    }

    /** Opens the main screen; its notification tab binds a service of the app's process. */
    private static ActivityController<MainActivity> openMainScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.bindResolveGpsService();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void acceptingPrivacyRestartsTheAppWhichAsksPermissionsLogsInAsDemoAndShowsTheMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        DialogFragment privacy = dialog(splash, "ShowPrivacy");
        assertNotNull(privacy);

        // the dialog restarts the process (kill + exit); here the exit is stopped and the launch redone
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            privacy.getDialog().findViewById(AppResourceIds.id.btn_positive).performClick();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());

        ActivityController<SplashScreenActivity> again = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup();
        assertNull(dialog(again.get(), "ShowPrivacy"));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STARTUP_PERMISSIONS);
        again.get().onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, STARTUP_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent main = nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(again.get().isFinishing());
        assertTrue(SessionStore.getLoginData().isDemoAccount());

        // the main screen with its four tabs, the home page in front
        ActivityController<MainActivity> screen = openMainScreen(main);
        ViewPager pages = screen.get().findViewById(R.id.fragments_pager);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(0, ((TabHost) screen.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof HomePageFragment));
        screen.pause().stop().destroy();
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        dialog(splash, "ShowPrivacy").getDialog().findViewById(AppResourceIds.id.btn_negative).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Measured as the window manager measures a wrap_content window: at most the screen's size. */
    @Test
    public void thePrivacyConsentIsWiderThanItsWindowsInsets() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        View window = dialog(splash, "ShowPrivacy").getDialog().getWindow().getDecorView();
        android.util.DisplayMetrics screen = splash.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));

        assertTrue(window.getMeasuredWidth() > window.getPaddingLeft() + window.getPaddingRight());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpgradeDialogAndClosingItGoesOn() {
        TruckServer.start().store.latestVersionCode = 3900;
        SplashScreenActivity splash = launchAgreed();
        waitUntil(() -> RomCacheUtils.getUpgradeInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AtomicReference<UpgradeDialog> upgrade = new AtomicReference<>();
        waitUntil(() -> {
            upgrade.set((UpgradeDialog) splash.getSupportFragmentManager().findFragmentByTag("VersionManagerHelper"));
            return upgrade.get() != null;
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ArrayList<View> close = new ArrayList<>();
        upgrade.get().getDialog().getWindow().getDecorView().findViewsWithText(close,
                splash.getString(android.R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(3900, RomCacheUtils.getStoredCount1());
    }

    @Test
    public void aDeepLinkIsKeptThroughTheLoginAndOpenedOnTheMainScreen() {
        RomCacheUtils.setSwitch2Store3(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STARTUP_PERMISSIONS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("g7smart://deeplink?uri="
                + Uri.encode("https://localhost/app/messageCenter"))).setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class, link).setup();
        assertEquals("https://localhost/app/messageCenter", RomCacheUtils.getPendingDeepLink());

        ActivityController<MainActivity> screen = openMainScreen(nextScreen());
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", RomCacheUtils.getPendingDeepLink());
        screen.pause().stop().destroy();
    }

    @Test
    public void aSignedInEnterpriseUserGoesStraightToTheEnterpriseScreen() {
        TestSupport.signIn("enterprise01");
        // an earlier run's main screen found the account's phone bound
        RomCacheUtils.setSwitch2Enabled(true);
        launchAgreed();

        Intent enterprise = nextScreen();
        assertEquals(EnterpriseMainActivity.class.getName(), enterprise.getComponent().getClassName());
        ActivityController<EnterpriseMainActivity> screen = Robolectric.buildActivity(EnterpriseMainActivity.class, enterprise).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof EnterpriseMyFragment));
        screen.pause().stop().destroy();
    }

    @Test
    public void whenTheDemoLoginFailsTheLoginScreenOpens() {
        TruckServer.start().store.demoLoginError = 500;
        launchAgreed();

        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
