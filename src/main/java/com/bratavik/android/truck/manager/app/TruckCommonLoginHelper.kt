/*
 * Connects the app's own login storage and screens to an external login SDK manager, implementing
 * both its delegate and a login API as one singleton. initialize must run first: it sets up the JS
 * bridge, then the SDK, using the environment stored in preferences. The splash screen then calls
 * requestLoginBySplash, which either verifies a cached login model or falls back to
 * routeFromSplash and the auto-login request handled by LoginCallback. Success paths end in
 * navigateToMain, which picks the enterprise or driver main screen, while failures end in
 * showLoginPage. clearLoginState is the shared reset that wipes app login data, SDK info and
 * bridge state together.
 */
package com.bratavik.android.truck.manager.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.webkit.CookieManager
import android.widget.Toast
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.TruckApplication
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity
import com.bratavik.android.truck.manager.net.entity.LoginResponse
import com.bratavik.android.truck.manager.net.request.BaseRequest
import com.bratavik.android.truck.manager.net.request.LoginRequest
import com.bratavik.android.truck.manager.cachemigration.SplashPresenter
import com.bratavik.android.truck.manager.ui.MainActivity
import com.bratavik.android.truck.manager.ui.SplashScreenActivity
import com.bratavik.android.truck.manager.utils.JsonUtils
import com.bratavik.android.truck.manager.utils.LogUtils
import com.bratavik.android.truck.manager.utils.LoginCacheUtils
import com.bratavik.android.truck.manager.utils.LoginUtils
import com.bratavik.android.truck.manager.utils.PreferenceUtils
import com.bratavik.android.truck.manager.utils.ToastUtils
import com.g7e6.clogin.base.CLoginCommonUi
import com.g7e6.clogin.base.CLoginDelegate
import com.g7e6.clogin.base.PrivacyProtocol
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.ui.G7CLoginAct
import com.g7e6.clogin.ui.list.H5LoginSuccessJsHandlerG7e6
import com.g7e6.g7jsbridgelib.JsBridge
import com.g7e6.g7jsbridgelib.helper.BridgeLogger
import com.g7e6.g7jsbridgelib.helper.DefaultJsHelper
import com.g7e6.g7jsbridgelib.webview.page.BaseG7WebViewActivity
import java.util.ArrayList
import java.util.HashMap
import loginapi.LoginApi
import loginconfig.DebugConfig
import loginenv.G7E6LoginBackG
import loginenv.G7E6LoginBackP
import loginsdk.CLoginManager
import router.RouterUtils

object TruckCommonLoginHelper : CLoginDelegate, LoginApi {

    val tag = TruckCommonLoginHelper::class.java.simpleName

    /**
     * Request code for the personal center web page; onActivityResult treats results carrying it
     * as an account switch and passes them to handleLoginIntent.
     */
    const val loginRequestCode = 4128

    /**
     * Handles the auto-login response. fromSplash marks calls made by the splash screen, and
     * openMain decides whether a confirmed login opens the main screen or the login page.
     */
    private class LoginCallback(
        private val activity: Activity,
        private val fromSplash: Boolean,
        private val openMain: Boolean
    ) : BaseRequest.OnResponseListener<LoginResponse> {

        override fun onSuccess(requestCode: Int, data: LoginResponse?) {
            CLoginManager.commonUi.hideLoading(activity)
            // When a non-splash caller finds the splash already finishing, it returns after hiding
            // loading, without finishing the activity or opening any page.
            if (!fromSplash && SplashPresenter.isSplashFinishing) {
                // Splash处于loading时没必要根据loading结果切换页面，Splash即将退出
                LogUtils.d("Splash_Presenter", "Splash Activity finish... no need to proceed to next page.")
                return
            }
            // result goes false on every non-logged-in branch, so the login page is shown once
            // below. finishActivity only changes when navigateToMain reports that it already
            // finished the activity itself.
            var result = true
            var finishActivity = true
            when {
                // 返回结果不为空
                data != null -> {
                    when {
                        // 返回success
                        data.isSuccess -> {
                            when {
                                data.data != null -> {
                                    // 已登录
                                    if (data.data.isLoginSuccess) {
                                        LoginCacheUtils.saveLoginCache(activity, "");
                                        LoginUtils.saveLoginData(data.data)
                                        // 转向Main
                                        if (openMain) {
                                            finishActivity = navigateToMain(activity, true)
                                        } else {
                                            showLoginPage(false)
                                        }
                                    } else {
                                        LogUtils.d("Splash_Presenter", "OnSuccess: Login failure.")
                                        result = false
                                    }
                                }
                                else -> {
                                    ToastUtils.showDataError(activity)
                                    result = false
                                }
                            }
                        }
                        else -> {
                            // A server-side failure shows the server's own message before falling
                            // through to the login page.
                            ToastUtils.show(activity, data.message)
                            result = false
                        }
                    }
                }
                else -> {
                    LogUtils.d("Splash_Presenter", "OnSuccess: Empty Result.")
                    result = false
                }
            }

            if (!result) {
                showLoginPage(false)
            }

            // The isFinishing check skips a second finish call when the activity is already
            // closing.
            if (finishActivity && !activity.isFinishing) {
                activity.finish()
                LogUtils.d("Splash_Presenter", "OnSuccess: Finish Page.")
            }
        }

        /**
         * Network failure always finishes the activity, unlike onSuccess, which skips this when
         * the splash is finishing.
         */
        override fun onFailure(requestCode: Int, throwable: Throwable?) {
            CLoginManager.commonUi.hideLoading(activity)
            // 请求网络失败
            ToastUtils.showWithDuration(activity, R.string.msg_network_error, Toast.LENGTH_LONG)
            showLoginPage(false)
            activity.finish()
        }
    }

    /**
     * Reads the account-switch result from the web page. A null intent does nothing. A missing
     * ucToken makes the !! throw, which the catch turns into a toast. Old state is cleared before
     * the new login data is saved, so the two accounts never mix. Missing tokenType defaults to
     * "uc" and a missing tGuid to an empty string.
     */
    internal fun handleLoginIntent(data: Intent?, context: Activity) {
        try {
            data?.let { intent ->
                val ucToken = intent.getStringExtra("ucToken")!!
                val loginRespJson = intent.getStringExtra("PARAM_LOGIN_DATA")
                val tGuid = intent.getStringExtra("PARAM_TINFO")
                val tokenType = intent.getStringExtra("tokenType")
                clearLoginState()
                JsonUtils.fromJson(loginRespJson, LoginDataEntity::class.java).apply {
                    LoginUtils.saveLoginData(this)
                    // token here is the parsed LoginDataEntity's token, passed with the ucToken
                    // taken from the intent.
                    CLoginManager.commonUi
                        .onLoginSuccess(
                            context,
                            G7CLoginSuccessModel.VER.obtainModelBySJGC(
                                ucToken,
                                token,
                                tokenType ?: "uc",
                                tGuid ?: "",
                                G7e6CLoginType.SWITCH
                            ))
                }
            }
        } catch (e: java.lang.Exception) {
            CLoginManager.commonUi.showToast("操作失败，请稍后重试")
        }
    }

    /**
     * Any exception is swallowed, so callers always continue. If an earlier step throws, the later
     * steps are skipped.
     */
    internal fun clearLoginState() {
        try {
            LoginUtils.clearLoginData()
            CLoginManager.clearLoginInfo()
            JsBridge.clear()
        } catch (e: Exception) {

        }
    }

    /**
     * Loading is shown here and hidden by LoginCallback on both success and failure. fromSplash
     * defaults to false.
     */
    internal fun requestLogin(activity: Activity, openMain: Boolean, fromSplash: Boolean = false) {
        CLoginManager.commonUi.showLoading(activity)
        LoginRequest.autoLogin(
            activity,
            LoginCallback(activity, fromSplash, openMain)
        )
    }

    /**
     * Called from initialize before the SDK is set up, so the handlers and UI handler are
     * registered first.
     */
    private fun initJsBridge(app: TruckApplication) {
        JsBridge.init(false, app, "4.2.6", "70", DefaultJsHelper())
        JsBridge.registerHandler(H5LoginSuccessJsHandlerG7e6::class.java)
        JsBridge.registerHandler(TruckJsHandler::class.java)
        JsBridge.setUiHandler(LoginUiHandler())
    }


    /**
     * Starts the login page as a new task from the application context, so it works without a
     * foreground activity. The top-activity check stops a second login page from stacking on an
     * open one.
     */
    fun showLoginPage(clearCache: Boolean = false) {
        if (clearCache) {
            clearLoginState()
        }
        // 已打开登录跳过
        if (TruckApplication.app.topActivity.get() is G7CLoginAct) {
            return
        }
        G7CLoginAct.LoginLauncher.startNewTaskLogin(TruckApplication.app)

    }

    /**
     * The driver branch finishes the calling activity, while the enterprise branch leaves it open.
     * Subscribe state defaults to false when no login data is stored.
     */
    internal fun navigateMainActivity(activity: Activity) {
        LogUtils.d(tag, "navigateMainActivity")
        if (LoginUtils.isEnterprise()) {
            openEnterpriseMain(activity)
        } else {
            val isSubscribe = LoginUtils.getLoginData()?.isSubscribeState ?: false
            MainActivity.restartWithSubscribeState(activity, isSubscribe)
            activity.finish()
        }
    }

    private fun createCommonUi(app: TruckApplication): CLoginCommonUi {
        return CommonLoginUi(app)
    }

    /**
     * Clears all login state before showing the page. It is used when checkLoginStatus fails
     * verification.
     */
    private fun reshowLoginPage() {
        showLoginPage(true)
    }

    /**
     * navigateToMain's return value is ignored here, so the activity is always finished after a
     * successful splash verification.
     */
    private fun loginAndFinishActivity(activity: Activity) {
        navigateToMain(activity, true)
        activity.finish()
    }

    private fun reshowLoginPageOnFailure() {
        showLoginPage(true)
    }

    /**
     * Relaunches the app from its launcher intent on a fresh task, then kills the current process
     * so the new environment is read from scratch. Any exception is printed and shown to the user
     * as a toast asking for a manual restart.
     */
    private fun restartApp(context: Activity) {
        try {
            // 获取应用程序的包名
            val packageName = context.packageName

            // 获取启动Activity的Intent
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(context, "重启失败，请手动重启应用")
        }
    }

    /**
     * Index 0 means "env_test" and 1 means "product". Any stored value other than "env_test" shows
     * as index 1. Example: current value "product" gives index 1; picking 0 and confirming calls
     * switchEnvironment with 0. Confirming the same choice does nothing.
     */
    internal fun showEnvironmentDialog(context: Activity) {
        val currentEnv = LoginUtils.getCurrentEnvironment()
        val envArray = arrayOf("测试环境 (env_test)", "正式环境 (product)")
        val currentIndex = if (currentEnv == "env_test") 0 else 1
        var selectedIndex = currentIndex

        val builder = AlertDialog.Builder(context)
        builder.setTitle("选择环境")
        builder.setSingleChoiceItems(envArray, currentIndex) { _, which ->
            selectedIndex = which
        }
        builder.setPositiveButton("确定") { dialog, _ ->
            if (selectedIndex != currentIndex) {
                switchEnvironment(context, selectedIndex)
            }
            dialog.dismiss()
        }
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Only when login data is stored and the splash presenter says no request is needed does it
     * decide locally. Otherwise it runs auto-login, with openMain true only when no token is
     * stored.
     */
    private fun routeFromSplash(activity: Activity) {
        val isTokenEmpty = TextUtils.isEmpty(PreferenceUtils.getToken())
        if (LoginUtils.hasLoginData() && !SplashPresenter.needLoginRequest(activity)) {
            // The login page is shown when it is flagged as needed or no token is stored.
            if (LoginUtils.needShowLogin() || isTokenEmpty) {
                showLoginPage()
                activity.finish()
            } else if (navigateToMain(activity, true)) {
                activity.finish()
            }
        } else {
            requestLogin(activity, isTokenEmpty)
        }
    }

    /**
     * Returns true when a new main screen was started. For a driver whose MainActivity is already
     * alive, it forwards any pending notification route, clears it so it runs once, finishes the
     * context and returns false. forwardSdk picks the enterprise start method.
     */
    internal fun navigateToMain(
        context: Activity,
        forwardSdk: Boolean
    ): Boolean {
        // 企业
        if (LoginUtils.isEnterprise()) {
            if (forwardSdk) {
                EnterpriseMainActivity.start(context)
            } else {
                openEnterpriseMain(context)
            }
        } else { // 司机
            val notifyData = PreferenceUtils.getNotifyData()
            if (MainActivity.sAlive) {
                if (!TextUtils.isEmpty(notifyData)) {
                    PreferenceUtils.setNotifyData("")
                    RouterUtils.startActivity(context, notifyData)
                }
                context.finish()
                LogUtils.d("Splash_Presenter", "toMain: RouterUtils.startActivity")
                return false
            } else {
                MainActivity.startMainActivityClearTop(context)
            }
        }
        // Turns off the transition animation, but only on the path that starts a new screen.
        context.overridePendingTransition(0, 0)
        LogUtils.d("Splash_Presenter", "toMain: END")
        return true
    }

    /**
     * The new environment is saved before the state is cleared, so the restarted process reads it.
     * The 500 ms delay lets the toast show before the process is killed.
     */
    private fun switchEnvironment(context: Activity, which: Int) {
        // 保存新的环境配置
        val targetEnv = if (which == 0) "env_test" else "product"

        // 切换环境
        LoginUtils.setCurrentEnvironment(targetEnv)
        // 清除所有缓存数据
        clearLoginState()

        ToastUtils.show(context, "环境已切换，正在重启应用...")
        // 延迟重启应用
        Handler(Looper.getMainLooper()).postDelayed({
            restartApp(context)
        }, 500)
    }

    /**
     * Passes the stored subscribe flag, or false when no login data exists, to the enterprise main
     * screen.
     */
    private fun openEnterpriseMain(context: Activity) {
        val subscribe = LoginUtils.getLoginData()?.isSubscribeState ?: false
        val bundle = Bundle()
        bundle.putBoolean("subscribe_state", subscribe)
        EnterpriseMainActivity.startWithSubscribeState(context, bundle.getBoolean("subscribe_state"))
    }

    override fun getLoginHeaders(): Map<String, String> {
        return CLoginManager.getLoginHeaders()
    }

    override fun attachActivity(activity: Activity) {
        CLoginManager.attachActivity(activity)
    }

    /**
     * Returns false for any other request code, so other result handlers can process it.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            loginRequestCode -> {
                handleLoginIntent(data, activity)
            }
            else -> return false
        }
        return true
    }

    override fun getLoginModel(): G7CLoginSuccessModel? {
        return CLoginManager.getLoginModel()
    }

    /**
     * Skips the splash and login screens. Without a stored model nothing is checked. A failed
     * verification clears state and reopens login.
     */
    override fun checkLoginStatus(activity: Activity) {
        if (activity is SplashScreenActivity || activity is G7CLoginAct) {
            return
        }
        CLoginManager.getLoginModel()?.also {
            CLoginManager.verifyLogin(throwable = { reshowLoginPage() }, model = it)
        }
    }

    /**
     * The stored environment picks the backend config: "env_test" selects G7E6LoginBackG, and
     * "product" or any other value selects G7E6LoginBackP. The SDK properties are set only after
     * init returns.
     */
    override fun initialize(app: Application, env: String) {
        val truckApp = app as TruckApplication
        initJsBridge(truckApp)

        // 构建隐私协议列表
        val privacyProtocolList = ArrayList<PrivacyProtocol>().apply {
            add(PrivacyProtocol(
                protocolName = "隐私协议",
                url = "https://static.cdn.example/fe-cdn/privacy/app-android.html")
                .apply {
                    logoutUrl = "https://static.cdn.example/fe-cdn/privacy/app-android-abstract.html"
                    logoutName = "隐私协议摘要"
                })
        }
        val back = when (LoginUtils.getCurrentEnvironment()) {
            "env_test" -> {
                G7E6LoginBackG()
            }
            "product" -> {
                G7E6LoginBackP()
            }
            else -> {
                G7E6LoginBackP()
            }
        }
        CLoginManager.init(
            app = truckApp,
            p = back,
            false,
            env = "4.2.6",
            serviceKey = "tm_android",
            companyCode = "g7s",
            protocolList = privacyProtocolList,
            cLoginHeader = TruckLoginHeader(),
            userType = G7e6LoginUserType.SJGC,
            commonUi = createCommonUi(truckApp)
        )
        CLoginManager.apply {
            showWaterMark = false
            appName = app.getString(R.string.app_name)
            loginIcon = R.mipmap.logo_g7e6_all
            cLoginListener = CommonLoginListener()
        }
    }

    /**
     * The query is built from stored login data: org code and user id. With no login data, an
     * empty map is sent.
     */
    override fun fetchUserInfo(params: Map<String, String>, onSuccess: () -> Unit, onFailure: (String?) -> Unit) {
        CLoginManager.fetchUserInfo(
            params = HashMap<String, String>().apply {
                LoginUtils.getLoginData()?.let {
                    put("system_orgcode",it.userEntity.orgCode)
                    put("system_user_id",it.userEntity.id)
                }
            },
            success = {
                onSuccess.invoke()
            },
            failure = {
                onFailure.invoke(it)
            }
        )
    }

    /**
     * The given activity, if any, is finished first, then all state is cleared and the login page
     * opens.
     */
    override fun logout(activity: Activity?) {
        activity?.finish()
        showLoginPage(true)
    }

    /**
     * With no login model, the callback gets null before the login page opens. Otherwise the SDK
     * supplies the token.
     */
    override fun requestToken(callback: (String?) -> Unit) {
        when(getLoginModel()){
            null -> {
                callback.invoke(null)
                showLoginPage(true)
            }
            else -> CLoginManager.requestToken(callback)
        }

    }

    override fun getCookieKey(): String {
        return JsBridge.getCookieKey()
    }

    /**
     * The URL combines the environment base URL, app id and system code. Launching with
     * loginRequestCode routes an account switch back through onActivityResult.
     */
    override fun openPersonalCenter(activity: Activity) {
        val envLink = CLoginManager.envConfig.baseUrl
        val appId = CLoginManager.appId
        var url = "$envLink/uc-mobile/space?channel=app&appid=$appId&dst_system_code=${CLoginManager.systemCode}"
        BaseG7WebViewActivity.Launcher.start("平台个人中心", url, activity, requestCode = loginRequestCode, ucToken = CLoginManager.getLoginModel()?.ucToken, autoFoldNavigationBar = true)
    }

    override fun requestLoginBySplash(activity: Activity) {
        LogUtils.d(tag, "requestLoginBySplash:")
        // The SDK model is used first. Otherwise a model is rebuilt from stored data with type
        // "uc", but only when both ucToken and token are non-null. Only a rebuilt model is saved
        // back to the SDK.
        val model = getLoginModel() ?: LoginUtils.getLoginData()?.let {
            if (null != it.ucToken && null != it.token) {
                return@let G7CLoginSuccessModel.VER.obtainModelBySJGC(it.ucToken, it.token, "uc")
            }

            null
        }?.apply {
            CLoginManager.saveLoginModel(this)
        }

        when (model) {
            null -> {
                routeFromSplash(activity)
            }
            else -> {
                // Verification success opens main and finishes the splash. Failure clears state
                // and shows login.
                CLoginManager.verifyLogin(activity,
                    callback =  {
                        loginAndFinishActivity(activity)
                    },
                    throwable = {
                        reshowLoginPageOnFailure()
                    }
                    , model = model)
            }
        }
    }

    /**
     * Sends the same request as fetchUserInfo, with parameters built from stored login data.
     */
    override fun syncUserInfo(
        params: Map<String, String>,
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit
    ) {
        CLoginManager.fetchUserInfo(
            params = HashMap<String, String>().apply {
                LoginUtils.getLoginData()?.let {
                    put("system_orgcode",it.userEntity.orgCode)
                    put("system_user_id",it.userEntity.id)
                }
            },
            success = {
                onSuccess.invoke()
            },
            failure = {
                onFailure.invoke(it)
            }
        )
    }

    override fun loginAuth(
        activity: Activity,
        truck: Application,
        cLoginModel: G7CLoginSuccessModel,
        onAuthSuccess: (() -> Unit)?,
        onAuthServerError: ((String?) -> Unit)?,
        isAuthProgressShow: Boolean,
        loginType: G7e6CLoginType
    ) {

    }

    fun syncCookie(url: String, token: String) {
        if (url.isEmpty()) {
            // 如果 URL 为空，直接返回，不设置 Cookie
            if(DebugConfig.isDebug()){
                BridgeLogger.d("CookieManager", "Invalid domain parsed from URL: $url")
            }
            return
        }

        try {
            val uri = Uri.parse(url)
            // 构建 URL，格式：scheme://host
            val domain = "${uri.scheme}://${uri.host}"

            val key = JsBridge.getConfig().getTokenKey()
            if(DebugConfig.isDebug()){
                BridgeLogger.d("CookieManager","url:$domain \n key: $key value: ***")
            }
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // 设置 Cookie，使用 key=value 格式
                setCookie(domain, "$key=$token")

                // 确保 Cookie 立即保存
                flush()
            }
        } catch (e: Exception) {
            // Failures are logged only in debug builds and never reach the caller.
            if(DebugConfig.isDebug()){
                BridgeLogger.d("CookieManager","Failed to sync cookie: ${e.message}")
            }
        }
    }
}
