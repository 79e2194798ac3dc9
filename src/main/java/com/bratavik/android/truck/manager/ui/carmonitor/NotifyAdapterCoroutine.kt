/*
 * A suspending function object that tells the adapter of the rv_list RecyclerView to redraw all
 * its rows.
 */
package com.bratavik.android.truck.manager.ui.carmonitor

import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import kotlinx.coroutines.CoroutineScope

/**
 * 通知列表适配器刷新
 */
internal class NotifyAdapterCoroutine(
        private val activity: CarMonitorActivity
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Returns null and does nothing when no adapter is attached; otherwise it returns Unit.
        return activity.findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
    }
}
