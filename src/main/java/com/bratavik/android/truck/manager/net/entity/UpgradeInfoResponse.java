/*
 * Binds a single-entity reply whose payload is an UpgradeInfoEntity, declared Externalizable.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Externalizable;

public class UpgradeInfoResponse extends BaseSingleEntityResponse<UpgradeInfoEntity> implements Externalizable {

    private static final long serialVersionUID = 1L;

}
