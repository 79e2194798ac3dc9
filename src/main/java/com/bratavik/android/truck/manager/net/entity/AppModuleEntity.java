/*
 * JSON-mapped module with id, name and order that converts itself into a database AppModule
 * object.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("unused")
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AppModuleEntity {
    /**
     * Primitive fields stay 0 when their JSON keys are absent.
     */
    @JsonProperty("id")
    private int mId;
    @JsonProperty("name")
    private String mName ;
    @JsonProperty("order")
    private int mOrder;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
        
    }

    public void setOrder(int order) {
        mOrder = order;
        
    }

    /**
     * Returns a new AppModule on each call, with name, id and order copied and the user id taken
     * from EnvUtils.getReversedToken(), so that value is read at call time rather than stored
     * here.
     */
    public AppModule createAppModule() {
        AppModule appModule = new AppModule();
        appModule.setModuleName(mName);
        appModule.setModuleId(mId);
        appModule.setModuleOrder(mOrder);
        appModule.setUserId(EnvUtils.getReversedToken());

        return appModule;
    }
}
