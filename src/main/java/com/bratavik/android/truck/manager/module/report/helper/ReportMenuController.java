/*
 * Shows a dropdown popup of five report choices below an anchor view and, on a click, opens the
 * matching fragment in the hosting ReportActivity. show saves startTime, endTime and dateType,
 * which buildArgs later copies into the fragment arguments, so show must run before a click can
 * carry a real range. The popup field is the shared state: dismissPopup, setSelectedIndex, show
 * and onItemClick each check it for null first. Subclasses swap the menu by overriding
 * buildMenuLabels and onItemClick.
 */
package com.bratavik.android.truck.manager.module.report.helper;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.DriverRankFragment;
import com.bratavik.android.truck.manager.module.report.fragment.DriverReportsSummaryFragment;
import com.bratavik.android.truck.manager.module.report.fragment.DriverSignFragment;
import com.bratavik.android.truck.manager.module.report.fragment.NotSignedTruckListFragment;
import com.bratavik.android.truck.manager.module.report.fragment.TruckSignDetailFragment;
import com.bratavik.android.truck.manager.module.report.view.OptionListPopup;
import com.bratavik.android.utils.ComponentUtils;

public class ReportMenuController implements AdapterView.OnItemClickListener {

    /**
     * selectedIndex keeps this value until setSelectedIndex is called, and it is handed to
     * selectItem unchanged.
     */
    public static final int UNSET = -1;

    /**
     * These values are the row positions produced by buildMenuLabels, so the label order and these
     * constants must change together.
     */
    public static final int ITEM_DRIVER_RANK = 0;
    public static final int ITEM_SINGLE_DRIVER_STATS = 1;
    public static final int ITEM_DRIVER_PUNCH = 2;
    public static final int ITEM_CAR_PUNCH = 3;
    public static final int ITEM_NO_PUNCH = 4;

    protected int selectedIndex = UNSET;

    protected long startTime;
    protected long endTime;
    protected int dateType;
    protected ReportActivity activity;
    protected OptionListPopup popup;

    public ReportMenuController(ReportActivity activity) {
        this.activity = activity;
    }

    /**
     * A new Bundle is made on each call and filled from the fields set by the latest show, or
     * zeros if show never ran.
     */
    protected Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putLong("startTime", startTime);
        args.putLong("endTime", endTime);
        args.putInt("dateType", dateType);
        return args;
    }

    protected String[] buildMenuLabels() {
        String[] labels = new String[]{
                activity.getString(R.string.driver_rank),
                activity.getString(R.string.single_driver_statistics),
                activity.getString(R.string.driver_punch_the_clock),
                activity.getString(R.string.car_punch_the_clock),
                activity.getString(R.string.no_punch_the_clock)
        };
        return labels;
    }

    public void dismissPopup() {
        if (null != popup) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Storing the index lets the next show highlight it, and an open popup is updated at once.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (null != popup) {
            popup.selectItem(selectedIndex);
        }
    }

    public void show(View anchor, long startTime, long endTime, int dateType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.dateType = dateType;

        // Dismissing first means a repeated show leaves at most one popup on screen, and the
        // reference is then replaced.
        dismissPopup();
        popup = new OptionListPopup(activity);
        popup.setOptions(buildMenuLabels());
        popup.selectItem(selectedIndex);
        popup.setOnItemClickListener(this);
        Rect rect = new Rect();

        // The popup fills the screen below the anchor.
        anchor.getGlobalVisibleRect(rect);
        // With a display 1920 pixels high and the anchor's visible bottom at 300, the popup is
        // 1620 pixels high.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        popup.setHeight(height);
        ComponentUtils.showAsDropDown(popup, anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        app.monitor.Analytics.onItemViewClicked(parent, view, position, id);
        // A position outside 0 to 4 opens nothing, but the popup is still dismissed below.
        switch (position) {
            case ITEM_DRIVER_RANK:
                activity.showFragmentByName(activity, DriverRankFragment.class.getName(), buildArgs());
                break;
            case ITEM_SINGLE_DRIVER_STATS:
                activity.showFragmentByName(activity, DriverReportsSummaryFragment.class.getName(), buildArgs());
                break;
            case ITEM_DRIVER_PUNCH:
                activity.showFragmentByName(activity, DriverSignFragment.class.getName(), buildArgs());

                break;
            case ITEM_CAR_PUNCH:
                activity.showFragmentByName(activity, TruckSignDetailFragment.class.getName(), buildArgs());
                break;
            case ITEM_NO_PUNCH:
                activity.showFragmentByName(activity, NotSignedTruckListFragment.class.getName(), buildArgs());
                break;
        }

        // The reference is cleared after dismissing, so a later dismissPopup skips it.
        if (null != popup) {
            popup.dismiss();
            popup = null;
        }
    }
}
