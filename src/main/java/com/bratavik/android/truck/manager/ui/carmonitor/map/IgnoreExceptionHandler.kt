/*
 * Singleton BaseException handler whose invocation does nothing, so passing it discards every
 * exception.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.bratavik.android.truck.manager.error.BaseException

object IgnoreExceptionHandler : (BaseException) -> Unit {

    override fun invoke(p1: BaseException) {
        handleException(p1)
    }

    private fun handleException(exception: BaseException) = Unit

}
