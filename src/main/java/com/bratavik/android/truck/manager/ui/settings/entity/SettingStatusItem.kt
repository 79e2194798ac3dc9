package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row that shows the state of something outside the app (e.g. the system's push permission):
 * [statusText] at the right, [status] whether it is on; a tap leads to where it can be changed.
 */
class SettingStatusItem(
    index: Int,
    title: String,
    action: (() -> Unit)?,
    var content: String?,
    var statusText: String?
) : BaseSelectMode(index, title, action) {
    var status: Boolean = false
}
