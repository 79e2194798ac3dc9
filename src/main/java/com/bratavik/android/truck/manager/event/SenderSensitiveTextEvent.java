/*
 * Sender-tagged event carrying one text String, which can be passed to the constructor or set
 * later.
 */
package com.bratavik.android.truck.manager.event;

public class SenderSensitiveTextEvent extends SenderSensitiveEvent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SenderSensitiveTextEvent() {
    }

    /**
     * Routes through setText, so both ways of supplying the text store it the same way.
     */
    public SenderSensitiveTextEvent(String text) {
        setText(text);
    }
}
