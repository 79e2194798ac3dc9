/*
 * Holds a province, city and district address, each as a code and a name, bound to JSON by
 * Jackson. getAddress joins the three names into one display string.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SetAddressEntity {

    /**
     * Every field starts as an empty string, so an unset part yields blank text rather than null.
     * A setter given null still replaces it.
     */
    @JsonProperty("province_id")
    private String mProvinceCode = "";

    @JsonProperty("province_name")
    private String mProvinceName = "";

    @JsonProperty("city_id")
    private String mCityCode = "";

    @JsonProperty("city_name")
    private String mCityName = "";

    @JsonProperty("district_id")
    private String mDistrictCode = "";

    @JsonProperty("district_name")
    private String mDistrictName = "";

    /**
     * Names are joined with single spaces and not trimmed. Province A, city B and district C give
     * "A B C". With all names empty the result is two spaces, and a null name shows as the text
     * null.
     */
    public String getAddress() {
        return getProvinceName() + " " + getCityName() + " "
                + getDistrictName();
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getDistrictCode() {
        return mDistrictCode;
    }

    public String getDistrictName() {
        return mDistrictName;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setDistrictCode(String districtCode) {
        mDistrictCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        mDistrictName = districtName;
    }

    public void setProvinceCode(String provinceCode) {
        mProvinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }
}
