/*
 * Voice code settings: an enable flag and a first countdown time as an Int.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class VoiceCodeInfo(val enable:Boolean,val first_countdown_time:Int)
