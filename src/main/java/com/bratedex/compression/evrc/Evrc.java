/*
 * Wraps a native EVRC codec in two static synchronized calls, and the static block loads library
 * evrc and opens mode 3 before first use. Encoding and decoding each swap the two bytes of every
 * pair among the first ten encoded bytes, so decoding undoes the swap that encoding applied.
 */
package com.bratedex.compression.evrc;

public class Evrc {
	public static final int MODE = EvrcFrameSizes.MODE_3;
	public static final int FRAME_SIZE = EvrcFrameSizes.sizeOf(MODE);

	static {
		System.loadLibrary("evrc");
		Evrc.open(MODE);
	}

	public static synchronized int encodeFrame(short[] lin, int offset, byte[] encoded, int bufSize) {
		int result = Evrc.encode(lin, offset, encoded, bufSize, 1, 1);
		byte tmp;
		if (encoded.length >= 10) {
			// i takes 0, 2, 4, 6 and 8, so bytes 0 and 1 through 8 and 9 trade places.
			for (int i = 0; i < 10; i += 2) {
				tmp = encoded[i];
				encoded[i] = encoded[i + 1];
				encoded[i + 1] = tmp;
			}
		}
		return result;
	}

	public static synchronized int decodeFrame(byte[] encoded, short[] lin, int bufSize) {
		byte tmp;
		// The swap changes the caller's array in place before the native decoder sees it.
		if (encoded.length >= 10) {
			for (int i = 0; i < 10; i += 2) {
				tmp = encoded[i];
				encoded[i] = encoded[i + 1];
				encoded[i + 1] = tmp;
			}
		}
		return Evrc.decode(encoded, lin, bufSize);
	}

	private static native int open(int mode);

	private static native int encode(short[] lin, int offset, byte[] encoded, int ioffset, int rate, int bufSize);

	private static native int decode(byte[] encoded, short[] lin, int bufSize);
}
