package loginenv

import com.bratavik.android.truck.manager.BaseApplication

/**
 * The production UC back end, served from the app's configured server host.
 */
class G7E6LoginBackP : LoginBack(BaseApplication.Environment.ucBaseUrl ?: "http://127.0.0.1/")
