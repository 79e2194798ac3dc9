/*
 * Scans barcodes on top of the journeyapps CaptureActivity, with a custom layout and a custom
 * action bar holding back and album buttons. The album button picks a gallery image, which
 * ZxingUtils decodes with this activity as the callback. onScanResult returns a decoded text to
 * the caller under the extra "SCAN_RESULT" with RESULT_OK and finishes, while a null result only
 * shows a failure toast and leaves the screen open.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import app.monitor.Analytics;

public class SingleScanActivity extends CaptureActivity implements View.OnClickListener, ZxingUtils.DecodeCallback {

    private static final String TAG = "SingleScanActivity";
    /**
     * Request code that ties the gallery pick to its handling in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    private static final boolean DEBUG_MODE = false;

    private void openAlbum() {
        // ACTION_PICK on external image storage lets the user choose one picture; its Uri comes
        // back in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onScanResult(@Nullable Result result) {
        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result.getText());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShortRes(this, ResourceIds.StringRes.label_scan_fail);
        }
    }

    @Override
    protected CompoundBarcodeView initializeContent() {
        setContentView(ResourceIds.LayoutRes.custom_barcode_layout);
        // The cast requires the view with this id in custom_barcode_layout to be a
        // CompoundBarcodeView.
        return (CompoundBarcodeView) findViewById(ResourceIds.IdRes.zxing_barcode_scanner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns null data and is ignored, as is a result without a Uri; other
        // request codes are left to super.
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            ZxingUtils.decodeImage(this, uri, this);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        final int id = v.getId();
        if (ResourceIds.IdRes.scan_back == id) {
            finish();
        } else if (ResourceIds.IdRes.tv_photo_album == id) {
            openAlbum();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View actionBarView = LayoutInflater.from(this).inflate(ResourceIds.LayoutRes.scan_action_bar, null);
        // If the activity has no action bar, the custom view is never attached, so the back and
        // album buttons get no listeners.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(actionBarView);
            actionBarView.findViewById(ResourceIds.IdRes.scan_back).setOnClickListener(this);
            actionBarView.findViewById(ResourceIds.IdRes.tv_photo_album).setOnClickListener(this);
        }
    }
}
