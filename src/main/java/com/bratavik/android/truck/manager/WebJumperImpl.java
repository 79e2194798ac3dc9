/*
 * Implements the contact and page actions by opening InnerWebViewActivity, AccountAuthActivity or
 * the online service through AppNavigator. Catalogue pages are resolved by id, name or code
 * through AppUrls. showTruckTrack copies a card's position and labels into a TruckDetailEntity and
 * opens the map URL built from it. readUriAndNotify reads a contact's name and number from a
 * picked uri and hands them to the listener.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.gps.entity.TruckDetailEntity;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsStep2Fragment;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardEntity;
import com.bratavik.android.truck.manager.ui.AccountAuthActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.ContactPicker;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

class WebJumperImpl implements ContactPickerPage {
    private static final boolean DEBUG_ENABLED = false;

    @Override
    public void openPageById(@NonNull Activity activity, int catalogId) {
        // AppUrls receives the activity as well as the id, so the address is resolved with that
        // context.
        InnerWebViewActivity.start(activity, AppUrls.getPageUrlById(activity, catalogId));
    }

    @Override
    public void readUriAndNotify(@NonNull Context context, @NonNull FragmentManager fm, Uri uri, @NonNull CallForRepairsStep2Fragment.OnContactPickedListener listener) {
        try {
            // If reading throws or yields null, the listener is not called and no error reaches
            // the caller.
            Pair<String, String> pair = ContactPicker.readContactNameAndNumber(context, uri);
            if (pair != null) {
                // pair.first and pair.second go to the listener in that order.
                listener.onContactPicked(pair.first, pair.second);
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void openMessageCenter(Activity activity) {
        AppNavigator.openOnlineService(activity);
    }

    @Override
    public void showTruckTrack(@NonNull Activity activity, TruckInfoCardEntity cardEntity) {
        TruckDetailEntity entity = new TruckDetailEntity();
        // Both coordinates must parse: for lat "31.2" and lng "x" the second parse throws, and the
        // method returns without opening any page.
        try {
            entity.setLatitude(Double.parseDouble(cardEntity.lat));
            entity.setLongitude(Double.parseDouble(cardEntity.lng));
        } catch (NumberFormatException ex) {
            return;
        }
        // The other card fields are copied without checks, nulls included.
        entity.setCarNumber(cardEntity.carnum);
        entity.setGpsNumber(cardEntity.gpsno);
        entity.setDriverName(cardEntity.driverName);
        entity.setLastDriverName(cardEntity.lastDriverName);
        entity.setAliasName(cardEntity.aliasname);
        entity.setTruckId(cardEntity.truckId);
        String url = TruckMapUtils.buildTruckMapUrl(activity, entity);
        // Unlike the catalogue pages, this page opens with a title taken from resources.
        InnerWebViewActivity.startWithTitle(activity, url, activity.getString(R.string.label_gps_map_trace_title), false);
    }

    @Override
    public void openPageByName(@NonNull Activity activity, @NonNull String cityName) {
        InnerWebViewActivity.start(activity, AppUrls.getPageUrlByName(activity, cityName));
    }

    @Override
    public void openAccountAuth(@NonNull Activity activity) {
        if (activity != null) {
            AccountAuthActivity.start(activity);
        }
    }

    @Override
    public void openPageByCode(@NonNull Activity activity, @NonNull String catalogCode) {
        InnerWebViewActivity.start(activity, AppUrls.getPageUrlByCode(activity, catalogCode));
    }
}
