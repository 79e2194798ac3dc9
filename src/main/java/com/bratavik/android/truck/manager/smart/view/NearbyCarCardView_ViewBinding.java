/*
 * Assigns NearbyCarCardView's two bound fields from views found by id and clears them in unbind,
 * which throws if it is called a second time.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class NearbyCarCardView_ViewBinding implements Unbinder {
    private NearbyCarCardView target;

    @UiThread
    public NearbyCarCardView_ViewBinding(NearbyCarCardView target) {
        // Uses the card itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public NearbyCarCardView_ViewBinding(NearbyCarCardView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view found is not an UntouchableWebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.nearby_car_webView, "field 'mWebView'", UntouchableWebView.class);
        target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyCarCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind fails the null check.
        this.target = null;

        target.mWebView = null;
        target.mCheckMore = null;
    }
}
