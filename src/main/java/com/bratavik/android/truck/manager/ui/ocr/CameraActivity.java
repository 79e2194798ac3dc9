package com.bratavik.android.truck.manager.ui.ocr;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.ui.AbstractCredentialsActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera screen for identity cards, started for a result by the web pages: the extra
 * "key_outputFileUri" is where the photo is written as JPEG, and "key_contentType" says which side
 * of the card is shot ("IDCardFront" or "IDCardBack"). The result is RESULT_OK once the photo has
 * been written, else RESULT_CANCELED.
 */
public class CameraActivity extends AbstractCredentialsActivity {

    private static final String KEY_OUTPUT_FILE_URI = "key_outputFileUri";

    private static final int JPEG_QUALITY = 90;

    /**
     * An identity card is neither of the two licences, so the layout keeps its own title and
     * prompt.
     */
    @SuppressWarnings("WrongConstant")
    @Override
    protected int getCredentialType() {
        return 0;
    }

    @Override
    public void onPictureDecoded(@Nullable Bitmap bitmap) {
        final Uri output = getIntent().getParcelableExtra(KEY_OUTPUT_FILE_URI);
        int result = RESULT_CANCELED;
        if (bitmap != null && output != null) {
            OutputStream out = null;
            try {
                out = getContentResolver().openOutputStream(output);
                if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    result = RESULT_OK;
                }
            } catch (IOException | SecurityException ignored) {
                // The photo could not be written; the caller gets RESULT_CANCELED.
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        setResult(result);
        finish();
    }
}
