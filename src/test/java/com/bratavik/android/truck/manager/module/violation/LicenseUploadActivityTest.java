package com.bratavik.android.truck.manager.module.violation;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import stubserver.TruckServer;

/**
 * The licence photo, as the car editor's "take to recognize" opens the camera screen: the photo
 * is sent to the licence OCR and what it reads fills the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LicenseUploadActivityTest.PhotoCamera.class)
public class LicenseUploadActivityTest {

    /** The camera of the device, pointed at what the test holds in front of it. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        static byte[] scene;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(scene, null);
        }
    }

    /** A JPEG photo: bands of grey with a dark block, or plain white paper. */
    private static byte[] photo(boolean licence) {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (licence) {
            Paint paint = new Paint();
            for (int band = 0; band < 8; band++) {
                paint.setColor(band % 2 == 0 ? Color.rgb(40, 60, 90) : Color.rgb(200, 190, 170));
                new Canvas(bitmap).drawRect(0, band * 25, 200, band * 25 + 25, paint);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        byte[] licence = photo(true);
        TruckServer.start().store.licences.clear();
        TruckServer.start().store.addLicence(licence, "京C77777", "LFV2A21K7G3000077", "G300077", "Li Lei", "Dongfeng");
    }

    /** Shoots the scene from a new car's editor and hands the result back to it. */
    private static EditCarInfoActivity shoot(byte[] scene) {
        PhotoCamera.scene = scene;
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
        EditCarInfoActivity editor = shoot(photo(true));
        TextView engine = editor.findViewById(R.id.engine_no);
        waitUntil(() -> "G300077".contentEquals(engine.getText()));
        assertEquals("LFV2A21K7G3000077", ((TextView) editor.findViewById(R.id.car_id)).getText().toString());
        assertEquals("京C77777", ((TextView) editor.findViewById(R.id.input_car_number)).getText().toString());
    }

    @Test
    public void aPhotoWithoutALicenceShowsTheScanHint() {
        EditCarInfoActivity editor = shoot(photo(false));
        View hint = editor.findViewById(R.id.tv_hint_scan_fail);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) editor.findViewById(R.id.engine_no)).getText().toString());
    }
}
