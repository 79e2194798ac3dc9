package com.bratavik.android.truck.manager.ui.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Shows a time range as two times ("HH:mm"), each opening its own picker when tapped, with a
 * cancel and a confirm button; the caller reads the times back from [startTimeView] and
 * [endTimeView].
 */
class TimeShowDialog : DialogFragment() {

    private var startTime: String? = null
    private var endTime: String? = null
    private var startClick: (() -> Unit)? = null
    private var endClick: (() -> Unit)? = null
    private var cancelText: String? = null
    private var cancelTextColor: Int? = null
    private var confirmText: String? = null
    private var confirmTextColor: Int? = null
    private var cancelClick: (() -> Unit)? = null
    private var confirmClick: (() -> Unit)? = null
    private var startView: TextView? = null
    private var endView: TextView? = null

    fun setTimeRange(start: String?, end: String?, onStartClick: () -> Unit, onEndClick: () -> Unit) {
        startTime = start
        endTime = end
        startClick = onStartClick
        endClick = onEndClick
        startView?.text = start
        endView?.text = end
    }

    fun startTimeView(): TextView? = startView

    fun endTimeView(): TextView? = endView

    fun setCancelText(text: String) {
        cancelText = text
    }

    fun setCancelTextColor(color: Int) {
        cancelTextColor = color
    }

    fun setConfirmText(text: String) {
        confirmText = text
    }

    fun setConfirmTextColor(color: Int) {
        confirmTextColor = color
    }

    fun setOnCancelClick(click: () -> Unit) {
        cancelClick = click
    }

    fun setOnConfirmClick(click: () -> Unit) {
        confirmClick = click
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val range = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val weight = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        startView = TextView(context).apply {
            text = startTime
            gravity = Gravity.CENTER
            setOnClickListener { startClick?.invoke() }
        }
        endView = TextView(context).apply {
            text = endTime
            gravity = Gravity.CENTER
            setOnClickListener { endClick?.invoke() }
        }
        range.addView(startView, weight)
        range.addView(TextView(context).apply { text = "-" })
        range.addView(endView, LinearLayout.LayoutParams(weight))
        root.addView(range)
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(TextView(context).apply {
            text = cancelText
            gravity = Gravity.CENTER
            cancelTextColor?.let { setTextColor(it) }
            setOnClickListener { cancelClick?.invoke() }
        }, LinearLayout.LayoutParams(weight))
        buttons.addView(TextView(context).apply {
            text = confirmText
            gravity = Gravity.CENTER
            confirmTextColor?.let { setTextColor(it) }
            setOnClickListener {
                confirmClick?.invoke()
                // The range is taken once confirmed; a caller that does not close the dialog
                // itself leaves it closed here.
                if (isAdded) dismissAllowingStateLoss()
            }
        }, LinearLayout.LayoutParams(weight))
        root.addView(buttons)
        return root
    }

    override fun onDestroyView() {
        // The typed-in range is kept so a view made again shows the same times.
        startTime = startView?.text?.toString()
        endTime = endView?.text?.toString()
        startView = null
        endView = null
        super.onDestroyView()
    }
}
