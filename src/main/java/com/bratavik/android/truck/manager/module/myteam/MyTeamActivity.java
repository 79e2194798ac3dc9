package com.bratavik.android.truck.manager.module.myteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.gps.ui.GpsMapActivity;
import com.bratavik.android.truck.manager.module.myteam.model.EmptyTeamTruck;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.module.myteam.presenter.MyTeamNetPresenter;
import com.bratavik.android.truck.manager.module.myteam.presenter.MyTeamSearchPresenter;
import com.bratavik.android.truck.manager.module.myteam.util.MyTeamUtils;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.net.entity.ElectricTruckEntity;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckEntity;
import com.bratavik.android.truck.manager.net.entity.coldchain.ColdChainEntity;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeEntity;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.TopLoadingPromptView;

import app.cache.AddressResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.Unbinder;

/**
 * 车队动态: the fleet's trucks with their live state, today's mileage and a local/remote search.
 * Data comes from {@link MyTeamNetPresenter} (pages, polling) and {@link MyTeamSearchPresenter} (search).
 */
public class MyTeamActivity extends ServerResponseFragment<ServerResponse> implements MyTeamSearchPresenter.TeamDataSource,
        AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 50;
    private static final int MAX_HISTORY = 9;

    View mSearchGroup;
    EditText mSearchContent;
    View mSearchDel;
    View mSearchCancel;
    TextView mOnlineTruckVal;
    View mOnlineTruckUnit;
    TextView mTotalTruckVal;
    View mTotalTruckUnit;
    TextView mTotalMileageVal;
    TextView mTotalMileageUnit;
    ListView mTeamListContent;
    ListView mTeamSearchList;
    View mHeaderContent;
    EmptyView mEmptyView;
    TopLoadingPromptView mTopLoadingView;
    View mSearchMoreButton;
    View mSearchHistory;
    GridView mHistoryGridView;
    View mHistoryDelView;

    private Unbinder unbinder;
    private MyTeamNetPresenter netPresenter;
    private MyTeamSearchPresenter searchPresenter;
    private TruckListAdapter truckAdapter;
    private SearchResultAdapter searchAdapter;
    private ArrayAdapter<String> historyAdapter;
    private final List<String> searchHistory = new LinkedList<>();
    private final Map<String, CurrentMobileStateEntity> driverStates = new HashMap<>();
    private final Map<String, Float> mileages = new HashMap<>();
    private final Map<String, GspTrialEndTimeEntity> trialEndTimes = new HashMap<>();
    private final Map<String, ElectricTruckEntity> electricTrucks = new HashMap<>();
    private final Map<String, ColdChainEntity> coldChains = new HashMap<>();
    private String pendingKeyword;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchFromFragment(Fragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), MyTeamActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        unbinder = new MyTeamActivity_ViewBinding(this);

        truckAdapter = new TruckListAdapter(this);
        mTeamListContent.setAdapter(truckAdapter);
        mTeamListContent.setOnScrollListener(this);
        mTeamListContent.setOnItemClickListener((parent, view, position, id) -> {
            TeamTruck truck = truckAdapter.getItem(position);
            if (truck != null && !(truck instanceof EmptyTeamTruck)) {
                openTruck(truck.getTruckId(), truck.getCarNum());
            }
        });

        searchAdapter = new SearchResultAdapter();
        mTeamSearchList.setAdapter(searchAdapter);
        mTeamSearchList.setOnItemClickListener((parent, view, position, id) -> {
            SearchedTruckEntity truck = searchAdapter.getItem(position);
            addHistory(mSearchContent.getText().toString());
            openTruck(truck.truckId, truck.carNumber);
        });

        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchHistory);
        mHistoryGridView.setAdapter(historyAdapter);
        mHistoryGridView.setOnItemClickListener((parent, view, position, id) ->
                mSearchContent.setText(searchHistory.get(position)));
        mHistoryDelView.setOnClickListener(v -> {
            searchHistory.clear();
            historyAdapter.notifyDataSetChanged();
            mSearchHistory.setVisibility(View.GONE);
        });

        mSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged(s.toString().trim());
            }
        });
        mSearchDel.setOnClickListener(v -> mSearchContent.setText(""));
        mSearchCancel.setOnClickListener(v -> {
            mSearchContent.setText("");
            showSearchMode(false);
        });
        mSearchMoreButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(pendingKeyword)) {
                searchPresenter.startRemoteSearch(pendingKeyword);
            }
        });

        mTotalMileageUnit.setText("km");
        mEmptyView.setVisibility(View.GONE);
        mTopLoadingView.setState(TopLoadingPromptView.STATE_LOADING);
        mTopLoadingView.setRefreshCallback(() -> {
            if (netPresenter.handleRetry()) {
                netPresenter.requestPage(true, 1);
            }
        });
        showSearchMode(false);

        searchPresenter = new MyTeamSearchPresenter(this, true);
        searchPresenter.setDataSource(this);
        netPresenter = MyTeamNetPresenter.create(this, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        netPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        netPresenter.pause();
    }

    @Override
    public void onDestroy() {
        netPresenter.release();
        searchPresenter.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void openTruck(String truckId, String carNum) {
        if (!TextUtils.isEmpty(truckId)) {
            GpsMapActivity.startWithTitle(this, carNum, truckId);
        }
    }

    private void onSearchTextChanged(String keyword) {
        mSearchDel.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        mSearchMoreButton.setVisibility(View.GONE);
        if (keyword.isEmpty()) {
            searchAdapter.setItems(null);
            showSearchMode(false);
            return;
        }
        showSearchMode(true);
        pendingKeyword = keyword;
        searchPresenter.requestSearch(keyword);
    }

    private void showSearchMode(boolean searching) {
        mTeamSearchList.setVisibility(searching ? View.VISIBLE : View.GONE);
        mTeamListContent.setVisibility(searching ? View.GONE : View.VISIBLE);
        mHeaderContent.setVisibility(searching ? View.GONE : View.VISIBLE);
        mSearchHistory.setVisibility(!searching && !searchHistory.isEmpty() ? View.VISIBLE : View.GONE);
        mHistoryGridView.setVisibility(mSearchHistory.getVisibility());
        mHistoryDelView.setVisibility(mSearchHistory.getVisibility());
    }

    private void addHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchHistory.remove(keyword);
        searchHistory.add(0, keyword);
        while (searchHistory.size() > MAX_HISTORY) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        historyAdapter.notifyDataSetChanged();
    }

    // ---- MyTeamSearchPresenter.TeamDataSource ----

    @Override
    public List<TeamTruck> getTrucks() {
        return new ArrayList<>(truckAdapter.items);
    }

    @Override
    public Map<String, CurrentMobileStateEntity> getDriverStates() {
        return new HashMap<>(driverStates);
    }

    // ---- called by the presenters ----

    public void updateLoadingState() {
        mTopLoadingView.show();
        if (truckAdapter.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setLabel(getString(R.string.msg_network_error));
        }
    }

    public void hideLoadingPrompt() {
        mTopLoadingView.setState(TopLoadingPromptView.STATE_SUCCESS);
    }

    public void setTotalTruckCount(int count) {
        mTotalTruckVal.setText(String.valueOf(count));
        searchPresenter.setTruckCount(count, true);
    }

    public void setOnlineTruckCount(int count) {
        mOnlineTruckVal.setText(String.valueOf(count));
    }

    /**
     * @param total today's mileage of the whole fleet, null when it is not known
     * @param truckMileages today's mileage of each truck by truck id, may be null
     */
    public void updateMileage(@Nullable Double total, @Nullable Map<String, Float> truckMileages) {
        // A reply with only the trucks' figures leaves the total as it is.
        if (total != null || truckMileages == null) {
            mTotalMileageVal.setText(total == null ? "--" : String.format(Locale.CHINA, "%.1f", total));
        }
        if (truckMileages != null) {
            mileages.putAll(truckMileages);
            truckAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param append false for the first batch (replaces the list), true for a later page
     */
    public void updateTruckList(List<TeamTruck> trucks, boolean append) {
        hideLoadingPrompt();
        List<TeamTruck> items = new ArrayList<>(append ? truckAdapter.items : new ArrayList<TeamTruck>());
        for (TeamTruck truck : trucks) {
            truck.updateMobileState(driverStates.get(truck.getGpsn()));
            items.add(MyTeamUtils.insertionIndex(items, truck), truck);
        }
        truckAdapter.replaceItems(items);
        mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (items.isEmpty()) {
            mEmptyView.setLabel(getString(R.string.label_no_data));
        }
        searchPresenter.setTruckCount(items.size(), false);
        if (!append) {
            // today's mileage of the whole fleet, once per (re)load of the list
            netPresenter.requestMileageSummary(this, null);
        }
    }

    public void addMobileStates(Map<String, CurrentMobileStateEntity> states) {
        if (states == null) {
            return;
        }
        driverStates.putAll(states);
        netPresenter.collectGeoPairs(new ArrayList<>(states.values()), false);
        for (TeamTruck truck : truckAdapter.items) {
            if (!(truck instanceof EmptyTeamTruck)) {
                truck.updateMobileState(driverStates.get(truck.getGpsn()));
            }
        }
        truckAdapter.notifyDataSetChanged();
    }

    public void notifyListChanged() {
        truckAdapter.notifyDataSetChanged();
    }

    public void notifyTeamListChanged() {
        truckAdapter.notifyDataSetChanged();
    }

    public void addTrialEndTimes(Map<String, GspTrialEndTimeEntity> times) {
        if (times != null) {
            trialEndTimes.putAll(times);
            truckAdapter.notifyDataSetChanged();
        }
    }

    public void addElectricTruckData(Map<String, ElectricTruckEntity> data) {
        if (data == null) {
            return;
        }
        electricTrucks.putAll(data);
        for (TeamTruck truck : truckAdapter.items) {
            if (!(truck instanceof EmptyTeamTruck)) {
                truck.updateElectric(electricTrucks.get(truck.getTruckId()));
            }
        }
        truckAdapter.notifyDataSetChanged();
    }

    public void addColdChainData(Map<String, ColdChainEntity> data) {
        if (data != null) {
            coldChains.putAll(data);
            truckAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param trucks   null when the search failed
     * @param showMore true for a local result, after which a remote search may still follow
     */
    public void showSearchResult(@Nullable List<SearchedTruckEntity> trucks, boolean showMore) {
        if (TextUtils.isEmpty(pendingKeyword)) {
            return;
        }
        searchAdapter.setItems(trucks);
        mSearchMoreButton.setVisibility(showMore && (trucks == null || trucks.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    public void showSearchMoreButton(String keyword) {
        pendingKeyword = keyword;
        mSearchMoreButton.setVisibility(View.VISIBLE);
    }

    // ---- list paging ----

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            netPresenter.setStartIndex(view.getFirstVisiblePosition());
            if (view.getLastVisiblePosition() >= truckAdapter.getCount() - 1) {
                netPresenter.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Team truck list; {@link MyTeamUtils#updateTruckState} replaces its items after a follow change.
     */
    public class TruckListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private List<TeamTruck> items = new ArrayList<>();

        TruckListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void replaceItems(List<TeamTruck> trucks) {
            items = trucks == null ? new ArrayList<TeamTruck>() : trucks;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).position = i;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TeamTruck getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_truck_list_item_view, parent, false);
            }
            TeamTruck truck = items.get(position);
            ImageView followed = convertView.findViewById(R.id.followed);
            TextView carNum = convertView.findViewById(R.id.car_num);
            TextView alias = convertView.findViewById(R.id.alias);
            TextView status = convertView.findViewById(R.id.status);
            TextView driver = convertView.findViewById(R.id.driver_name);
            TextView mileage = convertView.findViewById(R.id.today_mileage);
            TextView voltage = convertView.findViewById(R.id.voltage);
            TextView location = convertView.findViewById(R.id.location);
            TextView prompt = convertView.findViewById(R.id.bottom_prompt);
            View electric = convertView.findViewById(R.id.layout_elec);
            if (truck instanceof EmptyTeamTruck) {
                carNum.setText("");
                return convertView;
            }
            followed.setVisibility(truck.isFollow() ? View.VISIBLE : View.INVISIBLE);
            carNum.setText(truck.getCarNum());
            alias.setText(truck.getAlias());
            electric.setVisibility(truck.electric ? View.VISIBLE : View.GONE);
            Float todayMileage = mileages.get(truck.getTruckId());
            mileage.setText(todayMileage == null ? "--" : String.format(Locale.CHINA, "%.1fkm", todayMileage));
            CurrentMobileStateEntity state = driverStates.get(truck.getGpsn());
            if (state != null) {
                driver.setText(state.driverName);
                voltage.setText(state.mainVol);
                status.setText(state.speed > 0 ? String.format(Locale.CHINA, "%.0fkm/h", state.speed) : "");
                String address = state.isInvalidLocation() ? null
                        : AddressResolver.getInstance().getAddress(state.lat, state.lng);
                location.setText(address == null ? "" : address);
            } else {
                driver.setText("");
                voltage.setText("");
                status.setText("");
                location.setText("");
            }
            prompt.setVisibility(truck.isServiceExpired() || truck.isGpsnMissing() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private class SearchResultAdapter extends BaseAdapter {
        private List<SearchedTruckEntity> items = new ArrayList<>();

        void setItems(@Nullable List<SearchedTruckEntity> trucks) {
            items = trucks == null ? new ArrayList<SearchedTruckEntity>() : trucks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SearchedTruckEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            SearchedTruckEntity truck = items.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(truck.carNumber);
            String detail = TextUtils.isEmpty(truck.alias) ? "" : truck.alias;
            if (!TextUtils.isEmpty(truck.driverName)) {
                detail = detail.isEmpty() ? truck.driverName : detail + "  " + truck.driverName;
            }
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail);
            return convertView;
        }
    }
}
