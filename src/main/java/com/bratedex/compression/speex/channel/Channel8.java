/*
 * Native Speex entry points for channel 8, in library speex_channel8. SpeexChannelPool calls open
 * and SpeexDecoder calls decode, both by reflection.
 */
package com.bratedex.compression.speex.channel;

public class Channel8 {
	public native static int open(int mode);

	public native static int encode(short[] lin, int offset, byte[] encoded, int bufSize);

	public native static int decode(byte[] encoded, short[] lin, int bufSize);
}
