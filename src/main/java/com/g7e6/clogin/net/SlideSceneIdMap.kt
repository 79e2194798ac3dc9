/*
 * Holds two non-null strings, pwd and sms, with value equality from the data class.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class SlideSceneIdMap(val pwd:String,val sms:String)
