/*
 * Scans a device barcode, from the camera or from a gallery image, and opens
 * DeviceScanInfoActivity with the decoded text and the signed-in user's org code. Camera capture
 * runs through CaptureHelper, a CaptureManager subclass. It is created only after the user has
 * accepted an in-app camera notice, which AppPreferences remembers; until then captureHelper stays
 * null and every lifecycle forward skips it. Both input paths end in handleScanResult: live scans
 * come through returnResult, and gallery images come through ZxingUtils.decodeImage, which calls
 * onScanResult.
 */
package com.bratavik.android.truck.manager.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.Dialog.DialogHelper;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import com.google.zxing.Result;

public class DeviceScanActivity extends FragmentActivity implements View.OnClickListener, ZxingUtils.DecodeCallback
{
    private static final String TAG = "DeviceScanActivity";

    private static final boolean DEBUG = false;

    /**
     * Separate request codes let onActivityResult tell the gallery pick from the return from
     * settings.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    private static final int REQUEST_CAMERA_SETTINGS = 1002;
    
    private CompoundBarcodeView barcodeView;

    private CaptureManager captureHelper;
    
    /**
     * Set while the app-settings dialog is out so repeated camera errors do not stack dialogs;
     * cleared when the settings screen returns.
     */
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_barcode_layout);
        barcodeView = (CompoundBarcodeView)findViewById(R.id.zxing_barcode_scanner);

        LayoutInflater inflater = LayoutInflater.from(this);
        View actionBarView = inflater.inflate(R.layout.scan_action_bar, null);
        TextView titleView = (TextView)actionBarView.findViewById(R.id.scan_action_bar_title);
        titleView.setText(R.string.label_ems_scan_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_17_SP));
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarView);
            actionBarView.findViewById(R.id.scan_back).setOnClickListener(this);
            actionBarView.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        }

        // The notice appears until it has been accepted once; after that the helper is built here
        // and onResume starts it.
        boolean showCaImera = AppPreferences.getBoolean("KEY_ShowCamera_PERMISSION",false);
        if (!showCaImera) {
            showCameraPermissionDialog(savedInstanceState);
        } else {
            captureHelper = new CaptureHelper(this, barcodeView);
            captureHelper.initializeFromIntent(getIntent(), savedInstanceState);
        }
    }
    
    private void pickImage()
    {
        // ACTION_PICK 从一组项中打开一个后台组件并选择一个项，调用方将返回所选项的位置
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Accepting stores the flag and builds the helper. Because onResume has already run, this path
     * also calls onResume and decode itself to start scanning. Declining closes the page.
     */
    private void showCameraPermissionDialog(Bundle savedInstanceState){
        DialogHelper.showAlertDialog(this,R.string.label_user_permission,getResources().getString(R.string.label_rationale_camera),"同意","拒绝",(dialog,which)-> {
                AppPreferences.saveBoolean("KEY_ShowCamera_PERMISSION",true);
                dialog.dismiss();
                captureHelper = new CaptureHelper(this, barcodeView);
                captureHelper.initializeFromIntent(getIntent(), savedInstanceState);
                captureHelper.onResume();
                captureHelper.decode();
        },(dialog, which) -> {dialog.dismiss();DeviceScanActivity.this.finish();});

    }

    /**
     * Shows the settings dialog at most once until onActivityResult resets the guard.
     */
    private void showPermissionSettings() {
        if (permissionRequested) {
            return;
        }

        AppSettingsDialog dialog =
                new AppSettingsDialog.Builder(this).setTitle(R.string.label_user_permission)
                        .setRationale(R.string.label_rationale_camera).setNegativeButton(R.string.label_cancel)
                        .setPositiveButton(R.string.label_to_setting).setRequestCode(REQUEST_CAMERA_SETTINGS).build();
        dialog.show();
        permissionRequested = true;

    }

    /**
     * Needs both a non-empty decoded text and an org code from the current user. If either is
     * missing, for example with a null result or no signed-in user, it shows the scan-failure
     * toast and stays on the page.
     */
    private void handleScanResult(@Nullable Result rawResult)
    {
        String result = null;
        String orgCode = null;
        if (rawResult != null)
        {
            result = rawResult.getText();
        }

        // The user is looked up only when there is text to pair with.
        if (!TextUtils.isEmpty(result))
        {
            LoginUserEntity user = SessionHelper.getCurrentUser();
            if (user != null)
            {
                orgCode = user.getOrgCode();
            }
        }

        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(orgCode))
        {
            ToastUtils.showShortRes(this, R.string.label_ems_scan_failure);
            return;
        }
        DeviceScanInfoActivity.start(orgCode, result, DeviceScanActivity.this);
    }
    
    @Override
    public void onScanResult(@Nullable Result result)
    {
        handleScanResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_PICK_IMAGE == requestCode)
        {
            if (data != null)
            {
                Uri uri = data.getData();
                if (uri != null)
                {
                    // The outcome arrives in onScanResult because this activity is passed as the
                    // DecodeCallback.
                    ZxingUtils.decodeImage(this, uri, this);
                }
            }
        }
        else if (REQUEST_CAMERA_SETTINGS == requestCode)
        {
            // Returning from settings lets the dialog show again. Result code 16062 closes the
            // page; otherwise the dialog comes back while camera permission is still missing.
            permissionRequested = false;
            if (16062 == resultCode)
            {
                this.finish();
            }
            else if (!PermissionChecker.hasPermission(this, Manifest.permission.CAMERA))
            {
                showPermissionSettings();
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        app.monitor.Analytics.onViewClicked(v);
        if (R.id.scan_back == v.getId())
        {
            this.finish();
        }
        else if (R.id.tv_photo_album == v.getId())
        {
            pickImage();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The helper is null when the camera notice was never accepted, which is why this method
        // and the other lifecycle forwards check it first.
        if (null != captureHelper)
        {
            captureHelper.onDestroy();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The barcode view gets each key first, and keys it does not handle fall through to the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        if (null != captureHelper)
        {
            captureHelper.onPause();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (captureHelper != null) {
            captureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restarts the camera and resumes decoding each time the page comes to the foreground.
        if (null != captureHelper)
        {
            captureHelper.onResume();
            captureHelper.decode();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != captureHelper)
        {
            // Stores CaptureManager's own state; after recreation, initializeFromIntent gets it
            // back through savedInstanceState.
            captureHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed()
    {
        app.monitor.Analytics.reportBackPressed();
        super.onBackPressed();
    }
    
    /**
     * Overrides CaptureManager's result and camera-error hooks so they feed this activity. It also
     * listens to its own error dialog, and both the OK click and the dismissal close the page.
     */
    private class CaptureHelper extends CaptureManager implements View.OnClickListener, DialogInterface.OnDismissListener
    {
        CaptureHelper(Activity activity, CompoundBarcodeView barcodeView)
        {
            super(activity, barcodeView);
        }
        
        @Override
        protected void returnResult(BarcodeResult result)
        {
            // A null result shows the failure toast and stays on the page.
            if (result != null)
            {
                handleScanResult(result.getResult());
            }
            else
            {
                ToastUtils.showShortRes(DeviceScanActivity.this, R.string.label_ems_scan_failure);
            }
        }
        
        @Override
        protected void displayFrameworkBugMessageAndExit()
        {
            // Skips the dialog while the activity is already closing.
            if (DeviceScanActivity.this.isFinishing())
            {
                return;
            }
            // 检查权限
            if (PermissionChecker.hasPermission(DeviceScanActivity.this, Manifest.permission.CAMERA))
            {
                // Permission is granted, so the camera failed for another reason; the dialog is
                // non-cancelable, so leaving it through OK or dismissal finishes the activity.
                SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.setCancelable(false);
                dialog.setPositiveText(DeviceScanActivity.this.getString(R.string.zxing_button_ok));
                dialog.setPositiveListener(this);
                dialog.setMessage(DeviceScanActivity.this.getString(R.string.zxing_msg_camera_framework_bug));
                dialog.setDismissListener(this);
                ComponentUtils.showDialog(dialog, DeviceScanActivity.this.getSupportFragmentManager(), "ShowCameraError");
            }
            else {
                // 授权窗口
                showPermissionSettings();
            }
        }

        @Override
        public void onClick(View v)
        {
            app.monitor.Analytics.onViewClicked(v);
            DeviceScanActivity.this.finish();
        }
        
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            DeviceScanActivity.this.finish();
    
        }

    }

}
