/*
 * Dialog that shows one hint image and one label, both picked by the cjhMode flag, with a button
 * that closes it; tapping outside also cancels it.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

public class CarNumHintDialog extends BaseDialogFragment {

    /**
     * Defaults to false, which selects the fdj image and label.
     */
    private boolean cjhMode;

    @Override protected int getLayoutId() {
        return R.layout.dialog_hint_car_num;
    }

    @Override protected void bindContentView(View v) {
        ImageView ivHintImg = (ImageView) v.findViewById(R.id.iv_hint_img);
        if (cjhMode) {
            ivHintImg.setImageResource(R.drawable.img_card_cjh);
        } else {
            ivHintImg.setImageResource(R.drawable.img_card_fdj);
        }
        TextView tvCarHint = (TextView) v.findViewById(R.id.tv_hint);
        if (cjhMode) {
            tvCarHint.setText(R.string.label_car_cjh);
        } else {
            tvCarHint.setText(R.string.label_car_fdj);
        }
        // Inside the listener, v is the clicked button, not the dialog's root view.
        v.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                dismissDialog();
            }
        });
    }

    /**
     * Must be called before the content view is bound, because bindContentView reads the flag only
     * once.
     */
    public void setCjhMode(boolean cjhMode) {
        this.cjhMode = cjhMode;
    }

    @Override protected boolean isCanceledOnTouchOutside() {
        return true;
    }
}
