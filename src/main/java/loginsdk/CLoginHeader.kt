package loginsdk

/**
 * Headers the host app adds to requests of a logged-in user.
 */
interface CLoginHeader {
    fun getLoginHeaders(): Map<String, String>
}
