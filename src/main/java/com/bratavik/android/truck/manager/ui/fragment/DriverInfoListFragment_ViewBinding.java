/*
 * Fills ten view fields of DriverInfoListFragment from a source view and routes clicks on the
 * search field and on the clear icon to the fragment's onViewClick. Those two views are also kept
 * in fields of their own, because unbind must detach their click listeners after the fragment's
 * fields are nulled. A binding is single-use: unbind clears the target and throws if called again.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DriverInfoListFragment_ViewBinding implements Unbinder {
  private DriverInfoListFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View searchView;

  private View imageClearView;

  @UiThread
  public DriverInfoListFragment_ViewBinding(final DriverInfoListFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchZone = Utils.findRequiredViewAsType(source, R.id.search_zone, "field 'mSearchZone'", RelativeLayout.class);
    // One lookup serves both the field and the click binding, and castView then checks the view's
    // type for the field.
    view = Utils.findRequiredView(source, R.id.edit_search_driver, "field 'mSearch' and method 'onViewClick'");
    target.mSearch = Utils.castView(view, R.id.edit_search_driver, "field 'mSearch'", EditText.class);
    searchView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClick. target is final
    // so this listener can reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_clear, "field 'mImageViewClear' and method 'onViewClick'");
    target.mImageViewClear = Utils.castView(view, R.id.image_clear, "field 'mImageViewClear'", ImageView.class);
    imageClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mllEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'mllEmpty'", LinearLayout.class);
    target.mListViewAllDriverList = Utils.findRequiredViewAsType(source, R.id.list_view_driver_info_all_added_drivers, "field 'mListViewAllDriverList'", StickyListHeadersListView.class);
    target.mSearchShadow = Utils.findRequiredViewAsType(source, R.id.search_shadow, "field 'mSearchShadow'", TextView.class);
    target.mSearchViewParent = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchViewParent'", RelativeLayout.class);
    target.mListViewSearchResult = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mListViewSearchResult'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", DriverQuickSearchBar.class);
    target.mSearchHeader = Utils.findRequiredViewAsType(source, R.id.search_result_header, "field 'mSearchHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverInfoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchZone = null;
    target.mSearch = null;
    target.mImageViewClear = null;
    target.mllEmpty = null;
    target.mListViewAllDriverList = null;
    target.mSearchShadow = null;
    target.mSearchViewParent = null;
    target.mListViewSearchResult = null;
    target.mLetterBar = null;
    target.mSearchHeader = null;

    // The saved views still hold listeners that call into the fragment; removing them stops clicks
    // from reaching it after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    imageClearView.setOnClickListener(null);
    imageClearView = null;
  }
}
