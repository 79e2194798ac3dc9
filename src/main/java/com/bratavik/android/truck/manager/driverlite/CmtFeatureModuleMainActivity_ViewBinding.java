/*
 * Binds the activity's six annotated view fields by looking up each id in a source view and
 * casting it to the field's type, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as the source, so it must run after setContentView.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.CustomViewPager;

public class CmtFeatureModuleMainActivity_ViewBinding implements Unbinder {

    private CmtFeatureModuleMainActivity target;

    @UiThread
    public CmtFeatureModuleMainActivity_ViewBinding(CmtFeatureModuleMainActivity target) {
        // The decor view is the root of the whole window, so it contains the content view set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CmtFeatureModuleMainActivity_ViewBinding(CmtFeatureModuleMainActivity target, View source) {
        this.target = target;
        // Butter Knife's required lookup throws when an id is missing or has another type, and the
        // field description is used in that error message.
        target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
        target.mDriverNum = Utils.findRequiredViewAsType(source, R.id.label_driver_num, "field 'mDriverNum'", TextView.class);
        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
        target.mDriverConfiguration = Utils.findRequiredViewAsType(source, R.id.driver_configuration, "field 'mDriverConfiguration'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CmtFeatureModuleMainActivity target = this.target;
        // Unbinding twice throws, because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that a repeat call is detected by the
        // check above.
        this.target = null;
        target.mTabContainer = null;
        target.mViewPager = null;
        target.mDriverNum = null;
        target.mTabHost = null;
        target.mDriverConfiguration = null;
        target.mEmptyView = null;
    }
}
