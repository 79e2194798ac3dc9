package com.g7e6.clogin.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.g7e6.clogin.net.LoginByPwdReqParams
import com.g7e6.clogin.utils.ToastHelper
import config.LoginConfig

/**
 * 密码登录: account (or phone) and password. The password travels only SM2-encrypted with the
 * back end's public key; without that key password login is refused rather than sent in clear.
 */
class NormalLoginFragment : BaseLoginFragment() {

    private lateinit var accountEdit: EditText
    private lateinit var passwordEdit: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = form(context)
        accountEdit = input(context, "请输入账号/手机号", TYPE_TEXT)
        passwordEdit = input(context, "请输入密码", TYPE_PASSWORD)
        layout.addView(accountEdit)
        layout.addView(passwordEdit)
        layout.addView(button(context, "登录") { login() })
        return layout
    }

    private fun login() {
        val account = accountEdit.text.toString().trim()
        val password = passwordEdit.text.toString()
        if (account.isEmpty() || password.isEmpty()) {
            ToastHelper.show("请输入账号和密码")
            return
        }
        val encrypted = LoginConfig.getNetConfig().encryptPassword(password)
        if (encrypted == null) {
            ToastHelper.show("密码登录暂不可用，请使用验证码登录")
            return
        }
        val act = loginAct ?: return
        act.checkAgreement {
            viewModel.login_by_pwd(LoginByPwdReqParams(system_account = account, password_sm2 = encrypted)) {
                ToastHelper.show("请使用验证码登录完成安全验证")
            }
        }
    }
}
