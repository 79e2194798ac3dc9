/*
 * Binds DeveloperSettingsActivity's four view fields by looking each one up by id in a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root, so the layout must already be set when it runs.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;

public class DeveloperSettingsActivity_ViewBinding implements Unbinder
{
    private DeveloperSettingsActivity target;

    @UiThread
    public DeveloperSettingsActivity_ViewBinding(DeveloperSettingsActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeveloperSettingsActivity_ViewBinding(DeveloperSettingsActivity target, View source)
    {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is absent or the view has a
        // different type.
        target.mPageStartTime = Utils.findRequiredViewAsType(source, R.id.setting_page_start_time,
            "field 'mPageStartTime'", ConfirmableCheckBox.class);
        target.mFilesExplorer = Utils.findRequiredViewAsType(source, R.id.files_explorer, "field 'mFilesExplorer'",
            TextView.class);
        target.mInputTransId = Utils.findRequiredViewAsType(source, R.id.input_transid, "field 'mInputTransId'",
            EditText.class);
        target.mPayTestBtn = Utils.findRequiredViewAsType(source, R.id.pay_test, "field 'mPayTestBtn'", TextView.class);
    }

    /**
     * Works only once: a second call throws IllegalStateException because target has already been
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        DeveloperSettingsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageStartTime = null;
        target.mFilesExplorer = null;
        target.mInputTransId = null;
        target.mPayTestBtn = null;
    }
}
