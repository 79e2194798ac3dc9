/*
 * Runs the number search screen for a repair call: a background load reads the user's trucks from
 * the ORMLite database, pairs each truck's car number with its GPS number, and picks out the
 * trucks that match the stored car-number and facility-number histories. The load posts back
 * through a handler, which redraws the history chips. The load also creates the search task, so
 * typing only searches once the load has finished. Each text change hands the keyword to that
 * task, which scans all devices case-insensitively and posts up to five hits per field back to the
 * handler for display. Tapping a chip or a result passes both numbers to the hosting activity and
 * stores the tapped number in its history.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.module.device_failure_report.CallForRepairsActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds.LayoutIds;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds.StringIds;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds.ViewIds;
import com.bratavik.android.truck.manager.module.device_failure_report.cache.DeviceFailureCache;
import com.bratavik.android.truck.manager.module.device_failure_report.widget.HistoryDecoration;
import com.bratavik.android.truck.manager.module.device_failure_report.widget.HistoryDecoration.HistoryItem;
import com.bratavik.android.truck.manager.ui.LayoutFragment;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SearchHistory;
import com.bratavik.android.view.CustomSearchView;
import com.bratavik.android.view.FlowLayoutView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import app.cache.ObjectCache;
import app.common.WeakHandler;
import app.common.WeakRunnable;
import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the search bar's callback and text watcher itself, so the bar reports cancel actions
 * and each edit straight to this fragment.
 */
public class CallForRepairsSearchFragment extends LayoutFragment implements View.OnClickListener,
        CustomSearchView.SearchCallback, TextWatcher {

    private static final String TAG = "CallForRepairsSearchFragment";

    private static final boolean DEBUG7 = false;

    /**
     * Message codes for SearchHandler: MSG_UPDATE_VIEWS redraws the history chips, and
     * MSG_SHOW_RESULTS shows the result list carried in msg.obj.
     */
    private static final int MSG_UPDATE_VIEWS = 0x01;

    private static final int MSG_SHOW_RESULTS = MSG_UPDATE_VIEWS + 1;

    /**
     * Count passed to SearchHistory.putRecent for both the car-number and the facility-number
     * histories.
     */
    private static final int MAX_RESULTS_PER_FIELD = 5;

    private SearchHandler handler;

    /**
     * Null until LoadDataTask has finished, so keystrokes made before then start no search.
     */
    private SearchTask searchTask;

    private LoadDataTask loadTask;

    private CustomSearchView searchBar;

    private FlowLayoutView carNumLayout;

    private FlowLayoutView facilityNumLayout;

    private View facilityNumTitle, carNumTitle;

    private View historyTitle;

    /**
     * The facility title's top margin as laid out, captured once in initView so it can be restored
     * after refreshHistoryVisibility has set it to zero.
     */
    private int facilityTopMargin;

    private RelativeLayout clearButton;

    private View noResultView;

    private RecyclerView contentList;

    private LinearLayout historyContent;

    /**
     * Decoration and adapter for the result list are created together on the first non-empty
     * result and are then kept in step by passing both the same list.
     */
    private HistoryDecoration resultListAdapter;
    private GenericAdapter<HistoryItem> resultAdapter;

    /**
     * Devices whose car number appears in the stored car-number history, in history order; filled
     * by LoadDataTask.
     */
    private List<CarDeviceData> carNumHistory = new ArrayList<>();

    /**
     * Devices whose GPS number appears in the stored facility-number history, in history order;
     * filled by LoadDataTask.
     */
    private List<CarDeviceData> facilityNumHistory = new ArrayList<>();

    @Override
    public void onActionClick(int event) {
        // Only the cancel action is handled: it leaves the screen through the activity's back
        // handling, then hides the keyboard.
        switch (event) {
            case CustomSearchView.ACTION_CANCEL:
                getActivity().onBackPressed();
                searchBar.hideSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_search_num;
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        noResultView = contentView.findViewById(ViewIds.rv_no_search_result);
        searchBar = contentView.findViewById(ViewIds.search_bar);
        searchBar.addTextWatcher(this);
        searchBar.setClickCallback(this);
        historyTitle = contentView.findViewById(ViewIds.rl_history_title);
        clearButton = contentView.findViewById(ViewIds.rl_clear);
        clearButton.setOnClickListener(this);
        carNumLayout = contentView.findViewById(ViewIds.fl_car_num);
        carNumTitle = contentView.findViewById(ViewIds.fl_car_num_title);
        facilityNumLayout = contentView.findViewById(ViewIds.fl_facility_num);
        facilityNumTitle = contentView.findViewById(ViewIds.fl_facility_num_title);
        // Read before any redraw changes it, so this holds the layout's own value.
        facilityTopMargin = ((ViewGroup.MarginLayoutParams) facilityNumTitle.getLayoutParams()).topMargin;
        contentList = contentView.findViewById(ViewIds.rv_content);
        historyContent = contentView.findViewById(ViewIds.ll_history_content);
        // The screen starts in history mode, and results replace it only once a search posts them.
        showHistory();
    }

    /**
     * The views are null before initView, so a call at that point raises NullPointerException,
     * which is swallowed.
     */
    public void clearResults() {
        try {
            searchBar.clearText();
            facilityNumLayout.removeAllViews();
            carNumLayout.removeAllViews();
        } catch (NullPointerException ignored) {
            // 忽略空指针异常
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (clearButton == v) {
            clearHistory();
        }
    }

    /**
     * Empties both stored histories and the in-memory lists, then hides the history section
     * together with all its titles and the clear button.
     */
    private void clearHistory() {
        ObjectCache.clear(DeviceFailureCache.getRecentReasons());
        ObjectCache.clear(DeviceFailureCache.getCommonReasons());
        carNumHistory.clear();
        facilityNumHistory.clear();
        addHistoryViews(carNumLayout, false, carNumHistory);
        addHistoryViews(facilityNumLayout, true, facilityNumHistory);
        clearButton.setVisibility(View.GONE);
        historyTitle.setVisibility(View.GONE);
        carNumTitle.setVisibility(View.GONE);
        facilityNumTitle.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new SearchHandler(this);
        loadTask = new LoadDataTask(this);
    }

    /**
     * An empty box switches back to the history view; any other text restarts the search with the
     * new keyword, provided the search task exists yet.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            showHistory();
        } else {
            if (null != searchTask) {
                searchTask.setKeyword(s.toString());
            }
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The truck load runs through ThreadPoolManager, so the database read stays off the main
        // thread.
        ThreadPoolManager.executeParallel(loadTask);
    }

    /**
     * Adds one chip per entry; a null or empty list hides the container instead.
     */
    private void addHistoryViews(ViewGroup container, boolean isFacilityNum, List<CarDeviceData> historyData) {
        if (null == historyData || historyData.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            for (CarDeviceData data : historyData) {
                container.addView(createHistoryItemView(isFacilityNum, data));
            }
        }
    }

    /**
     * Rebuilds both chip rows and shows each title only alongside its row. The history title and
     * the clear button are shown when at least one row is visible.
     */
    private void refreshHistoryVisibility() {
        addHistoryViews(carNumLayout, false, carNumHistory);
        addHistoryViews(facilityNumLayout, true, facilityNumHistory);
        int visibleNum = 0;
        boolean carVisible = carNumLayout.getVisibility() == View.VISIBLE;
        if (carVisible) {
            ++visibleNum;
            carNumTitle.setVisibility(View.VISIBLE);
        } else {
            carNumTitle.setVisibility(View.GONE);
        }
        if (facilityNumLayout.getVisibility() == View.VISIBLE) {
            ++visibleNum;
            facilityNumTitle.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params
                    = (ViewGroup.MarginLayoutParams) facilityNumTitle.getLayoutParams();
            // With the car row hidden, the facility title is first in the section, so it gets no
            // top margin. For example, a layout margin of 16 applies only when car chips sit above
            // it.
            params.topMargin = carVisible ? facilityTopMargin : 0;
            facilityNumTitle.setLayoutParams(params);
        } else {
            facilityNumTitle.setVisibility(View.GONE);
        }

        if (visibleNum > 0) {
            clearButton.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Routes posted messages to the fragment given to dispatchMessage; all view changes requested
     * by the background tasks arrive here.
     */
    private static class SearchHandler extends WeakHandler<CallForRepairsSearchFragment> {

        SearchHandler(CallForRepairsSearchFragment master) {
            super(master);
        }

        @Override
        protected void dispatchMessage(CallForRepairsSearchFragment master, Message msg) {
            switch (msg.what) {
                case MSG_SHOW_RESULTS:
                    // The list is the one SearchTask built; the cast holds because only SearchTask
                    // sends this code.
                    master.showSearchResults((List<HistoryItem>)msg.obj);
                    break;
                case MSG_UPDATE_VIEWS:
                    master.refreshHistoryVisibility();
                    break;
                default:
                    break;
            }
        }
    }

    private static class LoadDataTask extends WeakRunnable<CallForRepairsSearchFragment> {

        LoadDataTask(CallForRepairsSearchFragment master) {
            super(master);
        }

        @Override
        public void run() {
            // The helper comes from OpenHelperManager and must be released once the read is done;
            // the finally block does that even if the query throws.
            OrmDBHelper ormDBHelper = OpenHelperManager
                    .getHelper(BaseApplication.appContext, OrmDBHelper.class);
            String token = EnvUtils.getReversedToken();
            List<Truck> trucks;
            try {
                // Without a helper or a token, no trucks are read; the null list then becomes an
                // empty device list below.
                if (null != ormDBHelper && null != token) {
                    trucks = OrmDBUtils.getTruckList(ormDBHelper.getTruckDao(), token);
                } else {
                    trucks = null;
                }
            } finally {
                if (null != ormDBHelper) {
                    OpenHelperManager.releaseHelper();
                }
            }
            List<CarDeviceData> dataList = CarDeviceData.fromTrucks(trucks);
            // The first list holds car-number history matches and the second holds facility-number
            // history matches.
            @SuppressWarnings("unchecked")
            Pair<List<CarDeviceData>, List<CarDeviceData>> matchData = CarDeviceData.partitionData(dataList);

            // The fragment may be gone by the time the read ends; in that case nothing is stored
            // or posted.
            CallForRepairsSearchFragment master = reference.get();

            if (null == master) {
                return;
            }

            master.carNumHistory.clear();
            master.carNumHistory.addAll(matchData.first);
            master.facilityNumHistory.clear();
            master.facilityNumHistory.addAll(matchData.second);
            // The search task is created here with the full device list, so searches cover all
            // trucks, not only history entries.
            master.searchTask = new SearchTask(master, dataList);

            // View updates are posted to the handler rather than done on this worker thread.
            master.handler.obtainMessage(MSG_UPDATE_VIEWS).sendToTarget();
        }
    }

    /**
     * Car-number taps go to the cache returned by getRecentReasons, which partitionData reads back
     * as the car-number history.
     */
    private void recordCarNumSearch(String carNum) {
        SearchHistory.putRecent(DeviceFailureCache.getRecentReasons(), MAX_RESULTS_PER_FIELD, carNum);
    }

    /**
     * Facility taps go to the cache returned by getCommonReasons, which partitionData reads back
     * as the facility-number history.
     */
    private void recordFacilityNumSearch(String facilityNum) {
        SearchHistory.putRecent(DeviceFailureCache.getCommonReasons(), MAX_RESULTS_PER_FIELD, facilityNum);
    }

    /**
     * A facility chip shows the GPS number and a car chip shows the car number. Either way, a
     * click hands both numbers of the same device to the activity, then records the shown number.
     * If the fragment is detached, nothing is recorded.
     */
    private View createHistoryItemView(final boolean isFacility, final CarDeviceData data) {
        View view = inflater.inflate(LayoutIds.item_history, null);
        TextView textView = view.findViewById(ViewIds.tv_history_name);
        textView.setText(isFacility ? data.gpsNo : data.carNum);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                CallForRepairsActivity activity = (CallForRepairsActivity) getActivity();
                if (null == activity) {
                    return;
                }
                activity.onExtraSaved(data.carNum, data.gpsNo);
                if (isFacility) {
                    recordFacilityNumSearch(data.gpsNo);
                } else {
                    recordCarNumSearch(data.carNum);
                }
            }
        });
        return view;
    }

    /**
     * Empties the result adapter and decoration when they exist, so stale hits are gone when
     * results return. Before the first search both are null, and only visibility changes.
     */
    private void showHistory() {
        contentList.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        historyContent.setVisibility(View.VISIBLE);
        if (null != resultAdapter && null != resultListAdapter) {
            List<HistoryItem> emptyResults = Collections.emptyList();
            resultListAdapter.setItems(emptyResults);
            resultAdapter.replaceItems(emptyResults);
        }
    }

    private void showNoResult() {
        contentList.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
        historyContent.setVisibility(View.GONE);
    }

    private void showResults() {
        contentList.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        historyContent.setVisibility(View.GONE);
    }

    /**
     * Null results or a detached fragment are ignored, and an empty list shows the no-result view.
     */
    private void showSearchResults(List<HistoryItem> searchResults) {
        FragmentActivity activity = getActivity();
        if (null == searchResults || null == activity) {
            return;
        }
        if (searchResults.isEmpty()) {
            showNoResult();
            return;
        }
        if (null == resultAdapter) {
            // Created on the first non-empty result; each row is bound from the device stored
            // inside its HistoryItem.
            resultAdapter = new GenericAdapter<HistoryItem>(activity, searchResults, LayoutIds.item_search_result) {

                // Same string resource that SearchTask uses as the car group's name, so comparing
                // against it tells which field an item matched.
                private final String carNumberLabel =
                        CallForRepairsSearchFragment.this.getString(ResourceIds.StringIds.label_car_number);

                @Override
                public void bindItem(BaseViewHolder holder, final HistoryItem item) {
                    final CarDeviceData device = (CarDeviceData)item.data;
                    // A device that matches in both fields appears twice, once per group, and each
                    // row shows the field that matched.
                    holder.setText(ViewIds.tv_num, isCarNumber(item) ? device.carNum : device.gpsNo);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            if (isCarNumber(item)) {
                                // Here the number is recorded before the activity is checked, so
                                // it is stored even if the fragment is detached.
                                recordCarNumSearch(device.carNum);
                            } else {
                                recordFacilityNumSearch(device.gpsNo);
                            }
                            CallForRepairsActivity activity =
                                    (CallForRepairsActivity) CallForRepairsSearchFragment.this.getActivity();
                            if (null == activity) {
                                return;
                            }
                            activity.onExtraSaved(device.carNum, device.gpsNo);
                        }
                    });
                }

                private boolean isCarNumber(HistoryItem item) {
                    return carNumberLabel.equals(item.groupName);
                }
            };
            resultAdapter.setOrientation(contentList, "vertical");
            // The decoration receives the same list as the adapter and is updated alongside it
            // below.
            resultListAdapter = new HistoryDecoration(activity, searchResults);
            contentList.addItemDecoration(resultListAdapter);
        } else {
            // When earlier rows exist, the list is scrolled to the top before the new results
            // replace them.
            if (resultAdapter.getItemCount() > 0) {
                contentList.scrollToPosition(0);
            }
            resultListAdapter.setItems(searchResults);
            resultAdapter.replaceItems(searchResults);
        }
        showResults();
    }

    /**
     * One instance exists per device list and is reused for every keyword; setKeyword queues it
     * again with ThreadPoolManager.executeSerial.
     */
    private static class SearchTask extends WeakRunnable<CallForRepairsSearchFragment> {
        
        /**
         * Cap per field, so a search yields at most ten rows: up to five car numbers followed by
         * up to five facility numbers.
         */
        private static final int MAX_RESULTS = 5;
        
        private final List<CarDeviceData> devices;

        private final Context context;

        private String keyword;

        // cleared by setKeyword so a running search stops when a newer keyword arrives
        private volatile boolean searching;

        SearchTask(CallForRepairsSearchFragment master, List<CarDeviceData> devices) {
            super(master);
            this.devices = devices;
            Context context = master.getContext();
            // Only the application context is kept, so the task holds no reference to the
            // activity; a null context makes run return at once.
            this.context = null == context ? null : context.getApplicationContext();
        }

        /**
         * Clearing searching makes a scan that is already running return at its next device, and
         * the newly queued run then scans for the latest keyword.
         */
        void setKeyword(String keyword) {
            this.keyword = keyword;
            searching = false;
            ThreadPoolManager.executeSerial(this);
        }

        @Override
        public synchronized void run() {
            Context context = this.context;
            final List<CarDeviceData> devices = this.devices;
            if (null == devices || null == context) {
                return;
            }
            searching = true;
            // Both the keyword and the fields are upper-cased, so matching is a case-insensitive
            // substring test: keyword "ab" matches car number "XAB12".
            final String keyword = this.keyword.toUpperCase();
            List<HistoryItem> results = new LinkedList<>();
            List<HistoryItem> carNumberResults = new LinkedList<>();
            List<HistoryItem> facilityNumberResults = new LinkedList<>();
            String carNumberLabel = context.getString(StringIds.label_car_number);
            String facilityNumberLabel = context.getString(StringIds.label_facility_number);
            for (CarDeviceData data : devices) {
                // A cleared flag means a newer keyword arrived; the scan then returns without
                // posting and leaves the newer run to post.
                if (searching) {
                    if (!TextUtils.isEmpty(data.carNum) && data.carNum.toUpperCase().contains(keyword)) {
                        // The loop keeps scanning after one group is full, because the other group
                        // may still have room.
                        if (carNumberResults.size() < MAX_RESULTS) {
                            carNumberResults.add(new HistoryItem(carNumberLabel, data));
                        }
                    }
                    if (!TextUtils.isEmpty(data.gpsNo) && data.gpsNo.toUpperCase().contains(keyword)) {
                        if (facilityNumberResults.size() < MAX_RESULTS) {
                            facilityNumberResults.add(new HistoryItem(facilityNumberLabel, data));
                        }
                    }
                } else {
                    return;
                }

            }
            results.addAll(carNumberResults);
            results.addAll(facilityNumberResults);
            searching = false;
            // The labeled block lets a missing fragment skip the post, and the results are then
            // dropped.
            match:
            {
                CallForRepairsSearchFragment master = reference.get();

                if (null == master) {
                    break match;
                }
                master.handler.obtainMessage(MSG_SHOW_RESULTS, results).sendToTarget();
            }
        }
    }

    /**
     * Pairs one truck's car number with its GPS number; either may be null or empty, and the
     * search skips empty fields.
     */
    private static class CarDeviceData {

        String carNum;

        String gpsNo;

        private CarDeviceData(String carNum, String gpsNo) {
            this.carNum = carNum;
            this.gpsNo = gpsNo;
        }

        /**
         * A null truck list yields an empty list, so later steps never receive null.
         */
        static ArrayList<CarDeviceData> fromTrucks(@Nullable List<Truck> trucks) {
            ArrayList<CarDeviceData> dataList = new ArrayList<>();
            if (null != trucks) {
                for (Truck truck : trucks) {
                    dataList.add(new CarDeviceData(truck.getCarNum(), truck.getGpsn()));
                }
            }
            return dataList;
        }

        /**
         * For each stored number in history order, appends the first device whose chosen field
         * equals it and stops looking. Numbers with no matching device are skipped, and a null
         * history adds nothing. For example, history ["B","A"] over devices with car numbers A and
         * B gives [device B, device A].
         */
        static void matchTrucks(List<CarDeviceData> result, List<String> list,
                                boolean facilityNum, List<CarDeviceData> dataList) {
            if (null == list) {
                return;
            }
            for (String num : list) {
                for (CarDeviceData data : dataList) {
                    // && binds tighter than ||, so this reads as (facility and GPS number matches)
                    // or (car and car number matches).
                    if (facilityNum && num.equals(data.gpsNo)
                            || !facilityNum && num.equals(data.carNum)) {
                        result.add(data);
                        break;
                    }
                }
            }
        }

        /**
         * A null device list becomes empty, so neither history matches anything and both returned
         * lists are empty.
         */
        static Pair<List<CarDeviceData>, List<CarDeviceData>> partitionData(@Nullable List<CarDeviceData> dataList) {
            if (null == dataList) {
                dataList =  Collections.emptyList();
            }
            List<CarDeviceData> carNumList = new ArrayList<>();
            matchTrucks(carNumList, ObjectCache.unwrap(DeviceFailureCache.getRecentReasons()), false, dataList);
            List<CarDeviceData> facilityNumList = new ArrayList<>();
            matchTrucks(facilityNumList, ObjectCache.unwrap(DeviceFailureCache.getCommonReasons()), true, dataList);
            return new Pair<>(carNumList, facilityNumList);
        }

        @Override
        public String toString() {
            return "CarDeviceData{" +
                    "carNo='" + carNum + '\'' +
                    ", gpsNo='" + gpsNo + '\'' +
                    '}';
        }
    }

    /**
     * Only onTextChanged reacts to edits; this method and afterTextChanged are required by
     * TextWatcher and do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected String getPageName() {
        return "搜索界面";
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
