/*
 * Checks minimum text lengths on a target object by reflection: each field declared on the
 * target's runtime class and marked MinLength must hold a TextView whose text is at least that
 * long. It stops at the first field that fails and skips null fields and fields it cannot read. It
 * throws IllegalStateException when the annotation is on a field that is not a TextView.
 */
package com.bratavik.android.truck.manager.module.violation.verifier;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class LengthFieldVerifier implements Verifier {

    private static final String TAG = "LengthFieldVerifier";
    private static final boolean DEBUG = false;
    private Object target;

    public <T> LengthFieldVerifier(@NonNull T target) {
        this.target = target;
    }

    @Override
    public boolean isValid() {
        boolean valid = true;
        if (target == null) {
            return false;
        }
        Class clazz = target.getClass();
        // getDeclaredFields returns the runtime class's own fields, private ones included, but not
        // inherited ones; FormModel passes its subclass instance, so the subclass's annotated
        // fields are the ones checked.
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(MinLength.class)) {
                    if (!TextView.class.isAssignableFrom(field.getType()))
                        throw new IllegalStateException("Field :" + field.getName() +
                                " should be subclass of TextView!");

                    try {
                        field.setAccessible(true);
                        TextView textView = (TextView) field.get(target);
                        if (textView != null) {
                            int minLength = field.getAnnotation(MinLength.class).value();
                            int length = textView.getText().toString().length();
                            // A value of 0 means the field must be non-empty; otherwise, for
                            // example, MinLength(7) fails on a six-character text.
                            if (minLength == 0) {
                                if (length <= 0) {
                                    valid = false;
                                    break;
                                }
                            } else if (minLength > length) {
                                valid = false;
                                break;
                            }
                        }

                    } catch (IllegalAccessException e) {
                        // inaccessible fields are skipped
                    }
                }
            }
        }
        return valid;
    }
}
