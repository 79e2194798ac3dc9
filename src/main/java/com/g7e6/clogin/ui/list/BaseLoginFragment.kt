package com.g7e6.clogin.ui.list

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.g7e6.clogin.ui.G7CLoginAct
import com.g7e6.clogin.ui.G7CLoginViewModel

/**
 * One tab of the login page. The tabs share the page's [G7CLoginViewModel], whose answers the page
 * itself observes (loading, tips, the finished login).
 */
abstract class BaseLoginFragment : Fragment() {

    protected val viewModel: G7CLoginViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())[G7CLoginViewModel::class.java]
    }

    protected val loginAct: G7CLoginAct?
        get() = activity as? G7CLoginAct

    /** The back button of the page: by default it leaves the page. */
    open fun onBackClick(v: View) {
        activity?.onBackPressed()
    }

    protected fun input(context: Context, hint: String, type: Int): EditText {
        val edit = EditText(context)
        edit.hint = hint
        edit.inputType = type
        edit.setSingleLine()
        return edit
    }

    protected fun button(context: Context, text: String, onClick: (View) -> Unit): Button {
        val button = Button(context)
        button.text = text
        button.setOnClickListener(onClick)
        return button
    }

    protected fun form(context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        layout.setPadding(pad, pad, pad, pad)
        return layout
    }

    protected companion object {
        const val TYPE_PHONE = InputType.TYPE_CLASS_PHONE
        const val TYPE_NUMBER = InputType.TYPE_CLASS_NUMBER
        const val TYPE_TEXT = InputType.TYPE_CLASS_TEXT
        const val TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
