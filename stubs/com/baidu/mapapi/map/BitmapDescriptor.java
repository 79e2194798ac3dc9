// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): the image of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image, or null once recycled. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        Bitmap old = bitmap;
        bitmap = null;
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
