/*
 * Single-entity response carrying an AliasOptionEntity, declared Externalizable for object-stream
 * serialization.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Externalizable;

public class AliasOptionResponse extends BaseSingleEntityResponse<AliasOptionEntity> implements
		Externalizable {

	private static final long serialVersionUID = 1L;

}
