/*
 * Carries one truck's id and its numeric product type from the "projectType" key, with named codes
 * for the type values and a check delegated to EnvUtils.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.util.EnvUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckProductTypeEntity {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_PRODUCT_LIGHT = 0;

    public static final int TYPE_PRODUCT_ENTERPRISE = 1;

    public static final int TYPE_PRODUCT_UNKNOWN = 2;

    public static final int TYPE_STANDARD = 1;

    public static final int TYPE_MAJOR = 2;

    public static final int TYPE_COOPERATION = 3;

    public static final int TYPE_FLAGSHIP = 4;

    public static final int TYPE_WIDSOM = 5;

    public static final int TYPE_INTELLIGENT_SECURITY = 8;

    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * The type codes below are compared against this int, and it stays 0 when the key is absent.
     */
    @JsonProperty("projectType")
    private int mProductType;

    public int getProductType() {
        return mProductType;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }

    /**
     * The answer comes wholly from EnvUtils.isAllowedStatus applied to the stored type.
     */
    public boolean isProfessionalEdition() {
        return EnvUtils.isAllowedStatus(mProductType);
    }
}
