/*
 * Builds a full-screen popup menu of notification actions: mileage, call driver, notice rules and
 * two switches, over a half-transparent backdrop. The constructor inflates and binds the content
 * and sizes the window to the display. Tapping the empty area reports the click and dismisses the
 * popup. The setters forward listeners and switch states to the bound children. On Android N and
 * later, showAsDropDown trims the height so that the window fills only the space below the anchor.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class NotificationMorePopWindow extends PopupWindow {

    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.mileage_statistics)
    TextView mMileage;
    @BindView(R.id.call_driver)
    TextView mCallDriver;
    @BindView(R.id.notification_specifications)
    TextView mNotice;
    @BindView(R.id.follow_switch)
    ClickableSwitch mFollow;
    @BindView(R.id.message_switch)
    ClickableSwitch mMessage;

    public NotificationMorePopWindow(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        final Resources resources = context.getResources();
        // Width and height start at the full display size; showAsDropDown may shrink the height
        // later.
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(resources.getDisplayMetrics().heightPixels);
        final View pop = LayoutInflater.from(context).inflate(R.layout.truck_notification__setting_pop_window, null);
        // Binding comes before the empty-area listener is set, so mEmptyView is non-null by then.
        ButterKnife.bind(this, pop);
        setContentView(pop);
        // Setting a background drawable gives the popup its dimmed backdrop.
        setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.transparent_half)));
        setOutsideTouchable(false);
        setTouchable(true);
        // The empty view acts as a tap-to-close area; outside touches are turned off, so this is
        // the close path inside the window.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                dismiss();
            }
        });
    }

    public void setMileageListener(View.OnClickListener listener) {
        // A null listener is ignored, so it cannot be used to remove a listener already set; the
        // same holds for the other listener setters.
        if (null != listener) {
            mMileage.setOnClickListener(listener);
        }
    }

    public void setCallDriverListener(View.OnClickListener listener) {
        if (null != listener) {
            mCallDriver.setOnClickListener(listener);
        }
    }

    public void setNoticeListener(View.OnClickListener listener) {
        if (null != listener) {
            mNotice.setOnClickListener(listener);
        }
    }

    public void setFollowListener(View.OnClickListener listener) {
        if (null != listener) {
            mFollow.setOnClickListener(listener);
        }
    }

    public void setMessageListener(View.OnClickListener listener) {
        if (null != listener) {
            mMessage.setOnClickListener(listener);
        }
    }

    public void setMessageEnabled(boolean enabled) {
        mMessage.setEnabled(enabled);
    }

    public void setFollowEnabled(boolean enabled) {
        mFollow.setEnabled(enabled);
    }

    public void setMessageChecked(boolean checked) {
        mMessage.setChecked(checked);
    }

    public void setFollowChecked(boolean checked) {
        mFollow.setChecked(checked);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect r = new Rect();
            anchor.getGlobalVisibleRect(r);
            // The height becomes the display height minus the anchor's bottom edge in screen
            // coordinates. For example, a 1920 px display with an anchor bottom at 300 gives a
            // 1620 px popup.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - r.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
