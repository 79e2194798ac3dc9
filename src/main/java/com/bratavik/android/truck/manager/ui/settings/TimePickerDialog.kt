package com.bratavik.android.truck.manager.ui.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.bratavik.android.truck.manager.R
import java.util.Calendar

/**
 * Picks a time of day (hour and minute, 24-hour clock), starting from the time given to [setTime];
 * the confirm and cancel actions are the caller's, which reads the choice through [datePicker].
 */
class TimePickerDialog : DialogFragment() {

    /**
     * The hour and minute on the picker when it was read.
     */
    class PickedTime(val myHours: Int, val myMINUTE: Int)

    private var title: String? = null
    private var hour = 0
    private var minute = 0
    private var picker: TimePicker? = null
    private var confirmClick: (() -> Unit)? = null
    private var cancelClick: (() -> Unit)? = null

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * The time shown first, in epoch seconds; [type] is the picker's kind, this one only shows
     * hours and minutes.
     */
    fun setTime(timeSeconds: Long, type: Int) {
        val calendar = Calendar.getInstance().apply { timeInMillis = timeSeconds * 1000 }
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        picker?.let {
            it.hour = hour
            it.minute = minute
        }
    }

    fun setOnConfirmClick(click: () -> Unit) {
        confirmClick = click
    }

    fun setOnCancelClick(click: () -> Unit) {
        cancelClick = click
    }

    fun datePicker(): PickedTime {
        val view = picker ?: return PickedTime(hour, minute)
        return PickedTime(view.hour, view.minute)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
        })
        picker = TimePicker(context).apply {
            setIs24HourView(true)
            hour = this@TimePickerDialog.hour
            minute = this@TimePickerDialog.minute
        }
        root.addView(picker)
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val weight = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        buttons.addView(TextView(context).apply {
            setText(R.string.cancel)
            gravity = Gravity.CENTER
            setOnClickListener { cancelClick?.invoke() }
        }, weight)
        buttons.addView(TextView(context).apply {
            setText(R.string.confirm)
            gravity = Gravity.CENTER
            setOnClickListener { confirmClick?.invoke() }
        }, LinearLayout.LayoutParams(weight))
        root.addView(buttons)
        return root
    }

    override fun onDestroyView() {
        picker?.let {
            hour = it.hour
            minute = it.minute
        }
        picker = null
        super.onDestroyView()
    }
}
