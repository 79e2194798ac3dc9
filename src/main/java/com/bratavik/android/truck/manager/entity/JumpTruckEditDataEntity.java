/*
 * Holds a truck id and an OCR flag from the JSON keys truckId and editByOcr. Fields map directly,
 * and nulls are omitted on output.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class JumpTruckEditDataEntity {
	
	@JsonProperty("truckId")
	private String mTruckId;

	/**
	 * Has no setter, so only JSON can make it true; as a primitive it is always written.
	 */
	@JsonProperty("editByOcr")
	private boolean mEditByOcr = false;

	public String getTruckId() {
		return mTruckId;
	}

	public boolean isEditByOcr() {
		return mEditByOcr;
	}

	public void setTruckId(String truckId) {
		mTruckId = truckId;
	}

}
