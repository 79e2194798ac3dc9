/*
 * Holds one bank account's number, balance and available balance as strings, bound by Jackson to
 * the JSON keys named on each field; no arithmetic is done here.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class BankAccountBalanceEntity {

    /**银行账号*/
    @JsonProperty("custAccountNo")
    private String mAccount;
    
    /**余额*/
    @JsonProperty("currentRunningBal")
    private String mBalance;
    
    /**可用余额*/
    @JsonProperty("availableBalance")
    private String mAvailableBalance;
    
    /**
     * Jackson creates instances through this no-argument constructor before setting the annotated
     * fields.
     */
    public BankAccountBalanceEntity() {
        
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setBalance(String balance) {
        this.mBalance = balance;
    }

    public String getBalance() {
        return mBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.mAvailableBalance = availableBalance;
    }

    public String getAvailableBalance() {
        return mAvailableBalance;
    }
}
