/*
 * Cuts a received page into whole EVRC frames and decodes each one to PCM for the AudioPlayer
 * base. decodeFrame copies a frame into a 12-byte buffer, decodes up to 160 samples and returns
 * only the samples produced, or null when the decoder reports none.
 */
package f.n.b.framing;

import com.bratedex.compression.evrc.Evrc;

import app.audio.AudioPlayer;

import java.util.ArrayList;

/**
 *	声码音频解码器（切分并解码）
 */
public class EvrcFrameCodec extends AudioPlayer {
	@Override
	protected ArrayList<byte[]> splitPage(byte[] data) {
		// Integer division drops any trailing bytes. If the frame length were 12, 100 bytes would
		// give 8 frames, and the last 4 bytes would be ignored.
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
		short[] dec = new short[160];
		byte[] evrc = new byte[12];
		// A frame longer than 12 bytes makes arraycopy throw, and a shorter one leaves the
		// remaining bytes zero.
		System.arraycopy(frame, 0, evrc, 0, frame.length);
		int msize = Evrc.decodeFrame(evrc, dec, 12);
		if (msize > 0) {
			short[] pcm = new short[msize];
			System.arraycopy(dec, 0, pcm, 0, msize);
			return pcm;
		}
		return null;
	}

	protected int getFrameLength() {
		return Evrc.FRAME_SIZE;
	}

	@Override
	protected int getFrameSize() {
		return 1;
	}
}
