/*
 * Binds SelectDriverActivity's eight views into its fields through ButterKnife's Unbinder
 * contract, and routes clicks on the search box and the clear icon to onViewClick. The constructor
 * looks up each required id under a root view, casts it to the field's type and stores it. For the
 * two clickable views it keeps a reference and attaches a debouncing listener. unbind() may run
 * once: it clears every field, then detaches the two listeners.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectDriverActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value makes a second unbind throw.
   */
  private SelectDriverActivity target;

  /**
   * Kept only so unbind can remove the click listener from the search box; viewImageClear serves
   * the same purpose for the clear icon.
   */
  private View viewSearch;

  private View viewImageClear;

  @UiThread
  public SelectDriverActivity_ViewBinding(SelectDriverActivity target) {
    // Looks up views under the decor view, so setContentView must run before binding, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDriverActivity_ViewBinding(final SelectDriverActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error if the id is missing or the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.edit_search_driver, "field 'mSearch' and method 'onViewClick'");
    target.mSearch = Utils.castView(view, R.id.edit_search_driver, "field 'mSearch'", EditText.class);
    viewSearch = view;
    // Both listeners pass the clicked view to onViewClick, which switches on its id.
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
    // The remaining six views are bound as fields only, with no listeners.
    target.mllEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'mllEmpty'", LinearLayout.class);
    target.mListViewAllDriverList = Utils.findRequiredViewAsType(source, R.id.list_view_all_added_drivers, "field 'mListViewAllDriverList'", StickyListHeadersListView.class);
    target.mSearchShadow = Utils.findRequiredViewAsType(source, R.id.search_shadow, "field 'mSearchShadow'", TextView.class);
    target.mListViewSearchResult = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mListViewSearchResult'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", DriverQuickSearchBar.class);
    target.mSearchHeader = Utils.findRequiredViewAsType(source, R.id.search_result_header, "field 'mSearchHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mImageViewClear = null;
    target.mllEmpty = null;
    target.mListViewAllDriverList = null;
    target.mSearchShadow = null;
    target.mListViewSearchResult = null;
    target.mLetterBar = null;
    target.mSearchHeader = null;

    // Detaching releases the listeners, which capture the activity.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewImageClear.setOnClickListener(null);
    viewImageClear = null;
  }
}
