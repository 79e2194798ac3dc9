/*
 * Adapts a CardReaderDevice to the CardReader interface and passes device callbacks on to one
 * client CardListener. init must run first because it creates the device from the application
 * context. checkPin, cancel, getCommandType, the is* queries and setListener all go through
 * checkInit, which throws until a device exists. checkPin starts an NfcCommand on an idle device,
 * and the is* queries ask the device to start reads of fixed command types. stop releases the
 * device and clears it, so a later init builds a new one.
 */
package com.bratavik.android.truck.manager.cardreader;

import android.content.Context;

/**
 * 用nfc方式访问卡
 */
public class NfcCardReader implements CardReader, CardListener {

    /**
     * Application context taken from the context passed to init; it is set only when init creates
     * a device.
     */
    private Context             appContext;

    /**
     * Null before init and after stop, and checkInit rejects calls on that null.
     */
    private CardReaderDevice    device;

    /**
     * Client listener. The four callbacks drop events while it is null.
     */
    private CardListener        listener;

    // 确保已初始化，并将自身注册为设备的监听器
    private void checkInit() {
        if (this.device == null) {
            throw new UnsupportedOperationException("you must invoke init() before this");
        } else {
            // Every public call made while the device is idle re-registers this reader as the
            // device listener, so device callbacks reach the current listener even if another party
            // took the device listener in between; a running command keeps its callbacks.
            if (!this.device.isBusy()) {
                this.device.setListener(this);
            }
        }
    }

    @Override
    public void init(Context context) {
        // A second init while a device exists does nothing, so the first context stays in use.
        if (this.device == null) {
            this.appContext = context.getApplicationContext();
            this.device = new CardReaderDevice(this.appContext);
        }

    }

    @Override
    public void stop() {
        if (this.device != null) {
            this.device.release();
            // Clearing the field makes later requests fail in checkInit until init runs again.
            this.device = null;
        }

    }

    @Override
    public boolean checkPin(int size) {
        checkInit();
        // Returns false and starts nothing while the device is busy.
        if (!this.device.isBusy()) {
            NfcCommand command = new NfcCommand(this.device, size);
            // The command gets the current client listener itself, so a later setListener does not
            // redirect a command that is already running.
            command.setListener(listener);
            command.startRead();
            return true;
        }
        return false;

    }

    @Override
    public CommandType getCommandType() {
        checkInit();
        return this.device.getCommandType();
    }

    @Override
    public void cancel() {
        checkInit();
        this.device.start();

    }

    @Override
    public boolean isAvailable() {
        checkInit();
        return this.device.startRead(CommandType.TYPE_READ_CART_ID);
    }

    @Override
    public boolean isEnabled() {
        checkInit();
        return this.device.startRead(CommandType.TYPE_CHECK_PIN);
    }

    @Override
    public boolean isWorking() {
        checkInit();
        return this.device.startRead(CommandType.TYPE_SELECT_1001);
    }

    @Override
    public void onError(CommandType commandType, int code) {
        // Each callback passes its arguments unchanged to the client listener.
        if (this.listener != null) {
            listener.onError(commandType, code);
        }

    }

    @Override
    public void onStatus(boolean inserted, int code) {
        if (this.listener != null) {
            listener.onStatus(inserted, code);
        }

    }

    @Override
    public void onCommandDone(CommandType commandType) {
        if (this.listener != null) {
            listener.onCommandDone(commandType);
        }

    }

    @Override
    public void onData(CommandType commandType, byte[][] data) {
        if (this.listener != null) {
            listener.onData(commandType, data);
        }

    }

    @Override
    public void setListener(CardListener listener) {
        // setListener needs init first, and on an idle device its checkInit also registers this
        // reader again.
        checkInit();
        this.listener = listener;

    }

}
