/*
 * Mutable holder for one note String, null until setNote is called.
 */
package com.bratavik.android.truck.manager.event;

public class NoteHolder {
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
