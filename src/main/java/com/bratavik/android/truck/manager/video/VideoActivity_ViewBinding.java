/*
 * Finds VideoActivity's views by id in a root view and writes them into the activity's fields.
 * These include its GVideoView, two RecyclerViews, a web container, the error page and three
 * image-and-layout pairs named 30s, 1m and 3m. unbind() sets the same thirteen fields to null and
 * drops the reference to the activity. A second unbind() throws, so each binding is released once.
 */
package com.bratavik.android.truck.manager.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.NetErrorPage;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        // Uses the window's decor view as the root, so it must be called after the activity's
        // content view is set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionBar'", RelativeLayout.class);
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", RelativeLayout.class);
        target.mVideoChooseRecycleView = Utils.findRequiredViewAsType(source, R.id.video_choose_recycle_view, "field 'mVideoChooseRecycleView'", RecyclerView.class);
        target.mMultVideoView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mMultVideoView'", RecyclerView.class);
        // Bound as a GVideoView. That view was built during inflation, so its own initView() and
        // bindings have already run when this field is set.
        target.mSingleVideoView = Utils.findRequiredViewAsType(source, R.id.currentChooseView, "field 'mSingleVideoView'", GVideoView.class);
        target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContainer'", FrameLayout.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", NetErrorPage.class);
        target.rb_30s = Utils.findRequiredViewAsType(source, R.id.iv_30s, "field 'rb_30s'", ImageView.class);
        target.rb_1m = Utils.findRequiredViewAsType(source, R.id.iv_1m, "field 'rb_1m'", ImageView.class);
        target.rb_3m = Utils.findRequiredViewAsType(source, R.id.iv_3m, "field 'rb_3m'", ImageView.class);
        // The ll_ layouts are bound next to the rb_ image views with the same suffix and are
        // cleared together with them in unbind().
        target.ll_30s = Utils.findRequiredViewAsType(source, R.id.ll_30s, "field 'll_30s'", LinearLayout.class);
        target.ll_1m = Utils.findRequiredViewAsType(source, R.id.ll_1m, "field 'll_1m'", LinearLayout.class);
        target.ll_3m = Utils.findRequiredViewAsType(source, R.id.ll_3m, "field 'll_3m'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBar = null;
        target.mVideoContainer = null;
        target.mVideoChooseRecycleView = null;
        target.mMultVideoView = null;
        target.mSingleVideoView = null;
        target.webContainer = null;
        target.mErrorPage = null;
        target.rb_30s = null;
        target.rb_1m = null;
        target.rb_3m = null;
        target.ll_30s=null;
        target.ll_1m=null;
        target.ll_3m=null;
    }
}
