package app.res.common;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees the app-wide resources held for the screens when the main screen goes away.
 */
public final class ResourceReleaser {

    private ResourceReleaser() {
    }

    public static void release() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
        }
    }
}
