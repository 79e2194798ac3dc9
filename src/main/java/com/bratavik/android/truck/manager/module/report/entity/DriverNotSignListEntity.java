/*
 * Plain holder for a driver's id and name from a driver list. It has no JSON annotations, so the
 * property names come from its accessors.
 */
package com.bratavik.android.truck.manager.module.report.entity;

/**
 * 请求司机列表返回数据
 */
public class DriverNotSignListEntity {

    /**
     * 司机id
     */
    private String mDriverId;

    /**
     * 司机姓名
     */
    private String mDriverName;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverId(String mDriverId) {
        this.mDriverId = mDriverId;
    }

    public void setDriverName(String mDriverName) {
        this.mDriverName = mDriverName;
    }

}
