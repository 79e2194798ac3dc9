/*
 * Runs in the ":channel" and main processes and enables push with a flag that is true only in the
 * main process, whose stripped name is empty.
 */
package com.bratavik.android.truck.manager.startup;

import com.bratavik.android.truck.manager.util.AliPushUtils;

/**
 * 在 channel 进程和主进程中初始化推送模块
 */
class ChannelProcessInitializer extends ProcessInitializer {

    @Override
    public String[] getProcessSuffixes() {
        return new String[]{CHANNEL_SUFFIX, DEFAULT_SUFFIX};
    }

    @Override
    public void initialize(String processName) {
        AliPushUtils.enable(DEFAULT_SUFFIX.equals(processName));
    }
}
