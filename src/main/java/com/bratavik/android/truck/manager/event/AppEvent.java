package com.bratavik.android.truck.manager.event;

/**
 * Posted when the server rejects the session token; the title carries the message to show before
 * the user is signed out.
 */
public class AppEvent extends TitleHolder {

    public AppEvent() {
    }

    public AppEvent(String message) {
        setTitle(message);
    }

    public String getMessage() {
        return getTitle();
    }
}
