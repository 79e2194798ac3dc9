package com.bratedex.compression;

import com.bratedex.compression.evrc.Evrc;
import com.bratedex.compression.speex.Speex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import voicecodec.NativeVoiceCodec;

/**
 * The JNI side of the voice codecs, answered by the codec stand-in. Tests that use them also
 * instrument the classes ({@link #PACKAGES}), which turns their System.loadLibrary into a no-op;
 * the speex_channelN libraries stay absent, so only channel 0 decodes.
 */
public final class NativeCodecShadows {

    public static final String PACKAGES = "com.bratedex.compression.speex.Speex";
    public static final String EVRC_PACKAGE = "com.bratedex.compression.evrc";

    private NativeCodecShadows() {
    }

    @Implements(Speex.class)
    public static class ForSpeex {
        @Implementation
        protected static int open(int mode) {
            return NativeVoiceCodec.open("speex", mode);
        }

        @Implementation
        protected static int encode(short[] lin, int offset, byte[] encoded, int bufSize) {
            return NativeVoiceCodec.encode("speex", lin, offset, encoded);
        }

        @Implementation
        protected static int decode(byte[] encoded, short[] lin, int bufSize) {
            return NativeVoiceCodec.decode("speex", encoded, lin);
        }
    }

    @Implements(Evrc.class)
    public static class ForEvrc {
        @Implementation
        protected static int open(int mode) {
            return NativeVoiceCodec.open("evrc", mode);
        }

        @Implementation
        protected static int encode(short[] lin, int offset, byte[] encoded, int ioffset, int rate, int bufSize) {
            return NativeVoiceCodec.encode("evrc", lin, offset, encoded);
        }

        @Implementation
        protected static int decode(byte[] encoded, short[] lin, int bufSize) {
            return NativeVoiceCodec.decode("evrc", encoded, lin);
        }
    }
}
