/*
 * Extends BaseResponse with the isSetPwd flag, a total count and the list of witness accounts,
 * each parsed into a PabWitnessUserEntity.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetWitnessByAccountResponse extends BaseResponse {
    @JsonProperty("isSetPwd")
    public boolean isSetPwd;

    @JsonProperty("total")
    public long total;

    @JsonProperty("witnessAccountData")
    public List<PabWitnessUserEntity> usersAccounts;

}
