/*
 * Turns one JSON string into a card view for the smart message list. createCard parses the string
 * twice: first into BaseCardTypeEntity only to read its numeric type, then into the entity class
 * for that type, which is passed to a newly built card view through setData. Empty input, a failed
 * first or second parse, or a type with no case all yield null, so callers must check the result.
 * No state is kept between calls.
 */
package com.bratavik.android.truck.manager.smart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.smart.entity.BaseCardTypeEntity;
import com.bratavik.android.truck.manager.smart.entity.CarRunningTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CarSecurityTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CarStatusTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.CombinedServiceCardEntity;
import com.bratavik.android.truck.manager.smart.entity.GasCostTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.LocationTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.NearbyTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.ServiceExpiredCardEntity;
import com.bratavik.android.truck.manager.smart.entity.TextTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.TextTypeContentEntity;
import com.bratavik.android.truck.manager.smart.view.CarRunningStateCardView;
import com.bratavik.android.truck.manager.smart.view.CarSecurityStateCardView;
import com.bratavik.android.truck.manager.smart.view.CarServiceCombineCardView;
import com.bratavik.android.truck.manager.smart.view.CarServiceExpirationCardView;
import com.bratavik.android.truck.manager.smart.view.CarStatusCardView;
import com.bratavik.android.truck.manager.smart.view.GasCostCardView;
import com.bratavik.android.truck.manager.smart.view.LocationCardView;
import com.bratavik.android.truck.manager.smart.view.NearbyCarCardView;
import com.bratavik.android.truck.manager.smart.view.TextCardView;

/**
 * Holds only the static factory; the private constructor stops instances.
 */
public final class SmartCardFactory {

    private SmartCardFactory() {
    }

    /**
     * Returns a new view that is not yet attached, built with the given context; the caller adds
     * it to a parent.
     */
    public static View createCard(Context context, String data) {
        View view = null;
        // Null or empty data skips parsing entirely and returns null.
        if (!TextUtils.isEmpty(data)) {
            // This parse reads only the type; the same string is parsed again below into the full
            // entity for that type.
            BaseCardTypeEntity baseCardTypeEntity = JsonUtils.fromJsonOrNull(data, BaseCardTypeEntity.class);
            // When the first parse yields null, no type is read and the method returns null.
            if (baseCardTypeEntity != null) {
                int type = baseCardTypeEntity.getType();
                // Types handled are 1, 2, 3, 4, 5, 7, 8, 10 and 11; any other value, for example 6
                // or 9, matches no case and leaves view null. For data whose type is 11, the
                // string is parsed as CarStatusTypeCardEntity and shown in a CarStatusCardView.
                switch (type) {
                    case 1: {
                        // Text cards pass only the values of the content object to the view, not
                        // the whole entity as the other types do.
                        TextTypeCardEntity textTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, TextTypeCardEntity.class);
                        // Each case checks its own second parse, since that parse can yield null
                        // even when the first one succeeded.
                        if (textTypeCardEntity != null) {
                            TextTypeContentEntity textTypeContentEntity =
                                    textTypeCardEntity.getContent();
                            TextCardView textCardView = new TextCardView(context);
                            // Type 1 data must contain a content object, because its values are
                            // read here without a null check.
                            textCardView.setData(textTypeContentEntity.getValues());
                            view = textCardView;
                        }
                        break;
                    }
                    case 2: {
                        // Location cards receive the whole parsed entity; SmartMessageAdapter
                        // later reads the web view from this view class.
                        LocationTypeCardEntity locationTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, LocationTypeCardEntity.class);
                        if (locationTypeCardEntity != null) {
                            LocationCardView locationCardView = new LocationCardView(context);
                            locationCardView.setData(locationTypeCardEntity);
                            view = locationCardView;
                        }
                        break;
                    }
                    case 3: {
                        // Nearby-car cards follow the same pattern, and their view also exposes a
                        // web view to the adapter.
                        NearbyTypeCardEntity nearbyTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, NearbyTypeCardEntity.class);
                        if (nearbyTypeCardEntity != null) {
                            NearbyCarCardView nearbyCarCardView = new NearbyCarCardView(context);
                            nearbyCarCardView.setData(nearbyTypeCardEntity);
                            view = nearbyCarCardView;
                        }
                        break;
                    }
                    // Types 4 and 5 follow the same parse-then-setData pattern, each with its own
                    // entity and view class.
                    case 4: {
                        CarRunningTypeCardEntity carRunningTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, CarRunningTypeCardEntity.class);
                        if (carRunningTypeCardEntity != null) {
                            CarRunningStateCardView carRunningStateCardView = new CarRunningStateCardView(context);
                            carRunningStateCardView.setData(carRunningTypeCardEntity);
                            view = carRunningStateCardView;
                        }
                        break;
                    }
                    case 5: {
                        GasCostTypeCardEntity gasCostTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, GasCostTypeCardEntity.class);
                        if (gasCostTypeCardEntity != null) {
                            GasCostCardView gasCostCardView = new GasCostCardView(context);
                            gasCostCardView.setData(gasCostTypeCardEntity);
                            view = gasCostCardView;
                        }
                        break;
                    }
                    // Cases are not in numeric order; 11 comes before 10 here, which does not
                    // change how the switch matches.
                    case 11: {
                        CarStatusTypeCardEntity carStatusTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, CarStatusTypeCardEntity.class);
                        if (carStatusTypeCardEntity != null) {
                            CarStatusCardView carStatusCardView = new CarStatusCardView(context);
                            carStatusCardView.setData(carStatusTypeCardEntity);
                            view = carStatusCardView;
                        }
                        break;
                    }
                    case 10: {
                        ServiceExpiredCardEntity serviceExpiredCardEntity =
                                JsonUtils.fromJsonOrNull(data, ServiceExpiredCardEntity.class);
                        if (serviceExpiredCardEntity != null) {
                            CarServiceExpirationCardView carServiceExpirationCardView =
                                    new CarServiceExpirationCardView(context);
                            carServiceExpirationCardView.setData(serviceExpiredCardEntity);
                            view = carServiceExpirationCardView;
                        }
                        break;
                    }
                    case 7: {
                        CombinedServiceCardEntity combinedServiceCardEntity =
                                JsonUtils.fromJsonOrNull(data, CombinedServiceCardEntity.class);
                        if (combinedServiceCardEntity != null) {
                            CarServiceCombineCardView carServiceCombineCardView =
                                    new CarServiceCombineCardView(context);
                            carServiceCombineCardView.setData(combinedServiceCardEntity);
                            view = carServiceCombineCardView;
                        }
                        break;
                    }

                    case 8: {
                        CarSecurityTypeCardEntity carSecurityTypeCardEntity =
                                JsonUtils.fromJsonOrNull(data, CarSecurityTypeCardEntity.class);
                        if (carSecurityTypeCardEntity != null) {
                            CarSecurityStateCardView stateCardView =
                                    new CarSecurityStateCardView(context);
                            stateCardView.setData(carSecurityTypeCardEntity);
                            view = stateCardView;
                        }
                        break;
                    }
                }
            }
        }
        // A null result means no card could be built for this input.
        return view;
    }
}
