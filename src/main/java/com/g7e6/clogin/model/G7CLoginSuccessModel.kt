/*
 * Login result model holding the UC token, token type, app id, user type and login type, plus
 * optional uid, phone, token and a JSON tinfo string. The VER factories fill these fields for each
 * login path and set mVersion to C_V, while a directly constructed instance keeps mVersion at 0.
 */
package com.g7e6.clogin.model

import androidx.annotation.Keep
import l3.SdkConfig
import org.json.JSONObject

@Keep
data class G7CLoginSuccessModel(
    var ucToken: String,
    var tokenType: String,
    var appId: String = SdkConfig.defaultAppId(),
    var g7e6LoginUserType: G7e6LoginUserType = G7e6LoginUserType.E6Yun,
    var g7CLoginType: G7e6CLoginType = G7e6CLoginType.PhoneCode,
) {
    var uid: String? = null
    var phone: String? = null
    var token: String? = null
    var tinfo: String? = null
    var sysCode = SdkConfig.sysCode()
    /**
     * Stays 0 unless one of the VER factories sets it to C_V.
     */
    var mVersion = 0

    object VER {
        const val C_V = 1
        /**
         * Keeps the constructor defaults: appId from SdkConfig, E6Yun user type and PhoneCode
         * login type.
         */
        fun obtainModel(ucToken: String, tokenType: String, ttinfo: String): G7CLoginSuccessModel {
            val rst =
                G7CLoginSuccessModel(ucToken = ucToken, tokenType = tokenType)
            rst.tinfo = ttinfo
            rst.mVersion = C_V
            return rst
        }

        /**
         * Sets every optional field, and tokenType is fixed to "uc", so ifUcAccount returns true
         * for the result.
         */
        fun obtainModelBySxb(
            ucToken: String,
            token: String?,
            uid: String?,
            phone: String?,
            ttinfo: String?,
            loginType: G7e6CLoginType
        ): G7CLoginSuccessModel {
            val rst = G7CLoginSuccessModel(
                ucToken = ucToken,
                tokenType = "uc",
                g7e6LoginUserType = G7e6LoginUserType.SXB,
                g7CLoginType = loginType
            )
            rst.uid = uid
            rst.phone = phone
            rst.token = token
            rst.tinfo = ttinfo
            rst.mVersion = C_V
            return rst
        }

        /**
         * Leaves uid, phone, token and tinfo null, so ifLoginOkBySxb returns false for this
         * result.
         */
        fun obtainModelBySxb(ucToken: String, loginType: G7e6CLoginType): G7CLoginSuccessModel {
            return G7CLoginSuccessModel(
                ucToken = ucToken,
                tokenType = "uc",
                g7e6LoginUserType = G7e6LoginUserType.SXB,
                g7CLoginType = loginType
            ).apply { mVersion = C_V }
        }

        @JvmStatic
        fun obtainOneKeyModel(ucToken: String): G7CLoginSuccessModel {
            return G7CLoginSuccessModel(
                ucToken = ucToken,
                tokenType = "uc",
                g7e6LoginUserType = G7e6LoginUserType.SXB,
                g7CLoginType = G7e6CLoginType.OneKey
            ).apply { mVersion = C_V }
        }

        /**
         * Unlike the SXB factories, the caller supplies tokenType, while ttinfo and loginType have
         * defaults.
         */
        fun obtainModelBySJGC(
            ucToken: String,
            token: String?,
            tokenType: String,
            ttinfo: String? = null,
            loginType: G7e6CLoginType = G7e6CLoginType.PhoneCode
        ): G7CLoginSuccessModel {
            return G7CLoginSuccessModel(
                ucToken = ucToken,
                tokenType = tokenType,
                g7e6LoginUserType = G7e6LoginUserType.SJGC,
                g7CLoginType = loginType
            ).apply {
                this.token = token
                this.tinfo = ttinfo
                this.mVersion = C_V
            }
        }
    }

    fun ifLoginOkBySxb(): Boolean {
        // ucToken is non-null by type, so the result depends only on uid, phone and token all
        // being set.
        return uid != null && ucToken != null && phone != null && token != null
    }

    fun ifUcAccount(): Boolean {
        return tokenType == "uc"
    }

    /** Reads the "t_id" entry from the tinfo JSON. */
    fun obtainTokenId(): String? {
        return tinfo?.let {
            try {
                val rst = JSONObject(it)
                // opt returns null for a missing key, and other values are turned into text, so
                // {"t_id":42} gives "42". Malformed JSON is logged and gives null.
                rst.opt("t_id")?.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
