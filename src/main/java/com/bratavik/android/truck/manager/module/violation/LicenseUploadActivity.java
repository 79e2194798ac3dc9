/*
 * Credential capture screen of type 2. A decoded bitmap that is not null goes to RecognizeHelper.
 * The screen then returns RESULT_OK and finishes, even when no bitmap was decoded.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.util.RecognizeHelper;
import com.bratavik.android.truck.manager.ui.AbstractCredentialsActivity;

public class LicenseUploadActivity extends AbstractCredentialsActivity {

    @Override
    protected int getCredentialType() {
        return 2;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_taken_to_recognize);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Handles the event once and then closes the screen.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onPictureDecoded(@Nullable Bitmap bitmap) {
        if (null != bitmap) {
            RecognizeHelper.recognizeBitmap(bitmap);
        }
        setResult(RESULT_OK);
        finish();
    }
}
