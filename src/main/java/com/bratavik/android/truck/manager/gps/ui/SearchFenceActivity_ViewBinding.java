/*
 * Connects SearchFenceActivity's view fields to the views in its layout and detaches them again.
 * The constructor looks up each required id under a source view and stores the typed result in the
 * matching field. unbind sets every field back to null and works only once.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.FlowLayoutView;

public class SearchFenceActivity_ViewBinding implements Unbinder {
    private SearchFenceActivity target;

    @UiThread
    public SearchFenceActivity_ViewBinding(SearchFenceActivity target) {
        // Uses the window's decor view as the root, so every id inflated by setContentView can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchFenceActivity_ViewBinding(SearchFenceActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has a different type. The activity therefore gets every field or none.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mHistoryView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'mHistoryView'", LinearLayout.class);
        target.mClearHistory = Utils.findRequiredViewAsType(source, R.id.clear_history, "field 'mClearHistory'", ImageView.class);
        target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.history_container, "field 'mHistoryContainer'", FlowLayoutView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ViewGroup.class);
        target.mInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContent'", EditText.class);
        target.mClearIcon = Utils.findRequiredViewAsType(source, R.id.clear_icon, "field 'mClearIcon'", ImageView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFenceActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the target first marks this binding as used, so the check above catches any
        // later call.
        this.target = null;

        target.mRecyclerView = null;
        target.mHistoryView = null;
        target.mClearHistory = null;
        target.mHistoryContainer = null;
        target.mEmptyView = null;
        target.mInputContent = null;
        target.mClearIcon = null;
        target.mCancel = null;
    }
}
