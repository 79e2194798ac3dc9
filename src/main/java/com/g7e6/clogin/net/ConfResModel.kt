/*
 * Response grouping an icon, slide scene ids, a verification code time and voice code info.
 */
package com.g7e6.clogin.net

import androidx.annotation.Keep

@Keep
data class ConfResModel(
        val icon: String,
        val slide_scene_id_map: SlideSceneIdMap,
        val verification_code_time: Int,
        val voice_code_info: VoiceCodeInfo
)
