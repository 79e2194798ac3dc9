package com.bratavik.android.truck.manager.net.entity;

/**
 * <h3>描述</h3>
 * 兼容网络返回数据未包含entity字段的情况。
 * <p>
 */
public class StubEntity {

}
