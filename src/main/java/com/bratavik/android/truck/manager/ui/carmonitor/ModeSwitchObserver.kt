/*
 * A delegated-property observer that switches the car-monitor screen between its list and map
 * panels after the view mode is assigned. It copies the new value into CarMonitorActivity.mode,
 * updates the data engine and the mode toggle's label and icon, slides one panel out and the other
 * in, and reloads data for the panel being shown only when loadState is SUCCESS. A value other
 * than LIST or MAP only updates the static mode.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarDataEngine
import com.bratavik.android.truck.manager.ui.carmonitor.helper.SlideAnimation
import com.bratavik.android.truck.manager.ui.carmonitor.helper.ViewMode
import com.bratavik.android.truck.manager.ui.carmonitor.helper.animateClose
import com.bratavik.android.truck.manager.ui.carmonitor.helper.animateShow
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 属性代理：车辆监控视图模式
 */
class ModeSwitchObserver(initialValue: ViewMode, private val activity: CarMonitorActivity) : ObservableProperty<ViewMode>(initialValue) {

    /**
     * ObservableProperty calls this after every assignment, even when newValue equals oldValue, so
     * setting the current mode again repeats the animations and the reload.
     */
    override fun afterChange(property: KProperty<*>, oldValue: ViewMode, newValue: ViewMode) {
        CarMonitorActivity.mode = newValue
        if (newValue == ViewMode.LIST) {
            activity.swipeEnabled = true
            activity.dataEngine.reset()
            activity.dataEngine.stop()

            activity.findViewById<View>(R.id.ll_filter_no_data_tips).visibility = View.GONE

            val modeTextView = activity.findViewById<TextView>(R.id.tv_mode)
            // The toggle names the mode it switches to: in list mode it reads "地图" with the map
            // icon, in map mode "列表" with the list icon.
            modeTextView.text = "地图"
            modeTextView.setCompoundDrawablesWithIntrinsicBounds(activity.mapIcon, null, null, null)

            val mapView = activity.findViewById<FrameLayout>(R.id.include_map_car_monitor)
            // The map closes left to right while the list shows left to right; the map branch uses
            // the mirrored right-to-left pair.
            mapView.animateClose(animation = SlideAnimation.closeFromLToR)
            val listView = activity.findViewById<View>(R.id.include_list_car_monitor)
            listView.animateShow(animation = SlideAnimation.showFromLToR)

            // 仅在加载成功后才重新加载数据
            if (activity.loadState == CarMonitorActivity.LoadState.SUCCESS) {
                activity.reloadListData()
            }

            // If mapHolder is null, clearing the map selection is skipped.
            activity.mapHolder?.clearSelection()

        } else if (newValue == ViewMode.MAP) {
            activity.swipeEnabled = true
            activity.dataEngine.closeTruckStat(false, CarDataEngine.TruckStatLaunchMode.CLOSE)
            val dataEngine = activity.dataEngine
            dataEngine.showMap(activity, false, null)

            val modeTextView = activity.findViewById<TextView>(R.id.tv_mode)
            modeTextView.text = "列表"
            modeTextView.setCompoundDrawablesWithIntrinsicBounds(activity.listIcon, null, null, null)

            val listView = activity.findViewById<View>(R.id.include_list_car_monitor)
            listView.animateClose(animation = SlideAnimation.closeFromRToL)
            val mapView = activity.findViewById<FrameLayout>(R.id.include_map_car_monitor)
            mapView.animateShow(animation = SlideAnimation.showFromRToL)

            // 仅在加载成功后才重新加载数据
            if (activity.loadState == CarMonitorActivity.LoadState.SUCCESS) {
                activity.reloadMapData()
            }
        }
    }
}
