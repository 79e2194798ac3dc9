/*
 * Search screen where the user types a place and picks a suggestion or a recent search. The map
 * then recentres on that place while stations near it are queried for its city. afterTextChanged
 * drives the list: non-empty text asks PoiSearchManager for suggestions, which arrive in
 * onSuggestionsLoaded, and empty text reloads history from FuelDataCache. One adapter serves both
 * lists, and showingHistory picks the row icon. Picking an entry saves it, switches to the result
 * bar and starts the station query, whose results arrive through onSuccess and onListLoaded. Back
 * returns RESULT_OK to the caller of start().
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.overlay.PlaceSearchResult;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.module.fuelmap.widget.CleanSearchHistoryDialog;
import com.bratavik.android.truck.manager.net.entity.BaseVegaResponse;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.PoiSearchManager;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.IntentUtils;
import app.monitor.Analytics;
import app.thread.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索加油站
 *
 */
public class SearchFuelActivity extends FuelListActivity<BaseVegaResponse> implements
    View.OnClickListener, TextWatcher,
    PoiSearchManager.PoiSearchCallback, FuelUtils.FuelListListener,
    RequestHelper.ResultCallback<List<GasStationEntity>> {

  /**
   * start launches the screen for a result with this request code.
   */
  public static final int REQUEST_SEARCH = 101;
  /**
   * Delay in milliseconds before onCreate shows the keyboard.
   */
  public static final int DELAY_MS = 500;

  private EditText addressInput;
  private RecyclerView historyList;
  private GenericAdapter<PlaceSearchResult> historyAdapter;
  private CleanSearchHistoryDialog cleanHistoryDialog;
  private PoiSearchManager placeSearcher;
  /**
   * Read by every bindItem call, so it must be set before the adapter rebinds, as showHistory
   * does.
   */
  private boolean showingHistory;
  private View searchContainer;
  private View searchIcon;
  private View goBackButton;
  private View clearButton;
  private View cleanHistoryButton;
  private View searchResultLayout;
  private TextView searchResultText;
  private View clearResultButton;
  private View searchContent;

  /**
   * Keeps the inherited mStations when the brand extra is missing or empty. The key must match the
   * one written in start exactly, including its spelling.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    List<GasStationBrand> list = (List<GasStationBrand>) IntentUtils.getSerializable(intent, "all_gas_stastion_brand");
    if (list != null && !list.isEmpty()) {
      mStations = list;
    }

    // Used to scope suggestion requests until a picked result replaces it.
    mCurrentCity = IntentUtils.getString(intent, "city");
  }

  private void initSearcher() {
    // The searcher is a shared instance that reports back to this activity; onDestroy releases it.
    placeSearcher = PoiSearchManager.getInstance().setCallback(this);
  }

  private void initSearchViews() {
    // Hides the inherited action bar and selector, so this must run after setContentView and
    // initViews.
    findViewById(FuelMapResources.IdRes.action_bar).setVisibility(View.GONE);
    findViewById(FuelMapResources.IdRes.tv_select).setVisibility(View.GONE);

    addressInput = (EditText) findViewById(FuelMapResources.IdRes.et_input_address);
    addressInput.addTextChangedListener(this);
    searchIcon = findViewById(FuelMapResources.IdRes.iv_search);
    goBackButton = findViewById(FuelMapResources.IdRes.tv_go_back);
    goBackButton.setOnClickListener(this);
    clearButton = findViewById(FuelMapResources.IdRes.iv_clear);
    clearButton.setOnClickListener(this);
    historyList = (RecyclerView) findViewById(FuelMapResources.IdRes.rv_history);
    cleanHistoryButton = findViewById(FuelMapResources.IdRes.tv_clean_search_history);
    cleanHistoryButton.setOnClickListener(this);
    searchContainer = findViewById(FuelMapResources.IdRes.ll_search_container);
    searchContent = findViewById(FuelMapResources.IdRes.search_content);

    searchResultLayout = findViewById(FuelMapResources.IdRes.ll_search_result);
    clearResultButton = findViewById(FuelMapResources.IdRes.iv_clear_search_result);
    clearResultButton.setOnClickListener(this);
    searchResultText = (TextView) findViewById(FuelMapResources.IdRes.tv_search_result);
    searchResultText.setOnClickListener(this);
  }

  /**
   * Steps in order: show the result bar and hide the keyboard, save the entry to history, centre
   * the map at zoom 14.5, then query stations near that point.
   */
  private void selectSearchResult(PlaceSearchResult result) {
    showSearchResult();
    //保存到历史记录
    FuelDataCache.addRecentBrand(result);
    searchResultText.setText(result.name);
    // 把搜索的地址定位到地图上
    GeoPoint point = new GeoPoint(result.position.latitude, result.position.longitude);
    setMapCenter(point, 14.5F);
    // Use the data of gas stations around the input entity place in backend
    showProgressDialog(this);
    // Longitude first, in the same format the discount screen uses.
    String loc = String.valueOf(point.getLongitude() + "," + point.getLatitude());
    // Replacing the city here lets onListLoaded record it as mLastCity and scopes later
    // suggestions to it.
    mCurrentCity = result.city; // city
    FuelUtils.queryNearbyStations(this, mCurrentCity, loc, FILTER_OFFSETS, this, this);
  }

  /**
   * The adapter is built on the first call and refilled on later ones. With history, an empty list
   * hides the container. Suggestions arrive here only as non-empty lists.
   */
  private void showHistory(List<PlaceSearchResult> list, boolean history) {
    searchContainer.setVisibility(View.VISIBLE);
    showingHistory = history;
    if (historyAdapter == null) {
      historyAdapter = new GenericAdapter<PlaceSearchResult>(this, list,
          FuelMapResources.LayoutRes.item_search_history) {
        @Override
        public void bindItem(BaseViewHolder holder, final PlaceSearchResult item) {
          holder.clearText(FuelMapResources.IdRes.tv_address_name,
              FuelMapResources.IdRes.tv_detail_address);
          if (showingHistory) {
            holder.setImageResource(FuelMapResources.IdRes.iv_image,
                FuelMapResources.DrawableRes.ic_list_history);
          } else {
            holder.setImageResource(FuelMapResources.IdRes.iv_image,
                FuelMapResources.DrawableRes.ic_list_location);
          }
          holder.setText(FuelMapResources.IdRes.tv_address_name, item.name);
          holder.setText(FuelMapResources.IdRes.tv_detail_address, item.getFullAddress());
          // Hides the divider on the last row, measured against the adapter's current item count.
          if (holder.getAdapterPosition() == historyAdapter.getItemCount() - 1) {
            holder.findView(FuelMapResources.IdRes.divide).setVisibility(View.GONE);
          } else {
            holder.findView(FuelMapResources.IdRes.divide).setVisibility(View.VISIBLE);
          }
          // Each bind installs a fresh listener that captures this row's item.
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Analytics.onViewClicked(v);
              selectSearchResult(item);
            }
          });
        }
      };
      // Attaches the adapter to the RecyclerView with a vertical layout.
      historyAdapter.setOrientation(historyList, "vertical");
    } else {
      historyAdapter.replaceItems(list);
    }
    if (history) {
      if (list == null || list.isEmpty()) {
        searchContainer.setVisibility(View.GONE);
      } else {
        searchContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  private void loadSearchHistory() {
    List<PlaceSearchResult> recentBrands = FuelDataCache.getRecentBrands();
    showHistory(recentBrands, true);
  }

  private void showSearchResult() {
    KeyboardUtils.hideKeyboard(addressInput);
    searchResultLayout.setVisibility(View.VISIBLE);
    searchContent.setVisibility(View.GONE);
  }

  /**
   * Unlike focusSearchInput, this also reloads the history list.
   */
  private void showSearchInput() {
    searchResultLayout.setVisibility(View.GONE);
    searchContent.setVisibility(View.VISIBLE);
    addressInput.performClick();
    KeyboardUtils.showKeyboard(addressInput);
    loadSearchHistory();
  }

  private void focusSearchInput() {
    searchResultLayout.setVisibility(View.GONE);
    searchContent.setVisibility(View.VISIBLE);
    addressInput.performClick();
    KeyboardUtils.showKeyboard(addressInput);
  }

  /**
   * The list must be an ArrayList so that it can travel as a Serializable extra.
   */
  public static void start(ArrayList<GasStationBrand> list, String city, Activity activity) {
    Intent intent = new Intent(activity, SearchFuelActivity.class);
    intent.putExtra("all_gas_stastion_brand", list);
    intent.putExtra("city", city);
    activity.startActivityForResult(intent, REQUEST_SEARCH);
  }

  @Override
  public void onListLoaded(List<GasStationEntity> gasStations) {
    // The loading indicator is hidden here only while resumed; onSuccess hides it again
    // regardless.
    if (isResumed2()) {
      hideLoading();
    }
    if (gasStations != null && !gasStations.isEmpty()) {
      mLastCity = mCurrentCity;
      setNearbyStations(gasStations);
    } else {
      // An empty result only shows a toast and leaves the current stations untouched.
      ToastUtils.showShortRes(this, FuelMapResources.StringRes.label_no_gas_station_toast);
    }
  }

  @Override
  public void onSuggestionsLoaded(List<PlaceSearchResult> list) {
    // An empty suggestion list is ignored, so the previous rows stay on screen.
    if (list != null && !list.isEmpty()) {
      showHistory(list, false);
    }
  }

  @Override
  public void onPoiFound(List<PlaceSearchResult> results) {
  }

  /**
   * Deletes all saved entries first, so the history that showSearchInput then loads is empty and
   * its container hides.
   */
  public void clearSearch() {
    addressInput.setText("");
    FuelDataCache.clearRecentBrands();
    showSearchInput();
  }

  @Override
  public void onSuccess(@NonNull List<GasStationEntity> datas) {
    onListLoaded(datas);
    // hideLoading runs after onListLoaded so the indicator is hidden even when onListLoaded
    // skipped it while not resumed.
    hideLoading();
  }

  void showError(String msg) {
    ToastUtils.showMessage(this,
        TextUtils.isEmpty(msg) ? getString(FuelMapResources.StringRes.msg_network_error) : msg);
  }

  @Override
  public void onError2(int statusCode, Throwable throwable) {
    showError(null);
    hideLoading();
  }

  @Override
  public void onFailure(int statusCode, int errorCode, String errorMsg, boolean more) {
    String msg = errorMsg != null ? errorMsg : getString(
        FuelMapResources.StringRes.msg_network_error);
    showError(msg);
    hideLoading();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Each setText("") in this class lands here with an empty keyword, which restores the search
   * icon and reloads history.
   */
  @Override
  public void afterTextChanged(Editable s) {
    String keyword = addressInput.getText().toString();
    if (keyword.length() > 0) {
      clearButton.setVisibility(View.VISIBLE);
      searchIcon.setVisibility(View.GONE);
      placeSearcher.requestSuggestion(mCurrentCity, keyword, false, false);
    } else {
      clearButton.setVisibility(View.GONE);
      searchIcon.setVisibility(View.VISIBLE);
      loadSearchHistory();
    }
  }

  @Override
  protected View getAnchorView() {
    return null;
  }

  @Override
  String formatTitle(String model) {
    return getString(FuelMapResources.StringRes.label_selected_diesel_oil, model);
  }

  @Override
  protected void applyNearbyResult(boolean remote, @Nullable GasStationEntity firstStation) {
    // This screen never shows the first-load dialogs; it always shows the toast.
    ToastUtils.showShortRes(this, FuelMapResources.StringRes.label_no_gas_station_toast);
  }

  @Override
  protected String getPageTitle() {
    return getString(FuelMapResources.StringRes.label_selected_diesel_oil, selectedModel);
  }

  @Override
  protected void switchCity(String city) {

  }

  @Override
  public void onBackPressed() {
    Analytics.reportBackPressed();
    // The result is set before super finishes the activity, so the caller receives RESULT_OK.
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    Analytics.onViewClicked(v);
    if (goBackButton == v) {
      // Clearing the text reloads history through afterTextChanged before the result bar is shown
      // again.
      addressInput.setText("");
      showSearchResult();
    } else if (clearButton == v) {
      addressInput.setText("");
      loadSearchHistory();
    } else if (cleanHistoryButton == v) {
      // The dialog is created once and reused on later clicks.
      if (cleanHistoryDialog == null) {
        cleanHistoryDialog = new CleanSearchHistoryDialog();
        cleanHistoryDialog.setActivity(SearchFuelActivity.this);
      }
      ComponentUtils.showDialog(cleanHistoryDialog, getSupportFragmentManager(),
          SearchFuelActivity.class.getSimpleName());
      KeyboardUtils.hideKeyboard(addressInput);
      addressInput.clearFocus();
    } else if (clearResultButton == v) {
      // Clears both the result label and the input, then reopens the input without reloading
      // history here; afterTextChanged reloads it only when the text was not already empty.
      searchResultText.setText("");
      addressInput.setText("");
      focusSearchInput();
    } else if (searchResultText == v) {
      focusSearchInput();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(FuelMapResources.LayoutRes.activity_search_fuel);
    readIntentExtras();
    initSearcher();
    initViews();
    initSearchViews();

    // History is shown at once, and the keyboard opens after DELAY_MS, provided the input view
    // still exists.
    loadSearchHistory();
    MainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (addressInput != null) {
          KeyboardUtils.showKeyboard(addressInput);
        }
      }
    }, DELAY_MS);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the shared searcher whose callback initSearcher pointed at this activity.
    PoiSearchManager.getInstance().destroy();
  }
}
