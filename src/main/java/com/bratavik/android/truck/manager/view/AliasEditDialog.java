package com.bratavik.android.truck.manager.view;

/**
 * The alias editing dialog (EditAliasDialog) under the names the web page screen uses.
 */
public class AliasEditDialog extends EditAliasDialog {

    public String getInputAlias() {
        return getAlias();
    }
}
