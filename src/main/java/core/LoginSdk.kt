package core

import android.app.Activity
import com.g7e6.clogin.base.AgreementInfo
import com.g7e6.clogin.base.LoginUiProvider
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.model.G7e6SXBClickType
import com.g7e6.clogin.net.LoginByPwdResModel
import com.g7e6.clogin.utils.SpHelper
import com.g7e6.clogin.utils.ToastHelper
import com.g7e6.mylibrary.R

/**
 * What the login page shows and whom it tells: filled in by the login manager when the host app
 * initialises the login, read by [com.g7e6.clogin.ui.G7CLoginAct].
 */
object LoginSdk {

    /** Taps of the login page the host app handles. */
    interface ActionCallback {
        fun onSxbClick(type: G7e6SXBClickType)
        fun onLogoClick(activity: Activity)
        fun onDebugClick(activity: Activity)
    }

    /** Finishes a login once the back end answered with a UC token. */
    interface LoginHandler {
        fun handlePwdLogin(activity: Activity, model: LoginByPwdResModel)
    }

    lateinit var uiHelper: LoginUiProvider

    var actionCallback: ActionCallback? = null

    var userType: G7e6LoginUserType = G7e6LoginUserType.E6Yun

    /** Driver (SXB) users may start on the carrier one-key login. */
    var showOneKeyOnStartUp: Boolean = false

    var agreementInfo: AgreementInfo = AgreementInfo(emptyList())

    /** Title above the form; none when null. */
    var title: String? = null

    var logoRes: Int = R.mipmap.logo_g7e6_all

    /** Seconds before a new verification code may be asked for (from the back-end config). */
    var verificationCodeTime: Int = 60

    /** The back end in use, shown on the debug button. */
    var environment: Any = Any()

    var debug: Boolean = false

    /**
     * By default a login is finished with the UC token the back end returned; the type of login
     * comes with the answer.
     */
    var loginHandler: LoginHandler = object : LoginHandler {
        override fun handlePwdLogin(activity: Activity, model: LoginByPwdResModel) {
            val token = model.token
            if (token.isNullOrEmpty()) {
                ToastHelper.show("登录失败，请重试")
                return
            }
            val result = when (userType) {
                G7e6LoginUserType.SXB -> G7CLoginSuccessModel.VER.obtainModelBySxb(token, model.m_LoginType)
                G7e6LoginUserType.SJGC -> G7CLoginSuccessModel.VER.obtainModelBySJGC(token, null,
                    model.token_type ?: "uc", null, model.m_LoginType)
                else -> G7CLoginSuccessModel.VER.obtainModel(token, model.token_type ?: "uc", "")
            }
            SpHelper.putString(SpHelper.loginTypeKey(), model.m_LoginType.name)
            uiHelper.onLoginResult(activity, result)
        }
    }

    fun debugEnabled(): Boolean = debug

    fun isDebug(): Boolean = debug

    fun debugName(): Any = environment

    /** The help entry of the login page (fleet users): the host's debug / environment page. */
    fun debugHelper(activity: Activity) {
        actionCallback?.onDebugClick(activity)
    }

    fun isAgreed(): Boolean = SpHelper.getBoolean(SpHelper.agreeKey(), false)

    fun setAgreed(agreed: Boolean) {
        SpHelper.putBoolean(SpHelper.agreeKey(), agreed)
    }
}
