/*
 * Shows the drivers stored for the current token, merged from a local database cache and a server
 * request, with a letter index, a debounced name search and swipe actions on each row.
 * restoreState starts both sources: restartLoader runs DriverListLoader over the cache, and
 * loadCardAddedDrivers fetches the server list, which saveCardAddedDrivers hands to
 * ApplyDriversTask for display and to SaveDriversTask to replace the cache. Every apply ends in
 * applyDriverList on the main thread, which refills the shared drivers list that the letter bar,
 * sticky adapter and search all read. Views and the text watcher are created in onCreateView, so
 * they must exist before onActivityCreated calls restoreState. Row taps either ask to change the
 * driver, when the host activity has an event id, or pass the driver to the host's
 * OnDriverPickListener.
 */
package com.bratavik.android.truck.manager.ui.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DriverApi;
import com.bratavik.android.truck.manager.api2.SupplementarySignatureApi;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.utils.ComponentUtils;
import com.daimajia.swipe.SwipeLayout;
import com.j256.ormlite.android.AndroidDatabaseConnection;

import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements the letter bar callbacks and the loader callbacks that deliver the cached driver list
 * read by DriverListLoader.
 */
public class DriverInfoListFragment extends BaseFragment implements
        DriverQuickSearchBar.OnLetterChangedListener,
        DriverQuickSearchBar.OnTouchStateChangedListener,
        androidx.loader.app.LoaderManager.LoaderCallbacks<List<MyDriver>> {

    public static final String TAG = "DriverInfoListFragment";
    private static final boolean DEBUG = false;

    /**
     * Checked against the value returned by getPositionForLetter; it matches
     * StickyDriverAdapter.NO_SECTION_INDEX because both are -1.
     */
    private static final int NO_POSITION = -1;

    /**
     * Identifies the cache loader in the activity's LoaderManager, so restartLoader replaces any
     * earlier load under the same id.
     */
    private static final int LOADER_ID = 1000;

    private static final int MODE_NONE = 0;

    @BindView(R.id.search_view)
    RelativeLayout mSearchViewParent;

    @BindView(R.id.search_zone)
    RelativeLayout mSearchZone;

    @BindView(R.id.edit_search_driver)
    EditText mSearch;

    @BindView(R.id.image_clear)
    ImageView mImageViewClear;

    @BindView(R.id.list_view_driver_info_all_added_drivers)
    StickyListHeadersListView mListViewAllDriverList;

    @BindView(R.id.letter_bar)
    DriverQuickSearchBar mLetterBar;

    @BindView(R.id.search_result_list)
    ListView mListViewSearchResult;

    @BindView(R.id.search_result_header)
    TextView mSearchHeader;

    @BindView(R.id.search_shadow)
    TextView mSearchShadow;

    @BindView(R.id.llEmpty)
    LinearLayout mllEmpty;

    /**
     * Adapter for the full list; it also holds the letter-to-position index used by the letter
     * bar.
     */
    private StickyDriverAdapter allDriverAdapter;

    /**
     * Adapter for the filtered list shown while search results are visible.
     */
    private DriverListAdapter searchResultAdapter;

    /**
     * Set only when the host activity implements OnDriverPickListener; otherwise tapping a driver
     * opens nothing.
     */
    private OnDriverPickListener pickListener;

    /**
     * The list currently shown, refilled by applyDriverList on the main thread and read by
     * searchDrivers and by ApplyDriversTask when a late cache result is replaced.
     */
    private List<MyDriver> drivers = new ArrayList<MyDriver>();

    /**
     * Counts finished applies; the progress dialog is dismissed only from the second apply on,
     * because the first normally comes from the cache while the server request is still running.
     */
    private int loadCount;
    /** Set once the server's list is shown, until the cache is read again. */
    private boolean serverListShown;

    /**
     * Written as true on every save, so the flag is true only when the fragment is recreated from
     * saved state.
     */
    private static final String SAVE_STATE_KEY = "from_save_instance";

    /**
     * True after recreation until the first onSearchFocused call, which it makes skip showing the
     * keyboard and shadow.
     */
    private boolean fromSaveInstance;

    private SearchTextWatcher searchWatcher;

    @Override
    protected String getPageName() {
        // Page name comes from the title string resource.
        return getString(R.string.driver_info_list_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The listener is optional; a host that does not implement the interface leaves
        // pickListener null.
        if (activity instanceof OnDriverPickListener) {
            pickListener = (OnDriverPickListener) activity;
        }

        if (savedInstanceState != null) {
            fromSaveInstance = savedInstanceState.getBoolean(SAVE_STATE_KEY);
        }

        // Only a recreated fragment reloads here; restoreState resets the search and starts both
        // the cache load and the server request.
        if (fromSaveInstance) {
            restoreState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.driver_info_list_fragment, null);
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the debounce timer so a pending search does not run against a destroyed
        // fragment.
        searchWatcher.debounceTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard before the views go away and stops any pending search from touching
        // the released views.
        KeyboardUtils.hideSoftInput(mSearch);
        searchWatcher.cancelPending();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated to decide whether restoreState runs.
        outState.putBoolean(SAVE_STATE_KEY, true);
    }

    @OnClick({ R.id.image_clear, R.id.edit_search_driver })
    public void onViewClick(View v) {
        // Tapping the field opens the search UI; tapping the clear icon empties the text, which
        // the text watcher turns into a return to the full list after its delay.
        switch (v.getId()) {
            case R.id.edit_search_driver:
                onSearchFocused();
                break;
            case R.id.image_clear:
                mSearch.setText("");
                break;
            default:
                break;
        }
        Analytics.onViewClicked(v);
    }

    private void setupViews() {
        // The dimming shadow over the list closes the search UI when tapped, hiding the shadow,
        // the clear icon and the keyboard.
        mSearchShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                hideSearchShadow();
                KeyboardUtils.hideSoftInput(mSearch);
            }
        });

        allDriverAdapter = new StickyDriverAdapter();
        searchResultAdapter = new DriverListAdapter();

        mListViewAllDriverList.setAdapter(allDriverAdapter);
        mListViewSearchResult.setAdapter(searchResultAdapter);
        mLetterBar.setOnLetterChangedListener(this);
        mLetterBar.setOnTouchStateChangedListener(this);
        // A tap while any row is swiped open only closes the open rows; a tap with all rows closed
        // either shows the change-driver dialog or opens the driver.
        mListViewAllDriverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                if (!allDriverAdapter.isAllClosed()) {
                    allDriverAdapter.closeAllItems();
                } else {
                    MyDriver driver = allDriverAdapter.getItem(position);
                    if (!showChangeDriverDialog(driver)) {
                        openDriver(driver);
                    }
                }

            }
        });
        // Same tap handling as the full list, but reading the driver from the search results.
        mListViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                if (!searchResultAdapter.isAllClosed()) {
                    searchResultAdapter.closeAllItems();
                } else {
                    MyDriver driver = searchResultAdapter.getItem(position);
                    if (!showChangeDriverDialog(driver)) {
                        openDriver(driver);
                    }
                }
            }
        });
        // The watcher is kept in a field so onDestroy, onDestroyView and clearSearch can cancel
        // its pending search.
        searchWatcher = new SearchTextWatcher();
        mSearch.addTextChangedListener(searchWatcher);
        mSearch.requestFocus();
        // Starts with the full list and letter bar visible and the search results hidden.
        showSearchMode(true);
        // The empty layout appears in place of the full list whenever the adapter has no rows.
        mListViewAllDriverList.setEmptyView(mllEmpty);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override reports the event to Analytics before delegating to the
        // superclass.
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        // The host activity must be a ServerResponseFragment, since the loader reads its database
        // helper through that type.
        return new DriverListLoader((ServerResponseFragment) getActivity());
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<List<MyDriver>> loader, List<MyDriver> data) {
        // Cached data is sorted off the main thread; false marks it as a cache result, so it will
        // not replace a server list already shown.
        ThreadPoolManager.execute(new ApplyDriversTask(false), new List[]{data});
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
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

    /**
     * Maps server entities to MyDriver objects carrying id, name, phone and RFID; a null input
     * gives null, not an empty list, and entity order is kept.
     */
    private ArrayList<MyDriver> convertEntities(List<CardAddedDriverEntity> entitys) {
        ArrayList<MyDriver> myDrivers = null;
        if (entitys != null) {
            myDrivers = new ArrayList<>();
            for (CardAddedDriverEntity entity : entitys) {
                MyDriver driver = new MyDriver();
                driver.setDriverId(entity.getDriverId());
                driver.setDriverName(entity.getDriverName());
                driver.setPhoneNum(entity.getPhoneNum());
                driver.setRFID(entity.getRFID());
                myDrivers.add(driver);
            }
        }
        return myDrivers;
    }

    private void restartLoader() {
        // Cleared so the cache read started here is shown even if a server list was shown before,
        // for example after a delete.
        serverListShown = false;
        // Uses the activity's loader manager; restarting discards any running load and starts a
        // new read of the cache.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, DriverInfoListFragment.this);
    }

    // 请求服务器添加的司机列表
    private void loadCardAddedDrivers() {

        // The dialog stays up on success until applyDriverList sees the second apply; on error or
        // a null response it is dismissed here.
        showProgressDialog(getActivity());
        DriverApi.queryCardAddedDrivers(getActivity(), 0,
                new BaseApi.ResponseCallback<CardAddedDriverResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        // Callbacks may arrive after the view is gone, so each one returns early
                        // rather than touching views.
                        if (isViewDestroyed()) {
                            return;
                        }

                        dismissProgressDialog();
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }

                    @Override
                    public void onResult(int errorCode, CardAddedDriverResponse response) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Success hands the data to the apply and save tasks; the progress
                                // dialog is left for applyDriverList to dismiss.
                                saveCardAddedDrivers(response.getData());
                            } else {
                                dismissProgressDialog();
                                showErrorToast(response.getMessage(), response.getCode());
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /*
     * 读取所有数据并显示出来
     */
    private static class DriverListLoader extends androidx.loader.content.AsyncTaskLoader<List<MyDriver>> {

        /**
         * Held weakly so a load still running does not keep a finished activity alive.
         */
        WeakReference<ServerResponseFragment> activityRef;

        DriverListLoader(ServerResponseFragment activity) {
            super(activity);
            activityRef = new WeakReference<>(activity);
            // ThreadPoolManager is given the loader before any load starts.
            ThreadPoolManager.replaceLoaderExecutor(this);
        }

        @Override
        protected void onReset() {
            super.onReset();
            // Reset also cancels any load in progress.
            onStopLoading();
        }

        @Override
        public List<MyDriver> loadInBackground() {
            List<MyDriver> myDriverList = null;
            ServerResponseFragment activity = activityRef.get();
            // A gone or finishing activity yields null, which applyDriverList treats as an empty
            // list.
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            OrmDBHelper helper = activity.getDbHelper();
            String token = EnvUtils.getReversedToken();
            // With no helper or token the result is null rather than an empty list.
            if (helper != null && token != null) {
                myDriverList = OrmDBUtils.getMyDriverList(helper.getMyDriverDao(), token);
            }
            return myDriverList;
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Every start forces a fresh database read instead of delivering a previous result.
            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
            // Stopping cancels the running background load.
            cancelLoad();
        }
    }

    /**
     * Replaces the cached drivers for the current token with the server list, sorted the same way
     * the display is.
     */
    private class SaveDriversTask extends AsyncTask<List<MyDriver>, Void, Void> {

        @Override
        protected Void doInBackground(List<MyDriver>... params) {
            // The input is copied before sorting, so the caller's list keeps its order.
            List<MyDriver> myDriverList = new ArrayList<MyDriver>();
            if (params[0] != null) {
                myDriverList.addAll(params[0]);
            }

            // A null server list leaves the cache untouched.
            if (params[0] != null) {

                if (isViewDestroyed()) {
                    return null;
                }
                // Sorted by DriverNameComparator and then passed to NameSortUtil.sort, matching
                // the order ApplyDriversTask gives the displayed list.
                Collections.sort(myDriverList, new DriverNameComparator());
                NameSortUtil.sort(myDriverList);
                try {
                    // If the fragment is detached, getActivity returns null and this call throws
                    // NullPointerException, which the catch below swallows, so the save is
                    // skipped.
                    OrmDBHelper helper = ((ServerResponseFragment) getActivity()).getDbHelper();
                    String token = EnvUtils.getReversedToken();
                    // The old rows are removed first, then every driver is written inside one
                    // transaction on the writable database.
                    if (helper != null && helper.isOpen() && token != null) {
                        OrmDBUtils.deleteAllSimpleDriver(helper, token);
                        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
                                helper.getWritableDatabase(), true);
                        // With auto-commit off, the inserts become visible together at commit; any
                        // exception before commit sets no flag and triggers the rollback in the
                        // finally block.
                        connection.setAutoCommit(false);
                        boolean committed = false;
                        try {
                            for (MyDriver myDriver : myDriverList) {
                                OrmDBUtils.createOrUpdateSimpleDriver(helper.getMyDriverDao(), token, myDriver);
                            }
                            connection.commit(null);
                            committed = true;
                        } finally {
                            if (!committed) {
                                connection.rollback(null);
                            }
                        }
                    }
                } catch (NullPointerException exception) {
                    // Do nothing.
                } catch (SQLException exception2) {
                    // Do nothing.
                }
            }

            return null;
        }

    }

    /**
     * The driver travels as a Parcelable under the key driver_data for the host to open its edit
     * screen.
     */
    private void openDriver(MyDriver driver) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("driver_data", driver);
        if (pickListener != null) {
            pickListener.openEditFragment(bundle);
        }
    }

    /*
     * 读取到司机信息
     */
    private class ApplyDriversTask extends AsyncTask<List<MyDriver>, Void, List<MyDriver>> {

        /**
         * True for lists from the server and false for lists from the cache; it decides the
         * precedence rule in onPostExecute.
         */
        private final boolean fromServer;

        ApplyDriversTask(boolean fromServer) {
            this.fromServer = fromServer;
        }

        @Override
        protected List<MyDriver> doInBackground(List<MyDriver>... params) {
            List<MyDriver> mDrivers = null;
            // Sorts the given list in place, so the caller's list is reordered; a null list passes
            // through as null.
            if (params[0] != null) {
                mDrivers = params[0];
                Collections.sort(mDrivers, new DriverNameComparator());
                NameSortUtil.sort(mDrivers);
            }

            return mDrivers;
        }

        @Override
        protected void onPostExecute(List<MyDriver> result) {
            // A detached fragment drops the result without counting it in loadCount.
            if (getActivity() == null || isDetached()) {
                return;
            }
            // Counted before applyDriverList reads it, so the second apply is the first one to
            // dismiss the progress dialog.
            loadCount++;
            // The cached list can be read before the server's list is saved and arrive after it:
            // the server's list then stays.
            if (fromServer) {
                serverListShown = true;
            } else if (serverListShown) {
                // A copy is passed because applyDriverList clears drivers before adding the new
                // items.
                result = new ArrayList<>(drivers);
            }
            applyDriverList(result);
        }

    }

    // Asks for confirmation when the host activity is in driver-change mode; returns true if the dialog was shown
    private boolean showChangeDriverDialog(MyDriver driver) {
        // Only DriverInfoMainActivity with an event id switches taps into confirm-and-change mode;
        // any other host returns false so the caller opens the driver.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DriverInfoMainActivity) {
            DriverInfoMainActivity mainActivity = (DriverInfoMainActivity) activity;
            if (mainActivity.hasEventId()) {
                SimpleMessageDialog dialog = showMessageDialog(
                        "\u662f\u5426\u786e\u8ba4\u5c06\u5f53\u524d\u53f8\u673a\u540d\u79f0\u53d8\u66f4\u4e3a"
                                + driver.getDriverName() + "?");
                // Negative only closes the dialog; positive closes it, shows the host's loading
                // dialog and sends the change request with the event id and driver id.
                dialog.setNegativeListener(view -> dialog.dismiss());
                dialog.setPositiveText(getString(R.string.confirm));
                dialog.setPositiveListener(view -> {
                    dialog.dismiss();
                    mainActivity.showLoadingDialog(false);
                    SupplementarySignatureApi.Companion.changeDriver(activity, mainActivity.eventId,
                            driver.getDriverId(), new DriverNameChangeCallback(this, mainActivity));
                });
                return true;
            }
        }
        return false;
    }

    private void onSearchFocused() {
        // After recreation the first call only clears the flag, so restoring state does not pop up
        // the keyboard; later calls show the clear icon and keyboard, plus the shadow when the
        // field is empty.
        if (!fromSaveInstance) {
            if (TextUtils.isEmpty(mSearch.getText().toString())) {
                mSearchShadow.setVisibility(View.VISIBLE);
            }
            mImageViewClear.setVisibility(View.VISIBLE);
            mSearch.requestFocus();
            KeyboardUtils.showSoftInput(mSearch);
        }
        fromSaveInstance = false;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (allDriverAdapter != null) {
            // Positions come from the index built in setItems, so a letter with no driver gives -1
            // and the list does not move.
            int position = allDriverAdapter.getPositionForLetter(letter);
            if (position != NO_POSITION) {
                mListViewAllDriverList.setSelection(position);
            }
        }
    }

    @Override
    public void onTouchStateChanged(boolean isTouching) {
        // The bar is focusable only while it is being touched.
        mLetterBar.setFocusable(isTouching);
    }

    private void applyDriverList(List<MyDriver> driverList) {
        // Example: cache apply gives loadCount 1, which keeps the dialog; the server apply gives
        // 2, which dismisses it; every later reload also dismisses.
        if (loadCount > 1) {
            dismissProgressDialog();
        }

        if (drivers.size() > 0) {
            drivers.clear();
        }

        // A null list leaves drivers empty, which hides the search zone and shows the empty view.
        if (driverList != null) {
            drivers.addAll(driverList);
        }

        ArrayList<String> names = new ArrayList<>();
        for (MyDriver driver : drivers) {
            names.add(driver.getDriverName());
        }

        // The letter bar is rebuilt from all names on every apply.
        mLetterBar.setLettersFromNames(names);

        if (drivers.size() > 0) {
            mSearchZone.setVisibility(View.VISIBLE);
        } else {
            mSearchZone.setVisibility(View.GONE);
        }
        // The adapter copies the list and rebuilds its letter index from it.
        allDriverAdapter.setItems(drivers);

        String key = mSearch.getText().toString();
        // A non-empty search is re-run over the new list so the results and their count stay in
        // step with the data; the visible mode is not changed.
        if (!TextUtils.isEmpty(key)) {
            List<MyDriver> result = searchDrivers(key);
            searchResultAdapter.setItems(result);
            mSearchHeader.setText(getString(R.string.label_search_result, searchResultAdapter.getCount()));
        }
    }

    // 显示模式
    private void showSearchMode(boolean searchMode) {
        // True shows the full list and letter bar; false shows the header and results and also
        // hides the shadow.
        if (searchMode) {
            mSearchHeader.setVisibility(View.GONE);
            mListViewAllDriverList.setVisibility(View.VISIBLE);
            mLetterBar.setVisibility(View.VISIBLE);
            mListViewSearchResult.setVisibility(View.GONE);
        } else {
            mSearchHeader.setVisibility(View.VISIBLE);
            mListViewAllDriverList.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
            mListViewSearchResult.setVisibility(View.VISIBLE);
            mSearchShadow.setVisibility(View.GONE);
        }
    }

    private void saveCardAddedDrivers(List<CardAddedDriverEntity> entitys) {

        ArrayList<MyDriver> myDrivers = convertEntities(entitys);
        // Each task receives its own list instance. ApplyDriversTask sorts its list in place while
        // SaveDriversTask copies and sorts its own copy, so the save does not depend on the order
        // the two finish in.
        ArrayList<MyDriver> saveDrivers = myDrivers == null ? null : new ArrayList<>(myDrivers);
        ThreadPoolManager.execute(new ApplyDriversTask(true), new List[]{myDrivers});
        ThreadPoolManager.execute(new SaveDriversTask(), new List[]{saveDrivers});
    }

    private void callDriver(MyDriver driver) {
        // Dials only when a phone number is present; otherwise a notice dialog with a single
        // acknowledge button is shown.
        if (driver != null && !TextUtils.isEmpty(driver.getPhoneNum())) {
            AppUtils.dial(getActivity(), driver.getPhoneNum());
        } else {
            showMessageDialog(getString(R.string.message_driver_not_bind_phone)).setPositiveText(
                    getString(R.string.label_known));
        }
    }

    private void confirmDeleteDriver(final MyDriver driver) {
        // Positive text uses colour C2; negative only logs the click, and the driver is deleted
        // only through the positive button.
        BaseDialog dialog = showMessageDialog(getString(R.string.message_delete_driver));
        dialog.setPositiveText(getString(R.string.label_del));
        dialog.setPositiveTextColor(getResources().getColor(R.color.C2));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                deleteDriver(driver);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
            }
        });
    }

    private void deleteDriver(final MyDriver driver) {
        // The server delete comes first; the cached row is removed only after the server reports
        // success.
        showProgressDialog(getActivity());
        DriverApi.deleteDriver(getActivity(), driver.getDriverId(),
                new BaseApi.ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        if (isViewDestroyed()) {
                            return;
                        }

                        dismissProgressDialog();
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }

                    @Override
                    public void onResult(int errorCode, SimpleResponse response) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        // Dismissed on any result, including failure and a null response.
                        dismissProgressDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                OrmDBHelper helper = ((ServerResponseFragment) getActivity())
                                        .getDbHelper();
                                String token = EnvUtils.getReversedToken();
                                // The cache row is removed and the loader restarted only when the
                                // database is open and a token exists, so the list refreshes from
                                // the updated cache.
                                if (helper != null && helper.isOpen() && token != null) {
                                    OrmDBUtils.deleteSimpleDriver(helper.getMyDriverDao(), token,
                                            driver.getDriverId());
                                    restartLoader();
                                }
                            } else {
                                showErrorToast(response.getMessage(), response.getCode());
                            }
                        }
                    }
                });
    }

    private List<MyDriver> searchDrivers(String key) {
        List<MyDriver> searchDrivers = null;
        // Matches any driver whose name contains the key, ignoring case; Pattern.quote makes
        // characters such as a dot or plus sign match literally. Example: key "ar" matches "Mark"
        // and "ARNE" but not "Anna".
        if (drivers != null) {
            searchDrivers = new ArrayList<>();
            for (MyDriver driver : drivers) {
                if (driver.getDriverName() != null
                        && Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE)
                                .matcher(driver.getDriverName()).find()) {
                    searchDrivers.add(driver);
                }
            }
            // Sorted by DriverNameComparator, then replaced by the list NameSortUtil.sortedCopy
            // returns, so drivers is not reordered.
            Collections.sort(searchDrivers, new DriverNameComparator());
            // Drivers with a null name are left out, and an empty match gives an empty list with
            // count 0.
            searchDrivers = NameSortUtil.sortedCopy(searchDrivers);
        }
        return searchDrivers;
    }

    private void searchAndShow(String key) {
        showSearchResult(searchDrivers(key));
    }

    /**
     * A null result is shown as zero matches, and the header count is set before the results list
     * becomes visible.
     */
    private void showSearchResult(List<MyDriver> result) {
        int count = 0;
        if (result != null) {
            count = result.size();
        }
        mSearchHeader.setText(getString(R.string.label_search_result, count));
        showSearchMode(false);
        searchResultAdapter.setItems(result);
    }

    private SimpleMessageDialog showMessageDialog(String msg) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(msg);
        // Shown in the child fragment manager under this fragment's tag; the dialog is returned so
        // callers can set its buttons.
        ComponentUtils.showDialogFragment(dialog, getChildFragmentManager(), TAG);
        return dialog;
    }

    /**
     * The clear icon's visibility is also what isSearchShown reads, so hiding it marks the search
     * as closed.
     */
    private void hideSearchShadow() {
        mSearchShadow.setVisibility(View.GONE);
        mImageViewClear.setVisibility(View.GONE);
    }

    /**
     * Public entry point that resets the search state, then reloads the cache and requests the
     * server list.
     */
    public void restoreState() {
        if (isSearchShown()) {
            clearSearch();
        } else {
            KeyboardUtils.hideSoftInput(mSearch);
        }
        restartLoader();
        loadCardAddedDrivers();
    }

    public boolean isSearchShown() {
        // The search UI counts as open while the clear icon is visible.
        return mImageViewClear.getVisibility() == View.VISIBLE;
    }

    public void clearSearch() {
        mSearch.setText("");
        // Emptying the text starts the debounce timer; cancelling it here stops the delayed
        // callback from reopening the shadow and keyboard.
        searchWatcher.cancelPending();
        hideSearchShadow();
        KeyboardUtils.hideSoftInput(mSearch);
        showSearchMode(true);
    }

    /**
     * Implemented by the host activity to receive the bundle for the selected driver.
     */
    public static interface OnDriverPickListener {
        public void openEditFragment(Bundle bundle);
    }

    /**
     * Row adapter whose rows swipe open to show call and delete buttons; it keeps its own copy of
     * the items it was given.
     */
    private class DriverListAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter implements SwipeLayout.SwipeListener {

        private List<MyDriver> items = new ArrayList<>();

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public MyDriver getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;

        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout id from driver_list_item.
            return R.id.swipe;
        }

        @Override
        public void fillValues(int position, View fillView) {
            SwipeLayout driverRoot = (SwipeLayout) fillView;
            // The driver is captured per bind, so the button listeners act on the driver that row
            // showed when it was bound.
            final MyDriver myDriver = getItem(position);
            TextView driverName = (TextView) driverRoot.findViewById(R.id.text_name);
            TextView driverPhone = (TextView) driverRoot.findViewById(R.id.text_phone);
            driverName.setText(myDriver.getDriverName());
            driverPhone.setText(myDriver.getPhoneNum());
            driverRoot.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewSwipe) {
                    Analytics.onViewClicked(viewSwipe);
                    // Each button closes its row first so the list returns to the all-closed state
                    // that item taps need.
                    closeItem(position);
                    LoginDataEntity loginData = SessionStore.getLoginData();
                    // Demo accounts get a toast instead of the delete confirmation.
                    if (loginData != null && loginData.isDemoAccount()) {
                        ToastUtils.showShortRes(getActivity(),
                                R.string.msg_forbidden_delete_driver);
                    } else {
                        confirmDeleteDriver(myDriver);
                    }
                }
            });
            driverRoot.findViewById(R.id.call_driver).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewCall) {
                    Analytics.onViewClicked(viewCall);
                    closeItem(position);
                    callDriver(myDriver);
                }
            });
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            return View.inflate(getActivity(), R.layout.driver_list_item, null);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset,
                int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
        }

        /**
         * Copies the data into the adapter's own list, so later changes to the caller's list show
         * only after the next setItems; null clears the rows.
         */
        public void setItems(List<MyDriver> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns false as soon as any tracked open layout is not fully closed; an empty open list
         * counts as all closed.
         */
        protected boolean isAllClosed() {
            final List<SwipeLayout> opedLayouts = getOpenLayouts();
            if (opedLayouts.size() > 0) {
                for (SwipeLayout layout : opedLayouts) {
                    if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Adds letter section headers and a letter-to-first-position index to the row adapter.
     */
    private class StickyDriverAdapter extends DriverListAdapter implements StickyListHeadersAdapter {

        /**
         * Maps each index letter to the position of its first driver; it relies on the items
         * arriving sorted so that each section is contiguous.
         */
        private Map<String, Integer> letterPositions = new HashMap<>();

        public static final int NO_SECTION_INDEX = -1;

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.driver_item_header, null);
            }

            View divider = ViewUtils.findView(convertView, R.id.line_top);
            // The top divider is hidden only above the first section.
            divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            TextView textView = (TextView)ViewUtils.findView(convertView, R.id.dirver_header);
            textView.setText(getLetter(getItem(position)));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Uses the first character of the index letter as the header id, so consecutive rows
            // whose letters start with the same character share one header.
            return getLetter(getItem(position)).subSequence(0, 1).charAt(0);
        }

        @Override
        public void setItems(List<MyDriver> items) {
            // The index is built before the rows change and the list is notified, so letter
            // lookups and headers agree with the new rows.
            buildIndex(items);
            super.setItems(items);
        }

        public int getPositionForLetter(String letter) {
            if (letterPositions.containsKey(letter)) {
                return letterPositions.get(letter);
            }
            return NO_SECTION_INDEX;
        }

        private void buildIndex(List<MyDriver> items) {
            letterPositions.clear();
            String letter;
            if (items != null) {
                // Only the first occurrence of a letter is stored. Example: letters A, A, B give A
                // at 0 and B at 2.
                for (int i = 0; i < items.size(); i++) {
                    letter = getLetter(items.get(i));
                    if (!letterPositions.containsKey(letter)) {
                        letterPositions.put(letter, i);
                    }
                }
            }
        }

        private String getLetter(MyDriver driver) {
            return SortLetterUtils.getIndexLetter(driver.getDriverName());
        }
    }

    /**
     * Orders drivers by getFirstSpelt text, with every "#" entry placed after all others and "#"
     * entries equal to each other.
     */
    private static class DriverNameComparator implements Comparator<MyDriver> {

        private static final String HASH_INDEX = "#";

        @Override
        public int compare(MyDriver lhs, MyDriver rhs) {

            String left = lhs.getFirstSpelt();
            String right = rhs.getFirstSpelt();

            if (HASH_INDEX.equals(left) && HASH_INDEX.equals(right)) {
                return 0;
            }

            // Example: left "#" and right "B" returns 1, so the "B" driver comes first; "A"
            // against "B" falls through to compareTo and returns a negative value.
            if (HASH_INDEX.equals(left)) {
                return 1;
            } else if (HASH_INDEX.equals(right)) {
                return -1;
            } else {
                return left.compareTo(right);
            }
        }
    }

    /**
     * Runs a search once the text has stayed unchanged for SEARCH_DELAY_MS; each edit restarts the
     * wait.
     */
    private class SearchTextWatcher implements TextWatcher {
        private static final long SEARCH_DELAY_MS = 500;

        /**
         * Set by afterTextChanged and cleared by beforeTextChanged, so it is true only once an
         * edit has completed.
         */
        private boolean textChanged = false;

        private String keyword;

        /**
         * The 500 ms countdown acts as a one-shot delay; only onFinish does work.
         */
        CountDownTimer debounceTimer = new CountDownTimer(SEARCH_DELAY_MS, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // A non-empty keyword shows the matching drivers; an empty keyword returns to the
                // full list and reopens the search UI through onSearchFocused.
                if (textChanged && !TextUtils.isEmpty(keyword)) {
                    searchAndShow(keyword);
                } else {
                    if (TextUtils.isEmpty(keyword)) {
                        showSearchMode(true);
                        onSearchFocused();
                    }
                }
            }
        };

        @Override
        public void afterTextChanged(Editable s) {
            // Both writes happen under the same class lock that beforeTextChanged uses for the
            // flag.
            synchronized (DriverInfoListFragment.class) {
                keyword = s.toString();
                textChanged = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
            // Restarting on every edit delays the search. Example: typing "a" then "b" 200 ms
            // later runs a single search for "ab" 500 ms after the "b".
            debounceTimer.cancel();
            debounceTimer.start();

            synchronized (DriverInfoListFragment.class) {
                textChanged = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Stops a pending search without changing the keyword or mode.
         */
        public void cancelPending() {
            debounceTimer.cancel();
        }
    }
}
