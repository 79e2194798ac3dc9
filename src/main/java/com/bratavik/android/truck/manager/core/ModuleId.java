package com.bratavik.android.truck.manager.core;

/**
 * getId values are the ids in server settings and the keys in MonitorManager's loader array.
 */
public enum ModuleId {

    MODULE_ID_NATIVE_API_REQUEST_MONITOR(1),
    MODULE_ID_H5_RESOURCE_MONITOR(2),
    MODULE_ID_HTTP_DNS(3);

    private int moduleId;

    ModuleId(int id) {
        this.moduleId = id;
    }

    public int getId() {
        return this.moduleId;
    }

}
