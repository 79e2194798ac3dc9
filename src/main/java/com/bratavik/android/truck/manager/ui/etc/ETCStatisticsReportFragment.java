/*
 * Shows an ETC repayment summary for one time range: a header with total consumption, overdue
 * amount and late fee, above a paged list of per-car repayment rows. createHeaderView injects the
 * header, fills zero placeholders, sets the current month as the range and requests the
 * statistics. The statistics and list requests run independently, and the statLoading and
 * listLoading flags ensure the loading indicator hides only after both finish. Choosing a range in
 * a picker fragment pushed onto the back stack stores the new bounds in startTime and endTime,
 * resets paging and reloads both. Retries and refreshes reuse the stored bounds.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.view.TimePicker;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.entity.EtcRepaymentEntity;
import com.bratavik.android.truck.manager.net.entity.RepaymentDataResponse;
import com.bratavik.android.truck.manager.net.entity.RepaymentListResponse;
import com.bratavik.android.truck.manager.net.entity.RepaymentStatEntity;
import com.bratavik.android.truck.manager.net.entity.RepaymentStatResponse;
import com.bratavik.android.truck.manager.ui.fragment.TimerPickerFragment;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ETCStatisticsReportFragment extends BaseEtcListFragment<EtcRepaymentEntity> implements
        EmptyView.EmptyViewListener {

    /**
     * Captured in createContentView; header inflation and ReportAdapter read it, so that method
     * must run before them.
     */
    private FragmentActivity activity;

    /**
     * These four fields are filled by ButterKnife.inject in createHeaderView, from the header
     * layout.
     */
    @InjectView(R.id.report_year)
    TextView mYear;

    @InjectView(R.id.report_quater)
    TextView mQuater;

    @InjectView(R.id.report_month)
    TextView mMonth;

    @InjectView(R.id.top_layout)
    ViewGroup mTitleGroup;

    /**
     * Header labels looked up by bindHeader inside mTitleGroup; they are null until it runs.
     */
    private TextView leftLabelKey;
    private TextView leftLabelValue;
    private TextView rightLabel;
    private TextView secondLeftLabel;
    private AutofitTextView secondLeftValue;
    private TextView secondRightLabel;

    /**
     * Bounds of the selected range, shared by statistics loads, list pages, retries and refreshes.
     */
    private long startTime;
    private long endTime;
    private ReportAdapter adapter;
    /**
     * Page number of the list request in flight; page 1 replaces the adapter items and higher
     * pages append.
     */
    private int currentPage;
    PullToRefreshListView listView;

    /**
     * Each flag is set when its request starts and cleared in its callback, so hideLoadingIfDone
     * waits for both.
     */
    private boolean statLoading = false;
    private boolean listLoading = false;

    /**
     * Picker positions from the last confirmed choice; -1 means nothing has been picked yet.
     */
    private int leftPosition = -1;
    private int middlePosition = -1;
    private int rightPosition = -1;

    @Override
    protected View createContentView() {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.etc_statistics_report, null);
    }

    /**
     * Needs mTitleGroup already injected; the zero amounts keep the header readable until the
     * statistics response arrives.
     */
    private void bindHeader() {
        leftLabelKey = (TextView)mTitleGroup.findViewById(R.id.first_left_label_key);
        leftLabelValue = (TextView)mTitleGroup.findViewById(R.id.first_left_label_value);
        rightLabel = (TextView)mTitleGroup.findViewById(R.id.first_right_label);
        secondLeftLabel = (TextView)mTitleGroup.findViewById(R.id.second_left_label);
        secondLeftValue = (AutofitTextView)mTitleGroup.findViewById(R.id.second_left_value);
        secondRightLabel = (TextView)mTitleGroup.findViewById(R.id.second_right_label);

        rightLabel.setVisibility(View.GONE);
        secondLeftLabel.setText(getString(R.string.label_over_due_amount_label));
        leftLabelKey.setText(getString(R.string.label_etc_total_consume));
        leftLabelValue.setText(AppUtils.formatAmount(0L));
        secondLeftValue.setText(AppUtils.formatAmount(0L));
        secondRightLabel.setText(getString(R.string.label_etc_overdue_total_late_fee_amount,AppUtils.formatAmount(0L)));
        listView = getListView();
    }

    /**
     * parseInt throws on non-numeric text; the true flag yields the bound stored as startTime and
     * false the one stored as endTime.
     */
    private void setDateRange(String year, String month) {
        startTime = AppUtils.getMonthTimestamp(Integer.parseInt(year), Integer.parseInt(month), true);
        endTime = AppUtils.getMonthTimestamp(Integer.parseInt(year), Integer.parseInt(month), false);
    }

    /**
     * Device year 2014 puts fixed 2015 labels on screen and a January 2015 range; year 2015 forces
     * the year text to "2015"; later years show the passed text and keep the range that
     * setDateRange set.
     */
    private void showDate(String year, String quarter, String month) {
        if (Calendar.getInstance().get(Calendar.YEAR) <= 2015) {
            year = String.valueOf(2015);
        }
        // Reports start in 2015; an earlier device date falls back to January 2015
        if (Calendar.getInstance().get(Calendar.YEAR) < 2015) {
            String firstYear = String.valueOf(2015);
            mYear.setText(getString(R.string.label_year,firstYear));
            mMonth.setText(getString(R.string.label_month, getString(R.string.label_first_month)));
            mQuater.setText(getString(R.string.label_first_season));
            startTime = AppUtils.getMonthTimestamp(2015, 1, true);
            endTime = AppUtils.getMonthTimestamp(2015, 1, false);
        } else {
            mYear.setText(getString(R.string.label_year, year));
            mMonth.setText(getString(R.string.label_month, month));
            mQuater.setText(quarter);
        }
        // showError is true here, so a failed first load replaces the content with the retry view.
        showLoading();
        loadStatistics(startTime, endTime, true);
    }

    /**
     * With showError true a failure hides the content and shows the retry error view; with false
     * it only reports through AppUtils.showRequestError and leaves the current figures visible.
     */
    private void loadStatistics(long startTime, long endTime, final boolean showError) {
        statLoading = true;
        BillApi.getRepaymentStat(activity, startTime, endTime, 0L, true, new ApiCallbacks.ResponseCallback<RepaymentStatResponse>() {

            @Override
            public void onSuccess(int requestId, RepaymentStatResponse result) {
                // The response can arrive after the fragment is detached, when getString and the
                // views would fail, so every step waits on isAdded.
                if(isAdded()){
                    statLoading = false;
                    hideLoadingIfDone();
                    // Made visible again because an earlier failure with showError true may have
                    // hidden it.
                    contentView.setVisibility(View.VISIBLE);
                    // A null result only clears the loading state, with no message and no change
                    // to the figures.
                    if (result != null) {
                        if(result.isSuccess()) {
                            RepaymentStatEntity data = result.getData();
                            if(data != null) {
                                leftLabelValue.setText(AppUtils.formatAmount(data.getTotalAmount()));
                                secondLeftValue.setText(AppUtils.formatAmount(data.getAmount()));
                                secondRightLabel.setText(getString(R.string.label_etc_overdue_total_late_fee_amount,AppUtils.formatAmount(data.getLateFee())));
                            } else {
                                AppUtils.showDataError(getActivity());
                            }
                        } else {
                            showResponseError(result.getMessage(), result.getCode());
                        }
                    }
                } } @Override
                    public void onFailure(int requestId, Throwable error) {
                    if(isAdded())
                    {
                        statLoading = false;
                        hideLoadingIfDone();
                        if (showError) {
                            contentView.setVisibility(View.GONE);
                            showErrorView(getActivity(), requestId, ETCStatisticsReportFragment.this);
                        } else {
                            AppUtils.showRequestError(getActivity(), requestId);
                        }
                    }
            }
        });
    }

    @Override
    public void onEmptyViewRetry(View emptyView, int emptyType) {
        // Only network and server failures retry, and both the statistics and the list reload with
        // the stored range.
        if(emptyType == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()
                || emptyType == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()
                || emptyType == EmptyView.EmptyType.TYPE_NET_ERROR.getValue() ) {
            loadStatistics(startTime, endTime, true);
            reloadList();
        }
    }

    /**
     * Requests the page in currentPage; callers set that page before calling.
     */
    private void loadRepaymentList(long startTime, long endTime, final boolean showError) {
        listLoading = true;
        BillApi.getRepaymentList(activity, currentPage, startTime, endTime, 0L, true, new ApiCallbacks.ResponseCallback<RepaymentListResponse>() {

            @Override
            public void onSuccess(int requestId, RepaymentListResponse result) {
                if(isAdded())
                {
                    listLoading = false;
                    hideLoadingIfDone();
                    if (result != null && result.isSuccess()) {
                        RepaymentDataResponse data = result.getData();
                        if(data != null) {
                            List<EtcRepaymentEntity> list = data.getList();
                            // onListLoaded is told about the page before appendList puts its rows
                            // into the adapter.
                            onListLoaded(showError, list);
                            appendList(list);
                        } else {
                            AppUtils.showDataError(getActivity());
                        }
                    } else {
                        // Rolls the page back so the next load-more asks for the same page again;
                        // e.g. a failed page 3 sets currentPage and the page index to 2.
                        if (currentPage > 1) {
                            setPageIndex(--currentPage);
                        }
                        if(result != null) {
                            showResponseError(result.getMessage(), result.getCode());
                        }
                    }
                    // Runs after every success or error response, but not after onFailure.
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(int requestId, Throwable error) {
                if(isAdded())
                {
                    // Only the failure path calls stopRefreshing here.
                    stopRefreshing();
                    listLoading = false;
                    hideLoadingIfDone();
                    // In this method showError false shows the retry view and true reports through
                    // showRequestError.
                    if (!showError) {
                        showErrorView(getActivity(), requestId, ETCStatisticsReportFragment.this);
                    } else {
                        AppUtils.showRequestError(getActivity(), requestId);
                    }
                }

            }
        });
    }

    @Override
    protected void updateEmptyState() {
        super.updateEmptyState();
        // createAdapter returns the single cached adapter, so this checks the rows now shown and
        // swaps in the report's own empty text.
        if(createAdapter().getCount() == 0) {
            ((TextView)ViewUtils.findView(rootView, R.id.empty_text)).setText(getString(R.string.label_etc_report_empty_no_data));
        }
    }

    /**
     * Back-stack depth of this fragment manager; dismissDatePicker pops only when it is above
     * zero.
     */
    private int getListState() {
        return getFragmentManager().getBackStackEntryCount();
    }

    /**
     * A null list changes nothing; an empty later page keeps the existing rows; page 1 replaces
     * all items, so an empty first page clears the list.
     */
    private void appendList(List<EtcRepaymentEntity> list) {
        if (list != null) {
            if (currentPage > 1) {
                if (list.size() > 0) {
                    adapter.addItems(list);
                }
            } else {
                adapter.setItems(list);
            }
        }
    }

    private void hideLoadingIfDone() {
        if (!statLoading && !listLoading) {
            hideLoading();
        }

    }

    /**
     * Confirm closes the picker and then applies its choice; cancel only closes it.
     */
    @OnClick(R.id.date_container)
    public void chooseDate(final View source) {
        final TimerPickerFragment picker = new TimerPickerFragment();
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDatePicker();
                applyDatePicked(picker);
            }
        });
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDatePicker();
            }
        });

        showDatePicker(picker);
        // Positions are passed only after a previous confirm has set all three, so the first
        // opening uses the picker's defaults.
        if (leftPosition != -1 && middlePosition != -1 && rightPosition != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("left_position", leftPosition);
            bundle.putInt("middle_position", middlePosition);
            bundle.putInt("right_position", rightPosition);
            picker.setArguments(bundle);
        }
    }

    /**
     * Stores the picker positions for the next opening, updates the labels and range, then
     * reloads; statistics use showError false so a failure keeps the current figures, and the list
     * uses true.
     */
    private void applyDatePicked(TimerPickerFragment picker) {
        final TimerPickerFragment.PickerResult result = picker.getPickerResult();
        leftPosition = result.getYearPosition();
        middlePosition = result.getSeasonPosition();
        rightPosition = result.getQuarterPosition();
        mYear.setText(result.getYear());
        mMonth.setText(result.getQuarter());
        mQuater.setText(result.getSeason());
        TimePicker.TimeRange entity = picker.getSelection();
        startTime = entity.start;
        endTime = entity.end;

        // Paging must reset before the loads so the page-1 response replaces the old rows.
        resetPaging();

        loadStatistics(startTime, endTime, false);
        loadRepaymentList(startTime, endTime, true);
    }

    /**
     * Clears the rows, returns to page 1 and sets the list to refresh from both ends again.
     */
    private void resetPaging() {
        currentPage = 1;
        setPageIndex(1);
        adapter.setItems(null);
        showLoading();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void dismissDatePicker() {
        if(getListState() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The picker goes into the date_fragment container on the back stack, so Back or
     * dismissDatePicker removes it.
     */
    private void showDatePicker(Fragment fragment) {
        getFragmentTransaction().add(R.id.date_fragment, fragment).addToBackStack(null).commit();
    }

    private FragmentTransaction getFragmentTransaction() {
        return getActivity().getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.label_etc_summary_report);
    }

    /**
     * Creates the adapter lazily and reuses it, which updateEmptyState and appendList rely on.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new ReportAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected int getListId() {
        return R.id.report_list;
    }

    /**
     * A refresh reloads only the statistics, with showError false.
     */
    @Override
    protected void onRefresh() {
        loadStatistics(startTime, endTime, false);
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    /**
     * inject must run before bindHeader, and setDateRange before showDate, since both read what
     * the earlier step set. For a time in March 2016, year is "2016" and month "03", which
     * setDateRange parses to 3.
     */
    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.etc_report_header, null);
        ButterKnife.inject(this, view);
        bindHeader();
        // Current time in seconds, the unit passed to AppUtils.formatTime and getQuarterText here.
        final long now = System.currentTimeMillis() / 1000L;
        String year = AppUtils.formatTime(now, "yyyy");
        String month = AppUtils.formatTime(now, "MM");
        String quarter = AppUtils.getQuarterText(activity, now);
        setDateRange(year, month);
        showDate(year, quarter, month);
        return view;
    }

    @Override
    protected void loadPage(int position, int index, boolean showError) {
        // Stores the requested page so the callbacks and appendList know which page answered.
        currentPage = index;
        loadRepaymentList(startTime, endTime, showError);
    }

    @Override
    protected int getEmptyId() {
        return R.id.empty;
    }


    /**
     * Two entries match only when both are non-null and the first's car number is non-empty and
     * equals the second's; e.g. "A1" and "A1" match, but two empty numbers never do.
     */
    @Override
    public boolean isSameItem(EtcRepaymentEntity first, EtcRepaymentEntity second) {
        if(first != null && second != null) {
            String carNum = first.getCarNum();
            if(!TextUtils.isEmpty(carNum) && carNum.equals(second.getCarNum())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Renders one row per repayment entity with its car number, amount and formatted card number.
     */
    private class ReportAdapter extends BaseListAdapter<EtcRepaymentEntity> {
        ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View cached, ViewGroup parent) {
            final EtcRepaymentEntity entity = getItems().get(position);
            // Reuses a recycled row when given one, otherwise inflates a new row without attaching
            // it to the parent.
            if (cached == null) {
                cached = LayoutInflater.from(getActivity()).inflate(R.layout.etc_report_item, parent, false);
            }

            TextView carNumber = (TextView) ViewUtils.findView(cached, R.id.car_number);
            TextView debitCount = (TextView) ViewUtils.findView(cached, R.id.debt_count);
            TextView cardNum = (TextView) ViewUtils.findView(cached, R.id.card_num);

            carNumber.setText(activity.getString(R.string.label_car_num_mark, entity.getCarNum()));
            debitCount.setText(AppUtils.formatAmount(entity.getAmount()));
            cardNum.setText(activity.getString(R.string.label_etc_summary_credit_card, AppUtils.formatCardNumber(entity.getCardNo())));

            return cached;
        }

    }

}
