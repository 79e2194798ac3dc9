package com.g7e6.g7jsbridgelib.webview.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.g7e6.g7jsbridgelib.JsBridge
import com.g7e6.g7jsbridgelib.helper.BridgeLogger
import com.g7e6.g7jsbridgelib.webview.core.JsBridgeEntity
import com.g7e6.g7jsbridgelib.webview.core.JsHandler
import com.g7e6.g7jsbridgelib.webview.core.JsMethod
import com.g7e6.g7jsbridgelib.webview.view.ErrorViewType
import com.g7e6.g7jsbridgelib.webview.view.NetErrorPage
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 承载H5页面的Activity。页面通过注入的JS对象调用已注册[JsHandler]中以[JsMethod]标注的方法：
 * `window.G7JsBridge.callNative(method, paramsJson, callbackId)`，
 * 结果以 `window.G7JsBridgeCallback(callbackId, resultJson)` 回传。
 */
open class BaseG7WebViewActivity : FragmentActivity() {

    companion object Launcher {
        private const val TAG = "BaseG7WebViewActivity"
        const val EXTRA_TITLE = "g7_web_title"
        const val EXTRA_URL = "g7_web_url"
        const val EXTRA_UC_TOKEN = "g7_web_uc_token"
        const val EXTRA_AUTO_FOLD_NAVIGATION_BAR = "g7_web_auto_fold_navigation_bar"
        const val EXTRA_LOGIN_TYPE = "g7_web_login_type"

        /**
         * @param requestCode 大于等于0且context为Activity时以startActivityForResult启动
         * @param ucToken 非空时在加载前写入页面域名下的Token Cookie
         * @param autoFoldNavigationBar 页面加载完成后收起原生标题栏
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            title: String?,
            url: String,
            context: Context,
            requestCode: Int = -1,
            ucToken: String? = null,
            autoFoldNavigationBar: Boolean = false,
            loginType: String? = null
        ) {
            val intent = Intent(context, BaseG7WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_UC_TOKEN, ucToken)
            intent.putExtra(EXTRA_AUTO_FOLD_NAVIGATION_BAR, autoFoldNavigationBar)
            intent.putExtra(EXTRA_LOGIN_TYPE, loginType)
            if (context is Activity) {
                if (requestCode >= 0) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * 启动时传入的登录方式（G7e6CLoginType的序号），H5登录成功后随结果返回
     */
    var loginType: String? = null
        protected set

    protected lateinit var webView: WebView
    protected lateinit var titleBar: LinearLayout
    protected lateinit var titleView: TextView
    protected lateinit var errorPage: NetErrorPage

    private var pageUrl: String = ""
    private var pageTitle: String? = null
    private var autoFoldNavigationBar = false
    private var loadFailed = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val handlers = ArrayList<JsHandler>()
    private val bridgeName = JsBridge.getConfig().getBridgeName()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTitle = intent.getStringExtra(EXTRA_TITLE)
        pageUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        loginType = intent.getStringExtra(EXTRA_LOGIN_TYPE)
        autoFoldNavigationBar = intent.getBooleanExtra(EXTRA_AUTO_FOLD_NAVIGATION_BAR, false)
        setContentView(createContentView())
        handlers.addAll(JsBridge.createHandlers(this))
        setupWebView()
        syncToken(pageUrl, intent.getStringExtra(EXTRA_UC_TOKEN))
        loadPage()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL

        titleBar = LinearLayout(this)
        titleBar.orientation = LinearLayout.HORIZONTAL
        titleBar.gravity = Gravity.CENTER_VERTICAL
        val back = TextView(this)
        back.text = "返回"
        back.setPadding(dp(16), 0, dp(16), 0)
        back.gravity = Gravity.CENTER
        back.setOnClickListener { onBackPressed() }
        titleBar.addView(back, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        titleView = TextView(this)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.gravity = Gravity.CENTER
        titleView.setSingleLine(true)
        titleView.text = pageTitle ?: ""
        titleBar.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        root.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val content = FrameLayout(this)
        webView = WebView(this)
        content.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        errorPage = NetErrorPage(this)
        errorPage.visibility = View.GONE
        content.addView(errorPage, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            userAgentString = JsBridge.getHelper().buildUserAgent(
                application, userAgentString, JsBridge.getAppVersion(), JsBridge.getAppLevel())
        }
        webView.addJavascriptInterface(BridgeInterface(), bridgeName)
        webView.webViewClient = PageClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // A title passed by the caller wins over the page's own.
                if (TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(title)) {
                    titleView.text = title
                }
            }
        }
    }

    /**
     * 以 "key=token" 写入页面域名下的Cookie
     */
    private fun syncToken(url: String, ucToken: String?) {
        if (ucToken.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(url)
        if (uri.host.isNullOrEmpty()) {
            return
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie("${uri.scheme}://${uri.host}", "${JsBridge.getConfig().getTokenKey()}=$ucToken")
            flush()
        }
    }

    protected fun loadPage() {
        loadFailed = false
        val scheme = Uri.parse(pageUrl).scheme
        if (pageUrl.isEmpty() || (scheme != "http" && scheme != "https" && scheme != "file")) {
            showError(ErrorViewType.TYPE_INVALID_URL)
            return
        }
        if (!isNetworkAvailable()) {
            showError(ErrorViewType.TYPE_EMPTY_NET_NOT_AVAILABLE)
            return
        }
        errorPage.visibility = View.VISIBLE
        errorPage.show(ErrorViewType.TYPE_SHOW_LOADING)
        webView.loadUrl(pageUrl)
    }

    private fun showError(type: ErrorViewType) {
        loadFailed = true
        titleBar.visibility = View.VISIBLE
        errorPage.visibility = View.VISIBLE
        if (type == ErrorViewType.TYPE_INVALID_URL) {
            errorPage.show(type)
        } else {
            errorPage.show(type, callback = { loadPage() })
        }
    }

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
        val info = cm.activeNetworkInfo
        return info == null || info.isConnected
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            loadFailed = false
        }

        override fun onPageFinished(view: WebView, url: String?) {
            if (loadFailed) {
                return
            }
            errorPage.visibility = View.GONE
            if (autoFoldNavigationBar) {
                titleBar.visibility = View.GONE
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                showError(ErrorViewType.TYPE_NET_ERROR)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val scheme = request.url.scheme
            if (scheme == "http" || scheme == "https") {
                return false
            }
            // tel:, mailto: and app schemes go to the system.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, request.url))
            } catch (e: Exception) {
                BridgeLogger.d(TAG, "no activity for ${request.url}")
            }
            return true
        }
    }

    /**
     * 注入页面的JS对象；调用在主线程上分发
     */
    private inner class BridgeInterface {
        @JavascriptInterface
        fun callNative(method: String?, params: String?, callbackId: String?) {
            mainHandler.post { dispatch(method ?: "", params, callbackId) }
        }
    }

    private fun dispatch(method: String, params: String?, callbackId: String?) {
        if (isFinishing) {
            return
        }
        val json = try {
            if (params.isNullOrEmpty()) JSONObject() else JSONObject(params)
        } catch (e: Exception) {
            JSONObject()
        }
        val entity = JsBridgeEntity(method, json, callbackId) { id, result -> callback(id, result) }
        for (handler in handlers) {
            val target = findMethod(handler, method) ?: continue
            try {
                target.isAccessible = true
                target.invoke(handler, entity)
            } catch (e: Exception) {
                BridgeLogger.e(TAG, "call $method failed", e)
                entity.fail(JsBridgeEntity.CODE_GENERAL_ERROR, (e.cause ?: e).message ?: "")
            }
            return
        }
        BridgeLogger.d(TAG, "no handler for $method")
        entity.fail(JsBridgeEntity.CODE_NO_SUCH_METHOD, method)
    }

    private fun findMethod(handler: JsHandler, name: String): Method? {
        return handler.javaClass.methods.firstOrNull {
            it.getAnnotation(JsMethod::class.java)?.value == name
                && it.parameterTypes.size == 1
                && it.parameterTypes[0] == JsBridgeEntity::class.java
        }
    }

    private fun callback(callbackId: String, result: String) {
        val js = "window.${bridgeName}Callback && window.${bridgeName}Callback(${JSONObject.quote(callbackId)}, $result)"
        mainHandler.post {
            if (!isFinishing) {
                webView.evaluateJavascript(js, null)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!loadFailed && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        webView.removeJavascriptInterface(bridgeName)
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }
}
