/*
 * Holds one bank entry read from JSON and converts it into a Bank database record. Jackson fills
 * only the fields marked with @JsonProperty, because getter and setter detection is switched off.
 * mFirstLetter has no annotation and is private, so it is neither read from nor written to JSON
 * and is set only through its setter. toDao copies every field across, renaming the id to code and
 * the name to bank.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import com.bratavik.android.truck.manager.g7pay.database.Bank;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BankEntity {

    @JsonProperty(value = "id")
    private String mType;
    @JsonProperty(value = "name")
    private String mBankName;

    /**
     * Both limits are longs, so a key missing from the JSON leaves 0, and NON_NULL never omits
     * them.
     */
    @JsonProperty(value = "quickpayLmt")
    private long mQuickPayLimit;
    @JsonProperty(value = "dayLimit")
    private long mDayLimit;
    @JsonProperty(value = "type")
    private int mBankCardType;

    private String mFirstLetter;

    public String getType() {
        return mType;
    }
    public void setType(String type) {
        mType = type;
    }
    public String getBankName() {
        return mBankName;
    }
    public void setBankName(String BankName) {
        mBankName = BankName;
    }
    public long getQuickPayLimit() {
        return mQuickPayLimit;
    }
    public void setQuickPayLimit(long quickPayLimit) {
        mQuickPayLimit = quickPayLimit;
    }
    public long getDayLimit() {
        return mDayLimit;
    }
    public void setDayLimit(long dayLimit) {
        mDayLimit = dayLimit;
    }
    public int getBankCardType() {
        return mBankCardType;
    }
    public void setBankCardType(int bankCardType) {
        mBankCardType = bankCardType;
    }
    public String getFirstLetter() {
        return mFirstLetter;
    }
    public void setFirstLetter(String firstLetter) {
        mFirstLetter = firstLetter;
    }

    /**
     * Builds a new Bank on each call. mType goes to setCode and mBankCardType goes to setType, so
     * the names on the two sides do not line up.
     */
    public Bank toDao() {
        Bank dao = new Bank();
        dao.setBank(mBankName);
        dao.setCode(mType);
        dao.setDayLimit(mDayLimit);
        dao.setQuickPayLimit(mQuickPayLimit);
        dao.setType(mBankCardType);
        dao.setFirstLetter(mFirstLetter);

        return dao;
    }
}
