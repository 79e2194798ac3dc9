package com.g7e6.clogin.base

/**
 * The host app's UI for the login module, as the login manager names it.
 */
typealias CLoginCommonUi = LoginUiProvider
