// Stand-in for com.webank.mbank.library.qqface.BmpToYuv (native YUV helper of the WeBank face SDK, not
// published): turns an NV21 preview frame by 90 degrees clockwise, as the front camera's portrait frames need.
package com.webank.mbank.library.qqface;

public class BmpToYuv {

    /** Rotates an NV21 frame of width x height by 90 degrees clockwise; the result is height x width. */
    public byte[] setOrientationChange(byte[] data, int width, int height) {
        int frameSize = width * height;
        if (data == null || width <= 0 || height <= 0 || data.length < frameSize * 3 / 2) {
            return data;
        }
        byte[] out = new byte[frameSize * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[frameSize + y * width + x];
                out[i++] = data[frameSize + y * width + x + 1];
            }
        }
        return out;
    }
}
