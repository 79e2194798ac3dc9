package com.bratavik.android.truck.manager.event;

/**
 * 任意String Field的Event
 */
public class StringField {

    /**
     * value field
     */
    public String value;

}
