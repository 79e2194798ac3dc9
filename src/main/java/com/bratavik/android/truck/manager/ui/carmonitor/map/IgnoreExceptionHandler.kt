package com.bratavik.android.truck.manager.ui.carmonitor.map

import com.bratavik.android.truck.manager.exception.KtBaseExceptions

object IgnoreExceptionHandler : (KtBaseExceptions) -> Unit {

    /**
     * Every exception passed in is discarded; nothing is logged or rethrown.
     */
    override fun invoke(p1: KtBaseExceptions) {
        handleException(p1)
    }

    private fun handleException(p1: KtBaseExceptions) = Unit

}
