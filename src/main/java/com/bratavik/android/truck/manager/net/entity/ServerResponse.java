/*
 * Declares the code and message that any server response exposes, so callers can check every
 * response the same way.
 */
package com.bratavik.android.truck.manager.net.entity;

/**
 * 服务器返回数据接口
 * 
 */
public interface ServerResponse {

    public int getResponseCode();

    public String getResponseMessage();

}
