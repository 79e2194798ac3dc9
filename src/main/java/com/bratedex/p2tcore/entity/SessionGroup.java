/*
 * A Group whose keys are set only through setKeys; setId, setName and getSessionKeys leave them
 * unchanged.
 */
package com.bratedex.p2tcore.entity;

public class SessionGroup extends Group {

    @Override
    public String[] getSessionKeys(boolean session) {
        return getKeys();
    }

    @Override
    protected void updateKeys() {
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }
}
