package com.g7e6.clogin.base

/**
 * The agreements linked under the login form, from the host app's protocol list: the first is the
 * service agreement, the second (if any) the privacy policy.
 */
class AgreementInfo(private val protocols: List<PrivacyProtocol>) {

    fun firstTitle(): String = protocols.getOrNull(0)?.protocolName ?: ""

    fun firstUrl(): String = protocols.getOrNull(0)?.url ?: ""

    fun secondTitle(): String? = protocols.getOrNull(1)?.protocolName

    fun secondUrl(): String? = protocols.getOrNull(1)?.url

    fun agreementTitle(): String = firstTitle()

    fun agreementUrl(): String = firstUrl()

    fun policyTitle(): String = secondTitle() ?: ""

    fun policyUrl(): String = secondUrl() ?: ""
}
