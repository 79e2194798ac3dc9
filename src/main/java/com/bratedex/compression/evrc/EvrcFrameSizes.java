/*
 * Maps an EVRC mode to its frame size in bytes: mode 3 gives 10, mode 4 gives 24, and any other
 * mode gives -1.
 */
package com.bratedex.compression.evrc;

public class EvrcFrameSizes {
	public final static int MODE_3 = 3;
	public final static int SIZE_3 = 10;

	public final static int MODE_4 = 4;
	public final static int SIZE_4 = 24;

	public static int sizeOf(int mode) {
		switch (mode) {
			case MODE_3:
				return SIZE_3;
			case MODE_4:
				return SIZE_4;
			default:
				return -1;
		}
	}
}
