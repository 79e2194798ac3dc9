/*
 * Refreshes the home page banners for a HomePageFragment held through a weak reference, so the
 * task does not keep the fragment alive. doInBackground loads the main banner images off the UI
 * thread and drops entries with invalid URLs. onPostExecute shows or hides the banner and its
 * divider, swaps the adapter data only when it differs, then requests the two-banner group from
 * BaseApi with this task as callback. onResult turns up to two valid entries into a JSON array,
 * caches it through RomCacheUtils and hands it to bindShopEntries.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.entity.ImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.util.AdvertisementHelper;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.android.kit.banner.BannerAdapter;

final class HomePageBannerTask extends AsyncTask<Void, Void, List<ImageEntity>> implements
        BaseApi.ResponseCallback<CustomImageResponse> {

    private static final String TAG = "HomePage#BannerTask";

    private static final boolean DEBUG = false;

    private WeakReference<HomePageFragment> fragmentRef;

    HomePageBannerTask(HomePageFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected List<ImageEntity> doInBackground(Void... params) {
        HomePageFragment fragment = fragmentRef.get();
        // A null result makes onPostExecute do nothing, which also skips the second banner
        // request.
        if (fragment == null || fragment.shouldShowMessages()) {
            return null;
        }
        List<ImageEntity> imgList = AdvertisementHelper.loadAppImages(BaseApplication.application,
                                                                             AppImageResource.ResourceGroup.TRUCK_MAIN_IMAGE.getType());

        //删除图片为空的元素
        Iterator<ImageEntity> iterator = imgList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isUrlInvalid()) {
                iterator.remove();
            }
        }
        return imgList;
    }

    @Override
    protected void onPostExecute(List<ImageEntity> imgList) {
        HomePageFragment fragment = fragmentRef.get();

        // Checked again because the fragment may have been collected, or switched to showing
        // messages, while the load ran.
        if (imgList != null && fragment != null && !fragment.shouldShowMessages()) {
            BannerAdapter<ImageEntity> adapter = fragment.bannerAdapter;
            if (adapter != null) {
                List<ImageEntity> oldImgList = adapter.getData();
                // An empty list hides the banner and divider but leaves the adapter's old data in
                // place.
                if (imgList.isEmpty()) {
                    fragment.mBanner.setVisibility(View.GONE);
                    fragment.mBannerDivider.setVisibility(View.GONE);
                } else {
                    fragment.mBanner.setVisibility(View.VISIBLE);
                    fragment.mBannerDivider.setVisibility(View.VISIBLE);
                    // 比较新旧数据，如果发生变化，更新列表
                    boolean imgChanged = ImageEntity.isImgArrayChanged(oldImgList, imgList);
                    if (imgChanged) {
                        fragment.bannerAdapter.setData(imgList);
                    }
                }

                // Issued after every pass with a non-null adapter, whether the list was empty,
                // changed or unchanged. The response arrives in onResult.
                BaseApi.getImagesByType(BaseApplication.application,
                                               AppImageResource.ResourceGroup.TRUCK_MAIN_TWO_BANNER.getType(),
                                               this);
            }
        }
    }

    @Override
    public void onResult(int statusCode, CustomImageResponse response) {
        // Failed or empty responses leave the cached string and the shop entries unchanged.
        if (response == null || !response.isSuccess()) {
            return;
        }

        List<CustomImageEntity> list = response.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        int count = 0;
        JSONArray array = new JSONArray();
        try {
            for (CustomImageEntity item : list) {
                // 对imgUrl进行比较，把空url的去除
                if (item.isUrlInvalid()) {
                    continue;
                }

                if (count >= 2) {
                    break;
                }

                JSONObject obj = new JSONObject();
                // 生成一份AppImageResource
                AppImageResource data = item.createEntity(AppImageResource.ResourceGroup.TRUCK_MAIN_TWO_BANNER.getType());
                obj.put("imgUrl", data.getShowCurrentImage());
                // Missing redirect and extra URLs are written as empty strings, so each object
                // carries all four keys.
                obj.put("imgDir", TextUtils.isEmpty(data.getCurrentRedirectUrl())
                                  ? ""
                                  : data.getCurrentRedirectUrl());
                obj.put("imgExtUrl", TextUtils.isEmpty(data.getCurrentExtUrl()) ? "" : data.getCurrentExtUrl());
                obj.put("isNeedLogin", data.getIsNeedLogin());
                array.put(obj);
                count++;
            }

            String jArray = array.toString();

            // Cached before the fragment check, so the JSON is stored even when the fragment is
            // gone.
            RomCacheUtils.setStoredString5(jArray);

            // Read again since the fragment may have been collected while the request was pending.
            final HomePageFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.bindShopEntries(jArray);
            }
        }
        catch (JSONException e) {
        }
    }

    @Override
    public void onError2(int statusCode, final Throwable error) {
    }

}
