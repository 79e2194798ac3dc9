package com.bratavik.android.truck.manager.ui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.monitor.e_2;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.databinding.PrivacyRevokeDialogBinding;

import h.b0;
import h.b3.w.k0;
import h.d0;

import k.c.a.d_2;

/**
 * 用户隐私信息提示.
 */
public final class PrivacyDialog extends Dialog {

    /**
     * Created lazily and cached, so every getBinding() call returns the same inflated view tree.
     */
    private final b0 binding$delegate;
    private final Runnable confirmCallback;
    private final Runnable privacyLinkCallback;

    /**
     * Constructs an instance.
     *
     * @param ctx 上下文
     * @param onConfirmCB 点击确认后的回调
     * @param onClickPrivacyLinkCB 点击隐私信息链接的回调
     */
    public PrivacyDialog(final @d_2 Context ctx,
                         final @d_2 Runnable onConfirmCB,
                         final @d_2 Runnable onClickPrivacyLinkCB) {
        super(ctx, R.style.AreaPickerDialog);
        k0.p(ctx, "ctx");
        k0.p(onConfirmCB, "onConfirmCB");
        k0.p(onClickPrivacyLinkCB, "onClickPrivacyLinkCB");

        // The binding is inflated with this dialog's layout inflater on first access, which here
        // is the getBinding() call just below.
        this.binding$delegate = d0.c(new h.b3.v.a<PrivacyRevokeDialogBinding>() {
            @Override
            public final PrivacyRevokeDialogBinding k() {
                return PrivacyRevokeDialogBinding.inflate(getLayoutInflater());
            }
        });

        confirmCallback = onConfirmCB;
        privacyLinkCallback = onClickPrivacyLinkCB;

        // setContentView must run before the views are wired, because the click listeners are
        // attached to the views of this same binding.
        PrivacyRevokeDialogBinding binding = getBinding();
        k0.o(binding, "mBinding");
        setContentView(binding.getRoot());

        String linkText = "阅读完整版《隐私政策》";
        SpannableString spannable = new SpannableString(linkText);
        // 从《隐私政策》开始着色
        int linkStart = 5;
        int color = Color.parseColor("#532FE6");
        int length = spannable.length();
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the span runs from linkStart up to the end of the
        // text.
        spannable.setSpan(new ForegroundColorSpan(color), linkStart, length, 33);
        PrivacyRevokeDialogBinding bind = getBinding();
        TextView textView = bind.linkText;
        textView.setText(spannable);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                e_2.A(it);
                getPrivacyLinkCallback(PrivacyDialog.this).run();
            }
        });

        textView = bind.goText;
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                e_2.A(it);
                getConfirmCallback(PrivacyDialog.this).run();
                PrivacyDialog.this.dismiss();
            }
        });

        bind.rejectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                e_2.A(it);
                PrivacyDialog.this.dismiss();
            }
        });
    }

    /**
     * Static accessors let the anonymous listeners read the private callbacks.
     */
    public static final Runnable getPrivacyLinkCallback(PrivacyDialog dialog) {
        return dialog.privacyLinkCallback;
    }

    public static final Runnable getConfirmCallback(PrivacyDialog dialog) {
        return dialog.confirmCallback;
    }

    private final PrivacyRevokeDialogBinding getBinding() {
        b0 delegate = this.binding$delegate;
        PrivacyRevokeDialogBinding binding = (PrivacyRevokeDialogBinding) delegate.getValue();
        return binding;
    }
}
