/*
 * Binds ManualPhotoListFragment's view fields to views in its layout and routes clicks on the
 * buy-product layout to target.onViewClick. The constructor looks up each view by id; the
 * required-view helpers throw if a view is missing or of the wrong type. It keeps the clickable
 * view so unbind can detach its listener. unbind nulls the fragment fields and the listener, and a
 * second call throws IllegalStateException.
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

public class ManualPhotoListFragment_ViewBinding implements Unbinder {
  private ManualPhotoListFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View buyProductView;

  @UiThread
  public ManualPhotoListFragment_ViewBinding(final ManualPhotoListFragment target, View source) {
    this.target = target;

    View view;
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", EmptyView.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.rlMainContent, "field 'mMainContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_product_layout, "field 'mBuyProduct' and method 'onViewClick'");
    target.mBuyProduct = Utils.castView(view, R.id.buy_product_layout, "field 'mBuyProduct'", LinearLayout.class);
    buyProductView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a rapid
    // double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
      public void doClick(View dview) {
        target.onViewClick(dview);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.photo_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualPhotoListFragment target = this.target;
    // Target is cleared before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorPage = null;
    target.mMainContent = null;
    target.mBuyProduct = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    buyProductView.setOnClickListener(null);
    buyProductView = null;
  }
}
