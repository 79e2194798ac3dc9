package com.bratavik.android.truck.manager.module.report.contract;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.view.ReportsConditionBar;

/**
 * Also receives the condition bar's time range and time selection callbacks, so a page
 * implementing this contract reacts to them directly.
 */
public interface ReportsPageContract extends ReportsConditionBar.TimeRangeListener,
        ReportsConditionBar.TimeSelectListener {

    /**
     * 获取车辆排名类型的fragment
     */
    Fragment getTruckFragment();

    /**
     * 获取司机排名类型的fragment
     */
    Fragment getDriverFragment();

    /**
     * 刷新页面
     */
    void refreshPage();

    /**
     * 刷新应用指标类型条件，返回是否有数据展示
     *
     * @return true 有数据展示，false 无数据
     */
    boolean applyConditionEnabled(boolean isEnabled);

    /**
     * 设置是否正在刷新
     *
     * @param refreshing true 正在刷新
     */
    void setRefreshing(boolean refreshing);

    /**
     * Unlike applyFilter, this has no return value to tell the caller whether an api request was
     * made.
     */
    void reloadData();

    /**
     * @return true 有数据，false 无数据
     */
    boolean hasData();

    /**
     * 应用指标类型过滤条件
     *
     * @param refresh 是否刷新数据
     * @return true 通过api刷新数据，false不刷新数据
     */
    boolean applyFilter(boolean refresh);

    /**
     * @return 当前页面有有效的筛选条件
     */
    boolean hasCondition();
}
