/*
 * Lets tapping a run of text flip the holder's checkbox. The text is drawn plain black with no
 * underline, so it does not look like a link.
 */
package com.g7e6.clogin.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import views.CheckBoxHolder

class CheckBoxToggleSpan(private val holder: CheckBoxHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.BLACK
        ds.isUnderlineText = false
    }
}
