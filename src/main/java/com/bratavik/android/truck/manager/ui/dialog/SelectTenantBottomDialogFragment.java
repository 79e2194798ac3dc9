package com.bratavik.android.truck.manager.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.GetTenantListEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet listing the tenants of an account that belongs to several; tapping one closes the
 * sheet and passes that tenant to the callback, which logs in with it. The selected tenant
 * (ifSelect) is shown checked.
 */
public class SelectTenantBottomDialogFragment extends DialogFragment {

    private final List<GetTenantListEntity.TenantListEntity> tenants = new ArrayList<>();

    private final Function1<GetTenantListEntity.TenantListEntity, Unit> onTenantSelected;

    /**
     * Used when the system recreates the sheet; the callback is lost then, so the sheet closes.
     */
    public SelectTenantBottomDialogFragment() {
        this(null, null);
    }

    public SelectTenantBottomDialogFragment(List<GetTenantListEntity.TenantListEntity> tenants,
            Function1<GetTenantListEntity.TenantListEntity, Unit> onTenantSelected) {
        if (tenants != null) {
            this.tenants.addAll(tenants);
        }
        this.onTenantSelected = onTenantSelected;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (onTenantSelected == null) {
            dismissAllowingStateLoss();
        }
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.select_tenant_list_dialog, container, false);
        root.setBackgroundColor(Color.WHITE);
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final GetTenantListEntity.TenantListEntity tenant : tenants) {
            TextView item = (TextView) inflater.inflate(R.layout.single_select_dialog_item, root, false);
            item.setText(tenant.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setSelected(tenant.getIfSelect());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    for (GetTenantListEntity.TenantListEntity other : tenants) {
                        other.setIfSelect(other == tenant);
                    }
                    dismissAllowingStateLoss();
                    if (onTenantSelected != null) {
                        onTenantSelected.invoke(tenant);
                    }
                }
            });
            root.addView(item);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Full width at the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
