/*
 * Carries a truck's registration profile as strings: alias, brand, plate and plate type, query
 * area, carriage, engine and frame numbers, length, model, type and a verify code. Jackson binds
 * each value through its annotated field, not through the accessors. Every field has a setter, so
 * an instance can also be filled in code and serialized, with unset fields left out because nulls
 * are omitted.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With getter and setter detection off, only the annotated fields define the JSON names; an
 * accessor whose name differs, such as getVerifyCode, adds no property.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckInfoEntity {

    /**
     * 用户输入的别名
     */
    @JsonProperty("aliasname")
    private String mAliasName;

    /**
     * 车辆品牌
     */
    @JsonProperty("brand")
    private String mBrand;

    /**
     * 车牌类型
     */
    @JsonProperty("carnoType")
    private String mCarNoType;

    /**
     * 车牌类型名称
     */
    @JsonProperty("carnoTypeName")
    private String mCarNoTypeName;

    /**
     * 车牌号
     */
    @JsonProperty("carnum")
    private String mCarNum;

    /**
     * Area code bound from queryAreaCode, kept as text with no format check here.
     */
    @JsonProperty("queryAreaCode")
    private String mQueryAreaCode;

    /**
     * 车厢
     */
    @JsonProperty("carriagetype")
    private String mCarriageType;

    /**
     * 车厢id
     */
    @JsonProperty("carriagetype_id")
    private String mCarriageTypeId;

    /**
     * 发动机号
     */
    @JsonProperty("engineno")
    private String mEngineNo;

    /**
     * 车长
     */
    @JsonProperty("length")
    private String mLength;

    /**
     * 车型
     */
    @JsonProperty("model")
    private String mModel;

    /**
     * 车辆Id
     */
    @JsonProperty("truckid")
    private String mTruckId;

    /**
     * 车辆类型
     */
    @JsonProperty("type")
    private String mType;

    /**
     * 车辆类型id
     */
    @JsonProperty("typeid")
    private String mTypeId;

    /**
     * 车架号
     */
    @JsonProperty("vehicleno")
    private String mVehicleNo;

    /**
     * Bound from the authCode key while the accessors call it a verify code. The JSON name comes
     * from the annotation, so renaming the field or its accessors does not change the wire format.
     */
    @JsonProperty("authCode")
    private String mVerifyCode;

    public String getAliasName() {
        return mAliasName;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCarNoType() {
        return mCarNoType;
    }

    public String getCarNoTypeName() {
        return mCarNoTypeName;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getCarriageType() {
        return mCarriageType;
    }

    public String getCarriageTypeId() {
        return mCarriageTypeId;
    }

    public String getEngineNo() {
        return mEngineNo;
    }

    /**
     * Returns the raw string from the length key; a caller that needs a number must parse it and
     * handle null.
     */
    public String getLength() {
        return mLength;
    }

    public String getModel() {
        return mModel;
    }

    public String getQueryAreaCode() {
        return mQueryAreaCode;
    }

    /**
     * Bound from the lowercase truckid key, unlike the truckId key used in TruckDeviceInfoEntity
     * and TruckInfoCardEntity.
     */
    public String getTruckId() {
        return mTruckId;
    }

    public String getType() {
        return mType;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public String getVehicleNo() {
        return mVehicleNo;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setAliasName(String aliasName) {
        this.mAliasName = aliasName;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public void setCarNoType(String carNoType) {
        this.mCarNoType = carNoType;
    }

    public void setCarNoTypeName(String carNoTypeName) {
        this.mCarNoTypeName = carNoTypeName;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setCarriageType(String carriageType) {
        this.mCarriageType = carriageType;
    }

    public void setCarriageTypeId(String carriageTypeId) {
        this.mCarriageTypeId = carriageTypeId;
    }

    public void setEngineNo(String engineNo) {
        this.mEngineNo = engineNo;
    }

    public void setLength(String length) {
        this.mLength = length;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public void setQueryAreaCode(String queryAreaCode) {
        this.mQueryAreaCode = queryAreaCode;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setTypeId(String typeId) {
        this.mTypeId = typeId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.mVehicleNo = vehicleNo;
    }

    /**
     * Stores the code that is serialized under authCode; a null value leaves that key out of the
     * written JSON.
     */
    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }
}
