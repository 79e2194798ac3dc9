/*
 * Callbacks that the double-check pages use to reach their hosting screen: ask for the cancel
 * prompt, show the result page, finish or reopen the code step, and store or read the countdown
 * state, mobile number and resend flag.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import com.bratavik.android.view.CountTimerView;

/**
 * 双重校验主界面
 */
interface DoubleCheckHost {

    /**
     * 请求显示取消确认提示信息。
     */
    void onCancelRequested();

    /**
     * 展示验证成功信息。
     */
    void showConfirmResult();

    /**
     * 获取手机号码
     */
    String getMobile();

    /**
     * 获取倒计时状态
     */
    CountTimerView.TimerStopInfo getTimerState();

    /**
     * 是否可重新发送
     */
    boolean canResend();

    void onFinishConfirm();

    void showOpenServiceConfirm();
    /**
     * Stores the three values that getTimerState, getMobile and canResend later return.
     */
    void setTimerState(CountTimerView.TimerStopInfo timerState, String mobile, boolean canResend);
}
