package com.bratavik.android.truck.manager.net.entity;

/**
 * Reply of the actions that only answer whether they succeeded.
 */
public class SimpleResponse extends BaseSingleEntityResponse<SimpleResultEntity> {

    private static final long serialVersionUID = 1L;

    /** Code 0 and, where the reply has a data block, its success flag (a card held, an id bound...). */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && (getData() == null || getData().isSuccess());
    }
}
