/*
 * Sender-tagged event carrying one enabled flag, false by default, alongside the inherited sender
 * id.
 */
package com.bratavik.android.truck.manager.event;

public class SenderSensitiveEnabledEvent extends SenderSensitiveEvent {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
