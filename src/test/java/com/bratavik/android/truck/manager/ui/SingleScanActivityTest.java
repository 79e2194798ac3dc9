package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The scanner that ZxingUtils.startScan opens (the H5 pages' scan), reading a code from a picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleScanActivityTest {

    private Activity caller;
    private ShadowActivity.IntentForResult scan;

    /** Starts the scan as InnerWebViewFragment does with its activity, then picks the photo from the album. */
    private SingleScanActivity pickPhoto(String name, String code) throws Exception {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZxingUtils.startScan(caller);
        scan = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SingleScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        SingleScanActivity activity = Robolectric.buildActivity(SingleScanActivity.class, scan.intent).setup().get();
        activity.getActionBar().getCustomView().findViewById(R.id.tv_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return activity;
    }

    @Test
    public void readsTheCodeOfAPickedPhotoAndHandsItToTheCaller() throws Exception {
        SingleScanActivity activity = pickPhoto("qr.png", "G7003");
        waitUntil(activity::isFinishing);
        ShadowActivity result = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("G7003", ZxingUtils.parseScanResult(scan.requestCode, result.getResultCode(),
                result.getResultIntent()).getResult().getData());
    }

    @Test
    public void saysTheScanFailedForAPhotoWithoutACode() throws Exception {
        SingleScanActivity activity = pickPhoto("blank.png", null);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.label_scan_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
