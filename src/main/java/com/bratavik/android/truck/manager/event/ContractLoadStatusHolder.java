/*
 * Wraps a single ContractLoadStatusEntity so it can travel as one object; the reference is kept as
 * given, starts null, and is returned unchanged by the getter.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.ContractLoadStatusEntity;

public class ContractLoadStatusHolder {

    private ContractLoadStatusEntity contractLoadStatus;

    public ContractLoadStatusEntity getContractLoadStatus() {
        return contractLoadStatus;
    }

    public void setContractLoadStatus(ContractLoadStatusEntity contractLoadStatus) {
        this.contractLoadStatus = contractLoadStatus;
    }
}
