/*
 * Keeps downloaded advertisements per placement type and turns stored image rows into display
 * entries. saveAdvertisement preloads every image URL of an advertisement. Only after every load
 * callback has arrived does it write one record that holds the advertisement as JSON, with its
 * download flag set. getValidAdvertisement reads that record back, parses the JSON and applies
 * expiry and per-type showing rules. loadAppImages walks the AppImageResource rows of one
 * placement and starts preloads for images that are not yet ready. It returns ImageEntity items
 * built from either the current or the previous (last) fields of the rows, copying current into
 * last as it goes.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.AdvertisementImageByType;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.ImageEntity;
import com.bratavik.android.truck.manager.net.entity.AdvertisementEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class AdvertisementHelper {

    private AdvertisementHelper() {

    }

    /**
     * 保存广告信息
     *
     * @param context       上下文
     * @param item          广告实体
     * @param imageByType   保存位置
     * @param userId        当前用户ID
     */
    public static void saveAdvertisement(Context context, AdvertisementEntity item, int imageByType, String userId) {
        // A null advertisement changes nothing that is stored.
        if (item == null) {
            return;
        }
        List<String> urlList = item.getUrlList();
        // With no URLs there is nothing to wait for, so the stored record for this type is cleared
        // and no new record is written. The clear call gets no userId.
        if (urlList == null || urlList.isEmpty()) {
            // 说明没有需要下载的广告图片
            OrmDBUtils.clearAdvertisementImageByType(context, imageByType);
            return;
        }

        // A one-element array lets the anonymous callbacks share and change the count. It starts
        // at the number of URLs, duplicates included. With 3 URLs the record is written by the
        // third callback. If a load never reaches onBitmapLoaded, the count stays above zero and
        // nothing is saved.
        final int[] counter = new int[] {urlList.size() };
        for (String url : urlList) {
            ImageLoadHelper.preloadImageWithCallback(url, ImageLoadHelper.createPlaceholderConfig(R.drawable.icon_default_thumbnail), new ImageLoadHelper.BitmapLoadCallback() {

                @Override
                public void onBitmapLoaded(String imageUri, Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom imageLoadingInfo) {
                    counter[0]--;
                    if (counter[0] == 0) {
                        // A fresh record sets showCount and lastShowTime to 0 and downComplete to
                        // 1. getValidAdvertisement needs downComplete == 1, and lastShowTime 0
                        // lets a truck-image ad show on its first check.
                        AdvertisementImageByType byType = new AdvertisementImageByType();
                        byType.setType(imageByType);
                        byType.setShowCount(0);
                        byType.setUserId(userId);
                        // toJsonOrNull yields null if serialization fails. Such a record later
                        // parses to null, so getValidAdvertisement returns null for it.
                        byType.setContent(JsonUtils.toJsonOrNull(item));
                        byType.setLastShowTime(0);
                        byType.setDownComplete(1);
                        OrmDBUtils.updateAdvertisementImageByType(context, imageByType, userId, byType);
                    }
                }

            });
        }
    }

    /**
     * 获取有效的广告
     *
     * @param context       上下文
     * @param imageByType   位置
     * @param userId        用户ID
     * @return 有效的广告, 没有则返回null
     */
    public static AdvertisementImageByType getValidAdvertisement(Context context, int imageByType, String userId) {
        // Only a record whose images all finished loading (downComplete 1) can be returned.
        AdvertisementImageByType byType = OrmDBUtils.getAdvertisementImageByType(context, imageByType, userId);
        if (byType == null || byType.getDownComplete() != 1) {
            return null;
        }
        AdvertisementEntity item = JsonUtils.fromJsonOrNull(byType.getContent(), AdvertisementEntity.class);
        if (item == null) {
            return null;
        }
        // The entity's time stamp is in seconds and is scaled to milliseconds for the comparison,
        // so 1000 becomes 1,000,000 ms. A stamp of 0 counts as never expiring.
        long validTimeStamp = item.getValidTimeStamp() * 1000L;
        if (validTimeStamp == 0 || validTimeStamp > System.currentTimeMillis()) {
            // A truck-image ad is returned only when it was last shown before now and not today;
            // this method itself never updates lastShowTime. A register-wallet ad is returned
            // whenever it is unexpired, and any other type gives null.
            if (imageByType == AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType()) {
                long lastShowTime = byType.getLastShowTime();
                if (lastShowTime < System.currentTimeMillis() && !DateUtils.isToday(lastShowTime)) {
                    return byType;
                }
            } else if (imageByType == AdvertisementImageByType.ImageGroup.REGISTER_WALLET_IMAGE.getType()) {
                return byType;
            }
        }
        return null;
    }

    /**
     * 获取应用内的静态广告资源
     *
     * @param context
     * @param KEY_REGISTER_WALLET 广告位置
     * @return 图片列表
     */
    public static List<ImageEntity> loadAppImages(Context context, int KEY_REGISTER_WALLET) {
        // OrmLite helpers are reference-counted. This getHelper is paired with the releaseHelper
        // at the end, so each call must reach that point.
        OrmDBHelper dbHelper = OpenHelperManager.getHelper(context, OrmDBHelper.class);

        List<AppImageResource> appImageResource = OrmDBUtils.getAppImageResource(dbHelper, KEY_REGISTER_WALLET);
        List<ImageEntity> imageEntityList = new ArrayList<>();
        if (appImageResource != null && appImageResource.size() > 0) {// 如果数据库有数据

            // 提前判断是否使用当前图片
            boolean useLast = false;
            // First pass: if any row's current image is not cached or not marked downloaded, every
            // row falls back to its last fields. The returned list therefore never mixes old and
            // new images.
            for (AppImageResource resource : appImageResource) {
                // 有图片尚未下载完成时使用上次的图片
                if (!ImageLoadHelper.isCached(resource.getShowCurrentImage()) || !resource.hasDownComplete()) {
                    useLast = true;
                    break;
                }
            }


            for (final AppImageResource image : appImageResource) {

                // 判断当前url是否已经下载过
                String showCurrentImage = image.getShowCurrentImage();

                // Second pass: starts a preload for each row that is not ready. The callback marks
                // the row downloaded and saves it, so a later call can switch to the current
                // images. The list built in this call still follows useLast.
                if (!ImageLoadHelper.isCached(showCurrentImage) || !image.hasDownComplete()) {

                    ImageLoadHelper.preloadImageWithCallback(showCurrentImage, ImageLoadHelper.createPlaceholderConfig(R.drawable.ic_default_truck_main), new ImageLoadHelper.BitmapLoadCallback() {

                        @Override
                        public void onBitmapLoaded(String imageUri, Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom imageLoadingInfo) {
                            image.setHasDownComplete(1);
                            OrmDBUtils.updateAppImageResource(context, image);
                        }

                    });
                }
                ImageEntity entity = new ImageEntity();
                // In fallback mode a row with no last image is left out. Rows flagged for deletion
                // are still shown from their last fields.
                if (useLast) {
                    String showLastImage = image.getShowLastImage();
                    if (TextUtils.isEmpty(showLastImage)) {
                        continue;
                    }
                    // 如果不显示当前图片
                    entity.setImageUrl(showLastImage);
                    entity.setImageExtUrl(image.getLastExtUrl());
                    entity.setImageDirectUrl(image.getLastRedirectUrl());
                    entity.setLinkType(image.getLastLinkType());
                    entity.setPictureId(image.getLastPictureId());
                    entity.setIsNeedLogin(image.getIsNeedLogin());
                } else {
                    // With isDelete 0, the current fields are shown and copied into the last
                    // fields before saving, so a later fallback shows exactly these. Any other
                    // value deletes the row (when the helper is open) and leaves it out of the
                    // list.
                    if (image.getIsDelete() == 0) {
                        entity.setImageUrl(image.getShowCurrentImage());
                        entity.setImageExtUrl(image.getCurrentExtUrl());
                        entity.setImageDirectUrl(image.getCurrentRedirectUrl());
                        entity.setLinkType(image.getCurrentLinkType());
                        entity.setPictureId(image.getCurrentPictureId());
                        entity.setIsNeedLogin(image.getIsNeedLogin());
                        image.setLastRedirectUrl(image.getCurrentRedirectUrl());
                        image.setLastExtUrl(image.getCurrentExtUrl());
                        image.setLastLinkType(image.getCurrentLinkType());
                        image.setLastTruckImage(image.getCurrentTruckImage());
                        image.setLastLargeImage(image.getCurrentLargeImage());
                        image.setLastBackgroundColor(image.getCurrentBackgroundColor());
                        image.setLastSmallImage(image.getCurrentSmallImage());
                        image.setLastTextColor(image.getCurrentTextColor());
                        image.setLastTitle(image.getCurrentTitle());
                        image.setLastPictureId(image.getCurrentPictureId());
                        image.setLastNinePatchImage(image.getCurrentNinePatchImage());
                        OrmDBUtils.updateAppImageResource(dbHelper, image);
                    } else {
                        // 如果要删除，则删除当前图片
                        if (dbHelper != null && dbHelper.isOpen()) {
                            dbHelper.getAppImageResourceDao().delete(image);
                        }
                        continue;
                    }
                }
                imageEntityList.add(entity);
            }
        }
        // Drops the reference taken by getHelper above.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
        }
        return imageEntityList;
    }
}
