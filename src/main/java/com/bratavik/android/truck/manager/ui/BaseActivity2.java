package com.bratavik.android.truck.manager.ui;

/**
 * Base of the payment and ETC statistics screens of the older layout: a BaseActivity whose
 * session-end event is the BusEvent.
 */
public abstract class BaseActivity2 extends BaseActivity {
}
