/*
 * Bank account info response; 104 is the error code for no bound card.
 */
package com.bratavik.android.truck.manager.net.entity;

public class BankAccountInfoResponse extends BaseSingleEntityResponse<BankAccountInfoEntity> {

    /**卡用户未绑定银行卡*/
	public static final int ERROR_CODE_NO_BIND_CARD = 104;

}
