package network

import config.LoginConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit clients of the login requests, one per back end; the answers are JSON read by Gson.
 */
object RetrofitProvider {

    private val clients = HashMap<String, Retrofit>()

    @Synchronized
    fun getClient(config: LoginConfig.NetConfig): Retrofit {
        return clients.getOrPut(config.baseUrl) {
            val http = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(http)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
