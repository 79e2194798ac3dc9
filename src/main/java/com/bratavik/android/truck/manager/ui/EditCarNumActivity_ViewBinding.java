/*
 * Connects EditCarNumActivity's three view fields to their layout views and routes clicks on the
 * save button to onViewClicked through a debouncing listener; unbind clears those links again.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class EditCarNumActivity_ViewBinding implements Unbinder {
    private EditCarNumActivity target;

    private View btnSaveView;

    @UiThread
    public EditCarNumActivity_ViewBinding(EditCarNumActivity target) {
        // Binds against the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCarNumActivity_ViewBinding(final EditCarNumActivity target, View source) {
        this.target = target;

        View view;
        target.mInputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field 'mInputCarNumber'", TextView.class);
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_car_num_hint, "field 'mErrorMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
        // Kept so that unbind can remove the click listener from the save button.
        btnSaveView = view;
        // The debouncing listener filters out rapid repeated clicks, so a double tap doesn't send
        // two update requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCarNumActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputCarNumber = null;
        target.mErrorMessage = null;
        target.mBtnSave = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
