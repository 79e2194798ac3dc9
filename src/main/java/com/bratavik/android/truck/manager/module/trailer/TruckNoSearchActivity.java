/*
 * Screen for searching plate numbers: it shows a grid of recent selections read from
 * TrailerListCache, lets the user type a keyword and send a search, and lists the returned items.
 * Server requests go through TrailerRequestHelper with a SearchCallback whose action code picks
 * the screen method that handles the reply. Cache reads and writes run on the thread pool in
 * HistoryTask and post their lists back through MainHandler. Both helpers hold the screen weakly
 * and drop results once it has been collected. Selecting any item, from results or from history,
 * opens the result page through TrailerRouter and moves that item to the front of the saved
 * history.
 */
package com.bratavik.android.truck.manager.module.trailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import app.monitor.Analytics;
import app.thread.MainHandler;
import app.thread.ThreadPoolManager;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.trailer.model.SearchResult2;
import com.bratavik.android.truck.manager.module.trailer.model.TruckNoItem;
import com.bratavik.android.truck.manager.module.trailer.request.TrailerRequestHelper;
import com.bratavik.android.truck.manager.module.trailer.storage.TrailerListCache;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.view.AutoFitGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号搜索页面
 */

public class TruckNoSearchActivity extends ServerResponseFragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {
    private static final String TAG = "TruckNoSearchActivity";
    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Plate number that the show-all button opens. It is set by the default request at startup, by
     * each successful search and by a select request, and it stays empty until one of these
     * returns.
     */
    private String truckNo;
    private EditText searchEdit;
    private View historyContainer;
    private ListView resultList;
    private View emptyView;
    private View deleteButton;
    private AutoFitGridView historyGrid;
    private View backButton;
    private ResultAdapter resultAdapter;
    /**
     * The adapter is built on this list. showSearchResult later points this field at the reply's
     * list, and the adapter copies those items into the list it was given here.
     */
    private List<TruckNoItem> results = new ArrayList<>();
    private View clearInputButton;
    private View navigateAllButton;

    /**
     * Starts two independent loads. The saved history loads on the pool, with MAX_HISTORY_SIZE
     * passed as the priority argument. An empty-keyword server request also runs, and its reply
     * only sets truckNo, so the show-all button can open a plate without a second request.
     */
    private void loadHistory() {
        ThreadPoolManager.executeParallelWithPriority(new HistoryTask(this,
                HistoryTask.ACTION_LOAD), HistoryTask.MAX_HISTORY_SIZE);
        //向服务器请求默认数据.
        requestSearch("", SearchCallback.ACTION_SET_TRUCK_NO);
    }

    /**
     * Binds every view and listener. It must run after setContentView and before anything that
     * touches these fields, because later methods read them without null checks.
     */
    private void initViews() {
        historyGrid = (AutoFitGridView) findViewById(R.id.truck_no_history_content);
        deleteButton = findViewById(R.id.truck_no_delete);
        deleteButton.setOnClickListener(this);
        clearInputButton = findViewById(R.id.truck_no_search_delete_input);
        clearInputButton.setOnClickListener(this);
        historyContainer = findViewById(R.id.truck_no_history_container);
        searchEdit = (EditText) findViewById(R.id.truck_no_search_edit);
        resultList = (ListView) findViewById(R.id.truck_no_search_list);
        resultAdapter = new ResultAdapter(results);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(resultAdapter);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        emptyView = findViewById(R.id.truck_no_empty_list);
        navigateAllButton = findViewById(R.id.truck_no_navigate_all);
        navigateAllButton.setOnClickListener(this);
        backButton = findViewById(R.id.truck_no_search_back);
        backButton.setOnClickListener(this);
    }

    /**
     * Opens the result page for the stored plate number and does nothing when that number is null
     * or empty.
     */
    private void searchSavedTruckNo() {
        String truckNo = this.truckNo;
        if (!TextUtils.isEmpty(truckNo)) {
            navigateToResult(truckNo);
        }
    }

    /**
     * Both adapters call this. Navigation happens at once on the main thread, while the history
     * update runs on the pool and redraws the grid when it finishes.
     */
    private void onHistoryItemSelected(TruckNoItem item) {
        navigateToResult(item.truckNo);
        ThreadPoolManager.executeParallel(new HistoryTask(this, HistoryTask.ACTION_SAVE, item));
    }

    /**
     * The callback keeps the action code, and that code later picks which screen method receives
     * the reply. An empty keyword asks the server for its default result.
     */
    private void requestSearch(String keyword, int action) {
        TrailerRequestHelper.requestTrailer(keyword, new SearchCallback(this, action));
    }

    private void navigateToResult(String truckNo) {
        ServiceLocator.get(TrailerRouter.class).openTruckNoResult(this, truckNo);
    }

    private void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    /**
     * Sets a new grid adapter each time instead of updating the old one. The list comes from
     * HistoryTask, so this is only called from the runnables it posts to the main thread.
     */
    @MainThread
    private void showHistory(final ArrayList<TruckNoItem> items) {
        HistoryAdapter adapter = new HistoryAdapter(items);
        historyGrid.setAdapter(adapter);
        historyGrid.setOnItemClickListener(adapter);
    }

    /**
     * Handles ACTION_SEARCH errors by swapping the result list for the empty view before the
     * toast, so a failed search does not leave earlier results on screen.
     */
    private void showSearchError(int errorCode) {
        hideLoading();
        showEmptyView();
        ToastUtils.showErrorByCode(this, errorCode);
    }

    /**
     * A server message, when one is present, is shown instead of the generic text taken from the
     * error code.
     */
    private void showSearchErrorMessage(int errorCode, String message) {
        hideLoading();
        showEmptyView();
        if (null != message) {
            ToastUtils.showMessage(this, message);
        } else {
            ToastUtils.showErrorByCode(this, errorCode);
        }
    }

    /**
     * Hides the history grid for every reply and stores the reply's plate number, so a later
     * show-all press opens that plate directly.
     */
    private void showSearchResult(SearchResult2 result) {
        hideLoading();
        historyContainer.setVisibility(View.GONE);
        truckNo = result.truckNo;
        // A null or empty item list shows the empty view.
        if (null == result.items || result.items.isEmpty()) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // The adapter copies these items into its own list, so reassigning the field does not
            // change what the list view holds.
            results = result.items;
            resultAdapter.replaceItems(results);
        }
    }

    /**
     * Handles ACTION_SELECT errors by hiding the progress and showing a toast. Unlike search
     * errors, it leaves the current views as they are.
     */
    private void showHistoryError(int errorCode) {
        hideLoading();
        ToastUtils.showErrorByCode(this, errorCode);
    }

    private void showHistoryErrorMessage(int errorCode, String message) {
        hideLoading();
        if (null != message) {
            ToastUtils.showMessage(this, message);
        } else {
            ToastUtils.showErrorByCode(this, errorCode);
        }
    }

    /**
     * Success path of the show-all request: it stores the returned plate and opens it, and nothing
     * opens if the server returned an empty one.
     */
    private void onTruckNoSelected(String truckNo) {
        hideLoading();
        this.truckNo = truckNo;
        searchSavedTruckNo();
    }

    /**
     * Wipes the stored history on the pool. The grid is emptied only when the task posts back.
     */
    private void clearHistory() {
        ThreadPoolManager.executeParallelWithPriority(new HistoryTask(this, HistoryTask.ACTION_CLEAR), HistoryTask
                .MAX_HISTORY_SIZE);
    }

    /**
     * 显示搜索时无结果的时候的空视图.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    /**
     * 回到历史记录
     */
    private void showHistoryView() {
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        historyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 启动当前的Activity
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TruckNoSearchActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // History loading and the default request start only after the views exist, because their
        // replies write into the grid, the list and truckNo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_no_search);
        initViews();
        loadHistory();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the input returns to the history view and hides the clear button. Non-empty
        // text only shows the button, and no search runs until the keyboard's search action is
        // used.
        final String newText = s.toString();
        if (TextUtils.isEmpty(newText)) {
            showHistoryView();
            clearInputButton.setVisibility(View.GONE);
        } else {
            clearInputButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported first, including clicks on views not handled below.
        Analytics.onViewClicked(v);
        if (deleteButton == v) {
            clearHistory();
        } else if (clearInputButton == v) {
            searchEdit.setText("");
        } else if (backButton == v) {
            finish();
        } else if (navigateAllButton == v) {
            // With no stored plate, a new empty-keyword request using ACTION_SELECT fetches the
            // default and opens it on success. Otherwise the stored plate opens at once.
            if (TextUtils.isEmpty(truckNo)) {
                showProgress(false);
                requestSearch("", SearchCallback.ACTION_SELECT);
            } else {
                searchSavedTruckNo();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; any other action returns false so the system
        // handles it. A blank keyword sends no request but still hides the keyboard.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            final String keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                showProgress(true);
                requestSearch(keyword, SearchCallback.ACTION_SEARCH);
            }
            KeyboardUtils.hideKeyboard(this);
            return true;
        }
        return false;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // The event goes to the shared handler first, and then the screen closes.
        handleTitleHolder(event);
        finish();
    }

    /**
     * Routes one server reply to the screen by action. ACTION_SEARCH and ACTION_SELECT report
     * errors, but ACTION_SET_TRUCK_NO ignores both error callbacks, so a failed default request
     * leaves truckNo empty.
     */
    private static class SearchCallback implements RequestHelper.ResultCallback<SearchResult2> {
        static final int ACTION_SEARCH = 1;
        static final int ACTION_SET_TRUCK_NO = 2;
        static final int ACTION_SELECT = 3;
        /**
         * Held weakly so that a pending request does not keep the screen alive. Each callback
         * returns early once the screen has been collected.
         */
        private WeakReference<TruckNoSearchActivity> activityRef;
        private int action;

        SearchCallback(TruckNoSearchActivity activity, int action) {
            this.activityRef = new WeakReference<>(activity);
            this.action = action;
        }

        @Override
        public void onError2(int errorCode, Throwable e) {
            TruckNoSearchActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (action) {
                case ACTION_SEARCH:
                    activity.showSearchError(errorCode);
                    break;
                case ACTION_SELECT:
                    activity.showHistoryError(errorCode);
                    break;
            }
        }

        @Override
        public void onSuccess(@NonNull SearchResult2 result) {
            TruckNoSearchActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (action) {
                case ACTION_SEARCH:
                    activity.showSearchResult(result);
                    break;
                case ACTION_SELECT:
                    activity.onTruckNoSelected(result.truckNo);
                    break;
                case ACTION_SET_TRUCK_NO:
                    activity.setTruckNo(result.truckNo);
                    break;
            }
        }

        @Override
        public void onFailure(int status, int errorCode, String errorMessage, boolean isNetworkError) {
            TruckNoSearchActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (action) {
                case ACTION_SEARCH:
                    activity.showSearchErrorMessage(errorCode, errorMessage);
                    break;
                case ACTION_SELECT:
                    activity.showHistoryErrorMessage(errorCode, errorMessage);
                    break;
            }
        }
    }

    /**
     * Adapter for the search result list, which also handles clicks on its rows.
     */
    private class ResultAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<TruckNoItem> items = new ArrayList<>();

        ResultAdapter(List<TruckNoItem> items) {
            this.items = items;
        }

        /**
         * Copies the items into the adapter's own list instead of keeping the argument. A null
         * argument just clears the list.
         */
        private void replaceItems(List<TruckNoItem> items) {
            this.items.clear();
            if (null != items) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public TruckNoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleView;
            View divider;
            View view;
            if (null == convertView) {
                view = getLayoutInflater().inflate(R.layout.item_truck_no_search_result, parent, false);
            } else {
                view = convertView;
            }
            titleView = (TextView) view.findViewById(R.id.history_truck_no_text);
            divider = view.findViewById(R.id.history_truck_no_divider);
            TruckNoItem itemAtPosition = getItem(position);
            if (null != itemAtPosition) {
                titleView.setText(itemAtPosition.displayName);
            }
            // The last row has no divider: with three items, rows 0 and 1 show it and row 2 hides
            // it.
            divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            // Any exception from the lookup or the selection is caught and dropped, so a click on
            // a row that is no longer valid has no effect.
            try {
                TruckNoItem item = getItem(position);
                if (null != item) {
                    onHistoryItemSelected(item);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adapter and click handler for the history grid. It wraps the list from HistoryTask directly,
     * and a new instance is created for every redraw.
     */
    private class HistoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private ArrayList<TruckNoItem> items;

        HistoryAdapter(ArrayList<TruckNoItem> items) {
            this.items = items;
        }

        @Override
        public TruckNoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleView;
            View view;
            if (null == convertView) {
                view = getLayoutInflater().inflate(R.layout.item_truck_no_search_history, parent, false);
            } else {
                view = convertView;
            }
            titleView = (TextView) view.findViewById(R.id.item_truck_no_text);
            // No null check is made here, unlike the result adapter, so every stored history item
            // must be non-null.
            titleView.setText(getItem(position).displayName);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            try {
                onHistoryItemSelected(getItem(position));
            } catch (Exception e) {
            }
        }
    }

    /**
     * One cache job run on the thread pool. The action code chooses load, clear or save, and args
     * carries the item for a save.
     */
    private static class HistoryTask implements Runnable {
        static final int ACTION_LOAD = 1;
        static final int ACTION_CLEAR = 2;
        static final int ACTION_SAVE = 3;
        /**
         * Cap on stored history entries. The same value is passed as the priority argument when a
         * load or a clear is queued.
         */
        private static final int MAX_HISTORY_SIZE = 20;
        private int action;
        private Object[] args;
        private WeakReference<TruckNoSearchActivity> activityRef;

        HistoryTask(TruckNoSearchActivity activity, int action, Object... args) {
            this.action = action;
            this.args = args;
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void run() {
            switch (action) {
                case ACTION_LOAD:
                    loadHistory();
                    break;
                case ACTION_CLEAR:
                    clearHistory();
                    break;
                case ACTION_SAVE:
                    saveHistory();
                    break;
            }
        }

        private void saveHistory() {
            // Expects exactly one TruckNoItem in args, as passed by onHistoryItemSelected.
            TruckNoItem item = (TruckNoItem) args[0];
            ArrayList<TruckNoItem> list = TrailerListCache.getTrailers();
            if (null == list) {
                list = new ArrayList<>();
            }
            // Entries match by key, and at most one match is removed. Breaking right after the
            // removal stops the loop before it goes on over the changed list.
            for (TruckNoItem saved : list) {
                if (saved.key.equals(item.key)) {
                    list.remove(saved);
                    break;
                }
            }
            // Newest first. With 20 stored entries and a new item, the list grows to 21 and the
            // oldest entry, at index 20, is cut. If the item was already at index 5, it moves to
            // index 0 and the size stays 20.
            list.add(0, item);
            if (list.size() > MAX_HISTORY_SIZE) {
                // subList returns a view of the list, so it is copied into a new ArrayList before
                // saving.
                list = new ArrayList<>(list.subList(0, MAX_HISTORY_SIZE));
            }
            TrailerListCache.saveTrailers(list);
            // The cache is written before the screen check, so the history is kept even if the
            // screen has gone.
            final TruckNoSearchActivity activity = activityRef.get();
            if (null != activity) {
                final ArrayList<TruckNoItem> finalList = list;
                MainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        activity.showHistory(finalList);
                    }
                });
            }
        }

        /**
         * Saves an empty list instead of removing the entry, and resets the grid with a new empty
         * list.
         */
        private void clearHistory() {
            TrailerListCache.saveTrailers(new ArrayList<TruckNoItem>());
            final TruckNoSearchActivity activity = activityRef.get();
            if (null != activity) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showHistory(new ArrayList<TruckNoItem>());
                    }
                });
            }
        }

        private void loadHistory() {
            // Failures during the read are caught and ignored, which leaves the grid unchanged.
            try {
                final ArrayList<TruckNoItem> result = TrailerListCache.getTrailers();
                // A null cache returns without posting anything, so the grid keeps whatever
                // adapter it had, which at startup is none.
                if (null == result) {
                    return;
                }
                final TruckNoSearchActivity activity = activityRef.get();
                if (null != activity) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showHistory(result);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
}
