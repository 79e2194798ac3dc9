/*
 * Lets the user pick one driver and returns that driver's id to the calling activity. A helper
 * loads the driver list asynchronously and calls back onDriverListLoaded, which fills an
 * alphabetically grouped list with sticky letter headers and a letter bar for jumping to a letter.
 * Typing in the search box is debounced: 500 ms after the last edit, a non-empty keyword swaps the
 * view to a filtered result list, and an empty one swaps back to the full list. Tapping a driver
 * in either list opens a confirmation dialog, and confirming sets the result and finishes. The
 * adapters are created in setupListeners, and onCreate runs it before the load is started so the
 * loaded-list callback always finds them.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ObtainDriverListHelper;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor.Analytics;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择司机
 */
public class SelectDriverActivity extends BaseActivity implements DriverQuickSearchBar.OnLetterChangedListener,
        DriverQuickSearchBar.OnTouchStateChangedListener, ObtainDriverListHelper.DriverListCallback {
    /**
     * Also used as the fragment tag when showing the confirmation dialog.
     */
    public static final String TAG = "SelectDriverActivity";

    /**
     * This value equals the platform's Activity.RESULT_OK (-1); callers of start() receive it as
     * the result code.
     */
    private static final int RESULT_DRIVER_SELECTED = -1;


    @BindView(R.id.edit_search_driver)
    EditText mSearch;

    @BindView(R.id.image_clear)
    ImageView mImageViewClear;

    @BindView(R.id.llEmpty)
    LinearLayout mllEmpty;

    /**
     * All driver List
     */
    @BindView(R.id.list_view_all_added_drivers)
    StickyListHeadersListView mListViewAllDriverList;

    @BindView(R.id.search_shadow)
    TextView mSearchShadow;

    @BindView(R.id.search_result_list)
    ListView mListViewSearchResult;

    @BindView(R.id.letter_bar)
    DriverQuickSearchBar mLetterBar;

    @BindView(R.id.search_result_header)
    TextView mSearchHeader;


    private ObtainDriverListHelper presenter;

    /**
     * The full loaded list, kept so filterDrivers can search it; null until the first load
     * callback.
     */
    private List<MyDriver> drivers = null;
    private DriverListAdapter driverListAdapter;
    private DriverSearchAdapter searchResultAdapter;

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_select_driver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_driver_activity);
        ButterKnife.bind(this);


        TitleBar title = TitleBar.from(this);
        title.setTitle(getPageTitle(), 1);
        title.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                onBackPressed();
            }
        });

        setupListeners();

        // The helper is created only after setupListeners, because onDriverListLoaded leads to
        // setDrivers, which uses driverListAdapter.
        this.presenter = new ObtainDriverListHelper(this);
        this.presenter.setListener(this);
        this.presenter.setSortMode(1);
        // The progress indicator shown here is hidden in onDriverListLoaded.
        showProgress(true);
        this.presenter.loadDriversAsync();
        this.presenter.refreshFromServer(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KeyboardUtils.hideKeyboard(mSearch);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // On this event the screen closes without setting a result.
        handleEventOnce(event);

        finish();
    }

    /**
     * Confirmation dialog whose only custom content is a message text view.
     */
    public static class SelectDriverDialog extends BaseDialog {

        public static final String TAG = "DriverSelectDialog";
        private static final String MESSAGE_KEY = "message";
        private TextView messageView;

        /**
         * The message is kept in the arguments so it can be applied when the content view is
         * inflated later; if the view already exists, it is updated directly as well.
         */
        public void setMessage(String message) {
            getArgs().putString(MESSAGE_KEY, message);
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        @Override
        protected View createContentView() {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.driver_select_dialog_layout, null);
            messageView = (TextView) contentView.findViewById(R.id.content_message);
            // An empty or absent message leaves the layout's default text in place.
            String message = getArguments().getString(MESSAGE_KEY);
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            return contentView;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            // Each lifecycle hook reports to Analytics before calling the superclass.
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
    }

    /**
     * 监听搜索框输入，停止输入 500ms 后再执行搜索
     */
    private class SearchTextWatcher implements TextWatcher {

        /**
         * Set false when an edit begins and true when it completes, so the timer's finish sees
         * true after any completed edit.
         */
        private boolean changed = false;
        private static final long DEBOUNCE_MS = 500;

        /**
         * Starts as null and counts as empty to TextUtils.isEmpty, so a finish before any edit
         * takes the empty branch.
         */
        private String keyword;
        CountDownTimer debounceTimer = new CountDownTimer(DEBOUNCE_MS,
                1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Runs 500 ms after the last edit. For example, typing "ab" searches for "ab",
                // while clearing the box returns to the full list and re-shows the search bar.
                if (changed && !TextUtils.isEmpty(keyword)) {
                    searchDrivers(keyword);
                } else if (TextUtils.isEmpty(keyword)) {
                    setSearchMode(true);
                    showSearchBar();
                }
            }
        };

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // restart timer
            debounceTimer.cancel();
            debounceTimer.start();
            synchronized (SelectDriverActivity.class) {
                changed = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            //do nothing now
        }

        @Override
        public void afterTextChanged(Editable editable) {

            synchronized (SelectDriverActivity.class) {
                keyword = editable.toString();
                changed = true;
            }
        }
    }

    /**
     * 全部司机列表，按首字母分组显示
     */
    private class DriverListAdapter extends DriverSearchAdapter implements StickyListHeadersAdapter {


        /**
         * Maps each sort letter to the position of its first driver in the current list.
         */
        private Map<String, Integer> letterIndex;

        public static final int NOT_FOUND = -1;


        DriverListAdapter() {
            super();
            this.letterIndex = new HashMap<>();
        }

        private String getSortLetter(MyDriver raw) {
            return SortLetterUtils.getIndexLetter(raw.getDriverName());
        }


        /**
         * Only the first occurrence of each letter is stored. For example, letters A, A, B give
         * {A:0, B:2}, so a jump lands on the start of a letter group only if drivers with the same
         * letter are next to each other.
         */
        private void buildLetterIndex(List<MyDriver> drivers) {
            this.letterIndex.clear();
            if (drivers != null) {
                for (int i = 0; i < drivers.size(); i++) {
                    MyDriver driver = drivers.get(i);
                    String letter = getSortLetter(driver);
                    if (!this.letterIndex.containsKey(letter)) {
                        this.letterIndex.put(letter, i);
                    }
                }
            }
        }

        @Override
        public void updateItems(List<MyDriver> drivers) {
            // The index is rebuilt before super.updateItems notifies the list, so letter jumps
            // match the data being shown.
            buildLetterIndex(drivers);
            super.updateItems(drivers);
        }

        public int getPositionForLetter(String letter) {

            // A letter with no drivers returns NOT_FOUND, and onLetterChanged ignores it.
            if (letterIndex.containsKey(letter)) {
                return letterIndex.get(letter);
            }
            return NOT_FOUND;
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(SelectDriverActivity.this, R.layout.driver_item_header, null);
            }

            TextView textView = (TextView) ViewUtils.findView(view, R.id.dirver_header);
            View lineTop = ViewUtils.findView(view, R.id.line_top);
            // The top divider is hidden above the first header, so the list does not begin with a
            // line.
            lineTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            textView.setText(getSortLetter(getItem(position)));
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Uses the first character of the sort letter as the header id. For example, 'A' gives
            // 65, so all consecutive items whose letter starts with 'A' share one sticky header.
            return getSortLetter(getItem(position)).subSequence(0, 1).charAt(0);
        }


    }

    /**
     * Flat list adapter for search results, and the base for the grouped full list.
     */
    private class DriverSearchAdapter extends BaseAdapter {

        /**
         * The adapter holds its own list and copies incoming items into it, so later changes to
         * the caller's list do not reach the adapter.
         */
        private List<MyDriver> drivers = new ArrayList<>();

        DriverSearchAdapter() {
        }

        @Override
        public MyDriver getItem(int position) {
            return this.drivers != null ? this.drivers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void updateItems(List<MyDriver> drivers) {
            // A null input clears the list, so showing a null search result produces an empty list
            // instead of failing.
            this.drivers.clear();
            if (drivers != null) {
                this.drivers.addAll(drivers);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return drivers == null ? 0 : drivers.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when one is given and inflates a new row only when it
            // is absent.
            if (view == null) {
                view = View.inflate(SelectDriverActivity.this, R.layout.simple_driver_list_item, null);
            }

            MyDriver driver = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.text_name);
            textView.setText(driver.getDriverName());
            return view;
        }
    }

    private void hideSearchViews() {
        mSearchShadow.setVisibility(View.GONE);
        mImageViewClear.setVisibility(View.GONE);
    }

    private void showSearchBar() {
        // The shadow overlay appears only while the box is empty, while the clear icon and
        // keyboard are shown every time.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            mSearchShadow.setVisibility(View.VISIBLE);
        }
        mImageViewClear.setVisibility(View.VISIBLE);
        mSearch.requestFocus();
        KeyboardUtils.showKeyboard(mSearch);
    }

    private void showSearchResult(List<MyDriver> drivers) {
        // A null result counts as zero in the header text.
        int count = drivers != null ? drivers.size() : 0;
        mSearchHeader.setText(getString(R.string.label_search_result, count));
        setSearchMode(false);
        searchResultAdapter.updateItems(drivers);
    }

    @Override
    public void onTouchStateChanged(boolean touched) {
        // The letter bar is focusable only while it is being touched.
        mLetterBar.setFocusable(touched);
    }

    @Override
    public void onLetterChanged(String letter) {
        // Nothing happens if the adapter is not set yet or the letter has no drivers.
        if (driverListAdapter != null) {
            int selectPosition = driverListAdapter.getPositionForLetter(letter);

            if (selectPosition != DriverListAdapter.NOT_FOUND) {
                mListViewAllDriverList.setSelection(selectPosition);
            }
        }
    }

    @Override
    public void onDriverListLoaded(List<MyDriver> drivers) {
        // A result arriving after finish() is dropped.
        if (!isFinishing()) {
            hideLoading();
            setDrivers(drivers);
        }
    }

    private void setDrivers(List<MyDriver> drivers) {
        // The full list is stored for searching, its names feed the letter bar, and the adapter
        // update rebuilds the letter index.
        this.drivers = drivers;
        ArrayList<String> names = new ArrayList<>();
        if (this.drivers != null) {
            for (MyDriver driver : this.drivers) {
                names.add(driver.getDriverName());
            }
        }
        mLetterBar.setLettersFromNames(names);
        driverListAdapter.updateItems(drivers);
    }

    private void searchDrivers(String keyword) {
        ArrayList<MyDriver> result = filterDrivers(keyword);
        showSearchResult(result);
    }

    private ArrayList<MyDriver> filterDrivers(String keyword) {
        // Returns null before any list has loaded, and showSearchResult then shows zero results.
        if (drivers != null) {
            ArrayList<MyDriver> result = new ArrayList<>();
            for (MyDriver driver : drivers) {
                // The match is a case-sensitive substring test. For example, "ab" matches "xaby"
                // but not "xABy", and drivers with a null name are skipped.
                if (driver.getDriverName() != null && driver.getDriverName().contains(keyword)) {
                    result.add(driver);
                }
            }
            return result;
        }
        return null;
    }

    @OnClick({
            R.id.edit_search_driver,
            R.id.image_clear
    })
    public void onViewClick(View view) {
        switch (view.getId()) {

            // Clicking the search box shows the search UI, and clicking the clear icon empties the
            // text, which the text watcher turns into a return to the full list after 500 ms.
            case R.id.edit_search_driver: {
                showSearchBar();
                break;
            }
            case R.id.image_clear: {
                mSearch.setText("");
                break;
            }
        }
        Analytics.onViewClicked(view);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }


    /**
     * The caller receives the result in onActivityResult with this request code and reads the
     * chosen id from the "driverId" extra.
     */
    public static void start(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, SelectDriverActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void returnSelectedDriver(MyDriver driver) {
        Intent data = new Intent();
        data.putExtra("driverId", driver.getDriverId());
        // Sets the result before finish() so it is delivered to the caller.
        setResult(SelectDriverActivity.RESULT_DRIVER_SELECTED, data);
        finish();
    }

    private void showSelectDialog(final MyDriver driver) {
        SelectDriverDialog dialog = new SelectDriverDialog();
        // The message is the confirm text, two spaces, then the driver's name.
        dialog.setMessage(getString(R.string.confirm_select) + "  " + driver.getDriverName());
        dialog.setNegativeText(getString(R.string.reselect));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                returnSelectedDriver(driver);
            }
        });
        // The negative action only reports the click and does not return a driver.
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
            }
        });
        // The dialog is shown through ComponentUtils under this activity's TAG.
        ComponentUtils.showDialogFragmentSafely(dialog, getDialogFragmentManager(), TAG);
    }


    /**
     * true shows the grouped list and letter bar, and false shows the result header and result
     * list instead, also hiding the search shadow.
     */
    private void setSearchMode(boolean enable) {
        if (enable) {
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

    private void setupListeners() {

        // Tapping the shadow dismisses the search UI and the keyboard but leaves the typed text
        // unchanged.
        mSearchShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                hideSearchViews();
                KeyboardUtils.hideKeyboard(mSearch);
            }
        });

        driverListAdapter = new DriverListAdapter();
        searchResultAdapter = new DriverSearchAdapter();

        mListViewAllDriverList.setAdapter(driverListAdapter);
        mListViewSearchResult.setAdapter(searchResultAdapter);

        mLetterBar.setOnLetterChangedListener(this);
        mLetterBar.setOnTouchStateChangedListener(this);


        mListViewAllDriverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Analytics.onItemViewClicked(adapterView, view, i, l);
                // Both lists read the tapped driver from their own adapter, since their positions
                // refer to different lists.
                showSelectDialog(driverListAdapter.getItem(i));
            }
        });

        mListViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Analytics.onItemViewClicked(adapterView, view, i, l);
                showSelectDialog(searchResultAdapter.getItem(i));
            }
        });

        mSearch.addTextChangedListener(new SearchTextWatcher());
        // The screen starts in full-list mode.
        setSearchMode(true);

        // The empty layout is tied to the full list only, and search results have no empty view.
        mListViewAllDriverList.setEmptyView(mllEmpty);
    }
}
