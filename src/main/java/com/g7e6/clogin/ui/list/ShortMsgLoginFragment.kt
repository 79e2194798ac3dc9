package com.g7e6.clogin.ui.list

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.net.LoginByPhoneReqParams
import com.g7e6.clogin.net.VerifyCodeReqParams
import com.g7e6.clogin.utils.ToastHelper
import config.LoginConfig
import core.LoginSdk

/**
 * 短信登录: phone number and SMS code. The code button counts down the back end's resend time;
 * for drivers (SXB) a full phone number also asks whether password login is open to it, which
 * adds or removes the password tab.
 */
class ShortMsgLoginFragment : BaseLoginFragment() {

    private lateinit var phoneEdit: EditText
    private lateinit var codeEdit: EditText
    private lateinit var codeButton: Button
    private var timer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = form(context)
        phoneEdit = input(context, "请输入手机号", TYPE_PHONE)
        layout.addView(phoneEdit)
        val codeRow = LinearLayout(context)
        codeRow.orientation = LinearLayout.HORIZONTAL
        codeEdit = input(context, "请输入验证码", TYPE_NUMBER)
        codeRow.addView(codeEdit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        codeButton = button(context, "获取验证码") { requestCode() }
        codeRow.addView(codeButton)
        layout.addView(codeRow)
        layout.addView(button(context, "登录") { login() })

        phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val phone = s?.toString()?.trim() ?: ""
                if (LoginConfig.getUserType() == G7e6LoginUserType.SXB && phone.length == 11) {
                    viewModel.checkIsShowPwd(phone)
                }
            }
        })
        viewModel.mIsShowPwdLogin.observe(viewLifecycleOwner) { show ->
            loginAct?.updateLoginTabs(show == true)
        }
        return layout
    }

    private fun phone(): String? {
        val phone = phoneEdit.text.toString().trim()
        if (phone.length != 11) {
            ToastHelper.show("请输入正确的手机号")
            return null
        }
        return phone
    }

    private fun requestCode() {
        val phone = phone() ?: return
        val act = loginAct ?: return
        act.checkAgreement {
            viewModel.phone_verify_code(VerifyCodeReqParams(phone, uuid = null)) {
                startCountdown()
            }
        }
    }

    private fun login() {
        val phone = phone() ?: return
        val code = codeEdit.text.toString().trim()
        if (code.isEmpty()) {
            ToastHelper.show("请输入验证码")
            return
        }
        val act = loginAct ?: return
        act.checkAgreement {
            viewModel.login_by_phone(LoginByPhoneReqParams(phone, code))
        }
    }

    private fun startCountdown() {
        timer?.cancel()
        codeButton.isEnabled = false
        timer = object : CountDownTimer(LoginSdk.verificationCodeTime * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                codeButton.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                codeButton.isEnabled = true
                codeButton.text = "重新获取"
            }
        }.start()
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }
}
