package com.g7e6.clogin.base

import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.g7e6.clogin.model.G7CLoginSuccessModel

/**
 * The host app's side of the login pages: its loading dialog, toasts, dialogs and image loader,
 * and what happens once a login succeeded.
 */
interface LoginUiProvider {

    fun showLoading(activity: Activity?)

    fun hideLoading(activity: Activity?)

    fun showToast(txt: String)

    /** A page of the module was created; the host may decorate it. */
    fun handleActivity(activity: Activity)

    fun clearLoginState()

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun showSpannableDialog(mAct: Activity, title: String, content: SpannableStringBuilder, confirm: String,
                            confirmCb: () -> Unit, reject: String, rejectCb: () -> Unit)

    fun showDialog(mAct: FragmentActivity, title: String, content: String, confirm: String,
                   confirmCb: () -> Unit, reject: String, rejectCb: () -> Unit)

    fun onPageCreate(mAct: ComponentActivity)

    fun onLoginSuccess(activity: Activity, model: G7CLoginSuccessModel)

    /** Any finished login; by default it counts as a success. */
    fun onLoginResult(activity: Activity, model: G7CLoginSuccessModel) {
        onLoginSuccess(activity, model)
    }

    fun loadImage(iv: ImageView, url: String)

    fun log(tag: String, info: String)

    /** The login page was created. */
    fun onLoginPageCreated(mAct: ComponentActivity) {
        onPageCreate(mAct)
    }

    /** A driver (SXB) login finished. */
    fun onSxbLoginSuccess(activity: Activity, model: G7CLoginSuccessModel) {
        onLoginResult(activity, model)
    }

    /** A fleet (SJGC) login finished; its result intent goes to the host. */
    fun onSjgcLoginResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(activity, requestCode, resultCode, data)
    }
}
