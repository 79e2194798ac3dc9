/*
 * Loads a module's drivers through ModuleApi, sorts a copy on a background task, and shows them in
 * a sticky-header list grouped by index letter, with a side letter bar for jumping to a letter.
 * Each driver's visible flag is its checkbox state. selectedDrivers mirrors the checked drivers by
 * id: indexLetters seeds it from the server flags, then row taps and search results forwarded by
 * the host change it. Confirm sends selectedDrivers as JSON and passes the returned visible count
 * to the host through VisibleNumberListener. initViews casts the host to CmtDriverListActivity, so
 * only that activity can hold this fragment.
 */
package com.bratavik.android.truck.manager.driverlite;

import app.thread.ThreadPoolManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ModuleApi;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtChangeModuleVisibleResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtGetDriverListResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.GetVisibilityDriversEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.SelectedDriverListEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.QuickSearchTopBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列出可选的司机列表
 */
public class CmtDriverListFragment extends BaseFragment implements
        DriverQuickSearchBar.OnLetterChangedListener, DriverQuickSearchBar.OnTouchStateChangedListener {
    /**
     * Used by the host both as this fragment's tag and as its back stack name.
     */
    public static final String FRAGMENT_TAG = "CmtDriverListFragment";
    public static final String DRIVERS_LIST_KEY = "drivers_list";
    /**
     * Extra in the search result that holds the id of the driver to toggle.
     */
    public static final String SELECTED_DRIVER_ID_KEY = "selected_single_driver_id";
    /**
     * Sent as the type argument of changeModuleVisible.
     */
    private static final int VISIBLE_TYPE = 2;
    /**
     * The host activity, set in initViews; it is told the visible count after a successful submit.
     */
    private VisibleNumberListener visibleNumberListener;
    @BindView(R.id.quick_search)
    QuickSearchTopBar mSearchTopBar;
    @BindView(R.id.driver_list_view)
    StickyListHeadersListView mDriversListView;
    @BindView(R.id.right_quick_search)
    DriverQuickSearchBar mLetterBar;
    @BindView(R.id.choose_driver_num)
    TextView mChooseDriver;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.list_empty_view)
    LinearLayout mListEmptyView;

    private DriverListAdapter driverAdapter;
    /**
     * The list from the last successful load; addDriver appends to it. It stays null until a load
     * succeeds, and the adapter keeps its own sorted copy.
     */
    private List<GetVisibilityDriversEntity> drivers;
    /**
     * Maps each index letter to the position of its first driver in the sorted list; indexLetters
     * fills it and onLetterChanged reads it.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    /**
     * Checked drivers keyed by driver id, each value holding the id and phone; the whole map is
     * the submit payload, and keying by id keeps at most one entry per driver however often it is
     * toggled.
     */
    private Map<String, SelectedDriverListEntity> selectedDrivers = new HashMap<>();
    private CmtDriverListActivity hostActivity;

    /**
     * Implemented by the host, which finishes with the count as its result.
     */
    public interface VisibleNumberListener {
        void onVisibleNumberChanged(int number);
    }

    /**
     * A copy is sorted so the order of drivers is not changed from the background thread; the
     * adapter copies the sorted result again in setDrivers.
     */
    private void sortDrivers() {
        // The sort runs off the main thread on a copy of the drivers list; the adapter gets the
        // result in onPostExecute.
        ThreadPoolManager.executeAsyncTaskParallelDefault(new SortDriversTask(),
                new List[]{new ArrayList<GetVisibilityDriversEntity>(drivers)});
    }

    private void initViews() {
        hostActivity = (CmtDriverListActivity) getActivity();
        // Both casts throw ClassCastException if the host is any other activity.
        visibleNumberListener = (VisibleNumberListener) getActivity();
        mLetterBar.setOnLetterChangedListener(this);
        mLetterBar.setOnTouchStateChangedListener(this);
        driverAdapter = new DriverListAdapter(hostActivity);
        mDriversListView.setAdapter(driverAdapter);
        // With no rows the list's own empty view shows; this is separate from mEmptyView, which
        // shows load errors.
        mDriversListView.setEmptyView(mListEmptyView);
        mDriversListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                app.monitor.Analytics.onItemViewClicked(parent, view, position, id);
                // Only driver rows, which getView always builds as CmtDriverListItem, can be
                // toggled.
                if (view instanceof CmtDriverListItem) {
                    GetVisibilityDriversEntity entity = driverAdapter.getItem(position);
                    if (entity != null) {
                        // A checked driver is unchecked and dropped from the map; an unchecked one
                        // is checked and added, so two taps return both to where they started.
                        if (entity.isVisible()) {
                            ((CmtDriverListItem) view).setChecked(false);
                            entity.setVisible(false);
                            selectedDrivers.remove(entity.getDriverId());
                        } else {
                            ((CmtDriverListItem) view).setChecked(true);
                            entity.setVisible(true);
                            SelectedDriverListEntity selectedEntity = new SelectedDriverListEntity();
                            selectedEntity.setDriverId(entity.getDriverId());
                            selectedEntity.setDriverPhone(entity.getDriverPhone());
                            selectedDrivers.put(entity.getDriverId(), selectedEntity);

                        }
                    }
                    // Confirm is enabled only while at least one driver is checked; with 3 checked
                    // the counter shows cmt_has_selected_number formatted with 3, and with none
                    // the counter is hidden but keeps its space.
                    mConfirm.setEnabled(selectedDrivers.size() != 0);
                    if (selectedDrivers.size() > 0) {
                        mChooseDriver.setVisibility(View.VISIBLE);
                        mChooseDriver.setText(Html
                                .fromHtml(getString(R.string.cmt_has_selected_number, selectedDrivers.size())));
                    } else {
                        mChooseDriver.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                submitVisibleDrivers();
            }
        });

        mSearchTopBar.setOnHintContainerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                // The search screen gets the adapter's current sorted list; its pick comes back
                // through the host's onActivityResult under RESULT_REQUEST_CODE.
                DriverLiteSearchActivity.start(getActivity(), driverAdapter.getDrivers(),
                        CmtDriverListActivity.RESULT_REQUEST_CODE);
            }
        });
    }

    private void loadDriverList() {
        // The dialog is dismissed on every path: on errors and on an empty list below, and after a
        // non-empty list in SortDriversTask.onPostExecute.
        showCancelableProgressDialog(hostActivity, true);
        ModuleApi.getVisibleDriverList(hostActivity, getArguments().getInt(CmtDriverListActivity.MODULE_ID_KEY),
                new BaseApi.ResponseCallback<CmtGetDriverListResponse>() {
                    @Override
                    public void onError2(int code, Throwable e) {
                        dismissProgressDialog();
                        showErrorView(code);
                        ToastUtils.showErrorByCode(hostActivity, code);
                    }

                    @Override
                    public void onResult(int code, CmtGetDriverListResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Replaces the list, so drivers added earlier through addDriver
                                // are dropped on reload.
                                drivers = response.getData();
                                if (drivers != null && drivers.size() > 0) {
                                    sortDrivers();
                                    // Hides any error view left from an earlier failed load.
                                    mEmptyView.setVisibility(View.GONE);
                                } else {
                                    // An empty list leaves the adapter as it was; setDrivers would
                                    // ignore an empty list anyway.
                                    dismissProgressDialog();
                                }
                            } else {
                                showToast(response.getMessage());
                                dismissProgressDialog();
                                showErrorView(code);
                            }
                        } else {
                            ToastUtils.showErrorByCode(hostActivity, code);
                            dismissProgressDialog();
                            showErrorView(code);
                        }
                    }
                });
    }

    private void showErrorView(int code) {
        // The retry button runs the whole load again, progress dialog included.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorView(code, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int errorCode) {
                loadDriverList();
            }
        });
    }

    private void submitVisibleDrivers() {
        // Nothing is sent while no driver is checked, which matches the disabled confirm button.
        if (getArguments() != null && selectedDrivers != null && selectedDrivers.size() > 0) {
            showCancelableProgressDialog(getActivity(), true);
            ModuleApi.changeModuleVisible(hostActivity,
                    getArguments().getInt(CmtDriverListActivity.MODULE_ID_KEY),
                    VISIBLE_TYPE, JsonUtils.toJsonOrNull(selectedDrivers),
                    new BaseApi.ResponseCallback<CmtChangeModuleVisibleResponse>() {
                        @Override
                        public void onError2(int errorCode, Throwable e) {
                            dismissProgressDialog();
                            ToastUtils.showErrorByCode(hostActivity, errorCode);
                        }

                        @Override
                        public void onResult(int code, CmtChangeModuleVisibleResponse response) {
                            dismissProgressDialog();
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        // The host finishes as soon as it gets this; a success
                                        // with null data only dismisses the dialog.
                                        visibleNumberListener.onVisibleNumberChanged(response.getData().getVisibleNumber());
                                    }
                                } else {
                                    showToast(response.getMessage());
                                }
                            } else {
                                ToastUtils.showErrorByCode(hostActivity, code);
                            }
                        }
                    });
        }
    }

    @Override
    public void onTouchStateChanged(boolean focusable) {
        mLetterBar.setFocusable(focusable);
    }

    @Override
    public void onLetterChanged(String letter) {
        // Scrolls to the first driver with the letter, as recorded by indexLetters; negative
        // positions are skipped.
        int position = letterPositions.get(letter);
        if (position >= 0) {
            mDriversListView.setSelection(position);
        }
    }

    public void addDriver(GetVisibilityDriversEntity driver) {
        // Ignored until a load has succeeded, since drivers is null before then; after the append
        // the whole list is sorted again and handed to the adapter.
        if (driver != null && driverAdapter != null && drivers != null) {
            drivers.add(driver);
            sortDrivers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result must carry data holding the driver id; it is toggled the same way as a row
        // tap, then the rows and the counter are refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == CmtDriverListActivity.RESULT_REQUEST_CODE && data != null) {
            String searchedDriverId = data.getStringExtra(SELECTED_DRIVER_ID_KEY);
            driverAdapter.toggleDriver(searchedDriverId);
            driverAdapter.notifyDataSetChanged();
            mConfirm.setEnabled(selectedDrivers.size() != 0);
            if (selectedDrivers.size() > 0) {
                mChooseDriver.setVisibility(View.VISIBLE);
                mChooseDriver.setText(Html
                        .fromHtml(getString(R.string.cmt_has_selected_number, selectedDrivers.size())));
            } else {
                mChooseDriver.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driver_choose_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        loadDriverList();
    }

    /**
     * Sorts on a background thread and hands the result to the adapter on the main thread.
     */
    private class SortDriversTask extends AsyncTask<List<GetVisibilityDriversEntity>, Void, List<GetVisibilityDriversEntity>> {

        @Override
        protected List<GetVisibilityDriversEntity> doInBackground(List<GetVisibilityDriversEntity>... params) {
            List<GetVisibilityDriversEntity> list = params[0];
            if (list != null) {
                // The comparator runs first, then NameSortUtil.sort on the same list, so the final
                // order is whatever NameSortUtil leaves.
                Collections.sort(list, new DriverNameComparator());
                NameSortUtil.sort(list);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<GetVisibilityDriversEntity> list) {
            // Ends the progress dialog that loadDriverList opened, whether or not the list could
            // be shown.
            dismissProgressDialog();
            driverAdapter.setDrivers(list);
        }
    }

    private class DriverListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * A 10-character name shows its first 7 characters plus "...", while an 8-character name
         * shows whole; a 13-character phone shows its first 11 characters plus "...".
         */
        private static final int MAX_NAME_LENGTH = 8;
        private static final int MAX_PHONE_LENGTH = 11;
        private static final String ELLIPSIS = "...";
        private final Context context;
        /**
         * The rows actually shown, replaced as a whole in setDrivers; it is separate from the
         * fragment's drivers field.
         */
        private ArrayList<GetVisibilityDriversEntity> drivers = new ArrayList<>();

        DriverListAdapter(Context context) {
            this.context = context;
        }

        private String getDriverInitial(GetVisibilityDriversEntity entity) {
            return SortLetterUtils.getIndexLetter(entity.getDriverName());
        }

        /**
         * 获取每个item字母的索引及位置
         */
        private void indexLetters(List<GetVisibilityDriversEntity> items) {
            // Does nothing for an empty list, so the letter bar and counter keep their earlier
            // state.
            if (items != null && items.size() > 0) {
                List<String> lettersList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    String letter = SortLetterUtils.getIndexLetter(items.get(i).getDriverName());
                    if (!lettersList.contains(letter)) {
                        // Only the first index of each letter is stored; for letters A, A, B, B
                        // this gives A→0 and B→2.
                        letterPositions.put(letter, i);
                        lettersList.add(letter);
                    }
                    // Drivers the server already marks visible are seeded into the map, replacing
                    // any entry with the same id.
                    if (items.get(i).isVisible()) {
                        SelectedDriverListEntity selectedEntity = new SelectedDriverListEntity();
                        selectedEntity.setDriverId(items.get(i).getDriverId());
                        selectedEntity.setDriverPhone(items.get(i).getDriverPhone());
                        selectedDrivers.put(items.get(i).getDriverId(), selectedEntity);
                    }
                }
                String[] letterArray = new String[lettersList.size()];
                lettersList.toArray(letterArray);
                mConfirm.setEnabled(selectedDrivers.size() != 0);
                if (selectedDrivers.size() > 0) {
                    mChooseDriver.setVisibility(View.VISIBLE);
                    mChooseDriver.setText(Html
                            .fromHtml(context.getString(R.string.cmt_has_selected_number, selectedDrivers.size())));
                } else {
                    mChooseDriver.setVisibility(View.INVISIBLE);
                }
                // The letter bar gets the letters in order of first appearance in the sorted list.
                mLetterBar.setAllLetters(letterArray);
            }
        }

        public ArrayList<GetVisibilityDriversEntity> getDrivers() {
            return drivers;
        }

        @Override
        public GetVisibilityDriversEntity getItem(int position) {
            return drivers.get(position);
        }

        public void toggleDriver(String searchedId) {
            if (drivers != null && drivers.size() > 0) {
                for (int i = 0; i < drivers.size(); i++) {
                    GetVisibilityDriversEntity itemEntity = drivers.get(i);
                    // Matches by id across the whole list and flips each match, keeping the map in
                    // step the same way a row tap does.
                    if (searchedId.equals(itemEntity.getDriverId())) {
                        if (itemEntity.isVisible()) {
                            itemEntity.setVisible(false);
                            selectedDrivers.remove(itemEntity.getDriverId());
                        } else {
                            itemEntity.setVisible(true);
                            SelectedDriverListEntity selectedEntity = new SelectedDriverListEntity();
                            selectedEntity.setDriverId(itemEntity.getDriverId());
                            selectedEntity.setDriverPhone(itemEntity.getDriverPhone());
                            selectedDrivers.put(itemEntity.getDriverId(), selectedEntity);
                        }
                    }
                }
            }
        }

        public void setDrivers(List<GetVisibilityDriversEntity> drivers) {
            // A null or empty list is ignored, so the adapter keeps its previous rows.
            if (drivers != null && drivers.size() > 0) {
                this.drivers.clear();
                this.drivers.addAll(drivers);
                // The list is refreshed before indexing, and indexing then updates letter
                // positions, selections and the counter from the new rows.
                notifyDataSetChanged();
                indexLetters(this.drivers);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return drivers.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = new CmtDriverListItem(context);
            }
            GetVisibilityDriversEntity entity = drivers.get(position);
            if (entity != null) {
                CmtDriverListItem driverListItem = (CmtDriverListItem) view;
                String driverName = entity.getDriverName();
                String driverPhone = entity.getDriverPhone();
                if (driverName.length() > MAX_NAME_LENGTH) {
                    // The cut keeps MAX_NAME_LENGTH - 1 characters, so with the ellipsis added the
                    // shown name can be longer than the limit.
                    driverName = driverName.substring(0, MAX_NAME_LENGTH - 1) + ELLIPSIS;
                }
                if (driverPhone.length() > MAX_PHONE_LENGTH) {
                    driverPhone = driverPhone.substring(0, MAX_PHONE_LENGTH) + ELLIPSIS;
                }
                driverListItem.setDriverName(driverName);
                driverListItem.setDriverPhone(driverPhone);
                driverListItem.setChecked(entity.isVisible());
            }
            return view;
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.driver_item_header, null);
            }
            View topLine = ViewUtils.findView(view, R.id.line_top);
            // The top divider is hidden only for the header of the first row.
            topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            TextView header = (TextView) ViewUtils.findView(view, R.id.dirver_header);
            header.setText(getDriverInitial(getItem(position)));
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the character code of the index letter's first character, so 'B'
            // gives 66; rows with the same initial share one header when they sit next to each
            // other.
            return getDriverInitial(getItem(position)).subSequence(0, 1).charAt(0);
        }
    }

    private static class DriverNameComparator implements Comparator<GetVisibilityDriversEntity> {

        private static final String HASH_HEADER = "#";

        @Override
        public int compare(GetVisibilityDriversEntity lhs, GetVisibilityDriversEntity rhs) {
            String lhsInitial = lhs.getFirstSpelt();
            String rhsInitial = rhs.getFirstSpelt();
            if (HASH_HEADER.equals(lhsInitial) && HASH_HEADER.equals(rhsInitial)) {
                return 0;
            } else if (HASH_HEADER.equals(lhsInitial)) {
                return 1;
            } else if (HASH_HEADER.equals(rhsInitial)) {
                return -1;
            } else {
                // Other initials use plain String order, so "A" comes before "B".
                return lhsInitial.compareTo(rhsInitial);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override reports to Analytics before calling super.
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
