package m3

/**
 * Back ends the login module talks to: the unified user centre (login, codes, config).
 */
enum class ApiDomain {
    UC
}
