/*
 * Binds the guide screen's pager, icon indicator and skip layout into the base activity's fields,
 * and unbind clears them. Subclasses of the guide activity reach these bindings through the base
 * type's fields.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.viewpagerindicator.IconPageIndicator;

public class CommonGuideActivity_ViewBinding implements Unbinder {
    private CommonGuideActivity activity;

    @UiThread
    public CommonGuideActivity_ViewBinding(CommonGuideActivity activity) {
        // Uses the window's decor view as the lookup root, so binding must follow setContentView.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CommonGuideActivity_ViewBinding(CommonGuideActivity activity, View view) {
        this.activity = activity;
        // Each lookup is required and throws, naming the field, if the id is missing or the view
        // type differs.
        activity.mViewPager = Utils.findRequiredViewAsType(view,
                R.id.guide_pager, "field 'mViewPager'", ViewPager.class);
        activity.mIndicator = Utils.findRequiredViewAsType(view,
                R.id.guide_indicator, "field 'mIndicator'", IconPageIndicator.class);
        activity.mJump = Utils.findRequiredViewAsType(view,
                R.id.jump_guide, "field 'mJump'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonGuideActivity target = this.activity;
        // A second unbind throws, because the first call already nulled the activity reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mViewPager = null;
            target.mIndicator = null;
            target.mJump = null;
        }
    }
}
