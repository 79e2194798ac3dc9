/*
 * Handles taps on push notifications: the intent action picks which PushPageNavigator screen to
 * open, and extras keyed by the companion constants supply that screen's arguments. Each broadcast
 * is first reported to PushAutoTrackHelper, then dispatched, then the device screen is woken and
 * the keyguard disabled. The receiver keeps no state between broadcasts.
 */
package com.bratavik.android.truck.manager.push

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class NotificationClickReceiver : BroadcastReceiver() {

    /**
     * Action strings matched in onReceive; a notification's intent must carry one of these as its
     * action to open a page.
     */
    companion object {
        const val toConsultPage = "toConsultPage"
        const val toRiskMonitorPage = "toRiskMonitorPage"
        const val toEnterpriseRiskMonitorPage = "toEnterpriseRiskMonitorPage"
        const val toLocationEventPage = "toLocationEventPage"
        const val toDriveEventPage = "toDriveEventPage"
        const val toVideoPage = "toVideoPage"
        const val toGeneralConsultPage = "toGeneralConsultPage"
        const val toFmsV2 = "toFmsV2"

        /**
         * Extra keys read from the intent; the values of Param_truckId, Param_orgcode and
         * Param_carnum are their own names, unlike the other keys.
         */
        const val Param_linkUrl = "linkUrl"
        const val Param_pushType = "pushType"
        const val Param_message = "message"
        const val Param_userId = "userId"
        const val Param_PushMessageResponse = "PushMessageResponse"
        const val Param_truckId = "Param_truckId"
        const val Param_orgcode = "Param_orgcode"
        const val Param_carnum = "Param_carnum"
        const val Param_EVENT_TIME = "EVENT_TIME"
    }

    /**
     * 判断屏幕是否点亮，若未点亮则获取WakeLock，点亮屏幕
     * disableKeyguard和 reenableKeyguard在同一个方法里成对使用，解锁屏幕
     */
    @SuppressLint("InvalidWakeLockTag")
    fun wakeUpAndUnlock(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The wake lock is only taken when the screen is reported off.
        if (!powerManager.isScreenOn) {
            @SuppressWarnings("deprecation") val wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "dmall:bright")
            // The lock has a 10000 ms timeout, but it is released on the very next line.
            wakeLock.acquire(10000) // 点亮屏幕
            wakeLock.release() // 任务结束后释放
        }
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The keyguard lock is created fresh on every call, so reenable and disable act on a new
        // lock each time.
        val keyguardLock = keyguardManager.newKeyguardLock("unLock")
        keyguardLock.apply {
            //禁用显示键盘锁定
            reenableKeyguard()
            disableKeyguard()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs before the null check, so the tracker sees every broadcast, including ones with a
        // null context or intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (intent == null || context == null) return
        // An action outside the companion constants matches no branch, opens nothing, and still
        // reaches wakeUpAndUnlock.
        when (intent.action) {
            toConsultPage -> {
                // Each !! throws if the extras bundle or the named extra is missing, ending
                // onReceive before the screen is woken.
                PushPageNavigator.openConsultPage(context, intent.extras?.get(Param_linkUrl)!!.toString())
            }
            toRiskMonitorPage -> {
                PushPageNavigator.openRiskMonitorPage(context, intent.extras?.get(Param_truckId)!!.toString())
            }

            toEnterpriseRiskMonitorPage ->{
                PushPageNavigator.openEnterpriseRiskMonitorPage(context, intent.extras?.get(Param_truckId)!!.toString())
            }
            toLocationEventPage -> {
                PushPageNavigator.openLocationEventPage(
                    context,
                    intent.extras?.getParcelable(Param_PushMessageResponse)!!
                )
            }
            toDriveEventPage -> {
                PushPageNavigator.openDriveEventPage(
                    context,
                    intent.extras?.get(Param_truckId)!!.toString(),
                    intent.extras?.get(Param_EVENT_TIME)!!.toString(),
                    intent.extras?.get(Param_userId)!!.toString()
                )
            }
            toVideoPage -> {
                PushPageNavigator.openVideoPage(
                    context,
                    intent.extras?.get("truckId")!!.toString(),
                    intent.extras?.get("carnum")!!.toString(),
                    intent.extras?.getInt(Param_pushType)!!,
                    intent.extras?.get(Param_message)!!.toString()
                )
            }
            toGeneralConsultPage -> {
                PushPageNavigator.openGeneralConsultPage(
                    context,
                    intent.extras?.get(Param_userId)!!.toString(),
                    intent.extras?.getParcelable(Param_PushMessageResponse)!!
                )
            }
            toFmsV2 -> {
                PushPageNavigator.openFmsV2(
                    context,
                    intent.extras?.get(Param_truckId)!!.toString(),
                    intent.extras?.get(Param_carnum)!!.toString(),
                    intent.extras?.get(Param_orgcode)!!.toString()
                )
            }
        }
        // Runs after navigation, so the opened page is already started when the screen lights and
        // the keyguard is lifted.
        wakeUpAndUnlock(context)
    }
}
