package com.g7e6.clogin.base

import android.app.Activity
import android.content.Intent

/**
 * What the login module asks of the host app's login helper: the headers of a logged-in user, the
 * activities it shows, and the results of the pages it started.
 */
interface CLoginDelegate {

    fun getLoginHeaders(): Map<String, String>

    fun attachActivity(activity: Activity)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
