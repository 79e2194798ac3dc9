package com.bratavik.android.truck.manager.ui.carmonitor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ui.carmonitor.helper.ActionWrapper;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarMonitorItemSetting;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.EmptyAction;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0)\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J \u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J \u0010\n\u001a\u00020\u000b2\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\f"}, d2 = {"com/bratavik/android/truck/manager/ui/carmonitor/CarMonitorSettingActivity$initView$2$1$3$setupInnerRv$3$2$1", "Lcom/zhy/adapter/recyclerview/MultiItemTypeAdapter$OnItemClickListener;", "onItemClick", "", "view", "Landroid/view/View;", "holder", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "position", "", "onItemLongClick", "", "app_productRelease"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class InnerRvItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    final List<CarMonitorItemSetting> items;
    final InnerRvAdapter adapter;

    InnerRvItemClickListener(List<CarMonitorItemSetting> items, InnerRvAdapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@NotNull View view, @NotNull RecyclerView.ViewHolder holder, int position) {
        List<CarMonitorItemSetting> list = items;
        if (list != null) {
            RecyclerView.Adapter adapter = this.adapter;
            CarMonitorItemSetting item = list.get(position);
            Function3 clickAction = item.getSwitchListener();
            if (clickAction != null) {
                clickAction.invoke(item, position, adapter);
            }

            // Refresh the list when the item's condition says so
            Function1<CarMonitorItemSetting, Boolean> refreshCondition = item.getRefreshCondition();
            if (refreshCondition != null) {
                if (refreshCondition.invoke(item).booleanValue()) {
                    adapter.notifyDataSetChanged();
                    new ActionWrapper<>(Unit.INSTANCE);
                } else {
                    EmptyAction emptyAction = EmptyAction.INSTANCE;
                }
            }

        }
    }

    @Override
    public boolean onItemLongClick(@NotNull View view, @NotNull RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
