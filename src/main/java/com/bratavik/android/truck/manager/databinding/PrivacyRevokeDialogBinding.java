package com.bratavik.android.truck.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;

/**
 * View binding of layout/privacy_revoke_dialog.xml (the class view binding would generate for it):
 * the root and the three text views of the privacy-revoke dialog.
 */
public final class PrivacyRevokeDialogBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView goText;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final TextView rejectText;

    private PrivacyRevokeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView goText,
                                       @NonNull TextView linkText, @NonNull TextView rejectText) {
        this.rootView = rootView;
        this.goText = goText;
        this.linkText = linkText;
        this.rejectText = rejectText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivacyRevokeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyRevokeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.privacy_revoke_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyRevokeDialogBinding bind(@NonNull View rootView) {
        TextView goText = rootView.findViewById(R.id.go_text);
        TextView linkText = rootView.findViewById(R.id.link_text);
        TextView rejectText = rootView.findViewById(R.id.reject_text);
        if (goText == null || linkText == null || rejectText == null) {
            throw new NullPointerException("Missing required view in layout privacy_revoke_dialog");
        }
        return new PrivacyRevokeDialogBinding((LinearLayout) rootView, goText, linkText, rejectText);
    }
}
