/*
 * Binds the two image fields of a SmartEyeThumbnailItemView to views found by id in a source view,
 * and clears them on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SmartEyeThumbnailItemView_ViewBinding implements Unbinder {
    private SmartEyeThumbnailItemView target;

    @UiThread
    public SmartEyeThumbnailItemView_ViewBinding(SmartEyeThumbnailItemView target) {
        this(target, target);
    }

    @UiThread
    public SmartEyeThumbnailItemView_ViewBinding(SmartEyeThumbnailItemView target, View source) {
        this.target = target;

        target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", ImageView.class);
        target.mReadTag = Utils.findRequiredViewAsType(source, R.id.read_tag, "field 'mReadTag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is cleared first, so a second unbind call throws
        // IllegalStateException.
        SmartEyeThumbnailItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mThumbnail = null;
        target.mReadTag = null;
    }
}
