// Stand-in for the native (JNI) noise suppressor com.bratedex.speech.NS: the native library is not available,
// so frames pass through unchanged.
package com.bratedex.speech;

public final class NS {

    /** 0: created and ready (the pass-through needs no native state). */
    private static final int CREATED = 0;

    private static NS instance;

    private NS() {
    }

    public static synchronized NS getInstance() {
        if (instance == null) {
            instance = new NS();
        }
        return instance;
    }

    public int getCreateState() {
        return CREATED;
    }

    /** Copies the input frame to the output, as much as both hold; the rest of the output is left as it was. */
    public void process(short[] in, short[] out) {
        if (in == null || out == null) {
            return;
        }
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }
}
