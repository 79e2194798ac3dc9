package loginenv

/**
 * A back end of the common login (UC): the base URL of its login endpoints.
 */
abstract class LoginBack(val baseUrl: String)
