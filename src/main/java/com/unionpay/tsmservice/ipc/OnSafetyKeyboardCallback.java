/*
 * Binder callback interface with one method per keyboard event; ViewEventAdapter decodes incoming
 * transactions onto these methods.
 */
package com.unionpay.tsmservice.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnSafetyKeyboardCallback extends IInterface {
	void onShown() throws RemoteException;

    void onDismissed() throws RemoteException;

    void onKeyPressed(int key) throws RemoteException;

    void onPointerMoved(float x, float y) throws RemoteException;

    void onCleared() throws RemoteException;
}
