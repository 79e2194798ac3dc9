/*
 * Open subclass of AbsClickType that adds nothing and passes both arguments through unchanged.
 */
package com.g7e6.clogin.model

open class G7e6SXBClickType(clickType: G7e6ClickType, businessData: Any? = null) :
    AbsClickType(clickType, businessData)
