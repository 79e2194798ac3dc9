/*
 * Callback signalling a status change without passing any value.
 */
package com.lannovio.bluetooth.manage;

public interface OnObuFlashLedListener {
	public abstract void onStatusChange();
}
