package com.bratavik.android.truck.manager.app

import android.app.Dialog
import androidx.lifecycle.LifecycleObserver

/**
 * The loading dialog [CommonLoginUi] shows over one activity, with the observer that dismisses it
 * when the activity is destroyed (set once the activity's lifecycle is observed).
 */
class LoadingDialogHolder(val dialog: Dialog) {
    var observer: LifecycleObserver? = null
}
