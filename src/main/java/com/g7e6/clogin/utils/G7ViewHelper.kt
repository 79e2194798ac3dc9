/*
 * Shared view helpers: appending URL-encoded query parameters to a URL, reading screen density
 * from an Activity, and wiring a clear button for an EditText. The clear button is hidden or shown
 * by a text watcher as the text changes, and the watcher is removed when a lifecycle-aware host is
 * destroyed.
 */
package com.g7e6.clogin.utils

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.net.URLEncoder

object G7ViewHelper {

    /**
     * Shared across calls; getDensity refills it on each call.
     */
    var displayMetrics: DisplayMetrics = DisplayMetrics()

    /**
     * For example "a?x=1" with q mapped to "a b" gives "a?x=1&q=a+b"; an empty map still appends
     * "?" or "&" with nothing after it.
     */
    fun buildUrlWithParams(url: String, params: Map<String, String>): String {
        val queryString = params.map { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
        }.joinToString("&")

        return if (url.contains("?")) {
            "$url&$queryString"
        } else {
            "$url?$queryString"
        }
    }
    fun getDensity(context: Context?): Float {
        if (context is Activity) {
            context.windowManager
                .defaultDisplay
                .getMetrics(displayMetrics)
            return displayMetrics.density
        }
        // Null or non-Activity contexts give 0.
        return 0f
    }

    fun setupEditTextVisibilityListener(
        activity: Activity,
        editText: EditText,
        clearView: View,
        listener: ((String) -> Unit)? = null
    ) {
        clearView.setOnClickListener { v -> clearText(editText, v) }

        // Visibility changes only on text changes, so the clear view keeps its current visibility
        // until the first edit.
        val watcher = ClearButtonTextWatcher(clearView, listener)
        editText.addTextChangedListener(watcher)

        // Detach the watcher when the host is destroyed
        if (activity is LifecycleOwner) {
            (activity as LifecycleOwner).lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        editText.removeTextChangedListener(watcher)
                        (activity as LifecycleOwner).lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    private fun clearText(editText: EditText, view: View) {
        editText.setText("")
    }

    private class ClearButtonTextWatcher(
        private val item: View,
        private val listener: ((String) -> Unit)?
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s.isNullOrEmpty()) {
                item.visibility = View.GONE
            } else {
                item.visibility = View.VISIBLE
            }

            // The listener gets an empty string when the text is null, after the clear view is
            // updated.
            listener?.invoke(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
