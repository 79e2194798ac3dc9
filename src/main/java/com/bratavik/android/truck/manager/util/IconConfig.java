package com.bratavik.android.truck.manager.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the app icons (see ImageLoadHelper).
 */
public class IconConfig {

    public static DisplayImageOptions.Builder createOptionsBuilder() {
        return ImageLoadHelper.createDefaultOptions();
    }
}
