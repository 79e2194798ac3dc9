/*
 * Finds SmartBottomInputView's five child views by id, checks each one's class and stores it in
 * the matching bound field; unbind nulls the fields and throws if it runs again.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SmartBottomInputView_ViewBinding implements Unbinder {
    private SmartBottomInputView target;

    @UiThread
    public SmartBottomInputView_ViewBinding(SmartBottomInputView target) {
        // Searches the bar itself, which matches initView inflating the layout into this.
        this(target, target);
    }

    @UiThread
    public SmartBottomInputView_ViewBinding(SmartBottomInputView target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // class, for example if voice_btn is not an AudioRecordButton.
        target.mChangeBtn = Utils.findRequiredViewAsType(source, R.id.change_btn, "field 'mChangeBtn'", ImageView.class);
        target.mMessageInputLayout = Utils.findRequiredViewAsType(source, R.id.message_input_layout, "field 'mMessageInputLayout'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'mInput'", EditText.class);
        target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mRecordBtn'", AudioRecordButton.class);
        target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'mSendBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartBottomInputView target = this.target;
        // The first unbind sets target to null, so this check rejects any second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the bar no longer holds its child views through its bound
        // fields.
        target.mChangeBtn = null;
        target.mMessageInputLayout = null;
        target.mInput = null;
        target.mRecordBtn = null;
        target.mSendBtn = null;
    }
}
