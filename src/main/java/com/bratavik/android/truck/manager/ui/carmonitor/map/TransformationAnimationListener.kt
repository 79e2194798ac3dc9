/*
 * Listener for Baidu map SDK animations whose four callbacks are all empty, so attaching it
 * triggers no action.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.baidu.mapapi.animation.Animation

class TransformationAnimationListener: Animation.AnimationListener {
    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {

    }

    override fun onAnimationCancel() {

    }

    override fun onAnimationRepeat() {

    }
}
