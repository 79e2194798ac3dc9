/*
 * Hosts truck group management: a group list (groupManager), an add-group view, a group edit view
 * and a truck selection view. All four are created in onInit and switched by show/hide calls. Each
 * switch also resets the title bar text, its right button label and its right listener through
 * showTitle and setTitleBar. Back presses close the views from the innermost (add group) outward
 * before leaving the activity. It implements GpsMapView, but many of its map methods are empty or
 * return fixed values.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.fragment.MessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.SingletonManager;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.ui.view.TruckAddGroup;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupEdit;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupManager;
import com.bratavik.android.truck.manager.gps.ui.view.TruckPopupView;
import com.bratavik.android.truck.manager.gps.ui.view.TruckGroupSelect;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.event.TruckListRefreshEvent;
import com.bratavik.android.truck.manager.gpsmap.GpsMapView;
import com.bratavik.android.truck.manager.gpsmap.MapItem;
import com.bratavik.android.truck.manager.ui.base.BaseTitleActivity;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.chinawayltd.android.Tracker;
import com.chinawayltd.saas.gscc.map.model.CarInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditMapGroupActivity extends BaseTitleActivity implements GpsMapView {
    public static final int DEFAULT_DELAY = 30;
    public static final String KEY_PARAMS_APP = "key_params_app";
    public static final int LIST_LIMIT = 5;
    public static final int REQUEST_FENCE = 1004;
    /**
     * Request codes are matched in onActivityResult. REQUEST_UNBIND_SELECT has the same value,
     * 1002, so its results go to the REQUEST_UNBIND branch.
     */
    public static final int REQUEST_RENEW = 1001;
    public static final int REQUEST_UNBIND = 1002;
    public static final int REQUEST_UNBIND_SELECT = 1002;
    private static final boolean DEBUG_MODE = false;
    /**
     * startWithTruckId writes this key as a string literal, so the literal and this constant must
     * stay the same.
     */
    private static final String KEY_PARAMS_TRUCK_ID_FIRST = "key_params_truck_id_first";
    private static final String TAG = "GpsMapActivity";

    public static final String TRUCK_TYPE = "1";
    public LatLng center;
    public TitleBar titleBar;
    private TruckAddGroup addGroupView;
    /**
     * Set by showGroupEdit to the edit or add title. showGroupList reuses it when returning from
     * truck selection.
     */
    private int currentTitleRes;
    private Context context;
    private TruckGroupEdit groupEditView;
    private TruckGroupManager groupManager;
    private TruckGroupSelect groupSelectView;
    /**
     * Guards the offline map teardown in onDestroy and is reset there.
     */
    private boolean isMapInitialized;
    private final MKOfflineMap offlineMap = new MKOfflineMap();
    private TruckPopupView popupWindow;
    /**
     * Captured in initTitleBar and reused by restoreTitle and resetTitle.
     */
    private String titleText;

    /**
     * titleRes goes straight to getString, so it must be a real string resource id.
     */
    private void showTitle(int titleRes, int rightRes, final OnClickListener listener) {
        String title = getString(titleRes);
        setTitleBar(title, rightRes, listener);
    }

    /**
     * Title bar position 1 is the title and position 2 is the right button. An empty title keeps
     * the current title text and skips page-view tracking.
     */
    private void setTitleBar(String title, int rightResId, final OnClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setText(title, 1);
            Tracker.setPageName(this, title);
            Tracker.trackPageView(this);
        }
        if (rightResId != 0) {
            // A value of 0 here is View.VISIBLE, and 8 below is View.GONE, so rightResId 0 hides
            // the right button.
            this.titleBar.setVisibility(0, 2);
            this.titleBar.setText(this.getString(rightResId), 2);
        } else {
            this.titleBar.setVisibility(8, 2);
        }
        // A null listener is passed on as well, which clears the listener left by the previous
        // screen.
        if (listener != null) {
            titleBar.setRightListener(listener);
        } else {
            titleBar.setRightListener(null);
        }
    }

    /**
     * These views stay null until this runs, and context must be set first. The selection view
     * gets the activity itself rather than the context field.
     */
    private void initManagers() {
        groupManager = new TruckGroupManager(this.context);
        addGroupView = new TruckAddGroup(this.context);
        groupEditView = new TruckGroupEdit(this.context);
        groupSelectView = new TruckGroupSelect(this);
    }

    private boolean hasIcon(Marker marker) {
        // Each check short-circuits, so a null marker, icon or bitmap returns false without
        // throwing.
        return (marker != null) && (marker.getIcon() != null) && (marker.getIcon().getBitmap() != null);
    }

    private void showMessageDialog(int messageRes) {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(messageRes));
        dialog.setPositiveText(getString(R.string.label_known));
        // commit() throws IllegalStateException once the activity state has been saved. In that
        // case the dialog is not shown.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "GpsMapActivity");
            transaction.commit();
        } catch (IllegalStateException ignored) {
        }
    }

    private void showTruckListTitle() {
        hidePopup();
        // If the add-group view was open, this press only closes it and the title stays as it is.
        if (hideAddGroup()) {
            return;
        }
        showTitle(R.string.label_gps_map_truck_list, R.string.label_gps_map_select_group, this.selectGroupListener);
    }

    public static void start(Context context, App app) {
        startWithTruckId(context, app, null);
    }

    public static void startWithTruckId(Context context, App app, String truckId) {
        Intent intent = new Intent(context, EditMapGroupActivity.class);
        intent.putExtra("key_params_app", app);
        // The truck id extra is written only when it is non-empty, so readers see it as absent
        // otherwise.
        if (!TextUtils.isEmpty(truckId)) {
            intent.putExtra("key_params_truck_id_first", truckId);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        // Titles are set through showTitle, not from this value.
        return null;
    }

    @Override
    public void setTitleRightListener(OnClickListener listener) {
        titleBar.setRightListener(listener);
    }

    @Override
    public void initTitleBar(@NotNull TitleBar bar) {
        titleBar = bar;
        // The left title button acts as back, so it follows the same view stack as onBackPressed.
        bar.setLeftListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Tracker.trackClick(view);
                EditMapGroupActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        titleText = getString(R.string.label_gps_group_manager);
        // rightRes is 0, so the right button is hidden even though truckListListener is attached.
        showTitle(R.string.label_gps_group_manager, 0, truckListListener);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public boolean showTitleBar(boolean show) {
        titleBar.setShown(show);
        return true;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // The order matters: initManagers reads context, and openGroupManager needs groupManager.
        context = this;
        initManagers();
        openGroupManager();
    }

    // 添加前先把 view 从原父布局中移除
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        ViewUtils.removeFromParent(view);
        super.addContentView(view, params);
    }

    @Override
    public void addView(View view) {
        // -1 is MATCH_PARENT for both width and height.
        addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void addViewInBottom(View view) {
        // -2 is WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 80;
        addContentView(view, layoutParams);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        addContentView(view, layoutParams);
    }

    @Override
    public void showSwitchTruck(String text) {
        hideAddGroup();
        // The text argument is not used, so the title is always the fixed switch-truck string.
        showTitle(R.string.label_gps_title_switch_truck, 0, null);
    }


    @Override
    public void clearSearch() {
    }


    @Override
    public boolean hideAddGroup() {
        // The return value tells callers whether the press was used to close the add-group view.
        if (addGroupView.isShowing()) {
            addGroupView.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onGroupChanged() {
        // Posting on EventBus lets other subscribers reload their truck lists. The manager is then
        // refreshed and the edit view is closed back to it.
        EventBus.getDefault().post(new TruckListRefreshEvent());
        groupManager.refresh();
        showGroupManager();
    }

    @Override
    public void showAddGroup(String name) {
        addGroupView.show(name);
    }

    @Override
    public int getTitleBarHeight() {
        return getActionBar().getHeight();
    }

    @Override
    public void openGroupManager() {
        groupManager.show();
        // The group manager shows no right button and no right listener.
        showTitle(R.string.label_gps_group_manager, 0, null);
    }


    @Override
    public void moveTo(LatLng latLng) {
    }

    @Override
    public void showTruckSelect(List<String> list) {
        groupSelectView.show(list);
        // The confirm button calls groupSelectView.confirm() through confirmAddListener.
        showTitle(R.string.label_gps_group_add_trucks, R.string.label_action_confirm, this.confirmAddListener);
    }

    @Override
    public void onTrucksSelected(List<CarInfo> list) {
        // The chosen cars are added to the edit view, and the title goes back to the edit or add
        // screen.
        groupEditView.addCars(list);
        showGroupList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The renew and unbind dialogs are shown whatever the resultCode is.
        if (requestCode == REQUEST_RENEW) {
            showMessageDialog(R.string.label_gps_map_dialog_message_renew);
        } else if (requestCode == REQUEST_UNBIND) {
            showMessageDialog(R.string.label_gps_map_dialog_message_unbind);
        } else if (requestCode == REQUEST_FENCE) {
            // A fence result is read only when there is data and the result is RESULT_OK.
            if ((data == null) || (resultCode != RESULT_OK)) {
                return;
            }
            FenceInfoEntity fence = (FenceInfoEntity) data.getParcelableExtra("selected_fence");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Unmatched request codes are also passed to UMShareAPI so that share callbacks reach
            // it.
            com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        com.chinawayltd.android.Tracker.trackBack();
        // Views are closed from the innermost outward. For example, with selection open over edit,
        // the first back returns to the edit title, the second to the manager, and the third
        // leaves the activity.
        if (addGroupView.isShowing()) {
            hideAddGroup();
        } else if (groupSelectView.isShowing()) {
            showGroupList();
        } else if (groupEditView.isShowing()) {
            showGroupManager();
        } else if (groupManager.isShowing()) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed and cleared before MapItem is released.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        MapItem.release();
        System.gc();
        // The listener is cleared and the offline map destroyed only when the flag is set. The
        // flag is then reset so this teardown cannot run twice.
        if (isMapInitialized) {
            SingletonManager.getInstance().setListener(null);
            offlineMap.destroy();
            isMapInitialized = false;
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(AppEvent event) {
        // Every AppEvent is handled and then finishes the activity.
        handleAppEvent(event);
        finish();
    }

    @Override
    @NotNull
    public int getLayoutId() {
        return R.layout.activity_gpsmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null checks cover the case where the views have not been created by initManagers yet.
        if (groupManager != null) {
            groupManager.onResume();
        }
        if (groupEditView != null) {
            groupEditView.onResume();
        }
        if (groupSelectView != null) {
            groupSelectView.onResume();
        }
    }

    @Override
    public void showGroupEdit(TruckGroupEntity group) {
        groupEditView.show(group);
        int i;
        // A null group means a new group is being added, so the add title is used instead of the
        // edit title.
        if (group != null) {
            i = R.string.label_gps_group_edit_group;
        } else {
            i = R.string.label_gps_group_add_group;
        }
        // This is stored so that showGroupList can restore the same title after truck selection.
        currentTitleRes = i;
        showTitle(currentTitleRes, R.string.label_save, this.saveGroupListener);
    }

    @Override
    public void remove(View view) {
        ViewUtils.removeFromParent(view);
    }

    public void showGroupList() {
        // Closes truck selection and brings back the edit or add title with a Save button.
        groupSelectView.hide();
        showTitle(currentTitleRes, R.string.label_save, this.saveGroupListener);
    }

    public void showGroupManager() {
        // Closes the edit view and brings back the manager title with no right button.
        groupEditView.hide();
        showTitle(R.string.label_gps_group_manager, 0, null);
    }

    @Override
    public void hidePopup() {
    }

    @Override
    public float getScale() {
        // The scale is fixed at 1.
        return 1;
    }

    @Override
    public void setTitleColor(int colorRes, int position) {
        // colorRes is a color resource id and is resolved to a color value before being applied at
        // the given title position.
        titleBar.setTextColor(context.getResources().getColor(colorRes), position);
    }

    @Override
    public void setMapPadding(int first, int second) {
    }

    @Override
    public void addCardViewInBottom(View view) {
    }

    @Override
    public Marker getMarker(MapItem item) {
        return null;
    }

    @Override
    public void locate() {
    }

    @Override
    public boolean restoreTitle() {
        // Sets titleText with the truck-list button and always reports success. resetTitle does
        // the same without a result.
        setTitleBar(titleText, R.string.label_gps_map_truck_list, truckListListener);
        return true;
    }

    @Override
    public void resetTitle() {
        setTitleBar(titleText, R.string.label_gps_map_truck_list, truckListListener);
    }

    @Override
    public void showTruck(String truckId, boolean selected) {
    }

    @Override
    public void showTab(int index) {
    }

    @Override
    public void clearOverlays() {
    }

    @Override
    public void refreshMap() {
    }

    @Override
    public void setMapType(int type) {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The listener fields are set during construction, so they already exist when initTitleBar and
     * the show methods use them.
     */
    protected OnClickListener truckListListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            com.chinawayltd.android.Tracker.trackClick(view);
            com.chinawayltd.android.Tracker.trackClickEvent(view, getString(R.string.label_gps_map_truck_list), null, null);
            // Goes through showTruckListTitle, which may only close the add-group view.
            EditMapGroupActivity.this.showTruckListTitle();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    protected OnClickListener selectGroupListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            com.chinawayltd.android.Tracker.trackClick(view);
            // Only records analytics, with no screen change.
            com.chinawayltd.android.Tracker.trackClickEvent(view, getString(R.string.label_gps_map_select_group), null, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    protected OnClickListener saveGroupListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            com.chinawayltd.android.Tracker.trackClick(view);
            // Saves the group being edited or added in groupEditView.
            groupEditView.save();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    protected OnClickListener confirmAddListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            com.chinawayltd.android.Tracker.trackClick(view);
            // Passes the current truck selection to groupSelectView.confirm().
            groupSelectView.confirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
