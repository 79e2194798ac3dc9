package loginenv

import com.bratavik.android.truck.manager.BaseApplication

/**
 * The test UC back end ("env_test"): the configured server host as well, which in a test set-up
 * points at the test server.
 */
class G7E6LoginBackG : LoginBack(BaseApplication.Environment.ucBaseUrl ?: "http://127.0.0.1/")
