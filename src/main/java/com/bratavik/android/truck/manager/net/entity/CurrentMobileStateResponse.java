/*
 * Response wrapper whose payload maps String keys to device states.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.Map;

public class CurrentMobileStateResponse extends BaseSingleEntityResponse<Map<String, CurrentMobileStateEntity>> {

}
