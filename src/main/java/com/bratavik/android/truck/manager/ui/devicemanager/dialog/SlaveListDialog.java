/*
 * Shows a list of DeviceManagerData.Result items in a dialog that has a close icon and a
 * RecyclerView driven by SlaveDeviceAdapter. onCreateDialog inflates the layout into contentView
 * and wraps it in a Dialog, and onActivityCreated, which runs afterwards, wires the close button
 * and the adapter onto that stored view. When the adapter fires its completion callback, the
 * dialog dismisses itself and then runs the caller's onFinish. The lifecycle overrides report
 * visibility changes to Analytics before they delegate to the superclass.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.SlaveDeviceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class SlaveListDialog extends SafeDialogFragment {
    /**
     * Set by onCreateDialog and read by onActivityCreated; it stays null until the dialog has been
     * created.
     */
    private View contentView;
    /**
     * Raw map from an Integer view id to a View, created lazily by findCachedView and emptied when
     * the view is destroyed.
     */
    private HashMap viewCache;
    private final BaseSearchActivity activity;
    private final List<DeviceManagerData.Result> items;
    private final Runnable onFinish;

    // Used when the fragment manager re-creates the dialog; such an instance has nothing to show
    // and closes itself.
    public SlaveListDialog() {
        this(null, null, null);
    }

    /**
     * All three arguments are stored as given; a null activity makes onActivityCreated dismiss at
     * once, which is what the no-argument constructor relies on.
     */
    public SlaveListDialog(BaseSearchActivity act, List<DeviceManagerData.Result> list, Runnable onFinish) {
        this.activity = act;
        this.items = list;
        this.onFinish = onFinish;
    }

    public final BaseSearchActivity getAct() {
        return this.activity;
    }

    public final List<DeviceManagerData.Result> getItems() {
        return this.items;
    }

    public final Runnable getOnFinish() {
        return this.onFinish;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void setContentView(View view) {
        this.contentView = view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without an activity, items and onFinish are absent too, so nothing can be bound and the
        // dialog closes without touching the views.
        if (this.activity == null) {
            dismissAllowingStateLoss();
            return;
        }
        // contentView is null if onCreateDialog did not run, and then no listeners or adapter are
        // set up.
        View view = this.contentView;
        if (view != null) {
            View findViewById = view.findViewById(R.id.iv_close);
            if (findViewById != null) {
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        app.monitor.Analytics.onViewClicked(clickedView);
                        SlaveListDialog.this.dismissAllowingStateLoss();
                    }
                });
            }
            // The completion callback dismisses first and then runs onFinish, so the caller's work
            // starts while the dialog is already closing.
            SlaveDeviceAdapter slaveDeviceAdapter = new SlaveDeviceAdapter(this.activity, this.items, new Runnable() {
                @Override
                public final void run() {
                    SlaveListDialog.this.dismissAllowingStateLoss();
                    SlaveListDialog.this.getOnFinish().run();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
            // If the layout has no R.id.list, this step is skipped and the adapter is built but
            // not connected to any list here.
            if (recyclerView != null) {
                slaveDeviceAdapter.setOrientation(recyclerView, "vertical");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent, so the layout parameters come from addContentView below and
        // not from the XML root.
        this.contentView = layoutInflater.inflate(R.layout.dialog_device_slave_list, null, false);
        FragmentActivity activity2 = getActivity();
        Objects.requireNonNull(activity2);
        Dialog dialog = new Dialog(activity2, R.style.BaseDialog);
        // The content is full width, and its height wraps the list.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = this.contentView;
        Objects.requireNonNull(view);
        dialog.addContentView(view, layoutParams);
        return dialog;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up views under the fragment's root view by id and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null for an id that was not found counts as a miss, so a later call looks that
        // id up again.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // There is no root before onCreateView or after onDestroyView, so this returns null
        // without caching anything.
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that views from the destroyed hierarchy are not handed out once the view has
        // been recreated.
        clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
