/*
 * Holds a card id and a balance under the JSON keys cardId and balance, which Jackson binds to
 * private fields directly. The balance is an int, so it reads as 0 when absent and is always
 * written, while a null card id is skipped.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TransPayCardInfoEntity {
    /**
     * 卡Id
     */
    @JsonProperty("cardId")
    private String mCardId;

    /**
     * 余额
     */
    @JsonProperty("balance")
    private int mBalance;

    public int getBalance() {
        return mBalance;
    }

    public String getCardId() {
        return mCardId;
    }

    public void setBalance(int balance) {
        this.mBalance = balance;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }
}
