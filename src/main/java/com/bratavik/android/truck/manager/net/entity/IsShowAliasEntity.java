/*
 * Holds one integer option read from the JSON key aliasSet; it is 0 when the key is absent.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class IsShowAliasEntity {

    @JsonProperty("aliasSet")
    private int mOption;

    public int getOption() {
        return mOption;
    }

    public void setOption(int option) {
        this.mOption = option;
    }
}
