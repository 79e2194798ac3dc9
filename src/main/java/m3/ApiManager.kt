package m3

import config.LoginConfig
import network.RetrofitProvider
import retrofit2.Retrofit

/**
 * Retrofit of a back end of the login module.
 */
object ApiManager {

    fun retrofit(domain: ApiDomain): Retrofit {
        return when (domain) {
            ApiDomain.UC -> RetrofitProvider.getClient(LoginConfig.getNetConfig())
        }
    }
}
