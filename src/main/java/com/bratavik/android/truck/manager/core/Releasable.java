package com.bratavik.android.truck.manager.core;

/**
 * Every module a loader exposes must implement this so release can tear it down.
 */
public interface Releasable {

    void onDestroy();

}
