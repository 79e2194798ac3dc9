/*
 * Suspend call that binds a WeChat account with the token from an earlier password login; the view
 * model's parseRes turns the raw response into the returned ApiResult.
 */
package com.g7e6.clogin.ui

import com.g7e6.clogin.net.LoginBindWxReqParams
import com.g7e6.clogin.net.LoginBindWxResModel
import com.g7e6.clogin.net.LoginByPwdResModel
import com.g7e6.clogin.net.api.ApiResult
import com.g7e6.clogin.net.api.ApiServiceByDriver

// Binds WeChat with the token from the login result and parses the response
internal class BindWechatLoginContinuation(
    private val viewModel: G7CLoginViewModel,
    private val driver: ApiServiceByDriver,
    private val result: ApiResult<LoginByPwdResModel>,
    private val openId: String?,
    private val unionId: String?
) : suspend () -> ApiResult<LoginBindWxResModel> {
    override suspend fun invoke(): ApiResult<LoginBindWxResModel> {
        // A null token, openId or unionId is sent as the text "null", because toString() on a null
        // value yields that.
        return viewModel.parseRes(driver.login_bind_wechat(result.data?.token.toString(), LoginBindWxReqParams(openId.toString(), unionId.toString())))
    }
}
