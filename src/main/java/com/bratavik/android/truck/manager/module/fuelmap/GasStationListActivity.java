/*
 * Shows a list of nearby gas stations for one fuel model, with optional city, sort and
 * brand-filter dropdowns along the top. onCreate reads a GasStationListConfig from the launch
 * intent, sets up the views and starts a query for the city shown on the site button. Each loaded
 * station list is stored in the stations field, then filtered, priced and sorted by run() on a
 * pool thread. run() passes the sorted rows to the adapter on the UI thread. Changing city, sort
 * order, fuel model or brand filter re-runs either the query or the sort, and pressing back
 * returns the chosen brands and city to the caller.
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasInfo;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationListConfig;
import com.bratavik.android.truck.manager.module.fuelmap.widget.BrandFilterPopupWindow;
import com.bratavik.android.truck.manager.module.fuelmap.widget.GasStationDialog;
import com.bratavik.android.truck.manager.net.entity.BaseVegaResponse;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.FuelModelPopup;
import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class GasStationListActivity extends FuelBaseActivity<BaseVegaResponse> implements View.OnClickListener, AdapterView.OnItemClickListener,
        EmptyView.ButtonClickListener, Runnable, FuelUtils.FuelListListener, RequestHelper.ResultCallback<List<GasStationEntity>> {

    /**
     * Loading is hidden only while the page is resumed, but the network error view is shown in
     * every case.
     */
    @Override
    public void onError2(final int code, final Throwable error) {
        if (isResumed2()) {
            hideLoading();
        }
        showNetError(code);
    }

    /**
     * Receives the brand list for the filter popup; the weak reference keeps a pending load from
     * holding the activity, and a result that arrives after the activity is collected is dropped.
     */
    private static final class StationListCallback implements FuelUtils.FuelAdListener {

        private WeakReference<GasStationListActivity> activityRef;

        StationListCallback(final GasStationListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdsLoaded(List<GasStationBrand> brandList) {
            final GasStationListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.setFilterItems(brandList);
        }
    }

    private static final boolean DEBUG12 = false;

    private static final String EXTRA_CONFIG_DATA = "extra.config.data";
    public static final String RESULT_EXTRA_SELECT_LIST = "result.extra.select.list";
    public static final String RESULT_EXTRA_CITY = "result.extra.city";

    /**
     * Request code used to launch CityChoiceActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_CITY = 17;

    /**
     * Bits of GasStationListConfig.flags that choose which dropdowns are shown; they combine, so
     * flags 5 (FLAG_SITE | FLAG_FILTER) shows site and filter and hides sort.
     */
    public static final int FLAG_SITE = 1;
    public static final int FLAG_SORT = 1 << 1;
    public static final int FLAG_FILTER = 1 << 2;

    private TextView titleView;
    private View backView;


    private ListView listView;
    private View emptyView;
    private EmptyView emptyNetView;

    /**
     * Each dropdown is a container holding a label and an arrow icon, wrapped by DropdownHolder.
     */
    private DropdownHolder siteButton;
    private DropdownHolder sortButton;
    private DropdownHolder filterButton;

    private class DropdownHolder {
        ViewGroup container;
        TextView label;
        ImageView icon;

        /**
         * Scans only the direct children of the container, so if there are several TextViews or
         * ImageViews the last of each wins, and label or icon stays null when none is present; a
         * null clicker leaves the container without a listener.
         */
        DropdownHolder(final @IdRes int containerId, View.OnClickListener clicker) {
            container = findViewById(containerId);
            container.setOnClickListener(clicker);
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = container.getChildAt(i);
                if (child instanceof TextView) {
                    label = (TextView) child;
                } else if (child instanceof ImageView) {
                    icon = (ImageView) child;
                }
            }
        }

        void setVisible(final int visible) {
            container.setVisibility(visible);
        }
    }

    /**
     * Index into sortLabels: 0 sorts by distance, any other value sorts by price; it starts at 0.
     */
    private int sortIndex;
    private String[] sortLabels;

    /**
     * The last station list delivered by the query, before brand filtering and sorting, read by
     * run() on a pool thread; it is reset to an empty list on error or empty results.
     */
    private List<GasStationEntity> stations;
    /**
     * Written by collectStations, then copied in run() into the pending flags of the sorted rows.
     */
    private GasStationEntity lowestStation;
    private GasStationListConfig config;

    /**
     * Brands the user chose; null or empty means no brand filter, and the list is returned to the
     * caller on back.
     */
    private List<GasStationBrand> selectedFilters;
    /**
     * Every brand offered in the filter popup; it stays null until StationListCallback delivers a
     * non-empty list.
     */
    private List<GasStationBrand> filterItems;

    /**
     * Each row pairs a station with its price for the selected fuel model; onItemClick passes the
     * same items list to the details dialog.
     */
    private class StationAdapter extends BaseAdapter {

        private final List<Pair<GasStationEntity, GasInfo>> items = new ArrayList<>();

        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageLoadHelper.createPlaceholderConfig(R.drawable.img_placeholder_stationb);

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Pair<GasStationEntity, GasInfo> getItem(final int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * An empty list only switches to the empty view with a toast; otherwise the rows are
         * replaced and the list view is shown in place of both empty views.
         */
        void setStations(final List<Pair<GasStationEntity, GasInfo>> stations) {
            if (stations.isEmpty()) {
                showEmpty();
            } else {
                items.clear();
                items.addAll(stations);
                super.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                emptyNetView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gas_station_list_item, parent, false);
            }
            final Pair<GasStationEntity, GasInfo> item = getItem(position);

            final TextView nameView = convertView.findViewById(R.id.gas_station_item_name);
            nameView.setText(item.first.name);
            final int brandIcon = FuelUtils.getBrandIconRes(item.first.brandCode);
            // A zero resource means the brand has no icon, and the drawable is cleared so a
            // recycled row does not keep the previous station's icon.
            if (brandIcon != 0) {
                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(brandIcon, 0, 0, 0);
            } else {
                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            final TextView addressView = convertView.findViewById(R.id.gas_station_item_address);
            addressView.setText(item.first.address);

            final TextView distanceView = convertView.findViewById(R.id.gas_station_item_distance);
            distanceView.setText(FuelUtils.formatDistanceLabel(item.first.distance, GasStationListActivity.this));

            // The base id is worked out from the selected fuel model on every bind, so a model
            // change shows up once the rows are redrawn after the re-sort.
            final String baseModel = FuelUtils.extractBaseId(selectedModel);

            final TextView oilCodeView = convertView.findViewById(R.id.gas_station_item_flag);
            oilCodeView.setText(getString(R.string.label_oil_code_formatter, baseModel));

            final GasInfo gasInfo = item.second;
            final String resaleInt, oilPriceInt;
            // A row without price info shows blank prices instead of failing; collectStations
            // drops such stations, so this case only arises if other code fills the adapter.
            if (gasInfo == null) {
                oilPriceInt = resaleInt = "";
            } else {
                resaleInt = String.valueOf(gasInfo.retailPrice);
                oilPriceInt = String.valueOf(gasInfo.getPrice());
            }

            final TextView oilPriceView = convertView.findViewById(R.id.gas_station_item_price);
            oilPriceView.setText(getString(R.string.label_money, oilPriceInt));


            final TextView resalePriceView = convertView.findViewById(R.id.gas_station_item_resale_price);
            // The strike-through is set on every bind because the row may be recycled; the retail
            // price is shown crossed out next to the current price.
            resalePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            resalePriceView.getPaint().setAntiAlias(true);
            resalePriceView.setText(getString(R.string.label_resale_price_formatter, resaleInt));

            final View lowerFlag = convertView.findViewById(R.id.gas_station_item_lowest);
            // The pending flag is set on the UI thread after each sort and marks the only station
            // at the lowest price.
            lowerFlag.setVisibility(item.first.pending ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Must run after setContentView, because each findViewById here and in DropdownHolder expects
     * the gas_station_list_layout views.
     */
    private void initViews() {
        final Intent intent = getIntent();

        final GasStationListConfig config = IntentUtils.getParcelable(getIntent(), EXTRA_CONFIG_DATA);
        // Brands preselected by the caller become the starting filter; an empty list leaves
        // selectedFilters null, which means no filter.
        if (!config.selectedBrands.isEmpty()) {
            selectedFilters = config.selectedBrands;
        }
        selectedIndex = FuelDataCache.getFuelModelIndex();
        this.config = config;
        emptyView = findViewById(R.id.gas_station_list_empty);
        emptyNetView = findViewById(R.id.gas_station_net_empty);
        sortLabels = getResources().getStringArray(R.array.label_gas_station_sort);

        siteButton = new DropdownHolder(R.id.gas_station_site, this);

        sortButton = new DropdownHolder(R.id.gas_station_sort, this);
        // The filter button starts disabled with no click listener; setFilterItems turns it on
        // once the brand list has loaded.
        filterButton = new DropdownHolder(R.id.gas_station_filter, null);
        filterButton.container.setEnabled(false);
        FuelUtils.loadFuelDataCached(this, new StationListCallback(this), false);
        final View splitter1 = findViewById(R.id.gas_station_splitter_1);
        final View splitter2 = findViewById(R.id.gas_station_splitter_2);

        //选择器
        if ((config.flags & FLAG_SITE) == 0) {
            siteButton.setVisible(View.GONE);
            splitter1.setVisibility(View.GONE);
        } else {
            siteButton.setVisible(View.VISIBLE);
            splitter1.setVisibility(View.VISIBLE);
        }
        // The site label is the source of the city sent by loadStations, and onBackPressed returns
        // it, so it is set even while the site button is hidden.
        siteButton.label.setText(this.config.city);

        if ((config.flags & FLAG_SORT) == 0) {
            sortButton.setVisible(View.GONE);
            splitter2.setVisibility(View.GONE);
        } else {
            sortButton.setVisible(View.VISIBLE);
            splitter2.setVisibility(View.VISIBLE);
        }
        filterButton.setVisible((config.flags & FLAG_FILTER) == 0 ? View.GONE : View.VISIBLE);

        //列表
        final ListView listView = this.listView = findViewById(R.id.gas_station_list);
        listView.setAdapter(new StationAdapter());
        listView.setOnItemClickListener(this);
        // sortIndex is still 0 here, so the first sort label is shown.
        sortButton.label.setText(sortLabels[sortIndex]);

        //顶部。

        backView = findViewById(R.id.gas_station_back);
        backView.setOnClickListener(this);
        titleView = findViewById(R.id.gas_station_title);
        updateTitle();
        titleView.setOnClickListener(this);

        final TextView subtitleView = findViewById(R.id.gas_station_list_subtitle);
        subtitleView.setOnClickListener(this);
        final View splitter = findViewById(R.id.gas_station_title_divider);
        // The subtitle is read from the intent extras under the key that the config names; when
        // present it replaces the title divider.
        final String subtitle = IntentUtils.getString(intent, config.subtitleKey);
        if (subtitle != null) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
            splitter.setVisibility(View.GONE);
        } else {
            splitter.setVisibility(View.VISIBLE);
        }
        // The filter label is grey with the generic text when nothing is selected, and dark with
        // the count of selected brands otherwise.
        filterButton.label.setTextColor(getResources().getColor(R.color.NC3));
        if (selectedFilters == null || selectedFilters.isEmpty()) {
            filterButton.label.setText(R.string.label_selection);
        } else {
            filterButton.label.setTextColor(getResources().getColor(R.color.NC1));
            filterButton.label.setText(getString(R.string.label_selection_result, selectedFilters.size()));
        }
    }

    /**
     * Adds the station to the sorted set when it has a price for the base model, and returns the
     * new running lowest pair, the same pair when prices tie, or null for no change. A station
     * with no price returns null and is left out of the set. With a lead at 7.0, a candidate at
     * 6.5 is returned as the new lead, one at 7.0 returns the lead itself, and one at 7.2 returns
     * null.
     */
    private Pair<GasStationEntity, GasInfo> addCandidate(final TreeSet<Pair<GasStationEntity, GasInfo>> stations, Pair<GasStationEntity, GasInfo> tmpCandidate, final GasStationEntity station, final String baseModel) {
        GasInfo price = FuelUtils.findStationBrand(station, baseModel);
        if (price == null) {
            return null;
        }
        Pair<GasStationEntity, GasInfo> candidate = new Pair<>(station, price);
        stations.add(candidate);
        if (tmpCandidate != null) {
            double leadPrice = tmpCandidate.second.getPrice();
            double candidatePrice = candidate.second.getPrice();
            if (leadPrice != candidatePrice) {
                if (leadPrice > candidatePrice) {
                    tmpCandidate = candidate;
                } else {
                    tmpCandidate = null;
                }
            }
        } else {
            tmpCandidate = candidate;
        }
        return tmpCandidate;
    }


    /**
     * Filters the stations by brand, sorts them with the comparator and tracks the single cheapest
     * one. Prices 7.0, 6.5 and 7.2 leave the 6.5 station as lowestStation with a count of 1.
     * Prices 7.0, 6.5 and 6.5 give a count of 2, so no lowest station is marked.
     */
    private List<Pair<GasStationEntity, GasInfo>> collectStations(final List<GasStationEntity> stations, final Comparator<Pair<GasStationEntity, GasInfo>> comparator) {
        final List<GasStationBrand> selectedFilters = this.selectedFilters;
        // The TreeSet both sorts and removes entries that compare equal; both comparators in run()
        // return 0 only for the same station object.
        final TreeSet<Pair<GasStationEntity, GasInfo>> result = new TreeSet<>(comparator);
        final String baseModel = FuelUtils.extractBaseId(selectedModel);
        Pair<GasStationEntity, GasInfo> candidate = null;
        int candidateCount = 0;
        if (stations != null) {
            for (final GasStationEntity station : stations) {
                //处理品牌过滤
                boolean selected = false;
                // A station passes when its brandCode equals that of any selected brand, or when
                // no filter is set.
                if (selectedFilters != null && !selectedFilters.isEmpty()) {
                    for (final GasStationBrand selectedFilter : selectedFilters) {
                        if (station.brandCode == selectedFilter.brandCode) {
                            selected = true;
                            break;
                        }
                    }
                } else {
                    selected = true;
                }
                if (!selected) {
                    continue;
                }

                //加待选列表
                final Pair<GasStationEntity, GasInfo> currentCandidate = addCandidate(result, candidate, station, baseModel);
                // The same pair returned means a tie at the lowest price, a different non-null
                // pair means a new lowest price, and null leaves the running lowest as it is.
                if (candidate == currentCandidate) {
                    ++candidateCount;
                } else if (currentCandidate != null) {
                    candidateCount = 1;
                    candidate = currentCandidate;
                }
            }
        }
        //待选数量是否足够
        lowestStation = null;
        // A lowest station is marked only when there are at least two priced stations and no other
        // station shares its price.
        if (candidate != null && result.size() > 1 && candidateCount < 2) {
            lowestStation = candidate.first;
        }
        return new ArrayList<>(result);
    }

    /**
     * Queries by the city text on the site button and the config's query key, and passes the
     * activity as both result listeners; the progress dialog is hidden by the success, failure or
     * error callbacks.
     */
    private void loadStations() {
        showProgressDialog(this);
        FuelUtils.queryNearbyStations(this, siteButton.label.getText().toString(), config.queryKey, "0,-10,-20,-35,5,10", this, this);
    }

    /**
     * The sort runs off the UI thread through this activity's run(); the caller must have set
     * stations and the sort and filter state first.
     */
    @MainThread
    private void refreshDisplay() {
        ThreadPoolManager.execute(this, 20);
    }


    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyNetView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ToastUtils.showRes(this, R.string.label_no_search_oil_station, Toast.LENGTH_SHORT);
    }

    /**
     * Clearing stations keeps a later re-sort from showing data loaded earlier; the error view's
     * buttons come back to onButtonClick.
     */
    private void showNetError(final int code) {
        stations = Collections.emptyList();
        listView.setVisibility(View.GONE);
        emptyNetView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        emptyNetView.showError(this, code, this);
    }

    /**
     * 启动选定加油站页面。
     */
    public static void start(final Context context, final GasStationListConfig config) {
        final Intent starter = new Intent(context, GasStationListActivity.class);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        starter.putExtra(EXTRA_CONFIG_DATA, config);
        starter.setClass(context, GasStationListActivity.class);
        context.startActivity(starter);
    }

    /**
     * 启动选定加油站页面, 有返回值。
     */
    public static void startForResult(final Activity context, final GasStationListConfig config, final int requestCode) {
        final Intent starter = new Intent(context, GasStationListActivity.class);
        starter.putExtra(EXTRA_CONFIG_DATA, config);
        starter.setClass(context, GasStationListActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    private static final String TAG = "GasStationListActivity";

    @Override
    protected String getPageTitle() {
        // The title includes the selected fuel model, so updateTitle is called again after the
        // model changes.
        return getString(R.string.label_gas_station_list, selectedModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city is only taken from a successful result of the city picker that carries data.
        if ((REQUEST_CODE_CITY == requestCode) && (RESULT_OK == resultCode) && (data != null)) {
            final String city = data.getStringExtra("extra.result.city");
            // Picking the city that is already shown does not run a new query.
            if (siteButton.label.getText().equals(city)) {
                return;
            }
            siteButton.label.setText(city);
            loadStations();
        }
    }


    /**
     * The result always carries a brand list, at least an empty one when nothing was selected,
     * plus the city currently on the site button.
     */
    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        final Intent intent = new Intent();
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }
        intent.putExtra(RESULT_EXTRA_SELECT_LIST, (ArrayList<GasStationBrand>) this.selectedFilters);
        intent.putExtra(RESULT_EXTRA_CITY, siteButton.label.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * One class serves two popups: true for the sort dropdown and false for the fuel-model popup
     * opened from the title.
     */
    private class SortCallback implements FuelModelPopup.OnModelSelectedListener {

        private boolean isSortMode;

        SortCallback(boolean isSortMode) {
            this.isSortMode = isSortMode;
        }

        /**
         * Restores the arrow and colour that onClick changed when the popup opened.
         */
        @Override
        public void onPopupDismiss() {
            if (isSortMode) {
                sortButton.label.setTextColor(getResources().getColor(R.color.NC3));
                sortButton.icon.setImageResource(R.drawable.ic_pulldown_task_list);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pulldown_fuel, 0);
            }
        }

        @Override
        public void onOptionSelected(String text, int index) {
            if (isSortMode) {
                // Choosing the option that is already active returns early, so no re-sort is
                // queued.
                if (sortIndex == index) {
                    return;
                }
                sortIndex = index;
                sortButton.label.setText(sortLabels[index]);
            } else {
                if (selectedIndex == index) {
                    return;
                }
                selectedIndex = index;
                // The new fuel model is saved to FuelDataCache and shown in the title before the
                // re-sort, which reads selectedModel for its prices.
                selectedModel = text;
                updateTitle();
                FuelDataCache.saveFuelModelIndex(selectedIndex);
            }

            refreshDisplay();
        }
    }


    /**
     * Clicks are matched by identity against the views that registered this activity; the filter
     * container matches only after setFilterItems has added the listener.
     */
    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        if (sortButton.container == v) {
            int offset = (int) DimensionUtils.dpToPx(this, 1.5f);
            sortButton.label.setTextColor(getResources().getColor(R.color.NC1));
            sortButton.icon.setImageResource(R.drawable.ic_pulldown_on);
            FuelModelPopup sortPopup = new FuelModelPopup(this, Arrays.asList(sortLabels), sortIndex, new SortCallback(true));
            // The popup is offset 1.5dp below the button, and the SortCallback puts the label and
            // arrow back when it closes.
            sortPopup.setShowSelection(true).setVerticalOffset(offset).showAsDropDown(v);
        } else if (filterButton.container == v) {
            final int offset = (int) DimensionUtils.dpToPx(this, 1.5f);
            filterButton.label.setTextColor(getResources().getColor(R.color.NC1));
            filterButton.icon.setImageResource(R.drawable.ic_pulldown_on);
            if (selectedFilters == null || selectedFilters.isEmpty()) {
                filterButton.label.setText(R.string.label_selection);
            } else {
                filterButton.label.setText(getString(R.string.label_selection_result, this.selectedFilters.size()));
            }
            BrandFilterPopupWindow popup = new BrandFilterPopupWindow(this, true, new FilterCallback());
            // The popup receives the current selection and every available brand, and reports back
            // through FilterCallback.
            popup.setSelectedBrands(selectedFilters, filterItems).setVerticalOffset(offset).showAsDropDown(v);
        } else if (siteButton.container == v) {
            BrandCatalog catalog = FuelDataCache.getBrandList();
            // The city from the cached brand catalog is preferred over the config city as the
            // picker's starting value.
            String city = catalog != null ? catalog.city : config.city;
            CityChoiceActivity.startCityChoiceForResult(this, city, REQUEST_CODE_CITY);
        } else if (backView == v) {
            onBackPressed();
        } else if (titleView == v) {
            //1.5dp偏移
            int offset = (int) DimensionUtils.dpToPx(this, 1.5f);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_title_pullup, 0);
            FuelUtils.showFuelModelPopup(this, v, selectedIndex, offset, new SortCallback(false));
        }
    }

    private void updateTitle() {
        titleView.setText(getPageTitle());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gas_station_list_layout);
        // initViews must come first because loadStations reads the site label and config that it
        // sets.
        initViews();
        loadStations();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final GasStationDialog dialog = new GasStationDialog();

        final FragmentManager fm = getSupportFragmentManager();
        StationAdapter adapter = (StationAdapter) listView.getAdapter();
        // queryKey is "longitude,latitude", while the dialog reads its point as "latitude,longitude".
        String[] center = config.queryKey.split(",");
        String point = center.length == 2 ? center[1] + "," + center[0] : config.queryKey;
        // The dialog receives every row plus the tapped position, so it can show the station that
        // was tapped.
        ComponentUtils.showDialogFragment(dialog.setData(adapter.items, point, fm, position), fm, TAG);
    }

    /**
     * Runs on a pool thread through refreshDisplay; synchronized on the activity, so only one sort
     * at a time writes lowestStation.
     */
    @Override
    public synchronized void run() {
        final List<Pair<GasStationEntity, GasInfo>> sorted;
        // Sort 0 orders by distance, then by price. Stations at 2.0 and 3.5 km sort by distance
        // alone, and two at 2.0 km sort by price.
        if (sortIndex == 0) {
            sorted = collectStations(stations, new Comparator<Pair<GasStationEntity, GasInfo>>() {
                @Override
                public int compare(Pair<GasStationEntity, GasInfo> o1, Pair<GasStationEntity, GasInfo> o2) {
                    double diff;
                    if (o1.first == o2.first) {
                        return 0;
                    }
                    if ((diff = o1.first.distance - o2.first.distance) != 0.0d) {
                        return diff >= 0.0d ? 1 : -1;
                    }
                    if (o1.second == null || o2.second == null) {
                        return -1;
                    }
                    diff = o1.second.getPrice() - o2.second.getPrice();
                    if (diff >= 0.0d) {
                        return 1;
                    }
                    return -1;
                }
            });
        } else {
            // Other sorts order by price, then by distance, so two stations at 6.5 are ordered by
            // distance.
            sorted = collectStations(stations, new Comparator<Pair<GasStationEntity, GasInfo>>() {
                @Override
                public int compare(Pair<GasStationEntity, GasInfo> o1, Pair<GasStationEntity, GasInfo> o2) {
                    double diff;
                    if (o1.first == o2.first) {
                        return 0;
                    }
                    if (o1.second != null && o2.second != null) {
                        diff = o1.second.getPrice() - o2.second.getPrice();
                        if (diff != 0) {
                            return diff >= 0.0d ? 1 : -1;
                        }
                    }
                    // A tie or a missing price falls back to distance; equal distances return 1,
                    // so distinct stations are never treated as equal and both stay in the set.
                    return (o1.first.distance - o2.first.distance) >= 0.0d ? 1 : -1;
                }
            });
        }
        // Adapter and view changes must run on the UI thread, so only the finished list and its
        // lowest-price station are passed across.
        final GasStationEntity lowest = lowestStation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (final Pair<GasStationEntity, GasInfo> item : sorted) {
                    // Every row's flag is reset, not only the lowest one's, so a station marked by
                    // an earlier sort loses the mark.
                    item.first.pending = item.first == lowest;
                }
                ((StationAdapter) listView.getAdapter()).setStations(sorted);
            }
        });
    }

    @Override
    @MainThread
    public void onListLoaded(List<GasStationEntity> data) {
        if (isResumed2()) hideLoading();
        if (data != null && !data.isEmpty()) {
            // the background sort reads this field, so it is set before the task is started
            stations = data;
            refreshDisplay();
        } else {
            showEmpty();
            stations = Collections.emptyList();
        }
    }


    /**
     * Only these error-view actions trigger a new query; any other action is ignored.
     */
    @Override
    public void onButtonClick(View v, int action) {
        if (action == 1 || action == 2 || action == 3 || action == 5) {
            loadStations();
        }
    }

    /**
     * An empty brand list leaves the filter button disabled and without a listener.
     */
    private void setFilterItems(List<GasStationBrand> brandList) {
        if (brandList.isEmpty()) {
            return;
        }
        filterItems = brandList;
        filterButton.container.setEnabled(true);
        filterButton.container.setOnClickListener(this);
    }

    /**
     * Delegates to onListLoaded, which stores the data, then sorts it or shows the empty view.
     */
    @Override
    public void onSuccess(@NonNull final List<GasStationEntity> data) {
        onListLoaded(data);
        if (isResumed2()) hideLoading();
    }

    /**
     * The result code decides which error the empty network view shows.
     */
    @Override
    public void onFailure(final int resultCode, final int errorCode, final String description, final boolean alert) {
        showNetError(resultCode);
        if (isResumed2()) hideLoading();
    }

    /**
     * Tracks the brand popup, updating the filter label when it closes and re-sorting when the
     * confirmed brands change.
     */
    private class FilterCallback implements BrandFilterPopupWindow.OnFilterListener {

        @Override
        public void onPopupDismissed() {
            // The purple arrow stays after dismissal while any brand is selected, and the grey
            // arrow comes back otherwise.
            if (selectedFilters == null || selectedFilters.isEmpty()) {
                filterButton.label.setTextColor(getResources().getColor(R.color.NC3));
                filterButton.label.setText(R.string.label_selection);
                filterButton.icon.setImageResource(R.drawable.ic_pulldown_task_list);
            } else {
                filterButton.label.setTextColor(getResources().getColor(R.color.NC1));
                filterButton.label.setText(getString(R.string.label_selection_result, selectedFilters.size()));
                filterButton.icon.setImageResource(R.drawable.ic_pulldown_down_purple);
            }
        }

        @Override
        public void onBrandsConfirmed(final List<GasStationBrand> brands) {
            // 传肯定和没传是一样的。
            if (selectedFilters != null && selectedFilters.size() == brands.size()) {
                // The two lists count as unchanged when they are the same size and every selected
                // brand's code occurs in the confirmed list. Selected {A, B} against confirmed {B,
                // A} gives a count of 2 and returns early, while {A, C} gives a count of 1 and
                // re-sorts.
                boolean unchanged = false;
                int count = 0;
                try {
                    for (GasStationBrand brand : selectedFilters) {
                        for (final GasStationBrand aBrand : brands) {
                            if (brand.brandCode == aBrand.brandCode) {
                                count++;
                                break;
                            }
                        }

                    }
                    unchanged = count == selectedFilters.size();
                } catch (Exception e) {
                }
                if (unchanged) {
                    return;
                }
            } else if (selectedFilters == null && brands.isEmpty()) {
                // Going from no filter to an empty selection means the same thing, so the empty
                // list is stored without a re-sort.
                selectedFilters = brands;
                return;
            }
            selectedFilters = brands;
            refreshDisplay();
        }
    }
}
