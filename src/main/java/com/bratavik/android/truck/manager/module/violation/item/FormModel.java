/*
 * Base for form binders that collects Verifier objects and treats the form as valid only when each
 * of them passes. The constructor always registers a LengthFieldVerifier on the subclass instance
 * first. As a result, MinLength fields declared by the subclass are checked before any verifier
 * added later.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.module.violation.R;
import com.bratavik.android.truck.manager.module.violation.verifier.LengthFieldVerifier;
import com.bratavik.android.truck.manager.module.violation.verifier.Verifier;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess,unused")
abstract class FormModel implements ViewBinder {

    private static final String TAG = "FormModel";
    private static final boolean DEBUG = false;
    private List<Verifier> verifiers = new ArrayList<>();

    FormModel() {
        verifiers.add(new LengthFieldVerifier(this));
    }

    /**
     * Null and already-registered verifiers, compared by equals, are ignored, so a subclass can
     * call this on each rule update without stacking copies.
     */
    void addVerifier(Verifier verifier) {
        if (verifier != null && !verifiers.contains(verifier))
            verifiers.add(verifier);
    }


    public void showError(Context context, String msg) {
        // A null or empty message falls back to the generic network error string.
        if (TextUtils.isEmpty(msg))
            msg = context.getString(R.string.msg_network_error);
        ToastUtils.showMessage(context, msg);
    }

    @SuppressWarnings("all")
    boolean isValid() {
        boolean result = true;
        // Stops at the first failing verifier, so later verifiers, and any side effects they have,
        // do not run when an earlier one fails.
        for (Verifier verifier : verifiers) {
            if (!verifier.isValid()) {
                result = false;
                break;
            }
        }
        return result;
    }
}
