/*
 * Holds a top-bar style from the JSON keys rightBtnTextColor and theme. Fields map directly with
 * getter and setter detection off, and nulls are left out on output.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class InitTopBarStyleEntity {
	
	/**
	 * This field has a getter but no setter, so only JSON mapping sets it.
	 */
	@JsonProperty("rightBtnTextColor")
    private String mRightBtnColor;
	
	@JsonProperty("theme")
	private String mTheme;

	public String getRightBtnColor() {
		return mRightBtnColor;
	}

	public String getTheme() {
		return mTheme;
	}

	public void setTheme(String theme) {
		mTheme = theme;
	}
	

}
