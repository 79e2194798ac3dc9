package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row that opens another page, with a line of text under the title saying what is there.
 */
class SettingLinkItem(
    index: Int,
    title: String,
    action: (() -> Unit)?,
    var content: String?
) : BaseSelectMode(index, title, action)
