/*
 * Decodes Speex frames on one pool channel. Channel 0 calls Speex directly, and any other channel
 * calls the static decode of the matching ChannelN class by reflection, passing the whole encoded
 * array length.
 */
package com.bratedex.compression.speex;

import java.lang.reflect.Method;

public class SpeexDecoder {

	private int channel;

	public SpeexDecoder(int channel) {
		this.channel = channel;
	}

	public void release() {
		SpeexChannelPool.recycle(this);
	}

	public synchronized int decode(byte[] encoded, short[] lin) {
		if (channel == 0) {
			return Speex.decode(encoded, lin, encoded.length);
		} else {
			try {
				Class c = Class.forName("com.bratedex.compression.speex.channel.Channel" + getChannel());
				Method m = c.getMethod("decode", byte[].class, short[].class, int.class);
				int ret = (Integer) m.invoke(null, encoded, lin, encoded.length);
				return ret;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Any reflection or native failure is printed and reported as 0.
			return 0;
		}
	}

	public int getChannel() {
		return channel;
	}
}
