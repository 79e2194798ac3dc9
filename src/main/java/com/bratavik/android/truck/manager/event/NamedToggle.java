/*
 * Pairs a name with an enabled flag; the name starts null and the flag starts false until their
 * setters run.
 */
package com.bratavik.android.truck.manager.event;

public class NamedToggle {
    private String name;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }
}
