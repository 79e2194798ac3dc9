package com.bratavik.android.truck.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RadioGroup;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.AdvertisementImageByType;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.net.entity.AdvertisementEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.view.imagepager.ImagePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The home page's full-screen ad, as AdvertisementLoadTask opens it for a downloaded ad. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementPreviewActivityTest {

    /** 2026-05-28 12:00 UTC */
    private static final long A_DAY = 1_779_969_600_000L;

    private static final int TRUCK = AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType();

    private AdvertisementPreviewActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        AdvertisementPreviewActivity.start(home, TRUCK);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AdvertisementPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDownloadedAdAndRecordsTheShowing() {
        // the ad shows once a calendar day, and "never shown" is 0: the clock is put on a day of its own, which the
        // splash records as the day of the app's start (so the day roll-over at 05:00 doesn't hang on the hour of the run)
        SystemClock.setCurrentTimeMillis(A_DAY);
        SessionStore.saveTokenTime(A_DAY);
        TestSupport.signIn("fleet01");
        // as AdvertisementHelper.saveAdvertisement stores it once all its images are loaded
        AdvertisementEntity ad = new AdvertisementEntity();
        ad.setUrlList(Arrays.asList("http://localhost:18765/img/ad1.png", "http://localhost:18765/img/ad2.png"));
        ad.setLinkUrl("http://localhost:18765/h5/promo");
        AdvertisementImageByType stored = new AdvertisementImageByType();
        stored.setType(TRUCK);
        stored.setUserId(EnvUtils.getReversedToken());
        stored.setContent(JsonUtils.toJsonOrNull(ad));
        stored.setDownComplete(1);
        OrmDBUtils.updateAdvertisementImageByType(RuntimeEnvironment.getApplication(), TRUCK, EnvUtils.getReversedToken(), stored);

        AdvertisementPreviewActivity preview = open();
        assertFalse(preview.isFinishing());
        // the pager shows the ad's page (one, whatever the number of its pictures: no page dots)
        assertEquals(1, ((ImagePager) preview.findViewById(R.id.image_pager)).getPageCount());
        assertEquals(0, ((RadioGroup) preview.findViewById(R.id.page_indicator)).getChildCount());
        // the showing is recorded, for the once-a-day rule
        assertTrue(OrmDBUtils.getAdvertisementImageByType(preview, TRUCK, EnvUtils.getReversedToken()).getLastShowTime() > 0);
    }

    @Test
    public void closesAtOnceWithoutAnAd() {
        TestSupport.signIn("fleet01");
        assertTrue(open().isFinishing());
    }
}
