/*
 * Carries loan details for display: publisher and type, start and end dates, principal, daily
 * interest rate, contract and pay type, payer name and id number, repayment card, and a nested
 * notice. Only @JsonProperty fields are bound, because getter and setter detection is off.
 * NON_NULL drops null references when writing, but primitive values are always written.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.net.entity.etc.EtcLoanInfoNoticeEntity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcLoanInfoEntity {


    /**
     * The field and its accessors are spelled mLoadPublisher and getLoadPublisher, yet they bind
     * the "loan_publisher" key.
     */
    @JsonProperty("loan_publisher")
    private String mLoadPublisher;// 借款方  loan_type 和 loan_publisher 固定填充

    @JsonProperty("loan_type")
    private String mLoanType;//		助贷/个人交通费用分期	借款方

    /**
     * The register_date key fills mFromDate and expire_date fills mToDate. Both are longs that
     * stay 0 when their key is missing.
     */
    @JsonProperty("register_date")
    private long mFromDate;// 开户日期乘以1000    开户日期	借款开始时间

    @JsonProperty("expire_date")
    private long mToDate;//   	开户日期乘以1000   还款日 + 24期

    /**
     * The principal is a long taken as sent, and this class does no scaling.
     */
    @JsonProperty("loan_init_prin")
    private long mPrincipalMoney;// 20000	借款本金  0.2万 乘以 10000 传回来

    /**
     * The daily rate is kept as a String, so any arithmetic on it needs parsing first.
     */
    @JsonProperty("day_interest_rate")
    private String mInterestRate;//	  借款日利率

    /**
     * contract_type has a getter, getContactType, but no setter. It is set only by JSON binding
     * and reads as 0 when the key is absent.
     */
    @JsonProperty("contract_type")
    private int mContactType;

    /**
     * pay_type holds the numeric code, and pay_type_name carries the matching text shown as the
     * deduction party.
     */
    @JsonProperty("pay_type")
    private int mPayType;

    @JsonProperty("pay_type_name")
    private String mPayTypeText;// 扣款方

    @JsonProperty("name")
    private String mPayerName;// 扣款方

    @JsonProperty("id_no")
    private String mPayerIdCard;// 身份证号

    @JsonProperty("repay_card_no")
    private String mRepayBankCard;// 还款银行卡信息

    /**
     * The notice is a nested object that stays null when the key is missing, so callers of
     * getNotice must allow for null. It has no setter.
     */
    @JsonProperty("notice")
    private EtcLoanInfoNoticeEntity mNotice;// 通知


    public String getLoadPublisher() {
        return mLoadPublisher;
    }

    public void setLoadPublisher(String loadPublisher) {
        mLoadPublisher = loadPublisher;
    }

    public String getLoanType() {
        return mLoanType;
    }

    public void setLoanType(String loanType) {
        mLoanType = loanType;
    }

    public long getFromDate() {
        return mFromDate;
    }

    public void setFromDate(long fromDate) {
        mFromDate = fromDate;
    }

    public long getToDate() {
        return mToDate;
    }

    public int getContactType() {
        return mContactType;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getPayerName() {
        return mPayerName;
    }

    public void setPayerName(String payerName) {
        mPayerName = payerName;
    }

    public String getPayerIdCard() {
        return mPayerIdCard;
    }

    public void setPayerIdCard(String payerIdCard) {
        mPayerIdCard = payerIdCard;
    }

    public EtcLoanInfoNoticeEntity getNotice() {
        return mNotice;
    }


    public void setToDate(long toDate) {
        this.mToDate = toDate;
    }

    public long getPrincipalMoney() {
        return mPrincipalMoney;
    }

    public void setPrincipalMoney(long principalMoney) {
        this.mPrincipalMoney = principalMoney;
    }

    public String getInterestRate() {
        return mInterestRate;
    }

    public void setInterestRate(String interestRate) {
        this.mInterestRate = interestRate;
    }

    public String getRepayBankCard() {
        return mRepayBankCard;
    }

    public void setRepayBankCard(String repayBankCard) {
        mRepayBankCard = repayBankCard;
    }

    public String getPayTypeText() {
        return mPayTypeText;
    }

    public void setPayTypeText(String payTypeText) {
        mPayTypeText = payTypeText;
    }
}
