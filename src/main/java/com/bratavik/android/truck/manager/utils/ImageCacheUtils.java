package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.view.ViewPagerContainer;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Server images of a type (advertising) that are already downloaded, read from the app image
 * table.
 */
public class ImageCacheUtils {

    /**
     * The stored images of the type whose picture is in the image cache, in display order.
     */
    public static List<ViewPagerContainer.ImageInfo> getCachedImages(Context context, int type) {
        List<ViewPagerContainer.ImageInfo> images = new ArrayList<ViewPagerContainer.ImageInfo>();
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        try {
            List<AppImageResource> resources = OrmDBUtils.getAppImageResource(helper, type);
            if (resources != null) {
                for (AppImageResource resource : resources) {
                    String url = resource.getCurrentTruckImage();
                    if (url != null && ImageLoadHelper.isCached(url)) {
                        images.add(new ViewPagerContainer.ImageInfo(url, resource.getCurrentRedirectUrl()));
                    }
                }
            }
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return images;
    }
}
