/*
 * Fills SelectPaymentTypeActivity's view fields from the layout and sends confirm-button taps to
 * its onConfirmClick, following ButterKnife's Unbinder pattern. The constructor sets up the fields
 * and the listener, and unbind clears them again. unbind can run only once.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SelectPaymentTypeActivity_ViewBinding implements Unbinder {
    private SelectPaymentTypeActivity target;

    /**
     * Kept so unbind can detach the click listener from the confirm button.
     */
    private View confirmView;

    /**
     * Searches the window's decor view, so the activity's content view must already be set.
     */
    @UiThread
    public SelectPaymentTypeActivity_ViewBinding(SelectPaymentTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPaymentTypeActivity_ViewBinding(final SelectPaymentTypeActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has another
        // type.
        target.mPaymentNum = Utils.findRequiredViewAsType(source, R.id.payment_num, "field 'mPaymentNum'", TextView.class);
        target.mTotalOrderAmount = Utils.findRequiredViewAsType(source, R.id.total_payment_num, "field 'mTotalOrderAmount'", TextView.class);
        target.mPayStyleLayout = Utils.findRequiredViewAsType(source, R.id.pay_style_relative, "field 'mPayStyleLayout'", RelativeLayout.class);
        target.mPayStyleIcon = Utils.findRequiredViewAsType(source, R.id.pay_style_icon, "field 'mPayStyleIcon'", ImageView.class);
        target.mPayStyleTitle = Utils.findRequiredViewAsType(source, R.id.label_title_pay_style, "field 'mPayStyleTitle'", TextView.class);
        target.mPayStyleDesc = Utils.findRequiredViewAsType(source, R.id.label_desc_pay_style, "field 'mPayStyleDesc'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
        confirmView = view;
        // The debouncing listener drops a tap that arrives right after another, so rapid taps
        // don't confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPaymentTypeActivity target = this.target;
        // Clearing target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPaymentNum = null;
        target.mTotalOrderAmount = null;
        target.mPayStyleLayout = null;
        target.mPayStyleIcon = null;
        target.mPayStyleTitle = null;
        target.mPayStyleDesc = null;

        // Removing the listener drops the anonymous listener's hold on the old target.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
