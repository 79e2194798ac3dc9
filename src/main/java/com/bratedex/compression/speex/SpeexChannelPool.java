/*
 * Keeps a pool of free Speex decode channel numbers, filled once when the class loads. Channel 0
 * is the Speex class over library speex, and channels 1 to 9 are ChannelN classes, each opened by
 * reflection on its own library. obtain takes the lowest free number for a SpeexDecoder, and its
 * release calls recycle to return it. encode always goes through Speex under one lock.
 */
package com.bratedex.compression.speex;

import app.util.log.Logger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;

public class SpeexChannelPool {
	public static final int MAX_CHANNELS = 10;
	private final static Logger LOG = Logger.getLogger("SpeexAction");

	private static final byte[] LOCK = new byte[0];
	/**
	 * decode channels. ascending order.
	 */
	private static final LinkedList<Integer> channels;

	static {
		channels = new LinkedList<Integer>();

		try {
			System.loadLibrary("speex");
			Speex.open(SpeexFrameSizes.DEFAULT_MODE);
			// Channel 0 is listed only if loading and opening succeed; any failure is swallowed.
			channels.add(0);
			LOG.info("load speex_default success");
		} catch (Throwable t) {
		}

		for (int i = 1; i < MAX_CHANNELS; i++) {
			try {
				Class c = Class.forName("com.bratedex.compression.speex.channel.Channel" + i);
				System.loadLibrary("speex_channel" + i);
				Method m = c.getMethod("open", int.class);
				m.invoke(null, SpeexFrameSizes.DEFAULT_MODE);
				channels.add(i);
				LOG.info("load speex_channel" + i + " success");
			} catch (ClassNotFoundException e) {
				// Numbering stops at the first missing ChannelN class, and higher numbers are
				// never tried.
				break;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Throwable t) {
				// A channel whose library fails to load or open is skipped, and the loop goes on
				// to the next number.
				continue;
			}
		}
	}

	/**
	 * Has no body; calling it only makes sure the static block has run.
	 */
	public static void preload() {

	}

	public static void recycle(SpeexDecoder item) {
		synchronized (channels) {
			if (!channels.contains(item.getChannel())) {
				// contains keeps a number from being listed twice, and sorting after push restores
				// ascending order: free [0,2] plus recycled 1 gives [0,1,2].
				channels.push(item.getChannel());
			}
			Collections.sort(channels);
		}
	}

	public static int encode(short[] lin, byte[] encoded) {
		synchronized (LOCK) {
			return Speex.encode(lin, 0, encoded, lin.length);
		}
	}

	public static SpeexDecoder obtain() {
		LOG.debug("decodeChannels before size:" + channels.size());
		synchronized (channels) {
			// Returns null while every channel is taken.
			if (channels.size() < 1) {
				return null;
			} else {
				Integer channel = channels.removeFirst();

				LOG.debug("decodeChannels action channel num:" + channel);
				return new SpeexDecoder(channel);
			}
		}
	}

}
