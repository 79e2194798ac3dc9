package com.bratedex.compression.speex;

/**
 * Native entry points for the speex library (channel 0); SpeexChannelPool loads the library
 * before the first call.
 */
public class Speex {
	public native static int open(int mode);

	public native static int encode(short[] lin, int offset, byte[] encoded, int bufSize);

	public native static int decode(byte[] encoded, short[] lin, int bufSize);
}
