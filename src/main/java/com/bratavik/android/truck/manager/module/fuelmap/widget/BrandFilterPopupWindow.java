/*
 * Shows gas station brands as a toggleable grid inside a drop-down popup and reports the chosen
 * brands back through OnFilterListener. setSelectedBrands must supply the data before the popup
 * can appear. It copies the incoming list, marks brands found in the previous selection, refreshes
 * the summary row and fills BrandAdapter. Taps in the grid flip each copy's selected flag, and
 * that flag is the state that reset, confirm and the reset button's enabled state all read.
 * Tapping the blank area or the summary row closes the popup without confirming. Any dismissal
 * calls onPopupDismissed.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources;
import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources.DrawableRes;
import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources.IdRes;
import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources.LayoutRes;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.CustomSquareLayout;
import com.bratavik.android.view.AutoFitGridView;
import com.bratavik.android.view.BasePopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌筛选弹出框
 */
public class BrandFilterPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "BrandFilterPopupWindow";

    private static final boolean DEBUG = false;

    private Activity activity;
    private OnFilterListener callback;
    private AutoFitGridView brandGridView;
    private BrandAdapter brandAdapter;
    private TextView resetButton;
    private TextView confirmButton;

    private RelativeLayout selectedLayout;
    private TextView selectedResultText;
    private ImageView iconView;

    /**
     * When true, the summary row showing the selection count is hidden.
     */
    private boolean hideSelectedLayout;

    public BrandFilterPopupWindow(Activity activity, boolean hideSelectedLayout, @NonNull OnFilterListener callback) {
        super(activity);

        this.activity = activity;
        this.hideSelectedLayout = hideSelectedLayout;
        this.callback = callback;
        initViews();
        setupAdapter();
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(LayoutRes.brand_filter_pop_layout, null);

        selectedLayout = (RelativeLayout) layout.findViewById(IdRes.selected_layout);
        selectedResultText = (TextView) layout.findViewById(IdRes.selected_result);
        brandGridView = (AutoFitGridView) layout.findViewById(IdRes.brand_gridview);
        iconView = (ImageView) layout.findViewById(IdRes.icon);
        resetButton = (TextView) layout.findViewById(IdRes.reset_btn);

        selectedLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        confirmButton = (TextView) layout.findViewById(IdRes.confirm_btn);
        confirmButton.setOnClickListener(this);

        // The blank area under the content closes the popup without confirming a selection.
        layout.findViewById(IdRes.empty).setOnClickListener(this);

        setContentView(layout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(FuelMapResources.AnimRes.pop_up_to_down);
        // A transparent, non-null background lets the focusable popup respond to outside touches
        // and the back key.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onPopupDismissed();
                }
            }
        });
    }

    private void setupAdapter() {

        if (hideSelectedLayout) {
            selectedLayout.setVisibility(View.GONE);
        }

        // Each tap in the grid only updates whether reset is enabled. The summary text is
        // refreshed only by setSelectedBrands.
        this.brandAdapter = new BrandAdapter(activity, new BrandAdapter.OnSelectionChangedListener() {

            @Override
            public void onSelectionChanged() {
                if (brandAdapter.getSelectedItems().isEmpty()) {
                    resetButton.setEnabled(false);
                } else {
                    resetButton.setEnabled(true);
                }
            }
        });
        brandGridView.setAdapter(brandAdapter);
        /** 初始化前未填充数据 */
        updateSelectionText((List<GasStationBrand>) null);
    }

    /**
     * Counts the brands whose selected flag is set. For example, three brands with two selected
     * show label_selection_result formatted with 2 and the purple arrow. Null, empty or
     * zero-selected input falls back to the default label and the gray arrow.
     */
    private void updateSelectionText(List<GasStationBrand> brands) {

        if (brands == null || brands.isEmpty()) {
            selectedResultText.setSelected(false);
            selectedResultText.setText(FuelMapResources.StringRes.label_selection);
            iconView.setImageResource(DrawableRes.ic_pulldown_up_gray);
        } else {
            int size = brands.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                GasStationBrand brand = brands.get(i);
                if (brand.selected) {
                    count++;
                }
            }

            if (count == 0) {
                selectedResultText.setSelected(false);
                selectedResultText.setText(FuelMapResources.StringRes.label_selection);
                iconView.setImageResource(DrawableRes.ic_pulldown_up_gray);
            } else {
                selectedResultText.setSelected(true);
                selectedResultText.setText(this.activity.getString(FuelMapResources.StringRes.label_selection_result, count));
                iconView.setImageResource(DrawableRes.ic_pulldown_up_purple);
            }
        }

    }

    /**
     * Builds the grid from newBrands and also marks any brand whose brandCode appears in
     * oldBrands. Returns this so calls can be chained before showAsDropDown.
     */
    public BrandFilterPopupWindow setSelectedBrands(List<GasStationBrand> oldBrands, List<GasStationBrand> newBrands) {

        final List<GasStationBrand> finalBrands = new ArrayList<>();

        if (newBrands != null && !newBrands.isEmpty()) {

            for (GasStationBrand brand : newBrands) {
                if (brand != null) {

                    // Fresh copies mean that toggling in the grid never changes the caller's
                    // newBrands objects. Null entries are skipped.
                    GasStationBrand finalBrand = new GasStationBrand();
                    finalBrand.brandCode = brand.brandCode;
                    finalBrand.brandName = brand.brandName;
                    finalBrand.selected = brand.selected;
                    finalBrand.iconUrl = brand.iconUrl;

                    finalBrands.add(finalBrand);
                }
            }
        }

        if (oldBrands != null && !oldBrands.isEmpty()) {

            // A copy that already has selected set from newBrands stays selected. Matching an old
            // brand can only turn selection on.
            if (!finalBrands.isEmpty()) {
                for (GasStationBrand oldBrand : oldBrands) {
                    if (oldBrand == null) {
                        continue;
                    }
                    for (GasStationBrand newBrand : finalBrands) {
                        if (newBrand.brandCode == oldBrand.brandCode) {
                            newBrand.selected = true;
                            break;
                        }
                    }
                }
            }

            // Reset is enabled whenever oldBrands is non-empty, even if none of its codes match.
            // It is disabled otherwise, whatever flags newBrands carried.
            resetButton.setEnabled(true);

        } else {
            resetButton.setEnabled(false);
        }

        updateSelectionText(finalBrands);
        brandAdapter.setItems(finalBrands);
        return this;
    }

    @Override
    public void onClick(View v) {

        app.monitor.Analytics.onViewClicked(v);

        // 重置
        if (IdRes.reset_btn == v.getId()) {
            // Reset clears every flag and then falls through to the confirm path below. The
            // listener therefore receives an empty list, and the popup closes.
            brandAdapter.clearSelection();
        }

        // 空白区域
        // 关闭
        if (IdRes.empty == v.getId() || IdRes.selected_layout == v.getId()) {
            dismiss();
            return;
        }

        // Confirm hands over the adapter's selected copies, not the caller's original objects.
        if (callback != null) {
            callback.onBrandsConfirmed(brandAdapter.getSelectedItems());
        }

        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {

        // With no brands loaded the popup is not shown at all.
        if (brandAdapter.getCount() < 1) {
            return;
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Holds the brand copies for the grid. Each item's selected flag doubles as the selection
     * state.
     */
    public static class BrandAdapter extends BaseAdapter {

        private Context context;
        private List<GasStationBrand> items = new ArrayList<GasStationBrand>();
        private BitmapDisplayer imageListener;
        private DisplayImageOptions displayOptions;
        private OnSelectionChangedListener listener;

        BrandAdapter(Context context, OnSelectionChangedListener listener) {
            this.context = context;
            this.listener = listener;
            // A null bitmap is ignored, so the local fallback icon set in bindIcon stays visible.
            imageListener = new BitmapDisplayer() {

                @Override
                public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
                    if (loadedImage == null) {
                        return;
                    }

                    imageAware.setImageBitmap(loadedImage);
                }
            };

            displayOptions = ImageLoadHelper.createDefaultOptions().displayer(imageListener).build();
        }

        private List<GasStationBrand> getSelectedItems() {

            List<GasStationBrand> brands = new ArrayList<GasStationBrand>();
            for (GasStationBrand item : items) {
                if (item.selected) {
                    brands.add(item);
                }
            }

            return brands;
        }

        /**
         * The list passed in is copied into items by reference, so later changes to that list do
         * not affect the grid.
         */
        private void setItems(List<GasStationBrand> items) {

            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public GasStationBrand getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused, so every branch below must overwrite the background and
            // icon.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.fuel_brand_filter_grid_item, null);
            }

            CustomSquareLayout gridContent = (CustomSquareLayout) ViewUtils.findView(convertView,
                    IdRes.custom_square_layout);

            ImageView icon = (ImageView) ViewUtils.findView(convertView, IdRes.icon);
            TextView nameText = (TextView) ViewUtils.findView(convertView, IdRes.name);

            final GasStationBrand item = getItem(position);
            // A null item leaves a recycled cell showing its previous content.
            if (item != null) {

                bindIcon(item, icon);

                nameText.setText(item.brandName);

                if (item.selected) {
                    gridContent.setBackgroundResource(DrawableRes.bg_brand_item_selected);
                } else {
                    gridContent.setBackgroundResource(DrawableRes.bg_brand_item_normal);
                }

                // A new listener is attached on each bind so it captures the current item. Its
                // flag is flipped, the grid is redrawn and the owner is notified.
                gridContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        app.monitor.Analytics.onViewClicked(v);

                        item.selected = !item.selected;
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * The selection listener is not called here, so the reset button's enabled state is left
         * as it was.
         */
        private void clearSelection() {

            for (GasStationBrand brand : items) {
                if (brand != null) {
                    brand.selected = false;
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void bindIcon(GasStationBrand brand, ImageView icon) {

            // With no URL, or a URL not yet cached, the icon mapped from brandCode is shown first.
            // A result of 0 means there is no local icon.
            if (TextUtils.isEmpty(brand.iconUrl) || !ImageLoadHelper.isCached(brand.iconUrl)) {
                int iconRes = FuelUtils.getBrandIconRes(brand.brandCode);
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                }
            }
            // The remote icon then replaces the fallback once it loads.
            if (!TextUtils.isEmpty(brand.iconUrl)) {
                ImageLoader.getInstance().displayImage(brand.iconUrl, icon, displayOptions);
            }
        }

        public interface OnSelectionChangedListener {

            /**
             * 品牌选择变化回调
             */
            void onSelectionChanged();
        }
    }

    public interface OnFilterListener {

        /**
         * 选择品牌确认
         */
        void onBrandsConfirmed(List<GasStationBrand> brands);

        /**
         * Pop关闭回调
         */
        void onPopupDismissed();
    }
}
