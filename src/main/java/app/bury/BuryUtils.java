/*
 * Empty class whose private constructor prevents any instance from being created.
 */
package app.bury;

public final class BuryUtils {
    private BuryUtils() {
    }
}
