/*
 * Holds the state and wiring of the vehicle-monitor group filter popup. The popup helper and the
 * outer list adapter are built lazily on first access. A keepStatus array runs parallel to the
 * data list, recording which entry is selected. reqNewData rebuilds the list from a
 * caller-supplied request, with a default entry first, and resizes keepStatus to match. toggleItem
 * keeps at most one entry selected. Clicks on the placeholder and reset views are forwarded to
 * callbacks held in BasePopUpData.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListEntity;
import com.bratavik.android.truck.manager.popupmywindow.PopUpHelper;
import com.bratavik.android.truck.manager.ui.carmonitor.view.BasePopUpData;
import com.bratavik.android.truck.manager.util.DensityUtil;
import com.bratavik.android.truck.manager.view.ListDividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 车辆监控 【组】下拉
 */
public final class GroupPopUpModel extends BaseStatusPopUpModel {

    /**
     * Created on the first getFilterHelper() call. Calls such as hasOpen or dismiss can therefore
     * create the popup even before it is ever shown.
     */
    @NotNull
    private final Lazy filterHelper$delegate;

    @NotNull
    private final Lazy outSideAdapter$delegate;

    @NotNull
    private final BasePopUpData<GroupPopUpEntity> basePopUpData;

    // 弹窗关闭期间保存的各分组选中状态
    @NotNull
    private Boolean[] keepStatus;

    /**
     * keepStatus starts at the data list's size with every slot FALSE, so the index-by-index
     * restore in FilterContentView.onAction lines up with the list.
     */
    public GroupPopUpModel(@NotNull BasePopUpData<GroupPopUpEntity> basePopUpData) {
        Intrinsics.checkNotNullParameter(basePopUpData, "basePopUpData");
        this.basePopUpData = basePopUpData;
        int size = basePopUpData.getDataList().size();
        Boolean[] boolArr = new Boolean[size];
        for (int i = 0; i < size; i++) {
            boolArr[i] = Boolean.FALSE;
        }
        this.keepStatus = boolArr;
        this.filterHelper$delegate = LazyKt.lazy(new Function0<PopUpHelper>() {
            @Override
            @NotNull
            public final PopUpHelper invoke() {
                // The helper gets a FilterContentView bound to this model, so the popup's onCreate
                // and onAction call back into this object.
                PopUpHelper popUpHelper = new PopUpHelper(basePopUpData.getActivity(),
                        R.layout.layout_status_filter_popup_by_car_monitor, basePopUpData.getAnchorView(), new FilterContentView(GroupPopUpModel.this));
                popUpHelper.init(R.style.popwin_translate_from_up_style);
                return popUpHelper;
            }
        });
        this.outSideAdapter$delegate = LazyKt.lazy(new Function0<OutSideAdapter>() {
            @Override
            @NotNull
            public final OutSideAdapter invoke() {

                // The adapter is built over the list that getDataList() returns, and reqNewData
                // clears and refills that list before notifying the adapter.
                return new OutSideAdapter(GroupPopUpModel.this, basePopUpData.getActivity(), basePopUpData.getDataList());
            }
        });
    }

    @NotNull
    public final BasePopUpData<GroupPopUpEntity> getBasePopUpData() {
        return this.basePopUpData;
    }

    @NotNull
    public final PopUpHelper getFilterHelper() {
        return (PopUpHelper) this.filterHelper$delegate.getValue();
    }

    @NotNull
    public final Boolean[] getKeepStatus() {
        return this.keepStatus;
    }

    public final void setKeepStatus(@NotNull Boolean[] boolArr) {
        Intrinsics.checkNotNullParameter(boolArr, "<set-?>");
        this.keepStatus = boolArr;
    }

    @NotNull
    public final CommonAdapter<GroupPopUpEntity> getOutSideAdapter() {
        return (CommonAdapter) this.outSideAdapter$delegate.getValue();
    }

    /**
     * Expects a content view from layout_status_filter_popup_by_car_monitor, which contains
     * recyclerview_status, view_placeholder, tv_reset and tv_ok.
     */
    private final void initPopView(View contentView) {
        RecyclerView recycle = (RecyclerView) contentView.findViewById(R.id.recyclerview_status);
        recycle.setAdapter(getOutSideAdapter());
        recycle.addItemDecoration(new ListDividerDecoration(1, DensityUtil.dp2px(recycle.getContext(), 10.0f)));
        recycle.setLayoutManager(new LinearLayoutManager(this.basePopUpData.getActivity()));
        contentView.findViewById(R.id.view_placeholder).setOnClickListener(view -> onPlaceholderClick(this, view));
        TextView resetTv = (TextView) contentView.findViewById(R.id.tv_reset);
        // The reset slot is relabelled as group management and tv_ok is hidden. A tap on an item
        // therefore applies at once, with no confirm step.
        resetTv.setText("分组管理");
        resetTv.setOnClickListener(view -> onResetClick(this, view));
        contentView.findViewById(R.id.tv_ok).setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private static final void onPlaceholderClick(GroupPopUpModel model, View view) {
        Intrinsics.checkNotNullParameter(model, "this$0");
        model.getFilterHelper().hide();
        Function1<View, Unit> onClick = model.basePopUpData.getOnPlaceholderClick();
        if (onClick != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            onClick.invoke(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onResetClick(GroupPopUpModel model, View view) {
        Function1<View, Unit> onClick = model.basePopUpData.getOnResetClick();
        if (onClick != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            onClick.invoke(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reports whether a group is selected.
     */
    @Override
    public boolean hasSelectData() {
        return getHasSelected();
    }

    @Override
    public void reqNewData(@Nullable Function0<Unit> cb) {
        Function1<Function1<Object, Unit>, Unit> request = this.basePopUpData.getRequestData();
        if (request != null) {
            request.invoke(new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object it) {
                    // The result is cast to TruckGroupListEntity. The list becomes the default
                    // entry at index 0, followed by one entry per group; for example, 3 groups
                    // give 4 entries and a keepStatus of length 4.
                    basePopUpData.getDataList().clear();
                    basePopUpData.getDataList().add(GroupPopUpEntity.Companion.createDefault());
                    for (TruckGroupEntity entity : ((TruckGroupListEntity) it).getGroupEntities()) {
                        List<GroupPopUpEntity> list = basePopUpData.getDataList();
                        list.add(new GroupPopUpEntity(entity.getGroupName(), entity));
                    }
                    // keepStatus is reset before the adapter is notified, so its length matches
                    // the new list by the next restore.
                    resetKeepStatus();
                    getOutSideAdapter().notifyDataSetChanged();
                    if (cb != null) {
                        cb.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Single selection: every other entry is cleared along with its keepStatus slot, then t is
     * flipped. position must be t's index in the list. If entry 2 is selected, tapping entry 2
     * clears all; tapping entry 1 clears entry 2 and selects entry 1.
     */
    private final void toggleItem(GroupPopUpEntity t, int position) {
        int index = 0;
        for (GroupPopUpEntity groupPopUpEntity : this.basePopUpData.getDataList()) {
            int index2 = index + 1;
            // Guards against the int counter wrapping negative on an overlong iteration.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (!Intrinsics.areEqual(t, groupPopUpEntity)) {
                groupPopUpEntity.setSelected(false);
                getKeepStatus()[index] = groupPopUpEntity.isSelected();
            }
            index = index2;
        }
        t.setSelected(!t.isSelected());
        this.keepStatus[position] = t.isSelected();
        setHasSelected(t.isSelected());
    }

    // 供 FilterContentView 调用
    public static final void callInitPopView(GroupPopUpModel model, View view) {
        model.initPopView(view);
    }

    // 供 OutSideAdapter 调用
    public static final void callToggleItem(GroupPopUpModel model, GroupPopUpEntity t, int position) {
        model.toggleItem(t, position);
    }

    /**
     * Simulates a placeholder tap, so dismissing also fires the onPlaceholderClick callback. If
     * the content view does not exist yet, nothing happens.
     */
    @Override
    public void dismiss() {
        View mContentView = getFilterHelper().getMContentView();
        View view = null;
        if (mContentView != null) {
            view = mContentView.findViewById(R.id.view_placeholder);
        }
        if (view != null) {
            view.callOnClick();
        }
    }

    @Override
    public boolean hasOpen() {
        return getFilterHelper().isShowing();
    }

    @Override
    @NotNull
    public BasePopUpData<?> getMyBasePopUpData() {
        return this.basePopUpData;
    }

    @Override
    @NotNull
    public PopUpHelper getMyFilterHelper() {
        return getFilterHelper();
    }

    /**
     * The reset callback receives the previous lastClickIndex, and the stored value is incremented
     * first; for example, 0 is passed while the field becomes 1.
     */
    public final void resetKeepStatus() {
        setHasSelected(false);
        Function1<Integer, Unit> onReset = this.basePopUpData.getOnStatusReset();
        if (onReset != null) {
            int lastIndex = getLastClickIndex();
            setLastClickIndex(lastIndex + 1);
            onReset.invoke(Integer.valueOf(lastIndex));
        }
        // A new array is allocated rather than cleared in place, because the list size may have
        // changed since the last reset.
        Boolean[] boolArr = new Boolean[this.basePopUpData.getDataList().size()];
        int length = boolArr.length;
        int i = 0;
        while (i < length) {
            boolArr[i] = Boolean.FALSE;
            i++;
        }
        this.keepStatus = boolArr;
    }
}
