/*
 * Fills the fragment's seven bound view fields from the inflated layout by id, and clears them
 * again on unbind. The constructor fails if a required view is missing or has the wrong type.
 * unbind may run only once.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.QuickSearchTopBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CmtDriverListFragment_ViewBinding implements Unbinder {
  private CmtDriverListFragment target;

  @UiThread
  public CmtDriverListFragment_ViewBinding(CmtDriverListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // class.
    target.mSearchTopBar = Utils.findRequiredViewAsType(source, R.id.quick_search, "field 'mSearchTopBar'", QuickSearchTopBar.class);
    target.mDriversListView = Utils.findRequiredViewAsType(source, R.id.driver_list_view, "field 'mDriversListView'", StickyListHeadersListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.right_quick_search, "field 'mLetterBar'", DriverQuickSearchBar.class);
    target.mChooseDriver = Utils.findRequiredViewAsType(source, R.id.choose_driver_num, "field 'mChooseDriver'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mListEmptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'mListEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtDriverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call fails the check above instead of clearing
    // the fields again.
    this.target = null;

    target.mSearchTopBar = null;
    target.mDriversListView = null;
    target.mLetterBar = null;
    target.mChooseDriver = null;
    target.mConfirm = null;
    target.mEmptyView = null;
    target.mListEmptyView = null;
  }
}
