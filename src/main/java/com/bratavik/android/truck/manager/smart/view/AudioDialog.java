/*
 * Shows a non-cancelable, title-less square dialog holding a VolumeView, and maps a 0–100 volume
 * percentage onto that view's discrete levels. show builds a fresh Dialog whenever none is
 * showing. setVolume acts only while the dialog is showing, and dismiss drops the Dialog so a
 * later show rebuilds it.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;

public class AudioDialog {
    private static final double PERCENT_SCALE = 100.00;

    private static final float DIALOG_SIZE = 120f;

    private Context context;

    private Dialog dialog;

    private VolumeView volumeView;

    public AudioDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show() {
        // A second show while the dialog is visible is ignored, so the visible dialog and its
        // VolumeView are kept.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.audio_dialog_layout, null);
        dialog.setContentView(view);
        volumeView = (VolumeView) dialog.findViewById(R.id.volume_view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DimensionUtils.dpToPxSystem(DIALOG_SIZE);
        lp.height = DimensionUtils.dpToPxSystem(DIALOG_SIZE);
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(false);
        ComponentUtils.showDialog(dialog);
    }

    public void setVolume(int volumePercent) {
        if (dialog != null && dialog.isShowing()) {
            // The percentage is scaled to MAX_VOLUME levels and rounded up: 50 gives
            // ceil(7*50/100.0)=ceil(3.5)=4. Zero or negative input is raised to 1 below. Input
            // above 100, such as 150, gives 11, which VolumeView caps at 7.
            int volumeLevel = (int) (Math.ceil(VolumeView.MAX_VOLUME * volumePercent / PERCENT_SCALE));
            if (volumeLevel < 1) {
                volumeLevel = 1;
            }
            volumeView.setCurrentVolume(volumeLevel);
        }
    }
}
