/*
 * Response whose single payload is a TruckListDataEntity, with a fixed serialVersionUID for its
 * serialized form.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.io.Externalizable;

public class TruckListDataResponse extends BaseSingleEntityResponse<TruckListDataEntity> implements Externalizable {


	private static final long serialVersionUID = 1L;

}
