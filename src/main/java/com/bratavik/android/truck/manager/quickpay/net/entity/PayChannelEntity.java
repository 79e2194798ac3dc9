/*
 * Describes one payment channel from the server: its code, name, icon, desc, whether it is enabled
 * and whether the balance is enough. It also carries an optional nested balance-not-enough text
 * and the paySDKType. The volatile fields hold state kept alongside the parsed data (the expand
 * flag, the bank info and the witness reply), so a write on one thread is seen by reads on
 * another.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class PayChannelEntity {

    @JsonProperty("code")
    public String payCode;

    @JsonProperty("name")
    public String payName;

    @JsonProperty("iconUrl")
    public String iconUrl;

    @JsonProperty("desc")
    public String desc;

    @JsonProperty("enabled")
    public boolean canPay;

    @JsonProperty("isBalanceEnough")
    public boolean isBalanceEnough;

    // 描述文字
    @JsonProperty("balanceNotEnoughDesc")
    public BalanceNotEnoughDescEntity balanceNotEnoughDesc;

    @JsonProperty("paySDKType")
    public String paySDKType;

    public volatile boolean isExpandable;

    public volatile BankInfoResponse bankInfo;
    public volatile GetWitnessByAccountResponse witness;

    @JsonIgnore
    public boolean hasBankInfo() {
        // True only when bank info has been attached and all three of its account fields are
        // non-empty; @JsonIgnore keeps this method out of the JSON.
        return bankInfo != null && bankInfo.isValid();
    }
}
