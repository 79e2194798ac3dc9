package com.garvalio.security;

/**
 * 处理成功的结果, EVSEProcessTask.dispatchResult 交给 ProcessCallback.onResult.
 */
public class ProcessResult {
    private final int statusCode;
    private final String pid;

    public ProcessResult(int statusCode, String pid) {
        this.statusCode = statusCode;
        this.pid = pid;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getPid() {
        return pid;
    }
}
