/*
 * Carries the divisor, publicKey and timestamp of a security reply on top of the BaseResponse
 * fields. The timestamp is parsed as a long, so a missing key leaves it at 0.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WePaySecurityResponse extends BaseResponse {
	
	@JsonProperty("divisor")
    private String mDivisor;
	
	@JsonProperty("publicKey")
    private String mPublicKey;
	
	@JsonProperty("timestamp")
    private long mTimeStamp;

	public String getDivisor() {
		return mDivisor;
	}

	public String getPublicKey() {
		return mPublicKey;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setDivisor(final String divisor) {
		mDivisor = divisor;
	}

	public void setPublicKey(final String publicKey) {
		mPublicKey = publicKey;
	}

	public void setTimeStamp(final long timeStamp) {
		mTimeStamp = timeStamp;
	}
	
	
}
