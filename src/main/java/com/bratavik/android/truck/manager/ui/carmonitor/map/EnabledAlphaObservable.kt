/*
 * Works as a property delegate: after each assignment of the Float it reads the holder's button
 * state and, when that state is non-null, enables the left button per zoomInEnabled and the right
 * per zoomOutEnabled, dimming disabled ones to half opacity. From Honeycomb on this sets
 * View.alpha; below that it applies a zero-length AlphaAnimation with fillAfter so the opacity
 * persists.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EnabledAlphaObservable(defaultValue: Float,private val monitor: MapViewHolderByCarMonitor) :ObservableProperty<Float>(defaultValue){


    override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
        val currentapiVersion = android.os.Build.VERSION.SDK_INT
        val endValue = newValue
        val beginValue = oldValue
        // A null button state skips every change; otherwise both buttons are dereferenced with !!,
        // so they must exist whenever a state is returned.
        monitor.getButtonState()?.apply{
            // View.alpha exists from Honeycomb (API 11); older devices take the animation path
            // below.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if (zoomInEnabled) {
                    monitor.leftButton!!.isEnabled = true
                    monitor.leftButton?.alpha = 1f
                } else {
                    monitor.leftButton!!.isEnabled = false
                    monitor.leftButton?.alpha = 0.5f
                }
                if(zoomOutEnabled){
                    monitor.rightButton!!.isEnabled = true
                    monitor.rightButton?.alpha = 1f
                    }else{
                    monitor.rightButton!!.isEnabled = false
                    monitor.rightButton?.alpha = 0.5f
                }
            }else{
                var alphaAnimation: Animation
                if (zoomInEnabled) {
                    monitor.leftButton!!.isEnabled = true
                    // Equal start and end values with zero duration and fillAfter keep the view at
                    // that opacity after the animation finishes, e.g. 0.5f for a disabled button.
                    alphaAnimation = AlphaAnimation(1f, 1f)
                    alphaAnimation.duration = 0
                    alphaAnimation.fillAfter = true
                    monitor.leftButton?.startAnimation(alphaAnimation)
                } else {
                    monitor.leftButton!!.isEnabled = false
                    alphaAnimation = AlphaAnimation(0.5f, 0.5f)
                    alphaAnimation.duration = 0
                    alphaAnimation.fillAfter = true
                    monitor.leftButton?.startAnimation(alphaAnimation)
                }
                if(zoomOutEnabled) {
                    monitor.rightButton!!.isEnabled = true
                    alphaAnimation = AlphaAnimation(1f, 1f)
                    alphaAnimation.duration = 0
                    alphaAnimation.fillAfter = true
                    monitor.rightButton?.startAnimation(alphaAnimation)
                }else{
                    monitor.rightButton!!.isEnabled = false
                    alphaAnimation = AlphaAnimation(0.5f, 0.5f)
                    alphaAnimation.duration = 0
                    alphaAnimation.fillAfter = true
                    monitor.rightButton?.startAnimation(alphaAnimation)
                }
            }
        }
    }
}
