package com.bratavik.android.truck.manager.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading of server-configured images (advertising and icons); the work is done by
 * ImageLoadHelper and Universal Image Loader.
 */
public class IconConfigs {

    public interface ImageLoadListener {
        void onLoadingComplete(String imageUri, Bitmap loadedImage, ImageAware view, LoadedFrom loadedFrom);
    }

    public static DisplayImageOptions defaultOptions() {
        return ImageLoadHelper.createDefaultConfig();
    }

    /**
     * Options with the drawable shown while loading and on failure; 0 gives the default options.
     */
    public static DisplayImageOptions optionsFor(int defaultRes) {
        return defaultRes == 0 ? defaultOptions() : ImageLoadHelper.createPlaceholderConfig(defaultRes);
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options) {
        ImageLoadHelper.displayImage(url, view, options);
    }

    /**
     * Downloads the image into the caches; the listener, when given, hears of the finished load.
     */
    public static void downloadImage(String url, DisplayImageOptions options, final ImageLoadListener listener) {
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, loadedImage, null, LoadedFrom.NETWORK);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed download leaves the current image.
            }
        });
    }
}
