package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row showing a time range "start-end" ("HH:mm" each); a tap opens the range editor.
 */
class SettingTimeItem(
    index: Int,
    title: String,
    action: (() -> Unit)?,
    var startTime: String?,
    var endTime: String?
) : BaseSelectMode(index, title, action) {

    fun rangeText(): String = "${startTime ?: ""}-${endTime ?: ""}"
}
