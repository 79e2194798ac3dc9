/*
 * Hosts the login screen: a ViewPager2 of SMS and password login pages driven by a TabLayout, with
 * agreement text, a bottom area and a logo that vary with LoginSdk.userType. onCreate reads the
 * launch extras and creates the page instances, then setupViews fills the shared fragments and
 * titles lists; TabPagerAdapter copies those lists and TabLayoutMediator turns them into custom
 * tab views. onNewIntent and updateLoginTabs rebuild the same lists and must detach and reattach
 * the mediator around setData. Results from other screens arrive in onActivityResult, go to every
 * page and, for the SMS request code, are handed to LoginSdk.uiHelper according to user type. The
 * agreement checkbox is persisted through SpHelper and gates actions through checkAgreement.
 */
package com.g7e6.clogin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.g7e6.clogin.TabType
import com.g7e6.clogin.ext.click
import com.g7e6.clogin.ext.gone
import com.g7e6.clogin.ext.hide
import com.g7e6.clogin.ext.show
import com.g7e6.clogin.model.G7CLoginSuccessModel
import com.g7e6.clogin.model.G7e6CLoginType
import com.g7e6.clogin.model.G7e6ClickType
import com.g7e6.clogin.model.G7e6LoginUserType
import com.g7e6.clogin.model.G7e6SXBClickType
import com.g7e6.clogin.ui.list.BaseLoginFragment
import com.g7e6.clogin.ui.list.NormalLoginFragment
import com.g7e6.clogin.ui.list.ShortMsgLoginFragment
import com.g7e6.clogin.ui.onekey.toOneKeyLoginPage
import com.g7e6.clogin.utils.KeyboardHelper
import com.g7e6.clogin.utils.SpHelper
import com.g7e6.clogin.utils.ToastHelper
import com.g7e6.g7jsbridgelib.webview.page.BaseG7WebViewActivity
import com.g7e6.mylibrary.R
import core.LoginSdk
import databinding.CheckBoxHolder
import databinding.TabItemBinding
import dialog.DialogHelper

class G7CLoginAct : FragmentActivity() {

    /**
     * Read from EXTRA_PAGE_TYPE in onCreate and onNewIntent; the value 1 makes back press open the
     * one-key login page instead of closing the screen.
     */
    var pageType: Int = 0
    
    /**
     * NewInstanceFactory builds the model through its no-argument constructor, and lazy defers
     * creation until onCreate first touches it.
     */
    private val viewModel: G7CLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[G7CLoginViewModel::class.java]
    }

    /**
     * Set from EXTRA_BRAND_WX before setupViews runs; when true it suppresses one-key login and
     * the SXB bottom bar, and turns updateLoginTabs into a no-op.
     */
    var brandWxLogin: Boolean = false
    
    // 微信登录相关
    var wxCode: String? = null
    /**
     * Both fields are copied from the launch intent on every setupViews call, so they become null
     * unless the launcher supplied a wxCode.
     */
    var authUuid: String? = null
    
    /**
     * Inflated on first access; onCreate hands its root to setContentView before any other view is
     * touched.
     */
    private val binding: CheckBoxHolder by lazy {
        CheckBoxHolder.inflate(layoutInflater)
    }
    /**
     * The two lists are index-aligned, so the page at index i belongs to the tab titled titles[i].
     * setupViews and updateLoginTabs refill them, TabPagerAdapter receives copies, and the back
     * button and onActivityResult read them directly.
     */
    val fragments = mutableListOf<Fragment>()
    val titles = mutableListOf<String>()

    var pagerAdapter: TabPagerAdapter? = null

    /**
     * Created in onCreate with autoRefresh off, so it must be detached and reattached after each
     * adapter data change to rebuild the tabs.
     */
    private lateinit var mediator: TabLayoutMediator

    /**
     * Created once in onCreate before setupViews reads them; the same instances are reused every
     * time the tab lists are rebuilt.
     */
    lateinit var mShortMsgLoginFragment: ShortMsgLoginFragment
    lateinit var mNormalLoginFragment: NormalLoginFragment

    
    /**
     * 是否是 SXB 用户
     */
    fun isSxbUser(): Boolean {
        return LoginSdk.userType == G7e6LoginUserType.SXB
    }

    /**
     * 是否显示一键登录
     */
    fun shouldShowOneKeyLogin(): Boolean {
        // brandWxLogin takes precedence: no one-key page is shown, even for SXB users.
        if (brandWxLogin) {
            return false
        }
        return isSxbUser() && LoginSdk.showOneKeyOnStartUp
    }

    /**
     * 是否是 SJGC 用户
     */
    fun isSjgcUser(): Boolean {
        return LoginSdk.userType == G7e6LoginUserType.SJGC
    }

    fun setupViews() {
        with(binding) {
            // Closes the keyboard, then lets the page at viewPager.currentItem handle back; a page
            // that is not a BaseLoginFragment ignores the tap.
            backButton.setOnClickListener {
                KeyboardHelper.hideSoftInput(this@G7CLoginAct)
                (fragments[viewPager.currentItem] as? BaseLoginFragment)?.onBackClick(it)
            }
            with(LoginSdk) {
                // 标题
                if (title != null) {
                    titleView.isVisible = true
                    titleView.text = title
                } else {
                    titleView.isVisible = false
                }
                
                // 配置Logo
                ivLogo.setImageResource(logoRes)
            }

            // 获取code 和 auth_uuid
            wxCode = intent.getStringExtra(LoginLauncher.EXTRA_WX_CODE)
            // The auth uuid extra is only present when startLogin received a non-null wxCode.
            authUuid = intent.getStringExtra(LoginLauncher.EXTRA_AUTH_UUID)

            // Clearing first matters because setupViews runs again from onNewIntent. SXB users
            // start with only the SMS tab; others get SMS at index 0 and password at index 1.
            fragments.clear()
            titles.clear()
            if (isSxbUser()) {
                fragments.add(mShortMsgLoginFragment)
                titles.add(TabType.SHORT_MSG_LOGIN.title)
            } else {
                fragments.add(mShortMsgLoginFragment)
                fragments.add(mNormalLoginFragment)
                titles.add(TabType.SHORT_MSG_LOGIN.title)
                titles.add(TabType.NORMAL_LOGIN.title)
            }

            // 最下面的联系客服
            if (isSxbUser()) {
                // The brandWxLogin entry shows only the SMS-verify area. Otherwise the SXB bar
                // wires four actions to actionCallback, and each one is skipped silently when no
                // callback is set.
                if (brandWxLogin) {
                    flBtmMsgVerifyWx.show()
                    llSXBBottomView.gone()
                } else {
                    flBtmMsgVerifyWx.gone()
                    llSXBBottomView.show()
                    
                    // 设置微信登录按钮点击事件
                    wxLoginIv.click {
                        // Passes the current checkbox state so the callback can decide whether
                        // this login may proceed.
                        LoginSdk.actionCallback?.onSxbClick(G7e6SXBClickType(G7e6ClickType.WXLogin, agreeCheckBox.isChecked))
                    }
                    
                    // 设置联系客服点击事件
                    contactService.click {
                        LoginSdk.actionCallback?.onSxbClick(G7e6SXBClickType(G7e6ClickType.OnLineServe))
                    }
                    
                    // 设置更换手机号点击事件
                    changePhoneNo.click {
                        LoginSdk.actionCallback?.onSxbClick(G7e6SXBClickType(G7e6ClickType.ChangePhone))
                    }
                    
                    // 设置电话点击事件
                    tvPhoneLine.click {
                        LoginSdk.actionCallback?.onSxbClick(G7e6SXBClickType(G7e6ClickType.Phone))
                    }
                }
            } else {
                llSXBBottomView.gone()
                flBtmMsgVerifyWx.gone()
            }
            
            // SJGC 用户特殊设置
            if (LoginSdk.userType == G7e6LoginUserType.SJGC) {
                tvSjgc.show()
                tvSjgc.setOnClickListener {
                    openLoginHelp()
                }
            } else {
                tvSjgc.hide()
            }

            // 设置协议复选框
            val cb = binding.agreeCheckBox
            // The initial value is read before the listener is attached, so it is not written
            // back. Later changes, including the programmatic ones from onResume and
            // checkAgreement, are persisted by the listener.
            cb.isChecked = SpHelper.getBoolean(SpHelper.agreeKey(), false)
            cb.setOnCheckedChangeListener { _, isChecked ->
                SpHelper.putBoolean(SpHelper.agreeKey(), isChecked)
            }

            // 配置底部协议文本
            val tvAgreement = agreementText
            
            if (isSxbUser()) {
                // Worked example: the prefix before the first bracket is 5 characters, so the
                // first bracketed title spans 5 to 11 and the second, 11 characters long, spans 11
                // to 22.
                val normalText = "阅读并同意《隐私协议》《E签宝数字证书协议》"
                
                val spannableString = SpannableString(normalText)

                val privacyAgreement = "《隐私协议》"
                val digitalCertificateAgreement = "《E签宝数字证书协议》"
                val startPositionOfPrivacy = normalText.indexOf(privacyAgreement)
                val endPositionOfPrivacy = startPositionOfPrivacy + privacyAgreement.length

                // Each span opens its agreement in the in-app web view; updateDrawState paints the
                // text blue and removes the default underline.
                val privacyClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BaseG7WebViewActivity.start("隐私协议", "https://static.agreements.example/micro-privacy/privacy-agreement/index.html", this@G7CLoginAct)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.BLUE
                        ds.isUnderlineText = false
                    }
                }
                
                val startPositionOfECloudSign = normalText.indexOf(digitalCertificateAgreement)
                val endPositionOfECloudSign = startPositionOfECloudSign + digitalCertificateAgreement.length

                val ECloudSignClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BaseG7WebViewActivity.start("E签宝数字证书协议", "https://www.esign.cn/c/2025-03-17/518414.shtml", this@G7CLoginAct)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.BLUE
                        ds.isUnderlineText = false
                    }
                }
                
                spannableString.setSpan(privacyClickableSpan, startPositionOfPrivacy, endPositionOfPrivacy, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ECloudSignClickableSpan, startPositionOfECloudSign, endPositionOfECloudSign, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                
                spannableString.setSpan(ForegroundColorSpan(Color.BLUE), startPositionOfPrivacy, endPositionOfPrivacy, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(Color.BLUE), startPositionOfECloudSign, endPositionOfECloudSign, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvAgreement.text = spannableString
            } else {
                // 设置协议文本
                val agreement = LoginSdk.agreementInfo
                // Worked example: a firstTitle of "用户协议" gives "《用户协议》", which is 6 characters and
                // sits at 14..20. The separator then sits at 20..21, and any second title starts
                // at 21.
                val protocolTitle = "《" + agreement.firstTitle() + "》"
                
                // The second title is an empty string when either the second URL or the second
                // title is null or empty, so the text then ends with the separator.
                val secondProtocolTitle = if (agreement.secondUrl().isNullOrEmpty() || agreement.secondTitle().isNullOrEmpty()) "" else "《" + agreement.secondTitle() + "》"
                val separator = "和"
                
                val normalText = " 勾选即代表我已阅读并同意 $protocolTitle$separator$secondProtocolTitle"

                val spannableString = SpannableString(normalText)

                // 前缀文字（共 14 个字符）
                spannableString.setSpan(CheckBoxToggleSpan(binding), 0, 14, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

                // This equals the 14-character prefix length, so the first title begins right
                // after the lead-in.
                val startPositionOfProtocolTitle = (" 勾选即代表我已阅读并同意 ").toString().length
                val endPositionOfProtocolTitle = startPositionOfProtocolTitle + protocolTitle.length
                val startPositionOfSeparator = endPositionOfProtocolTitle
                val endPositionOfSeparator = startPositionOfSeparator + separator.length

                spannableString.setSpan(AgreementLinkSpan(agreement, this@G7CLoginAct, tvAgreement), startPositionOfProtocolTitle, endPositionOfProtocolTitle, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
                // Only the separator range is colored black here.
                spannableString.setSpan(ForegroundColorSpan(Color.BLACK), endPositionOfProtocolTitle, endPositionOfSeparator, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
                
                // 如果存在第二个协议
                if (agreement.secondUrl() != null && agreement.secondTitle() != null) {
                    val startPositionOfSecondProtocolTitle = endPositionOfSeparator
                    val endPositionOfSecondProtocolTitle = startPositionOfSecondProtocolTitle + secondProtocolTitle.length
                    spannableString.setSpan(PolicyLinkSpan(agreement, this@G7CLoginAct, tvAgreement), startPositionOfSecondProtocolTitle, endPositionOfSecondProtocolTitle, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                tvAgreement.text = spannableString
            }

            // 启用点击事件
            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            tvAgreement.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Tries the focused view's token, then the decor root's token, so the keyboard closes even
     * when nothing holds focus. Focus is then cleared so the keyboard does not reopen.
     */
    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            manager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        window.decorView.rootView?.let {
            manager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        currentFocus?.clearFocus()
    }


    private fun openLoginHelp() {
        LoginSdk.debugHelper(this)
    }

    /**
     * A selected tab gets bold text in the selected color, a visible indicator and the selected
     * background. Views are found by id inside the tab's custom layout inflated from
     * TabItemBinding.
     */
    private fun applySelectedTabStyle(tab: TabLayout.Tab?) {
        tab?.customView?.let { customView ->
            val tv = customView.findViewById<TextView>(R.id.tv_tab_title)
            tv.setTextColor(tv.resources.getColor(R.color.tab_text_selected))
            tv.setTypeface(null, android.graphics.Typeface.BOLD)
            customView.findViewById<View>(R.id.iv_tab_indicator).visibility = View.VISIBLE
            customView.findViewById<View>(R.id.tab_container).setBackgroundResource(R.drawable.bg_tab_selected)
        }
    }

    /**
     * The decor side follows the currently selected position, not this tab's own: with tab 0
     * selected the unselected tab shows its left decor, otherwise its right decor.
     */
    private fun applyUnselectedTabStyle(binding: CheckBoxHolder, tab: TabLayout.Tab?) {
        tab?.customView?.let { customView ->
            val tv = customView.findViewById<TextView>(R.id.tv_tab_title)
            tv.setTextColor(tv.resources.getColor(R.color.tab_text_unselected))
            tv.setTypeface(null, android.graphics.Typeface.NORMAL)
            customView.findViewById<View>(R.id.iv_tab_indicator).visibility = View.INVISIBLE
            customView.findViewById<View>(R.id.tab_container).setBackgroundResource(R.drawable.bg_tab_unselected)
            if (binding.tabLayout.selectedTabPosition == 0) {
                customView.findViewById<View>(R.id.tab_left_decor).visibility = View.VISIBLE
                customView.findViewById<View>(R.id.tab_right_decor).visibility = View.INVISIBLE
            } else {
                customView.findViewById<View>(R.id.tab_left_decor).visibility = View.INVISIBLE
                customView.findViewById<View>(R.id.tab_right_decor).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the intent keys and request codes shared with callers and result senders;
     * onActivityResult reads several of the same key strings as literals.
     */
    object LoginLauncher {
        val EXTRA_WX_CODE = "extra_wx_code"

        val EXTRA_AUTH_UUID = "extra_auth_uuid"

        const val EXTRA_PAGE_TYPE = "page_type"

        const val EXTRA_BRAND_WX = "login_is_brand_wx"
        
        /**
         * These are distinct request codes. Only requestCodeSms is acted on in onActivityResult,
         * though every result is forwarded to the pages.
         */
        val requestCodeWx = 4097
        val requestCodeSms = 4098
        val requestCodePwd = 4099
        val requestCodeUc = 4100
        
        const val EXTRA_TOKEN_TYPE = "tokenType"
        const val EXTRA_UC_TOKEN = "ucToken"
        const val EXTRA_TOKEN = "PARAM_TOKEN"
        const val EXTRA_LOGIN_TYPE = "PARAM_LOGIN_TYPE"
        const val EXTRA_UID = "PARAM_UID"
        const val EXTRA_PHONE = "PARAM_PHONE"
        const val EXTRA_TINFO = "PARAM_TINFO"
        const val EXTRA_LOGIN_DATA = "PARAM_LOGIN_DATA"

        /**
         * The EXTRA_AUTH_UUID extra is added only inside the wxCode null check, so authUuid is not
         * sent when wxCode is null. brandWx is always written.
         */
        fun startLogin(
            act: Activity,
            brandWx: Boolean = false,
            wxCode: String? = null,
            authUuid: String? = null
        ) {
            val intent = Intent(act, G7CLoginAct::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            wxCode?.let { intent.putExtra(EXTRA_WX_CODE, it) }
            wxCode?.let { intent.putExtra(EXTRA_AUTH_UUID, authUuid) }
            intent.putExtra(EXTRA_BRAND_WX, brandWx)
            act.startActivity(intent)
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from a
         * non-Activity context.
         */
        fun startNewTaskLogin(act: Context) {
            val intent = Intent(act, G7CLoginAct::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            act.startActivity(intent)
        }
        
        /**
         * clearTask decides whether FLAG_ACTIVITY_CLEAR_TASK is set; a pageType of 1 changes how
         * back press behaves.
         */
        fun startPage(act: Activity, pageType: Int = 0, clearTask: Boolean = true) {
            val intent = Intent(act, G7CLoginAct::class.java)
            intent.putExtra(EXTRA_PAGE_TYPE, pageType)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            act.startActivity(intent)
        }
    }


    /**
     * Keeps its own copies of pages and titles, so clearing the activity's lists does not change
     * what it serves until setData is called. createFragment returns the stored instances rather
     * than new ones.
     */
    class TabPagerAdapter(
        fragmentActivity: FragmentActivity
    ) : FragmentStateAdapter(fragmentActivity) {
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
        fun getTitle(position: Int): String = titles[position]
        /**
         * Replaces both lists and calls notifyDataSetChanged. The mediator must then be reattached
         * to rebuild the tabs, because it was created with autoRefresh off.
         */
        fun setData(newFragments: List<Fragment>, newTitles: List<String>) {
            fragments.clear()
            titles.clear()
            fragments.addAll(newFragments)
            titles.addAll(newTitles)
            notifyDataSetChanged()
        }
    }


    override fun finish() {
        super.finish()
    }

    /**
     * 使用默认配置，避免系统设置影响界面
     */
    override fun getResources(): Resources? {
        // Runs on every call: a fresh Configuration reset by setToDefaults replaces the current
        // one on the shared Resources, and the existing display metrics are kept.
        val res = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        res.updateConfiguration(configuration,res.getDisplayMetrics());
        return res
    }


    /**
     * Order matters here. The pages and brandWxLogin must exist before setupViews, the adapter
     * needs the lists setupViews fills, and the mediator's tab callback reads titles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        mShortMsgLoginFragment = ShortMsgLoginFragment()

        mNormalLoginFragment = NormalLoginFragment()

        viewModel.init()

        // 获取是否是品牌微信登录标志
        brandWxLogin = intent.getBooleanExtra(LoginLauncher.EXTRA_BRAND_WX, false)
        pageType = intent.getIntExtra(LoginLauncher.EXTRA_PAGE_TYPE, 0)
        
        // SJGC 用户显示并配置logo图片
        if (isSjgcUser()) {
            // Only SJGC users see this logo, and a click on it goes to actionCallback.
            binding.logoImage.show()
            binding.logoImage.setOnClickListener {
                LoginSdk.actionCallback?.onLogoClick(this)
            }
        } else {
            binding.logoImage.gone()
        }
        
        setupViews()

        pagerAdapter = TabPagerAdapter(this)
        // setData copies the freshly built lists into the adapter.
        pagerAdapter!!.setData(fragments, titles)
        binding.viewPager.adapter = pagerAdapter

        with(binding) {
            // 配置调试按钮
            debugButton.let { button ->
                if (LoginSdk.debugEnabled()) {
                    // Appends the simple class name of debugName()'s result, in brackets, to the
                    // button's existing label.
                    button.text = button.text.toString() + "[" + LoginSdk.debugName().javaClass.simpleName + "]"
                    button.visibility = View.VISIBLE
                    button.setOnClickListener {
                        LoginSdk.actionCallback?.onDebugClick(this@G7CLoginAct)
                    }
                } else {
                    button.visibility = View.GONE
                }
            }

            // With swiping disabled, pages change only through tab taps or setCurrentItem.
            viewPager.offscreenPageLimit = 1
            viewPager.isUserInputEnabled = false

            // Tab 0 is selected and styled as selected when the tabs are built, and the other tabs
            // get the unselected style; this callback runs again on each attach.
            mediator = TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
                val tabBinding = TabItemBinding.inflate(layoutInflater)
                tabBinding.tvTabTitle.text = titles[position]
                tab.customView = tabBinding.root
                if (position == 0) {
                    tab.select()
                    applySelectedTabStyle(tab)
                } else {
                    applyUnselectedTabStyle(binding, tab)
                }
            }

            with(tabLayout) {
                // A tab change closes the keyboard so it does not stay open over the newly shown
                // page.
                setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        hideKeyboard()
                        applySelectedTabStyle(tab)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        applyUnselectedTabStyle(binding, tab)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
            }
        }
        mediator.attach()



        // For SXB users with showOneKeyOnStartUp set and brandWxLogin false, the one-key page
        // opens right after setup.
        if (shouldShowOneKeyLogin()) {
            toOneKeyLoginPage(this@G7CLoginAct)
        }
        
        // SJGC users with both tabs return to the tab matching the login type saved in
        // onActivityResult. An unknown name makes valueOf throw; the exception is caught and only
        // printed in debug builds. Other enum values leave tab 0 selected.
        if (isSjgcUser() && fragments.size > 1) {
            val loginType = SpHelper.getString(SpHelper.loginTypeKey(), "")
            if (loginType.isNotEmpty()) {
                try {
                    when (G7e6CLoginType.valueOf(loginType)) {
                        G7e6CLoginType.PhoneCode -> binding.viewPager.setCurrentItem(0, false)
                        G7e6CLoginType.AccountPassword -> binding.viewPager.setCurrentItem(1, false)
                        else -> {}
                    }
                } catch (e: Exception) {
                    if (LoginSdk.isDebug()) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Non-null password-login results go to the loginHandler, and null values are ignored.
        viewModel.mLoginByPwdResModel.observe(this) { loginByPwdResModel ->
            loginByPwdResModel?.let {
                LoginSdk.loginHandler.handlePwdLogin(this, it)
            }
        }

        viewModel.mTipLD.observe(this) { tip ->
            tip?.let {
                ToastHelper.show(it)
            }
        }

        // Any value other than true, including null, hides the loading UI.
        viewModel.mLoadingLD.observe(this) { loading ->
            if (loading == true) {
                LoginSdk.uiHelper.showLoading(this)
            } else {
                LoginSdk.uiHelper.hideLoading(this)
            }
        }

        // 监听配置响应
        viewModel.confResModel.observe(this) { result ->
            result.data?.icon?.let { icon ->
                LoginSdk.uiHelper.loadImage(binding.ivLogo, icon)
            }
            // Once config arrives, a remote icon replaces logoRes, and verification_code_time is
            // stored on LoginSdk.
            result.data?.let {
                LoginSdk.verificationCodeTime = it.verification_code_time
            }
        }

        // 拉取配置
        viewModel.fetchConfResModel()

        LoginSdk.uiHelper.onLoginPageCreated(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the attach made in onCreate and the reattaches made in onNewIntent and
        // updateLoginTabs.
        mediator.detach()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        
        brandWxLogin = getIntent().getBooleanExtra(LoginLauncher.EXTRA_BRAND_WX, false)
        if (brandWxLogin) {
            cn.com.chinatelecom.account.sdk.c_2.e().b()
        }
        // Reads pageType from the new intent. setupViews then rebuilds the lists, and the detach,
        // setData and attach calls refresh both the pager and the tabs.
        pageType = intent.getIntExtra(LoginLauncher.EXTRA_PAGE_TYPE, 0)
        setupViews()
        mediator.detach()
        pagerAdapter?.setData(fragments, titles)
        mediator.attach()
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the checkbox from LoginSdk.isAgreed each time the page resumes; the change
        // listener then stores the value in SpHelper.
        binding.agreeCheckBox.isChecked = LoginSdk.isAgreed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 确保传递到子Fragment
        fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }


        // Every listed page has already received the result. Only requestCodeSms with RESULT_OK
        // and a ucToken extra goes further; otherwise nothing else happens.
        if (requestCode == LoginLauncher.requestCodeSms) {
            if (resultCode != RESULT_OK) {
                return
            }
            data?.let { intent ->
                val ucToken = intent.getStringExtra("ucToken") ?: return@let
                val tInfo = intent.getStringExtra("PARAM_TINFO")
                // A missing login type defaults to AccountPassword's ordinal. The int is used
                // directly as an index into values(), so the sender must supply a valid ordinal.
                val loginType = G7e6CLoginType.values()[intent.getIntExtra("PARAM_LOGIN_TYPE", G7e6CLoginType.AccountPassword.ordinal)]
                val tokenType = intent.getStringExtra("tokenType") ?: "uc"
                // SXB users get a success model built with uid, phone and token. SJGC users have
                // the login type name stored so the next onCreate can restore the tab, then the
                // raw result is passed on. Everyone else gets a model with tokenType defaulting to
                // "uc" and tInfo defaulting to empty.
                if (isSxbUser()) {
                    val uid = intent.getStringExtra(LoginLauncher.EXTRA_UID)
                    val phone = intent.getStringExtra(LoginLauncher.EXTRA_PHONE)
                    val sxbLoginToken = intent.getStringExtra(LoginLauncher.EXTRA_TOKEN)
                    LoginSdk.uiHelper.onSxbLoginSuccess(this, G7CLoginSuccessModel.VER.obtainModelBySxb(ucToken, sxbLoginToken, uid, phone, tInfo, loginType))
                } else if (isSjgcUser()) {
                    SpHelper.putString(SpHelper.loginTypeKey(), loginType.name)
                    LoginSdk.uiHelper.onSjgcLoginResult(this, requestCode, resultCode, data)
                } else {
                    LoginSdk.uiHelper.onLoginSuccess(this, G7CLoginSuccessModel.VER.obtainModel(ucToken, tokenType, tInfo ?: ""))
                }
            }
        }
    }

    override fun onBackPressed() {
        // A page type of 1 sends back press to the one-key login page instead of closing the
        // screen.
        if (pageType == 1) {
            // 跳转一键登录
            toOneKeyLoginPage(this@G7CLoginAct)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * SXB 用户在只有短信登录与短信、密码两种登录之间切换 tab
     */
    fun updateLoginTabs(showNormalLogin: Boolean) {
        // Ignored when brandWxLogin is true, for non-SXB users, and before setupViews has filled
        // the list. The size checks make repeated calls no-ops: it only expands from one tab and
        // only shrinks from two.
        if (!brandWxLogin && fragments.isNotEmpty() && isSxbUser()) {
            if (showNormalLogin) {
                if (fragments.size == 1) {
                    hideKeyboard()
                    // Detaching before the data change and attaching after it makes the mediator
                    // rebuild the tab views from the new titles.
                    mediator.detach()
                    titles.clear()
                    fragments.clear()
                    fragments.add(mShortMsgLoginFragment)
                    fragments.add(mNormalLoginFragment)
                    titles.add(TabType.SHORT_MSG_LOGIN.title)
                    titles.add(TabType.NORMAL_LOGIN.title)
                    pagerAdapter?.setData(fragments, titles)
                    mediator.attach()
                }
            } else if (fragments.size == 2) {
                hideKeyboard()
                mediator.detach()
                titles.clear()
                fragments.clear()
                fragments.add(mShortMsgLoginFragment)
                titles.add(TabType.SHORT_MSG_LOGIN.title)
                pagerAdapter?.setData(fragments, titles)
                mediator.attach()
            }
        }
    }

    /**
     * 未勾选协议时先弹窗确认，同意后再执行 next
     */
    fun checkAgreement(next: () -> Unit) {
        // On "同意", next runs first, then agreement is recorded in LoginSdk and the box is checked,
        // which its listener persists. "不同意" does nothing.
        if (!binding.agreeCheckBox.isChecked) {
            DialogHelper.showConfirm(this, "服务协议", "为保障您的个人信息安全，请阅读并同意", "不同意", {}, "同意", {
                next()
                LoginSdk.setAgreed(true)
                binding.agreeCheckBox.isChecked = true
            })
        } else {
            next()
        }
    }

}
