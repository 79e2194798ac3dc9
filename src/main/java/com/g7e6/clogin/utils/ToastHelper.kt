package com.g7e6.clogin.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import config.LoginConfig

/**
 * Short toasts of the login module, shown on the main thread with the application context.
 */
object ToastHelper {

    private val main = Handler(Looper.getMainLooper())

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) {
            return
        }
        val app = LoginConfig.application ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
        } else {
            main.post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
