// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): an image to share, from a URL/path, bytes or a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private final String url;
    private final byte[] bytes;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bytes = null;
        this.resId = 0;
    }

    public UMImage(Context context, byte[] bytes) {
        this.url = null;
        this.bytes = bytes;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.bytes = null;
        this.resId = resId;
    }

    public String toUrl() {
        return url;
    }

    public byte[] toByte() {
        return bytes;
    }

    public int getResId() {
        return resId;
    }
}
