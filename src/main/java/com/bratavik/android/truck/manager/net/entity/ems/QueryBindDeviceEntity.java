/*
 * Describes one device returned by a bind query. Jackson fills the annotated fields from keys such
 * as gpsno, carnums and product_type, and an optional ems_info object nests an EmsInfoEntity. Only
 * orgcode is kept out of public reach, behind an accessor that turns a missing value into an empty
 * string.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import android.text.TextUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class QueryBindDeviceEntity {

    public static final int TYPE_EMS = 2;
    public static final int TYPE_GPS = 4;
    public static final int TYPE_SMART_1S = 100;
    public static final int TYPE_GT370 = 110;

    /**
     * The JSON key gpsno lands in deviceNo, so code that looks for either name has to cover both.
     */
    @JsonProperty("gpsno")
    public String deviceNo;

    @JsonProperty("isBind")
    public boolean isBind;

    @JsonProperty("itemId")
    public int itemId;

    @JsonProperty("orgcode")
    protected String orgcode;

    @JsonProperty("truckId")
    public String truckId;

    /**
     * A reply without carnums leaves this list null, so callers must check for null before they
     * iterate.
     */
    @JsonProperty("carnums")
    public List<String> carNums;

    @JsonProperty("product_name")
    public String name;

    @JsonProperty("product_img")
    public String img;

    @JsonProperty("itemName")
    public String itemName;

    /**
     * Starts at 0, so a reply with no inService key reads as 0.
     */
    @JsonProperty("inService")
    public int inService = 0;

    @JsonProperty("product_type")
    public int type;

    @JsonProperty("device_type")
    public int device_type;

    // ems扩展信息
    @JsonProperty("ems_info")
    public EmsInfoEntity emsInfo;

    /**
     * Replaces a null or empty orgcode with "" and stores it back in the field, so callers never
     * get null. Because the field itself changes, a later serialisation writes "orgcode":"" where
     * NON_NULL would otherwise have dropped the key.
     */
    public String getDeviceOrgCode() {
        if (TextUtils.isEmpty(orgcode)) {
            orgcode = "";
        }

        return orgcode;
    }

}
