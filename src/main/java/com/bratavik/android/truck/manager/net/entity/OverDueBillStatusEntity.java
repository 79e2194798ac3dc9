/*
 * Overdue bill status for one user: total debt, amount, late fee, organization code and name, user
 * name and uid, all mapped from the JSON keys on the fields.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson ignores the accessors here. NON_NULL drops null strings on output, but the three numbers
 * are primitives and are always written.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class OverDueBillStatusEntity {

	/**总欠款*/
	@JsonProperty("total_amount")
	private long mTotalDebt;
	
	/**金额*/
	@JsonProperty("amount")
	private long mAmount;
	
	/**逾期滞纳金*/
	@JsonProperty("late_fee")
	private int mOverdueTax;
	
	/**orgcode*/
	@JsonProperty("orgcode")
	private String mOrgCode;
	
	/**orgname*/
	@JsonProperty("orgname")
	private String mOrgName;
	
	/**username*/
	@JsonProperty("username")
	private String mUserName;

	/**uid*/
	@JsonProperty("uid")
	private String mUid;

	/**
	 * Total debt and amount come from separate keys; nothing here derives one from the other.
	 */
	public long getTotalDebt() {
		return mTotalDebt;
	}

	public void setTotalDebt(long totalDebt) {
		this.mTotalDebt = totalDebt;
	}

	public long getAmount() {
		return mAmount;
	}

	public void setAmount(long amount) {
		this.mAmount = amount;
	}

	/**
	 * The late fee is an int while the debt and amount are longs, so combining them widens to
	 * long.
	 */
	public int getOverdueTax() {
		return mOverdueTax;
	}

	public void setOverdueTax(int overdueTax) {
		this.mOverdueTax = overdueTax;
	}

	public String getOrgCode() {
		return mOrgCode;
	}

	public void setOrgCode(String orgCode) {
		this.mOrgCode = orgCode;
	}

	public String getOrgName() {
		return mOrgName;
	}

	public void setOrgName(String orgName) {
		this.mOrgName = orgName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		this.mUid = uid;
	}
}
