/*
 * Encodes each PCM frame with Speex through SpeexChannelPool for the AudioPipeline base, returning
 * a copy of exactly SpeexFrameSizes.DEFAULT_SIZE bytes, or null when the encoded length differs;
 * pages are 1024.
 */
package f.n.b.codec;

import com.bratedex.compression.speex.SpeexChannelPool;
import com.bratedex.compression.speex.SpeexFrameSizes;

import app.audio.AudioConfig;
import app.audio.AudioPipeline;

/**
 *	Speex音频编码器
 */
public class SpeexCodec extends AudioPipeline {

	@Override
	protected byte[] encodeFrame(short[] pcmFrame) {
		// The scratch buffer gets two bytes per input sample, and only the first msize bytes are
		// kept.
		byte[] enc = new byte[pcmFrame.length * 2];
		int msize = SpeexChannelPool.encode(pcmFrame, enc);
		if (msize != getFrameBytes()) {
			return null;
		}
		byte[] body = new byte[msize];
		System.arraycopy(enc, 0, body, 0, msize);
		return body;
	}

	@Override
	protected int getPageSize() {
		return 1024;
	}

	@Override
	protected int getFrameBytes() {
		return SpeexFrameSizes.DEFAULT_SIZE;
	}

	@Override
	protected AudioConfig.CodecType getCodecType() {
		return AudioConfig.CodecType.SPEEX;
	}

}
