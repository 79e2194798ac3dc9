package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Camera preview for photographing a document, with the document's title and a prompt over it,
 * a help link, flash control and taking the picture, which is handed on decoded.
 */
@SuppressWarnings("deprecation")
public class CameraLayout extends FrameLayout implements SurfaceHolder.Callback {

    public interface PictureTakenListener {
        /**
         * @param bitmap the picture, or null when it could not be taken
         */
        void onPictureDecoded(@Nullable Bitmap bitmap);
    }

    private final SurfaceView preview;
    private final TextView titleView;
    private final TextView promptView;
    private final TextView helpView;
    private Camera camera;
    private boolean surfaceReady;
    private PictureTakenListener pictureTakenListener;

    public CameraLayout(Context context) {
        this(context, null);
    }

    public CameraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        texts.addView(titleView);
        promptView = new TextView(context);
        promptView.setTextColor(0xFFFFFFFF);
        texts.addView(promptView);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        helpView = new TextView(context);
        helpView.setTextColor(0xFFFFFFFF);
        helpView.setText("?");
        helpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        helpView.setPadding(padding, padding, padding, padding);
        addView(helpView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setTitleAndPrompt(String title, String prompt) {
        titleView.setText(title);
        promptView.setText(prompt);
    }

    public void setHelpClickListener(View.OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    public void setPictureTakenListener(PictureTakenListener listener) {
        this.pictureTakenListener = listener;
    }

    /**
     * Opens the back camera and starts the preview once the surface is ready. Without a camera the
     * listener gets a null picture.
     */
    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (pictureTakenListener != null) {
                pictureTakenListener.onPictureDecoded(null);
            }
            return;
        }
        if (surfaceReady) {
            startPreview(preview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException ignored) {
            // The preview stays black; taking a picture still reports the result.
        }
    }

    public void takePicture() {
        if (camera == null) {
            if (pictureTakenListener != null) {
                pictureTakenListener.onPictureDecoded(null);
            }
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (pictureTakenListener != null) {
                    pictureTakenListener.onPictureDecoded(bitmap);
                }
            }
        });
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            // The flash keeps its state.
        }
    }

    public void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }
}
