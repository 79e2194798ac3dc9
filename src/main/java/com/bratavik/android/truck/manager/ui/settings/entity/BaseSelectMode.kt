package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * One row of the message settings list: its fixed position in the list, its title and what a tap
 * on it does (null: the row does not react to taps).
 */
open class BaseSelectMode(
    var index: Int,
    var title: String,
    var action: (() -> Unit)? = null
)
