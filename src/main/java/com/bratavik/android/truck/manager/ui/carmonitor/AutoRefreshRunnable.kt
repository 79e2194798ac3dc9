/*
 * A no-argument callable that finds the list panel's pull-refresh layout and starts its automatic
 * refresh.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import android.view.View
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout

/**
 * 触发列表的刷新布局开始刷新
 */
internal class AutoRefreshRunnable(
        private val target: CarMonitorActivity
) : () -> Unit {

    override operator fun invoke() {
        (target.findViewById<View>(R.id.include_list_car_monitor)
                .findViewById<PullRefreshLayout>(R.id.refresh)
                .autoRefresh())
    }
}
