/*
 * Checks that a text view's content starts with an ASCII letter, A to Z in either case, and treats
 * empty text as invalid.
 */
package com.bratavik.android.truck.manager.module.violation.verifier;

import android.widget.TextView;

public class FirstAlphabetFieldVerifier<T extends TextView> implements Verifier {

    private static final String TAG = "FirstAlphabetFieldVerifier";
    private static final boolean DEBUG = false;
    private T view;

    public FirstAlphabetFieldVerifier(T view) {
        this.view = view;
    }

    @Override
    public boolean isValid() {
        boolean valid = true;
        CharSequence text = view.getText();
        if (text == null || text.length() == 0) {
            valid = false;
        } else {
            char c = text.charAt(0);
            valid = (c <= 'Z' && c >= 'A') || (c <= 'z' && c >= 'a');
            // A non-letter first character wipes the whole field, so calling isValid can change
            // what the user typed.
            if (!valid) {
                view.setText("");
            }

        }
        return valid;
    }
}
