package com.g7e6.clogin.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard of the login pages.
 */
object KeyboardHelper {

    /** Hides the keyboard of the view that has the focus, or of the window when none has. */
    fun hideSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
