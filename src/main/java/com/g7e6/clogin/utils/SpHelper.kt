package com.g7e6.clogin.utils

import android.content.Context
import android.content.SharedPreferences
import config.LoginConfig

/**
 * Small store of the login page: whether the agreement was accepted and the login method used
 * last. Values are kept per app id, so two apps sharing the module do not mix them.
 */
object SpHelper {

    private const val FILE = "g7e6_clogin"

    private fun prefs(): SharedPreferences? {
        return LoginConfig.application?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    fun agreeKey(): String = "agree_" + LoginConfig.getAppId()

    fun loginTypeKey(): String = "login_type_" + LoginConfig.getAppId()

    fun getBoolean(key: String, def: Boolean): Boolean = prefs()?.getBoolean(key, def) ?: def

    fun putBoolean(key: String, value: Boolean) {
        prefs()?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getString(key: String, def: String): String = prefs()?.getString(key, def) ?: def

    fun putString(key: String, value: String) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }
}
