/*
 * Wraps a stored Truck together with its optional service info, an electric flag and the device's
 * live state for the team list. Truck getters delegate to the Truck, while service getters fall
 * back to 0 or null when no service info was given. Trucks order by their sort key. On
 * serialization position and mobileState are skipped, so a restored truck has position 0 and
 * counts as offline until updateMobileState is called. The follow state is written through to the
 * Truck as 1 or 0.
 */
package com.bratavik.android.truck.manager.module.myteam.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.module.myteam.util.MyTeamUtils;
import com.bratavik.android.truck.manager.net.entity.ElectricTruckEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;

import java.io.Serializable;

/**
 * 车队动态的卡车。
 */
public class TeamTruck implements Serializable, Comparable<TeamTruck> {

    private static final long serialVersionUID = 1L;

    /**
     * Sort order key used only by compareTo; lower keys sort first.
     */
    private int sortKey;

    @NonNull
    private final Truck truck;

    /**
     * True only when an ElectricTruckEntity was supplied and reports itself electric;
     * updateElectric recomputes it the same way.
     */
    public boolean electric;

    @Nullable
    private final TruckServiceInfoEntity serviceInfo;

    /**
     * Transient, so it comes back as 0 after deserialization.
     */
    public transient int position;

    /**
     * Latest live state of the truck's device; null until one is reported. Not saved with the truck.
     */
    @Nullable
    private transient CurrentMobileStateEntity mobileState;

    /**
     * 构造函数
     *
     * @param sortKey     排序关键字。
     * @param truck       车辆信息，不能为空。
     * @param serviceInfo 车辆服务信息，可为空。
     * @param electric    车辆电子化标识信息，可为空。
     */
    public TeamTruck(int sortKey, @NonNull Truck truck, @Nullable TruckServiceInfoEntity serviceInfo,
                     @Nullable ElectricTruckEntity electric) {
        super();
        this.sortKey = sortKey;
        this.truck = truck;
        this.electric = electric != null && electric.isElectric();
        this.serviceInfo = serviceInfo;
    }

    @Override
    public int compareTo(@NonNull TeamTruck another) {

        // The difference of the two keys gives the order, e.g. keys 2 and 5 give -3, so the truck
        // with key 2 comes first.
        final int i = this.sortKey - another.sortKey;

        return i;
    }

    public String getAlias() {
        return this.truck.getAlias();
    }

    public String getCarNum() {
        return this.truck.getCarNum();
    }

    public int getExpiredFlag() {
        // Each service getter returns 0 (or null for the project name) when no service info
        // exists, so an absent record reads the same as a real zero.
        if (this.serviceInfo == null) {
            return 0;
        }
        return this.serviceInfo.isExpired;
    }

    public String getGpsn() {
        return this.truck.getGpsn();
    }

    public String getProjectName() {
        if (this.serviceInfo == null) {
            return null;
        }
        return this.serviceInfo.projectName;
    }

    public int getProjectType() {
        if (this.serviceInfo == null) {
            return 0;
        }
        return this.serviceInfo.projectType;
    }

    public int getRestDays() {
        if (this.serviceInfo == null) {
            return 0;
        }
        return this.serviceInfo.restDays;
    }

    public int getServiceEndTime() {
        if (this.serviceInfo == null) {
            return 0;
        }
        return this.serviceInfo.serviceEndTime;
    }

    public int getServiceType() {
        if (this.serviceInfo == null) {
            return 0;
        }
        return this.serviceInfo.serviceType;
    }

    public String getTruckId() {
        return this.truck.getTruckId();
    }

    /**
     * 检查车辆服务信息，判断服务是否“不可用”。
     *
     * @return <code>true</code> 服务“不可用”， <code>false</code> 服务“可用”
     */
    public boolean isServiceAvailable() {
        // 由于车辆的服务信息可能不存在，
        // 所以此处的“可用”仅表示服务正常存在的“可用”状态。
        if (this.serviceInfo == null) {
            return false;
        }

        // With service info present, the result is whatever MyTeamUtils.isHidden decides from the
        // expiry flag, project type, service type and remaining days.
        return MyTeamUtils.isHidden(this.serviceInfo.isExpired, this.serviceInfo.projectType, this.serviceInfo.serviceType,
                this.serviceInfo.restDays);
    }

    public boolean isFollow() {
        return this.truck.isFollow();
    }

    public boolean isServiceExpired() {
        if (this.serviceInfo == null) {
            return false;
        }
        // Expiry is tested through MyTeamUtils.isFlagSet on the raw flag instead of comparing it
        // to a fixed value here.
        return MyTeamUtils.isFlagSet(this.serviceInfo.isExpired);
    }

    /**
     * 判断车辆的GPSN是否未绑定
     *
     * @return <code>true</code> GPSN未绑定， <code>false</code> GPSN已绑定
     */
    public boolean isGpsnMissing() {
        final String gpsn = this.truck.getGpsn();
        // A GPSN of "0" counts as unbound just like null or empty, e.g. "0" gives true and "12"
        // gives false.
        return TextUtils.isEmpty(gpsn) || ("0".equals(gpsn));
    }

    public void updateElectric(ElectricTruckEntity electric) {
        this.electric = electric != null && electric.isElectric();
    }

    public void setFollow(boolean follow) {
        // The Truck stores the follow state as an int, 1 for followed and 0 otherwise, and
        // isFollow reads it back from there.
        truck.setIsFollow(follow ? 1 : 0);
    }

    /**
     * isFollowed and setFollowed only forward to isFollow and setFollow, so both pairs always
     * agree.
     */
    public boolean isFollowed() {
        return isFollow();
    }

    public void setFollowed(boolean follow) {
        setFollow(follow);
    }

    public void updateMobileState(@Nullable CurrentMobileStateEntity state) {
        this.mobileState = state;
    }

    /**
     * Offline while no live state has been reported for the truck's device.
     */
    public boolean isOffline() {
        return mobileState == null;
    }

    public boolean isLocationUnknown() {
        // A truck with a live state but an invalid location also counts as unknown, so every
        // offline truck is also location-unknown.
        return mobileState == null || mobileState.isInvalidLocation();
    }
}
