/*
 * Builds a scrolling trailer asset page whose rows are sections kept in one keyed map and rendered
 * by a single multi-type adapter. The view setup seeds placeholder sections, builds the adapter,
 * then starts five independent loads (banner, asset counts, share network, order stats, trailer
 * cards). Each success goes through putData, which stores the result under its section key and
 * hands the whole list back to the adapter, so results can arrive in any order without changing
 * the row layout. Failures only close the progress dialog and leave the section as it was. Clicks
 * on rows mostly resolve to links carried in view tags and are routed through TrailerRouter.
 */
package com.bratavik.android.truck.manager.module.trailer.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.trailer.R;
import com.bratavik.android.truck.manager.module.trailer.SmartTrailerMainActivity;
import com.bratavik.android.truck.manager.module.trailer.TrailerRouter;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerInfo;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerOrderStats;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerPropertyItem;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerPropertyResult;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerShareNetwork;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerShareOrg;
import com.bratavik.android.truck.manager.module.trailer.request.TrailerRequestHelper;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.ui.LayoutFragment;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.BannerView;

import app.monitor.Analytics;
import app.common.ui.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyFragment extends LayoutFragment {

    private static final String TAG = "PropertyFragment";

    private static final boolean DEBUG = false;

    /**
     * Section keys into items; a lower value sits higher in the list, so the banner (0) is first
     * and the trailer cards (6) are last.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_INFO = 1;
    private static final int TYPE_MY_SHARE_HEADER = 2;
    private static final int TYPE_MY_SHARE = 3;
    private static final int TYPE_OTHER_SHARE = 4;
    private static final int TYPE_ORDER = 5;
    private static final int TYPE_SMART_TRAILER = 6;

    // Section data keyed by section type; the key order gives the list order.
    private ArrayMap<Integer, Object> items;


    /**
     * Created in initView; putData returns early while it is null, so results that arrive before
     * the view exists are dropped.
     */
    private PropertyAdapter propertyAdapter;

    /**
     * Returns the map's values in key order: the values view itself when it already is a List,
     * otherwise a fresh ArrayList copy taken at this moment.
     */
    private List<Object> getItems() {
        final Collection<Object> values = items.values();
        if (values instanceof List) {
            return (List<Object>) values;
        } else {
            return new ArrayList<>(values);
        }
    }

    /**
     * Only asks the host activity for banner images when the fragment is attached to a
     * SmartTrailerMainActivity; under any other host the banner keeps its placeholder.
     */
    private void loadBanner() {
        if (!isAdded()) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity instanceof SmartTrailerMainActivity) {
            ((SmartTrailerMainActivity) activity)
                    .loadBanner(new BaseApi.ResponseCallback<CustomImageResponse>() {

                        @Override
                        public void onError2(int requestCode, Throwable throwable) {
                            PropertyFragment.this.onLoadFailed(null);
                        }

                        @Override
                        public void onResult(int requestCode, CustomImageResponse result) {
                            // The callback can fire after the view is gone, so the map and adapter
                            // are left alone in that case.
                            if (PropertyFragment.this.isViewDestroyed()) {
                                return;
                            }
                            // An unsuccessful response leaves the current banner section in place
                            // and does not close the progress dialog.
                            if (result.isSuccess()) {
                                PropertyFragment.this.putData(result, CustomImageResponse.class);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the mall trailer list; a result goes to putData tagged with TrailerInfo, which is
     * how putData recognises a List payload.
     */
    private void loadTrailerCards() {
        showProgressDialog(getActivity());
        TrailerRequestHelper.requestMallProducts(new RequestHelper.ResultCallback<List<TrailerInfo>>() {
            @Override
            public void onError2(int requestCode, Throwable throwable) {
                PropertyFragment.this.onLoadFailed(null);
            }

            @Override
            public void onSuccess(@NonNull List<TrailerInfo> result) {
                PropertyFragment.this.putData(result, TrailerInfo.class);
            }

            @Override
            public void onFailure(int requestCode, int code, String msg, boolean networkError) {
                PropertyFragment.this.onLoadFailed(msg);
            }
        });

    }

    // Stores a loaded section under its type key and refreshes the list.
    private synchronized <T> void putData(final Object result, final Class<T> clazz) {
        // Results from the five loads can land after the view is destroyed; this guard drops them
        // before the dialog or map is touched.
        if (this.isViewDestroyed()) {
            return;
        }
        // Each arriving result closes the progress dialog, even when other loads are still
        // pending.
        dismissProgressDialog();
        if (propertyAdapter == null) {
            return;
        }

        // The class argument picks the section, because the TrailerInfo payload is a plain List
        // and cannot be told apart by the result alone. Null results are skipped, so the section
        // keeps its earlier value.
        if (clazz == CustomImageResponse.class) {
            if (result instanceof CustomImageResponse) {
                items.put(TYPE_BANNER, (CustomImageResponse) result);
            }
        } else if (clazz == TrailerPropertyResult.class) {
            final TrailerPropertyResult propertyResult = (TrailerPropertyResult) result;
            if (propertyResult != null) {
                items.put(TYPE_INFO, propertyResult);
            }
        } else if (clazz == TrailerShareNetwork.class) {
            final TrailerShareNetwork landLordNetwork = (TrailerShareNetwork) result;
            if (landLordNetwork != null) {
                // One network response fills two rows: entries of type 1 go to the "my share" row
                // and type 2 to the "other share" row, each as its own TrailerShareNetwork.
                items.put(TYPE_MY_SHARE, landLordNetwork.filterByType(1));
                items.put(TYPE_OTHER_SHARE, landLordNetwork.filterByType(2));
            }
        } else if (clazz == TrailerOrderStats.class) {
            final TrailerOrderStats orderResult = (TrailerOrderStats) result;
            if (orderResult != null) {
                items.put(TYPE_ORDER, orderResult);
            }
        } else if (clazz == TrailerInfo.class) {
            final List<TrailerInfo> mallProducts = (List<TrailerInfo>) result;
            // The card section is added only for a non-empty list, so with no products it never
            // appears; once added, a later empty result leaves the earlier cards in place.
            if (mallProducts != null && !mallProducts.isEmpty()) {
                items.put(TYPE_SMART_TRAILER, mallProducts);
            }
        }

        // The adapter gets a full fresh list instead of a single-row update, so a section that
        // appears for the first time is inserted at its key's position.
        propertyAdapter.replaceItems(getItems());
    }

    /**
     * Fetches rental order counts and payment totals for the order row; results and failures take
     * the same path as the other loads.
     */
    private void loadOrderStats() {
        showProgressDialog(getActivity());
        TrailerRequestHelper.requestRentOrder(new RequestHelper.ResultCallback<TrailerOrderStats>() {
            @Override
            public void onError2(int requestCode, Throwable throwable) {
                PropertyFragment.this.onLoadFailed(null);
            }

            @Override
            public void onSuccess(@NonNull TrailerOrderStats result) {
                PropertyFragment.this.putData(result, TrailerOrderStats.class);
            }

            @Override
            public void onFailure(int requestCode, int code, String msg, boolean networkError) {
                onLoadFailed(msg);
            }
        });
    }

    /**
     * Fetches the asset counts shown in the three-slot info row, passing the result to putData
     * under TrailerPropertyResult.
     */
    private void loadPropertyInfo() {
        showProgressDialog(getActivity());
        TrailerRequestHelper.requestProperty(new RequestHelper.ResultCallback<TrailerPropertyResult>() {
            @Override
            public void onError2(int requestCode, Throwable throwable) {
                PropertyFragment.this.onLoadFailed(null);
            }

            @Override
            public void onSuccess(@NonNull final TrailerPropertyResult result) {
                PropertyFragment.this.putData(result, TrailerPropertyResult.class);
            }

            @Override
            public void onFailure(int requestCode, int code, String msg, boolean networkError) {
                PropertyFragment.this.onLoadFailed(msg);
            }
        });
    }

    /**
     * Fetches both share lists in one request; putData splits them into the two share rows.
     */
    private void loadShareTrailers() {
        showProgressDialog(getActivity());
        TrailerRequestHelper.requestShareNetwork(new RequestHelper.ResultCallback<TrailerShareNetwork>() {
            @Override
            public void onError2(int requestCode, Throwable throwable) {
                PropertyFragment.this.onLoadFailed(null);
            }

            @Override
            public void onSuccess(@NonNull TrailerShareNetwork result) {
                PropertyFragment.this.putData(result, TrailerShareNetwork.class);
            }

            @Override
            public void onFailure(int requestCode, int code, String msg, boolean networkError) {
                PropertyFragment.this.onLoadFailed(msg);
            }
        });
    }

    /**
     * Leaves every section unchanged and only closes the dialog; the message is not shown.
     */
    private void onLoadFailed(@Nullable String msg) {
        if (PropertyFragment.this.isViewDestroyed()) {
            return;
        }
        dismissProgressDialog();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_property_smart_trailer;
    }

    @Override
    public void initView(final View view, @Nullable Bundle state) {
        final RecyclerView propertyContainer = (RecyclerView) view.findViewById(R.id.rv_property_container);
        // Every section except the trailer cards gets a placeholder, so six rows are laid out
        // before any data arrives. The map must exist before the loads start, since putData writes
        // into it.
        items = new ArrayMap<>();
        items.put(TYPE_BANNER, new CustomImageResponse());
        items.put(TYPE_INFO, new TrailerPropertyResult());
        items.put(TYPE_MY_SHARE_HEADER, new MyShareHeader());
        items.put(TYPE_MY_SHARE, new TrailerShareNetwork(1));
        items.put(TYPE_OTHER_SHARE, new TrailerShareNetwork(2));
        items.put(TYPE_ORDER, new TrailerOrderStats());

        // Built from a list taken before any load has run, so the first render shows only the
        // placeholders.
        propertyAdapter = new PropertyAdapter(getContext(), getItems());
        propertyAdapter.setOrientation(propertyContainer, "vertical");

        // The five requests run independently; whichever finishes first updates the list first.
        loadBanner();
        loadPropertyInfo();
        loadShareTrailers();
        loadOrderStats();
        loadTrailerCards();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    // Marker item for the "my share" section header.
    private class MyShareHeader {
    }

    /**
     * Binds every section row. The layout is chosen by the item's class, and clicks on tagged
     * views are handled by this adapter's onClick.
     */
    private class PropertyAdapter extends BaseRecyclerAdapter<Object> implements View.OnClickListener {

        /**
         * Kept across binds so the banner pager keeps one adapter and later responses only swap
         * its items.
         */
        private BannerAdapter<CustomImageEntity> bannerAdapter;

        /**
         * Kept across binds; created the first time a non-empty card list is bound and only
         * refilled after that.
         */
        private GenericAdapter<TrailerInfo> cardAdapter;

        PropertyAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        /**
         * The banner adapter is created only once, on the first bind. Later binds swap its items;
         * a banner view not yet holding it gets the adapter and indicator set up.
         */
        private void bindBanner(BaseViewHolder holder, CustomImageResponse result) {
            final BannerView banner = (BannerView) holder.findView(R.id.bv_banner);
            if (banner == null || result == null) {
                return;
            }
            // The first bind is normally with the placeholder response, so the adapter is created
            // from its list and real banner data later arrives through updateItems.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter<CustomImageEntity>(context,
                        R.layout.default_banner_item, result.getList()) {
                    @Override
                    public void bindItem(BannerView.ItemHolder itemHolder, final CustomImageEntity item) {
                        final ImageView image = (ImageView) itemHolder.findView(R.id.iv_image);
                        if (image != null) {
                            // A null entry shows the default banner drawable instead of loading a
                            // URL.
                            if (item != null) {
                                ImageLoadHelper.displayNinePatchImage(image,
                                        ImageLoadHelper.buildDisplayOptions(R.drawable.default_banner),
                                        item.getShowImageUrl());
                            } else {
                                image.setImageResource(R.drawable.default_banner);
                            }
                        }
                        // Clicks are always logged, but navigation only happens for a non-null
                        // entry, using its redirect URL, extra URL and link type.
                        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                if (item != null) {
                                    ServiceLocator.get(TrailerRouter.class).openTrailerDetail(
                                            PropertyFragment.this.getActivity(), item.getRedirectUrl(),
                                            item.getExtUrl(), item.getLinkType());
                                }
                            }
                        });
                    }
                };
            } else {
                bannerAdapter.updateItems(result.getList());
            }
            // The adapter is stored in the view's tag under the banner id, so a view that already
            // holds it is not reset; a new or recycled view that lacks it gets the adapter and
            // indicator attached.
            if (banner.getTag(R.id.bv_banner) != bannerAdapter) {
                banner.setTag(R.id.bv_banner, bannerAdapter);
                banner.setAdapter(bannerAdapter);
                banner.setDefaultIndicator();
            }

        }

        /**
         * Fills three fixed slots, for property item types 1, 2 and 3, each tied to its own count,
         * label and container ids.
         */
        private void bindPropertyInfo(BaseViewHolder holder, TrailerPropertyResult propertyResult) {
            bindPropertyItem(propertyResult, holder, 1,
                    R.id.tv_item1_num, R.id.tv_item1_name, R.id.ll_item1);
            bindPropertyItem(propertyResult, holder, 2,
                    R.id.tv_item2_num, R.id.tv_item2_name, R.id.ll_item2);
            bindPropertyItem(propertyResult, holder, 3,
                    R.id.tv_item3_num, R.id.tv_item3_name, R.id.ll_item3);

            // INVISIBLE rather than GONE keeps the link's space in the row when there is no
            // details URL.
            if (TextUtils.isEmpty(propertyResult.detailsUrl)) {
                holder.setVisibility(View.INVISIBLE, R.id.tv_asset_files);
            } else {
                holder.setVisibility(View.VISIBLE, R.id.tv_asset_files);
                holder.findView(R.id.tv_asset_files).setTag(propertyResult.detailsUrl);
                holder.setOnClickListener(R.id.tv_asset_files, this);
            }
        }

        /**
         * Fills the order row's counts and amounts, and stores per-cell links as tags for onClick.
         */
        private void bindOrderStats(BaseViewHolder holder, final TrailerOrderStats stats) {
            // When the formatted payable total is empty, nothing in the row is bound, so its
            // texts, listeners and tags stay as the layout or an earlier bind left them.
            if (!TextUtils.isEmpty(stats.formatPayableTotal())) {
                holder.setText(R.id.tv_submiting_order, String.valueOf(stats.deliveryOrderCount));
                holder.setText(R.id.tv_already_submit_order, String.valueOf(stats.completeOrderCount));
                holder.setText(R.id.tv_already_back_car_order, String.valueOf(stats.returnOrderCount));
                holder.setText(R.id.tv_wait_take_car_num, String.valueOf(stats.waitDeliveryCount));
                holder.setText(R.id.tv_already_take_car_num, String.valueOf(stats.completeDeliveryCount));
                holder.setText(R.id.tv_already_back_car_num, String.valueOf(stats.returnNumCount));
                holder.setText(R.id.tv_pay_in_month, String.valueOf(stats.formatPayable()));
                holder.setText(R.id.tv_total_pay, String.valueOf(stats.formatPayableTotal()));
                holder.setText(R.id.tv_balance, String.valueOf(stats.formatBalance()));
                holder.setOnClickListener(R.id.ll_submiting_order, this);
                holder.setOnClickListener(R.id.ll_already_submit_order, this);
                holder.setOnClickListener(R.id.ll_already_back_car_order, this);
                holder.setOnClickListener(R.id.ll_wait_take_car_num, this);
                holder.setOnClickListener(R.id.ll_already_take_car, this);
                holder.setOnClickListener(R.id.ll_already_back_car, this);
                holder.setOnClickListener(R.id.ll_pay_in_month, this);
                holder.setOnClickListener(R.id.ll_total_pay, this);
                holder.setOnClickListener(R.id.ll_balance, this);

                // The "more" link is shown and made clickable only when an order URL is present.
                if (!TextUtils.isEmpty(stats.urlOrder)) {
                    holder.setVisibility(View.VISIBLE, R.id.tv_order_more);
                    holder.findView(R.id.tv_order_more).setTag(stats.urlOrder);
                    holder.setOnClickListener(R.id.tv_order_more, this);
                } else {
                    holder.setVisibility(View.INVISIBLE, R.id.tv_order_more);
                }

                // Tags are read at click time, so setting them after the listeners above still
                // routes each cell to its URL.
                holder.findView(R.id.ll_submiting_order).setTag(stats.urlDeliveryOrder);
                holder.findView(R.id.ll_already_submit_order).setTag(stats.urlCompleteOrder);
                holder.findView(R.id.ll_already_back_car_order).setTag(stats.urlReturnOrder);
                holder.findView(R.id.ll_wait_take_car_num).setTag(stats.urlUngetCar);
                holder.findView(R.id.ll_already_take_car).setTag(stats.urlGetCar);
                holder.findView(R.id.ll_already_back_car).setTag(stats.urlReturnCar);
                // The monthly, total and balance cells all open the same payment link.
                holder.findView(R.id.ll_pay_in_month).setTag(stats.urlPay);
                holder.findView(R.id.ll_total_pay).setTag(stats.urlPay);
                holder.findView(R.id.ll_balance).setTag(stats.urlPay);
            }
        }

        /**
         * Serves both share rows; isTypeOne decides which titles and empty messages the row shows.
         */
        private void bindShareTrailers(BaseViewHolder holder, final TrailerShareNetwork network) {

            if (!TextUtils.isEmpty(network.detailsUrl)) {
                holder.findView(R.id.tv_more).setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        ServiceLocator.get(TrailerRouter.class).openTruckNoResult(context, network.detailsUrl);
                    }
                });
            } else {
                holder.findView(R.id.tv_more).setVisibility(View.INVISIBLE);
            }

            // Type one gets the "my share" title; every other network gets the "accepted" title.
            int resId = network.isTypeOne() ? R.string.label_my_share_trailer
                    : R.string.label_my_accept_trailer;
            holder.setTextResource(R.id.item_sub_title_share_trailer, resId);

            final List<TrailerShareOrg> orgs = network.orgs;
            if (orgs != null && !orgs.isEmpty()) {
                holder.setVisibility(View.VISIBLE, R.id.rv_my_share_trailer);
                holder.setVisibility(View.GONE, R.id.ll_empty_view);
                // A new adapter is built on each bind and attached to the nested list, so a rebind
                // always shows the current orgs.
                new ShareTrailerAdapter(context, network.orgs, R.layout.item_share_trailer)
                        .setOrientation((RecyclerView) holder.findView(R.id.rv_my_share_trailer), "vertical");
            } else {
                // With no orgs the nested list is hidden but keeps its space, and a type-specific
                // empty message is shown.
                holder.setVisibility(View.VISIBLE, R.id.ll_empty_view);
                holder.setVisibility(View.INVISIBLE, R.id.rv_my_share_trailer);
                final int emptyResId = network.isTypeOne() ? R.string.label_my_share_empty_msg
                        : R.string.label_other_share_empty_msg;
                holder.setText(R.id.tv_empty_msg, context.getString(emptyResId));
            }
        }

        /**
         * Shows the horizontal trailer card strip, or hides its container when the list is null or
         * empty.
         */
        private void bindTrailerCards(BaseViewHolder holder, final List<TrailerInfo> trailers) {
            if (trailers == null || trailers.isEmpty()) {
                holder.findView(R.id.trailer_card_container).setVisibility(View.GONE);
                return;
            }

            holder.findView(R.id.trailer_card_container).setVisibility(View.VISIBLE);

            // The mall link listener and the nested adapter are set up only on the first non-empty
            // bind; later binds just replace the cards.
            if (cardAdapter == null) {
                holder.setOnClickListener(R.id.tv_mall, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        ServiceLocator.get(TrailerRouter.class).openTrailerHome(context);
                    }
                });
                final RecyclerView tvBanner = (RecyclerView) holder.findView(R.id.rv_smart_trailer_banner);
                // Binds one card: image, optional type badge, name, rent and sale prices,
                // description, and a click that opens trailers for the card's id.
                cardAdapter = new GenericAdapter<TrailerInfo>(context, trailers, R.layout.item_card_trailer) {
                    @Override
                    public void bindItem(BaseViewHolder holder, final TrailerInfo info) {
                        // Card views are reused, so old text is cleared before the new values are
                        // written.
                        holder.clearText(R.id.tv_trailer_type,
                                R.id.tv_goods_name, R.id.tv_rent_goods_price,
                                R.id.tv_buy_goods_price, R.id.tv_goods_des);

                        final ImageView image = (ImageView) holder.findView(R.id.iv_goods_img);
                        final String imageUrl = info.getFirstAlbumUrl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // An empty album URL falls back to the placeholder drawable directly;
                            // the extra argument is a 4dp value converted to pixels and truncated
                            // to int.
                            ImageLoadHelper.displayWithPlaceholder(image, imageUrl, R.drawable.st_banner_placeholder,
                                    (int) DimensionUtils.dpToPx(context, 4));
                        } else {
                            image.setImageResource(R.drawable.st_banner_placeholder);
                        }

                        final String typeName = info.trailerType;
                        if (!TextUtils.isEmpty(typeName)) {
                            holder.setVisibility(View.VISIBLE, R.id.tv_trailer_type);
                            holder.setText(R.id.tv_trailer_type, typeName);
                        } else {
                            holder.setVisibility(View.GONE, R.id.tv_trailer_type);
                        }
                        holder.setText(R.id.tv_goods_name, info.valueOrDash(info.name));

                        // The rent and sale blocks are removed from the layout, not just hidden,
                        // when that mode is disabled; missing prices show through valueOrDash.
                        if (info.isRentEnabled()) {
                            holder.setVisibility(View.VISIBLE, R.id.ll_rent_container);
                            holder.setText(R.id.tv_rent_goods_price, info.valueOrDash(info.rentPrice));
                        } else {
                            holder.setVisibility(View.GONE, R.id.ll_rent_container);
                        }

                        if (info.isSaleEnabled()) {
                            holder.setVisibility(View.VISIBLE, R.id.ll_sale_container);
                            holder.setText(R.id.tv_buy_goods_price, info.valueOrDash(info.salePrice));
                        } else {
                            holder.setVisibility(View.GONE, R.id.ll_sale_container);
                        }

                        holder.setText(R.id.tv_goods_des, info.describe(context));

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                ServiceLocator.get(TrailerRouter.class)
                                        .openTrailerListByTruckNo(context, info.id);
                            }
                        });
                    }
                };
                // The snap helper makes a fling come to rest on a single card.
                cardAdapter.setOrientation(tvBanner, "horizontal");
                new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(tvBanner);
            } else {
                // The listener and snap helper from the first bind are not attached again here.
                cardAdapter.replaceItems(trailers);
            }
        }

        /**
         * Binds one count slot from the item of the given type and tags its container with the
         * item's tag for onClick.
         */
        private void bindPropertyItem(final TrailerPropertyResult result, final BaseViewHolder holder, final int type,
                                      final int numId, final int labelId, final int containerId) {
            final TrailerPropertyItem item = result.findItemByType(type);
            if (item != null) {
                final int count = item.count;
                // A count of 3 shows "3"; any negative count, such as -1, shows the
                // invalid-content label instead.
                final String countText = count >= 0 ? String.valueOf(count) : context.getString(R.string.label_invalid_str_content);
                holder.setText(numId, countText);
                holder.setText(labelId, item.label);
                holder.findView(containerId).setTag(item.tag);
            }
            // The listener is attached even when the type is missing; onClick then does nothing
            // unless the container already holds a non-empty String tag.
            holder.setOnClickListener(containerId, this);
        }

        /**
         * Dispatches by runtime class. A MyShareHeader matches no branch, so its row shows only
         * its static layout.
         */
        @Override
        public void bindItem(BaseViewHolder holder, Object item, int pos, int type) {
            if (item == null) {
                return;
            }
            if (item instanceof CustomImageResponse) {
                bindBanner(holder, (CustomImageResponse) item);
            } else if (item instanceof TrailerPropertyResult) {
                bindPropertyInfo(holder, (TrailerPropertyResult) item);
            } else if (item instanceof TrailerShareNetwork) {
                bindShareTrailers(holder, (TrailerShareNetwork) item);
            } else if (item instanceof TrailerOrderStats) {
                bindOrderStats(holder, (TrailerOrderStats) item);
            } else if (item instanceof List) {
                bindTrailerCards(holder, (List<TrailerInfo>) item);
            }
        }

        /**
         * Maps each section's class to its row layout; every value initView or putData stores has
         * a match here.
         */
        @Override
        public int getLayoutResId(int position, Object item) {
            if (item instanceof CustomImageResponse) {
                return R.layout.trailer_head_banner;
            } else if (item instanceof TrailerPropertyResult) {
                return R.layout.item_property_info;
            } else if (item instanceof MyShareHeader) {
                return R.layout.item_property_my_share_trailer;
            } else if (item instanceof TrailerShareNetwork) {
                return R.layout.item_property_my_share_trailer_content;
            } else if (item instanceof TrailerOrderStats) {
                return R.layout.item_my_trailer_order;
            } else if (item instanceof List) {
                return R.layout.item_smart_trailer_show;
            }
            // Reached only for an item of a class not listed above.
            return 0;
        }

        // Views whose tag holds a link open that link when clicked.
        @Override
        public void onClick(final View v) {
            // Every click is logged first; only a non-empty String tag leads to navigation, so
            // untagged views and views with other tag types do nothing more.
            Analytics.onViewClicked(v);
            final Object tag = v.getTag();
            if (tag instanceof String) {
                final String link = (String) tag;
                if (!TextUtils.isEmpty(link)) {
                    ServiceLocator.get(TrailerRouter.class).openTruckNoResult(context, link);
                }
            }
        }
    }

    /**
     * Static nested adapter for one share row's orgs, so it holds no reference to the fragment.
     */
    private static class ShareTrailerAdapter extends GenericAdapter<TrailerShareOrg> {

        ShareTrailerAdapter(Context context, List<TrailerShareOrg> items, int itemLayoutId) {
            super(context, items, itemLayoutId);
        }

        @Override
        public void bindItem(final BaseViewHolder holder, final TrailerShareOrg org) {
            holder.clearText(R.id.tv_org_name, R.id.tv_trailer_num, R.id.tv_org_name);
            // An empty or null org name shows the invalid-content label; the count and used ratio
            // are written as given.
            final String orgName = !TextUtils.isEmpty(org.orgName) ?
                    org.orgName : context.getString(R.string.label_invalid_str_content);
            holder.setText(R.id.tv_org_name, orgName);
            holder.setText(R.id.tv_trailer_num, String.valueOf(org.count));
            holder.setText(R.id.tv_use_ratio, org.formatUsed());
        }
    }


}
