/*
 * Base for the device-manager screens. It shows a prompt after a result arrives whose request code
 * matches getRequestCode(), and routes CarBindDeviceEvent objects to a handleEvent hook. The
 * prompt is built in onActivityResult but held in pendingPrompt, and it is shown only on the next
 * onResume before being cleared. It also keeps a lazily built cache of views looked up by id.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.base;

import android.content.Intent;
import android.view.View;

import androidx.annotation.StringRes;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.CarBindDeviceEvent;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.utils.ComponentUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeviceManagerBaseActivity extends BaseSearchActivity {
    /**
     * Holds at most one deferred prompt; a second match before onResume replaces the first.
     */
    private Runnable pendingPrompt;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logInfo(this.logTag, "onActivityResult requestCode=" + requestCode);
        // Subclasses can override getRequestCode to change which result triggers the prompt; by
        // default it is 512.
        if (getRequestCode() == requestCode) {
            showPrompt(R.string.label_my_team_renew_prompt);
        }
    }

    private final void showPrompt(@StringRes final int messageResId) {
        this.pendingPrompt = new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.setMessage(DeviceManagerBaseActivity.this.getString(messageResId));
                dialog.setPositiveText(DeviceManagerBaseActivity.this.getString(R.string.label_known));
                ComponentUtils.showDialog(dialog, DeviceManagerBaseActivity.this.getSupportFragmentManager(), "SHOW PROMPT!");
            }
        };
    }

    /**
     * Null events are logged and then dropped.
     */
    public void onEventMainThread(@Nullable CarBindDeviceEvent event) {
        AppLog.logInfo(this.logTag, "onEventMainThread2 " + event);
        if (event != null) {
            handleEvent(event);
        }
    }

    /**
     * Empty hook that subclasses may override to react to non-null events.
     */
    public void handleEvent(@NotNull CarBindDeviceEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    private HashMap viewCache3;
    private final int requestCode = 512;

    @Override
    public void onResume() {
        super.onResume();
        Runnable runnable = this.pendingPrompt;
        // Cleared after running, so the dialog is shown once rather than on every later resume.
        if (runnable != null) {
            runnable.run();
            this.pendingPrompt = null;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache3;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View findViewCached(int resId) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        View view = (View) this.viewCache3.get(Integer.valueOf(resId));
        // A lookup that returns null is stored but still misses here, so a missing id is looked up
        // again on each call.
        if (view == null) {
            view = findViewById(resId);
            this.viewCache3.put(Integer.valueOf(resId), view);
        }
        return view;
    }

}
