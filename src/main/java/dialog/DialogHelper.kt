package dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Plain dialogs of the login module.
 */
object DialogHelper {

    /**
     * Two-button confirm dialog; a button closes the dialog and then runs its action. Nothing is
     * shown over a finishing activity.
     */
    fun showConfirm(activity: Activity, title: String, content: String, negative: String, onNegative: () -> Unit,
                    positive: String, onPositive: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(negative) { dialog, _ ->
                dialog.dismiss()
                onNegative()
            }
            .setPositiveButton(positive) { dialog, _ ->
                dialog.dismiss()
                onPositive()
            }
            .show()
    }
}
