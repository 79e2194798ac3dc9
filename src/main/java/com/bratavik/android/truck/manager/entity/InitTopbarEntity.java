/*
 * Describes a top bar set up from JSON: a type code, nested truck data, callback names for the
 * back and right buttons, the right button's text, a hide flag for the back button and a nested
 * style. Fields map directly under the annotated keys. Only the hide flag and the style have
 * setters, so the rest are filled by JSON mapping alone, and nulls are omitted on output.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class InitTopbarEntity {
	
	/**
	 * Values for mType. Because of the int default, TYPE_DEFAULT applies when the JSON has no type
	 * key.
	 */
	public static final int TYPE_DEFAULT = 0;//默认页面,不需要任何处理,不做其他类型操作时使用
    public static final int TYPE_TRUCK_DETAIL = 1;//车辆信息
    public static final int TYPE_GPS_LOCATION = 2;//gps定位
    public static final int TYPE_RESET_NOTICE_SETTING = 3;//重置消息设置
	
	@JsonProperty("type")
	private int mType;

	/**
	 * Starts as an empty instance, so getData returns non-null unless the JSON holds an explicit
	 * null for data.
	 */
	@JsonProperty("data")
	private InitTopTileDataEntity mData = new InitTopTileDataEntity();

	@JsonProperty("backCallbackFunc")
	private String mBackCallbackFunc;

	@JsonProperty("hideBackBtn")
	private boolean mHideBackKey;

	@JsonProperty("rightBtnValue")
	private String mRightBtnText;

	@JsonProperty("rightBtnCallbackFunc")
	private String mRightBtnCallFunc;
	
    @JsonProperty("style")
	private InitTopBarStyleEntity mStyleEntity;

	public String getBackCallbackFunc() {
		return mBackCallbackFunc;
	}

	public InitTopTileDataEntity getData() {
		return mData;
	}

	public String getRightBtnCallFunc() {
		return mRightBtnCallFunc;
	}

	public String getRightBtnText() {
		return mRightBtnText;
	}

	public InitTopBarStyleEntity getStyleEntity() {
		return mStyleEntity;
	}

	public int getType() {
		return mType;
	}

	public boolean isHideBackKey() {
		return mHideBackKey;
	}

	public void setHideBackKey(boolean hideBackKey) {
		mHideBackKey = hideBackKey;
	}

	public void setStyleEntity(InitTopBarStyleEntity styleEntity) {
		mStyleEntity = styleEntity;
	}

}
