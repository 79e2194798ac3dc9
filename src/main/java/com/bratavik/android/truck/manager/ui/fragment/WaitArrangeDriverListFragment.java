/*
 * Lets the user pick one driver from the server's list of card-added drivers, bind that driver to
 * a truck and return the result to the host activity. onActivityCreated reads the "driver_info"
 * JSON argument; parseDriverSetting takes the truck id, the bind type and any driver already
 * bound. refreshDrivers loads the list, setDriverList adds the bound driver if it is missing and
 * sorts on a background task, and showDrivers fills the lettered list, the letter bar and any
 * active search. Typing in the search field is debounced before the view swaps to a result list.
 * Both lists share selectedDriverId and selectedDriver, which saveDriver sends and then writes
 * back as JSON in the result intent.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DriverApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverResponse;
import com.bratavik.android.truck.manager.net.entity.DriverInfo;
import com.bratavik.android.truck.manager.net.entity.DriverSetting;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.view.CheckableItemView;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.utils.ComponentUtils;

import app.thread.ThreadPoolManager;
import app.monitor.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 配置车主页面：选择已刷卡绑车的车主列表
 */
@SuppressWarnings("deprecation")
public class WaitArrangeDriverListFragment extends BaseFragment implements
        DriverQuickSearchBar.OnLetterChangedListener,
        DriverQuickSearchBar.OnTouchStateChangedListener {
    private static final boolean DEBUG = false;

    public static final String TAG = "WaitArrangeDriverListFragment";
    /**
     * Set to true only by parseDriverSetting, when the argument JSON holds a driver with a
     * non-empty id. It makes setDriverList add that driver if the server list lacks it, and it
     * lets save proceed even with no new pick.
     */
    private boolean hasBoundDriver;// 当前车辆是否已有绑定车主


    /**
     * Always written as true in onSaveInstanceState, so any recreation from saved state sets
     * restoreSearch in onActivityCreated.
     */
    private static final String KEY_FROM_SAVE_INSTANCE = "from_save_instance";

    /**
     * Index value meaning no row is checked, in either adapter.
     */
    private static final int NO_SELECTION = -1;

    /**
     * Tells selectDriverPosition which adapter to mark. showDrivers passes a literal 0, which
     * equals this value.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_SEARCH = 1;

    private String truckId;// 需要绑定车辆的ID
    private int bindType;// 绑定类型
    private DriverInfo driverInfo;// 设置车主的信息
    /**
     * Shared by the full list and the search list. An empty string means nothing is picked.
     */
    private String selectedDriverId;// 选中车主的id
    /**
     * Raw JSON from the "driver_info" fragment argument, or "" when that argument is absent.
     */
    private String driverInfoJson;// 配置逻辑车主的相应数据的Json字符串

    /**
     * Set in initViews as the empty view of the full list, so it shows whenever the full list has
     * no rows.
     */
    @BindView(R.id.llEmpty)
    LinearLayout mllEmpty;

    /**
     * 显示全部车主名称列表
     */
    @BindView(R.id.list_view_wait_all_added_drivers)
    StickyListHeadersListView mListViewAllDriverList;

    /**
     * Letters are filled from driver names in showDrivers. Touching a letter calls
     * onLetterChanged, and touch state calls onTouchStateChanged.
     */
    @BindView(R.id.letter_bar)
    DriverQuickSearchBar mLetterBar;

    /**
     * 显示搜索结果
     */
    @BindView(R.id.search_result_list)
    ListView mListViewSearchResult;

    /**
     * Shows the result count and is visible only in search mode.
     */
    @BindView(R.id.search_result_header)
    TextView mSearchHeader;

    @BindView(R.id.search_zone)
    RelativeLayout mSearchZone;

    /**
     * Shown while the search field is focused but empty. Tapping it runs clearSearchState.
     */
    @BindView(R.id.search_shadow)
    TextView mSearchShadow;

    @BindView(R.id.save_layout)
    LinearLayout mSaveLayout;

    @BindView(R.id.edit_search_driver)
    EditText mSearch;

    /**
     * Its visibility doubles as the "search is active" flag read by hasSearchText.
     */
    @BindView(R.id.image_clear)
    ImageView mImageViewClear;

    @BindView(R.id.btn_save)
    Button mSaveBtn;

    /**
     * True after a state restore. It makes onActivityCreated reload drivers and makes the next
     * onSearchFocused skip showing the keyboard once, after which it is reset to false.
     */
    private boolean restoreSearch;// 恢复搜索

    private StickyDriverAdapter allDriversAdapter;
    private DriverListAdapter searchAdapter;

    /**
     * Master list that searchDrivers filters. It stays null until the first load, and
     * setDriverList and showDrivers replace it.
     */
    private List<MyDriver> drivers;
    /**
     * Kept in step with selectedDriverId. saveDriver copies its fields into the returned
     * DriverInfo.
     */
    private MyDriver selectedDriver;

    private SearchTextWatcher searchWatcher;

    /**
     * Orders drivers by getFirstSpelt and puts "#" after every other value. For example, first
     * letters "#", "B", "A" sort to A, B, #. Other values use String.compareTo.
     */
    private static class DriverComparator implements Comparator<MyDriver> {

        private static final String DEFAULT_LETTER = "#";

        @Override
        public int compare(MyDriver object1, MyDriver object2) {

            String l1 = object1.getFirstSpelt();
            String l2 = object2.getFirstSpelt();
            // Two "#" entries compare equal, and Collections.sort is stable, so they keep their
            // relative order.
            if (DEFAULT_LETTER.equals(l1) && DEFAULT_LETTER.equals(l2)) {
                return 0;
            }
            if (DEFAULT_LETTER.equals(l1)) {
                return 1;
            }

            if (DEFAULT_LETTER.equals(l2)) {
                return -1;
            }

            return l1.compareTo(l2);
        }

    }


    /**
     * Sorts in the background, then hands the list to showDrivers on the main thread. The list
     * passed in is sorted in place.
     */
    @SuppressWarnings("unchecked")
    private class SortDriversTask extends AsyncTask<List<MyDriver>, Void, List<MyDriver>> {

        @Override
        protected List<MyDriver> doInBackground(List<MyDriver>... params) {
            List<MyDriver> drivers = params[0];
            if (drivers != null) {
                // The comparator pass runs first, and NameSortUtil.sort then reorders the same
                // list further.
                Collections.sort(drivers, new DriverComparator());
                NameSortUtil.sort(drivers);
            }

            return drivers;
        }

        @Override
        protected void onPostExecute(List<MyDriver> result) {
            // showDrivers also dismisses the progress dialog that loadCardAddedDrivers opened.
            showDrivers(result);
        }
    }

    /**
     * Debounces search input. Each edit restarts a 500 ms timer, and only when it runs out without
     * another edit does onFinish act on the latest text. For example, typing "a" at 0 ms and "b"
     * at 300 ms gives one filter, at about 800 ms, for "ab".
     */
    private class SearchTextWatcher implements TextWatcher {

        private static final long SEARCH_DELAY_MS = 500;

        private String searchText;

        private boolean textChanged = false;

        /**
         * The tick interval is longer than the whole countdown and onTick is empty, so only
         * onFinish matters.
         */
        CountDownTimer timer = new CountDownTimer(SEARCH_DELAY_MS, 1000) {

            @Override
            public void onFinish() {
                // Non-empty text after a change filters the list. Empty text switches back to the
                // full list, focuses the field, restores the full-list check from selectedDriverId
                // and clears the search check.
                if (textChanged && !TextUtils.isEmpty(searchText)) {
                    filterDrivers(searchText);
                } else if (TextUtils.isEmpty(searchText)) {
                    setSearchMode(true);
                    onSearchFocused();
                    selectDriverPosition(drivers, selectedDriverId, TYPE_ALL);
                    searchAdapter.setSelectedIndex(NO_SELECTION);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Cancelling before starting makes every keystroke push the deadline back 500 ms.
            timer.cancel();
            timer.start();
            // textChanged and searchText are written under the same class lock here and in
            // afterTextChanged. Within one edit, this reset is followed by afterTextChanged
            // setting the flag to true.
            synchronized (WaitArrangeDriverListFragment.class) {
                textChanged = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }



        @Override
        public void afterTextChanged(Editable s) {
            synchronized (WaitArrangeDriverListFragment.class) {
                searchText = s.toString();
                textChanged = true;
            }
        }

        /**
         * Called by resetSearch and onDestroyView, so a pending onFinish does not rerun after a
         * reset or touch views after they are destroyed.
         */
        public void cancelTimer() {
            timer.cancel();
        }
    }


    /**
     * Plain list adapter, used for search results and as the base of the sticky adapter. It keeps
     * its own driver list and one checked index.
     */
    private class DriverListAdapter extends BaseAdapter {

        /**
         * setDrivers refills this list from the caller's, so the rows change only when setDrivers
         * is called again.
         */
        private List<MyDriver> drivers = new ArrayList<MyDriver>();
        private int selectedIndex = NO_SELECTION;

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return drivers == null ? 0 : drivers.size();
        }

        @Override
        public MyDriver getItem(int position) {
            if (drivers != null) {
                return drivers.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * The index is a row position, not a driver id. Callers run selectDriverPosition around
         * list changes to keep it pointing at the picked driver.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are always CheckableItemView, so the recycled view is cast without a check.
            if (convertView == null) {
                convertView = new CheckableItemView(getActivity());
            }

            MyDriver driver = getItem(position);

            CheckableItemView item = (CheckableItemView) convertView;
            item.setDriverName(driver.getDriverName());
            item.setDriverPhone(driver.getPhoneNum());
            // Only the row at selectedIndex shows as checked. At most one is checked, and none
            // when the index is NO_SELECTION.
            item.setChecked(position == selectedIndex);

            return convertView;
        }

        public void setDrivers(List<MyDriver> drivers) {
            this.drivers.clear();

            if (drivers != null) {
                this.drivers.addAll(drivers);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Adds letter section headers for the sticky list, and a letter-to-row map that the letter bar
     * uses to jump.
     */
    private class StickyDriverAdapter extends DriverListAdapter implements StickyListHeadersAdapter {

        public static final int NO_POSITION = -1;

        /**
         * Maps each index letter to the first row that uses it.
         */
        private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

        private String getLetter(MyDriver driver) {
            return SortLetterUtils.getIndexLetter(driver.getDriverName());
        }

        /**
         * The first row for each letter wins. For example, rows with letters A, A, B give {A:0,
         * B:2}.
         */
        private void buildLetterPositions(List<MyDriver> drivers) {
            letterPositions.clear();

            if (drivers != null) {
                for (int i = 0; i < drivers.size(); i++) {
                    String letter = getLetter(drivers.get(i));
                    if (!letterPositions.containsKey(letter)) {
                        letterPositions.put(letter, i);
                    }
                }
            }
        }

        @Override
        public void setDrivers(List<MyDriver> drivers) {
            // The map is built from the same list, before super.setDrivers copies it, so its
            // positions match the adapter rows.
            buildLetterPositions(drivers);
            super.setDrivers(drivers);
        }

        /**
         * Returns NO_POSITION when no driver uses the letter, and onLetterChanged then does not
         * scroll.
         */
        public int positionForLetter(String letter) {
            if (letterPositions.containsKey(letter)) {
                return letterPositions.get(letter);
            }

            return NO_POSITION;
        }

        @Override
        public long getHeaderId(int position) {
            MyDriver driver = getItem(position);

            // The header id is the char code of the letter's first character. Adjacent rows with
            // the same letter share one header; for example, "A" gives 65.
            return getLetter(driver).subSequence(0, 1).charAt(0);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.driver_item_header, null);
            }

            TextView header = ViewUtils.findView(convertView, R.id.dirver_header);
            header.setText(getLetter(getItem(position)));

            return convertView;
        }

    }


    @Override
    protected String getPageName() {
        return getString(R.string.wait_arrange_driver_list_title);
    }

    /**
     * Runs from onCreateView after ButterKnife binding. It creates both adapters, wires the letter
     * bar, clicks and the search watcher, and starts in full-list mode.
     */
    private void initViews() {
        allDriversAdapter = new StickyDriverAdapter();

        searchAdapter = new DriverListAdapter();

        mListViewAllDriverList.setAdapter(allDriversAdapter);
        mListViewSearchResult.setAdapter(searchAdapter);

        mLetterBar.setOnLetterChangedListener(this);
        mLetterBar.setOnTouchStateChangedListener(this);

        mListViewAllDriverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);

                MyDriver selectedDriver = allDriversAdapter.getItem(position);

                // Tapping the checked row again clears the pick, and both shared fields are
                // cleared together.
                if (position == allDriversAdapter.getSelectedIndex()) {
                    // 第二次点击取消选择
                    allDriversAdapter.setSelectedIndex(NO_SELECTION);
                    // An empty id is what onViewClick and selectDriverPosition treat as no pick.
                    selectedDriverId = "";
                    WaitArrangeDriverListFragment.this.selectedDriver = null;
                } else {
                    allDriversAdapter.setSelectedIndex(position);
                    selectedDriverId = selectedDriver.getDriverId();
                    WaitArrangeDriverListFragment.this.selectedDriver = selectedDriver;
                }

            }

        });

        // Mirrors the full-list handler but checks a row only in the search adapter. The full list
        // gets its check back from selectedDriverId when search ends, through clearSearchState or
        // the timer.
        mListViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);

                MyDriver selectedDriver = searchAdapter.getItem(position);
                if (position == searchAdapter.getSelectedIndex()) {
                    // 第二次点击取消选择
                    searchAdapter.setSelectedIndex(NO_SELECTION);
                    selectedDriverId = "";
                    WaitArrangeDriverListFragment.this.selectedDriver = null;
                } else {
                    searchAdapter.setSelectedIndex(position);

                    selectedDriverId = selectedDriver.getDriverId();
                    WaitArrangeDriverListFragment.this.selectedDriver = selectedDriver;
                }
            }

        });

        searchWatcher = new SearchTextWatcher();
        mSearch.addTextChangedListener(searchWatcher);

        setSearchMode(true);
        mListViewAllDriverList.setEmptyView(mllEmpty);
    }

    /**
     * Finds the driver whose id matches and checks that index in the adapter chosen by type. An
     * empty id clears both adapters. If no id matches, nothing is changed. The loop does not stop
     * at a match, so with ids [a, b, a] and "a" selected, the last match (index 2) is checked.
     */
    private void selectDriverPosition(List<MyDriver> drivers, String selectedDriverId, int type) {

        // A null list leaves both adapters as they are.
        if (drivers == null) {
            return;
        }

        if (TextUtils.isEmpty(selectedDriverId)) {
            allDriversAdapter.setSelectedIndex(NO_SELECTION);
            searchAdapter.setSelectedIndex(NO_SELECTION);
            return;
        }

        for (int i = 0; i < drivers.size(); i++) {
            MyDriver driver = drivers.get(i);
            if (driver.getDriverId().equals(selectedDriverId)) {
                if (TYPE_ALL == type) {
                    allDriversAdapter.setSelectedIndex(i);
                }
                else if (TYPE_SEARCH == type) {
                    searchAdapter.setSelectedIndex(i);
                }
            }
        }
    }

    /**
     * 解析该车辆配置的所有车主Json字符串
     */
    private void parseDriverSetting(String driverInfoJson) {
        // With no JSON, truckId stays null, bindType stays 0 and no bound driver is set.
        if (TextUtils.isEmpty(driverInfoJson)) {
            return;
        }

        ObjectMapper mapper = JsonUtils.createMapper();
        DriverSetting driverSetting = null;
        try {
            // Parses the field this.driverInfoJson. onActivityCreated sets that field to the same
            // string just before this call.
            driverSetting = mapper.readValue(this.driverInfoJson, DriverSetting.class);
        } catch (IOException e) {
        }

        // A parse failure leaves driverSetting null, so none of the fields are set.
        if (driverSetting != null) {
            truckId = driverSetting.getTruckId();
            bindType = driverSetting.getBindType();
            driverInfo = driverSetting.getDriver();

            // Only a driver with a non-empty id counts as bound and becomes the preselected pick.
            if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getDriverId())) {
                hasBoundDriver = true;
                // 车主id
                selectedDriverId = driverInfo.getDriverId();
                // Reuses an existing selectedDriver object if there is one, and overwrites only
                // its id, name and phone.
                if (selectedDriver == null) {
                    this.selectedDriver = new MyDriver();
                }
                this.selectedDriver.setDriverId(driverInfo.getDriverId());
                this.selectedDriver.setDriverName(driverInfo.getDriverName());
                this.selectedDriver.setPhoneNum(driverInfo.getPhoneNum());
            }

        }
    }

    @Override
    public void onTouchStateChanged(boolean touch) {
        // The letter bar is focusable only while it is being touched.
        mLetterBar.setFocusable(touch);
    }


    /**
     * Checks the clear icon, which onSearchFocused shows and clearSearchState hides, rather than
     * the text itself.
     */
    public boolean hasSearchText() {
        return mImageViewClear.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新车主列表
     */
    public void refreshDrivers() {
        // An active search is reset first; otherwise only the keyboard is hidden. Both paths then
        // reload from the server.
        if (hasSearchText()) {
            resetSearch();
        }
        else {
            KeyboardUtils.hideKeyboard(mSearch);
        }

        loadCardAddedDrivers();
    }


    /**
     * 重置搜索，回到全列表状态
     */
    public void resetSearch() {
        // Setting the text goes through the watcher and restarts its timer. Cancelling right after
        // stops that pending onFinish from repeating the reset later.
        mSearch.setText("");
        searchWatcher.cancelTimer();

        clearSearchState();
        KeyboardUtils.hideKeyboard(mSearch);

        setSearchMode(true);
    }

    /**
     * 获取已有车主（已刷卡绑定车辆的车主列表）
     */
    private void loadCardAddedDrivers() {

        // The dialog is dismissed in onError2, in onResult on failure, or in showDrivers after a
        // successful load.
        showProgressDialog(getActivity());

        DriverApi.getCardAddedDrivers(getActivity(), 1, new BaseApi.ResponseCallback<CardAddedDriverResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                // Callbacks can arrive after the view is destroyed. They return early then,
                // because the bound views can no longer be used.
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();

                ToastUtils.showErrorByCode(getActivity(), errorCode);
            }

            @Override
            public void onResult(int statusCode, CardAddedDriverResponse response) {
                if (isViewDestroyed()) {
                    return;
                }
                // A null or unsuccessful response never reaches showDrivers, so the progress
                // dialog is dismissed here.
                if (response == null || !response.isSuccess()) {
                    dismissProgressDialog();
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        // toMyDrivers returns null for null data, and setDriverList handles a null
                        // list.
                        ArrayList<MyDriver> drivers = toMyDrivers(response.getData());
                        setDriverList(drivers);
                    } else {
                        showErrorToast(response.getMessage(), response.getCode());
                    }
                }
            }
        });
    }

    /**
     * Copies the id, name, phone and RFID of each entry. Null input gives null, and an empty list
     * gives an empty list.
     */
    private ArrayList<MyDriver> toMyDrivers(List<CardAddedDriverEntity> data) {
        ArrayList<MyDriver> drivers = null;

        if (data != null) {
            drivers = new ArrayList<>();

            for (CardAddedDriverEntity d : data) {
                MyDriver driver = new MyDriver();

                driver.setDriverId(d.getDriverId());
                driver.setDriverName(d.getDriverName());
                driver.setPhoneNum(d.getPhoneNum());
                driver.setRFID(d.getRFID());

                drivers.add(driver);
            }
        }

        return drivers;
    }


    /**
     * The first call after a restore does nothing but clear restoreSearch. Otherwise it shows the
     * clear icon, shows the shadow if the field is empty, focuses the field and opens the
     * keyboard.
     */
    private void onSearchFocused() {
        if (!restoreSearch) {

            if (TextUtils.isEmpty(mSearch.getText().toString())) {
                mSearchShadow.setVisibility(View.VISIBLE);
            }

            mImageViewClear.setVisibility(View.VISIBLE);
            mSearch.requestFocus();

            KeyboardUtils.showKeyboard(mSearch);
        }

        // Cleared on every call, so only the first focus after a restore is skipped.
        restoreSearch = false;
    }

    /**
     *保存该车辆的车主
     */
    private void saveDriver() {
        // Sends truckId, selectedDriverId and bindType. With a bound driver and no pick, the id
        // sent is the empty string. onViewClick disabled the save button, and both callbacks
        // enable it again.
        showProgressDialog(getActivity());

        TruckRequests.setDriverByTruck(getActivity(), truckId, selectedDriverId, bindType, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();

                mSaveBtn.setEnabled(true);

                ToastUtils.showErrorByCode(getActivity(), errorCode);
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                if (isViewDestroyed()) {
                    return;
                }

                dismissProgressDialog();
                mSaveBtn.setEnabled(true);

                if (response != null) {
                    if (response.isSuccess()) {

                        // When selectedDriver is null, the returned DriverInfo has no fields set.
                        DriverInfo driverInfo = new DriverInfo();
                        if (selectedDriver != null) {
                            driverInfo.setDriverId(selectedDriver.getDriverId());
                            driverInfo.setDriverName(selectedDriver.getDriverName());
                            driverInfo.setPhoneNum(selectedDriver.getPhoneNum());
                        }

                        DriverSetting driverSetting = new DriverSetting();
                        driverSetting.setTruckId(truckId);
                        driverSetting.setBindType(bindType);
                        driverSetting.setDriver(driverInfo);

                        ObjectMapper mapper = JsonUtils.createMapper();

                        try {
                            // Writes the same DriverSetting shape that parseDriverSetting reads,
                            // under the same "driver_info" key as the argument.
                            String driverInfoJson = mapper.writeValueAsString(driverSetting);
                            Intent data = new Intent();
                            data.putExtra("driver_info", driverInfoJson);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        } catch (IOException e) {
                        }

                        showToast(getString(R.string.driver_info_add_success));
                    } else {
                        // A response with code 196 shows no dialog; any other failure shows the
                        // server message.
                        if (response.getCode() != 196) {
                            showErrorDialog(response.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * One-button dialog with the server message, added to the child fragment manager under TAG.
     */
    private SimpleMessageDialog showErrorDialog(String message) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        dialog.setPositiveText(getString(R.string.label_known));

        ComponentUtils.showDialog(dialog, getChildFragmentManager(), TAG);

        return dialog;
    }

    /**
     * Restores the full-list check from selectedDriverId, clears the search check and hides the
     * shadow and clear icon, so hasSearchText returns false. It does not switch lists; resetSearch
     * calls setSearchMode for that.
     */
    private void clearSearchState() {
        selectDriverPosition(drivers, selectedDriverId, TYPE_ALL);
        searchAdapter.setSelectedIndex(NO_SELECTION);
        mSearchShadow.setVisibility(View.GONE);
        mImageViewClear.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(mSearch);
    }

    /**
     * 显示全部车主
     */
    private void setDriverList(List<MyDriver> old) {
        drivers = old;
        if (drivers != null) {
            //如果已绑定车主，且在车主列表中没有找到，则需要手动添加车主
            if (hasBoundDriver) {
                boolean hasAddBoundDriver = false;
                for (int i = 0; i < drivers.size(); i++) {
                    MyDriver myDriver = drivers.get(i);
                    // Any id match counts, so the bound driver is never added twice.
                    if (myDriver.getDriverId().equals(driverInfo.getDriverId())) {
                        hasAddBoundDriver = true;
                    }
                }

                if (!hasAddBoundDriver) {
                    MyDriver myDriver = new MyDriver();
                    myDriver.setDriverId(driverInfo.getDriverId());
                    myDriver.setDriverName(driverInfo.getDriverName());
                    myDriver.setPhoneNum(driverInfo.getPhoneNum());
                    drivers.add(myDriver);
                }
            }

            // showDrivers is reached from onPostExecute once sorting ends.
            ThreadPoolManager.executeAsyncTaskParallelDefault(new SortDriversTask(), drivers);
        }
        else {
            if (hasBoundDriver) {
                MyDriver myDriver = new MyDriver();
                myDriver.setDriverId(driverInfo.getDriverId());
                myDriver.setDriverName(driverInfo.getDriverName());
                myDriver.setPhoneNum(driverInfo.getPhoneNum());
                drivers = new ArrayList<MyDriver>();
                drivers.add(myDriver);
            }
            // These short paths skip the sort task and show the list directly.
            showDrivers(drivers);
        }
    }

    /**
     * Shows the search field and save button only for a non-empty list. It marks the check before
     * refilling the full adapter and reruns the current search, so results stay consistent after a
     * reload.
     */
    private void showDrivers(List<MyDriver> drivers) {
        dismissProgressDialog();

        this.drivers = drivers;


        ArrayList<String> names = new ArrayList<String>();
        if (this.drivers != null) {
            for (MyDriver driver : this.drivers) {
                names.add(driver.getDriverName());
            }
        }

        // The letter bar is rebuilt from the current names, and is empty when the list is null.
        mLetterBar.setLettersFromNames(names);

        if (this.drivers != null && this.drivers.size() > 0) {
            mSearchZone.setVisibility(View.VISIBLE);
            mSaveLayout.setVisibility(View.VISIBLE);
            //获取焦点
            mSearch.requestFocus();
        }
        else {
            mSearchZone.setVisibility(View.GONE);
            mSaveLayout.setVisibility(View.GONE);
        }
        // The full adapter then copies this.drivers in the same order, so the checked index lines
        // up with its rows.
        selectDriverPosition(this.drivers, selectedDriverId, 0);

        allDriversAdapter.setDrivers(this.drivers);

        // 搜索结果
        String searchText = mSearch.getText().toString();
        // Text left in the field keeps its results and check in step with the new list.
        if (!TextUtils.isEmpty(searchText)) {
            List<MyDriver> searchResult = searchDrivers(searchText);
            selectDriverPosition(searchResult, selectedDriverId, TYPE_SEARCH);
            searchAdapter.setDrivers(searchResult);
            mSearchHeader.setText(getString(R.string.label_search_result, searchAdapter.getCount()));
        }
    }

    /**
     * Called only from the debounce timer.
     */
    private void filterDrivers(String filterText) {
        List<MyDriver> searchResult = searchDrivers(filterText);
        showSearchResults(searchResult);
    }

    private void showSearchResults(List<MyDriver> searchResult) {
        // A null result (no master list) counts as zero.
        int count = searchResult != null ? searchResult.size() : 0;

        mSearchHeader.setText(getString(R.string.label_search_result, count));

        setSearchMode(false);

        selectDriverPosition(searchResult, selectedDriverId, TYPE_SEARCH);

        searchAdapter.setDrivers(searchResult);
    }


    /**
     * Case-insensitive substring match on driver names. Pattern.quote makes characters such as "."
     * match literally, so "li" matches both "Li Ming" and "Ali". Names that are null are skipped.
     * A null master list gives null, which showSearchResults counts as zero and setDrivers turns
     * into empty rows.
     */
    private List<MyDriver> searchDrivers(String text) {
        if (drivers != null) {
            List<MyDriver> res = new ArrayList<MyDriver>();
            for (MyDriver driver : drivers) {
                if (driver.getDriverName() != null
                        && Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE).matcher(driver.getDriverName()).find()) {
                    res.add(driver);
                }
            }

            // Uses the same two-step order as SortDriversTask, except that NameSortUtil returns a
            // sorted copy.
            Collections.sort(res, new DriverComparator());

            return NameSortUtil.sortedCopy(res);
        }
        else{
            return null;
        }
    }

    /**
     * 设置搜索模式
     *
     * @param showAllDrivers true:表示显示全部车主列表,
     *            false:表示显示搜索结果
     */
    private void setSearchMode(boolean showAllDrivers) {
        // Switches between the two lists. Search mode also hides the letter bar and the shadow.
        if (showAllDrivers) {
            mSearchHeader.setVisibility(View.GONE);
            mListViewAllDriverList.setVisibility(View.VISIBLE);
            mLetterBar.setVisibility(View.VISIBLE);
            mListViewSearchResult.setVisibility(View.GONE);
        }
        else {
            mSearchHeader.setVisibility(View.VISIBLE);
            mListViewAllDriverList.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
            mListViewSearchResult.setVisibility(View.VISIBLE);
            mSearchShadow.setVisibility(View.GONE);
        }
    }

    protected Bundle getFragmentArgs() {
        return ComponentUtils.getArguments(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            restoreSearch = savedInstanceState.getBoolean(KEY_FROM_SAVE_INSTANCE);
        }

        Bundle argBundle = getFragmentArgs();

        driverInfoJson = argBundle.getString("driver_info", "");

        parseDriverSetting(driverInfoJson);

        if (restoreSearch) {
            refreshDrivers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wait_arrange_driver_list_frament, null);
        // Views must be bound before initViews, which uses them.
        ButterKnife.bind(this, contentView);

        initViews();

        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        KeyboardUtils.hideKeyboard(mSearch);
        // Stops a pending debounce so onFinish does not touch views after they are gone.
        searchWatcher.cancelTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FROM_SAVE_INSTANCE, true);
    }

    @OnClick({R.id.btn_save, R.id.edit_search_driver, R.id.image_clear, R.id.search_shadow})
    public void onViewClick(View view) {

        switch (view.getId()) {
        case R.id.btn_save:
            // Disabled to block a second submit. It is enabled again on the demo-account path and
            // in both save callbacks; the cancel path finishes the activity instead.
            mSaveBtn.setEnabled(false);

            // With no bound driver and no pick, it returns RESULT_CANCELED with an empty
            // "driver_info".
            if (!hasBoundDriver && TextUtils.isEmpty(selectedDriverId)) {
                Intent data = new Intent();
                data.putExtra("driver_info", "");
                getActivity().setResult(Activity.RESULT_CANCELED, data);
                getActivity().finish();
            }
            else {
                LoginDataEntity loginDataEntity = SessionStore.getLoginData();
                // Demo accounts get a toast instead of a save request.
                if (loginDataEntity != null && loginDataEntity.isDemoAccount()) {
                    mSaveBtn.setEnabled(true);
                    ToastUtils.showShortRes(getActivity(), R.string.msg_forbidden_modify_driver);
                }
                else {
                    saveDriver();
                }
            }

            break;

        case R.id.search_shadow:
            clearSearchState();
            KeyboardUtils.hideKeyboard(mSearch);
            break;
        case R.id.image_clear:
            // Clearing the text goes through the watcher. After 500 ms, the empty text returns the
            // view to the full list.
            mSearch.setText("");
            break;
        case R.id.edit_search_driver:
            onSearchFocused();
            break;
        default:
            break;
        }
        // Logged for every handled click, after the case runs.
        Analytics.onViewClicked(view);
    }

    /**
     * These lifecycle hooks report to Analytics before calling super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onLetterChanged(String letter) {
        if (allDriversAdapter != null) {
            int position = allDriversAdapter.positionForLetter(letter);
            if (position != StickyDriverAdapter.NO_POSITION) {
                mListViewAllDriverList.setSelection(position);
            }
        }
    }
}
