/*
 * isReady is true only while the private state byte equals 9; it starts at 0.
 */
package app.protocol.codes;

public class StateFlags {

	public static boolean isReady() {
        return state == 9;
    }

    private static byte state;

}
