/*
 * Maps Speex modes 1 to 9 to frame sizes in bytes, with -1 for any other mode. Several modes share
 * a size; for example, 3 and 4 both give 20.
 */
package com.bratedex.compression.speex;

public class SpeexFrameSizes {
	public final static int MODE_1 = 1;
	public final static int SIZE_1 = 10;

	public final static int MODE_2 = 2;
	public final static int SIZE_2 = 15;

	public final static int MODE_3 = 3;
	public final static int SIZE_3 = 20;

	public final static int MODE_4 = 4;
	public final static int SIZE_4 = 20;

	public final static int MODE_5 = 5;
	public final static int SIZE_5 = 28;

	public final static int MODE_6 = 6;
	public final static int SIZE_6 = 28;

	public final static int MODE_7 = 7;
	public final static int SIZE_7 = 38;

	public final static int MODE_8 = 8;
	public final static int SIZE_8 = 38;

	public final static int MODE_9 = 9;
	public final static int SIZE_9 = 46;

	/**
	 * SpeexChannelPool opens every channel in this mode; through sizeOf, mode 4 makes DEFAULT_SIZE
	 * 20.
	 */
	public final static int DEFAULT_MODE = MODE_4;
	public final static int DEFAULT_SIZE = sizeOf(DEFAULT_MODE);

	/**
	 * A new mode needs both a constant pair and a case here, or it maps to -1.
	 */
	public static int sizeOf(int mode) {
		switch (mode) {
			case MODE_1:
				return SIZE_1;
			case MODE_2:
				return SIZE_2;
			case MODE_3:
				return SIZE_3;
			case MODE_4:
				return SIZE_4;
			case MODE_5:
				return SIZE_5;
			case MODE_6:
				return SIZE_6;
			case MODE_7:
				return SIZE_7;
			case MODE_8:
				return SIZE_8;
			case MODE_9:
				return SIZE_9;
			default:
				return -1;
		}
	}
}
