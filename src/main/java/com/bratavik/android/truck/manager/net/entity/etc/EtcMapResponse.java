/*
 * Types the generic single-entity reply so that its payload is decoded as one EtcMapEntity.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

public class EtcMapResponse extends BaseSingleEntityResponse<EtcMapEntity>  {

}
