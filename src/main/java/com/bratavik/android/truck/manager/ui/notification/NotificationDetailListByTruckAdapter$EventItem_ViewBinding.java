/*
 * Binds the views of one notification list item to the fields of an EventItem holder and later
 * releases them. The constructors look up every field by resource id under a source view and fail
 * if a view is missing or has the wrong type. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.bratavik.android.truck.manager.ui.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class NotificationDetailListByTruckAdapter$EventItem_ViewBinding implements Unbinder {
  private NotificationDetailListByTruckAdapter.EventItem target;

  @UiThread
  public NotificationDetailListByTruckAdapter$EventItem_ViewBinding(
      NotificationDetailListByTruckAdapter.EventItem target) {
    // Passes the item itself as the search root, so the views must sit under the EventItem, which
    // this call requires to be a View.
    this(target, target);
  }

  @UiThread
  public NotificationDetailListByTruckAdapter$EventItem_ViewBinding(
      NotificationDetailListByTruckAdapter.EventItem target, View source) {
    this.target = target;

    // Butter Knife's lookup throws IllegalStateException, naming the field from the quoted text,
    // when the id is absent under source; the AsType variant also casts the view to the given
    // class.
    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'mIcon'", ImageView.class);
    target.mSelectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
    target.mEventDate = Utils.findRequiredViewAsType(source, R.id.notification_date, "field 'mEventDate'", TextView.class);
    // Plain View fields use findRequiredView, which checks that the view is present but does no
    // cast.
    target.mTimeShaftLine = Utils.findRequiredView(source, R.id.time_shaft_line, "field 'mTimeShaftLine'");
    target.mEvent = Utils.findRequiredViewAsType(source, R.id.notification_event, "field 'mEvent'", TextView.class);
    target.mEventStatus = Utils.findRequiredViewAsType(source, R.id.notification_status, "field 'mEventStatus'", TextView.class);
    target.mEventDesc = Utils.findRequiredViewAsType(source, R.id.notification_desc, "field 'mEventDesc'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.separate_line_bottom, "field 'mBottomLine'");
    target.mCheckView = Utils.findRequiredView(source, R.id.notification_check, "field 'mCheckView'");
    target.mSectionTitleLayout = Utils.findRequiredViewAsType(source, R.id.section_title_layout, "field 'mSectionTitleLayout'", LinearLayout.class);
    target.mTitleLeftView = Utils.findRequiredView(source, R.id.title_left_view, "field 'mTitleLeftView'");
    target.mTitleRightView = Utils.findRequiredView(source, R.id.title_right_view, "field 'mTitleRightView'");
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.notification_time, "field 'mEventTime'", TextView.class);
    target.mPhotoIcon = Utils.findRequiredViewAsType(source, R.id.photo_icon, "field 'mPhotoIcon'", ImageView.class);
    target.mFoldLayout = Utils.findRequiredViewAsType(source, R.id.fold_layout, "field 'mFoldLayout'", ViewGroup.class);
    target.mFoldEventCount = Utils.findRequiredViewAsType(source, R.id.fold_event_count, "field 'mFoldEventCount'", TextView.class);
    target.mFoldTime = Utils.findRequiredViewAsType(source, R.id.fold_time, "field 'mFoldTime'", TextView.class);
    target.mOpenedFoldLayout = Utils.findRequiredViewAsType(source, R.id.opened_fold_layout, "field 'mOpenedFoldLayout'", LinearLayout.class);
    target.mClosedFoldLayout = Utils.findRequiredViewAsType(source, R.id.closed_fold_layout, "field 'mClosedFoldLayout'", ViewGroup.class);
    target.mTextCloseFold = Utils.findRequiredViewAsType(source, R.id.fold_text_close, "field 'mTextCloseFold'", TextView.class);
    target.mTextOpenFold = Utils.findRequiredViewAsType(source, R.id.fold_text_open, "field 'mTextOpenFold'", TextView.class);
  }

  /**
   * CallSuper means subclasses that override unbind must call this one so these bindings are
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    NotificationDetailListByTruckAdapter.EventItem target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views; this list must match the
    // fields set in the constructor.
    target.mSectionTitle = null;
    target.mIcon = null;
    target.mSelectIcon = null;
    target.mEventDate = null;
    target.mTimeShaftLine = null;
    target.mEvent = null;
    target.mEventStatus = null;
    target.mEventDesc = null;
    target.mBottomLine = null;
    target.mCheckView = null;
    target.mSectionTitleLayout = null;
    target.mTitleLeftView = null;
    target.mTitleRightView = null;
    target.mEventTime = null;
    target.mPhotoIcon = null;
    target.mFoldLayout = null;
    target.mFoldEventCount = null;
    target.mFoldTime = null;
    target.mOpenedFoldLayout = null;
    target.mClosedFoldLayout = null;
    target.mTextCloseFold = null;
    target.mTextOpenFold = null;
  }
}
