package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row with only a title and an arrow: a tap opens the page behind it.
 */
class SettingNavItem(
    index: Int,
    title: String,
    action: (() -> Unit)?
) : BaseSelectMode(index, title, action)
