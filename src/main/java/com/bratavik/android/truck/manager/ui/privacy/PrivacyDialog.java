/*
 * Builds a privacy prompt dialog whose layout binding is created lazily and inflated during
 * construction. The constructor null-checks its arguments, colors the policy title inside the link
 * text and wires three taps. The link runs the link callback and leaves the dialog open, the
 * confirm text runs the confirm callback and then dismisses, and the reject text only dismisses.
 */
package com.bratavik.android.truck.manager.ui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.databinding.PrivacyRevokeDialogBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * 用户隐私信息提示.
 */
public final class PrivacyDialog extends Dialog {

    /**
     * Lazy holder: the first getBinding call inflates the binding, and later calls return that
     * same instance.
     */
    private final Lazy binding$delegate;
    private final Runnable confirmCallback;
    private final Runnable privacyLinkCallback;

    /**
     * Constructs an instance.
     *
     * @param ctx 上下文
     * @param onConfirmCB 点击确认后的回调
     * @param onClickPrivacyLinkCB 点击隐私信息链接的回调
     */
    public PrivacyDialog(final @NotNull Context ctx,
                         final @NotNull Runnable onConfirmCB,
                         final @NotNull Runnable onClickPrivacyLinkCB) {
        super(ctx, R.style.AreaPickerDialog);
        // Each check throws if its argument is null, naming the parameter.
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(onConfirmCB, "onConfirmCB");
        Intrinsics.checkNotNullParameter(onClickPrivacyLinkCB, "onClickPrivacyLinkCB");

        this.binding$delegate = LazyKt.lazy(new kotlin.jvm.functions.Function0<PrivacyRevokeDialogBinding>() {
            @Override
            public final PrivacyRevokeDialogBinding invoke() {
                return PrivacyRevokeDialogBinding.inflate(getLayoutInflater());
            }
        });

        confirmCallback = onConfirmCB;
        privacyLinkCallback = onClickPrivacyLinkCB;

        // First access, so inflation happens here, after the lazy holder has been assigned above.
        PrivacyRevokeDialogBinding binding = getBinding();
        Intrinsics.checkNotNullExpressionValue(binding, "mBinding");
        setContentView(binding.getRoot());

        String linkText = "阅读完整版《隐私政策》";
        SpannableString spannable = new SpannableString(linkText);
        // 从《隐私政策》开始着色
        int linkStart = 5;
        int color = Color.parseColor("#532FE6");
        int length = spannable.length();
        // The text is 11 characters long, so the span covers indices 5 to 11; flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays uncolored.
        spannable.setSpan(new ForegroundColorSpan(color), linkStart, length, 33);
        PrivacyRevokeDialogBinding bind = getBinding();
        TextView textView = bind.linkText;
        textView.setText(spannable);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Analytics.onViewClicked(it);
                getPrivacyLinkCallback(PrivacyDialog.this).run();
            }
        });

        textView = bind.goText;
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Analytics.onViewClicked(it);
                // The callback runs before the dialog is dismissed.
                getConfirmCallback(PrivacyDialog.this).run();
                PrivacyDialog.this.dismiss();
            }
        });

        bind.rejectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Analytics.onViewClicked(it);
                PrivacyDialog.this.dismiss();
            }
        });
    }

    /**
     * Static accessors through which the click listeners reach the stored callbacks.
     */
    public static final Runnable getPrivacyLinkCallback(PrivacyDialog dialog) {
        return dialog.privacyLinkCallback;
    }

    public static final Runnable getConfirmCallback(PrivacyDialog dialog) {
        return dialog.confirmCallback;
    }

    private final PrivacyRevokeDialogBinding getBinding() {
        Lazy delegate = this.binding$delegate;
        PrivacyRevokeDialogBinding binding = (PrivacyRevokeDialogBinding) delegate.getValue();
        return binding;
    }
}
