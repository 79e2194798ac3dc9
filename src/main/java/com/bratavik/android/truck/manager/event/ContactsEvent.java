package com.bratavik.android.truck.manager.event;

/**
 * Posted with the contacts picked for a web page: the JS function to call and the contacts as JSON.
 */
public class ContactsEvent {

    private String mCallback;

    private String mContacts;

    public String getCallback() {
        return mCallback;
    }

    public void setCallback(String callback) {
        mCallback = callback;
    }

    public String getContacts() {
        return mContacts;
    }

    public void setContacts(String contacts) {
        mContacts = contacts;
    }

    /**
     * The result handed to the JS callback: the contacts JSON.
     */
    public String getResult() {
        return mContacts;
    }
}
