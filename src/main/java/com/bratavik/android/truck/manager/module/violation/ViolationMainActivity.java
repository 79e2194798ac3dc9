/*
 * Shows a refreshable list of traffic violations with a banner, a statistics header and prompts to
 * add or complete truck info. ViolationListPresenter2 does the loading and calls back into this
 * activity through showList, showErrorState, setHasMore, setErrorBarVisible and finishRefresh. The
 * inner adapter picks a layout and a bind routine from each item's runtime class. Its binders call
 * setRefreshState, so the pull-refresh and load-more state follows whichever rows were bound last.
 * The hasMore flag is shared: the presenter sets it and record rows read it.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.dialog.BuyDeviceGuideDialog;
import com.bratavik.android.truck.manager.module.violation.inject.AutoInject;
import com.bratavik.android.truck.manager.module.violation.item.AddActionBinder;
import com.bratavik.android.truck.manager.module.violation.item.CompleteActionBinder;
import com.bratavik.android.truck.manager.module.violation.item.RecheckBinder;
import com.bratavik.android.truck.manager.module.violation.model.ShareInfo;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord2;
import com.bratavik.android.truck.manager.module.violation.model.ViolationStatistics;
import com.bratavik.android.truck.manager.module.violation.presenter.ViolationListPresenter2;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DeviceUtils;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.BannerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import common.android.kit.banner.BannerAdapter;
import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * The activity is its own refresh and load-more listener, so pull-down and scroll-to-end gestures
 * reach onRefresh and onLoadMore below.
 */
public class ViolationMainActivity extends BaseViolationActivity implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Both request codes are handled the same way in onActivityResult; their values only need to
     * differ from each other and from other requests this activity makes.
     */
    private static final int REQUEST_ADD_CAR = 2323;
    private static final int REQUEST_CAR_LIST = 2324;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private ViolationAdapter adapter;

    /**
     * Cleared in onRefresh and set by the presenter through setHasMore. Each violation row bound
     * afterwards passes its inverse to setRefreshState.
     */
    private boolean hasMore;
    /**
     * initViews calls this presenter directly, so the injection has to be done before initViews
     * runs.
     */
    @AutoInject
    ViolationListPresenter2 presenter;
    private RelativeLayout serverErrorRefreshBar;
    /**
     * Left padding of the track-replay label when the record's truck has a device installed;
     * without a device the label gets 8dp instead.
     */
    private static final int PADDING_DP = 16;

    /**
     * The back arrow calls onBackPressed, and the right action opens the add-car screen with
     * REQUEST_ADD_CAR, so returning from it triggers a refresh.
     */
    private void initTitleBarWithAddCar() {
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.addTitle(getString(R.string.label_violation_title), 1);
        titleBar.addTitle(getString(R.string.label_add_car_title), 2);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Analytics.reportClick(v, getString(R.string.label_add_car_title), null, "button");
                openEditCarInfo();
            }
        });
    }

    /**
     * Starts this screen without extras; everything it shows comes from the presenter.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ViolationMainActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_violation_main_activity;
    }


    /**
     * Views are looked up before the presenter is given the activity and asked to load, because
     * the presenter's callbacks touch refreshLayout, emptyView and the error bar. The first load
     * and both retry paths pass true to refresh, while pull-to-refresh passes false.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        initTitleBarWithAddCar();
        refreshLayout.setOnRefreshLoadMoreListener(this);
        serverErrorRefreshBar = (RelativeLayout) findViewById(R.id.server_error_refresh_bar);
        serverErrorRefreshBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                presenter.refresh(true);
            }
        });
        presenter.setActivity(this);
        presenter.loadBanner();
        presenter.refresh(true);
    }

    /**
     * Does nothing if the layout has not been assigned yet.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishPendingRefresh();
        }
    }

    public void openCarList() {
        CarListActivity.start(this, REQUEST_CAR_LIST);
    }

    public void openEditCarInfo() {
        EditCarInfoActivity.startAdd(this, REQUEST_ADD_CAR);
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView. Later calls only
     * swap the items, so the adapter and its cached banner adapter live as long as the activity.
     * The list replaces the empty or error view each time.
     */
    public void showList(List<Object> list) {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new ViolationAdapter(this, list);
            adapter.setOrientation(recyclerView, "vertical");
        } else {
            adapter.replaceItems(list);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {

        // hasMore is cleared before reloading, so rows bound during the refresh report no more
        // pages until the presenter calls setHasMore.
        hasMore = false;
        presenter.refresh(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Binders call this with the row's situation: prompt rows pass false, false, and violation
     * rows pass true, !hasMore.
     */
    public void setRefreshState(boolean hasCar, boolean isCompleted) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshAndLoadMoreEnabled(hasCar, isCompleted);
        }
    }

    /**
     * Hides the list and shows the error view; its button repeats the initial load with
     * refresh(true).
     */
    public void showErrorState(int errorCode) {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.showErrorView(errorCode, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View v, int errorCode) {
                presenter.refresh(true);
            }
        });
    }

    public void showToast2(String message) {
        ToastUtils.showMessage(this, message);
    }


    /**
     * The bar's own click listener, set in initViews, also reloads with refresh(true).
     */
    public void setErrorBarVisible(boolean isVisible) {
        serverErrorRefreshBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        presenter.loadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CAR || requestCode == REQUEST_CAR_LIST) {
            // Load-more is enabled here and a refresh is started.
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

    /**
     * Holds a mixed list of banner, statistics, prompt and record objects. bindItem and
     * getLayoutResId each test the same six classes, so a new row type has to be added to both. As
     * an inner class it reads the activity's recyclerView, presenter and hasMore directly.
     */
    class ViolationAdapter extends BaseRecyclerAdapter<Object> {

        /**
         * The banner height is the screen width divided by this ratio; a 1080px-wide screen gives
         * a 360px banner.
         */
        private static final float BANNER_RATIO = 3.0F;

        private Context context;

        ViolationAdapter(Context context, List<Object> list) {
            super(context, list);
            this.context = context;
        }

        /**
         * Switches the list background to C9 and turns off refresh and load-more while this prompt
         * is shown. The button opens the car list with REQUEST_CAR_LIST.
         */
        private void bindAllIncomplete(BaseViewHolder holder, CompleteActionBinder completeActionBinder) {

            recyclerView.setBackgroundColor(getResources().getColor(R.color.C9));
            setRefreshState(false, false);
            holder.setOnClickListener(R.id.to_complete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_violation_complete_info), null, "button");
                    openCarList();
                }
            });
        }

        /**
         * Does nothing without a banner view, a response or at least one image, so an empty list
         * leaves the layout's own height.
         */
        private void bindBanner(BaseViewHolder holder, CustomImageResponse response) {
            BannerView bannerView = (BannerView) holder.findView(R.id.bv_banner);
            if (bannerView != null && response != null && !response.getList().isEmpty()) {

                // banner height is a third of the screen width
                final int BANNER_SIZE = (int) (DeviceUtils.getDisplayMetrics(context).widthPixels / BANNER_RATIO);
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                params.height = BANNER_SIZE;
                bannerView.setLayoutParams(params);

                // The banner adapter is built once and later binds swap its data; a banner view not
                // yet holding it gets the adapter and indicator set up.
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerAdapter<CustomImageEntity>(
                            context, R.layout.default_banner_item, response.getList()) {

                        @Override
                        public void bindViewHolder(BannerView.ItemHolder holder, final CustomImageEntity item) {

                            ImageView image = (ImageView) holder.findView(R.id.iv_image);
                            if (image != null) {
                                if (item != null) {
                                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    DisplayImageOptions.Builder builder = ImageLoadHelper.buildDisplayOptions(R.drawable.st_banner_placeholder);
                                    builder.showImageForEmptyUri(R.drawable.st_banner_placeholder);
                                    ImageLoadHelper.displayNinePatchImage(image, builder, item.getShowImageUrl());
                                } else {
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    image.setImageResource(R.drawable.st_banner_placeholder);
                                }
                            }

                            // A tap on a null item is only logged; otherwise the item's redirect,
                            // extra URL and link type go to presenter.startPayment.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.onViewClicked(v);
                                    if (item != null) {
                                        presenter.startPayment(item.getRedirectUrl(), item.getExtUrl(), item.getLinkType());
                                    }
                                }
                            });
                        }
                    };
                } else {
                    bannerAdapter.setData(response.getList());
                }
                // The adapter is stored in the view's tag under the view id. A rebind of the same
                // view therefore skips setAdapter and setDefaultIndicator, while a newly inflated
                // view gets both.
                if (bannerView.getTag(R.id.bv_banner) != bannerAdapter) {
                    bannerView.setTag(R.id.bv_banner, bannerAdapter);
                    bannerView.setAdapter(bannerAdapter);
                    bannerView.setDefaultIndicator();
                }
            }
        }

        /**
         * Shared by every banner bind of this adapter; created on the first non-empty response and
         * refilled with setData after that.
         */
        private BannerAdapter<CustomImageEntity> bannerAdapter;

        /**
         * Turns off refresh and load-more, and the add button opens the add-car screen, whose
         * result triggers a refresh.
         */
        private void bindCarInfoLack(BaseViewHolder holder, AddActionBinder addActionBinder) {
            setRefreshState(false, false);
            holder.setOnClickListener(R.id.to_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_violation_add_info), null, "button");
                    openEditCarInfo();
                }
            });
        }

        /**
         * When statistics.complete is true, every count shows the placeholder string. Otherwise
         * the numbers are shown. The car-count strings are format resources passed through
         * Html.fromHtml, so their markup is rendered. The incomplete-car line is hidden when
         * needCompleteCount is zero or less, and shown with e.g. 3 otherwise. This row leaves the
         * refresh state as it is.
         */
        private void bindViolationHeader(BaseViewHolder holder, ViolationStatistics statistics) {
            if (statistics.complete) {
                holder.setTextResource(R.id.label_violation_header_count, R.string.label_empty_placeholder);
                holder.setTextResource(R.id.label_violation_header_score, R.string.label_empty_placeholder);
                holder.setTextResource(R.id.label_violation_header_money, R.string.label_empty_placeholder);
                Spanned carCount = Html.fromHtml(String.format(context.getString(R.string.label_violation_header_total_car), getString(R.string.label_empty_placeholder)));
                ((TextView) holder.findView(R.id.total_car_num)).setText(carCount);

                Spanned incompleteCount = Html.fromHtml(String.format(context.getString(R.string.label_violation_header_incomplete_car), getString(R.string.label_empty_placeholder)));
                ((TextView) holder.findView(R.id.incomplete_car_num)).setText(incompleteCount);
            } else {
                holder.setText(R.id.label_violation_header_count, String.valueOf(statistics.violationCount));
                holder.setText(R.id.label_violation_header_score, String.valueOf(statistics.pointCount));
                holder.setText(R.id.label_violation_header_money, String.valueOf(statistics.fineCount));
                Spanned carCount = Html.fromHtml(String.format(context.getString(R.string.label_violation_header_total_car), String.valueOf(statistics.truckCount)));
                ((TextView) holder.findView(R.id.total_car_num)).setText(carCount);
                if (statistics.needCompleteCount <= 0) {
                    holder.setVisibility(View.GONE, R.id.incomplete_car_num);
                } else {
                    holder.setVisibility(View.VISIBLE, R.id.incomplete_car_num);
                    Spanned incompleteCount = Html.fromHtml(String.format(context.getString(R.string.label_violation_header_incomplete_car),
                            String.valueOf(statistics.needCompleteCount)));
                    ((TextView) holder.findView(R.id.incomplete_car_num)).setText(incompleteCount);
                }
            }
            holder.setOnClickListener(R.id.total_car_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_check_truck_list), null, "button");
                    openCarList();
                }
            });
        }

        /**
         * Shows the last-modified time with its label, turns off refresh and load-more, and the
         * recheck button reloads with refresh(true).
         */
        private void bindPartIncomplete(BaseViewHolder holder, RecheckBinder recheckBinder) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.C9));
            setRefreshState(false, false);
            holder.setLabeledText(context, R.id.last_modifier_time, R.string.label_last_modifier, recheckBinder.getLastModifierTime());
            holder.setOnClickListener(R.id.to_recheck, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_violation_recheck), null, "button");
                    presenter.refresh(true);
                }
            });
        }

        /**
         * Recycled holders may still show an earlier record. The text is cleared first, and each
         * optional view is shown or hidden in both branches.
         */
        private void bindViolationDetail(BaseViewHolder holder, final ViolationRecord2 record) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.NC7));
            holder.clearText(
                    R.id.car_no, R.id.order_status,
                    R.id.score, R.id.money, R.id.address,
                    R.id.violation_type, R.id.violation_time);
            holder.setText(R.id.car_no, record.truckNo);
            if (!TextUtils.isEmpty(record.category)) {
                holder.setVisibility(View.VISIBLE, R.id.order_status);
                holder.setText(R.id.order_status, record.category);
            } else {
                // Hidden when there is no category; a later record with one shows it again.
                holder.setVisibility(View.GONE, R.id.order_status);
            }

            //Deduct points
            if (record.degree > 0) {
                holder.setVisibility(View.VISIBLE, R.id.score);
                holder.setText(R.id.score, context.getString(R.string.label_deduct_point, record.degree));
            } else {
                holder.setVisibility(View.GONE, R.id.score);
            }

            //fine
            if (record.count > 0) {
                holder.setVisibility(View.VISIBLE, R.id.money);
                holder.setText(R.id.money, context.getString(R.string.label_fine_amount, record.count));
            } else {
                holder.setVisibility(View.GONE, R.id.money);
            }




            holder.setText(R.id.address, record.location);
            holder.setText(R.id.violation_type, record.illegalEntry);
            holder.setText(R.id.violation_time, record.time);
            // With a device, the pay flag is hidden and the replay label moves to PADDING_DP
            // (16dp) of left padding; without one, the flag shows and the padding is 8dp.
            if (record.isInstalledDevice()) {
                holder.setVisibility(View.GONE, R.id.pay_flag);
                holder.findView(R.id.track_replay_text).setPadding((int) DimensionUtils.dpToPx(context,PADDING_DP),0,0,0);
            } else {
                holder.setVisibility(View.VISIBLE, R.id.pay_flag);
                holder.findView(R.id.track_replay_text).setPadding((int) DimensionUtils.dpToPx(context,8),0,0,0);
            }
            holder.setOnClickListener(R.id.track_replay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_track_replay), null, "button");
                    // Trucks with a device open the detail page. If the record has no coordinates,
                    // they are fetched by location first and written into the record, so later
                    // taps skip the fetch. The page opens even when the fetch returns null. Trucks
                    // without a device get the buy-device dialog, whose buy button calls
                    // presenter.openFirst.
                    if (record.isInstalledDevice()) {
                        if (TextUtils.isEmpty(record.latitude) || TextUtils.isEmpty(record.longitude)) {
                            presenter.loadDetail(record.location, new ViolationListPresenter2.ShareInfoCallback() {
                                @Override
                                public void onShareInfo(ShareInfo info) {
                                    if (info != null) {
                                        record.latitude = info.latitude;
                                        record.longitude = info.longitude;
                                    }
                                    presenter.openDetailPage(record);
                                }
                            });
                        } else {
                            presenter.openDetailPage(record);
                        }
                    } else {
                        BuyDeviceGuideDialog dialog = new BuyDeviceGuideDialog();
                        dialog.setBuyListener(new BuyDeviceGuideDialog.OnBuyListener() {
                            @Override
                            public void onBuy(View v) {
                                Analytics.reportClick(v, getString(R.string.label_goto_g7_mall), null, "button");
                                presenter.openFirst();
                            }
                        });
                        ComponentUtils.showDialog(dialog, getHostFragmentManager(), "BuyDeviceGuideDialog");
                    }
                }
            });

            holder.setOnClickListener(R.id.share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.label_violation_share), null, "button");
                    // Same coordinate lookup as track replay, but this runs for every record, with
                    // or without a device, before the share dialog opens.
                    if (TextUtils.isEmpty(record.latitude) || TextUtils.isEmpty(record.longitude)) {
                        presenter.loadDetail(record.location, new ViolationListPresenter2.ShareInfoCallback() {
                            @Override
                            public void onShareInfo(ShareInfo info) {
                                if (info != null) {
                                    record.latitude = info.latitude;
                                    record.longitude = info.longitude;
                                }
                                outerActivity().presenter.openDialog(context, getHostFragmentManager(), record);
                            }
                        });
                    } else {
                        outerActivity().presenter.openDialog(context, getHostFragmentManager(), record);
                    }
                }
            });

            // Runs on every record bind. With hasMore false this passes true, true; after
            // setHasMore(true), rows bound later pass true, false.
            setRefreshState(true, !hasMore);
        }

        @Override
        public void bindItem(BaseViewHolder holder, Object item, int position, int viewType) {
            if (item == null) {
                return;
            }
            if (item instanceof CustomImageResponse) {
                bindBanner(holder, (CustomImageResponse) item);
            } else if (item instanceof ViolationStatistics) {
                bindViolationHeader(holder, (ViolationStatistics) item);
            } else if (item instanceof CompleteActionBinder) {
                bindAllIncomplete(holder, (CompleteActionBinder) item);
            } else if (item instanceof RecheckBinder) {
                bindPartIncomplete(holder, (RecheckBinder) item);
            } else if (item instanceof ViolationRecord2) {
                bindViolationDetail(holder, (ViolationRecord2) item);
            } else if (item instanceof AddActionBinder) {
                bindCarInfoLack(holder, (AddActionBinder) item);
            }
        }

        @Override
        public int getLayoutResId(int viewType, Object item) {
            if (item instanceof CustomImageResponse) {
                return R.layout.violation_head_banner;
            } else if (item instanceof ViolationStatistics) {
                return R.layout.layout_violation_header;
            } else if (item instanceof ViolationRecord2) {
                return R.layout.item_violation_detail;
            } else if (item instanceof CompleteActionBinder) {
                return R.layout.layout_all_incomplete;
            } else if (item instanceof RecheckBinder) {
                return R.layout.layout_part_incomplete;
            } else if (item instanceof AddActionBinder) {
                return R.layout.layout_car_info_lack;
            }
            return 0;
        }

        /**
         * Returns the enclosing activity; the share callbacks reach the presenter through it.
         */
        final ViolationMainActivity outerActivity() { return ViolationMainActivity.this; }
    }
}
