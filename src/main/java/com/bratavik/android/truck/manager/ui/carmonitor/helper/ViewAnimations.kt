package com.bratavik.android.truck.manager.ui.carmonitor.helper

import android.view.View
import android.view.animation.Animation

/**
 * Runs the animation on the view and hides it (GONE) when the animation ends.
 */
fun View.animateClose(animation: Animation = SlideAnimation.closeFromLToR) {
    if (visibility != View.VISIBLE) {
        return
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(a: Animation?) {
        }

        override fun onAnimationEnd(a: Animation?) {
            visibility = View.GONE
        }

        override fun onAnimationRepeat(a: Animation?) {
        }
    })
    startAnimation(animation)
}

/**
 * Makes the view visible and runs the animation on it.
 */
fun View.animateShow(animation: Animation = SlideAnimation.showFromRToL) {
    visibility = View.VISIBLE
    startAnimation(animation)
}
