/*
 * A callback for truck statistics results. On a repeat launch it compares the new total with the
 * stored one and, if they differ, shows loading and asks for the statistics again. It then stores
 * the new statistics and redraws the list.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarDataEngine.TruckStatLaunchMode
import com.chinawayltd.saas.gscc.map.model.TruckStat

/**
 * 车辆统计回调：重复加载时统计数有变化则重新加载，然后更新统计并刷新列表
 */
internal class TruckStatLaunchListener(
        private val target: CarMonitorActivity
) : (TruckStatLaunchMode, TruckStat?) -> Unit {

    override operator fun invoke(launchMode: TruckStatLaunchMode, stat: TruckStat?) {
        // A null stat is ignored entirely, so the stored statistics and the list stay as they are.
        if (stat != null) {
            val listView = target.findViewById<View>(R.id.include_list_car_monitor)
            // Only REPEAT launches with statistics already stored are compared; e.g. a stored
            // total of 10 and a new total of 12 start a reload, while equal totals do not.
            if (target.getTruckStat() != null && launchMode == TruckStatLaunchMode.REPEAT) {
                if (stat.totalCount != target.getTruckStat()!!.totalCount) {
                    target.showLoading(true)
                    target.refreshTruckStat()
                }
            }
            // The new stat is stored and the list redrawn even when a reload was just requested.
            target.updateTruckStat(stat)
            listView.findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
        }
    }
}
