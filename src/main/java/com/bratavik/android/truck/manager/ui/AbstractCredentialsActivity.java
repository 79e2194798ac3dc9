/*
 * Drives a camera screen for photographing a credential, with a help panel that swaps places with
 * the camera view. onCreate inflates the layout, wires every button through ActionClickListener,
 * and picks the title, prompt and sample image from getCredentialType. It then opens the camera if
 * camera permission is already held, or requests it. The permission callbacks either open the
 * camera, close the screen, or offer the app settings screen; returning from settings runs the
 * permission check again. The flash state lives in flashOn and is cleared on resume and when help
 * is shown, while subclasses supply the credential type and receive the decoded picture.
 */
package com.bratavik.android.truck.manager.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.common.R;
import com.bratavik.android.truck.manager.view.CameraLayout;
import com.bratavik.android.utils.FeatureUtils;
import app.monitor.Analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 行驶证录入逻辑
 */
public abstract class AbstractCredentialsActivity extends BaseActivity
        implements CameraLayout.PictureTakenListener, PermissionChecker.PermissionCallbacks, PermissionChecker.RationaleCallbacks {

    /**
     * Values allowed by CaptureMode; getCredentialType must return one of these for initViews to
     * set the titles and sample image.
     */
    public static final int CREDENTIAL_DRIVING = 1;
    public static final int CREDENTIAL_VEHICLE = 2;
    /**
     * Request code given to the settings dialog and matched again in onActivityResult.
     */
    private static final int REQUEST_SETTINGS = 0xFA;
    /**
     * Action codes, each fixed into an ActionClickListener to choose its branch in onClick.
     */
    private static final int ACTION_HELP = 0x01;
    private static final int ACTION_TAKE_PICTURE = 0x02;
    private static final int ACTION_FLASH = 0x03;
    private static final int ACTION_KNOW = 0x04;
    private static final int ACTION_CANCEL = 0x05;
    /**
     * Request code for the camera permission request; the grant and deny callbacks here do not
     * check it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x66;
    private View helpContent;
    private CameraLayout cameraLayout;
    private ImageView flashButton;
    /**
     * Records whether the flash was last switched on from this screen; flipped by ACTION_FLASH.
     */
    private boolean flashOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_credentials_activity);
        // initViews must run before the permission check, because checkCameraPermission and its
        // callbacks use cameraLayout.
        initViews(savedInstanceState);
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // When permission is already held the camera opens at once; otherwise the request ends in
        // onPermissionsGranted or onPermissionsDenied.
        if (PermissionChecker.hasPermission(this, Manifest.permission.CAMERA)) {
            cameraLayout.openCamera();
        } else {
            PermissionChecker.requestPermissions(this, getString(R.string.label_rationale_camera),
                    REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the flag is cleared here, so the next flash tap calls turnOnFlash; the button image
        // is not reset.
        flashOn = false;
    }

    private void showCamera() {
        cameraLayout.setVisibility(View.VISIBLE);
        helpContent.setVisibility(View.GONE);
    }

    private void initViews(Bundle savedInstanceState) {
        helpContent = findViewById(R.id.help_content);
        cameraLayout = (CameraLayout) findViewById(R.id.camera_layout);
        cameraLayout.setHelpClickListener(new ActionClickListener(ACTION_HELP));
        cameraLayout.setPictureTakenListener(this);
        findViewById(R.id.camera_taken).setOnClickListener(new ActionClickListener(ACTION_TAKE_PICTURE));
        flashButton = (ImageView) findViewById(R.id.camera_flash);
        // Without a flash the button is hidden and gets no listener, so ACTION_FLASH can never
        // fire.
        if (FeatureUtils.hasCameraFlash(this)) {
            flashButton.setOnClickListener(new ActionClickListener(ACTION_FLASH));
        } else {
            flashButton.setVisibility(View.GONE);
        }
        findViewById(R.id.i_know_action).setOnClickListener(new ActionClickListener(ACTION_KNOW));
        findViewById(R.id.camera_cancel).setOnClickListener(new ActionClickListener(ACTION_CANCEL));
        int label;
        int prompt;
        int drawable;
        switch (getCredentialType()) {
            case CREDENTIAL_DRIVING:
                label = R.string.label_credential_driving_title;
                prompt = R.string.label_credential_driving_prompt;
                drawable = R.drawable.img_help_jiashi;
                break;

            case CREDENTIAL_VEHICLE:
                label = R.string.label_credential_vehicle_title;
                prompt = R.string.label_credential_vehicle_prompt;
                drawable = R.drawable.img_help_xingshi;
                break;

            // Any other type returns early, leaving the title, prompt and sample image unset; the
            // listeners above are already attached.
            default:
                return;
        }
        // The same prompt resource fills both the camera overlay and the help panel text.
        cameraLayout.setTitleAndPrompt(getString(label), getString(prompt));
        ((TextView) findViewById(R.id.help_prompt)).setText(prompt);
        ((ImageView) findViewById(R.id.license_sample)).setImageResource(drawable);
    }

    /**
     * CaptureMode limits implementations to CREDENTIAL_DRIVING or CREDENTIAL_VEHICLE at lint time.
     */
    @CaptureMode
    protected abstract int getCredentialType();

    /**
     * Declared abstract again so each subclass must handle the picture; the bitmap may be null.
     */
    @Override
    public abstract void onPictureDecoded(@Nullable Bitmap bitmap);

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        cameraLayout.openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the user has blocked further prompts, a dialog offers the settings screen and its
        // result returns under REQUEST_SETTINGS; otherwise the screen closes.
        if (PermissionChecker.somePermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.label_user_permission).setRationale(R.string.label_rationale_camera).setNegativeButton(R.string.label_cancel).setPositiveButton(R.string.label_to_setting).setRequestCode(REQUEST_SETTINGS).build().show();
        } else {
            finish();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    /**
     * Declining the rationale closes the screen, because the camera cannot be opened.
     */
    @Override
    public void onRationaleCanceled(int requestCode) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the settings dialog are handled; one specific result code closes the
        // screen, and any other runs the permission check again, which may open the camera or ask
        // again.
        if (requestCode == REQUEST_SETTINGS) {
            //从系统权限设置中跳转回来
            if (16062 == resultCode) {
                finish();
            } else {
                checkCameraPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Back first closes the help panel; it leaves the activity only from the camera view.
        if (helpContent.getVisibility() == View.VISIBLE) {
            showCamera();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One listener class serves all buttons; the action code fixed at construction selects the
     * branch.
     */
    private class ActionClickListener implements View.OnClickListener {
        private int action;

        ActionClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            switch (action) {

                case ACTION_HELP:
                    cameraLayout.setVisibility(View.GONE);
                    helpContent.setVisibility(View.VISIBLE);
                    // Opening help switches the flash off and resets both the flag and the icon,
                    // so the toggle stays in step with the camera.
                    if (FeatureUtils.hasCameraFlash(AbstractCredentialsActivity.this)) {
                        cameraLayout.turnOffFlash();
                        flashOn = false;
                        flashButton.setImageResource(R.drawable.ic_lightning_off);
                    }
                    break;

                case ACTION_TAKE_PICTURE:
                    cameraLayout.takePicture();
                    break;

                case ACTION_FLASH:
                    if (flashOn) {
                        cameraLayout.turnOffFlash();
                        flashButton.setImageResource(R.drawable.ic_lightning_off);
                    } else {
                        cameraLayout.turnOnFlash();
                        flashButton.setImageResource(R.drawable.ic_lightning_on);
                    }
                    // The flag flips after the call, so it always records the state that was just
                    // requested.
                    flashOn = !flashOn;
                    break;

                case ACTION_KNOW:
                    showCamera();
                    break;

                case ACTION_CANCEL:
                    finish();
                    break;

            }
        }
    }

    /**
     * Source-only IntDef with no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CREDENTIAL_DRIVING, CREDENTIAL_VEHICLE})
    public @interface CaptureMode {

    }
}
