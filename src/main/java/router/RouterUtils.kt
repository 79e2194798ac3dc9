package router

import android.app.Activity
import com.bratavik.android.truck.manager.smart.status.SmartRouter

/**
 * Opens the page a stored notification points at, through the app's router of push and deep-link
 * routes.
 */
object RouterUtils {

    fun startActivity(activity: Activity, route: String?) {
        if (route.isNullOrEmpty()) {
            return
        }
        SmartRouter.route(activity, route)
    }
}
