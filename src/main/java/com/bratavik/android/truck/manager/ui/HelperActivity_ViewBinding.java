/*
 * Connects HelperActivity to its layout. The constructor finds the two required item views by id,
 * casts them into the activity's fields, and gives each a click listener that calls
 * onSettingClick. The binding keeps references to the views and the target so unbind can detach
 * the listeners and clear those fields, which may be done only once.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

public class HelperActivity_ViewBinding implements Unbinder {
    private HelperActivity target;

    private View faqSettingsView;
    private View instructionsSettingsView;

    @UiThread
    public HelperActivity_ViewBinding(HelperActivity target) {
        // Looks up the views from the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        HelperActivity target = this.target;
        // A second unbind fails because target was cleared by the first one.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFaqSettings = null;
        target.mInstructSettings = null;
        faqSettingsView.setOnClickListener(null);
        faqSettingsView = null;
        instructionsSettingsView.setOnClickListener(null);
        instructionsSettingsView = null;
    }

    @UiThread
    public HelperActivity_ViewBinding(final HelperActivity target, View source) {

        View view;
        this.target = target;
        // findRequiredView fails with the given description when the id is missing, and castView
        // fails when the view is not a MyTruckManagerItemView.
        view = Utils.findRequiredView(source, R.id.faq_settings, "field 'mFaqSettings' and method 'onSettingClick'");
        target.mFaqSettings = Utils.castView(view, R.id.faq_settings, "field 'mFaqSettings'", MyTruckManagerItemView.class);
        faqSettingsView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap does not open the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSettingClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.instructions_settings, "field 'mInstructSettings' and method 'onSettingClick'");
        target.mInstructSettings = Utils.castView(view, R.id.instructions_settings, "field 'mInstructSettings'", MyTruckManagerItemView.class);
        instructionsSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSettingClick(view);
            }
        });
    }
}
