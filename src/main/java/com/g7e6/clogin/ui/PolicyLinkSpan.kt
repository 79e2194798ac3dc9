/*
 * Makes a run of text open the policy page. Tapping it launches a web view with the policy title
 * and URL from the agreement info. The text is drawn in the link colour without an underline.
 */
package com.g7e6.clogin.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.g7e6.clogin.base.AgreementInfo
import com.g7e6.g7jsbridgelib.webview.page.BaseG7WebViewActivity
import com.g7e6.mylibrary.R

class PolicyLinkSpan(private val agreementInfo: AgreementInfo,
                     private val activity: G7CLoginAct,
                     private val textView: TextView) : ClickableSpan() {


    override fun onClick(widget: View) {
        BaseG7WebViewActivity.Launcher.start(
            agreementInfo.policyTitle()!!,
            agreementInfo.policyUrl()!!,
            activity
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textView.resources.getColor(R.color.link_text)
        ds.isUnderlineText = false
    }
}
