/*
 * Makes a run of text act as a link to the agreement. Tapping it opens the agreement's title and
 * URL in a web view page, launched from the login activity. The text is drawn in the link colour
 * without an underline.
 */
package com.g7e6.clogin.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.g7e6.clogin.base.AgreementInfo
import com.g7e6.g7jsbridgelib.webview.page.BaseG7WebViewActivity
import com.g7e6.mylibrary.R

class AgreementLinkSpan(private val agreementInfo: AgreementInfo,
                        private val activity: G7CLoginAct,
                        private val textView: TextView) : ClickableSpan() {


    override fun onClick(widget: View) {
        BaseG7WebViewActivity.Launcher.start(
            agreementInfo.agreementTitle(),
            agreementInfo.agreementUrl(),
            activity
        )

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Reads the colour through the given TextView's resources; other paint settings keep what
        // super set.
        ds.color = textView.resources.getColor(R.color.link_text)
        ds.isUnderlineText = false
    }
}
