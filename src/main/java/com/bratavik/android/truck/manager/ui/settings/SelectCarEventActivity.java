/*
 * Shows a pageable list of cars with a toggle on each row, headed by a synthetic "all cars" row,
 * and passes the user's choice to SelectRiskEventActivity. SubscribeCarDataEngine loads pages; its
 * callback rebuilds or extends mDataList and refreshes the adapter. Row taps change each item's
 * issubscribe flag and the shared setupAllBtn mode. onNextClick sends either a bulk flag or the
 * explicit car list. When the next screen returns RESULT_OK, this one closes as well.
 */
package com.bratavik.android.truck.manager.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.v4.SelectCarEntityV4;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.view.LocalActionBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * 选择车辆,点击下一步进入风险事件选择页面
 */
public final class SelectCarEventActivity extends BaseKtActionActivity {

    /**
     * Backs the adapter. Index 0 always holds the synthetic "all" row once the first page loads,
     * and real cars start at index 1, so any code that indexes cars must skip position 0.
     */
    private ArrayList<SelectCarEntityV4> mDataList = new ArrayList<>();

    /**
     * Back arrow handler registered in initActionBar; it goes back first and then reports the
     * click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onBackClick(@NonNull View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Chooses the extra from setupAllBtn. Values 1 or 0 send only a bulk status string. -1 sends a
     * copy of every row after the "all" row. Example: [all, A, B] sends [A, B]. On an empty list
     * Math.min gives start 0, which yields an empty list instead of an out-of-range error.
     */
    @SensorsDataInstrumented
    private void onNextClick(@NonNull View v) {
        Intent intent = new Intent(this, SelectRiskEventActivity.class);
        if (setupAllBtn == 1) {
            intent.putExtra("FLAG_ALL_SELECT_STATUS", "SUBSCRIBE_ALL");
        } else if (setupAllBtn == 0) {
            intent.putExtra("FLAG_ALL_SELECT_STATUS", "UNSUBSCRIBE_ALL");
        } else {
            // subList is a view backed by mDataList, so it is wrapped in a new ArrayList to give
            // the intent its own list.
            intent.putExtra("FLAG_SELECT_CARS", new ArrayList<>(mDataList.subList(Math.min(1, mDataList.size()), mDataList.size())));
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancel card handler; it closes the screen without starting the next one.
     */
    @SensorsDataInstrumented
    private void onCancelClick(@NonNull View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Created in preInit and read by the loader callback, so the callback null-checks it.
     */
    private MultiItemTypeAdapter<SelectCarEntityV4> multiItemTypeAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the request started in onNextClick closes this screen too.
        // A cancel from the next screen leaves the user here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @NonNull
    @Override
    protected String getLabel() {
        // Uses the same string resource that initActionBar sets as the visible title.
        return getString(R.string.hint_select_car_notify);
    }

    @Override
    public void initActionBar(@NonNull LocalActionBar notificationBar) {
        notificationBar.setBackClickListener(this::onBackClick);
        notificationBar.setTitle(getString(R.string.hint_select_car_notify), 1);
        notificationBar.setRightButtonVisible(false);
    }

    /**
     * Creates the engine only on the first getDataEngine() call, which happens at the end of
     * preInit after the views and adapter exist. Its callbacks rely on the refresh view being
     * present.
     */
    private final Lazy dataEngine$delegate = LazyKt.lazy(new Function0<SubscribeCarDataEngine>() {
        @Override
        @NotNull()
        public final SubscribeCarDataEngine invoke() {
            SubscribeCarDataEngine e = new SubscribeCarDataEngine(SelectCarEventActivity.this);
            e.setOnDataLoadedListener(new Function2<Boolean, List<? extends SelectCarEntityV4>, Unit>() {
                // Runs for each loaded page. It stops both the refresh and load-more indicators,
                // because either gesture can have started the load. A first page then resets the
                // no-more-data state, clears the list and inserts a fresh "all" row.
                @Override
                public final Unit invoke(Boolean isFirstPage, @NotNull List<? extends SelectCarEntityV4> list) {
                    ((PullRefreshLayout) SelectCarEventActivity.this.findCachedViewById(R.id.refresh)).finishRefresh();
                    ((PullRefreshLayout) SelectCarEventActivity.this.findCachedViewById(R.id.refresh)).finishLoadMore();
                    if (isFirstPage) {
                        ((PullRefreshLayout) SelectCarEventActivity.this.findCachedViewById(R.id.refresh)).setNoMoreData(false);
                        SelectCarEventActivity.this.getMDataList().clear();
                        SelectCarEntityV4 selectCarEntity = new SelectCarEntityV4();
                        selectCarEntity.setCarnum("所有车辆");
                        SelectCarEventActivity.this.getMDataList().add(selectCarEntity);
                    }
                    // While a bulk choice is active, incoming cars are forced to match it.
                    // Example: after tapping "all" on, a later loaded page arrives with every
                    // car's flag true.
                    if (SelectCarEventActivity.this.getSetupAllBtn() != -1) {
                        for (SelectCarEntityV4 selectCarEntityV4 : list) {
                            selectCarEntityV4.setIssubscribe(SelectCarEventActivity.this.getSetupAllBtn() == 1);
                        }
                    }
                    SelectCarEventActivity.this.getMDataList().addAll(list);
                    RecyclerView.Adapter<?> v = SelectCarEventActivity.this.getMultiItemTypeAdapter();
                    if (v != null) {
                        v.notifyDataSetChanged();
                    }
                    return Unit.INSTANCE;
                }
            });
            // Called when the engine has no further pages. It marks the footer as finished so that
            // load-more stops triggering.
            e.setOnNoMoreDataListener(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    ((PullRefreshLayout) SelectCarEventActivity.this.findCachedViewById(R.id.refresh)).finishLoadMoreWithNoMoreData();
                    return Unit.INSTANCE;
                }
            });
            return e;
        }
    });

    @NotNull
    public final SubscribeCarDataEngine getDataEngine() {
        return (SubscribeCarDataEngine) this.dataEngine$delegate.getValue();
    }

    /**
     * Builds the list UI in a fixed order: layout manager, divider, adapter with two row
     * delegates, click listener, buttons and refresh callbacks. It ends with an initial refresh,
     * which is also what creates the data engine.
     */
    @Override
    public void preInit(@Nullable Bundle savedInstanceState) {
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration did = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        did.setDrawable(getResources().getDrawable(R.drawable.solid_divider_setting_gray_10dp_line));
        ((RecyclerView) findCachedViewById(R.id.rv_list)).addItemDecoration(did);
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setItemAnimator(new DefaultItemAnimator());
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(this, mDataList);
        // The two delegates split rows by position. Position 0 uses the item_type_4 layout and
        // every other position uses item_type_3, so exactly one delegate matches each row.
        if (multiItemTypeAdapter != null)
            multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<SelectCarEntityV4>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_type_3_v4_setting;
                }

                @Override
                public boolean isForViewType(@NotNull SelectCarEntityV4 item, int position) {
                    return position != 0 ? true : false;
                }

                @Override
                public void convert(@NotNull ViewHolder holder, @NotNull SelectCarEntityV4 selectCarEntity, int position) {
                    // Hides every optional view in the row, then shows only the title and the
                    // switch. The switch reflects the item's issubscribe flag.
                    holder.setVisible(R.id.tv_right_arrow_content, false);
                    holder.setVisible(R.id.iv_right_arrow, false);
                    holder.setVisible(R.id.follow_switch, false);
                    holder.setVisible(R.id.tv_content, false);
                    holder.setText(R.id.tv_title, selectCarEntity.getCarnum());
                    holder.setVisible(R.id.follow_switch, true);
                    ((CheckBox) holder.getView(R.id.follow_switch)).setChecked(selectCarEntity.getIssubscribe());
                }
            });
        if (multiItemTypeAdapter != null)
            multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<SelectCarEntityV4>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_type_4_v4_setting;
                }

                @Override
                public boolean isForViewType(@NotNull SelectCarEntityV4 item, int position) {
                    return position == 0 ? true : false;
                }

                @Override
                public void convert(@NotNull ViewHolder holder, @NotNull SelectCarEntityV4 selectCarEntity, int position) {
                    holder.setVisible(R.id.tv_right_arrow_content, false);
                    holder.setVisible(R.id.iv_right_arrow, false);
                    holder.setVisible(R.id.follow_switch, false);
                    holder.setVisible(R.id.tv_content, false);
                    holder.setText(R.id.tv_title, selectCarEntity.getCarnum());
                    holder.setVisible(R.id.follow_switch, true);
                    ((CheckBox) holder.getView(R.id.follow_switch)).setChecked(selectCarEntity.getIssubscribe());
                }
            });
        if (multiItemTypeAdapter != null)
            multiItemTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(@NotNull View view, @NotNull RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

                @Override
                public void onItemClick(@NotNull View view, @NotNull RecyclerView.ViewHolder holder, int position) {
                    SelectCarEntityV4 item = mDataList.get(position);
                    item.setIssubscribe(!item.getIssubscribe());
                    if (position == 0) {
                        final boolean is = item.getIssubscribe();
                        setupAllBtn = is ? 1 : 0;
                        for (SelectCarEntityV4 v : mDataList) {
                            v.setIssubscribe(is);
                        }
                        RecyclerView.Adapter<?> v = getMultiItemTypeAdapter();
                        if (v != null) {
                            v.notifyDataSetChanged();
                        }
                    } else {
                        // Any single-car tap leaves bulk mode. If a car is switched off while
                        // "all" is on, the "all" row is cleared too. Example: A off gives
                        // [all(off), A(off), B(on)] and redraws rows 0 and 1. Switching every car
                        // on one by one does not re-check "all".
                        setupAllBtn = -1;
                        if (!item.getIssubscribe()) {
                            final SelectCarEntityV4 allSet = mDataList.get(0);
                            if (allSet.getIssubscribe()) {
                                allSet.setIssubscribe(false);
                                RecyclerView.Adapter<?> v = getMultiItemTypeAdapter();
                                if (v != null) {
                                    v.notifyItemChanged(0);
                                }
                            }
                        }
                        RecyclerView.Adapter<?> v = getMultiItemTypeAdapter();
                        if (v != null) {
                            v.notifyItemChanged(position);
                        }
                    }
                }
            });

        ((RecyclerView) findCachedViewById(R.id.rv_list)).setAdapter(multiItemTypeAdapter);

        ((CardView) findCachedViewById(R.id.cv_cancel)).setOnClickListener(this::onCancelClick);
        ((CardView) findCachedViewById(R.id.cv_next)).setOnClickListener(this::onNextClick);

        ((PullRefreshLayout) findCachedViewById(R.id.refresh)).setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // Pull-down reloads from the first page, while pull-up asks the engine for the next
            // page. Both end in the loader callback above.
            @Override
            public void onRefresh(@Nullable RefreshLayout refreshLayout) {
                getDataEngine().refresh();
            }

            @Override
            public void onLoadMore(@Nullable RefreshLayout refreshLayout) {
                getDataEngine().loadMore();
            }
        });
        getDataEngine().refresh();
    }

    /**
     * 返回-1没变,返回1是全选,返回0是全不选
     */
    public final int getSetupAllBtn() {
        // Read by the loader callback to apply bulk mode to pages that load later.
        return setupAllBtn;
    }

    @NotNull
    public final ArrayList<SelectCarEntityV4> getMDataList() {
        return this.mDataList;
    }

    /**
     * Sets the <code>mDataList</code> (<code>mDataList</code>) property value.
     *
     * @param value the property value to set
     */
    public final void setMDataList(@NotNull ArrayList<SelectCarEntityV4> value) {
        // Replaces only this field. The adapter keeps the list it was built with in preInit, so a
        // new list may not be what the adapter shows.
        this.mDataList = value;
    }

    /**
     * Gets the <code>multiItemTypeAdapter</code> (<code>multiItemTypeAdapter</code>) property value.
     *
     * @return the property value
     */
    @Nullable
    public final MultiItemTypeAdapter<SelectCarEntityV4> getMultiItemTypeAdapter() {
        return this.multiItemTypeAdapter;
    }

    /**
     * Sets the <code>multiItemTypeAdapter</code> (<code>multiItemTypeAdapter</code>) property value.
     *
     * @param value the property value to set
     */
    public final void setMultiItemTypeAdapter(@Nullable MultiItemTypeAdapter<SelectCarEntityV4> value) {
        this.multiItemTypeAdapter = value;
    }

    /**
     * Sets the <code>setupAllBtn</code> (<code>setupAllBtn</code>) property value.
     *
     * @param value the property value to set
     */
    public final void setSetupAllBtn(int value) {
        this.setupAllBtn = value;
    }

    /**
     * Starts at -1, so no bulk choice is made until the "all" row is tapped.
     */
    private int setupAllBtn = -1;

    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Clean up.
     */
    @Override
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Find cached view by given key.
     * This method looks the view up by calling findViewById and puts it into cache.
     */
    @Nullable
    @Override
    public View findCachedViewById(int key) {
        // A miss falls back to findViewById. A null result is not cached, so a later call will
        // look for that id again.
        View cache = viewCache.get(key);
        if (cache == null) {
            View view = this.findViewById(key);
            if (view == null) {
                return null;
            } else {
                viewCache.put(key, view);
                return view;
            }
        }
        return cache;
    }

    /**
     * Gets the <code>contentLayoutResId</code> (<code>contentLayoutResId</code>) property value.
     *
     * @return the property value
     */
    @Override
    public int getContentLayoutResId() {
        // The layout must contain rv_list, refresh, cv_cancel and cv_next, since preInit casts and
        // uses them without null checks.
        return R.layout.act_select_car;
    }
}
