/*
 * Serializable holder for the JSON result field, which chooses among the three OPTION_ constants.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class AliasOptionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int OPTION_ONLY_CAR_NUM = 0;
    public static final int OPTION_ONLY_ALIAS = 1;
    public static final int OPTION_BOTH_CAR_NUM_AND_ALIAS = 2;

    @JsonProperty("result")
    private int mOption = OPTION_BOTH_CAR_NUM_AND_ALIAS;

    public int getOption() {
        return mOption;
    }

    public void setOption(int option) {
        mOption = option;
    }

}
