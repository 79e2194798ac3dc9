/*
 * Wraps the payerAcNoInfoList array as a list of account balance entries.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class BankAccountDetailEntity {

    @JsonProperty("payerAcNoInfoList")
    ArrayList<BankAccountBalanceEntity> mAccountList;
    
    public BankAccountDetailEntity() {
        
    }

    public void setAccountList(
            ArrayList<BankAccountBalanceEntity> accountList) {
        this.mAccountList = accountList;
    }

    /**
     * Returns the stored list itself, which is null when the key is absent.
     */
    public ArrayList<BankAccountBalanceEntity> getAccountList() {
        return mAccountList;
    }
    
}
