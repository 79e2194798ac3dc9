package com.bratavik.android.truck.manager.module.violation;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.DeviceCamera;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import stubserver.Store;

/**
 * The licence photo, as the car editor's "take to recognize" opens the camera screen: the photo
 * is sent to the licence OCR and what it reads fills the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class LicenseUploadActivityTest {

    /** Plain white paper, as a JPEG photo. */
    private static byte[] paper() {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Shoots the scene from a new car's editor and hands the result back to it. */
    private static EditCarInfoActivity shoot(byte[] scene) {
        DeviceCamera.scene = scene;
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditCarInfoActivity.class);
        EditCarInfoActivity editor = Robolectric.buildActivity(EditCarInfoActivity.class, add).setup().get();
        editor.findViewById(R.id.taken_to_recognize).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(LicenseUploadActivity.class.getName(), camera.getComponent().getClassName());

        LicenseUploadActivity activity = Robolectric.buildActivity(LicenseUploadActivity.class, camera).setup().get();
        activity.findViewById(R.id.camera_taken).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        return editor;
    }

    @Test
    public void theLicenceReadFromThePhotoFillsTheEditor() {
        EditCarInfoActivity editor = shoot(Store.LICENCE_PHOTO);
        TextView engine = editor.findViewById(R.id.engine_no);
        waitUntil(() -> "G334567".contentEquals(engine.getText()));
        assertEquals("LFV2A21K9G3034567", ((TextView) editor.findViewById(R.id.car_id)).getText().toString());
        assertEquals("川C34567", ((TextView) editor.findViewById(R.id.input_car_number)).getText().toString());
    }

    @Test
    public void aPhotoWithoutALicenceShowsTheScanHint() {
        EditCarInfoActivity editor = shoot(paper());
        View hint = editor.findViewById(R.id.tv_hint_scan_fail);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) editor.findViewById(R.id.engine_no)).getText().toString());
    }
}
