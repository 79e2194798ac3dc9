/*
 * Lets the user pick a city and returns its name to the calling screen. The full list comes from
 * the area table: a few configured main cities are pinned at the top, and a sticky header groups
 * the rest by index letter. A letter bar jumps within that list, and typing in the search field
 * swaps the list for prefix-matched results. A background CityDataLoader builds a CityListData,
 * which is kept in two caches and applied on the main thread. Typed queries pass through a single
 * pending slot, so only one CitySearchTask chain runs at a time, and each search reuses the lazily
 * built CitySearchIndex.
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.database.Area;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.module.fuelmap.cache.CityChoiceCache;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.utils.IntentUtils;
import app.cache.ActivityScopedRequest;
import app.monitor.Analytics;
import app.thread.MainHandler;
import app.thread.ThreadPoolManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own listener for the letter bar, the search field's text changes and the two
 * clickable views, so every UI callback lands in one of the methods below.
 */
public class CityChoiceActivity extends FuelBaseActivity implements
        DriverQuickSearchBar.OnLetterChangedListener,
        DriverQuickSearchBar.OnTouchStateChangedListener, TextWatcher, View.OnClickListener {

    public static final String TAG = "CityChoiceActivity";
    private static final boolean DEBUG = false;

    /**
     * On RESULT_OK the returned Intent carries the chosen city's display name under this key.
     */
    public static final String EXTRA_RESULT_CITY = "extra.result.city";

    /**
     * Optional name shown as a shortcut row at the top. When it is absent or empty, that row stays
     * hidden.
     */
    static final String EXTRA_CURRENT_CITY = "extra.current.city";

    /**
     * Same value as the platform's Activity.RESULT_OK, so callers can compare against either one.
     */
    private static final int RESULT_OK = -1;

    private View searchIcon;

    private View queryContainer;

    private View defaultView;

    private TextView currentCityView;

    private View cancelButton;

    private DriverQuickSearchBar letterBar;

    private StickyListHeadersListView defaultListView;

    /**
     * Maps the first character of an index letter to the list position of its first row. Main
     * cities are keyed by the first character of the main-city flag string.
     */
    private SparseIntArray letterPositions;

    /**
     * The full list as built by the loader: pinned main-city rows first, then every city in sorted
     * order. A main city therefore appears twice, once pinned and once in its letter section.
     */
    private List<CityItem> cityItems;

    private CityListAdapter defaultAdapter;

    private List<CityItem> queryResults;

    private CityQueryAdapter queryAdapter;

    // Pending query data not yet started.
    private AtomicReference<CitySearchTask> pendingSearch;

    // Existed index
    private AtomicReference<CitySearchIndex> searchIndexRef;

    /**
     * Cache entry attached to this activity in onCreate. The loader writes fresh data into it once
     * the database pass finishes.
     */
    private ActivityScopedRequest<CityListData> cacheHandle;

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Ends the screen with the name packed under EXTRA_RESULT_CITY. Both adapters and the
     * current-city row call this on a click.
     */
    private void finishWithCity(String name) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_CITY, name);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Must run on the main thread, because it swaps the list the default adapter reads. It also
     * installs a new search index for the new list, which drops any pinyin already computed for
     * the old one. The letter bar receives the loader's letter order, with the main-city flag
     * first when present.
     */
    private void applyCityData(CityListData data) {
        cityItems = data.cities;
        letterPositions = data.letterPositions;
        searchIndexRef.set(new CitySearchIndex(cityItems));
        letterBar.setAllLetters(data.letters.toArray(new String[data.letters.size()]));
        defaultAdapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * Called on the main thread with a list the worker no longer touches, so swapping the
     * reference and notifying is enough.
     */
    private void applyQueryResults(List<CityItem> results) {
        queryResults = results;
        queryAdapter.notifyDataSetChanged();
    }

    /**
     * Starts both lists empty so the adapters can report a count of zero before any data arrives.
     * It also creates the two atomic holders that CitySearchTask reads in its constructor.
     */
    private void initViews() {
        cityItems = new ArrayList<CityItem>();
        queryResults = new ArrayList<CityItem>();

        defaultView = findViewById(R.id.city_choice_default);
        searchIcon = findViewById(R.id.city_choice_search_icon);
        cancelButton = findViewById(R.id.city_choice_cancel);
        cancelButton.setOnClickListener(this);

        currentCityView = (TextView) findViewById(R.id.city_choice_current_city);
        String currentCity = IntentUtils.getString(getIntent(), EXTRA_CURRENT_CITY);
        if (TextUtils.isEmpty(currentCity)) {
            currentCityView.setVisibility(View.GONE);
        } else {
            currentCityView.setText(getString(R.string.label_current_city, currentCity));
            currentCityView.setVisibility(View.VISIBLE);
            currentCityView.setOnClickListener(this);
            // The name is stored as a tag keyed by the view's own id, and onClick reads it back
            // from there.
            currentCityView.setTag(currentCityView.getId(), currentCity);
        }

        EditText searchText = (EditText) findViewById(R.id.city_choice_search);
        searchText.addTextChangedListener(this);

        queryContainer = findViewById(R.id.city_choice_query_container);
        ListView queryList = (ListView) findViewById(R.id.city_choice_query_list);
        queryAdapter = new CityQueryAdapter();
        queryList.setAdapter(queryAdapter);
        queryList.setOnItemClickListener(queryAdapter);
        queryList.setEmptyView(findViewById(R.id.city_choice_query_list_empty));

        defaultListView = (StickyListHeadersListView) findViewById(R.id.city_choice_default_list);
        letterBar = (DriverQuickSearchBar) findViewById(R.id.city_choice_default_letter_bar);
        letterBar.setOnLetterChangedListener(this);
        letterBar.setOnTouchStateChangedListener(this);
        defaultAdapter = new CityListAdapter();
        defaultListView.setAdapter(defaultAdapter);
        defaultListView.setOnItemClickListener(defaultAdapter);

        pendingSearch = new AtomicReference<CitySearchTask>();
        searchIndexRef = new AtomicReference<CitySearchIndex>();
    }

    /**
     * The caller receives the choice in onActivityResult under EXTRA_RESULT_CITY. A null
     * currentCity hides the shortcut row.
     */
    static void startCityChoiceForResult(@NonNull Activity activity, @Nullable  String currentCity,
            int requestCode) {
        Intent i = new Intent(activity, CityChoiceActivity.class);
        i.putExtra(EXTRA_CURRENT_CITY, currentCity);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_choice_layout);

        initViews();

        boolean hit = false;
        // A cached CityListData is applied at once and the database load is skipped. Any exception
        // thrown by the cache lookup is swallowed, and the code falls through to a fresh load.
        try (ActivityScopedRequest entry = CityChoiceCache.getCityChoiceEntry()) {
            entry.attach(this);
            cacheHandle = entry;
            CityListData data = (CityListData) entry.getValue();
            if (null != data) {
                applyCityData(data);
                hit = true;
            }
        } catch (Exception ex) {
            // Ignore cache miss here.
        }

        if (hit) {
            return;
        }

        // Loading shows a progress dialog, and applyCityData hides it once the loader posts its
        // result. The loader runs on the shared pool at priority 20.
        showProgressDialog(this, true);
        ThreadPoolManager.executeParallelWithPriority(new CityDataLoader(this), 20);
    }

    /**
     * Closes the shared cache entry when run.
     */
    private static class HelperCloser implements Runnable {

        /**
         * Fetched when the closer is constructed, that is at destroy time, so the entry closed is
         * the one current at that moment.
         */
        private final ActivityScopedRequest<?> helper = CityChoiceCache.getCityChoiceEntry();

        HelperCloser() {
        }

        @Override
        public void run() {
            if (null != helper) {
                helper.close();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the shared cache entry is deferred by one minute, so the entry stays open that
        // long after the screen is destroyed.
        MainHandler.postDelayed(new HelperCloser(), TimeUnit.MINUTES.toMillis(1));
    }

    @Override
    public void onTouchStateChanged(boolean focusable) {
        letterBar.setFocusable(focusable);
    }

    /**
     * Does nothing until data has loaded. Any runtime error during the lookup, such as an empty
     * letter, is swallowed so the touch gesture is not interrupted.
     */
    @Override
    public void onLetterChanged(String letter) {
        SparseIntArray localLetterPositions = letterPositions;
        if (null == localLetterPositions || cityItems.isEmpty()) {
            return;
        }

        try {
            // Pinned main cities always sit at the top, so their flag jumps straight to position
            // 0.
            if (getString(R.string.label_main_city_flag).equals(letter)) {
                defaultListView.setSelection(0);
                return;
            }
            // Integer.MIN_VALUE is the missing-key sentinel. For example, a letter with no cities
            // leaves the list where it is.
            int position = localLetterPositions.get(SortLetterUtils.getIndexLetter(letter).charAt(0),
                    Integer.MIN_VALUE);
            if (Integer.MIN_VALUE != position) {
                defaultListView.setSelection(position);
            }
        } catch (RuntimeException ex) {
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (currentCityView == v) {
            // The tag set in initViews holds the current city's name. That tag is set only when
            // the row is shown, and the listener is registered only then.
            finishWithCity(v.getTag(v.getId()).toString());
        } else if (cancelButton == v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Backs the search result list and reads queryResults, which is replaced only on the main
     * thread. A click returns the tapped city's name.
     */
    private class CityQueryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public CityItem getItem(int position) {
            return queryResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return queryResults.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.city_choice_item, parent, false);
            }
            CityItem item = getItem(position);
            TextView cityName = (TextView) view.findViewById(R.id.city_choice_item_name);
            cityName.setText(item.area.getName());
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            CityItem item = getItem(position);
            finishWithCity(item.area.getName());
        }

    }

    /**
     * Backs the full list, reading cityItems. Header ids group the rows into sections, and a click
     * returns the tapped city's name.
     */
    private class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter,
            AdapterView.OnItemClickListener {

        @Override
        public CityItem getItem(int position) {
            return cityItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return cityItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.city_choice_item, parent, false);
            }
            CityItem item = getItem(position);
            TextView cityName = (TextView) view.findViewById(R.id.city_choice_item_name);
            cityName.setText(item.area.getName());
            // Shows a divider only between two rows of the same section. For example, if rows 5
            // and 6 both have index letter B, row 5 gets a divider; the last row of a section and
            // the final row never do.
            view.findViewById(R.id.city_choice_item_divider).setVisibility(
                    position < getCount() - 1 && getHeaderId(position) == getHeaderId(position + 1) ? View.VISIBLE
                            : View.GONE);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            CityItem item = getItem(position);
            finishWithCity(item.area.getName());
        }

        /**
         * All main cities share the id -1, so they form one section. Other rows use the char code
         * of their index letter, for example 66 for B, which cannot collide with -1.
         */
        @Override
        public long getHeaderId(int position) {
            CityItem item = getItem(position);
            return item.isMainCity ? -1 : SortLetterUtils.getIndexLetter(item.area.getName()).charAt(0);
        }

        /**
         * Titles the main-city section with a prompt string and every other section with its index
         * letter.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.city_choice_header_item, parent,
                        false);
            }
            CityItem item = getItem(position);
            TextView header = (TextView) view.findViewById(R.id.city_choice_header_item_title);
            header.setText(item.isMainCity ? getString(R.string.label_main_city_prompt)
                    : SortLetterUtils.getIndexLetter(item.area.getName()));
            return view;
        }

    }

    /**
     * Serializable because lists of it are written inside CityListData. The isMainCity flag
     * separates a pinned copy from the same area's regular row.
     */
    private static class CityItem implements Serializable {

        private static final long serialVersionUID = 1L;

        CityItem() {
            // Default constructor
        }

        CityItem(Area area, boolean isMainCity) {
            this.area = area;
            this.isMainCity = isMainCity;
        }

        Area area;

        boolean isMainCity;

    }

    /**
     * This class is responsible of load & process data.
     */
    private static class CityDataLoader implements Runnable, Comparator<Area> {

        /**
         * Areas whose first spelling equals this marker sort after every other area.
         */
        private static final String OTHER_KEY = "#";

        private OrmDBHelper dbHelper;

        private WeakReference<CityChoiceActivity> activityRef;

        /**
         * One slot per configured main-city name. Here the pinyin field holds that configured
         * name, and it is compared with area names as is.
         */
        private CityEntry[] searchEntries;

        /**
         * Counts how many slots have found an area, so matching can stop once every slot is
         * filled.
         */
        private int matchedCount;

        private String mainCityFlag;

        /**
         * Copies everything it needs from the activity up front and keeps only a weak reference
         * afterwards, so a slow load does not hold a destroyed screen.
         */
        CityDataLoader(CityChoiceActivity activity) {
            dbHelper = activity.getDbHelper();
            activityRef = new WeakReference<CityChoiceActivity>(activity);
            final String[] array = activity.getResources().getStringArray(
                    R.array.label_main_search_cities);
            searchEntries = new CityEntry[array.length];
            mainCityFlag = activity.getString(R.string.label_main_city_flag);
            for (int i = 0; i < searchEntries.length; i++) {
                searchEntries[i] = new CityEntry(array[i]);
            }
        }

        /**
         * Each slot takes at most one area: the first area whose name equals it. If two areas
         * share a configured name, only the earlier one in sorted order gets pinned.
         */
        private void markSearchCity(Area area) {
            if (matchedCount >= searchEntries.length) {
                return;
            }

            for (CityEntry entry : searchEntries) {
                if (null == entry.item && entry.pinyin.equals(area.getName())) {
                    entry.item = new CityItem(area, true);
                    ++matchedCount;
                    break;
                }
            }
        }

        /**
         * Results come back ordered by code ascending. A SQLException yields an empty list instead
         * of failing the load.
         */
        private static List<Area> queryAreasByLevel(OrmDBHelper dbHelper, String level) {
            QueryBuilder<Area, String> query = dbHelper.getAreaDao().queryBuilder();
            Where<Area, String> stmt = query.where();
            List<Area> results = new ArrayList<Area>();
            try {
                stmt.eq("level", level);
                results = query.orderBy("code", true).query();
            } catch (SQLException ex) {
            }

            return results;
        }

        /**
         * On SQLException this also returns an empty list. The caller then treats the district as
         * having no children and adds it.
         */
        private static List<Area> queryChildAreas(OrmDBHelper dbHelper, long parentCode,
                String level) {
            QueryBuilder<Area, String> query = dbHelper.getAreaDao().queryBuilder();
            Where<Area, String> stmt = query.where();
            List<Area> results = new ArrayList<Area>();
            try {
                stmt.eq("parentCode", parentCode);
                stmt.eq("level", level);
                // Joins the two preceding clauses with AND, so only level-3 areas under this
                // parent match.
                stmt.and(2);
                results = query.orderBy("code", true).query();
            } catch (SQLException ex) {
            }

            return results;
        }

        /**
         * The activity is captured strongly here, but only for the short time until the main
         * thread runs the post.
         */
        private void publishCityData(final CityChoiceActivity activity, final CityListData data) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.applyCityData(data);
                }
            });
        }

        /**
         * The marker always sorts last, and two marked areas compare equal. Example: B against #
         * returns -1, so B comes first. Everything else compares by first spelling as plain
         * strings.
         */
        @Override
        public int compare(Area lhs, Area rhs) {
            String lp = lhs.getFirstSpelt();
            String rp = rhs.getFirstSpelt();
            if (OTHER_KEY.equals(lp) && OTHER_KEY.equals(rp)) {
                return 0;
            }

            if (OTHER_KEY.equals(lp)) {
                return 1;
            }

            if (OTHER_KEY.equals(rp)) {
                return -1;
            }

            return lp.compareTo(rp);
        }

        @Override
        public void run() {
            // The loop runs a single pass; the breaks let it leave early when the activity is
            // gone.
            while (true) {
                CityListData sysData = null;
                try {
                    // Data saved by an earlier load is shown right away while the database pass
                    // below rebuilds it. A stored object of the wrong type is ignored.
                    sysData = FuelDataCache.getSelectedCity();
                    if (null != sysData) {
                        CityChoiceActivity activity = activityRef.get();
                        if (null == activity) {
                            break;
                        }

                        publishCityData(activity, sysData);
                    }
                } catch (ClassCastException ex) {
                    // Ignore this exception.
                }

                // Collects every level-3 area, plus each level-2 area that has no level-3
                // children. This keeps districts without sub-areas selectable.
                List<Area> queryResults = queryAreasByLevel(dbHelper, "3");
                List<Area> districtCities = queryAreasByLevel(dbHelper, "2");
                for (Area area : districtCities) {
                    List<Area> subAreas = queryChildAreas(dbHelper, area.getCode(), "3");
                    if (subAreas.isEmpty()) {
                        queryResults.add(area);
                    }
                }

                // Sorting with this comparator first moves the marker group to the end.
                // NameSortUtil then runs a second ordering on the result.
                Collections.sort(queryResults, this);
                NameSortUtil.sort(queryResults);

                ArrayList<CityItem> items = new ArrayList<CityItem>();
                for (Area area : queryResults) {
                    items.add(new CityItem(area, false));
                    markSearchCity(area);
                }

                // Walks the slots backwards and inserts each one at index 0, so the pinned rows
                // keep the configured order. Example: slots A, B, C with B unmatched give C and
                // then A inserted, which yields A, C, followed by the sorted cities.
                for (int i = searchEntries.length - 1; i >= 0; --i) {
                    CityItem item = searchEntries[i].item;
                    if (null != item) {
                        items.add(0, item);
                    }
                }

                // letter positions & letters.
                SparseIntArray letterPositions = new SparseIntArray();
                TreeSet<String> letterSet = new TreeSet<String>();
                int count = 0;
                for (CityItem item : items) {
                    char letter;
                    if (item.isMainCity) {
                        letter = mainCityFlag.charAt(0);
                        // Only the first occurrence of each key is stored, which gives the
                        // position the letter bar should jump to.
                        if (Integer.MIN_VALUE == letterPositions.get(letter, Integer.MIN_VALUE)) {
                            letterPositions.put(letter, count);
                        }
                    } else {
                        String indexLetter = SortLetterUtils.getIndexLetter(item.area.getName());
                        letter = indexLetter.charAt(0);
                        if (Integer.MIN_VALUE == letterPositions.get(letter, Integer.MIN_VALUE)) {
                            letterPositions.put(letter, count);
                        }
                        // Only regular rows feed the letter set. The TreeSet keeps the letters
                        // unique and sorted for the bar.
                        letterSet.add(indexLetter);
                    }
                    ++count;
                }

                CityChoiceActivity activity = activityRef.get();
                if (null != activity) {
                    ArrayList<String> letters = new ArrayList<String>(letterSet);
                    // The flag leads the bar only when at least one main city was pinned at the
                    // top.
                    if (!items.isEmpty() && items.get(0).isMainCity) {
                        letters.add(0, mainCityFlag);
                    }
                    CityListData dbData = new CityListData(items, letterPositions, letters);
                    // Fresh data always replaces both caches, even when the screen already shows
                    // older data.
                    FuelDataCache.saveSelectedCity(dbData);
                    if (null != activity.cacheHandle) {
                        activity.cacheHandle.setValue(dbData);
                    }
                    // If stored data was already published, the fresh list is not pushed to the
                    // screen now and takes effect on a later open.
                    if (null == sysData) {
                        publishCityData(activity, dbData);
                    }
                }

                // To release database open handle.
                OpenHelperManager.releaseHelper();
                // Ends the single pass after the database helper has been released.
                break;
            }
        }

    }

    /**
     * The view toggles only run when the state actually changes. Every non-empty edit still
     * schedules a search.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            if (defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
                // initViews sets this row's text only when a current city was passed, so a row
                // that was hidden from the start stays hidden.
                if (!TextUtils.isEmpty(currentCityView.getText())) {
                    currentCityView.setVisibility(View.VISIBLE);
                }
                searchIcon.setVisibility(View.VISIBLE);
                queryContainer.setVisibility(View.GONE);
            }
        } else {
            if (queryContainer.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(currentCityView.getText())) {
                    currentCityView.setVisibility(View.GONE);
                }
                searchIcon.setVisibility(View.GONE);
                queryContainer.setVisibility(View.VISIBLE);
            }

            CitySearchTask task = new CitySearchTask(this, s.toString());
            // The task goes to the pool only if the slot was empty; otherwise the running chain
            // picks it up. Example: typing b, be, bei quickly starts b, replaces be with bei, and
            // after b finishes, bei runs.
            if (null == pendingSearch.getAndSet(task)) {
                ThreadPoolManager.executeParallelWithPriority(task, 20);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Used two ways. In the loader, the pinyin field holds a configured main-city name and item is
     * filled on a match. In the search index, item is set and pinyin is computed lazily from the
     * area name.
     */
    private static class CityEntry {
        CityItem item;

        String pinyin;

        CityEntry(String pinyin) {
            this.pinyin = pinyin;
        }

        CityEntry(CityItem item) {
            this.item = item;
        }
    }

    /**
     * SparseIntArray is not serializable, so writeExternal and readExternal pass it as key/value
     * pairs. The three objects must be read in the same order they are written.
     */
    public static class CityListData implements Externalizable {

        private static final long serialVersionUID = 1L;

        /**
         * Externalizable needs a public no-argument constructor to recreate the object before
         * readExternal fills it.
         */
        public CityListData() {
        }

        private CityListData(ArrayList<CityItem> items, SparseIntArray positions,
                ArrayList<String> letters) {
            cities = items;
            letterPositions = positions;
            this.letters = letters;
        }

        ArrayList<CityItem> cities;

        SparseIntArray letterPositions;

        ArrayList<String> letters;

        /**
         * Each pair is [key, position]. A malformed pair, such as a null element or a short array,
         * is rethrown as IOException so callers see one failure type.
         */
        @Override
        public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
            cities = (ArrayList<CityItem>) input.readObject();
            Integer[][] positions = (Integer[][]) input.readObject();
            letterPositions = new SparseIntArray();
            try {
                for (Integer[] pos : positions) {
                    letterPositions.put(pos[0], pos[1]);
                }
            } catch (Exception ex) {
                throw new IOException(ex);
            }
            letters = (ArrayList<String>) input.readObject();
        }

        @Override
        public void writeExternal(ObjectOutput output) throws IOException {
            output.writeObject(cities);
            // Copies the sparse array in key order into an n-by-2 Integer matrix. An empty array
            // writes a zero-length matrix.
            Integer[][] positions = new Integer[letterPositions.size()][2];
            for (int i = 0; i < positions.length; i++) {
                positions[i][0] = letterPositions.keyAt(i);
                positions[i][1] = letterPositions.valueAt(i);
            }
            output.writeObject(positions);
            output.writeObject(letters);
        }

    }

    /**
     * Built over one list instance. CitySearchTask hands the index to the next task only when that
     * task targets the same list, which keeps the pinyin already computed.
     */
    private static class CitySearchIndex {

        private List<CityItem> cities;

        private List<CityEntry> entries;

        CitySearchIndex(List<CityItem> cities) {
            this.cities = cities;
        }

        /**
         * Built once, on first use, on the worker thread. Pinned main-city rows are left out, so a
         * main city appears only once in the results.
         */
        private void ensureEntries() {
            if (null != entries) {
                return;
            }

            entries = new ArrayList<CityEntry>();
            for (CityItem item : cities) {
                if (item.isMainCity) {
                    continue;
                }

                entries.add(new CityEntry(item));
            }
        }

        /**
         * Returns true only when every character counts as Chinese to ChineseHelper, and true for
         * an empty string. Any other character makes it false.
         */
        private boolean isAllAscii(String text) {
            int size = text.length();
            for (int i = 0; i < size; i++) {
                if (!com.github.stuxuhai.jpinyin.ChineseHelper.isChinese(text.charAt(i))) {
                    return false;
                }
            }

            return true;
        }

        /**
         * When every character is Chinese, names are matched by prefix as written. Otherwise the
         * query and the names are both converted to toneless, unseparated pinyin and matched by
         * prefix.
         */
        List<CityItem> search(String text) {
            List<CityItem> results = new ArrayList<CityItem>();
            boolean pureLetters = isAllAscii(text);
            // A query that fails to convert yields no results instead of an error.
            if (!pureLetters) {
                try {
                    text = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(text, "",
                            com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);
                } catch (com.github.stuxuhai.jpinyin.PinyinException ex) {
                    return results;
                }
            }

            for (CityEntry entry : entries) {
                if (pureLetters) {
                    if (entry.item.area.getName().startsWith(text)) {
                        results.add(entry.item);
                    }
                } else {
                    // The pinyin is cached on the entry after the first conversion. A failed
                    // conversion leaves the field null, so that entry is skipped now and retried
                    // on the next query.
                    if (null == entry.pinyin) {
                        try {
                            entry.pinyin = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(
                                    entry.item.area.getName(), "",
                                    com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);

                        } catch (com.github.stuxuhai.jpinyin.PinyinException ex) {
                            continue;
                        }
                    }

                    if (entry.pinyin.startsWith(text)) {
                        results.add(entry.item);
                    }
                }
            }

            return results;
        }

    }

    /**
     * Runs one query off the main thread, posts the results back, then continues with any newer
     * query left in the shared slot.
     */
    private static class CitySearchTask implements Runnable {

        private WeakReference<CityChoiceActivity> activityRef;

        private String query;

        private CitySearchIndex index;

        private AtomicReference<CitySearchTask> pendingSlot;

        /**
         * Takes the activity's current index, or builds one over the current list when none is
         * stored yet, for example if the user types before the first search has finished.
         */
        CitySearchTask(CityChoiceActivity activity, String query) {
            activityRef = new WeakReference<CityChoiceActivity>(activity);
            this.query = query;
            pendingSlot = activity.pendingSearch;
            index = activity.searchIndexRef.get();
            if (null == index) {
                index = new CitySearchIndex(activity.cityItems);
            }
        }

        /**
         * ensureEntries must run before search, because search iterates the entries list directly.
         */
        private void search() {
            index.ensureEntries();
            final List<CityItem> results = index.search(query);

            final CityChoiceActivity activity = activityRef.get();
            // If the activity has been collected, the results are dropped and nothing more runs.
            if (null == activity) {
                return;
            }
            // Stores this index only when none is held yet; applyCityData later replaces it
            // unconditionally when new data arrives.
            activity.searchIndexRef.compareAndSet(null, index);
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.applyQueryResults(results);
                }
            });

            // Clear the pending slot only if it still holds this task, in which case no newer
            // query arrived and the chain ends. Otherwise the newest query stays in the slot and
            // runs right here on the same worker, so at most one search runs at a time and any
            // queries typed in between are dropped.
            if (pendingSlot.compareAndSet(this, null)) {
                return;
            }

            CitySearchTask nextTask = pendingSlot.get();
            if (null != nextTask) {
                // A newer task built over the same list reuses this index, so it keeps the pinyin
                // already converted instead of starting from an empty cache.
                if (nextTask.index.cities == this.index.cities) {
                    nextTask.index = this.index;
                }
                nextTask.search();
            }
        }

        @Override
        public void run() {
            search();
        }

    }

}
