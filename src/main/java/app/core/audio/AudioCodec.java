package app.core.audio;

import app.audio.AudioConfig;

/**
 * The audio settings under the name the voice proxies use; {@code AudioCodec.CodecType} is
 * {@link AudioConfig.CodecType}.
 */
public class AudioCodec extends AudioConfig {
}
