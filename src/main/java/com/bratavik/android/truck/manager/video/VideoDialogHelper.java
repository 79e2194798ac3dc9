/*
 * Shows the real-time video screen's dialogs about flow quota and interrupted playback, and turns
 * a stored play-time choice into a pause time. start reads the server response's deal type and
 * either reports a pause time to getPausedTimeCb at once or opens a two-button dialog whose
 * positive action reports it later. showDoubleBtnDialog keeps the dialog it shows in the static
 * mDialog and dismisses any earlier one first. The field is cleared when either button is tapped
 * or the activity is destroyed. getFormatFlow formats MB amounts, and obtainPlayTime and
 * obtainPlayTimeStr map a play-time index to seconds and to a label.
 */
package com.bratavik.android.truck.manager.video;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.net.entity.video.RealTimeVideoResponseV2;
import com.bratavik.android.truck.manager.util.AppPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.monitor.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoDialogHelper {
    public static final VideoDialogHelper instance = new VideoDialogHelper();

    private VideoDialogHelper() {
    }

    private static final String DoubleDialogTag = "DoubleDialogTag";

    /** Formats a flow amount given in MB, switching to GB from 1024 MB on. */
    @NotNull
    public final String getFormatFlow(double flow) {
        String unit;
        double mbAsUnit;
        // Example: 1536 MB gives 1536 / 1024 = 1.5 and "1.50GB", while 512 gives "512.00MB"; there
        // are always two decimals and no space before the unit.
        if (flow >= 1024) {
            unit = "GB";
            mbAsUnit = flow / 1024F;
        } else {
            unit = "MB";
            mbAsUnit = flow;
        }
        return String.format("%.2f", new Object[] { mbAsUnit }) + unit;
    }

    /**
     * Static, so it outlives any one activity; it holds the double-button dialog on screen, or
     * null once a button or the activity's ON_DESTROY has dismissed it.
     */
    private static SimpleMessageDialog mDialog = null;

    @Nullable
    public final SimpleMessageDialog getMDialog() {
        return mDialog;
    }

    public final void setMDialog(@Nullable SimpleMessageDialog dialog) {
        mDialog = dialog;
    }

    /**
     * The negative button dismisses the dialog and finishes act; the positive button dismisses it
     * and then runs positiveBtnCb, so the callback runs after the dialog is gone.
     */
    public final void showDoubleBtnDialog(@NotNull final VideoActivity act,
                                          @NotNull String msg,
                                          @NotNull String negativeBtn,
                                          @NotNull String positiveBtn,
                                          @NotNull final Function0<Unit> positiveBtnCb) {
        // Only one tracked dialog is kept on screen; dismissAllowingStateLoss avoids an exception
        // if the fragment manager has already saved state.
        SimpleMessageDialog currentDialog = mDialog;
        if (currentDialog != null) {
            currentDialog.dismissAllowingStateLoss();
        }

        final SimpleMessageDialog
                messageDialog = new SimpleMessageDialog();
        messageDialog.setMessage(msg);
        messageDialog.setCancelableOnTouchOutside(false);
        messageDialog.setHorizontalLine(false);
        messageDialog.setPositiveText(positiveBtn);
        messageDialog.setNegativeText(negativeBtn);
        messageDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.onViewClicked(v);
                // mDialog is cleared first so a later showDoubleBtnDialog does not dismiss this
                // dialog a second time.
                setMDialog(null);
                messageDialog.dismissAllowingStateLoss();
                act.finish();
            }
        });
        messageDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.onViewClicked(v);
                setMDialog(null);
                messageDialog.dismissAllowingStateLoss();
                positiveBtnCb.invoke();
            }
        });
        final Lifecycle
                lifecycle = act.getLifecycle();
        // When act is destroyed, this dismisses the dialog and clears the static field so it does
        // not keep a dead activity's dialog; the observer then removes itself.
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void ondestroy() {
                setMDialog(null);
                messageDialog.dismissAllowingStateLoss();
                lifecycle.removeObserver(this);
            }
        });
        // Stored before show so that the next call can find it and dismiss it.
        mDialog = messageDialog;
        messageDialog.show(act.getSupportFragmentManager(), DoubleDialogTag);
    }

    /**
     * On continue, reports the stored play time in milliseconds; for example, index 2 gives 180 *
     * 1000 = 180000.
     */
    public final void showOneMinuteDialog(@NotNull final VideoActivity act,
                                          @NotNull final Function1<? super Long, Unit> getPausedTimeCb) {
        // Read once, when the dialog opens, so changing the preference while the dialog is shown
        // does not change the reported time.
        final int playTimeIndex = AppPreferences.INSTANCE.getInt("KEY_PLAY_TIME_INDEX", 1);
        showDoubleBtnDialog(act, "播放已经中断，是否继续播放？继续播放会造成设备流量增加！",
                "退出", "继续使用", new Function0<Unit>() {
                    public final void reportPlayTime() {
                        long realTime = instance.obtainPlayTime(playTimeIndex) * 1000L;
                        getPausedTimeCb.invoke(realTime);
                    }

                    @Override
                    public Unit invoke() {
                        reportPlayTime();
                        return Unit.INSTANCE;
                    }
                });
    }


    /**
     * Unlike showDoubleBtnDialog, this dialog is not stored in mDialog or tied to the lifecycle,
     * and tapping its button does not dismiss it.
     */
    public final void showSingleBtnDialog(@NotNull final VideoActivity act, @NotNull String msg,
                                          @NotNull String positiveBtn,
                                          @NotNull final Function0<Unit> positiveBtnCb) {
        final SimpleMessageDialog messageDialog = new SimpleMessageDialog();
        messageDialog.setMessage(msg);
        messageDialog.setPositiveText(positiveBtn);
        messageDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.onViewClicked(v);
                positiveBtnCb.invoke();
            }
        });
        messageDialog.show(act.getSupportFragmentManager(), DoubleDialogTag);
    }

    /**
     * A null response or deal type 0 reports the pause time at once. Types 1 and 2 report a time
     * only after the user taps continue. Types 3 and 4 report -1 and then show a notice. A null or
     * any other deal type does nothing.
     */
    public final void start(@NotNull final VideoActivity act,
                            @NotNull final Function1<? super Long, Unit> getPausedTimeCb,
                            @Nullable RealTimeVideoResponseV2 videoResponse) {

        final int playTimeIndex = AppPreferences.INSTANCE.getInt("KEY_PLAY_TIME_INDEX", 1);
        // The default index 1 gives 60 * 1000 = 60000 ms.
        final long pauseTime = obtainPlayTime(playTimeIndex) * 1000L;
        if (videoResponse == null) {
            getPausedTimeCb.invoke(pauseTime);
            return;
        }

        Integer dealType = videoResponse.getDealType();
        if (dealType != null) {
            switch (dealType) {
                case 0:
                    getPausedTimeCb.invoke(pauseTime);
                    break;
                case 1: {
                    String used = getFormatFlow(videoResponse.getUsed());
                    String upperLimit = getFormatFlow(videoResponse.getUpperLimit());
                    // Example: a yellow-line percent of 80 gives 100 - 80 = 20, which becomes
                    // "20.00%".
                    String remainPercent = String.format("%.2f",
                            new Object[]{(double) (100 - videoResponse.getYellowLinePercent())});
                    String remain = remainPercent + '%';
                    showDoubleBtnDialog(act,
                            "本月设备流量剩余不足"
                                    + remain
                                    + "（已用" + used + "/套餐" + upperLimit + "），请节约使用",
                            "退出", "继续使用", new Function0<Unit>() {
                                /* 通知，播放时间剩余 */
                                public final void notifyRemainingTime() {
                                    getPausedTimeCb.invoke(pauseTime);
                                }

                                @Override
                                public Unit invoke() {
                                    notifyRemainingTime();
                                    return Unit.INSTANCE;
                                }
                            });
                    break;
                }
                case 2:
                    showDoubleBtnDialog(act,
                            "本月设备流量使用已超标（已用" + getFormatFlow(videoResponse.getUsed()) + "/套餐" + getFormatFlow(videoResponse.getUpperLimit()) + "），请节约使用",
                            "退出", "继续使用", new Function0<Unit>() {
                                /** 通知，播放30秒 */
                                public final void notifyThirtySeconds() {
                                    // Once the quota is exceeded, continuing reports a fixed 30000
                                    // ms instead of the stored play time.
                                    getPausedTimeCb.invoke(30_000L);
                                }

                                @Override
                                public Unit invoke() {
                                    notifyThirtySeconds();
                                    return Unit.INSTANCE;
                                }
                            });
                    break;
                case 3:
                    // -1 is reported before the notice appears, and its positive button then does
                    // nothing more; its negative button still finishes the activity.
                    getPausedTimeCb.invoke(-1L);
                    showDoubleBtnDialog(act,
                            "本月设备流量使用已超标（已用" + getFormatFlow(videoResponse.getUsed()) + "/套餐" + getFormatFlow(videoResponse.getUpperLimit()) + "），功能不可用",
                            "退出", "知道了", QuotaExceededCallback.INSTANCE);
                    break;
                case 4:
                    getPausedTimeCb.invoke(-1L);
                    showDoubleBtnDialog(act,
                            "本月设备流量使用已超标（已用" + getFormatFlow(videoResponse.getUsed()) + "/套餐" + getFormatFlow(videoResponse.getUpperLimit()) + "），功能不可用",
                            "退出", "知道了", QuotaExceededAckCallback.INSTANCE);
            }

        }
    }

    /**
     * Index 1 maps to 60 seconds and 2 to 180; any other value, including 0 or a negative one,
     * maps to 30.
     */
    public final int obtainPlayTime(int index) {
        switch (index) {
            case 1:
                return 60;
            case 2:
                return 180;
            default:
                return 30;
        }
    }

    @NotNull
    public final String obtainPlayTimeStr(int index) {
        switch (index) {
            case 1:
                return "1分钟";
            case 2:
                return "3分钟";
            default:
                return "30秒";
        }
    }
}
