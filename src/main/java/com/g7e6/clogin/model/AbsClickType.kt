/*
 * Mutable holder pairing a click type with optional, untyped business data.
 */
package com.g7e6.clogin.model

open class AbsClickType(var clickType: G7e6ClickType, var businessData: Any? = null)
