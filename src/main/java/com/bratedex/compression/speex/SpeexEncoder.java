/*
 * Deprecated abstract holder of a channel number. On either branch, encode runs Speex over the
 * whole lin array from offset 0, and subclasses supply release.
 */
package com.bratedex.compression.speex;

@Deprecated
public abstract class SpeexEncoder {
	private int channel;

	public SpeexEncoder(int channel) {
		this.channel = channel;
	}

	public synchronized int encode(byte[] encoded, short[] lin) {
		if (getChannel() == 0) {
			return Speex.encode(lin, 0, encoded, lin.length);
		} else {
			return Speex.encode(lin, 0, encoded, lin.length);
		}
	}

	public abstract void release();

	public int getChannel() {
		return channel;
	}
}
