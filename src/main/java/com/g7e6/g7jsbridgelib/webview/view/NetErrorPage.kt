/*
 * A full-size overlay that switches between a loading state and an error state inside one inflated
 * layout. Each call to show() first hides both states, then either reveals the loading layout and
 * stops, or reveals the error layout. In the error case it sets a message chosen by type and shows
 * the image, tips text and action button only for arguments that are not null.
 */
package com.g7e6.g7jsbridgelib.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.g7e6.g7jsbridgelib.R
import com.g7e6.g7jsbridgelib.databinding.NetErrorBinding
import com.g7e6.g7jsbridgelib.webview.view.ErrorViewType.*

/**
 * 网络错误页面
 */

class NetErrorPage @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    // Inflated without a parent on first access, which happens in init, so the layout exists once
    // construction ends.
    private val mBinding: NetErrorBinding by lazy {
        NetErrorBinding.inflate(LayoutInflater.from(context))
    }


    // Updated only for error types, so showing the loading state keeps the last error type.
    private var currentViewType = TYPE_NET_ERROR

    init {
        addView(mBinding.root, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }


    /**
     * 显示错误页面
     * @param viewType 错误页面的类型：TYPE_SHOW_LOADING/TYPE_EMPTY_SERVER_ERROR/TYPE_INVALID_URL/TYPE_EMPTY_NET_ERROR/TYPE_NET_ERROR/TYPE_EMPTY_NET_NOT_AVAILABLE
     * @param imgRes 错误页面显示的图片资源，为空时不显示图片
     * @param tips 错误页面显示的提示内容，为空时不显示
     * @param callback 错误页面按钮的点击事件，为空时不显示按钮
     */
    fun show(
        viewType: ErrorViewType = TYPE_SHOW_LOADING,
        imgRes: Int? = R.drawable.common_iv_cry_face,
        tips: String? = null,
        callback: (() -> Unit)? = null
    ) {
        mBinding.run {
            // Both states are hidden first so a state from an earlier call never stays visible
            // alongside the new one.
            layoutError.isVisible = false
            layoutLoading.isVisible = false
        }
        //TYPE_SHOW_LOADING 表示显示加载页面
        if (viewType == TYPE_SHOW_LOADING) {
            mBinding.layoutLoading.isVisible = true
            // Returns before the error fields, so message, image, tips and button keep their
            // previous content while hidden.
            return
        }
        mBinding.layoutError.isVisible = true
        currentViewType = viewType

        mBinding.tvErrorMsg.setText(
            when (viewType) {
                ErrorViewType.TYPE_EMPTY_SERVER_ERROR -> R.string.server_error
                ErrorViewType.TYPE_INVALID_URL,
                TYPE_EMPTY_NET_ERROR,
                TYPE_NET_ERROR -> R.string.net_error
                TYPE_EMPTY_NET_NOT_AVAILABLE -> R.string.tips_net_not_available
                // Not reached after the early return above, but the when must cover every enum
                // value to compile.
                TYPE_SHOW_LOADING -> R.string.waiting
            }
        )
        // Each optional view is hidden before the null check, so passing null clears what an
        // earlier call showed; for example, imgRes = null hides the default face image.
        mBinding.ivErrorImage.isVisible = false
        imgRes?.apply {
            mBinding.ivErrorImage.isVisible = true
            mBinding.ivErrorImage.setImageResource(this)
        }
        mBinding.tvTips.isVisible = false
        tips?.apply {
            mBinding.tvTips.isVisible = true
            mBinding.tvTips.text = this
        }

        mBinding.btnAction.isVisible = false
        callback?.apply {
            mBinding.btnAction.isVisible = true
            // Replaces any earlier listener; a null callback leaves the old listener set but the
            // button hidden.
            mBinding.btnAction.setOnClickListener { this() }
        }
    }
}
