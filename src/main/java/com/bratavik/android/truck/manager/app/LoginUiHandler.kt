/*
 * Implements the JS bridge's UI callbacks. showLoading and hideLoading keep one progress dialog
 * per activity in dialogs. Tip dialogs, toasts and log lines go straight to the app's utility
 * classes.
 */
package com.bratavik.android.truck.manager.app

import android.app.Activity
import android.app.Dialog
import com.bratavik.android.truck.manager.permissionreq.G7DialogUtils
import com.bratavik.android.truck.manager.utils.LogUtils
import com.bratavik.android.truck.manager.utils.ProgressDialogUtils
import com.bratavik.android.truck.manager.utils.ToastUtils
import com.g7e6.g7jsbridgelib.webview.core.BridgeUiHandler

class LoginUiHandler : BridgeUiHandler {
    /**
     * At most one loading dialog is tracked per activity; showing again dismisses the older
     * dialog and tracks the new one.
     */
    var dialogs: HashMap<Activity, Dialog> = HashMap()
    override fun hideLoading(mAct: Activity) {
        dialogs[mAct]?.let {
            it.dismiss()
            dialogs.remove(mAct)
        }
    }

    override fun showLoading(mAct: Activity) {
        // The old dialog is dismissed, but its entry is overwritten below rather than removed. Its
        // dismiss listener then finds the new dialog and leaves that entry alone.
        dialogs[mAct]?.dismiss()
        val dialog = ProgressDialogUtils.create(mAct, true)
        dialog.setOnDismissListener {
            // Removes the entry only while it still points to this dialog. A user cancel therefore
            // stops tracking without touching a later dialog.
            if (dialogs[mAct] === dialog) dialogs.remove(mAct)
        }
        dialog.setOnCancelListener {
            if (dialogs[mAct] === dialog) dialogs.remove(mAct)
        }
        dialog.show()
        // Tracked only after show(), so hideLoading called earlier for this activity finds nothing
        // to dismiss.
        dialogs[mAct] = dialog
    }

    override fun showDialog(
        mAct: Activity,
        title: String?,
        content: String,
        weakNotRemindTip: String?,
        onConfirm: () -> Unit
    ) {
        G7DialogUtils.showTipDialog(mAct, title, content, onConfirm, weakNotRemindTip)
    }

    override fun showToast(mAct: Activity, content: String) {
        ToastUtils.show(mAct, content)
    }

    override fun log(content: String) {
        // The prefix separates bridge messages from other output under the shared login tag.
        LogUtils.d(TruckCommonLoginHelper.tag, "Jblog:$content")
    }

}
