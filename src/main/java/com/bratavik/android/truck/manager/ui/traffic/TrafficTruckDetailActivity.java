package com.bratavik.android.truck.manager.ui.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.TruckDetailViolationEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDetailViolationResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import app.monitor.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Traffic violations of one truck: plate and alias from the summary row it was opened with
 * (extra "ViolationEntity", the row as JSON), then the records the server holds for the truck.
 */
public class TrafficTruckDetailActivity extends BaseActivity implements EmptyView.ButtonClickListener {

    private static final String EXTRA_VIOLATION_ENTITY = "ViolationEntity";

    @BindView(R.id.label_truck_num)
    TextView mTruckNum;
    @BindView(R.id.label_alias)
    TextView mTruckAlias;
    @BindView(R.id.empty)
    EmptyView mEmptyView;
    @BindView(R.id.traffic_violation_detail_list)
    ListView mListView;
    @BindView(R.id.layout_detail)
    LinearLayout mDetailLayout;

    private TruckSummaryViolationEntity mSummary;

    private ViolationAdapter mAdapter;

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_traffic_violation_query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_truck_detail);
        ButterKnife.bind(this);
        final TitleBar title = TitleBar.createThemed(this);
        title.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        title.setTitle(getPageTitle(), 1);

        mSummary = JsonUtils.fromJsonOrNull(getIntent().getStringExtra(EXTRA_VIOLATION_ENTITY),
                TruckSummaryViolationEntity.class);
        mAdapter = new ViolationAdapter();
        mListView.setAdapter(mAdapter);
        if (mSummary != null) {
            mTruckNum.setText(mSummary.getCarNum());
        }
        loadDetail();
    }

    private void loadDetail() {
        if (mSummary == null || TextUtils.isEmpty(mSummary.getTruckId())) {
            mDetailLayout.setVisibility(View.GONE);
            mEmptyView.showNoData();
            return;
        }
        showProgress(true);
        TruckRequests.getDetailRealViolation(this, mSummary.getTruckId(), new DetailCallback(this));
    }

    private void showDetail(TruckDetailViolationEntity detail) {
        if (!TextUtils.isEmpty(detail.getCarNum())) {
            mTruckNum.setText(detail.getCarNum());
        }
        mTruckAlias.setText(detail.getAliasName());
        List<TruckDetailViolationEntity.DetailViolationItem> items = detail.getDetailViolationItemList();
        mAdapter.clear();
        if (items == null || items.isEmpty()) {
            mDetailLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showNoData();
        } else {
            mEmptyView.setVisibility(View.GONE);
            mDetailLayout.setVisibility(View.VISIBLE);
            mAdapter.addAll(items);
        }
    }

    private void showError(int code) {
        mDetailLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorView(code, this);
    }

    @Override
    public void onButtonClick(View view, int id) {
        loadDetail();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEventOnce(holder);
        finish();
    }

    /**
     * Rows show the rule broken, then when and where, the fine and the points deducted.
     */
    private class ViolationAdapter extends ArrayAdapter<TruckDetailViolationEntity.DetailViolationItem> {

        ViolationAdapter() {
            super(TrafficTruckDetailActivity.this, android.R.layout.simple_list_item_2,
                    android.R.id.text1, new ArrayList<TruckDetailViolationEntity.DetailViolationItem>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TruckDetailViolationEntity.DetailViolationItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getRuleDesc());
            String time = DateTimeUtils.formatDate(getContext(), item.getViolationDate());
            ((TextView) view.findViewById(android.R.id.text2)).setText(time + "  " + item.getAddress()
                    + "\n" + getString(R.string.label_fine_amount, item.getFine())
                    + "  " + getString(R.string.label_deduct_point, item.getMark()));
            return view;
        }
    }

    /**
     * Holds the screen weakly, so a late reply after it closed is dropped.
     */
    private static class DetailCallback implements BaseApi.ResponseCallback<TruckDetailViolationResponse> {

        private final WeakReference<TrafficTruckDetailActivity> activityRef;

        DetailCallback(TrafficTruckDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int code, TruckDetailViolationResponse result) {
            TrafficTruckDetailActivity activity = activityRef.get();
            if (activity == null || activity.isPageDestroyed()) {
                return;
            }
            activity.hideLoading();
            if (result != null && result.isSuccess() && result.getData() != null) {
                activity.showDetail(result.getData());
            } else {
                activity.showError(result == null ? code : result.getCode());
            }
        }

        @Override
        public void onError2(int code, Throwable error) {
            TrafficTruckDetailActivity activity = activityRef.get();
            if (activity == null || activity.isPageDestroyed()) {
                return;
            }
            activity.hideLoading();
            activity.showError(code);
        }
    }
}
