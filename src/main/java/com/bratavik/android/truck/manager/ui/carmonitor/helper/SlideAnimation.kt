package com.bratavik.android.truck.manager.ui.carmonitor.helper

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Horizontal slides used when 车辆监控 switches between the list and the map. Each property builds a
 * new animation, since one Animation object can run on one view at a time.
 */
object SlideAnimation {
    private const val DURATION_MS = 300L

    /** Slides the view out to the right. */
    val closeFromLToR: Animation
        get() = slide(0f, 1f)

    /** Slides the view in from the left. */
    val showFromLToR: Animation
        get() = slide(-1f, 0f)

    /** Slides the view out to the left. */
    val closeFromRToL: Animation
        get() = slide(0f, -1f)

    /** Slides the view in from the right. */
    val showFromRToL: Animation
        get() = slide(1f, 0f)

    private fun slide(fromX: Float, toX: Float): Animation {
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = DURATION_MS
        return animation
    }
}
