/*
 * Callback receiving an int named apduRspSize on each status change.
 */
package com.lannovio.bluetooth.manage;

public interface OnCardCheckListener {
	public abstract void onStatusChange(int apduRspSize);
}
