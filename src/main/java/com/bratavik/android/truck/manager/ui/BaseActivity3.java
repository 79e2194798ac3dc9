package com.bratavik.android.truck.manager.ui;

/**
 * Base of the common web view screens: a BaseActivity.
 */
public abstract class BaseActivity3 extends BaseActivity {
}
