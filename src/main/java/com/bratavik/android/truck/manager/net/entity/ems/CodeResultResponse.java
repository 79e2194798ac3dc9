/*
 * Recognises two specific result codes in a reply, using the code inherited from BaseResponse.
 * Each check is true only for its one constant, so any other code, including a successful one,
 * makes both false.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

public class CodeResultResponse extends BaseResponse {

    private static final int CODE_CAR_NO_EXISTED = 6231001;
    private static final int CODE_CAR_NO_BIND = 6231002;

    /**
     * Compares the inherited code with CODE_CAR_NO_EXISTED alone, so a reply that carries
     * CODE_CAR_NO_BIND gives false here.
     */
    public boolean isCarNumExistedInList() {
        return CODE_CAR_NO_EXISTED == getCode();
    }

    public boolean isCarNumBind() {
        return CODE_CAR_NO_BIND == getCode();
    }
}
