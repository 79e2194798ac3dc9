package com.bratavik.android.truck.manager.ui;

import com.bratavik.android.truck.manager.ui.ocr.CameraActivity;

/**
 * Camera screen for a driving or vehicle licence, started for a result by the web pages. It takes
 * the extras of {@link CameraActivity} and "key_license_type", the licence to shoot
 * ({@link #CREDENTIAL_DRIVING} or {@link #CREDENTIAL_VEHICLE}); the photo is written the same way.
 */
public class LicenseCaptureActivity extends CameraActivity {

    private static final String KEY_LICENSE_TYPE = "key_license_type";

    @SuppressWarnings("WrongConstant")
    @Override
    protected int getCredentialType() {
        return getIntent().getIntExtra(KEY_LICENSE_TYPE, CREDENTIAL_DRIVING);
    }
}
