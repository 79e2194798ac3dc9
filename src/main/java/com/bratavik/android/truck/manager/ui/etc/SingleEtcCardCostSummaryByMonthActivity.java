/*
 * Shows one ETC card's bills for a single year as an expandable list with one group per month,
 * loading each month's consumption records only when its group is expanded. onCreate binds the
 * views and calls setupListView, which reads the card and car numbers from the intent extras,
 * wires the list listeners and calls loadBill. loadBill puts the bills into the adapter, then
 * applyYear builds that year's month groups and expandFirstGroup opens the latest month. Pulling
 * the list moves the shown year forward or back, and applyYear keeps selectedYear and the allowed
 * pull directions in step. consumeItems is one list shared by every month's detail load.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.GroupedExpandableAdapter;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.entity.ETCConsumeDetailItemEntity;
import com.bratavik.android.truck.manager.net.entity.ETCConsumeDetailResponse;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleMonthBillEntity;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleMonthBillResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity4;
import com.bratavik.android.truck.manager.ui.CommonWebViewActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.CustomPullToRefreshExpandableListView;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.GroupIndicatorView;
import com.bratavik.android.truck.manager.view.RefreshableExpandableListView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The pull callbacks switch the shown year instead of reloading data, and the empty-view callback
 * retries the bill request.
 */
public class SingleEtcCardCostSummaryByMonthActivity extends BaseActivity4 implements EmptyView.EmptyViewListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    /**
     * Outer reference the inner adapter uses to inflate rows and read strings.
     */
    private Activity activity = this;

    @InjectView(R.id.car_num)
    TextView mCarNumTextView;

    @InjectView(R.id.card_num)
    TextView mEtcCardNumTextView;

    @InjectView(R.id.section_year)
    TextView mYearTextView;

    @InjectView(R.id.etc_bill_listview)
    CustomPullToRefreshExpandableListView mCustomPullView;

    private TitleBar titleBar;

    private EmptyView emptyView;

    private RefreshableExpandableListView listView;

    private SingleEtcCardCostSummaryByMonthActivity.BillAdapter adapter;

    /**
     * Collects a month's records across pages one and two; it is shared by all groups and cleared
     * at the start of every page-1 load.
     */
    private List<ETCConsumeDetailItemEntity> consumeItems = new ArrayList<ETCConsumeDetailItemEntity>();

    /**
     * Read once when the activity is constructed, so the year and month limits stay fixed while
     * the screen is open.
     */
    private final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Calendar.MONTH is zero-based (January is 0), which applyYear offsets with +1.
     */
    private final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

    /**
     * Starts at the current year; only applyYear changes it.
     */
    private int selectedYear = currentYear;

    private String cardNum;

    private String carNum;

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_payment_monthly_detail);
        // Must follow setContentView so the ids resolve, and must precede every use of the
        // injected views.
        ButterKnife.inject(this);
        mCustomPullView.setOnRefreshListener(this);
        // Created before setupListView, because that method attaches it to the list and starts
        // loadBill, whose callbacks show or hide it.
        emptyView = new EmptyView(this);
        setupListView();
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar = TitleBar.create(this);
        titleBar.setTitle(getString(R.string.label_etc_cost_record_summary), TitleBar.POS_MIDDLE);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Every bus event delivered here is passed to the base handler and then closes this
        // screen.
        handleBusEvent(event);
        finish();
    }

    private void setupListView() {
        // getExtras() is used without a null check, so the starting intent must carry extras;
        // missing card_num or car_num keys fall back to empty strings.
        Bundle extras = getIntent().getExtras();
        cardNum = extras.getString("card_num", "");
        carNum = extras.getString("car_num", "");
        mCarNumTextView.setText(carNum);
        mEtcCardNumTextView.setText(AppUtils.formatCardNumber(cardNum));
        listView = ((RefreshableExpandableListView) mCustomPullView.getRefreshableView());
        adapter = new SingleEtcCardCostSummaryByMonthActivity.BillAdapter(this);
        // Removes the default expand arrow; group rows show their state through
        // GroupIndicatorView.setChecked instead.
        listView.setGroupIndicator(null);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Pulling stays off until applyYear picks a mode after the bills arrive.
        mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one month is open at a time.
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        listView.collapseGroup(i);
                    }
                }
                // Records are fetched only on the first expand of a group; after that the stored
                // child list is reused.
                if (adapter.getChildren(groupPosition) == null) {
                    EtcSingleCardSingleMonthBillEntity entity = adapter.getGroup(groupPosition);
                    if (null != entity) {
                        // A zero-total month gets an empty child list without any request and is
                        // checked at once. Months with records are checked in loadMonthDetail
                        // after the records arrive.
                        if (entity.getTotalAmount() == 0) {
                            adapter.setChildren(groupPosition, new ArrayList<ETCConsumeDetailItemEntity>());
                            listView.setItemChecked(groupPosition, true);
                        } else {
                            loadMonthDetail(groupPosition, entity.getYear(), entity.getMonth(), 1);
                        }
                    }
                } else {
                    listView.setItemChecked(groupPosition, true);

                }
                // Runs for every expand, whether the records are cached or still loading.
                scrollToGroup(groupPosition);
            }
        });
        mCustomPullView.setEmptyView(emptyView);

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Unchecking on collapse keeps the group row's checked look in step with its
                // expanded state.
                listView.setItemChecked(groupPosition, false);
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the tapped record through the list's adapter and opens its consume-record
                // page in CommonWebViewActivity. Returning false leaves the click unconsumed.
                ETCConsumeDetailItemEntity item = (ETCConsumeDetailItemEntity) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                if (item != null) {
                    Intent intent = new Intent(SingleEtcCardCostSummaryByMonthActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("PAGE_URL", WebUrlUtils.getConsumeRecordUrl(SingleEtcCardCostSummaryByMonthActivity.this, item.getConsumeRecordId()));
                    startActivity(intent);
                }
                return false;
            }
        });
        loadBill();
    }

    private void scrollToGroup(final int groupPosition) {
        // setSelection runs 300 ms later through handler, not inside the expand callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(groupPosition);
            }
        }, 300);
    }

    private void loadBill() {
        // The loading indicator stays until one of the two callbacks hides it.
        showLoading(this);
        BillApi.getMonthlyBills(this, cardNum, carNum, new ApiCallbacks.ResponseCallback<EtcSingleCardSingleMonthBillResponse>() {
            @Override
            public void onSuccess(int ident, EtcSingleCardSingleMonthBillResponse response) {
                // A response can arrive after the page is destroyed; returning early keeps the
                // callback away from its views.
                if (isPageDestroyed()) {
                    return;
                }
                hideLoading();
                emptyView.hide();
                // A null response only hides loading and the empty view, and the list stays as it
                // was.
                if (response != null) {
                    if (response.isSuccess()) {
                        // The order matters. The data must be in the adapter before applyYear
                        // builds the year's groups, and the groups must exist before
                        // expandFirstGroup opens group 0. Opening that group triggers the expand
                        // listener and loads its records.
                        adapter.setData(response.getData());
                        applyYear(selectedYear);
                        expandFirstGroup();
                    } else {
                        handleResponseError(response.getMessage(), response.getCode());
                    }
                }
            }

            @Override
            public void onFailure(int ident, Throwable error) {
                if (isPageDestroyed()) {
                    return;
                }
                hideLoading();
                // Pulling is turned off after a failure; the retry path goes through the empty
                // view, with this activity as its listener.
                mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);
                showLoadError(ident, SingleEtcCardCostSummaryByMonthActivity.this);
            }
        });
    }

    /**
     * Chooses among three empty-view types from the request ident and shows a matching toast or
     * server-error message. onEmptyViewClick compares its mockIdent with these same three type
     * values.
     */
    protected void showLoadError(int ident, EmptyView.EmptyViewListener listener) {
        if (AppUtils.isNetworkUnavailable(ident)) {
            emptyView.show(EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue(), listener);
            ToastUtils.showToast(this, R.string.label_net_work_not_available);
        } else if (AppUtils.isServerError(ident)) {
            emptyView.show(EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue(), listener);
            AppUtils.showServerError(this);
        } else {
            emptyView.show(EmptyView.EmptyType.TYPE_NET_ERROR.getValue(), listener);
            ToastUtils.showToast(this, R.string.message_net_error_and_try_again);
        }
    }

    @Override
    public void onEmptyViewClick(View v, int mockIdent) {
        // Only the three error states retry. A tap on any other empty-view type is ignored.
        if (mockIdent == EmptyView.EmptyType.TYPE_NET_ERROR.getValue() ||
                mockIdent == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue() ||
                mockIdent == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()) {
            loadBill();
        }
    }

    private void finishPullRefresh() {
        // Completes only a running refresh, because applyYear also runs from loadBill, outside any
        // pull.
        if (mCustomPullView.isRefreshing()) {
            mCustomPullView.onRefreshComplete();
        }
    }

    /**
     * Groups are monthly bill entities and children are their consumption records. groupData and
     * the group and child storage come from GroupedExpandableAdapter.
     */
    private class BillAdapter extends GroupedExpandableAdapter<EtcSingleCardSingleMonthBillEntity, ETCConsumeDetailItemEntity> {
        BillAdapter(Context context) {
            super(context);
        }

        @Override
        protected List<EtcSingleCardSingleMonthBillEntity> loadGroups(int startYear, int endMonth) {
            List<EtcSingleCardSingleMonthBillEntity> oneYearEntities = new ArrayList<>();
            // Keeps only the bills of the requested year.
            for (EtcSingleCardSingleMonthBillEntity entity : groupData) {
                if (entity.getYear() == startYear) {
                    oneYearEntities.add(entity);
                }
            }
            // One entry per month from endMonth down to January; months without a bill get an empty entity.
            List<EtcSingleCardSingleMonthBillEntity> oneYearData = new ArrayList<>();
            for (int i = endMonth; i > 0; i--) {
                for (EtcSingleCardSingleMonthBillEntity entity : oneYearEntities) {
                    if (entity.getMonth() == i) {
                        oneYearData.add(entity);
                        break;
                    }
                }
                // Before month i is handled the list holds endMonth - i entries, so equality here
                // means no bill matched i. In the example, at i=2 the size is 1 and 3-2=1, so a
                // filler is added. The break above stops a duplicate month from adding twice.
                if (endMonth - i == oneYearData.size()) {
                    EtcSingleCardSingleMonthBillEntity entity = new EtcSingleCardSingleMonthBillEntity();
                    entity.setYear(startYear);
                    entity.setMonth(i);
                    oneYearData.add(entity);
                }
            }
            return oneYearData;
        }

        @Override
        protected View getGroupView(View convertView, int groupPosition, boolean selected, EtcSingleCardSingleMonthBillEntity entity) {
            GroupIndicatorView view;
            // A recycled view is cast straight to GroupIndicatorView, so group convertViews must
            // come from this method.
            if (convertView == null) {
                view = new GroupIndicatorView(activity);
            } else {
                view = (GroupIndicatorView) convertView;
            }
            view.setChecked(selected);
            view.setLeftText(AppUtils.formatMonth(context, entity.getMonth()));
            view.setRightText(AppUtils.formatAmount(entity.getTotalAmount()));
            return view;
        }

        @Override
        protected View getChildView(View convertView, int groupPosition, int childPosition, final ETCConsumeDetailItemEntity entity) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.etc_bill_monthly_consume_detail_item, null);
            } else {
                view = convertView;
            }

            // Takes the record from the adapter by position rather than from the entity parameter.
            ETCConsumeDetailItemEntity item = (ETCConsumeDetailItemEntity) getChild(groupPosition, childPosition);

            TextView labelEnterSite = (TextView) ViewUtils.findChild(view, R.id.label_enter_site);
            TextView billAmount = (TextView) ViewUtils.findChild(view, R.id.bill_amount);
            TextView labelExitSite = (TextView) ViewUtils.findChild(view, R.id.label_exit_site);
            TextView itemDate = (TextView) ViewUtils.findChild(view, R.id.item_date);
            TextView billStatus = (TextView) ViewUtils.findChild(view, R.id.bill_status);

            billStatus.setText(getStatusText(item.getStatus()));
            // Status 0 uses colour C2, and every other status uses C5.
            if (item.getStatus() == 0) {
                billStatus.setTextColor(getResources().getColor(R.color.C2));
            } else {
                billStatus.setTextColor(getResources().getColor(R.color.C5));
            }

            labelEnterSite.setText(item.getEntranceAddr());
            labelExitSite.setText(item.getExitAddr());
            billAmount.setText(AppUtils.formatAmount(item.getConsume()));
            itemDate.setText(AppUtils.formatTime(item.getExitTime(), "HH:mm MM-dd"));
            return view;
        }

        /**
         * Maps statuses 0, 1 and 2 to their labels. Any other value gives empty text.
         */
        private String getStatusText(int status) {
            String statusText = "";
            switch (status) {
                case 0:
                    statusText = activity.getString(R.string.etc_bill_no_repayment);
                    break;
                case 1:
                    statusText = activity.getString(R.string.etc_bill_handling);
                    break;
                case 2:
                    statusText = activity.getString(R.string.etc_bill_already_repayment);
                    break;
            }
            return statusText;
        }

        @Override
        protected View getEmptyView(View convertView) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_empty, null);
            } else {
                view = convertView;
            }
            // The root of list_item_empty is cast directly, so that layout's root must be a
            // TextView.
            TextView textView = (TextView) view;
            textView.setText(activity.getString(R.string.label_no_record_current_month));
            return view;
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.label_etc_cost_record_summary);
    }

    private void collapseAllGroups() {
        // Collapses by index while the old year's groups are still in the adapter, then scrolls to
        // the top, so no group is left expanded when showYear swaps in another year.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.collapseGroup(i);
        }
        listView.smoothScrollToPosition(0);
    }

    private void expandFirstGroup() {
        // Skips an empty adapter, where group 0 does not exist.
        if (adapter.getGroupCount() > 0) {
            listView.expandGroup(0);
        }
    }

    // 2015 is the earliest year shown; the pull directions allowed depend on where the target year lies.
    private void applyYear(int target) {
        // If the current year is 2015 or earlier, every call pins 2015 with pulling off. At 2015
        // only pull-from-start is allowed, and it leads to onPullDownToRefresh and the next year.
        // At the current year only pull-from-end is allowed, which goes back a year. Years in
        // between allow both directions.
        if (2015 >= currentYear) {
            selectedYear = 2015;
            mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (target == 2015) {
            selectedYear = 2015;
            mCustomPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (target == currentYear) {
            selectedYear = currentYear;
            mCustomPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            selectedYear = target;
            mCustomPullView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // endMonth is taken from target, not selectedYear. For the current year with Calendar
        // month 3, endMonth is 4, so the groups run from April down to January; past years get all
        // 12 months.
        int endMonth = 12;
        if (target < 2015) {
            endMonth = 1;
        } else if (target == currentYear) {
            endMonth = currentMonth + 1;
        }
        // showYear rebuilds the groups through loadGroups, then the year label is updated and any
        // running pull gesture is ended.
        adapter.showYear(selectedYear, endMonth);
        mYearTextView.setText(getString(R.string.label_year_formatter, selectedYear));
        finishPullRefresh();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling down moves to the next year, and pulling up (below) moves back a year.
        collapseAllGroups();
        applyYear(selectedYear + 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        collapseAllGroups();
        applyYear(selectedYear - 1);
    }

    private void loadMonthDetail(final int groupPosition, final int year, final int month, final int page) {

        // getMonthBoundary with true and with false gives the from and to bounds sent in the
        // request.
        final long from = AppUtils.getMonthBoundary(year, month, true);
        final long to = AppUtils.getMonthBoundary(year, month, false);

        // Page 2 appends to the page-1 records already in consumeItems, so it must not clear them.
        if (page == 1) {
            consumeItems.clear();
        }

        showLoading(this);
        BillApi.getConsumeDetails(this, cardNum, carNum, from, to, page, new ApiCallbacks.ResponseCallback<ETCConsumeDetailResponse>() {
            @Override
            public void onSuccess(int ident, ETCConsumeDetailResponse response) {
                hideLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        List<ETCConsumeDetailItemEntity> list = response.getList();
                        // Records are appended before the size check. If page 1 returns 100
                        // records, page 2 is requested, and 40 more give 140 children. If page 1
                        // returns 37, those 37 are set at once. A page-2 result always ends the
                        // load, so no third page is requested.
                        consumeItems.addAll(list);
                        // A full first page means there may be more records, so the second page is fetched too.
                        if (list.size() < 100 || page > 1) {
                            // setChildren keeps its own copy of consumeItems, so the next page-1
                            // load does not clear the list this group is holding.
                            adapter.setChildren(groupPosition, consumeItems);
                            listView.setItemChecked(groupPosition, true);
                        } else {
                            // Same group, year and month, with page 2.
                            loadMonthDetail(groupPosition, year, month, 2);
                        }
                    } else {
                        // On a server-side error setChildren is not called, and the group keeps no
                        // records from this load.
                        handleResponseError(response.getMessage(), response.getCode());
                    }
                }
            }

            @Override
            public void onFailure(int ident, Throwable error) {
                if (isPageDestroyed()) {
                    return;
                }
                // On failure setChildren is not called, so the group stays as it was before the
                // request.
                AppUtils.showRequestError(SingleEtcCardCostSummaryByMonthActivity.this, ident);
                hideLoading();
            }
        });
    }
}
