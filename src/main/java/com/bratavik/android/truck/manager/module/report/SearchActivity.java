/*
 * Runs a truck search screen: it shows the signed-in user's saved searches, searches the local
 * truck table by car number as the user types or presses the search key, and opens a single-truck
 * oil consumption report for the picked truck. Each search runs as a SearchTask on a thread pool,
 * and a shared generation counter lets only the most recently started search update the list.
 * refreshHistoryView and refreshResultView switch between four panes, each leaving exactly one
 * visible. Picking a result or a history entry saves a history row stamped with the current time,
 * then forwards the truck id with the dateType and startTime passed to start().
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.database.TruckSearchHistory;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.fragment.SingleTruckOilConsumeFragment;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.CustomSearchView;
import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ServerResponseFragment implements CustomSearchView.SearchCallback {

  /**
   * Passed as the last argument of the history query in loadHistoryList, together with the user
   * id.
   */
  private static final long HISTORY_LIMIT = 9;

  private CustomSearchView searchBar;

  private RelativeLayout historyView;

  private EmptyView historyEmptyView;

  private ImageView historyDeleteButton;

  private GridView historyGrid;

  private RelativeLayout resultView;

  private EmptyView resultEmptyView;

  private ListView resultListView;

  private HistoryAdapter historyAdapter;

  private TruckListAdapter resultAdapter;

  /**
   * Read from the launch intent in onCreate, defaulting to 1, and forwarded unchanged to every
   * report opened from here.
   */
  private int dateType;

  /**
   * Read from the launch intent in onCreate, defaulting to 0, and forwarded with dateType to the
   * report.
   */
  private long startTime;

  /**
   * Bumped by each SearchTask constructor and by clearing the search text, always on the main
   * thread. A task keeps the value it got and applies its result only if that value is still
   * current. For example, typing "A" starts task 1 and "AB" starts task 2; if task 1 finishes
   * last, 1 != 2 and its list is dropped.
   */
  private int searchGeneration;

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Every edit starts its own parallel task, and only the result of the most recently started
      // search is applied.
      if (!TextUtils.isEmpty(s.toString())) {
        ThreadPoolManager.executeAsyncTaskParallelDefault(new SearchTask(SearchActivity
            .this), new String[]{s.toString()});
      } else {
        // Invalidates any search still running, so a late result cannot replace the history pane
        // after the field has been emptied.
        searchGeneration++;
        // The adapter only exists after setupViews; clearing the results and reloading history
        // shows either the history grid or its empty label.
        if (resultAdapter != null) {
          resultAdapter.setTrucks(null);
          refreshHistoryView();
        }
      }
    }
  };

  private TextView.OnEditorActionListener editorActionListener = new TextView
      .OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Runs even when the text is empty; SearchTask then lists all of the user's trucks instead
      // of filtering. Returning true consumes the action.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        ThreadPoolManager.executeAsyncTaskParallelDefault(new SearchTask(SearchActivity
            .this), new String[]{searchBar.getText().toString()});
        KeyboardUtils.hideKeyboard(SearchActivity.this);
        return true;
      }
      return false;
    }
  };

  /**
   * History rows are scoped to the user id from EnvUtils, so each user sees only their own
   * searches.
   */
  private List<TruckSearchHistory> loadHistoryList() {
    String userId = EnvUtils.getReversedToken();
    return OrmDBUtils.getTruckSearchHistoryList(getDbHelper().getTruckSearchHistoryDao(), userId, HISTORY_LIMIT);
  }

  /**
   * Must run before refreshHistoryView, which needs historyAdapter. The watcher and the editor
   * action listener both start a SearchTask.
   */
  private void setupViews() {
    searchBar.setEditTextOnEditorActionListener(editorActionListener);
    searchBar.addTextChangedListener(textWatcher);
    searchBar.setEditTextImeOptions(EditorInfo.IME_ACTION_SEARCH);
    historyAdapter = new HistoryAdapter(this);
    historyGrid.setAdapter(historyAdapter);
    resultAdapter = new TruckListAdapter(this);
    resultListView.setAdapter(resultAdapter);

    historyEmptyView.setLabel(getString(ReportResources.StringRes.label_history_record_empty));
    resultEmptyView.setLabel(getString(ReportResources.StringRes.label_search_result_empty));
    searchBar.setClickCallback(this);

    // Deletes every history row of the current user, then reloads, which leaves only the history
    // empty label visible.
    historyDeleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        String userId = EnvUtils.getReversedToken();
        OrmDBUtils.deleteTruckSearchHistoryList(getDbHelper().getTruckSearchHistoryDao(), userId);
        refreshHistoryView();
      }
    });

    historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        // Re-saves the picked entry with a fresh timestamp before opening its report.
        TruckSearchHistory history = (TruckSearchHistory) parent.getItemAtPosition(position);
        if (history != null) {
          String userId = EnvUtils.getReversedToken();
          history.setTimestamp(System.currentTimeMillis());
          OrmDBUtils.createOrUpdateTruckSearchHistory(getDbHelper().getTruckSearchHistoryDao(), userId, history);
          openTruckReport(history.getTruckId());
        }
      }
    });

    resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        String userId = EnvUtils.getReversedToken();
        Truck truck = (Truck) parent.getItemAtPosition(position);
        if (truck != null) {
          // Built from the clicked truck's id and car number; createOrUpdate is left to decide
          // whether this adds a row or updates an existing one.
          TruckSearchHistory history = new TruckSearchHistory();
          history.setUserId(userId);
          history.setTruckId(truck.getTruckId());
          history.setCarNum(truck.getCarNum());
          history.setTimestamp(System.currentTimeMillis());
          OrmDBUtils.createOrUpdateTruckSearchHistory(getDbHelper().getTruckSearchHistoryDao(), userId, history);
          openTruckReport(truck.getTruckId());
        }
      }
    });
  }

  /**
   * Reloads from the database on each call. With entries, only the history pane is shown; with
   * none, only the history empty label. Result panes are always hidden here.
   */
  private void refreshHistoryView() {
    List<TruckSearchHistory> histories = loadHistoryList();
    historyAdapter.setHistories(histories);
    if (historyAdapter.getCount() > 0) {
      historyEmptyView.setVisibility(View.GONE);
      historyView.setVisibility(View.VISIBLE);
      resultView.setVisibility(View.GONE);
      resultEmptyView.setVisibility(View.GONE);
    } else {
      historyEmptyView.setVisibility(View.VISIBLE);
      historyView.setVisibility(View.GONE);
      resultView.setVisibility(View.GONE);
      resultEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Reads the count already in resultAdapter, so it must run after setTrucks. Shows the result
   * list when it has rows, otherwise only the result empty label.
   */
  private void refreshResultView() {
    if (resultAdapter.getCount() > 0) {
      historyEmptyView.setVisibility(View.GONE);
      historyView.setVisibility(View.GONE);
      resultView.setVisibility(View.VISIBLE);
      resultEmptyView.setVisibility(View.GONE);
    } else {
      historyEmptyView.setVisibility(View.GONE);
      historyView.setVisibility(View.GONE);
      resultView.setVisibility(View.GONE);
      resultEmptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The bundle keys are the ones the report screen receives; the keyboard is hidden so it does not
   * stay up over the report.
   */
  private void openTruckReport(String truckId) {
    Bundle args = new Bundle();
    args.putString("truckId", truckId);
    args.putInt("dateType", dateType);
    args.putLong("startTime", startTime);
    OilConsumptionContainerActivity.start(this, SingleTruckOilConsumeFragment.class.getName
        (), args);
    KeyboardUtils.hideKeyboard(SearchActivity.this);
  }

  /**
   * Entry point for this screen; onCreate reads both extras back by the same keys.
   */
  public static void start(Context context, int dateType, long startTime) {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putExtra("dateType", dateType);
    intent.putExtra("startTime", startTime);
    context.startActivity(intent);
  }

  @Override
  public void onActionClick(int clickType) {
    // Only click type 2 closes the screen; any other value is ignored.
    if (2 == clickType) {
      finish();
    }
  }

  @Override
  protected String getPageTitle() {
    return getString(ReportResources.StringRes.label_search);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ReportResources.LayoutRes.activity_search);
    searchBar = (CustomSearchView) findViewById(ReportResources.IdRes.search_bar);
    historyView = (RelativeLayout) findViewById(ReportResources.IdRes.search_history_view);
    historyEmptyView = (EmptyView) findViewById(ReportResources.IdRes.history_empty_view);
    historyDeleteButton = (ImageView) findViewById(ReportResources.IdRes.history_delete_btn);
    historyGrid = (GridView) findViewById(ReportResources.IdRes.history_grid);
    resultView = (RelativeLayout) findViewById(ReportResources.IdRes.search_result_view);
    resultEmptyView = (EmptyView) findViewById(ReportResources.IdRes.result_empty_view);
    resultListView = (ListView) findViewById(ReportResources.IdRes.result_list_view);
    dateType = getIntent().getIntExtra("dateType", 1);
    startTime = getIntent().getLongExtra("startTime", 0);
    // setupViews creates the adapters, so it has to come before the first refreshHistoryView.
    setupViews();
    refreshHistoryView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    KeyboardUtils.hideKeyboard(this);
  }

  /**
   * After the title event is handled, the screen closes.
   */
  @Override
  public void onEventMainThread(TitleHolder holder) {
    handleTitleHolder(holder);
    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the history grid only while its pane is showing, so changes saved from other
    // screens appear on return. Pane visibility is left unchanged.
    if (historyView.getVisibility() == View.VISIBLE) {
      List<TruckSearchHistory> histories = loadHistoryList();
      historyAdapter.setHistories(histories);
    }
  }

  /**
   * Holds its own list, so later changes to a list passed to setTrucks do not reach the view.
   */
  private static class TruckListAdapter extends BaseAdapter {

    private Context context;

    private List<Truck> trucks = new ArrayList<Truck>();

    TruckListAdapter(Context context) {
      this.context = context;
    }

    @Override
    public Truck getItem(int position) {
      return trucks.get(position);
    }

    /**
     * Replaces the contents rather than appending; null leaves the list empty, which is how a
     * cleared search box empties the results.
     */
    public void setTrucks(List<Truck> trucks) {
      this.trucks.clear();
      if (null != trucks) {
        this.trucks.addAll(trucks);
      }
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return trucks.size();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses the recycled row when one is passed in and only rewrites the car number text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(ReportResources.LayoutRes
            .history_list_item, null);
      }
      TextView truckNum = (TextView) ViewUtils.findView(convertView,
          ReportResources.IdRes.truck_num);
      truckNum.setText(getItem(position).getCarNum());
      return convertView;
    }
  }

  /**
   * Each grid cell's size is computed from the screen width, not from the layout file.
   */
  private static class HistoryAdapter extends BaseAdapter {

    private static final int PADDING_SMALL_DP = 15;

    private static final int PADDING_LARGE_DP = 30;

    private static final int SPAN_COUNT = 3;

    private static final int ASPECT_RATIO = 3;

    private Context context;

    private List<TruckSearchHistory> histories = new ArrayList<TruckSearchHistory>();

    HistoryAdapter(Context context) {
      this.context = context;
    }

    @Override
    public TruckSearchHistory getItem(int position) {
      return histories.get(position);
    }

    public void setHistories(List<TruckSearchHistory> histories) {
      this.histories.clear();
      if (null != histories) {
        this.histories.addAll(histories);
      }
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return histories.size();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * With dp values that convert to 45 and 90 px on a 1080 px wide screen, width is (1080 - 270)
     * / 3 = 270 px and height is 270 / 3 = 90 px.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(ReportResources.LayoutRes
            .history_grid_item, null);
      }

      RelativeLayout itemContainerLayout = (RelativeLayout) ViewUtils.findView(convertView, ReportResources
          .IdRes.item_container);
      TextView truckNum = (TextView) ViewUtils.findView(convertView,
          ReportResources.IdRes.truck_num);

      int paddingSmall = DimensionUtils.dpToPxSystem(PADDING_SMALL_DP);
      int paddingLarge = DimensionUtils.dpToPxSystem(PADDING_LARGE_DP);

      // Cells share the screen width minus the side paddings; height is a third of the width
      int itemWidth = (EnvUtils.getScreenWidth(context) - (paddingSmall + paddingLarge) * 2) /
          SPAN_COUNT;
      // Integer division drops remainders, so widths and heights can be a pixel or two short of an
      // exact split.
      int itemHeight = itemWidth / ASPECT_RATIO;
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
          itemHeight);
      itemContainerLayout.setLayoutParams(layoutParams);

      truckNum.setText(getItem(position).getCarNum());
      return convertView;
    }
  }

  /**
   * Non-static so it can reach getDbHelper and searchGeneration of the enclosing screen.
   */
  private class SearchTask extends AsyncTask<String, Void, List<Truck>> {

    private Context context;

    private final int generation;

    SearchTask(Context context) {
      this.context = context;
      // Constructed on the main thread, so the pre-increment and the later comparison in
      // onPostExecute never race. Starting from 0, the first task gets 1.
      this.generation = ++searchGeneration;
    }

    /**
     * With no user id it returns an empty list, which onPostExecute shows as the empty result
     * label. An empty query lists all of the user's trucks; otherwise trucks are matched by car
     * number.
     */
    @Override
    protected List<Truck> doInBackground(String... params) {
      String searchCarNum = params[0];
      List<Truck> trucks = new ArrayList<Truck>();
      String userId = EnvUtils.getReversedToken();
      if (!TextUtils.isEmpty(userId)) {
        if (!TextUtils.isEmpty(searchCarNum)) {
          trucks = OrmDBUtils.getTruckListByCarNum(getDbHelper().getTruckDao(), userId, searchCarNum);
        } else {
          trucks = OrmDBUtils.getTruckList(getDbHelper().getTruckDao(), userId);
        }
      }
      return trucks;
    }

    @Override
    protected void onPostExecute(List<Truck> trucks) {
      super.onPostExecute(trucks);
      // The adapter is created in setupViews, so this guard covers a task that finishes before
      // setupViews has run. A result from a search that has since been superseded is dropped;
      // otherwise it replaces the list, even when it is empty, and then shows the result pane.
      if (resultAdapter != null && generation == searchGeneration) {
        resultAdapter.setTrucks(trucks);
        refreshResultView();
      }
    }
  }
}
