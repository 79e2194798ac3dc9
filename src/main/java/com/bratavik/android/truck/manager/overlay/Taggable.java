package com.bratavik.android.truck.manager.overlay;

/**
 * 数据保存对象
 */
public interface Taggable {
    //获取map tag的值
    Object getTag();
}
