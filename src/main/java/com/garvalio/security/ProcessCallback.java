package com.garvalio.security;

/**
 * EVSEProcessTask invokes this, with failures going to onError and successes to onResult.
 */
public interface ProcessCallback {
    /**
     * 错误信息
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
    /**
     * 成功结果
     * @param result 结果
     */
    void onResult(ProcessResult result);
}
