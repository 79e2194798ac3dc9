/*
 * Jackson 1.x data object for one vehicle entry, holding address, alias, bound and previous
 * driver, plate number, GPS number, coordinates, truck id and state, all as strings. Jackson binds
 * it only through the annotated private fields, under the JSON keys named in @JsonProperty. The
 * plain getters and setters serve other Java code.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With getter and setter auto-detection off, Jackson ignores the get and set methods, so renaming
 * one leaves the JSON unchanged; NON_NULL leaves null fields out when serializing.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckMapEntity {

	/**
	 * 地址
	 */
	@JsonProperty("address")
	private String mAddress;
	/**
	 * 别名
	 */
	@JsonProperty("aliasname")
	private String mAliasName;
	/**
	 * 绑定司机名
	 */
	@JsonProperty("bindDriver")
	private String mBindDriver;
	/**
	 * 车牌号
	 */
	@JsonProperty("carnum")
	private String mCarNum;
	/**
	 * 司机名
	 */
	@JsonProperty("drivername")
	private String mDriverName;

	/**
	 * 是否来自第三方
	 */
	@JsonProperty("fromThirdPart")
	private String mFromThirdPart;
	/**
	 * gps
	 */
	@JsonProperty("gpsno")
	private String mGpsNo;
	/**
	 * 上一位绑定车辆司机
	 */
	@JsonProperty("lastdrivername")
	private String mLastDriverName;
	/**
	 * 纬度
	 */
	@JsonProperty("lat")
	private String mLatitude;
	/**
	 * 经度
	 */
	@JsonProperty("lng")
	private String mLongitude;
	/**
	 * 车辆ID
	 */
	@JsonProperty("truckid")
	private String mTruckId;
	/**
	 * 车辆状态
	 */
	@JsonProperty("truckState")
	private String mTruckState;

	public String getAddress() {
		return mAddress;
	}

	public String getAliasName() {
		return mAliasName;
	}

	public String getBindDriver() {
		return mBindDriver;
	}

	public String getCarNum() {
		return mCarNum;
	}

	public String getDriverName() {
		return mDriverName;
	}

	/**
	 * fromThirdPart is a string, not a boolean, so whatever text the JSON holds is returned.
	 */
	public String getFromThirdPart() {
		return mFromThirdPart;
	}

	public String getGpsNo() {
		return mGpsNo;
	}

	public String getLastDriverName() {
		return mLastDriverName;
	}

	/**
	 * Latitude and longitude stay as the text received, so callers must parse them if they need
	 * numbers.
	 */
	public String getLatitude() {
		return mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public String getTruckId() {
		return mTruckId;
	}

	public String getTruckState() {
		return mTruckState;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public void setAliasName(String aliasName) {
		this.mAliasName = aliasName;
	}

	public void setBindDriver(String bindDriver) {
		this.mBindDriver = bindDriver;
	}

	public void setCarNum(String carNum) {
		this.mCarNum = carNum;
	}

	public void setDriverName(String driverName) {
		this.mDriverName = driverName;
	}

	public void setFromThirdPart(String fromThirdPart) {
		this.mFromThirdPart = fromThirdPart;
	}

	public void setGpsNo(String gpsNo) {
		this.mGpsNo = gpsNo;
	}

	public void setLastDriverName(String lastDriverName) {
		this.mLastDriverName = lastDriverName;
	}

	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.mLongitude = longitude;
	}

	public void setTruckId(String truckId) {
		this.mTruckId = truckId;
	}

	public void setTruckState(String truckState) {
		this.mTruckState = truckState;
	}

}
