/*
 * Maps a truck record from JSON, with its GPS number, driver list and follow flag, onto a database
 * Truck row through toDao. Field visibility ANY lets Jackson bind the fields whatever their
 * access.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.Truck;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆实体
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEntity extends BaseTruckEntity {

    /**
     * GPS编号
     */
    @JsonProperty("gpsno")
    public String gpsNo;

    /**
     * 司机列表
     */
    @JsonProperty("driverlist")
    public List<BaseDriverEntity> driverList;

    /**
     * 是否已关注
     */
    @JsonProperty("isfollow")
    private int mIsFollow;

    /**
     * Builds a new Truck on each call from the base id, plate and alias plus the GPS number and
     * the raw follow flag; the driver list is not part of the row.
     */
    public Truck toDao() {
        final Truck truck = new Truck();

        truck.setTruckId(this.getTruckId());
        truck.setCarNum(this.getCarNum());
        truck.setAlias(this.getAlias());
        truck.setGpsn(this.gpsNo);
        truck.setIsFollow(mIsFollow);

        return truck;
    }
}
