/*
 * An error callback that ignores the exception and stops both the load-more and the refresh
 * indicators of the list panel's pull-refresh layout, so whichever one was running ends.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import android.view.View
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 出错时回调：处理列表的刷新布局
 */
internal class RefreshLayoutFinisher(
        private val target: CarMonitorActivity
) : (BaseException) -> Unit {

    override operator fun invoke(ignored: BaseException) {
        // PullRefreshLayout is assigned to a SmartRefreshLayout variable, so it has to be a
        // subclass of it; both finish calls are SmartRefreshLayout methods.
        val layout: SmartRefreshLayout = target.findViewById<View>(R.id.include_list_car_monitor)
                .findViewById<PullRefreshLayout>(R.id.refresh)
        // finishLoadMore() and finishRefresh() are both called on every error, in this order.
        layout.finishLoadMore()
        layout.finishRefresh()
    }
}
