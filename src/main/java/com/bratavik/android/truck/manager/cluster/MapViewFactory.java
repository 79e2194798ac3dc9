/*
 * Non-instantiable factory that maps a MapType to its MapView2 implementation, returning the
 * Baidu-backed BDMapView for MAP_BAIDU.
 */
package com.bratavik.android.truck.manager.cluster;

import android.content.Context;

import com.bratavik.android.truck.manager.map.components.baidu.BDMapView;

public final class MapViewFactory {

    private MapViewFactory() {
    }

    public static MapView2 createMapView(Context context, MapType type) {
        // Compares numeric values rather than enum identity; any other value yields null, and a
        // null type throws NullPointerException.
        if (MapType.MAP_BAIDU.getValue() == type.getValue()) {
            return new BDMapView(context);
        }
        return null;
    }

    public enum MapType {
        MAP_BAIDU(1);

        private int value;

        MapType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
