/*
 * Holds three strings from the JSON keys carnum, truckid and callback. They have getters but no
 * setters, so only Jackson's field mapping fills them, and null ones are omitted when written.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class InitTopTileDataEntity {

	@JsonProperty("carnum")
	private String mTruckNum;

	/**
	 * The key is truckid in lower case, unlike truckId in other entities of this package.
	 */
	@JsonProperty("truckid")
	private String mTruckId;

	@JsonProperty("callback")
	private String mJsCallback;

	public String getJsCallback() {
		return mJsCallback;
	}

	public String getTruckId() {
		return mTruckId;
	}

	public String getTruckNum() {
		return mTruckNum;
	}

}
