/*
 * Public-field holder for account, password, msid and timeout values plus success and fail
 * strings, each mapped to its own JSON key.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class StartP2TVoiceEntity {
	
	@JsonProperty("account")
	public String mAccount;
	
	@JsonProperty("password")
	public String mPassword;
	
	@JsonProperty("msid")
	public String mMsid;
	
	@JsonProperty("timeout")
	public int mTimeout;
	
	@JsonProperty("success")
	public String mSuccess;
	
	@JsonProperty("fail")
	public String mFail;

}
