/*
 * A callable object that passes a refresh flag and a page of cars on to the activity's
 * notifyRefreshUI, for use where a (Boolean, Page<CarInfo>) -> Unit is required.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import com.chinawayltd.saas.gscc.map.model.CarInfo
import com.chinawayltd.saas.gscc.map.model.Page

/**
 * 函数引用：{@link CarMonitorActivity#notifyRefreshUI}
 */
internal class NotifyRefreshUiReference(
        private val target: CarMonitorActivity
) : (Boolean, Page<CarInfo>) -> Unit {

    override operator fun invoke(refresh: Boolean, page: Page<CarInfo>) {
        target.notifyRefreshUI(refresh, page)
    }
}
