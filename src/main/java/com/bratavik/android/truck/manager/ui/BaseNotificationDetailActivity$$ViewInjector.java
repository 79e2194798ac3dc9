/*
 * Binds seven view fields of BaseNotificationDetailActivity by id and attaches debouncing click
 * listeners to three of them. The dialing button calls onDialingClick with the clicked view. The
 * follow button calls onFollowClick, and the new-message notice calls onNewMessageClick. reset
 * sets all seven fields back to null.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class BaseNotificationDetailActivity$$ViewInjector<T extends com.bratavik.android.truck.manager.ui.BaseNotificationDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup feeds both the field and the listener, so a missing id fails with an error
    // naming both of them.
    view = finder.findRequiredView(source, R.id.btn_dialing, "field 'mDialing' and method 'onDialingClick'");
    target.mDialing = finder.castView(view, R.id.btn_dialing, "field 'mDialing'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onDialingClick(p0);
      }
    });
    
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'mFollowBtnLayout' and method 'onFollowClick'");
    target.mFollowBtnLayout = finder.castView(view, R.id.btn_follow, "field 'mFollowBtnLayout'");
    // The debouncing listener ignores clicks that come in quick succession, so one burst of taps
    // runs the handler only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // onFollowClick takes no arguments, so the clicked view is not passed on.
        target.onFollowClick();
      }
    });
    
    
    target.mFollowTextView = finder.castView((View) finder.findRequiredView(source, R.id.text_follow, "field 'mFollowTextView'"), R.id.text_follow, "field 'mFollowTextView'");
    
    
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.detail_list, "field 'mListView'"), R.id.detail_list, "field 'mListView'");
    
    
    view = finder.findRequiredView(source, R.id.new_message_notice, "field 'mNewMessageNotice' and method 'onNewMessageClick'");
    target.mNewMessageNotice = finder.castView(view, R.id.new_message_notice, "field 'mNewMessageNotice'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // As with the follow button, the handler takes no view argument.
        target.onNewMessageClick();
      }
    });
    
    
    target.mSeparatorLine = finder.castView((View) finder.findRequiredView(source, R.id.separator_line, "field 'mSeparatorLine'"), R.id.separator_line, "field 'mSeparatorLine'");
    
    
    target.mBottomView = finder.castView((View) finder.findRequiredView(source, R.id.bottom_item, "field 'mBottomView'"), R.id.bottom_item, "field 'mBottomView'");
    
    
  }
  
  /**
   * Only the fields are cleared. The click listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mDialing = null;
    target.mFollowBtnLayout = null;
    target.mFollowTextView = null;
    target.mListView = null;
    target.mNewMessageNotice = null;
    target.mSeparatorLine = null;
    target.mBottomView = null;
  }
}
