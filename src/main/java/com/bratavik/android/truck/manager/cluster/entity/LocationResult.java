package com.bratavik.android.truck.manager.cluster.entity;

import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;

/**
 * One location fix with its resolved address, as handed to {@code LocationHelper.LocationListener#onLocated}.
 */
public class LocationResult {
    public double latitude;
    public double longitude;
    public String address;
    public String province;
    public String city;
    public String district;

    public LocationResult() {
    }

    public LocationResult(BrandCatalog catalog) {
        this.latitude = catalog.latitude;
        this.longitude = catalog.longitude;
        this.address = catalog.address;
        this.province = catalog.province;
        this.city = catalog.city;
        this.district = catalog.district;
    }
}
