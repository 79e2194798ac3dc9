package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.g7e6.mylibrary.R
import com.google.android.material.tabs.TabLayout

/**
 * View binding of the common login page (layout/activity_g7c_login.xml): the header, the login
 * tabs and pager, the agreement line and the driver (SXB) bottom bar.
 */
class CheckBoxHolder private constructor(val root: View) : views.CheckBoxHolder {

    val backButton: View = root.findViewById(R.id.back_button)
    val titleView: TextView = root.findViewById(R.id.title_view)
    val logoImage: ImageView = root.findViewById(R.id.logo_image)
    val ivLogo: ImageView = root.findViewById(R.id.iv_logo)
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val agreeCheckBox: CheckBox = root.findViewById(R.id.agree_check_box)
    val agreementText: TextView = root.findViewById(R.id.agreement_text)
    val debugButton: Button = root.findViewById(R.id.debug_button)
    val tvSjgc: TextView = root.findViewById(R.id.tv_sjgc)
    val llSXBBottomView: View = root.findViewById(R.id.ll_sxb_bottom_view)
    val flBtmMsgVerifyWx: View = root.findViewById(R.id.fl_btm_msg_verify_wx)
    val wxLoginIv: ImageView = root.findViewById(R.id.wx_login_iv)
    val contactService: View = root.findViewById(R.id.contact_service)
    val changePhoneNo: View = root.findViewById(R.id.change_phone_no)
    val tvPhoneLine: TextView = root.findViewById(R.id.tv_phone_line)

    override val checkBox: CheckBox
        get() = agreeCheckBox

    companion object {
        fun inflate(inflater: LayoutInflater): CheckBoxHolder = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckBoxHolder {
            val root = inflater.inflate(R.layout.activity_g7c_login, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return CheckBoxHolder(root)
        }
    }
}
