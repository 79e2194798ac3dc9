package com.g7e6.g7jsbridgelib.webview.core

import android.app.Activity

/**
 * 由宿主应用提供的界面操作：加载框、对话框、提示和日志
 */
interface BridgeUiHandler {
    fun showLoading(mAct: Activity)

    fun hideLoading(mAct: Activity)

    fun showDialog(mAct: Activity, title: String?, content: String, weakNotRemindTip: String?, onConfirm: () -> Unit)

    fun showToast(mAct: Activity, content: String)

    fun log(content: String)
}
