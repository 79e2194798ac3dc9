/*
 * Wraps one StartP2TVoiceEntity so it can travel as a single object; the reference is stored as
 * given and starts null.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.StartP2TVoiceEntity;

public class StartP2TVoiceHolder {
    private StartP2TVoiceEntity startP2TVoice;

    public StartP2TVoiceEntity getStartP2TVoice() {
        return startP2TVoice;
    }

    public void setStartP2TVoice(StartP2TVoiceEntity startP2TVoice) {
        this.startP2TVoice = startP2TVoice;
    }
}
