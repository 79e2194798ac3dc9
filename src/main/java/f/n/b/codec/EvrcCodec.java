/*
 * Encodes each PCM frame with EVRC for the AudioPipeline base, returning a copy of exactly
 * getFrameBytes() bytes, or null when the encoder's size does not match; pages are 1024.
 */
package f.n.b.codec;

import com.bratedex.compression.evrc.Evrc;

import app.audio.AudioConfig;
import app.audio.AudioPipeline;

/**
 *	声码音频编码器
 */
public class EvrcCodec extends AudioPipeline {
	@Override
	protected byte[] encodeFrame(short[] pcmFrame) {
		byte[] enc = new byte[pcmFrame.length * 2];
		int msize = Evrc.encodeFrame(pcmFrame, 0, enc, pcmFrame.length);
		// The last two reported bytes are never copied, so a reported size of N+2 keeps only N
		// bytes, and N must equal Evrc.FRAME_SIZE.
		msize -= 2;
		if (msize != getFrameBytes()) {
			return null;
		}
		byte[] body = new byte[msize];
		System.arraycopy(enc, 0, body, 0, msize);
		return body;
	}
	@Override
	protected int getFrameBytes() {
		return Evrc.FRAME_SIZE;
	}
	@Override
	protected AudioConfig.CodecType getCodecType() {
		return AudioConfig.CodecType.EVRC;
	}
	@Override
	protected int getPageSize() {
		return 1024;
	}
}
