/*
 * Binds WaitArrangeDriverListFragment's view fields to views found by id under a root view, and
 * sends clicks on four of them to the fragment's onViewClick. The constructor does every lookup at
 * once, and each required lookup fails if the id is missing or the view has the wrong type. unbind
 * reverses the binding: it nulls the fragment's fields, removes the four click listeners and drops
 * its own references. A second call throws IllegalStateException.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.view.View;
import android.widget.Button;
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

public class WaitArrangeDriverListFragment_ViewBinding implements Unbinder {
  private WaitArrangeDriverListFragment target;

  /**
   * Views kept only so unbind can remove their click listeners.
   */
  private View viewEditSearchDriver;

  private View viewImageClear;

  private View viewSearchShadow;

  private View viewBtnSave;

  @UiThread
  public WaitArrangeDriverListFragment_ViewBinding(final WaitArrangeDriverListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSearchZone = Utils.findRequiredViewAsType(source, R.id.search_zone, "field 'mSearchZone'", RelativeLayout.class);
    // Looked up and cast in separate steps because the same view serves both the field and the
    // click method; the description text is shown if the lookup fails.
    view = Utils.findRequiredView(source, R.id.edit_search_driver, "field 'mSearch' and method 'onViewClick'");
    target.mSearch = Utils.castView(view, R.id.edit_search_driver, "field 'mSearch'", EditText.class);
    viewEditSearchDriver = view;
    // DebouncingOnClickListener lets a rapid second click be dropped instead of reaching
    // onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_clear, "field 'mImageViewClear' and method 'onViewClick'");
    target.mImageViewClear = Utils.castView(view, R.id.image_clear, "field 'mImageViewClear'", ImageView.class);
    viewImageClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mllEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'mllEmpty'", LinearLayout.class);
    target.mListViewAllDriverList = Utils.findRequiredViewAsType(source, R.id.list_view_wait_all_added_drivers, "field 'mListViewAllDriverList'", StickyListHeadersListView.class);
    view = Utils.findRequiredView(source, R.id.search_shadow, "field 'mSearchShadow' and method 'onViewClick'");
    target.mSearchShadow = Utils.castView(view, R.id.search_shadow, "field 'mSearchShadow'", TextView.class);
    viewSearchShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSearchHeader = Utils.findRequiredViewAsType(source, R.id.search_result_header, "field 'mSearchHeader'", TextView.class);
    target.mListViewSearchResult = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mListViewSearchResult'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", DriverQuickSearchBar.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'mSaveLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'onViewClick'");
    target.mSaveBtn = Utils.castView(view, R.id.btn_save, "field 'mSaveBtn'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitArrangeDriverListFragment target = this.target;
    // Nulling target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchZone = null;
    target.mSearch = null;
    target.mImageViewClear = null;
    target.mllEmpty = null;
    target.mListViewAllDriverList = null;
    target.mSearchShadow = null;
    target.mSearchHeader = null;
    target.mListViewSearchResult = null;
    target.mLetterBar = null;
    target.mSaveLayout = null;
    target.mSaveBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewEditSearchDriver.setOnClickListener(null);
    viewEditSearchDriver = null;
    viewImageClear.setOnClickListener(null);
    viewImageClear = null;
    viewSearchShadow.setOnClickListener(null);
    viewSearchShadow = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
