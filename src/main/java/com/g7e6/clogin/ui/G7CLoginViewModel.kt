/*
 * Drives a login screen: it picks a Retrofit service by user type, then fetches config, sends SMS
 * codes and logs in by phone code or password, publishing results and messages through LiveData
 * the UI observes. init() must run before any request, since every request reads the lateinit
 * service. The code request stores a verify id that a later phone login attaches. The config, code
 * and login requests set mLoadingLD true before launching and false on both their success and
 * failure paths.
 */
package com.g7e6.clogin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.g7e6.clogin.base.BaseViewModel
import com.g7e6.clogin.ext.launchApiRequest
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.net.CheckLoginWayByDriver
import com.g7e6.clogin.net.CheckLoginWayResModel
import com.g7e6.clogin.net.ConfReqParams
import com.g7e6.clogin.net.ConfResModel
import com.g7e6.clogin.net.LoginByPhoneReqParams
import com.g7e6.clogin.net.LoginByPwdReqParams
import com.g7e6.clogin.net.LoginByPwdResModel
import com.g7e6.clogin.net.VerifyCodeReqParams
import com.g7e6.clogin.net.api.ApiResult
import com.g7e6.clogin.net.api.ApiService1
import com.g7e6.clogin.net.api.ApiServiceByDriver
import config.LoginConfig
import network.RetrofitProvider
import org.json.JSONObject

class G7CLoginViewModel : BaseViewModel() {
    /**
     * Assigned only in init(); any request made before init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApiService: ApiService1

    private val _confResModel = MutableLiveData<ApiResult<ConfResModel>>()
    val confResModel: LiveData<ApiResult<ConfResModel>> = _confResModel

    /**
     * Filled from the code response and copied into the phone login request when non-null; stays
     * unchanged if an ok response carries no data.
     */
    var mVerifyUuid: String? = null
    val mLoadingLD = MutableLiveData<Boolean>()
    val mTipLD = MutableLiveData<String?>()

    /** 登录成功，返回的数据 */
    val mLoginByPwdResModel = MutableLiveData<LoginByPwdResModel?>()
    val mIsShowPwdLogin = MutableLiveData<Boolean>()

    init {
        mLoadingLD.value = false
    }

    /** 初始化retrofit服务 */
    fun init() {
        // SXB users get ApiServiceByDriver, which checkIsShowPwd and the WeChat binding branch of
        // login_by_phone both depend on.
        mApiService = when (LoginConfig.getUserType()) {
            G7e6LoginUserType.SXB ->
                RetrofitProvider.getClient(LoginConfig.getNetConfig())
                    .create(ApiServiceByDriver::class.java)
            else ->
                RetrofitProvider.getClient(LoginConfig.getNetConfig())
                    .create(ApiService1::class.java)
        }
    }

    /**
     * 是否展示密码登录
     */
    fun checkIsShowPwd(phone: String) {
        // Bound to a local val so the type check smart-casts; for any other service type nothing
        // runs and mIsShowPwdLogin is never posted.
        when (val service = mApiService) {
            is ApiServiceByDriver -> {
                /** 检测当前密码登录是否可用 */
                launchApiRequest({
                    parseRes(service.check_login_by_pwd(CheckLoginWayByDriver(phone)))
                }, { res ->
                    if (res.ifOk() && res.data != null) {
                        val data = res.data as CheckLoginWayResModel
                        // Status 1 shows the password option; any other status hides it.
                        if (data.status == 1) {
                            /** 密码登录目前可用 */
                            mIsShowPwdLogin.postValue(true)
                        } else {
                            mIsShowPwdLogin.postValue(false)
                        }
                    }
                }, {
                    mIsShowPwdLogin.postValue(false)
                })
            }

        }
    }

    /** 获取初始化配置 */
    fun fetchConfResModel() {
        mLoadingLD.value = true
        launchRequest({
            // The result is published whether or not it is ok, so observers of confResModel must
            // check it themselves.
            parseRes(mApiService.conf(ConfReqParams()))
        }, { res ->
            mLoadingLD.value = false
            _confResModel.value = res
        }, {
            mLoadingLD.value = false
            mTipLD.value = it.message
        })
    }

    /** 获取验证码 */
    fun phone_verify_code(model: VerifyCodeReqParams, next: () -> Unit) {
        mLoadingLD.value = true
        launchRequest({
            // The uuid key is sent only when the caller has one; the scene is always "login".
            val verifyCodeParams = mutableMapOf<String, String>().apply {
                put("phone_number", model.phone_number)
                put("type", model.type)
                put("scene", "login")
                model.uuid?.let {
                    put("uuid", it)
                }
            }
            parseRes(mApiService.phone_verify_code(verifyCodeParams))
        }, { res ->
            mLoadingLD.value = false
            if (res.ifOk()) {
                res.data?.let {
                    // The payload is read through its string form as a JSON object; a missing
                    // verify_uuid falls back to null, clearing any earlier id.
                    val obtainedData = it.toString()
                    obtainedData?.let { dataStr ->
                        val jObtainedData = JSONObject(dataStr)
                        mVerifyUuid =
                            jObtainedData.optString("verify_uuid", null)
                    }
                }
                mTipLD.value = "验证码发送成功"
                // Runs only on success, after the tip is set.
                next()
            } else {
                mTipLD.value = res.obtainErrorInfo()
            }
        }, {
            mLoadingLD.value = false
            mTipLD.value = it.message
        })
    }


    /**
     * 验证码登录
     * @param needBindLoginWay 登录成功后是否需要绑定微信号
     * */
    fun login_by_phone(
        model: LoginByPhoneReqParams,
        needBindLoginWay: Boolean = false,
        app_id: String? = null,
        scope: String? = null
    ) {
        mLoadingLD.value = true
        launchRequest({
            // Read inside the request block, so the latest id is used; this writes into the
            // caller's model object.
            mVerifyUuid?.let {
                model.verify_uuid = it
            }
            parseRes(mApiService.login_by_phone(model))
        }, { res ->
            if (res.ifOk()) {
                // Binding needs the SXB service, because the cast below requires
                // ApiServiceByDriver; loading stays true across both requests.
                if (needBindLoginWay) {
                    /** 绑定微信 */
                    launchRequest(
                        BindWechatLoginContinuation(
                            this, mApiService as ApiServiceByDriver, res, app_id, scope
                        ), {
                            // The login result is published only after binding succeeds, tagged
                            // WX; if binding fails, only the message is shown and the login data
                            // is dropped.
                            val loginByPwdResModel = res.data as LoginByPwdResModel?
                            loginByPwdResModel?.m_LoginType =
                                G7e6CLoginType.WX
                            mLoginByPwdResModel.value = loginByPwdResModel
                            mLoadingLD.value = false
                        }, {
                            mTipLD.value = it.message
                            mLoadingLD.value = false
                        }
                    )
                } else {
                    mLoadingLD.value = false
                    // Tagged PhoneCode so observers can tell which flow produced the result.
                    val loginByPwdResModel = res.data as LoginByPwdResModel?
                    loginByPwdResModel?.m_LoginType = G7e6CLoginType.PhoneCode
                    mLoginByPwdResModel.value = loginByPwdResModel
                }
            } else {
                mLoadingLD.value = false
                mTipLD.value = res.obtainErrorInfo()
            }
        }, {
            mLoadingLD.value = false
            mTipLD.value = it.message
        })
    }

    /** 密码登录 */
    fun login_by_pwd(model: LoginByPwdReqParams, needSlideCb: () -> Unit) {
        mLoadingLD.value = true
        launchRequest({
            parseRes(mApiService.login_by_pwd(model))
        }, { res ->
            mLoadingLD.value = false
            if (res.ifOk()) {
                // Tagged AccountPassword before publishing.
                val loginByPwdResModel = res.data as LoginByPwdResModel?
                loginByPwdResModel?.m_LoginType = G7e6CLoginType.AccountPassword
                mLoginByPwdResModel.value = loginByPwdResModel
            } else if (res.ifNeedSlideVerify()) {
                needSlideCb()
            } else {
                mTipLD.value = res.obtainErrorInfo()
            }
        }, {
            mLoadingLD.value = false
            mTipLD.value = it.message
        })
    }

}
