package config

import android.app.Application
import com.g7e6.clogin.model.G7e6LoginUserType

/**
 * Set-up of the common-login module, filled in once when the host app initialises the login
 * (application, back end, user type, app id and system code) and read by its requests.
 */
object LoginConfig {

    /**
     * Back end of the login requests: the base URL every login endpoint is resolved against, and
     * the SM2 public key (hex, uncompressed point) passwords are encrypted with.
     */
    class NetConfig(val baseUrl: String, val sm2PublicKey: String? = null) {

        /** The password SM2-encrypted (C1C3C2, hex) for the back end; null without a key. */
        fun encryptPassword(password: String): String? {
            val key = sm2PublicKey ?: return null
            return try {
                val spec = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1")
                val domain = org.bouncycastle.crypto.params.ECDomainParameters(spec.curve, spec.g, spec.n, spec.h)
                val point = spec.curve.decodePoint(org.bouncycastle.util.encoders.Hex.decode(key))
                val engine = org.bouncycastle.crypto.engines.SM2Engine(org.bouncycastle.crypto.engines.SM2Engine.Mode.C1C3C2)
                engine.init(true, org.bouncycastle.crypto.params.ParametersWithRandom(
                    org.bouncycastle.crypto.params.ECPublicKeyParameters(point, domain), java.security.SecureRandom()))
                val bytes = password.toByteArray(Charsets.UTF_8)
                org.bouncycastle.util.encoders.Hex.toHexString(engine.processBlock(bytes, 0, bytes.size))
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Names of the token entries the H5 login page hands back. */
    class Keys(private val tInfoKey: String) {
        fun tInfoKey(): String = tInfoKey
    }

    var application: Application? = null
    private var netConfig = NetConfig("http://127.0.0.1/")
    private var userType = G7e6LoginUserType.E6Yun
    private var appId = ""
    private var systemCode: String? = null
    private var appVersion = ""
    private val keys = Keys("TINFO")

    fun init(app: Application, baseUrl: String, userType: G7e6LoginUserType, appId: String,
             systemCode: String?, appVersion: String, sm2PublicKey: String? = null) {
        application = app
        netConfig = NetConfig(baseUrl, sm2PublicKey)
        this.userType = userType
        this.appId = appId
        this.systemCode = systemCode
        this.appVersion = appVersion
    }

    fun getNetConfig(): NetConfig = netConfig

    fun getUserType(): G7e6LoginUserType = userType

    fun getAppId(): String = appId

    fun getSystemCode(): String? = systemCode

    fun getAppVersion(): String = appVersion

    fun keys(): Keys = keys
}
