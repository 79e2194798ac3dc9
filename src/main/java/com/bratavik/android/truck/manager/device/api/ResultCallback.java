/*
 * Receives an operation's outcome as a nullable success flag and an optional message.
 */
package com.bratavik.android.truck.manager.device.api;

import org.jetbrains.annotations.Nullable;

/**
 * 操作结果回调接口
 */
public interface ResultCallback {
    public void onResult(@Nullable Boolean success, @Nullable String message);
}
