/*
 * HTTP verbs an ApiRequest can carry, fixed when the request is constructed.
 */
package com.bratavik.android.truck.manager.net.request.base;

/**
 * 请求类型的枚举
 */
public enum HttpMethod {
    GET,
    POST;
}
