/*
 * Fills EventPhotoListFragment's view fields from a given source view and sends clicks on the
 * buy-product layout to onViewClick through a DebouncingOnClickListener. Each lookup is required,
 * so a view missing from the source or of another type fails the binding. unbind nulls every bound
 * field and removes the listener; calling it a second time throws IllegalStateException.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class EventPhotoListFragment_ViewBinding implements Unbinder {
  private EventPhotoListFragment target;

  private View view2131296427;

  @UiThread
  public EventPhotoListFragment_ViewBinding(final EventPhotoListFragment target, View source) {
    this.target = target;

    View view;
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", EmptyView.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.rlMainContent, "field 'mMainContent'", RelativeLayout.class);
    // One lookup serves both the mBuyProduct field, cast to LinearLayout, and the click source.
    view = Utils.findRequiredView(source, R.id.buy_product_layout, "field 'mBuyProduct' and method 'onViewClick'");
    target.mBuyProduct = Utils.castView(view, R.id.buy_product_layout, "field 'mBuyProduct'", LinearLayout.class);
    // Kept so unbind can remove the click listener.
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.photo_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPhotoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw above.
    this.target = null;

    target.mErrorPage = null;
    target.mMainContent = null;
    target.mBuyProduct = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    // The listener captures the fragment, so removing it stops the view from keeping the fragment
    // reachable.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
