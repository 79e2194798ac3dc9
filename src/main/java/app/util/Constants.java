package app.util;

/**
 * Holds no members; the private constructor keeps it from being instantiated.
 */
public final class Constants {

	private Constants() {
	}
}
