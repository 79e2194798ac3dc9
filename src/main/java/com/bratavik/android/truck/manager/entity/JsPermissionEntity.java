/*
 * Holds one permission entry, an int id and a plugin name, readable from JSON and
 * Java-serializable by default serialization.
 */
package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class JsPermissionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    //functionId，指定哪些方法将被授权
    @JsonProperty("id")
    public int mId;
    
    //插件名称
    @JsonProperty("pluginName")
    public String mPluginName;
}
