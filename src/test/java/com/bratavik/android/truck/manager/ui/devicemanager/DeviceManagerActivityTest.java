package com.bratavik.android.truck.manager.ui.devicemanager;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.TruckServer;

/** The device manager: the fleet's devices from the server, the keyword search and the unbinding. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    private DeviceManagerActivity start() {
        // as AppNavigator.openDeviceManager starts it from the home page's devicemanager:// icon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagerActivity.class);
        return Robolectric.buildActivity(DeviceManagerActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFleetsDevicesAndUnbindsOne() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        TextView count = activity.findViewById(R.id.tv_device_count);
        waitUntil(() -> count.getText().toString().equals("共6台设备") && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("G7001", text(first, R.id.tv_device_number));
        assertEquals("川A12345", text(first, R.id.tv_car_number));

        // a finger on the words "Unbind truck": the row hands the tap to the view under it that takes it
        View words = first.findViewById(R.id.tv_device_bind_car);
        int[] at = new int[2];
        words.getLocationInWindow(at);
        int[] row = new int[2];
        first.getLocationInWindow(row);
        float x = at[0] - row[0] + words.getWidth() / 2f;
        float y = at[1] - row[1] + words.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> confirmButton(activity) != null);
        confirmButton(activity).performClick();
        // the unbinding posts CarBindDeviceEvent and the list reloads from the server
        waitUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_car_number).isEmpty());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesByPlateNumber() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        EditText search = activity.findViewById(R.id.search_content);
        search.setText("B234");
        // the search waits for the typing to stop
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView found = activity.findViewById(R.id.rv_search_list);
        waitUntil(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("G7002", text(found.getChildAt(0), R.id.tv_device_number));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyViewAndClearingItTheDevices() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        View empty = activity.findViewById(R.id.base_content_empty);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        EditText search = activity.findViewById(R.id.search_content);
        search.setText("ZZZ9");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aDevicesRowOpensItsBindingLogNewestFirst() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        row(list, 2).findViewById(R.id.ll_up).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DeviceManageDetailActivity detail = Robolectric.buildActivity(DeviceManageDetailActivity.class, next).setup().get();
        RecyclerView log = detail.findViewById(R.id.rv_device_log);
        // the device's own row, then G7003's bind to 川C34567 after its time on 川A12345
        waitUntil(() -> log.getAdapter().getItemCount() == 4);
        assertEquals("绑定 川C34567", text(row(log, 1), R.id.tv_option_car_info));
        assertEquals("解绑 川A12345", text(row(log, 2), R.id.tv_option_car_info));
    }

    /** The row at a position of a list, bound as the list binds it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theFiltersDropDownShowsItsChoices() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        activity.findViewById(R.id.tv_device_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil(() -> popup.isShowing() && popup.getContentView().getHeight() > 0);
        // the drop-down ends above the screen's foot: its first choice lies within it
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, "行驶中", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void backLeavesTheList() {
        TestSupport.signIn("fleet01");
        DeviceManagerActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @After
    public void resetServer() {
        TruckServer.start().store.devicesDown = false;
        // the fleet's first truck gets its device back for the other tests
        for (Store.Truck truck : TruckServer.start().store.trucks.values()) {
            if (truck.carnum.equals("川A12345")) {
                truck.gpsno = "G7001";
            }
        }
    }

    @Test
    public void tellsWhenTheListCannotBeHad() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.devicesDown = true;
        start();
        waitUntil(() -> "获取设备列表失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The positive button of the confirmation dialog the screen shows, or null. */
    private static View confirmButton(DeviceManagerActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.findViewById(R.id.btn_positive) != null) {
                return dialog.findViewById(R.id.btn_positive);
            }
        }
        return null;
    }
}
