/*
 * Gives the login library the app's UI: loading dialogs, toasts, confirmation dialogs, image
 * loading and logging. It also passes login outcomes to TruckCommonLoginHelper, AccountStore and
 * the application. Loading dialogs are tracked per activity in loadingDialogs. hideLoading, the
 * dialog's own dismiss or cancel, and the activity's ON_DESTROY all end in dismissLoading, which
 * clears the entry and unregisters the lifecycle observer.
 */
package com.bratavik.android.truck.manager.app

import account.AccountStore
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bratavik.android.truck.manager.TruckApplication
import com.bratavik.android.truck.manager.permissionreq.G7DialogUtils
import com.bratavik.android.truck.manager.utils.LogUtils
import com.bratavik.android.truck.manager.utils.ProgressDialogUtils
import com.bratavik.android.truck.manager.utils.ToastUtils
import com.g7e6.clogin.base.LoginUiProvider
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class CommonLoginUi(private val application: TruckApplication) : LoginUiProvider {
    /**
     * Holds at most one live loading dialog per activity, with its lifecycle observer if one was
     * registered; the entry is removed on dismissal, so an activity stays referenced only while
     * its dialog is tracked.
     */
    var loadingDialogs: HashMap<Activity, LoadingDialogHolder> = HashMap()

    /**
     * Does nothing when the activity has no entry, so the repeated calls from hideLoading, both
     * dialog listeners and ON_DESTROY do no further work after the first.
     */
    private fun dismissLoading(activity: Activity) {
        loadingDialogs[activity]?.let {
            it.dialog.dismiss()
            loadingDialogs.remove(activity)
            // 移除生命周期注册
            if (activity is ComponentActivity) {
                // The observer is null unless showLoading registered one, which it does only for a
                // ComponentActivity.
                it.observer?.let { observer -> activity.lifecycle.removeObserver(observer) }
            }
        }
    }

    override fun hideLoading(activity: Activity?) {
        LogUtils.i(TruckCommonLoginHelper.tag, "hideLoading:$activity")
        activity?.also {
            dismissLoading(it)
        }
    }

    override fun showLoading(activity: Activity?) {
        LogUtils.i(TruckCommonLoginHelper.tag, "showLoading:$activity")
        activity?.also {
            // Clears any dialog already tracked for this activity first, so a second showLoading
            // replaces the first dialog instead of stacking on it, and unregisters the old
            // observer.
            dismissLoading(activity)
            if (!activity.isDestroyed && !activity.isFinishing) {
                val dialog = ProgressDialogUtils.create(activity, true)
                dialog.setOnDismissListener {
                    // The identity check stops a late callback from a replaced dialog from
                    // removing the newer one: after showing A and then B, A's dismiss sees B in
                    // the map and does nothing.
                    if (loadingDialogs[activity]?.dialog === dialog) dismissLoading(activity)
                }
                dialog.setOnCancelListener {
                    if (loadingDialogs[activity]?.dialog === dialog) dismissLoading(activity)
                }
                dialog.show()
                loadingDialogs[activity] = LoadingDialogHolder(dialog)
                if (activity is ComponentActivity) {
                    val lifecycle = activity.lifecycle
                    // 加个监听 销毁里面的内容
                    val lifecycleObserver = object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy(owner: LifecycleOwner) {
                            LogUtils.i(TruckCommonLoginHelper.tag, "onDestroy:$activity")
                            dismissLoading(activity)
                        }
                    }
                    // Kept on the holder so that dismissLoading can unregister it when the dialog
                    // closes before the activity is destroyed.
                    loadingDialogs[activity]?.observer = lifecycleObserver
                    lifecycle.addObserver(lifecycleObserver)
                }
            }
        }
    }

    override fun showToast(txt: String) {
        ToastUtils.show(TruckApplication.instance, txt)
    }

    override fun handleActivity(activity: Activity) {
        TruckCommonLoginHelper.attachActivity(activity)
    }

    override fun clearLoginState() {
        TruckCommonLoginHelper.clearLoginState()
    }

    /**
     * Every result's data goes to the helper whatever the requestCode and resultCode, and the
     * result is always reported as handled.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        TruckCommonLoginHelper.handleLoginIntent(data, activity)
        return true
    }

    override fun showSpannableDialog(
        mAct: Activity,
        title: String,
        content: SpannableStringBuilder,
        confirm: String,
        confirmCb: () -> Unit,
        reject: String,
        rejectCb: () -> Unit
    ) {
        if (!mAct.isDestroyed && !mAct.isFinishing) {
            // The last argument joins the activity's simple class name and the content, for
            // example "dialog_" + class name + "_" + text. When the activity is finishing, no
            // dialog appears and neither callback runs.
            G7DialogUtils.INSTANCE.showCustomDoubleDialog(mAct, title, content, confirmCb, confirm, rejectCb, reject, "dialog_" + mAct.javaClass.simpleName + "_" + content)
        }
    }

    override fun onLoginResult(activity: Activity, model: G7CLoginSuccessModel) {
        super.onLoginResult(activity, model)
    }

    override fun onPageCreate(mAct: ComponentActivity) {
    }

    /**
     * Saves the model first, then notifies the application, then navigates, so the model has
     * already reached AccountStore when onUserLogin runs.
     */
    override fun onLoginSuccess(activity: Activity, model: G7CLoginSuccessModel) {
        AccountStore.saveLoginModel(model)
        application.onUserLogin()
        TruckCommonLoginHelper.navigateMainActivity(activity)
    }

    override fun showDialog(
        mAct: FragmentActivity,
        title: String,
        content: String,
        confirm: String,
        confirmCb: () -> Unit,
        reject: String,
        rejectCb: () -> Unit
    ) {
        if (!mAct.isDestroyed && !mAct.isFinishing) {
            G7DialogUtils.INSTANCE.showCustomDoubleDialog(mAct, title, content, confirmCb, confirm, rejectCb, reject, "dialog_" + mAct.javaClass.simpleName + "_" + content)
        }
    }

    override fun loadImage(iv: ImageView, url: String) {
        // The bitmap is loaded through the shared ImageLoader with a listener rather than bound to
        // the view. A failure or a cancel leaves iv unchanged.
        ImageLoader.getInstance().loadImage(url, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String?, view: View?) {}

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {}

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // A null bitmap on completion also leaves the image view untouched.
                loadedImage?.also {
                    iv.setImageBitmap(it)
                }
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {}
        })
    }

    override fun log(tag: String, info: String) {
        LogUtils.i(tag, info)
    }


}
