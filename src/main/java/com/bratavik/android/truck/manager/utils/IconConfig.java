package com.bratavik.android.truck.manager.utils;

import android.widget.ImageView;

import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options and loading of the message center and app icons (see ImageLoadHelper).
 */
public class IconConfig {

    /**
     * A configured icon: an ImageLoadHelper request (address, placeholder and error drawables).
     */
    public static class IconConfigItem extends ImageLoadHelper.ImageRequest {
    }

    public static DisplayImageOptions.Builder newOptionsBuilder() {
        return ImageLoadHelper.createDefaultOptions();
    }

    public static DisplayImageOptions buildDisplayOptions(int defaultDrawable, int cornerRadius) {
        return ImageLoadHelper.createRoundedConfig(defaultDrawable, cornerRadius);
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options) {
        ImageLoadHelper.displayImage(url, view, options);
    }
}
