package loginconfig

/**
 * Whether the common login runs in debug mode (more logging, the environment button); set when
 * the login is initialised.
 */
object DebugConfig {

    @Volatile
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun isDebug(): Boolean = debug
}
