/*
 * Bank account details read from JSON: card number, account name, user name, phone, an account
 * type and a card-type flag, with constants for the values those two ints are expected to hold.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class BankAccountInfoEntity {

	/**
	 * Values for mType. TYPE_PUBLIC shares the value 1 with CARD_TYPE_WEAK, so each constant must
	 * be compared only with its own field.
	 */
	public static final int TYPE_PUBLIC = 1;
	public static final int TYPE_PERSONAL = 3;
	/**用户绑定的微众银行卡为弱卡**/
	public static final int CARD_TYPE_WEAK = 1;
	/**用户绑定的微众银行卡为强卡**/
	public static final int CARD_TYPE_STRONG = 2;

	/**用于区分是否是弱卡*/
	@JsonProperty("webankcardtype")
	private int mWebankCardType;
	
    /**微众银行账号*/
    @JsonProperty("cardno")
    private String mWeAccount;
    
    /**开户名*/
    @JsonProperty("webankname")
    private String mName;
    
    /**微众用户*/
    @JsonProperty("webankusername")
    private String mWeUsername;
    
    /**电话号码*/
    @JsonProperty("webankmobile")
    private String mPhoneNum;
    
    /**类型*/
    @JsonProperty("type")
    private int mType;
    
    /**
     * No-argument constructor for Jackson, which then sets fields by their JSON keys.
     */
    public BankAccountInfoEntity() {
        
    }

    public int getWebankCardType() {
		return mWebankCardType;
	}

	public void setWebankCardType(int webankCardType) {
		this.mWebankCardType = webankCardType;
	}

	public void setWeBankAccount(String weBankAccount) {
        this.mWeAccount = weBankAccount;
    }

    public String getWeBankAccount() {
        return mWeAccount;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setWeBankUsername(String weBankUsername) {
        this.mWeUsername = weBankUsername;
    }

    public String getWeBankUsername() {
        return mWeUsername;
    }

    public void setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    /**
     * mType has no setter, so only deserialization fills it; when the key is absent it stays 0,
     * which matches none of the type constants.
     */
    public int getType() {
        return mType;
    }
}
