package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row with a switch; the action flips the setting and the screen then sets [isChecked].
 */
class SettingToggleItem(
    index: Int,
    title: String,
    action: (() -> Unit)?,
    var content: String?,
    var isChecked: Boolean
) : BaseSelectMode(index, title, action)
