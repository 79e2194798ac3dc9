/*
 * Response whose payload is a map from string keys to ColdChainEntity records, parsed through
 * BaseSingleEntityResponse.
 */
package com.bratavik.android.truck.manager.net.entity.coldchain;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.Map;

public class ColdChainResponse extends BaseSingleEntityResponse<Map<String, ColdChainEntity>> {

}
