/*
 * Splits a received page into whole Speex frames and decodes them to PCM for the AudioPlayer base,
 * using a decoder taken from SpeexChannelPool. The decoder is obtained in onBeforeWrite and
 * released and cleared in onAfterStop, so decodeFrame returns null for any frame handled outside
 * that window.
 */
package f.n.b.framing;

import com.bratedex.compression.speex.SpeexChannelPool;
import com.bratedex.compression.speex.SpeexDecoder;
import com.bratedex.compression.speex.SpeexFrameSizes;

import app.audio.AudioPlayer;

import java.util.ArrayList;

/**
 *	Speex音频解码器（切分并解码）
 */
public class SpeexFrameCodec extends AudioPlayer {
	/**
	 * Every decodeFrame call shares this one decoder. It is null before onBeforeWrite runs and
	 * again after onAfterStop.
	 */
	SpeexDecoder decoder;

	@Override
	protected ArrayList<byte[]> splitPage(byte[] data) {
		// Bytes after the last whole frame are dropped by the integer division.
		int fs = data.length / getFrameLength();
		ArrayList<byte[]> list = new ArrayList<>();
		for (int i = 0; i < fs; ++i) {
			byte[] f = new byte[getFrameLength()];
			System.arraycopy(data, i * getFrameLength(), f, 0, f.length);
			list.add(f);
		}
		return list;
	}

	@Override
	protected short[] decodeFrame(byte[] frame, int frameNumber) {
		if (decoder == null) {
			return null;
		}
		short[] dec = new short[160];
		// At most 160 samples are decoded, and only the count the decoder reports is copied out.
		int msize = decoder.decode(frame, dec);
		if (msize > 0) {
			short[] pcm = new short[msize];
			System.arraycopy(dec, 0, pcm, 0, msize);
			return pcm;
		}
		return null;
	}

	@Override
	protected void onBeforeWrite() {
		super.onBeforeWrite();
		if (decoder == null) {
			// It is obtained only when null, so repeated onBeforeWrite calls reuse one pooled
			// decoder.
			decoder = SpeexChannelPool.obtain();
		}
	}

	@Override
	protected void onAfterStop() {
		super.onAfterStop();
		if (decoder != null) {
			decoder.release();
			// Clearing the field after release makes the next onBeforeWrite obtain a fresh decoder
			// and keeps decodeFrame from touching the released one.
			decoder = null;
		}
	}

	protected int getFrameLength() {
		return SpeexFrameSizes.DEFAULT_SIZE;
	}

	@Override
	protected int getFrameSize() {
		return 0;
	}
}
