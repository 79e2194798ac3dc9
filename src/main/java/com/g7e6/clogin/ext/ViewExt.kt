package com.g7e6.clogin.ext

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

/** Hidden, keeping its room in the layout. */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Click listener that ignores a second tap within 500 ms, so a double tap does not start an action
 * twice.
 */
fun View.click(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            action(v)
        }
    }
}
