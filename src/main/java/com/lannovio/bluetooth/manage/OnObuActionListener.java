/*
 * Callback receiving an integer status value on each status change.
 */
package com.lannovio.bluetooth.manage;

public interface OnObuActionListener {
	public abstract void onStatusChange(int stat);
}
