/*
 * Declares what a card reader exposes: setup with an Android Context, a check for a user index,
 * listener registration, cancel and stop, and state queries.
 */
package com.bratavik.android.truck.manager.cardreader;

import android.content.Context;

public interface CardReader {

    public void init(Context context);

    public boolean checkPin(int userIndex);

    public void setListener(CardListener listener);

    public void cancel();

    public CommandType getCommandType();

    public boolean isEnabled();

    public boolean isAvailable();

    public boolean isWorking();

    public void stop();
}
