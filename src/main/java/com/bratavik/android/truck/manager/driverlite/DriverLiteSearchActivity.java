/*
 * Searches a driver list passed in by the caller and returns the single driver the user taps.
 * Every change of the query text cancels the running tasks and starts a FilterTask, which does a
 * case-insensitive substring match on driver names. The matches go to a SortTask, which orders
 * them by their first spelling, and then into ResultAdapter. ResultAdapter shortens long names and
 * phone numbers and highlights the typed text. Tapping a row sets RESULT_OK with the driver's ID
 * and closes the page.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.driverlite.GetVisibilityDriversEntity;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.view.CustomSearchView;

import app.thread.ThreadPoolManager;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverLiteSearchActivity extends ServerResponseFragment implements CustomSearchView.SearchCallback {
    private static final String TAG = "DriverLiteSearchActivity";
    /**
     * Replaced in onCreate by the list passed to start; FilterTask reads it from a background
     * thread.
     */
    private List<GetVisibilityDriversEntity> drivers = new ArrayList<>();
    @BindView(R.id.search_bar)
    CustomSearchView mSearchBar;
    @BindView(R.id.result_list_view)
    ListView mResultView;
    @BindView(R.id.empty_text)
    TextView mEmptyView;

    private ResultAdapter resultAdapter;
    /**
     * Only the most recent filter and sort tasks are kept, so that the earlier ones can be
     * cancelled.
     */
    private FilterTask filterTask;
    private SortTask sortTask;

    /**
     * Every keystroke starts a new parallel task and cancels the earlier ones, so only the latest
     * query's results are shown.
     */
    private void searchDrivers(String keyWord) {
        // Cancelling an AsyncTask stops its onPostExecute from running, so stale results from an
        // older query cannot overwrite newer ones.
        cancelSearchTasks();
        filterTask = new FilterTask();
        ThreadPoolManager.executeAsyncTaskParallelDefault(filterTask, keyWord);
    }

    private void cancelSearchTasks() {
        if (filterTask != null) {
            filterTask.cancel(true);
        }
        if (sortTask != null) {
            sortTask.cancel(true);
        }
    }

    /**
     * The text watcher already searches on each change; pressing the IME search key repeats the
     * search for a non-empty query and hides the keyboard. Returning true consumes the action.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = mSearchBar.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    searchDrivers(key);
                }

                KeyboardUtils.hideSoftKeyboard(DriverLiteSearchActivity.this);
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field cancels pending work and empties the list instead of showing a
            // "no result" message for an empty query.
            if (!TextUtils.isEmpty(s.toString())) {
                searchDrivers(s.toString());
            } else {
                cancelSearchTasks();
                if (null != resultAdapter) {
                    resultAdapter.updateDrivers(null);
                }

                mEmptyView.setVisibility(View.GONE);
                mResultView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initViews() {
        mSearchBar.setEditTextOnEditorActionListener(editorActionListener);
        mSearchBar.addTextChangedListener(textWatcher);
        mSearchBar.setEditTextImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchBar.setClickCallback(this);
        // An empty hint leaves the search box blank.
        mSearchBar.setEditTextHint("");
        resultAdapter = new ResultAdapter(this);
        mResultView.setAdapter(resultAdapter);
        mResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                GetVisibilityDriversEntity entity = (GetVisibilityDriversEntity) parent.getItemAtPosition(position);
                if (null != entity) {
                    ResultItemView resultItemView = (ResultItemView) view;
                    // The check mark is flipped for visual feedback just before the page closes;
                    // only one driver ID is returned per pick.
                    resultItemView.setChecked(!resultItemView.isChecked());
                    Intent extra = new Intent();
                    // The caller reads this extra in onActivityResult for the request code it
                    // passed to start.
                    extra.putExtra("selected_single_driver_id", entity.getDriverId());
                    setResult(Activity.RESULT_OK, extra);
                    finish();
                }
            }
        });
    }

    /**
     * The drivers travel as a parcelable list extra that onCreate reads back; the screen switch
     * has no transition animation.
     */
    public static void start(Activity activity, ArrayList<GetVisibilityDriversEntity> drivers, int requestCode) {
        Intent intent = new Intent(activity, DriverLiteSearchActivity.class);
        intent.putParcelableArrayListExtra("drivers_list", drivers);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Drivers whose first spelling is "#" sort after all others, and the remaining drivers are
     * ordered by plain string comparison.
     */
    private static class DriverNameComparator implements Comparator<GetVisibilityDriversEntity> {

        private static final String OTHER_MARKER = "#";

        @Override
        public int compare(GetVisibilityDriversEntity lhs, GetVisibilityDriversEntity rhs) {
            String spellL = lhs.getFirstSpelt();
            String spellR = rhs.getFirstSpelt();
            // Example: "#" against "#" gives 0, "#" against "B" gives 1 (the "#" goes last), and
            // "A" against "B" uses compareTo and gives a negative value.
            if (OTHER_MARKER.equals(spellL) && OTHER_MARKER.equals(spellR)) {
                return 0;
            }

            if (OTHER_MARKER.equals(spellL)) {
                return 1;
            }

            if (OTHER_MARKER.equals(spellR)) {
                return -1;
            }
            return spellL.compareTo(spellR);
        }
    }

    private class SortTask extends AsyncTask<List<GetVisibilityDriversEntity>, Void, List<GetVisibilityDriversEntity>> {
        @Override
        protected List<GetVisibilityDriversEntity> doInBackground(List<GetVisibilityDriversEntity>... params) {
            List<GetVisibilityDriversEntity> elements = params[0];
            if (elements != null) {
                // The list is sorted in place with the comparator and then passed to
                // NameSortUtil.sort; the same list instance is returned.
                Collections.sort(elements, new DriverNameComparator());
                NameSortUtil.sort(elements);
            }
            return elements;
        }

        @Override
        protected void onPostExecute(List<GetVisibilityDriversEntity> drivers) {
            // The adapter copies the sorted items, so later changes to this list do not reach it.
            if (null != resultAdapter) {
                resultAdapter.updateDrivers(drivers);
            }
        }

    }

    /**
     * Runs the name match on a background thread and returns a new list, leaving the source list
     * unchanged.
     */
    private class FilterTask extends AsyncTask<String, Void, List<GetVisibilityDriversEntity>> {

        @Override
        protected List<GetVisibilityDriversEntity> doInBackground(String... params) {
            String pattern = params[0];
            List<GetVisibilityDriversEntity> filterResult = new ArrayList<>();
            for (GetVisibilityDriversEntity driver : drivers) {
                // Drivers without a name are never matched.
                if (TextUtils.isEmpty(driver.getDriverName())) {
                    continue;
                }
                // An empty pattern matches nothing, so the result is an empty list.
                if (TextUtils.isEmpty(pattern)) {
                    continue;
                }

                // Both sides are lower-cased, so "ann" matches "Anna" and "JOANNE".
                if (driver.getDriverName().toLowerCase().contains(pattern.toLowerCase())) {
                    filterResult.add(driver);
                }
            }
            return filterResult;
        }

        @Override
        protected void onPostExecute(List<GetVisibilityDriversEntity> drivers) {
            super.onPostExecute(drivers);
            // The sort runs after this, so the rows appear once SortTask finishes; the empty or
            // list view is switched here at once, based on the unsorted count.
            showSearchResults(drivers);
            if (drivers.size() < 1) {
                mEmptyView.setVisibility(View.VISIBLE);
                mResultView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mResultView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list clears the adapter directly; otherwise any pending sort is cancelled before the
     * new one starts.
     */
    private void showSearchResults(List<GetVisibilityDriversEntity> drivers) {
        if (drivers != null) {
            if (sortTask != null) {
                sortTask.cancel(true);
            }
            sortTask = new SortTask();
            ThreadPoolManager.executeAsyncTaskParallelDefault(sortTask, drivers);
        } else {
            if (null != resultAdapter) {
                resultAdapter.updateDrivers(null);
            }
        }
    }

    private class ResultAdapter extends BaseAdapter {
        /**
         * Prefixed to the quoted query so that Pattern matches it case-insensitively.
         */
        private static final String CASE_INSENSITIVE_PREFIX = "(?i)";
        private static final String ELLIPSIS = "...";
        /**
         * A longer name keeps MAX_NAME_LENGTH - 1 characters plus the ellipsis; phone numbers keep
         * all MAX_PHONE_LENGTH digits before it.
         */
        private static final int MAX_NAME_LENGTH = 8;
        private static final int MAX_PHONE_LENGTH = 11;
        /**
         * The adapter's own copy, separate from the activity's drivers field of the same name.
         */
        private List<GetVisibilityDriversEntity> drivers = new ArrayList<>();
        private Context context;

        ResultAdapter(Context context) {
            this.context = context;
        }

        @Override
        public GetVisibilityDriversEntity getItem(int i) {
            return drivers.get(i);
        }

        /**
         * A null argument just empties the list; in both cases the ListView is told to redraw.
         */
        public void updateDrivers(List<GetVisibilityDriversEntity> updateDrivers) {
            drivers.clear();
            if (updateDrivers != null) {
                drivers.addAll(updateDrivers);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return drivers.size();
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as IDs, so IDs are not stable across updates.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each row is a ResultItemView, which the click listener relies on when it casts the
            // view.
            if (view == null) {
                view = new ResultItemView(context);
            }

            GetVisibilityDriversEntity entity = getItem(position);
            if (null != entity) {
                ResultItemView resultItemView = (ResultItemView) view;
                // The current text of the search box is read on every bind, so highlights follow
                // the latest query.
                String key = mSearchBar.getText().toString();
                final String name = entity.getDriverName();
                // Example: a 10-character name becomes its first 7 characters plus "...", 10
                // characters in all; a name of 8 or fewer characters is kept whole.
                final String driverName = (name.length() > MAX_NAME_LENGTH) ? name.substring(0, MAX_NAME_LENGTH - 1) + ELLIPSIS : name;

                // highlight every case-insensitive occurrence of the typed text
                final Pattern searchPattern = Pattern.compile(CASE_INSENSITIVE_PREFIX + Pattern.quote(key));
                // The match runs on the shortened name, so text that falls past the cut is not
                // highlighted.
                final Matcher matcher = searchPattern.matcher(driverName);
                final StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    // Each match is wrapped by the formatted string resource; quoteReplacement
                    // keeps any "$" or "\" in the result from being read as a group reference.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(getString(R.string.label_match_key_word, matcher.group())));
                }
                matcher.appendTail(sb);

                resultItemView.setDriverName(Html.fromHtml(sb.toString()));
                String phoneNum = entity.getDriverPhone();
                // An empty phone number clears the recycled view's old text.
                if (!TextUtils.isEmpty(phoneNum)) {
                    // Example: a 12-digit number shows its first 11 digits plus "..."; a number of
                    // 11 digits or fewer is shown whole.
                    String showPhone = (phoneNum.length() > MAX_PHONE_LENGTH) ? phoneNum.substring(0, MAX_PHONE_LENGTH) + ELLIPSIS : phoneNum;
                    resultItemView.setPhoneNum(showPhone);
                } else {
                    resultItemView.setPhoneNum("");
                }

                // The check mark shows the driver's current visibility flag, not the row just
                // tapped.
                resultItemView.setChecked(entity.isVisible());
            }
            return view;
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_lite_search_activity);
        // Must come before any search, because FilterTask iterates this list.
        drivers = getIntent().getParcelableArrayListExtra("drivers_list");
        // Binding follows setContentView so the views exist, and initViews follows binding because
        // it uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard so it does not stay open after the page is gone.
        KeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    public void onActionClick(int action) {
        // action 2: cancel pressed on the search bar
        if (2 == action) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // The event is handled once through the base class, and then the page closes.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
