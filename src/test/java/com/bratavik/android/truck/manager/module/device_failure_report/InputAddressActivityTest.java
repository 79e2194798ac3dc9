package com.bratavik.android.truck.manager.module.device_failure_report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.service.LoadAreaFileService;
import com.bratavik.android.truck.manager.view.AreaPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The repair's place: an area picked on the area picker's wheels, and the detail typed under it. */
@RunWith(RobolectricTestRunner.class)
public class InputAddressActivityTest {

    @Test
    public void finishingGivesTheConfirmedAreaNotOneTurnedToAndCancelled() {
        // the areas of the assets, as the splash loads them
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(LoadAreaFileService.class).create().get(),
                "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputAddressActivity.class);
        InputAddressActivity activity = Robolectric.buildActivity(InputAddressActivity.class, intent).setup().get();

        activity.findViewById(R.id.rl_choose_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // opened again, the province wheel turned to 四川省, then cancelled
        activity.findViewById(R.id.rl_choose_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AreaPickerView) activity.findViewById(R.id.date_picker)).getWheelView(AreaPickerView.AreaLevel.PROVINCE).setCurrentItem(2);
        activity.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市东城区", shadowOf(activity).getResultIntent().getStringExtra(InputAddressActivity.EXTRA_ADDRESS));
    }
}
