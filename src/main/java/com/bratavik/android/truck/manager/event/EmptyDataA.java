package com.bratavik.android.truck.manager.event;

/**
 * Description: 用于Post 无data参数<br >
 */

public class EmptyDataA {
}
