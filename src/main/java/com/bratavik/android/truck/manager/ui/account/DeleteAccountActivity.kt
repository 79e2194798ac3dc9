/*
 * Lets the signed-in user delete their account after phone verification. preInit shows the stored
 * phone number, dims and disables the delete card, and sets up three listeners. Tapping the
 * get-code text asks the server to send a code, keeps the returned string in lastCode and starts a
 * countdown that locks the text until it ends. Typing in the input field moves codeStatus, whose
 * delegate sets the card's alpha and enabled flag on every assignment. Tapping the card compares
 * the input with lastCode, then sends the delete request, and on success clears notifications and
 * goes to login.
 */
package com.bratavik.android.truck.manager.ui.account

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.api2.RequestHelper
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper
import com.bratavik.android.truck.manager.tasks.G7TaskEngine
import com.bratavik.android.truck.manager.ui.LoginActivity
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.util.AppUtils
import com.bratavik.android.truck.manager.util.SessionStore
import com.bratavik.android.truck.manager.view.LocalActionBar

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DeleteAccountActivity : BaseKtActionActivity() {
    /**
     * Filled from the session in preInit and sent with both requests; it keeps its initial value
     * if no number is stored.
     */
    var phone = ""
    /**
     * Set from the send-code response; the click handler compares it with the field text before
     * any delete request is made.
     */
    var lastCode = ""
    /**
     * Starts at DEFAULT; every assignment, even one to the same value, runs afterChange and
     * refreshes the card.
     */
    var codeStatus: CodeInputState by CodeStatusDelegate(
        CodeInputState.DEFAULT,
        CodeInputState.DEFAULT,
        this
    )

    // The delete button is only usable once a code has been entered.
    private class CodeStatusDelegate(
        private val defaultValue: CodeInputState,
        initialValue: CodeInputState,
        private val activity: DeleteAccountActivity,
    ) : ObservableProperty<CodeInputState>(initialValue) {
        // INPUT gives full alpha and enables the card; any other state, DEFAULT and GETCODE
        // included, sets half alpha and disables it. Below Honeycomb the alpha comes from a
        // zero-length AlphaAnimation whose fillAfter holds the level.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: CodeInputState,
            newValue: CodeInputState,
        ) {
            if (newValue == CodeInputState.INPUT) {
                val cvGo = activity.findViewById<CardView>(R.id.cv_go)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    cvGo.alpha = 1f
                } else {
                    val alpha = AlphaAnimation(1f, 1f)
                    alpha.duration = 0
                    alpha.fillAfter = true
                    cvGo.startAnimation(alpha)
                }
                // This finds the same cv_go view as above, since CardView extends FrameLayout.
                activity.findViewById<FrameLayout>(R.id.cv_go).isEnabled = true
            } else {
                val cvGo = activity.findViewById<CardView>(R.id.cv_go)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    cvGo.alpha = 0.5f
                } else {
                    val alpha = AlphaAnimation(0.5f, 0.5f)
                    alpha.duration = 0
                    alpha.fillAfter = true
                    cvGo.startAnimation(alpha)
                }
                activity.findViewById<FrameLayout>(R.id.cv_go).isEnabled = false
            }
        }
    }

    override fun getLabel(): String {
        return getString(R.string.label_account_delete)
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.act_delete_account
    }

    override fun initActionBar(notificationBar: LocalActionBar) {
        notificationBar.apply {
            setTitle(getString(R.string.label_account_delete), 1)
            setOnBackClickListener {
                onBackPressed()
            }
        }
    }


    override fun preInit(savedInstanceState: Bundle?) {
        val userInfo = SessionStore.getUserInfo()
        val phone = userInfo?.data?.phoneNum
        if (phone != null) {
            findViewById<TextView>(R.id.tv_cur_phone).text = "当前手机号 $phone"
            this.phone = phone
        }

        // Gives the dimmed, disabled look by hand, because the delegate's initial value never runs
        // afterChange.
        val cvGo = findViewById<CardView>(R.id.cv_go)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cvGo.alpha = 0.5f
        } else {
            val alpha = AlphaAnimation(0.5f, 0.5f)
            alpha.duration = 0
            alpha.fillAfter = true
            cvGo.startAnimation(alpha)
        }
        cvGo.isEnabled = false
        cvGo.setOnClickListener {
            // This is plain string equality with the untrimmed field text, so a stray space fails
            // it even though the watcher accepts trimmed input.
            if (lastCode != findViewById<EditText>(R.id.et_input_phone).text.toString()) {
                showToast("验证码不正确！")
                return@setOnClickListener
            } else {
                showProgress(false)
                // The same untrimmed text is sent as the code, together with the stored phone.
                KtVegaReqHelper.deleteAccount(
                    this,
                    this.phone,
                    findViewById<EditText>(R.id.et_input_phone).text.toString(),
                    object : RequestHelper.ResultCallback<Any?> {
                        override fun onSuccess(data: Any?) {
                            showToast("账号删除成功！")
                            AppUtils.cancelAllNotifications(this@DeleteAccountActivity)
                            // Login opens and this activity finishes only after the server reports
                            // success; on failure the loading view is hidden and the user stays
                            // here.
                            LoginActivity.start(this@DeleteAccountActivity, true)
                            finish()
                        }

                        override fun onFailure(code: Int, errorType: Int, errorMessage: String?, isException: Boolean) {
                            hideLoading()
                            showToast("账号删除失败,$errorMessage")
                        }

                        override fun onError2(code: Int, e: Throwable?) {
                            hideLoading()
                            showToast("账号删除失败,请重试！")
                        }
                    })
            }
        }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            startCheckCodeTimer()
        }
        findViewById<EditText>(R.id.et_input_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val inputLegal = s?.toString()?.trim()?.isNotEmpty() ?: false
                // Edits change the status only once its value is above DEFAULT's; at start it is
                // DEFAULT, so typing before any send attempt leaves the card disabled.
                if (codeStatus.value > CodeInputState.DEFAULT.value) {
                    if (inputLegal) {
                        codeStatus = CodeInputState.INPUT
                    } else {
                        codeStatus = CodeInputState.GETCODE
                    }
                }
            }
        })
    }

    private fun startCheckCodeTimer() {
        showProgress(true)
        KtVegaReqHelper.sendDeleteAccountVerificationCode(
            this,
            phone,
            object : RequestHelper.ResultCallback<String?> {
                override fun onSuccess(data: String?) {
                    hideLoading()
                    if (codeStatus != CodeInputState.INPUT) {
                        // After a successful send the status becomes INPUT if the field already
                        // holds non-blank text, and GETCODE if it does not; a status that is
                        // already INPUT is left as it is.
                        codeStatus = if (findViewById<EditText>(R.id.et_input_phone).text.toString().trim().isNotEmpty()) CodeInputState.INPUT else CodeInputState.GETCODE
                    }
                    lastCode = data ?: ""
                    showToast("验证已发送")

                    startCodeTimer()
                }

                override fun onFailure(code: Int, errorType: Int, errorMessage: String?, isException: Boolean) {
                    hideLoading()
                    // On failure a non-INPUT status drops to GETCODE; onError2 below leaves the
                    // status unchanged.
                    if (codeStatus != CodeInputState.INPUT) {
                        codeStatus = CodeInputState.GETCODE
                    }
                    showToast(errorMessage.toString())
                }

                override fun onError2(code: Int, e: Throwable?) {
                    hideLoading()
                    showToast("验证码获取失败,请重试！")
                }
            })
    }

    private fun startCodeTimer() {
        // Runs a countdown bound to this activity, with interval, offset and delay taken from
        // CountdownConfig. The first lambda runs when it ends and restores the get-code text; the
        // second does nothing.
        G7TaskEngine.startTimerCountDownBindActivity(this,
            CountdownConfig.getCountdownInterval(),
            CountdownConfig.getResendOffset(),
            CountdownConfig.getNoDelay(),
            {
                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                findViewById<TextView>(R.id.tv_get_code).text = "重新发送"
                findViewById<TextView>(R.id.tv_get_code).setTextColor(Color.parseColor("#7850EF"))
            }, { }).onTick {
            // Each tick keeps tv_get_code disabled, so no second send can start until the finish
            // callback enables it again.
            findViewById<TextView>(R.id.tv_get_code).isEnabled = false
            // The tick value is used only when it is a Long and is divided by 1000 with integer
            // division, so 59999 shows as 59s.
            if (it != null && it is Long) {
                findViewById<TextView>(R.id.tv_get_code).text =
                    "重新发送 ${it / 1000}s"

            }
            findViewById<TextView>(R.id.tv_get_code)
                .setTextColor(findViewById<TextView>(R.id.tv_get_code).context.resources.getColor(
                    R.color.gray))
        }
    }
}
