/*
 * Mutable event object holding a bind flag, a device number and an optional vehicle plate, with a
 * toString that prints all three.
 */
package com.bratavik.android.truck.manager.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Web 派发给原生，用户触发车 绑定设备
 * (挂车逻辑)
 *
 */

public final class CarBindDeviceEvent {

    //是否是 绑定 设备
    private int belongBind = 1;
    //设备编号
    @NotNull
    private String gpsNo = "";

    //车牌号
    @Nullable
    private String carNo;

    @Nullable
    public final String getCarNo() {
        return carNo;
    }

    @NotNull
    public final String getGpsNo() {
        return gpsNo;
    }

    public final int getBelongBind() {
        return belongBind;
    }

    public final void setCarNo(@Nullable String carNo) {
        this.carNo = carNo;
    }

    public final void setGpsNo(@NotNull String gpsNo) {
        this.gpsNo = gpsNo;
    }

    public final void setBelongBind(int belongBind) {
        this.belongBind = belongBind;
    }

    @Override
    @NotNull
    public String toString() {
        // A fresh instance prints as CarBindDeviceEvent(belongBind=1, gpsNo='', carNo=null); gpsNo
        // is wrapped in quotes but carNo is not, so a null plate shows as the bare word null.
        return "CarBindDeviceEvent(belongBind=" + this.belongBind + ", gpsNo=\'" + this.gpsNo + "\', carNo=" + this.carNo + ")";
    }
}
