package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;

/**
 * Posted when a web page asks to edit a truck alias.
 */
public class EditAliasEvent {

    private EditAliasEntity mEntity;

    public EditAliasEntity getEntity() {
        return mEntity;
    }

    public void setEntity(EditAliasEntity entity) {
        mEntity = entity;
    }
}
