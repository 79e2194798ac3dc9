/*
 * Mutable bean for a province id, a city id, a district id and a level. Jackson maps each field to
 * a snake_case JSON key (province_id, city_id, district_id, level), and the public no-argument
 * constructor lets Jackson create the object before filling those fields.
 */
package com.bratavik.android.truck.manager.event;

import org.codehaus.jackson.annotate.JsonProperty;

public class AreaInfo {
    @JsonProperty("province_id")
    private String provinceId;

    @JsonProperty("city_id")
    private String cityId;

    @JsonProperty("district_id")
    private String districtId;

    @JsonProperty("level")
    private int level;

    /**
     * Level codes for the level field are 1 for province, 2 for city and 3 for district; a freshly
     * built instance has level 0, which matches none of them.
     */
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_DISTRICT = 3;


    public AreaInfo() {
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public int getLevel() {
        return level;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
