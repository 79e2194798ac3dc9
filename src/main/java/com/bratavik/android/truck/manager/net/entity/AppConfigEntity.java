/*
 * JSON-mapped app configuration holding a module list and an app list, each with an MD5 string.
 * Only the annotated fields map because getter and setter autodetection is off, and null fields
 * are left out when serialized.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("unused")
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AppConfigEntity {

    /**
     * Each module element becomes an AppModuleEntity and each app element an AppTruckPageEntity.
     */
    @JsonProperty("module")
    private List<AppModuleEntity> mModuleEntity;
    @JsonProperty("app")
    private List<AppTruckPageEntity> mTruckPage;
    /**
     * The appMd5 and moduleMd5 strings are stored as received; nothing here compares them.
     */
    @JsonProperty("appMd5")
    private String mAppMd5;
    @JsonProperty("moduleMd5")
    private String mModuleMd5;

    
    public String getAppMd5() {
        return mAppMd5;
    }

    public List<AppModuleEntity> getModuleEntity() {
        return mModuleEntity;
    }

    public String getModuleMd5() {
        return mModuleMd5;
    }

    public List<AppTruckPageEntity> getTruckPage() {
        return mTruckPage;
    }

    public void setAppMd5(String md5) {
        mAppMd5 = md5;
    }

    public void setModuleEntity(List<AppModuleEntity> module) {
        mModuleEntity = module;
    }

    public void setModuleMd5(String md5) {
        mModuleMd5 = md5;
    }

    public void setTruckPage(List<AppTruckPageEntity> truckPage) {
        mTruckPage = truckPage;
    }

}
