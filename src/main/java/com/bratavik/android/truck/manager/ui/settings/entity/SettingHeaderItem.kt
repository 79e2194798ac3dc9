package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A section title between the setting rows; it has no action.
 */
class SettingHeaderItem(index: Int, title: String) : BaseSelectMode(index, title)
