package account

import android.content.Context
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.google.gson.Gson
import config.LoginConfig

/**
 * Keeps the result of the last common login (UC token, token type, system token...) across starts
 * of the app, until the user logs out.
 */
object AccountStore {

    private const val FILE = "g7e6_clogin_account"
    private const val KEY_MODEL = "login_model"

    private var model: G7CLoginSuccessModel? = null

    private fun prefs() = LoginConfig.application?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @Synchronized
    fun saveLoginModel(model: G7CLoginSuccessModel) {
        this.model = model
        prefs()?.edit()?.putString(KEY_MODEL, Gson().toJson(model))?.apply()
    }

    @Synchronized
    fun getLoginModel(): G7CLoginSuccessModel? {
        if (model == null) {
            val json = prefs()?.getString(KEY_MODEL, null) ?: return null
            model = try {
                Gson().fromJson(json, G7CLoginSuccessModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return model
    }

    @Synchronized
    fun clear() {
        model = null
        prefs()?.edit()?.remove(KEY_MODEL)?.apply()
    }
}
