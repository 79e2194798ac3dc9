/*
 * Implements the navigation, gas station sharing and feedback actions. navigate packs the
 * coordinates, as strings, and the place names into a parcelable entity and shows a
 * NavigateDialogFragment with it. shareOilStation builds a share entry whose link is an oil detail
 * page on the app's HTTP host, with the station and price as query parameters, and shows a
 * ShareDialog. startFeedback opens the feedback editor for a result.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.entity.NavigateParaEntity;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.ui.NavigateDialogFragment;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackEditActivity;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.utils.ComponentUtils;

class FuelMapJobImpl implements FeedbackActivity {
    /**
     * Both dialogs are shown under this same fragment tag.
     */
    private static final String TAG = "FuelMapJobImpl";
    /**
     * path() replaces whatever path the host URL had; because the URL has an authority, the built
     * path gets a leading slash.
     */
    private static final String OIL_DETAIL_PATH = "web-external/oilDetail";
    private static final String KEY_NAME = "name";
    private static final String KEY_MODEL = "model";
    private static final String KEY_PRICE = "price";
    private static final String KEY_LNG = "lng";
    private static final String KEY_LAT = "lat";
    private static final String KEY_ID = "id";

    private String buildOilDetailUrl(Context context, @NonNull GasStationEntity gasStation, String model, double price) {
        // Example: station name "A B", model "M", price 5.5, longitude 1.0, latitude 2.0 and id
        // "7" give a URL ending in
        // /web-external/oilDetail?name=A%20B&model=M&price=5.5&lng=1.0&lat=2.0&id=7.
        Uri uri = Uri.parse(UrlUtils.getHttpHostUrl(context, false));
        // appendQueryParameter encodes each value once. For example, "A B" becomes "A%20B".
        uri = uri.buildUpon().path(OIL_DETAIL_PATH).appendQueryParameter(KEY_NAME, gasStation.name)
                .appendQueryParameter(KEY_MODEL, model)
                .appendQueryParameter
                        (KEY_PRICE, String.valueOf(price)).appendQueryParameter(KEY_LNG, String.valueOf(gasStation
                        .longitude)).appendQueryParameter(KEY_LAT, String.valueOf(gasStation.latitude))
                .appendQueryParameter
                        (KEY_ID, gasStation.id).build();
        // Every value, the name included ("A%20B"), stays encoded once.
        return uri.toString();
    }

    @Override
    public void navigate(FragmentManager fm, double startLng, double endLng, double startLat, double endLat, String
            startName, String endName) {
        NavigateDialogFragment fragment = new NavigateDialogFragment();
        NavigateParaEntity entity = new NavigateParaEntity();
        // Coordinates become decimal strings: 116.4 gives "116.4", and a whole value such as 30
        // gives "30.0".
        entity.startLng = String.valueOf(startLng);
        entity.endLng = String.valueOf(endLng);
        entity.startLat = String.valueOf(startLat);
        entity.endLat = String.valueOf(endLat);
        entity.startName = startName;
        entity.endName = endName;
        Bundle bundle = new Bundle();
        // Passed through the fragment's arguments, which Android restores when it re-creates the
        // fragment.
        bundle.putParcelable("navigate_para", entity);
        fragment.setArguments(bundle);
        ComponentUtils.showDialogFragment(fragment, fm, TAG);

    }

    @Override
    public void shareOilStation(@NonNull Context context, FragmentManager fm, GasStationEntity station, String model, double
            price) {
        // A null station shows nothing and raises no error.
        if (station != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(station.name);
            shareEntity.setContent(station.address);
            shareEntity.setUrl(buildOilDetailUrl(context, station, model, price));
            // The entry's title is the station name and its content the address; the price and
            // model reach the receiver only through the link.
            shareEntity.setImageId(R.drawable.image_share_g7);
            ComponentUtils.showDialogFragment(ShareDialog.newInstance(shareEntity, context.getString(R.string
                    .share_dialog_title)), fm, TAG);
        }
    }

    @Override
    public void startFeedback(@NonNull Activity context, App app, int requestCode) {
        // The editor gets the app's module id, app id and name; its result returns to context
        // under requestCode.
        context.startActivityForResult(FeedBackEditActivity.createIntent(context, app.getModuleId(), app.getAppId(),
                app.getAppName(), null), requestCode);

    }

}
