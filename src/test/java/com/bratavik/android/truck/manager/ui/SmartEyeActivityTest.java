package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.PageRouter;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.TruckServer;

/** The smart-eye camera page, opened from a web page's route (smarteye / smarteye_take_photo). */
@RunWith(RobolectricTestRunner.class)
public class SmartEyeActivityTest {

    private Store store;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        TestSupport.signIn("fleet01");
        store = TruckServer.start().store;
        store.smartEyePhotos.clear();
    }

    @Test
    public void aPhotoAskedForIsShownOnceTheCameraTookIt() {
        // 川C34567's device G7003 has a camera.
        SmartEyeActivity activity = open(truck("川C34567").id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.normal_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_thumbnail_layout).getVisibility());

        takeRoadPhoto(activity);
        TestSupport.waitUntil(() -> store.smartEyePhotos.size() == 1);
        // The page's loading dialog goes once the camera said it is taking the photo.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taking_tip).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_take_picture).isEnabled());

        // The page asks for the progress every ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SmartEyeActivity.PROGRESS_POLL_DELAY_MILLIS + 1000));
        GridView thumbnails = activity.findViewById(R.id.show_thumbnail_layout);
        TestSupport.waitUntil(() -> thumbnails.getVisibility() == View.VISIBLE);
        assertEquals(1, thumbnails.getAdapter().getCount());
        assertEquals(1, store.smartEyePhotos.get(0).status);
        assertTrue(activity.findViewById(R.id.btn_take_picture).isEnabled());

        // The photo list (manual photos) shows it too.
        activity.findViewById(R.id.btn_view_pictures).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartEyePhotoListActivity.class.getName(), list.getComponent().getClassName());
        SmartEyePhotoListActivity photos = Robolectric.buildActivity(SmartEyePhotoListActivity.class, list).setup().get();
        TestSupport.waitUntil(() -> {
            android.widget.ListView view = photos.findViewById(R.id.photo_list_view);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 0;
        });

        // A thumbnail opens the photo, which can be shared.
        thumbnails.performItemClick(thumbnails.getAdapter().getView(0, null, thumbnails), 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartEyePicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        SmartEyePicturePreviewActivity picture =
                Robolectric.buildActivity(SmartEyePicturePreviewActivity.class, preview).setup().get();
        picture.findViewById(R.id.text_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment share = (androidx.fragment.app.DialogFragment)
                picture.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        GridView targets = share.getDialog().findViewById(R.id.share_dialog_grid_view);
        assertTrue(targets.getAdapter().getCount() > 0);
    }

    @Test
    public void theCameraIsShownWhenItsCheckEndsWhileThePageIsInTheBackground() {
        // The page checks the truck's edition and device while it is not in front (the user
        // switched away at once); it is brought back afterwards.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PageRouter.createIntent(web, "smarteye", "smarteye_take_photo",
                "{\"data\":{\"truckId\":\"" + truck("川C34567").id + "\"}}", null, PageRouter.ACTION_TYPE_1);
        ActivityController<SmartEyeActivity> page = Robolectric.buildActivity(SmartEyeActivity.class, intent).create().start();
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.resume().visible();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.normal_view).getVisibility());
    }

    @Test
    public void aTruckWithoutCameraOffersToBuyOne() {
        SmartEyeActivity activity = open(truck("川A12345").id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_smart_eye_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.normal_view).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_take_picture).isEnabled());
    }

    @Test
    public void aTruckOfAnotherFleetIsRefused() {
        SmartEyeActivity activity = open("t-unknown");
        takeRoadPhoto(activity);
        TestSupport.waitUntil(() -> "这辆车不在你的车队".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.smartEyePhotos.isEmpty());
    }

    @Test
    public void loadingMoreEventPhotosAgainAfterAFailureLoadsThePageThatFailed() {
        seedEventPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartEyePhotoListActivity.class)
                .putExtra(SmartEyePhotoListActivity.EXTRA_PICTURE_TYPE, SmartEyePhotoListActivity.TYPE_EVENT)
                .putExtra("extra_string_truck_id", "t103");
        SmartEyePhotoListActivity activity = Robolectric.buildActivity(SmartEyePhotoListActivity.class, intent).setup().get();
        EventPhotoListFragment photos = (EventPhotoListFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof EventPhotoListFragment).findFirst().get();
        ListView list = photos.getView().findViewById(R.id.photo_list_view);
        PullRefreshLayout refresh = photos.getView().findViewById(R.id.photo_refresh_layout);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        // the second page fails on a network error, and the user loads more again
        TruckServer.stop();
        try {
            photos.onLoadMore(refresh);
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            seedEventPhotos();
        }
        photos.onLoadMore(refresh);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 10);
        assertEquals(20, list.getAdapter().getCount());
    }

    /** 25 event photos of 川C34567 (t103), a minute apart: three pages of ten. */
    private void seedEventPhotos() {
        TestSupport.signIn("fleet01");
        store = TruckServer.start().store;
        store.smartEyePhotos.clear();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            Store.SmartEyePhoto photo = store.addSmartEyePhoto("t103", 2, now - i * 60_000L, true);
            photo.filePath = "http://localhost:" + TruckServer.DEFAULT_PORT + "/smarteye/photo?msgId=" + photo.msgId;
            photo.status = 1;
        }
    }

    private Store.Truck truck(String plate) {
        return store.trucks.values().stream().filter(t -> t.carnum.equals(plate)).findFirst().get();
    }

    private static SmartEyeActivity open(String truckId) {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PageRouter.createIntent(web, "smarteye", "smarteye_take_photo",
                "{\"data\":{\"truckId\":\"" + truckId + "\"}}", null, PageRouter.ACTION_TYPE_1);
        assertEquals(SmartEyeActivity.class.getName(), intent.getComponent().getClassName());
        SmartEyeActivity activity = Robolectric.buildActivity(SmartEyeActivity.class, intent).setup().get();
        // The page checks the truck's edition and device while its loading dialog shows.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void takeRoadPhoto(SmartEyeActivity activity) {
        activity.findViewById(R.id.btn_take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SmartEyeActivity");
        menu.getDialog().findViewById(R.id.btn_shooting_road).performClick();
    }
}
