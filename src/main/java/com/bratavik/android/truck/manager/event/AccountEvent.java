package com.bratavik.android.truck.manager.event;

/**
 * Posted when the bank account state changed (bound, unbound, paid).
 */
public class AccountEvent {
}
