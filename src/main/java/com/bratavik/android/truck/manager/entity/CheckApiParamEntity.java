/*
 * Reads a list of API names from "apiList"; the list is null if the key is absent.
 */
package com.bratavik.android.truck.manager.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckApiParamEntity {
    @JsonProperty("apiList")
    public ArrayList<String> apiList;
}
