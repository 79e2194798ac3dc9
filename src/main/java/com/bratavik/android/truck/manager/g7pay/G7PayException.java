package com.bratavik.android.truck.manager.g7pay;

/**
 * Thrown when a G7 pay payment can't be started (an incomplete request).
 */
public class G7PayException extends Exception {

    public G7PayException(String message) {
        super(message);
    }
}
