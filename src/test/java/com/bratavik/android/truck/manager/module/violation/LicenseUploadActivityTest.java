package com.bratavik.android.truck.manager.module.violation;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence photo, as the car editor's "take to recognize" opens the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class LicenseUploadActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aPhotoTakenReturnsToTheEditor() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditCarInfoActivity.class);
        EditCarInfoActivity editor = Robolectric.buildActivity(EditCarInfoActivity.class, add).setup().get();
        editor.findViewById(R.id.taken_to_recognize).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(LicenseUploadActivity.class.getName(), camera.getComponent().getClassName());

        LicenseUploadActivity activity = Robolectric.buildActivity(LicenseUploadActivity.class, camera).setup().get();
        activity.findViewById(R.id.camera_taken).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
