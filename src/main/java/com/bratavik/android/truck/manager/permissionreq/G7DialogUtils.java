package com.bratavik.android.truck.manager.permissionreq;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.permission.R;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {
        "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\r\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\b\u0007\b\u00c6\u0002\u0018\0B\t\b\u0002\u00a2\u0006\u0004\b\u0016\u0010\u0017Jg\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u0002\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0006\u001a\u00020\u00052\u000e\u0010\t\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\u00072\b\u0010\n\u001a\u0004\u0018\u00010\u00032\u000e\u0010\u000b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\u00072\b\u0010\f\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\r\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000f\u0010\u0010R%\u0010\u0012\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u000e0\u00118\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0018"}, d2 = {
        "Lcom/bratavik/android/truck/manager/permissionreq/G7DialogUtils;", "Landroid/content/Context;", "context", "", "title", "", "message", "Lkotlin/Function0;", "", "onConfirmListener", "confirmTxt", "onCancelListener", "cancelTxt", "tag", "Landroidx/appcompat/app/AlertDialog;", "showCustomDoubleDialog", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/CharSequence;Lkotlin/Function0;Ljava/lang/String;Lkotlin/Function0;Ljava/lang/String;Ljava/lang/String;)Landroidx/appcompat/app/AlertDialog;", "", "cacheDialogMap", "Ljava/util/Map;", "getCacheDialogMap", "()Ljava/util/Map;", "<init>", "()V", "base_sdk_release64"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class G7DialogUtils {

    @NotNull
    public static final G7DialogUtils INSTANCE = new G7DialogUtils();

    @NotNull
    private static final Map<String, AlertDialog> cacheDialogMap = new LinkedHashMap();

    private G7DialogUtils() {
    }

    // Bit 0x80 of the mask means no tag was given; one is built from the context class and the message.
    public static AlertDialog showCustomDoubleDialogWithDefaults$default(G7DialogUtils utils, Context context, String title, CharSequence message, Function0 onConfirmListener, String confirmTxt, Function0 onCancelListener, String cancelTxt, String tag, int defaultsMask, Object marker) {
        return utils.showCustomDoubleDialog(context, title, message, onConfirmListener, confirmTxt, onCancelListener, cancelTxt, (defaultsMask & 128) != 0 ? "dialog_" + context.getClass().getSimpleName() + '_' + message : tag);
    }

    /**
     * A one-button tip: the confirm button runs onConfirm; a non-empty weakNotRemindTip adds a
     * second, weaker button with that text that only closes the tip.
     */
    @Nullable
    public static AlertDialog showTipDialog(@NotNull Context context, @Nullable String title, @NotNull CharSequence message, @NotNull Function0<Unit> onConfirm, @Nullable String weakNotRemindTip) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_app_compact_style).setCancelable(false).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new ConfirmClickListener(onConfirm));
        if (weakNotRemindTip != null && weakNotRemindTip.length() > 0) {
            builder.setNeutralButton(weakNotRemindTip, null);
        }
        return builder.show();
    }

    @NotNull
    public final Map<String, AlertDialog> getCacheDialogMap() {
        return cacheDialogMap;
    }

    @Nullable
    public final AlertDialog showCustomDoubleDialog(@NotNull Context context, @Nullable String title, @NotNull CharSequence message, @NotNull final Function0<Unit> onConfirmListener, @Nullable String confirmTxt, @NotNull final Function0<Unit> onCancelListener, @Nullable String cancelTxt, @NotNull final String tag) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(onConfirmListener, "onConfirmListener");
        Intrinsics.checkNotNullParameter(onCancelListener, "onCancelListener");
        Intrinsics.checkNotNullParameter(tag, "tag");
        final AlertDialog cachedDialog = cacheDialogMap.get(tag);
        if (cachedDialog != null) {
            cachedDialog.dismiss();
            cacheDialogMap.remove(tag);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_app_compact_style).setCancelable(false).setTitle(title).setMessage(message).setPositiveButton(confirmTxt, new ConfirmClickListener(onConfirmListener)).setNegativeButton(cancelTxt, new CancelClickListener(onCancelListener)).show();
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        cacheDialogMap.put(tag, dialog);
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy(@NotNull LifecycleOwner owner) {
                    Intrinsics.checkNotNullParameter(owner, "owner");
                    Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    G7DialogUtils.INSTANCE.getCacheDialogMap().remove(tag);
                    ((ComponentActivity) context).getLifecycle().removeObserver(this);
                }
            });
        }
        return dialog;
    }
}
