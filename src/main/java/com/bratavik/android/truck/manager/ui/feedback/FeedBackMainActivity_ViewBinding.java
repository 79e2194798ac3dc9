/*
 * Attaches the activity's title text and grid list fields to their views, and clears them again on
 * unbind. The one-argument constructor searches the whole decor view. Each lookup fails at once if
 * its id is missing or the view has another type.
 */
package com.bratavik.android.truck.manager.ui.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class FeedBackMainActivity_ViewBinding implements Unbinder {
  private FeedBackMainActivity target;

  @UiThread
  public FeedBackMainActivity_ViewBinding(FeedBackMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackMainActivity_ViewBinding(FeedBackMainActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackMainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
