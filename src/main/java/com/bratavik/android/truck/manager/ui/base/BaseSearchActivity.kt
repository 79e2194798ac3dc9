/*
 * Hosts a screen frame shared by subclasses: a title bar, the subclass layout inflated into
 * base_fl_content, an optional search bar, empty/error views and a top retry prompt. onCreate
 * calls initLoadingController and then initContent, with the search bar hidden until
 * setupSearchBar(true) wires its listeners. Typed text passes through scheduleSearch to a Handler
 * that calls onSearchTextChanged 500 ms later. Requests are stored by tag in two maps, so they can
 * be cancelled singly, by tag, or all together in onDestroy.
 */
package com.bratavik.android.truck.manager.ui.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import app.monitor.Analytics
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.api.HttpClient.RequestHandle
import com.bratavik.android.truck.manager.ui.BaseActivity
import com.bratavik.android.truck.manager.event.TitleHolder
import com.bratavik.android.truck.manager.net.entity.BaseResponse
import com.bratavik.android.truck.manager.view.EmptyView
import com.bratavik.android.truck.manager.view.TitleBar
import com.bratavik.android.view.TopLoadingPromptView

abstract class BaseSearchActivity : BaseActivity(), TextWatcher,
        View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Set by TitleBar.attach in onCreate, so it is null before then.
     */
    var loadingController: TitleBar? = null

    /**
     * Next numeric tag for addRequest; addCustomRequest also increments it.
     */
    var requestCounter = 0
    /**
     * Keys are either numeric strings from addRequest or prefixed custom tags from
     * addCustomRequest; requestCallbacks uses the same keys.
     */
    val requests: MutableMap<String, RequestHandle> = HashMap()
    val requestCallbacks: MutableMap<String, ApiCallback<BaseResponse>> = HashMap()
    /**
     * Prepended to custom tags so they cannot equal the plain numeric tags.
     */
    var customTagPrefix = "customRequestTagPreFix-"

    val handler = Handler()
    /**
     * Last text passed to scheduleSearch; searchRunnable reads it when the delay ends.
     */
    var searchInput = ""

    val searchRunnable = object : Runnable {
        override fun run() {
            onSearchTextChanged(searchInput)
        }
    }

    @LayoutRes
    abstract fun getContentLayoutId(): Int

    override fun onBackPressed() {
        Analytics.reportBackPressed()
        // search_cancel is visible only while the field has focus, so Back clears focus, and
        // onFocusChange closes the search instead of leaving the screen.
        if (findViewById<TextView>(R.id.search_cancel).visibility == View.VISIBLE) {
            findViewById<EditText>(R.id.search_content).clearFocus()
        } else {
            super.onBackPressed()
        }

    }

    abstract fun initLoadingController(titleBar: TitleBar)

    abstract fun initContent(savedInstanceState: Bundle?)

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_layout)
        loadingController = TitleBar.attach(this)
        // Runs before the content layout is inflated, so subclass views cannot be found here.
        initLoadingController(loadingController!!)

        val contentLayoutId = getContentLayoutId()
        val contentView = View.inflate(this, contentLayoutId, null)
        this.findViewById<FrameLayout>(R.id.base_fl_content).addView(contentView)
        // The search bar starts hidden and its listeners are not attached until a subclass calls
        // setupSearchBar(true).
        setupSearchBar(false)
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        // Drops a pending debounced search so onSearchTextChanged cannot run after destruction.
        handler.removeCallbacks(searchRunnable)
        cancelRequests(*requests.values.toTypedArray())
        requests.clear()
        requestCallbacks.clear()
        super.onDestroy()
    }

    private fun cancelRequests(vararg handles: RequestHandle) {
        for (handle in handles) {
            handle.cancel()
        }
    }

    private fun addTagPrefix(tag: String): String {
        return customTagPrefix + tag
    }

    fun cancelCurrentRequest() {
        // Targets the newest plain tag: with requestCounter 3 this cancels tag "2". No prefix is
        // added, so custom requests are not matched.
        cancelRequestsByTag((requestCounter - 1).toString())
    }

    /**
     * Runs finishRunnable exactly once: right away if no request or cancelable callback is
     * registered under the tag, otherwise from the callback's cancel hook. The hook is set before
     * cancelling so the cancellation can reach it.
     */
    fun cancelRequestThen(tag: String, finishRunnable: Runnable) {
        // The prefix is added here, so only entries from addCustomRequest are found.
        val requestTag = addTagPrefix(tag)
        val handle = requests[requestTag]

        if (handle != null) {
            val callback = requestCallbacks[requestTag]
            // A callback that is missing or not cancelable gets no hook, so finishRunnable runs
            // immediately instead.
            if (callback != null && callback.isCancelable) {
                callback.setCancelCallback(
                        RunOnCancel(finishRunnable))
                requestCallbacks.remove(requestTag)
            } else {
                finishRunnable.run()
            }

            cancelRequests(handle)
            requests.remove(requestTag)
        } else {
            finishRunnable.run()
        }

    }

    /**
     * Adapts a Runnable to CancelCallback so cancelRequestThen can run it when a cancelable
     * callback reports cancellation.
     */
    private class RunOnCancel(runnable: Runnable) : CancelCallback {
        private val runnable: Runnable

        init {
            this.runnable = runnable
        }

        override fun onCancel() {
            runnable.run()
        }
    }

    /**
     * Tags are matched exactly as stored, so custom requests need their prefixed tag. Handles are
     * collected first and removed after the loop, so the map is not changed while it is iterated.
     */
    fun cancelRequestsByTag(vararg tags: String) {
        val requestsToAbort = LinkedHashMap<String, RequestHandle>()
        for ((key, value) in requests) {
            if (key in tags) {
                requestsToAbort[key] = value
            }
        }
        cancelRequests(*requestsToAbort.values.toTypedArray())
        for (tag in tags) {
            requests.remove(tag)
            requestCallbacks.remove(tag)
        }
    }

    override fun onEventMainThread(holder: TitleHolder?) {
        handleEventOnce(holder)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Any non-empty text shows the delete button, and clearing the field still schedules a
        // search for "".
        if (s.length > 0) {
            findViewById<ImageView>(R.id.search_del).visibility = View.VISIBLE
            scheduleSearch(s.toString())
        } else {
            findViewById<ImageView>(R.id.search_del).visibility = View.GONE
            scheduleSearch("")
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Analytics.reportFocusChanged(v, hasFocus)
        if (hasFocus) {
            loadingController?.showSearchBar()
            findViewById<TextView>(R.id.search_cancel).visibility = View.VISIBLE
        } else {
            loadingController?.hideSearchBar()
            // Clearing the text fires onTextChanged with empty input, which schedules a search for
            // "".
            findViewById<EditText>(R.id.search_content).setText("")
            findViewById<TextView>(R.id.search_cancel).visibility = View.GONE
            hideSoftInput()
        }
        // Subclass hook, called after the bar, cancel button and keyboard have been updated.
        onFocusStateChanged(hasFocus)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_cancel -> findViewById<EditText>(R.id.search_content).clearFocus()
            R.id.search_del -> findViewById<EditText>(R.id.search_content).setText("")
        }
    }

    open fun onFocusStateChanged(hasFocus: Boolean) {

    }

    open fun hideSoftInput() {
        val im = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token with flags 0.
        im?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    fun hideEmptyView() {
        findViewById<EmptyView>(R.id.base_content_empty).visibility = View.GONE
    }

    fun addRequest(handle: RequestHandle?, callback: ApiCallback<BaseResponse>?): String? {
        var requestTag: String? = null
        if (handle != null) {
            // With requestCounter 0 the tag is "0" and the counter becomes 1. A null handle stores
            // nothing and returns null, and its callback is dropped.
            requestTag = "" + requestCounter
            handle.tag = requestTag
            requestCounter++

            requests[requestTag] = handle
            if (callback != null) {
                requestCallbacks[requestTag] = callback
            }
        }
        return requestTag
    }

    // Debounces search input: only the last value within 500 ms reaches onSearchTextChanged.
    fun scheduleSearch(input: String) {
        // Repeating the current value leaves the pending timer as it is. Typing "a" at 0 ms and
        // "ab" at 200 ms reposts the runnable for 700 ms, so only "ab" is delivered.
        if (searchInput == input) {
            return
        }
        searchInput = input
        handler.removeCallbacks(searchRunnable)
        handler.postDelayed(searchRunnable, 500)
    }

    open fun onSearchTextChanged(input: String) {

    }

    fun setupContentEmpty(show: Boolean = true, @DrawableRes icon: Int = -1, hint: Int = -1) {
        if (show) {
            findViewById<EmptyView>(R.id.base_content_empty).visibility = View.VISIBLE
            // The custom icon and hint are used only when both are given; if either is -1,
            // showNoData is used.
            if (icon != -1 && hint != -1) {
                findViewById<EmptyView>(R.id.base_content_empty).showEmptyWithIcon(icon, hint)
            } else {
                findViewById<EmptyView>(R.id.base_content_empty).showNoData()
            }
        } else {
            findViewById<EmptyView>(R.id.base_content_empty).visibility = View.GONE
        }
    }

    fun setupEmptyView(error: Int, listener: EmptyView.ButtonClickListener) {
        findViewById<EmptyView>(R.id.base_content_empty).visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.base_content_empty).showError(this, error, listener)
    }

    fun setupTopRetry(show: Boolean = true, msg: String?, callback: TopLoadingPromptView.RefreshCallback?) {
        if (show) {
            // The same base_top_loading view is looked up both as a FrameLayout and as a
            // TopLoadingPromptView.
            findViewById<FrameLayout>(R.id.base_top_loading).visibility = View.VISIBLE
            findViewById<TopLoadingPromptView>(R.id.base_top_loading).setPromptText(msg)
            findViewById<TopLoadingPromptView>(R.id.base_top_loading).setRefreshCallback(callback)
            findViewById<TopLoadingPromptView>(R.id.base_top_loading).show()
        } else {
            findViewById<FrameLayout>(R.id.base_top_loading).visibility = View.GONE
        }
    }

    fun setupSearchBar(show: Boolean = true, hint: String? = null) {
        if (show) {
            findViewById<LinearLayout>(R.id.ll_search_root).visibility = View.VISIBLE
            // Each call with show=true registers this activity as a watcher again. Calling with
            // show=false only hides the bar and leaves the listeners attached.
            findViewById<EditText>(R.id.search_content).addTextChangedListener(this)
            findViewById<EditText>(R.id.search_content).onFocusChangeListener = this
            findViewById<TextView>(R.id.search_cancel).setOnClickListener(this)
            findViewById<ImageView>(R.id.search_del).setOnClickListener(this)
            findViewById<EditText>(R.id.search_content).hint = hint
        } else {
            findViewById<LinearLayout>(R.id.ll_search_root).visibility = View.GONE
        }
    }

    fun addCustomRequest(customTag: String, handle: RequestHandle?, callback: ApiCallback<BaseResponse>?): String? {
        var requestTag: String? = null
        if (handle != null) {
            // The tag comes only from customTag. Reusing a tag overwrites the stored handle and
            // callback, and the counter is incremented without being used in the tag.
            requestTag = addTagPrefix(customTag)
            handle.tag = requestTag
            requestCounter++

            requests[requestTag] = handle
            if (callback != null) {
                requestCallbacks[requestTag] = callback
            }
        }
        return requestTag
    }

    fun showContentCustomView(view: View) {
        findViewById<EmptyView>(R.id.base_content_empty).visibility = View.VISIBLE
        // Reuses the empty view as a container for a caller-supplied view.
        findViewById<EmptyView>(R.id.base_content_empty).setCustomView(view)
    }
}
