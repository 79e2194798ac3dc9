/*
 * Looks up, inside a given root, each view that GVideoView marks with @BindView and stores it in
 * the matching field; unbind() clears those fields again. Each lookup uses Utils.findRequiredView
 * or findRequiredViewAsType, so a missing id or a wrong view type fails while this object is being
 * built.
 */
package com.bratavik.android.truck.manager.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class GVideoView_ViewBinding implements Unbinder {
    private GVideoView target;

    @UiThread
    public GVideoView_ViewBinding(GVideoView target) {
        // Uses the view itself as the root. This fits GVideoView, which inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public GVideoView_ViewBinding(GVideoView target, View source) {
        this.target = target;

        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'mPlayBtn'", ImageView.class);
        target.mFullScreenBtn = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'mFullScreenBtn'", ImageView.class);
        target.mTextViewChannel = Utils.findRequiredViewAsType(source, R.id.channel, "field 'mTextViewChannel'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
        target.mBackView = Utils.findRequiredView(source, R.id.actionbar_back, "field 'mBackView'");
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    }

    @CallSuper
    @Override
    public void unbind() {
        GVideoView target = this.target;
        // target is nulled on the first call, so each binding can be released only once. A second
        // unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceView = null;
        target.mPlayBtn = null;
        target.mFullScreenBtn = null;
        target.mTextViewChannel = null;
        target.mLoading = null;
        target.mBackView = null;
        target.mCover = null;
    }
}
