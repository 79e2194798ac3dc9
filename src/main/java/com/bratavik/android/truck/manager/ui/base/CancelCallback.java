/*
 * Hook that ApiCallback calls instead of onFailure when a cancelable request reports 4007.
 */
package com.bratavik.android.truck.manager.ui.base;

public interface CancelCallback {
    /**
     * 取消请求后需要处理的工作
     */
    void onCancel();
}
