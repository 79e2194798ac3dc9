/*
 * Wraps one EditAliasEntity so it can be passed as a single object; the reference is stored as
 * given and is null until set.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.EditAliasEntity;

public class AliasEditHolder {
    private EditAliasEntity editAlias;

    public EditAliasEntity getEditAlias() {
        return editAlias;
    }

    public void setEditAlias(EditAliasEntity editAlias) {
        this.editAlias = editAlias;
    }
}
