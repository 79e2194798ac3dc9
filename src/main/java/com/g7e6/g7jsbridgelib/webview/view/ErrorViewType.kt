package com.g7e6.g7jsbridgelib.webview.view

/**
 * [NetErrorPage]显示的页面类型
 */
enum class ErrorViewType {
    TYPE_SHOW_LOADING,
    TYPE_EMPTY_SERVER_ERROR,
    TYPE_INVALID_URL,
    TYPE_EMPTY_NET_ERROR,
    TYPE_NET_ERROR,
    TYPE_EMPTY_NET_NOT_AVAILABLE
}
