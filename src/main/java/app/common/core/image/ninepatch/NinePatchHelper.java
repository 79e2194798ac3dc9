package app.common.core.image.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.Nullable;

/**
 * Stretchable drawables from bitmaps that carry a nine-patch chunk.
 */
public final class NinePatchHelper {

    private NinePatchHelper() {
    }

    public static boolean isNinePatchBitmap(@Nullable Bitmap bitmap) {
        return bitmap != null && NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk());
    }

    /**
     * @return null when the bitmap has no nine-patch chunk
     */
    @Nullable
    public static Drawable createDrawable(Context context, Bitmap bitmap, String name) {
        if (!isNinePatchBitmap(bitmap)) {
            return null;
        }
        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), name);
    }
}
