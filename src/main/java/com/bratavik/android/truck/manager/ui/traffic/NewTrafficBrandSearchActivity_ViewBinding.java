/*
 * Fills the activity's annotated fields with views looked up by id under a given root, wires the
 * search button to search, and clears all of it again in unbind. The one-argument constructor uses
 * the window's decor view as that root. Each required lookup rejects a missing view or one of the
 * wrong type, and the quoted description names the field in that error.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class NewTrafficBrandSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewTrafficBrandSearchActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewSearchBtn;

  @UiThread
  public NewTrafficBrandSearchActivity_ViewBinding(NewTrafficBrandSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTrafficBrandSearchActivity_ViewBinding(final NewTrafficBrandSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    target.mContentError = Utils.findRequiredViewAsType(source, R.id.content_error, "field 'mContentError'", TextView.class);
    // Looked up once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'search'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", Button.class);
    viewSearchBtn = view;
    // The debouncing listener from ButterKnife drops rapid repeat taps, so they do not each start
    // a search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search(v);
      }
    });
    target.mHelpLayout = Utils.findRequiredViewAsType(source, R.id.help_layout, "field 'mHelpLayout'", RelativeLayout.class);
    target.mSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'mSearchResultLayout'", LinearLayout.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mResultListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.llEmpty, "field 'mEmptyView'");
    target.mAnualText = Utils.findRequiredViewAsType(source, R.id.manual_search_text, "field 'mAnualText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewTrafficBrandSearchActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mContentError = null;
    target.mSearchBtn = null;
    target.mHelpLayout = null;
    target.mSearchResultLayout = null;
    target.mResultListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mAnualText = null;

    // Removing the listener stops the button from calling search on the released activity.
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
