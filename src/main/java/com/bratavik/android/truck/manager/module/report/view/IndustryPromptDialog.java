/*
 * Shows a two-button prompt dialog whose layout and views come from BaseDialogFragment hooks. Each
 * tap is logged, forwarded to an optional PromptClickListener according to which button was
 * pressed, and then closes the dialog. A touch outside also dismisses it.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

public class IndustryPromptDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView thinkButton;
    private TextView gotoBuyButton;
    private PromptClickListener promptListener;

    @Override
    protected int getLayoutResId() {
        return ReportResources.LayoutRes.industry_prompt_dialog_layout;
    }

    @Override
    protected void initViews(View root) {
        thinkButton = root.findViewById(ReportResources.IdRes.btn_think);
        gotoBuyButton = root.findViewById(ReportResources.IdRes.btn_goto_buy);
        thinkButton.setOnClickListener(this);
        gotoBuyButton.setOnClickListener(this);
    }

    public void setPromptClickListener(PromptClickListener promptClickListener) {
        this.promptListener = promptClickListener;
    }

    /**
     * Buttons are matched by reference. The dialog is dismissed even when no listener is set, so
     * the listener must be set before a tap for that tap to be delivered.
     */
    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (promptListener != null) {
            if (thinkButton == v) {
                promptListener.onThinkClick(v);
            } else if (gotoBuyButton == v) {
                promptListener.onGotoBuyClick(v);
            }
        }
        dismissDialog();
    }

    @Override
    protected boolean isCancelableOnOutsideTouch() {
        return true;
    }

    public static interface PromptClickListener {
        void onThinkClick(View view);

        void onGotoBuyClick(View view);
    }
}
