package com.bratavik.android.truck.manager.ui.etc;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ETC bill's map, as the plugin page's startETCMapPage opens it: the map with its zoom buttons. */
@RunWith(RobolectricTestRunner.class)
public class EtcMapActivityTest {

    @Test
    public void opensTheMapWithItsZoomButtons() {
        TestSupport.signIn("fleet01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtcMapActivity.class)
                .putExtra(EtcMapActivity.DETAIL_ID_EXTRA, "1");
        EtcMapActivity activity = Robolectric.buildActivity(EtcMapActivity.class, intent).setup().get();
        ViewGroup zoom = activity.findViewById(R.id.view_container);
        assertNotNull(zoom.findViewById(R.id.zoom_add));
    }
}
