/*
 * Response type whose single payload is a WXPrepayEntity, parsed through BaseSingleEntityResponse.
 */
package com.bratavik.android.truck.manager.net.entity;

public class WeiXinPayPrepayResponse extends BaseSingleEntityResponse<WXPrepayEntity> {

}
