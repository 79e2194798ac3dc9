/*
 * Plain holder for two public strings, one named for pause and one for resume.
 */
package com.bratavik.android.truck.manager.entity;

public class OnPageLifecycleCallback {

    public String mPauseCallback;

    public String mResumeCallback;
}
