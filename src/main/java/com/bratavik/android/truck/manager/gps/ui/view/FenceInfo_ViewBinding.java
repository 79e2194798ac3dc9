/*
 * Copies seven child views of a fence info layout into the fields of a FenceInfo and clears them
 * again on unbind. The constructor looks up each view by id in the given source view, so the
 * source must already hold the inflated layout. unbind nulls every field once, and a second call
 * throws.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class FenceInfo_ViewBinding implements Unbinder {
    private FenceInfo target;

    @UiThread
    public FenceInfo_ViewBinding(FenceInfo target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or, for the typed calls, if the view
        // is not a TextView. The quoted string names the field in that error.
        target.mFenceName = Utils.findRequiredViewAsType(source, R.id.fence_name, "field 'mFenceName'", TextView.class);
        target.mRadius = Utils.findRequiredViewAsType(source, R.id.radius, "field 'mRadius'", TextView.class);
        target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'mPrivacy'", TextView.class);
        target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'mEditBtn'", TextView.class);
        target.mShareLocation = Utils.findRequiredViewAsType(source, R.id.share_location, "field 'mShareLocation'", TextView.class);
        // The separator is stored as an untyped View, so any view class works for this id.
        target.mSeparateLine = Utils.findRequiredView(source, R.id.line, "field 'mSeparateLine'");
        target.mPolyFencePrompt = Utils.findRequiredViewAsType(source, R.id.poly_fence_prompt, "field 'mPolyFencePrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FenceInfo target = this.target;
        // Clearing target first makes unbind one-shot: a repeated call finds null and throws
        // instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFenceName = null;
        target.mRadius = null;
        target.mPrivacy = null;
        target.mEditBtn = null;
        target.mShareLocation = null;
        target.mSeparateLine = null;
        target.mPolyFencePrompt = null;
    }
}
