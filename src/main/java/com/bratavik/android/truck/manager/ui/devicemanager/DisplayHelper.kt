/*
 * Returns the full display size in pixels, including system bar areas, read through the
 * application context's WindowManager.
 */
package com.bratavik.android.truck.manager.ui.devicemanager

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object DisplayHelper {

    fun getRealScreenSize(act: Context): Point {
        val windowManager: WindowManager = act.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getRealSize(size)
        return size
    }
}
