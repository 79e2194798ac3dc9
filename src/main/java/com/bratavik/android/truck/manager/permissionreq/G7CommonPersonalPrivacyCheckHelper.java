package com.bratavik.android.truck.manager.permissionreq;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 个人隐私申请
 */
@Metadata(bv = {1, 0, 3}, d1 = {
        "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\r\n\u0002\b\u000b\b\u00c7\u0002\u0018\0B\t\b\u0002\u00a2\u0006\u0004\b \u0010!J%\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0007\u0010\bJ%\u0010\t\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\t\u0010\bJ%\u0010\u000b\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000b\u0010\fJ%\u0010\r\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\r\u0010\bJ%\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000e\u0010\fJ%\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000f\u0010\bJ%\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0010\u0010\fJ%\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0011\u0010\bJ\u000f\u0010\u0013\u001a\u00020\u0012H\u0002\u00a2\u0006\u0004\b\u0013\u0010\u0014JO\u0010\u001b\u001a\u00020\u00062\u0006\u0010\u0002\u001a\u00020\n2\u0006\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0016\u001a\u00020\u00122\u0006\u0010\u0018\u001a\u00020\u00172\u0006\u0010\u0019\u001a\u00020\u00122\u0006\u0010\u001a\u001a\u00020\u00122\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u001b\u0010\u001cR\u001e\u0010\u001e\u001a\n \u001d*\u0004\u0018\u00010\u00120\u00128\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u001f\u00a8\u0006\""}, d2 = {"Lcom/bratavik/android/truck/manager/permissionreq/G7CommonPersonalPrivacyCheckHelper;", "Landroid/app/Activity;", "act", "Ljava/lang/Runnable;", "confirm", "cancel", "", "checkByAlbum", "(Landroid/app/Activity;Ljava/lang/Runnable;Ljava/lang/Runnable;)V", "checkByAlbumRepair", "Landroid/content/Context;", "checkByBdSpeech", "(Landroid/content/Context;Ljava/lang/Runnable;Ljava/lang/Runnable;)V", "checkByCamera", "checkByRecordPermission", "checkByRepair", "checkByUmengShare", "checkOcrVehicleCertByCamera", "", "getCurrentMethodWrapName", "()Ljava/lang/String;", "key", "title", "", "tips", "confirmTxt", "cancelTxt", "startCheck", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/CharSequence;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Runnable;Ljava/lang/Runnable;)V", "kotlin.jvm.PlatformType", "KEY_PREFIX", "Ljava/lang/String;", "<init>", "()V", "base_sdk_release64"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
@Keep
public final class G7CommonPersonalPrivacyCheckHelper {

    @NotNull
    public static final G7CommonPersonalPrivacyCheckHelper INSTANCE = new G7CommonPersonalPrivacyCheckHelper();

    private static final String KEY_PREFIX = G7CommonPersonalPrivacyCheckHelper.class.getSimpleName();

    private G7CommonPersonalPrivacyCheckHelper() {
    }

    private final String getCurrentMethodWrapName() {
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        StackTraceElement[] stackTrace = thread.getStackTrace();
        return KEY_PREFIX + '_' + stackTrace[3].getMethodName();
    }

    private final void startCheck(Context act, String key, String title, CharSequence tips, String confirmTxt, String cancelTxt, Runnable confirm, Runnable cancel) {
        if (PermissionPreferences.getPreferenceBoolean(act, key, false)) {
            confirm.run();
        } else {
            G7DialogUtils.showCustomDoubleDialogWithDefaults$default(G7DialogUtils.INSTANCE, act, title, tips, new ConfirmAction(act, key, confirm), confirmTxt, new CancelAction(cancel), cancelTxt, null, 128, null);
        }
    }

    /**
     * 校验相册权限
     */
    public final void checkByAlbum(@NotNull Activity act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "相册权限申请", "申请使用您的相册权限，用于系统图片的收集", "同意", "拒绝", confirm, cancel);
    }

    /**
     * 校验相册报修权限
     */
    public final void checkByAlbumRepair(@NotNull Activity act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "相册权限申请", "申请使用您的相册权限，用于故障设备的上传", "同意", "拒绝", confirm, cancel);
    }

    public final void checkByBdSpeech(@NotNull Context act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "个人信息共享提示", "语音识别SDK由百度提供，目的是为了将您的语音转化为文本，并提供服务给您。使用该服务时，将会同步您的一下信息给百度：WIFI状态、包括设备型号、操作系统、音频数据", "同意", "拒绝", confirm, cancel);
    }

    /**
     * 校验相机权限
     */
    public final void checkByCamera(@NotNull Activity act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "拍照权限申请", "申请使用您的拍照权限，用于故障设备的拍照", "同意", "不同意", confirm, cancel);
    }

    /**
     * 校验麦克风权限
     */
    public final void checkByRecordPermission(@NotNull Context act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "麦克风权限申请", "申请使用您的麦克风权限，用于您口述发生的问题。", "同意", "拒绝", confirm, cancel);
    }

    public final void checkByRepair(@NotNull Activity act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "收集个人敏感信息提示", "我们将收集您的手机号信息、详细地址，用于上门维修，如您不同意，则不能继续使用当前功能", "同意", "不同意", confirm, cancel);
    }

    public final void checkByUmengShare(@NotNull Context act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "个人信息共享提示", "为了您可以正常使用分享功能，友盟SDK可能会采集设备标识信息用于生成脱敏的终端用户设备标识。包括:AndroidID/OAID/IDFA/OpenUDID/GUID/IMEI/IMSI\nQQ分享SDK可能会收集：设备型号信息", "同意", "拒绝", confirm, cancel);
    }

    /**
     * 拍照识别车辆证件 校验相机权限
     */
    public final void checkOcrVehicleCertByCamera(@NotNull Activity act, @NotNull Runnable confirm, @NotNull Runnable cancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        Intrinsics.checkNotNullParameter(cancel, "cancel");
        startCheck(act, getCurrentMethodWrapName(), "拍照权限申请", "申请使用您的相册权限，用于行驶证的拍照，orc识别行驶证信息", "同意", "拒绝", confirm, cancel);
    }
}
