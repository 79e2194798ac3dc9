/*
 * Base view model that builds Retrofit services for an ApiDomain through ApiManager, runs suspend
 * requests in viewModelScope, and turns raw Retrofit responses into ApiResult values.
 */
package com.g7e6.clogin.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.g7e6.clogin.net.api.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m3.ApiDomain
import m3.ApiManager
import retrofit2.Response

abstract class BaseViewModel : ViewModel() {

    protected inline fun <reified T> getApiService(domain: ApiDomain): T {
        return ApiManager.retrofit(domain).create(T::class.java)
    }

    protected fun <T> launchRequest(
        block: suspend () -> T,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = { it.printStackTrace() }
    ) {
        viewModelScope.launch {
            try {
                // The block runs on the IO dispatcher, and onSuccess or onError runs back in
                // viewModelScope's context, so callbacks don't run on the IO dispatcher.
                val result = withContext(Dispatchers.IO) { block() }
                onSuccess(result)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun <T> parseRes(rst: Response<ApiResult<T>>): ApiResult<T> {
        return if (rst.isSuccessful) {
            // A successful response with no body still yields an ApiResult, built from the HTTP
            // status code.
            rst.body() ?: ApiResult(rst.code().toLong(), msg = rst.errorBody().toString())
        } else {
            // Error text is read from the error body, or is empty when there is none.
            ApiResult(rst.code().toLong(), msg = rst.errorBody()?.string().orEmpty())
        }
    }
}
