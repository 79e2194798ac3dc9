/*
 * Shows a bottom-anchored dialog with a horizontally snapping gallery of gas stations, each page
 * pairing a station with its main fuel grade. setData supplies the list, the start index and a
 * "latitude,longitude" origin, and should run before the view is built, because bindContentView
 * reads them once. bindContentView binds the start station to the footer buttons and builds
 * GasStationAdapter. When scrolling settles, ScrollListener rebinds the footer to the fully
 * visible page and collapses the alternative-price rows, which the expand button opens. A
 * first-time guide overlay takes touches through the container until a finger lifts or the dialog
 * closes, and is then recorded as shown in FuelDataCache.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bratavik.android.truck.manager.FeedbackActivity;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.module.fuelmap.R;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasInfo;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ApkInstaller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加油站详情Dialog，在屏幕底部展示。
 *
 */
public class GasStationDialog extends BaseDialogFragment implements
                                                        View.OnClickListener,
        ConsumeRelativeLayout.OnTouchInterceptListener {
    //region Properties
    private static final boolean DEBUG = false;
    /**
     * Parsed from the point string in setData; stays 0 if parsing fails, and a 0 here or in
     * latitude disables navigation in onClick.
     */
    private double longitude;
    private double latitude;
    /**
     * Called from onDismiss after the dialog's own dismiss handling and the guide check.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private View shareButton;
    private View telButton;
    private View closeButton;
    private View expandAllButton;
    private View navigatorButton;
    // 引导层
    private View guideView;
    // 加油站数据
    private List<Pair<GasStationEntity, GasInfo>> stations;
    /**
     * Stays null until bindContentView runs with a non-null context.
     */
    private GasStationAdapter adapter;
    // 内容容器
    private ConsumeRelativeLayout container;
    /**
     * Passed through unchanged to the share and navigate calls in onClick.
     */
    private FragmentManager fragmentManager;
    /**
     * Start page: bindContentView binds it to the footer buttons and scrolls the gallery to it.
     */
    private int selectedIndex;
    //endregion

    private class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Page that was fully visible at the last idle state; it starts at 0, so the first settle
         * on any other page also collapses the rows.
         */
        private int lastPosition;

        /**
         * Acting only on the idle state means the footer is rebound once per settle, for the page
         * PagerSnapHelper snapped to, not on every scroll frame.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 只处理滚动停止状态
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            try {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                // 计算滑动位置，绑定当前加油站数据
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                // Returns -1 when no item is fully visible; getItem then throws, and the catch
                // disables the phone button and clears the navigation tag instead of binding a
                // station.
                int index = manager.findFirstCompletelyVisibleItemPosition();
                Pair<GasStationEntity, GasInfo> station = adapter.getItem(index);
                // The footer is rebound on every settle, before the same-page check below.
                bindStation(station);
                // Same page as before, so the current expanded state is kept.
                if (index == lastPosition) {
                    return;
                }
                // 恢复折叠状态
                if (adapter != null) {
                    // A different page collapses the alternative rows, so each newly reached page
                    // starts with rows 2 to 4 hidden.
                    adapter.setExpanded(false);
                }
                lastPosition = index;
            } catch (Exception e) {
                // Keyed by the button's own id, matching the lookup in onClick.
                telButton.setTag(telButton.getId(), null);
                telButton.setEnabled(false);
                navigatorButton.setTag(null);

            }
        }
    }

    /**
     * Binds one station per page: name, brand icon, address, distance and main-grade prices in the
     * header, plus up to eight alternative grades laid out two per row over four rows, with rows 2
     * to 4 hidden while collapsed.
     */
    private class GasStationAdapter extends GenericAdapter<Pair<GasStationEntity, GasInfo>> {

        /**
         * updateAlternatives reaches the dialog's expand button only while get() still returns the
         * dialog.
         */
        private WeakReference<GasStationDialog> owner;
        /**
         * One flag for all pages, changed only through setExpanded.
         */
        private boolean expanded;
        private DisplayImageOptions placeholderImage;
        /**
         * Four price rows; in each row, children 0 to 2 show one grade and children 3 to 5 show a
         * second grade.
         */
        private int[] priceLineIds = new int[]{
                R.id.gas_station_outline_price_line_1,
                R.id.gas_station_outline_price_line_2,
                R.id.gas_station_outline_price_line_3,
                R.id.gas_station_outline_price_line_4
        };

        GasStationAdapter(
                GasStationDialog owner,
                List<Pair<GasStationEntity, GasInfo>> datas,
                int layoutId) {
            super(owner.getContext(), datas, layoutId);
            this.owner = new WeakReference<>(owner);
            this.placeholderImage = ImageLoadHelper
                    .createPlaceholderConfig(R.drawable.img_placeholder_stationa);
        }

        /**
         * The ints are child positions within the row, not view ids; INVISIBLE keeps each hidden
         * child's space in the layout.
         */
        private void hideCells(ViewGroup cell, int... ids) {
            for (int id : ids) {
                cell.getChildAt(id).setVisibility(View.INVISIBLE);
            }
        }

        private void setStrikeText(TextView view, int id, String text) {
            // setFlags replaces the whole flag set with strike-through alone, which is why
            // anti-aliasing is switched back on next.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);
            view.setText(context.getString(id, text));
        }

        /**
         * Makes the child visible again, since hideCells may have hidden it while the row showed
         * another station.
         */
        private void setCellText(ViewGroup cell, int index, String text) {
            TextView view = (TextView) cell.getChildAt(index);
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }

        /**
         * Fills the four price rows from the station's grade list with the main grade removed, and
         * sets the expand button and the row visibility from the expanded flag.
         */
        private void updateAlternatives(
                BaseViewHolder helper,
                List<GasInfo> alternatives,
                GasInfo exclude) {

            List<GasInfo> infos = alternatives;
            int count = 0;
            if (infos != null) {
                // 排除掉主油号
                infos = new ArrayList<>(infos);
                // Removal happens on a copy, so the station's own list keeps the main grade;
                // remove drops only the first entry equal to exclude.
                infos.remove(exclude);
                count = infos.size();
            }
            GasStationDialog fragment = owner.get();
            // With a null list the expand button is left as bindStation set it.
            if (fragment != null && infos != null) {
                // 如果只有2个备选油号，不需要展开按钮
                if (infos.size() < 3) {
                    // Up to two alternatives fit in the first row, which is never hidden by
                    // collapsing, so there is nothing to expand.
                    fragment.expandAllButton.setVisibility(View.GONE);
                }
                else {
                    fragment.expandAllButton.setVisibility(View.VISIBLE);
                }
            }

            int index = 0;
            // index walks the alternatives in order: row 1 takes entries 0 and 1, row 2 takes 2
            // and 3, and so on; with 5 alternatives, row 3 shows entry 4 with its right half
            // hidden and row 4 is fully hidden, and entries past the eighth are never shown.
            for (int id : priceLineIds) {
                ViewGroup cell = helper.findView(id);
                // 切换折叠状态
                if (expanded) {
                    cell.setVisibility(View.VISIBLE);
                }
                else {
                    // While collapsed, rows 2 to 4 are hidden and row 1 keeps its current
                    // visibility.
                    if (id == R.id.gas_station_outline_price_line_2 ||
                        id == R.id.gas_station_outline_price_line_3 ||
                        id == R.id.gas_station_outline_price_line_4) {
                        cell.setVisibility(View.GONE);
                    }
                }
                // 重新绑定数据
                GasInfo firstInfo = index < count ? infos.get(index++) : null;
                // count is 0 for a null list, so infos.get is never reached in that case and every
                // cell is hidden.
                if (firstInfo == null) {
                    hideCells(cell, 0, 1, 2);
                }
                else {
                    bindPriceCells(cell, 0, 1, 2, firstInfo);
                }
                GasInfo secondInfo = index < count ? infos.get(index++) : null;
                if (secondInfo == null) {
                    hideCells(cell, 3, 4, 5);
                }
                else {
                    bindPriceCells(cell, 3, 4, 5, secondInfo);
                }
            }
        }

        /**
         * gradeIndex, priceIndex and retailPriceIndex are child positions within the row, for the
         * grade, the price and the listed price.
         */
        private void bindPriceCells(ViewGroup cell, int gradeIndex, int priceIndex, int retailPriceIndex, GasInfo data) {
            // 油牌号
            setCellText(cell, gradeIndex, getString(R.string.label_oil_code_formatter, data.model));
            // 价格
            setCellText(cell, priceIndex, getString(R.string.label_money,
                    String.valueOf(data.getPrice())));
            // 挂牌价
            setCellText(cell, retailPriceIndex,
                    getString(R.string.label_resale_price_short_formatter,
                            String.valueOf(data.retailPrice)));
        }

        /**
         * item.first must be non-null; item.second, the main grade, may be null.
         */
        @Override
        public void bindItem(BaseViewHolder helper, Pair<GasStationEntity, GasInfo> item) {
            // 加油站名称
            helper.setText(
                    R.id.gas_station_outline_name,
                    item.first.name);
            // 加油站地址
            helper.setText(R.id.gas_station_outline_address, item.first.address);
            // 加油站距离
            helper.setText(
                    R.id.gas_station_outline_distance,
                    FuelUtils.formatDistanceLabel(item.first.distance, context));
            // 设置品牌Logo
            int resId = FuelUtils.getBrandIconRes(item.first.brandCode);
            // A result of 0 skips the icon call, so the name view keeps whatever compound drawable
            // it already had.
            if (resId != 0) {
                TextView view = helper.findView(R.id.gas_station_outline_name);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
            }
            // 价格、牌价、主油号
            String date = "";
            String retailPrice = "";
            String price = "";
            GasInfo priceInfo = null;
            // Without a main grade, the model, price and listed-price labels are formatted with
            // empty strings and no grade is excluded from the alternatives.
            if (item.second != null) {
                price = String.valueOf(item.second.getPrice());
                retailPrice = String.valueOf(item.second.retailPrice);
                priceInfo = item.second;
                // date carries the main grade's model string for the model label.
                date = item.second.model;
            }
            helper.setFormattedText(context,
                    R.id.gas_station_outline_model,
                    R.string.label_oil_code_formatter,
                    date);
            helper.setFormattedText(context,
                    R.id.gas_station_outline_price,
                    R.string.label_money,
                    price);
            TextView view = helper.findView(R.id.gas_station_outline_resale_price);
            // The listed price is drawn struck through beside the main price.
            setStrikeText(view, R.string.label_resale_price_formatter, retailPrice);
            // 更新备选列表
            updateAlternatives(helper, item.first.priceData, priceInfo);
        }

        /**
         * Throws for any index outside the list, including the -1 that ScrollListener can pass.
         */
        Pair<GasStationEntity, GasInfo> getItem(int index) {
            return items.get(index);
        }

        /**
         * refresh is called only on a real change; repeated calls with the same value do nothing.
         */
        public void setExpanded(boolean expanded) {
            if (this.expanded == expanded) {
                return;
            }
            this.expanded = expanded;
            refresh();
        }
    }

    /**
     * Persisted flag checked by bindContentView, so once this runs the guide is no longer shown
     * for later dialogs.
     */
    private void markGuideDismissed() {
        FuelDataCache.setWelcomeShown(true);
    }

    /**
     * 绑定加油站数据。
     *
     * @param station 加油站和油号数据。
     */
    private void bindStation(Pair<GasStationEntity, GasInfo> station) {
        // 电话数据
        telButton.setTag(telButton.getId(), station.first.phone);
        // Re-enabled here because the scroll listener's catch may have disabled it for an earlier
        // page.
        telButton.setEnabled(true);
        // 导航数据
        navigatorButton.setTag(station.first);
        // 分享数据
        shareButton.setTag(shareButton.getId(), station);
        // 展开全部按钮
        if (station.first.priceData.size() < 3) {
            // Counts the whole priceData list, main grade included, while updateAlternatives sets
            // the same button from the list without it; whichever runs last decides the
            // visibility.
            expandAllButton.setVisibility(View.GONE);
        }
        else {
            expandAllButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gas_station_outline_dialog;
    }

    /**
     * Reads stations and selectedIndex, so setData has to be called before the view is created.
     */
    @Override
    protected void bindContentView(View view) {
        // 展开更多按钮
        expandAllButton = view.findViewById(R.id.gas_station_dialog_expand_all);
        expandAllButton.setOnClickListener(this);
        // 点击关闭
        container = view.findViewById(R.id.gas_station_dialog_container);
        container.setOnClickListener(this);
        // 轮播列表数据
        RecyclerView gallery = view.findViewById(R.id.gas_station_dialog_gallery);
        // 吸附对齐，滚动监听
        new PagerSnapHelper().attachToRecyclerView(gallery);
        // Snapping plus the idle-state listener keeps the footer bound to exactly one page at a
        // time.
        gallery.addOnScrollListener(new ScrollListener());
        // 关闭按钮
        closeButton = view.findViewById(R.id.gas_station_dialog_close);
        closeButton.setOnClickListener(this);
        // 设置引导
        guideView = view.findViewById(R.id.gas_station_dialog_guide);
        // While the guide is shown, the container hands its touches to onInterceptTouchEvent
        // through the handler set next.
        if (!FuelDataCache.isWelcomeShown()) {
            guideView.setVisibility(View.VISIBLE);
            container.setHandler(this);
        }
        // 电话按钮
        telButton = view.findViewById(R.id.gas_station_dialog_tel);
        telButton.setOnClickListener(this);
        // 分享按钮
        shareButton = view.findViewById(R.id.gas_station_dialog_share);
        shareButton.setOnClickListener(this);
        // 导航按钮
        navigatorButton = view.findViewById(R.id.gas_station_dialog_navigator);
        navigatorButton.setOnClickListener(this);
        // 设置数据
        List<Pair<GasStationEntity, GasInfo>> datas = stations;
        // Without a context neither the footer binding nor the adapter is created, and adapter
        // stays null.
        if (getContext() != null) {
            // 绑定数据到尾部的按钮上
            try {
                // Bound directly because no scroll event fires for the start page; a null list or
                // an out-of-range index throws here and is ignored, leaving the footer unbound.
                bindStation(datas.get(selectedIndex));
            } catch (Exception e) {
            }
            // A null list becomes an empty one so the adapter always holds a list.
            adapter = new GasStationAdapter(
                    this,
                    datas == null ? new ArrayList<>() : datas,
                    R.layout.gas_station_outline_dialog_item);
            adapter.setOrientation(gallery, "horizontal");
            gallery.scrollToPosition(selectedIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event keeps touches from the gallery and buttons while the
        // guide is up; the guide goes away when the first finger lifts, and clearing the handler
        // lets later touches through.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // 隐藏引导页
            markGuideDismissed();
            container.setHandler(null);
            guideView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Before the view exists the list is kept for bindContentView; afterwards it replaces the
     * adapter's items, and in both cases the index is only stored. The point reads as
     * "latitude,longitude", so "31.2,121.5" gives latitude 31.2 and longitude 121.5; a missing
     * part or bad number stops parsing and keeps the earlier values (0 at first) for whatever was
     * not parsed.
     */
    public GasStationDialog setData(
            @NonNull List<Pair<GasStationEntity, GasInfo>> data,
            String point, FragmentManager manager, int index) {
        fragmentManager = manager;
        selectedIndex = index;
        if (adapter == null) {
            this.stations = data;
        }
        else {
            adapter.replaceItems(data);
        }
        try {
            String[] splits = point.split(",");
            this.latitude = Double.parseDouble(splits[0]);
            this.longitude = Double.parseDouble(splits[1]);
        } catch (Exception e) {
        }
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to analytics first, then matched to a button by identity.
        app.monitor.Analytics.onViewClicked(v);
        if (closeButton == v) {
            dismissDialog();
        }
        else if (telButton == v) {
            // 拨打电话
            Object tag = telButton.getTag(telButton.getId());
            // The tag is null when the station has no phone number or after a failed rebind, and a
            // toast says so instead.
            if (tag != null) {
                ApkInstaller.dial(getContext(), tag.toString());
            }
            else {
                ToastUtils.showShortRes(getContext(), R.string.label_no_fuel_station_phone_num);
            }
        }
        else if (shareButton == v) {
            // 分享当前页数据
            Object data = shareButton.getTag(shareButton.getId());
            if (data != null) {
                @SuppressWarnings("unchecked")
                Pair<GasStationEntity, GasInfo> pair =
                        (Pair<GasStationEntity, GasInfo>) data;
                // Sharing needs the main grade for its model and price; without one the tap does
                // nothing.
                if (pair.second != null) {
                    ServiceLocator.get(FeedbackActivity.class)
                            .share(getActivity(), fragmentManager, pair.first, pair.second.model,
                                    pair.second.getPrice());
                }
            }
        }
        else if (navigatorButton == v) {
            // 以当前的经纬度作为起点
            Object data = v.getTag();
            // Both origin coordinates must be nonzero, so navigation does nothing until setData
            // has parsed a point with nonzero values.
            if (data != null &&
                    data instanceof GasStationEntity &&
                    longitude != 0 &&
                    latitude != 0) {
                String title = android.compat.ViewCompat.getStringSafely(
                        this, R.string.label_my_place);
                GasStationEntity station = (GasStationEntity) data;
                // Arguments pair origin and station per axis: the two longitudes, then the two
                // latitudes, then the origin label and the station name.
                ServiceLocator.get(FeedbackActivity.class)
                        .navigate(fragmentManager, longitude, station.longitude,
                                latitude, station.latitude, title, station.name);
            }
        }
        else if (expandAllButton == v) {
            // 展开所有备选列表
            if (adapter != null) {
                // Expanding stays on until ScrollListener collapses the rows on a page change.
                adapter.setExpanded(true);
            }
            // Hidden until the footer or rows are bound again.
            expandAllButton.setVisibility(View.GONE);
        }
        else if (container == v) {
            // 关闭
            dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 引导页仍在显示时标记为已显示
        if (guideView.getVisibility() == View.VISIBLE) {
            // Closing while the guide is still visible also counts as having seen it, so it is not
            // shown again.
            markGuideDismissed();
        }
        // 关闭事件监听
        DialogInterface.OnDismissListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Touches outside the dialog cancel it.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
