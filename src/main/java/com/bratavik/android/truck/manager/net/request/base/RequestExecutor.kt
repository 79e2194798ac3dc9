/*
 * Turns an ApiRequest into a network call through BaseApi. execute picks a URL by HTTP method and
 * starts a POST through request or a GET through requestAsync. It wraps the caller's ApiCallback
 * for dispatch, then gives the returned handle to that callback and registers it with the
 * request's context. The @JvmStatic helpers pass straight through to BaseApi.
 */
package com.bratavik.android.truck.manager.net.request.base

import android.content.Context
import com.bratavik.android.truck.manager.net.entity.BaseResponse
import com.bratavik.android.truck.manager.api2.BaseApi
import com.bratavik.android.truck.manager.api.RequestHandle
import com.bratavik.android.truck.manager.ui.base.ApiCallback

object RequestExecutor: BaseApi() {
    @JvmStatic
    fun buildPostBody(tag: String?, context: Context?): String? {
        // Returns the tag-based url from buildMethodUrl, which execute uses as the POST url rather
        // than as a body.
        return buildMethodUrl(tag, context)
    }

    @JvmStatic
    fun <T: BaseResponse> createGetCall(context: Context?, url: String?, params: Map<String, String>?,
                      resultType: Class<T>, callback: BaseApi.ResponseCallback<T>?,
                      permissionProtected: Boolean): RequestHandle? {
        // GET calls go through requestAsync; execute always passes true for permissionProtected
        // here and for POST.
        return requestAsync(context, url, params, resultType, callback, permissionProtected)
    }

    @JvmStatic
    fun <T: BaseResponse> createPostCall(context: Context?, url: String?, params: Map<String, String>?,
                       resultType: Class<T>, callback: BaseApi.ResponseCallback<T>?,
                       permissionProtected: Boolean): RequestHandle? {
        return request(context, url, params, resultType, callback, permissionProtected)
    }

    @JvmStatic
    fun buildUrl(context: Context?, url: String?): String? {
        return buildApiUrl(context,url)
    }

    /**
     * The dispatcher calls onResult, which ApiCallback's subclasses override with their own
     * handling; replies are handed to ApiCallback.onSuccess instead, so its status, dialog and
     * request bookkeeping run before that onResult.
     */
    private fun <T: BaseResponse> toDispatch(callback: ApiCallback<T>?): BaseApi.ResponseCallback<T>? {
        // A null callback gives a null dispatcher, so the call is still started but nothing
        // receives its reply.
        if (callback == null) {
            return null
        }
        return object : BaseApi.ResponseCallback<T> {
            override fun onResult(code: Int, result: T?) = callback.onSuccess(code, result)

            override fun onError2(code: Int, error: Throwable?) = callback.onError2(code, error)
        }
    }

    fun <T: BaseResponse>execute(req: com.bratavik.android.truck.manager.net.request.base.ApiRequest<T>): RequestHandle? {
        val context = req.context
        val url = req.url
        val tag = req.tag
        val requestHandle: RequestHandle?
        val method = req.method

        if (method === HttpMethod.POST) {
            // A non-null url wins for POST; the tag-derived method url is used only when url is
            // null, and postUrl stays null when both are null.
            val postUrl = if (url != null) buildUrl(context, url) else {
                if (tag != null) buildPostBody(tag, context) else null
            }

            requestHandle = createPostCall(context, postUrl,
                    req.params, req.resultClass, toDispatch(req.callback), true)
        } else {
            // Any method other than POST lands here, and the tag is ignored; the url is built from
            // req.url even when it is null.
            requestHandle = createGetCall(context, buildUrl(context, url), req.params,
                    req.resultClass, toDispatch(req.callback), true)
        }

        // The caller's own ApiCallback, not the dispatch wrapper, gets the handle and the loading
        // dialog, which is shown only when isShouldCache is true.
        val callback = req.callback

        if (callback != null) {
            callback.setRequest(requestHandle)
            if (req.isShouldCache) {
                callback.showLoadingDialog(req.isShowLoading)
            }
        }

        // A null or empty requestId registers through addRequest, and any other id goes to
        // addCustomRequest. Registration runs even when the callback is null.
        val requestId = req.requestId
        if (requestId == null || requestId.isEmpty()) {
            context.addRequest(requestHandle, callback as ApiCallback<BaseResponse>?)
        } else {
            context.addCustomRequest(req.requestId!!,
                    requestHandle, callback as ApiCallback<BaseResponse>?)
        }

        return requestHandle
    }
}
