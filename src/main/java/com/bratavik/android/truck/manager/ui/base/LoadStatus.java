package com.bratavik.android.truck.manager.ui.base;

/**
 * 网络请求的状态
 */
public enum LoadStatus {
    /**
     * 正常返回后
     */
    success,

    /**
     * 取消请求
     */
    cancel,

    /**
     * 操作失败
     */
    fail;
}
