/*
 * Looks up the activity's views by resource id in a root view, stores them in the activity's
 * fields, and attaches click listeners that forward to the activity's handler methods. The
 * constructor does all the binding in one pass. The four clickable views are also kept in this
 * object so that unbind can detach their listeners after the activity's fields are cleared.
 * Binding must happen after the layout exists, and unbind may be called only once per binding.
 */
package com.bratavik.android.truck.manager.ui.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.ExpandableListViewWithPinnedHead;
import com.bratavik.android.truck.manager.view.MileageStatisticsView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

/**
 * Binds the views and click handlers of {@link NotificationDetailByTruckActivity}.
 */
public class NotificationDetailByTruckActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private NotificationDetailByTruckActivity target;

    /**
     * Held separately from the activity's fields so unbind can still reach these views to remove
     * their click listeners.
     */
    private View newMessageNoticeView;
    private View dateSelectorView;
    private View datePrevView;
    private View dateNextView;

    @UiThread
    public NotificationDetailByTruckActivity_ViewBinding(NotificationDetailByTruckActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationDetailByTruckActivity_ViewBinding(final NotificationDetailByTruckActivity target, View source) {
        this.target = target;

        target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.detail_list,
            "field 'mExpandListView'", ExpandableListViewWithPinnedHead.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
            "field 'mRefreshLayout'", PullRefreshLayout.class);
        View view;
        // Looked up as a plain View first because the same view is both cast into the field and
        // given a listener; the description names both so a missing-id error points at each use.
        view = Utils.findRequiredView(source, R.id.new_message_notice, "field 'mNewMessageNotice' and method 'onNewMessageClick'");
        target.mNewMessageNotice = Utils.castView(view, R.id.new_message_notice,
            "field 'mNewMessageNotice'", TextView.class);
        newMessageNoticeView = view;
        // The anonymous listener captures the final target, so the view keeps the activity
        // reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageClick(v);
            }
        });
        target.mMileageStatistics = Utils.findRequiredViewAsType(source, R.id.mileage_statistics,
            "field 'mMileageStatistics'", MileageStatisticsView.class);
        target.mMileageStatisticsShade = Utils.findRequiredView(source, R.id.mileage_statistics_shade,
            "field 'mMileageStatisticsShade'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view,
            "field 'mLoadingView'");
        view = Utils.findRequiredView(source, R.id.dateSelector, "field 'mDateSelector' and method 'onDateSelectorClick'");
        // Stored uncast, as a plain View, unlike the TextView fields.
        target.mDateSelector = view;
        dateSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateSelectorClick(v);
            }
        });
        target.mCalendarDate = Utils.findRequiredViewAsType(source, R.id.calendar_date,
            "field 'mCalendarDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.date_prev, "field 'mDatePrev' and method 'onPrevDateClick'");
        target.mDatePrev = view;
        datePrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevDateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.date_next, "field 'mDateNext' and method 'onNextDateClick'");
        target.mDateNext = view;
        dateNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextDateClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationDetailByTruckActivity target = this.target;
        // A second unbind call fails loudly instead of silently dereferencing already-nulled
        // listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any repeat call hits the check above.
        this.target = null;

        target.mExpandListView = null;
        target.mRefreshLayout = null;
        target.mNewMessageNotice = null;
        target.mMileageStatistics = null;
        target.mMileageStatisticsShade = null;
        target.mLoadingView = null;
        target.mDateSelector = null;
        target.mCalendarDate = null;
        target.mDatePrev = null;
        target.mDateNext = null;

        // Each listener is detached before its view reference is dropped, so the views no longer
        // hold listeners pointing back at the activity.
        newMessageNoticeView.setOnClickListener(null);
        newMessageNoticeView = null;
        dateSelectorView.setOnClickListener(null);
        dateSelectorView = null;
        datePrevView.setOnClickListener(null);
        datePrevView = null;
        dateNextView.setOnClickListener(null);
        dateNextView = null;
    }
}
