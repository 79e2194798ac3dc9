/*
 * Fuel figures for one vehicle and driver: counts of oil additions and losses, average and
 * remaining oil as text, plate and driver. These sit on top of CommonExpiredEntity's fields.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasCostTypeItemEntity extends CommonExpiredEntity {

    /**
     * Both event counts are primitive ints, so absent keys read 0 and both are always written.
     * Callers cannot tell a missing count from a zero one.
     */
    @JsonProperty("addOilTimes")
    private int mAddOilTimes;

    /**
     * Average and remaining oil stay as text, with no parsing or unit handling here.
     */
    @JsonProperty("avgOil")
    private String mAvgOil;

    @JsonProperty("carNumber")
    private String mCarNumber;

    /**
     * Plain driver text. When null it is omitted from written JSON under NON_NULL.
     */
    @JsonProperty("driver")
    private String mDriver;

    @JsonProperty("leftOil")
    private String mLeftOil;

    @JsonProperty("lostOilTimes")
    private int mLostOilTimes;

    public int getAddOilTimes() {
        return mAddOilTimes;
    }

    public String getAvgOil() {
        return mAvgOil;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public String getDriver() {
        return mDriver;
    }

    public String getLeftOil() {
        return mLeftOil;
    }

    public int getLostOilTimes() {
        return mLostOilTimes;
    }

    public void setAddOilTimes(int addOilTimes) {
        mAddOilTimes = addOilTimes;
    }

    public void setAvgOil(String avgOil) {
        mAvgOil = avgOil;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setDriver(String driver) {
        mDriver = driver;
    }

    public void setLeftOil(String leftOil) {
        mLeftOil = leftOil;
    }

    public void setLostOilTimes(int lostOilTimes) {
        mLostOilTimes = lostOilTimes;
    }
}
