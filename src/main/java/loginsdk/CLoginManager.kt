package loginsdk

import account.AccountStore
import android.app.Activity
import android.app.Application
import com.g7e6.clogin.base.AgreementInfo
import com.g7e6.clogin.base.CLoginCommonUi
import com.g7e6.clogin.base.LoginEventListener
import com.g7e6.clogin.base.PrivacyProtocol
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.model.G7e6SXBClickType
import com.g7e6.clogin.net.CheckUcTokenReqParams
import com.g7e6.clogin.net.api.ApiResult
import com.g7e6.clogin.net.api.ApiService1
import config.LoginConfig
import core.LoginSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loginconfig.DebugConfig
import loginenv.LoginBack
import network.RetrofitProvider
import retrofit2.Response
import java.lang.ref.WeakReference

/**
 * The common login (UC) as the host app sets it up and asks it: the back end, app and user type,
 * the host's UI, the saved login, and the session checks against the UC back end.
 */
object CLoginManager {

    lateinit var commonUi: CLoginCommonUi

    lateinit var envConfig: LoginBack

    var appId: String = ""

    var systemCode: String = ""

    var showWaterMark: Boolean = false

    var appName: String = ""

    /** Logo of the login page. */
    var loginIcon: Int
        get() = LoginSdk.logoRes
        set(value) {
            LoginSdk.logoRes = value
        }

    /** The host's handler of login events; the login page's taps are passed on to it. */
    var cLoginListener: LoginEventListener? = null
        set(value) {
            field = value
            LoginSdk.actionCallback = if (value == null) null else object : LoginSdk.ActionCallback {
                override fun onSxbClick(type: G7e6SXBClickType) {
                    value.onClick(type, LoginSdk.userType)
                }

                override fun onLogoClick(activity: Activity) {
                    value.requestLogin(activity)
                }

                override fun onDebugClick(activity: Activity) {
                    value.switchEnvironment(activity)
                }
            }
        }

    private var loginHeader: CLoginHeader? = null

    private var topActivity: WeakReference<Activity>? = null

    private val scope = MainScope()

    fun init(
        app: Application,
        p: LoginBack,
        debug: Boolean,
        env: String,
        serviceKey: String,
        companyCode: String,
        protocolList: List<PrivacyProtocol>,
        cLoginHeader: CLoginHeader,
        userType: G7e6LoginUserType,
        commonUi: CLoginCommonUi
    ) {
        envConfig = p
        appId = serviceKey
        systemCode = companyCode
        loginHeader = cLoginHeader
        this.commonUi = commonUi
        DebugConfig.setDebug(debug)
        LoginConfig.init(app, p.baseUrl, userType, serviceKey, companyCode, env,
            app.getString(com.bratavik.android.truck.manager.R.string.config_login_sm2_public_key))
        LoginSdk.uiHelper = commonUi
        LoginSdk.userType = userType
        LoginSdk.agreementInfo = AgreementInfo(protocolList)
        LoginSdk.environment = p
        LoginSdk.debug = debug
    }

    fun getLoginModel(): G7CLoginSuccessModel? = AccountStore.getLoginModel()

    fun saveLoginModel(model: G7CLoginSuccessModel) {
        AccountStore.saveLoginModel(model)
    }

    fun clearLoginInfo() {
        AccountStore.clear()
    }

    fun getLoginHeaders(): Map<String, String> = loginHeader?.getLoginHeaders() ?: emptyMap()

    /** The activity shown last, for pages the login opens on its own. */
    fun attachActivity(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    private fun service(): ApiService1 =
        RetrofitProvider.getClient(LoginConfig.getNetConfig()).create(ApiService1::class.java)

    private fun <T> parse(rst: Response<ApiResult<T>>): ApiResult<T> {
        return if (rst.isSuccessful) {
            rst.body() ?: ApiResult(rst.code().toLong(), msg = rst.message())
        } else {
            ApiResult(rst.code().toLong(), msg = rst.message())
        }
    }

    /**
     * Asks the UC back end whether the saved UC token is still valid; a renewed token replaces the
     * saved one. callback runs when it is, throwable when it is not or the check failed.
     */
    fun verifyLogin(
        activity: Activity? = null,
        callback: () -> Unit = {},
        throwable: (Throwable) -> Unit = {},
        model: G7CLoginSuccessModel
    ) {
        scope.launch {
            try {
                val res = withContext(Dispatchers.IO) { parse(service().check_token(CheckUcTokenReqParams(model.ucToken))) }
                if (res.ifOk()) {
                    res.data?.new_token?.let {
                        model.ucToken = it
                        saveLoginModel(model)
                    }
                    callback()
                } else {
                    throwable(IllegalStateException(res.obtainErrorInfo() ?: res.msg ?: "token invalid"))
                }
            } catch (e: Exception) {
                throwable(e)
            }
        }
    }

    /**
     * Reads the user of the saved UC token from the back end; failure gets the back end's message.
     */
    fun fetchUserInfo(params: Map<String, String>, success: () -> Unit, failure: (String?) -> Unit) {
        val model = getLoginModel()
        if (model == null) {
            failure(null)
            return
        }
        scope.launch {
            try {
                val res = withContext(Dispatchers.IO) { parse(service().query_by_token(model.ucToken)) }
                if (res.ifOk()) {
                    res.data?.phone_number?.let {
                        model.phone = it
                        saveLoginModel(model)
                    }
                    success()
                } else {
                    failure(res.obtainErrorInfo() ?: res.msg)
                }
            } catch (e: Exception) {
                failure(e.message)
            }
        }
    }

    /** The UC token of the saved login, once it is known to be valid; null when it is not. */
    fun requestToken(callback: (String?) -> Unit) {
        val model = getLoginModel()
        if (model == null) {
            callback(null)
            return
        }
        verifyLogin(callback = { callback(model.ucToken) }, throwable = { callback(null) }, model = model)
    }
}
