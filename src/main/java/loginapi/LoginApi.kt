package loginapi

import android.app.Activity
import android.app.Application
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.g7e6.clogin.model.G7e6CLoginType

/**
 * The login as the host app uses it: set up, log in from the splash, check and refresh the
 * session, log out, and open the platform's personal centre.
 */
interface LoginApi {

    fun initialize(app: Application, env: String)

    fun requestLoginBySplash(activity: Activity)

    fun checkLoginStatus(activity: Activity)

    fun getLoginModel(): G7CLoginSuccessModel?

    fun fetchUserInfo(params: Map<String, String>, onSuccess: () -> Unit, onFailure: (String?) -> Unit)

    fun syncUserInfo(params: Map<String, String>, onSuccess: () -> Unit, onFailure: (String?) -> Unit)

    fun requestToken(callback: (String?) -> Unit)

    fun getCookieKey(): String

    fun logout(activity: Activity?)

    fun openPersonalCenter(activity: Activity)

    fun loginAuth(
        activity: Activity,
        truck: Application,
        cLoginModel: G7CLoginSuccessModel,
        onAuthSuccess: (() -> Unit)?,
        onAuthServerError: ((String?) -> Unit)?,
        isAuthProgressShow: Boolean,
        loginType: G7e6CLoginType
    )
}
