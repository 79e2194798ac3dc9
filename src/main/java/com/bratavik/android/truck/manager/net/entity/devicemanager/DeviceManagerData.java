package com.bratavik.android.truck.manager.net.entity.devicemanager;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.net.entity.BaseDataResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A page of the devices of the account.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceManagerData extends BaseDataResponse<DeviceManagerData.Result> {

    /**
     * One device: its number and model, the truck it is bound to (if any), whether it is a master or
     * a slave device (mstype 3 = slave), its status, service end and product; product is filled on
     * the client from the product-info request.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class Result implements Serializable {

        private static final long serialVersionUID = 1L;

        /** Master/slave type of a slave device. */
        public static final int MSTYPE_SLAVE = 3;

        @JsonProperty("gpsno")
        private String mGpsno;

        @JsonProperty("deviceModel")
        private String mDeviceModel;

        @JsonProperty("truckid")
        private String mTruckid;

        @JsonProperty("carnum")
        private String mCarnum;

        @JsonProperty("mstype")
        private Integer mMstype;

        @JsonProperty("status")
        private int mStatus;

        @JsonProperty("endtime")
        private String mEndtime;

        @JsonProperty("projecttype")
        private String mProjecttype;

        private transient TruckServiceInfoEntity mProduct;

        public String getGpsno() {
            return mGpsno;
        }

        public void setGpsno(String gpsno) {
            mGpsno = gpsno;
        }

        public String getDeviceModel() {
            return mDeviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            mDeviceModel = deviceModel;
        }

        public String getTruckid() {
            return mTruckid;
        }

        public void setTruckid(String truckid) {
            mTruckid = truckid;
        }

        public String getCarnum() {
            return mCarnum;
        }

        public void setCarnum(String carnum) {
            mCarnum = carnum;
        }

        public Integer getMstype() {
            return mMstype;
        }

        public void setMstype(Integer mstype) {
            mMstype = mstype;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public String getEndtime() {
            return mEndtime;
        }

        public void setEndtime(String endtime) {
            mEndtime = endtime;
        }

        public String getProjecttype() {
            return mProjecttype;
        }

        public void setProjecttype(String projecttype) {
            mProjecttype = projecttype;
        }

        public TruckServiceInfoEntity getProduct() {
            return mProduct;
        }

        public void setProduct(TruckServiceInfoEntity product) {
            mProduct = product;
        }

        /**
         * True when no truck is bound to the device.
         */
        public boolean belongUnBind() {
            return TextUtils.isEmpty(mTruckid) && TextUtils.isEmpty(mCarnum);
        }

        public boolean belongSlave() {
            return mMstype != null && mMstype == MSTYPE_SLAVE;
        }
    }
}
