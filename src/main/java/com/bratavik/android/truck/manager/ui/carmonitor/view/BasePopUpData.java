package com.bratavik.android.truck.manager.ui.carmonitor.view;

import android.view.View;

import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What a car-monitor filter pop-up is built from: its host screen, the view it drops down from, the
 * rows it shows, and the host's callbacks (all optional).
 */
public class BasePopUpData<T> {
    private final BaseKtActionActivity activity;
    private final View anchorView;
    private final List<T> dataList;
    private Function1<View, Unit> onPlaceholderClick;
    private Function1<View, Unit> onResetClick;
    private Function2<View, T, Unit> onItemClick;
    private Function1<Integer, Unit> onStatusReset;
    /** Asks the host for fresh rows; the host hands the reply to the function it is given. */
    private Function1<Function1<Object, Unit>, Unit> requestData;

    public BasePopUpData(BaseKtActionActivity activity, View anchorView, List<T> dataList) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public BaseKtActionActivity getActivity() {
        return activity;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Function1<View, Unit> getOnPlaceholderClick() {
        return onPlaceholderClick;
    }

    public void setOnPlaceholderClick(Function1<View, Unit> onPlaceholderClick) {
        this.onPlaceholderClick = onPlaceholderClick;
    }

    public Function1<View, Unit> getOnResetClick() {
        return onResetClick;
    }

    public void setOnResetClick(Function1<View, Unit> onResetClick) {
        this.onResetClick = onResetClick;
    }

    public Function2<View, T, Unit> getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(Function2<View, T, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Function1<Integer, Unit> getOnStatusReset() {
        return onStatusReset;
    }

    public void setOnStatusReset(Function1<Integer, Unit> onStatusReset) {
        this.onStatusReset = onStatusReset;
    }

    public Function1<Function1<Object, Unit>, Unit> getRequestData() {
        return requestData;
    }

    public void setRequestData(Function1<Function1<Object, Unit>, Unit> requestData) {
        this.requestData = requestData;
    }
}
