/*
 * Binds each view field of an EventItem row to the view with the matching id inside a source, and
 * clears those fields again. inject looks up each id as a required view, then casts it to the
 * field's declared type, except for fields declared as plain View, which take the found view
 * directly; reset sets the same fourteen fields back to null.
 */
package com.bratavik.android.truck.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

// Generated code from Butter Knife. Do not modify!
public class NotificationDetailListAdapter$EventItem$$ViewInjector<T extends com.bratavik.android.truck.manager.adapter.NotificationDetailListAdapter.EventItem> implements ButterKnife.Injector<T> {

  /**
   * EventItem calls ButterKnife.inject(this) after inflating its layout, so source is the row
   * itself and every id must exist in that layout. findRequiredView fails on a missing id and
   * names the quoted field in its message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'mSectionTitle'");
    target.mSectionTitle = finder.castView(view, R.id.section_title, "field 'mSectionTitle'");
    view = finder.findRequiredView(source, R.id.notification_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.notification_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.select_icon, "field 'mSelectIcon'");
    target.mSelectIcon = finder.castView(view, R.id.select_icon, "field 'mSelectIcon'");
    view = finder.findRequiredView(source, R.id.notification_date, "field 'mEventDate'");
    target.mEventDate = finder.castView(view, R.id.notification_date, "field 'mEventDate'");
    view = finder.findRequiredView(source, R.id.time_shaft_line, "field 'mTimeShaftLine'");
    // No cast is needed here because the field is declared as a plain View. The same holds for the
    // bottom line, check view and title side views.
    target.mTimeShaftLine = view;
    view = finder.findRequiredView(source, R.id.notification_event, "field 'mEvent'");
    target.mEvent = finder.castView(view, R.id.notification_event, "field 'mEvent'");
    view = finder.findRequiredView(source, R.id.notification_status, "field 'mEventStatus'");
    target.mEventStatus = finder.castView(view, R.id.notification_status, "field 'mEventStatus'");
    view = finder.findRequiredView(source, R.id.notification_desc, "field 'mEventDesc'");
    target.mEventDesc = finder.castView(view, R.id.notification_desc, "field 'mEventDesc'");
    view = finder.findRequiredView(source, R.id.separate_line_bottom, "field 'mBottomLine'");
    target.mBottomLine = view;
    view = finder.findRequiredView(source, R.id.notification_check, "field 'mCheckView'");
    target.mCheckView = view;
    view = finder.findRequiredView(source, R.id.section_title_layout, "field 'mSectionTitleLayout'");
    target.mSectionTitleLayout = finder.castView(view, R.id.section_title_layout, "field 'mSectionTitleLayout'");
    view = finder.findRequiredView(source, R.id.title_left_view, "field 'mTitleLeftView'");
    target.mTitleLeftView = view;
    view = finder.findRequiredView(source, R.id.title_right_view, "field 'mTitleRightView'");
    target.mTitleRightView = view;
    view = finder.findRequiredView(source, R.id.notification_time, "field 'mEventTime'");
    target.mEventTime = finder.castView(view, R.id.notification_time, "field 'mEventTime'");
  }

  /**
   * Drops every view reference that inject set, covering the same fields, so the target no longer
   * holds the row's child views.
   */
  @Override public void reset(T target) {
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
  }
}
