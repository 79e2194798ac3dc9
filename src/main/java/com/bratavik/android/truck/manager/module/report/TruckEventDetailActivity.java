/*
 * Shows a list of a truck's events that can be filtered and loaded page by page, with filters for
 * truck, event type and date range. Choosing a truck (from the selection screen's result), event
 * types or dates stores the filter in fields and reloads from the first page. If the selected
 * vehicle's service has expired, the screen shows an expired state instead of querying. loadEvents
 * sends the query and keeps the scroll params from each non-null response for load-more. Tapping
 * an item either asks the user to renew, when the map SDK reports that car's service expired, or
 * opens the event detail route.
 */
package com.bratavik.android.truck.manager.module.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.MessageDialogFragment2;
import com.bratavik.android.truck.manager.BuyServiceActivityRoute;
import com.bratavik.android.truck.manager.RouteRouter;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.module.report.adapter.TruckEventDetailAdapter;
import com.bratavik.android.truck.manager.module.report.api.EventRepository;
import com.bratavik.android.truck.manager.module.report.entity.ScrollParamsEntity;
import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailEntity;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailItemEntity;
import com.bratavik.android.truck.manager.module.report.map.MapSdkHelper;
import com.bratavik.android.truck.manager.module.report.view.DateFilterPopup;
import com.bratavik.android.truck.manager.module.report.view.EventTypePopup;
import com.bratavik.android.truck.manager.module.report.view.TruckEventFilterTopBar;
import com.bratavik.android.truck.manager.net.http.HttpCallback;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.DateFormatUtils;
import com.bratavik.android.truck.manager.util.EventBusUtils;
import com.bratavik.android.truck.manager.util.LogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.chinawayltd.android.ClickTrackAspect;
import com.chinawayltd.saas.gscc.map.model.CarInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gscc.map.sdk.core.api.GsccMapApiController;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆事件详情页面
 */
public class TruckEventDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

  private final static String TAG = "TruckEventDetailActivity";
  /**
   * The same key is read from the vehicle selection result in onActivityResult, so both callers
   * must use this name.
   */
  private final static String EXTRA_TRUCK_ID = "extra_truck_id";
  private final static String EXTRA_CAR_NUM = "extra_car_num";
  // 请求选择车辆界面的请求码
  private final static int REQUEST_SELECT_VEHICLE = 1098;

  /**
   * title bar
   */
  private TitleBar titleBar;
  /**
   * top filter bar
   */
  private TruckEventFilterTopBar topFilterBar;
  /**
   * 有数据时的布局
   */
  private RelativeLayout hasDataLayout;
  /**
   * 选择车辆的布局
   */
  private RelativeLayout selectTruckLayout;
  /**
   * 选择车辆的提示图标
   */
  private ImageView ivSelectTruckTip;
  /**
   * 提示文字
   */
  private TextView tipView;
  /**
   * 空界面图标
   */
  private ImageView emptyIcon;
  /**
   * 去购买服务的按钮
   */
  private TextView goBuyServiceBtn;
  /**
   * 上下拉刷新
   */
  private PullRefreshLayout refreshLayout;
  /**
   * 事件列表控件
   */
  private ListView eventList;
  /**
   * 事件列表Adapter
   */
  private TruckEventDetailAdapter adapter;
  /**
   * 选择日期popup
   */
  private DateFilterPopup datePopup;
  /**
   * 事件类型popup
   */
  private EventTypePopup eventTypePopup;

  /**
   * 过滤条件
   */
  private ScrollParamsEntity scrollParams;
  /**
   * Starts empty and is replaced by the intent extra or a selection result. It is passed to the
   * query as-is, so the first load may run with an empty truck id.
   */
  private String truckId = "";
  /**
   * Set only from a vehicle selection result, so a screen started with a truck id through the
   * intent always starts as not expired.
   */
  private boolean vehicleServiceExpired;
  /**
   * Values 0 to 4 map to the labels in updateDateView; 0 matches the initial today range below.
   */
  private int dateType = 0;
  /**
   * The helper's value is scaled by 1000. The popup later overwrites these fields with its own
   * values, and both go through DateFormatUtils.format, so they must be in the same unit.
   */
  private long startTime = DateFormatUtils.getTodayStartTime() * 1000L;
  private long endTime = DateFormatUtils.getTodayEndTime() * 1000L;
  /**
   * Cleared on a fresh load and appended on load-more. The same instance goes to adapter.setData,
   * so item click positions index straight into it.
   */
  private List<TruckEventDetailItemEntity> events = new ArrayList<>();
  /**
   * Changed in place by the event type popup; this same reference is sent with fresh queries.
   */
  private List<Integer> eventTypes = new ArrayList<>();
  /**
   * Nothing in this class adds to it; only the load-more path swaps in the ids from scrollParams.
   */
  private List<String> excludeIds = new ArrayList<>();

  /**
   * map sdk 帮助类
   */
  MapSdkHelper mapSdkHelper = MapSdkHelper.getInstance();

  /**
   * 初始化 点击地址地图 sdk相关
   */
  private void initMapSdk() {
    // Runs on every onResume, so a failure here is reported again on each return to the screen. It
    // only shows a toast and does not block the list.
    MapSdkHelper.init(this, new MapSdkHelper.QueryCallback() {
      @Override
      public void onFailure() {
        ToastUtils.show(TruckEventDetailActivity.this, "GsccMapSdk初始化失败，请稍后重试");
        LogUtils.debug(TAG, "GsccMapSdk初始化失败，请稍后重试");
      }

      @Override
      public void onSuccess(GsccMapApiController gsccMapApiController) {
        LogUtils.debug(TAG, "GsccMapSdk初始化成功");
      }

    });
  }

  /**
   * 停止刷新
   */
  private void stopRefresh() {
    // Called from all three query callbacks, so the pull or load-more indicator always ends.
    refreshLayout.finishPendingRefresh();
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.label_truck_event_detail);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be bound before the intent is read below, because that code writes to
    // topFilterBar.
    setContentView(R.layout.activity_truck_event_detail);
    initTitleBar();
    initViews();
    // Registers this activity as the refresh and load-more listener and enables both gestures.
    loadInitialData();

    Intent intent = getIntent();
    if (intent != null) {
      // Shadows the field; the field is set only when both the truck id and the car number are
      // non-empty, otherwise it stays "".
      String truckId = intent.getStringExtra(EXTRA_TRUCK_ID);
      String carNum = intent.getStringExtra(EXTRA_CAR_NUM);
      if (!TextUtils.isEmpty(truckId) && !TextUtils.isEmpty(carNum)) {
        this.truckId = truckId;
        topFilterBar.setTruckNumColor(R.color.main_color);
        topFilterBar.setTruckNumView(carNum);
      }
    }
    // The first load runs whether or not the intent supplied a truck.
    loadEvents(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    initMapSdk();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the map helper that initMapSdk sets up on each resume.
    if (mapSdkHelper != null) {
      mapSdkHelper.release();
    }
    EventBusUtils.unregister(this);

  }

  @Override
  public void onEventMainThread(AppEvent event) {
    // Every AppEvent is handled and then closes this screen, whatever its type.
    handleAppEvent(event);
    finish();
  }

  /**
   * 初始化title bar
   */
  private void initTitleBar() {
    titleBar = TitleBar.create(this);
    titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
    titleBar.setLeftClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Click tracking runs before and after the action, a pattern used by each click handler
        // here.
        ClickTrackAspect.trackViewClick(v);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * 初始化界面
   */
  private void initViews() {
    topFilterBar = (TruckEventFilterTopBar) findViewById(R.id.top_filter_bar);
    topFilterBar.setOnChannelChangeListener(new TruckEventFilterTopBar.OnChannelChangeListener() {
      @Override
      public void onChannelChanged(int channel) {
        // Channel 0 opens vehicle selection for a result handled in onActivityResult. Channels 2
        // and 1 open popups and flip their arrow up; each popup's onDismiss puts the arrow back
        // down.
        if (channel == 0) {
          SelectVehicleActivity.start(TruckEventDetailActivity.this, REQUEST_SELECT_VEHICLE,
              false);
        } else if (channel == 2) {
          showDatePopup();
          topFilterBar.setDateArrow(R.drawable.icon_arrow_up_focus);
          topFilterBar.setDateColor(R.color.main_color);
        } else if (channel == 1) {
          showEventTypePopup();
          topFilterBar.setEventTypeArrow(R.drawable.icon_arrow_up_focus);
          topFilterBar.setEventTypeColor(R.color.main_color);
        }
      }
    });

    hasDataLayout = (RelativeLayout) findViewById(R.id.has_data_layout);
    selectTruckLayout = (RelativeLayout) findViewById(R.id.select_truck_layout);
    ivSelectTruckTip = (ImageView) findViewById(R.id.iv_select_truck_tip);
    tipView = (TextView) findViewById(R.id.tv_tip);
    emptyIcon = (ImageView) findViewById(R.id.empty_icon);
    refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
    eventList = (ListView) findViewById(R.id.event_list);
    goBuyServiceBtn = (TextView) findViewById(R.id.go_buy_service_btn);
    goBuyServiceBtn.setOnClickListener(this);

    adapter = new TruckEventDetailAdapter(TruckEventDetailActivity.this);
    eventList.setAdapter(adapter);
    eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ClickTrackAspect.trackItemClick(adapterView, view, i, l);
        // Position i indexes events directly, which holds because the adapter was given this same
        // list and the list has no header views.
        TruckEventDetailItemEntity event = events.get(i);
        String carNum = event.getCarnum();
        // The renewal prompt appears only when the query returns exactly one car whose number
        // matches exactly and whose service is expired; any other result falls through to the
        // detail page.
        List<CarInfo> carInfos = mapSdkHelper.getCarManager().queryCars(carNum, null);
        // 该车辆服务已到期时提示续约
        if (null != carInfos && carInfos.size() == 1 &&
            carInfos.get(0).getCarNum().equals(carNum) &&
            carInfos.get(0).isServiceExpired()) {

          MessageDialogFragment2 dialog = new MessageDialogFragment2();
          dialog.setMessage("车辆服务已到期，请先前往续约");
          dialog.setPositiveText("去续约");
          dialog.setNegativeText("知道了");
          dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              ClickTrackAspect.trackViewClick(v);
              // Opens the purchase route with the screen's current truckId filter.
              RouteRouter.get(BuyServiceActivityRoute.class).openBuyService(TruckEventDetailActivity.this, truckId);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });

          dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              ClickTrackAspect.trackViewClick(v);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });
          dialog.show(getSupportFragmentManager(), "");
          // Tracking runs before the return so this path is tracked like the normal path at the
          // end.
          SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
          return;
        }

        // Copies the event into the entity the detail route expects; the start address is used as
        // the address.
        SingleDayReportsEntity data = new SingleDayReportsEntity();
        data.setStartTime(event.getStartTime());
        data.setEndTime(event.getEndTime());
        data.setEventDuring(event.getDuration());
        data.setCreateTime(event.getCreateTime());
        data.setLatitude(event.getLat());
        data.setLongitude(event.getLng());
        data.setAddress(event.getStartAddress());
        data.setEventId(event.getId());
        data.setEventType(event.getType());
        data.setCarNum(event.getCarnum());
        RouteRouter.get(BuyServiceActivityRoute.class).openEventDetail(TruckEventDetailActivity.this, data, event.getTruckid(),
            event.getStartTime(), event.getEndTime(), event.getDriverName());
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
      }
    });
  }

  /**
   * 初始化刷新控件
   */
  private void loadInitialData() {
    // Both pull-to-refresh and load-more start enabled; later responses change only load-more.
    setRefreshState(true, true);
    refreshLayout.setOnRefreshLoadMoreListener(this);
  }

  /**
   * @param isLoadMore true 在 最后一条数据后的新数据
   */
  private void loadEvents(final boolean isLoadMore) {

    // Fresh loads query with the current filter fields; load-more replaces all five values with
    // those from the last response.
    String startTimeStr = DateFormatUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
    String endTimeStr = DateFormatUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
    String _truckId = truckId;
    List<Integer> _eventTypes = eventTypes;
    List<String> _excludeIds = excludeIds;

    // If no response has supplied scrollParams yet, load-more falls back to the current filters,
    // which repeats the first page.
    if (isLoadMore && scrollParams != null) {
      startTimeStr = scrollParams.getStartTime();
      endTimeStr = scrollParams.getEndTime();
      _truckId = scrollParams.getTruckId();
      _eventTypes = scrollParams.getEventTypes();
      _excludeIds = scrollParams.getExcludeIds();
    }

    // Dismissed in all three callbacks.
    showLoadingDialog(true);
    EventRepository.queryTruckEvents(this, startTimeStr, endTimeStr, _truckId, _eventTypes, _excludeIds,
        new HttpCallback.ApiCallback<TruckEventDetailEntity>() {
          @Override
          public void onSuccess(TruckEventDetailEntity truckEventDetail) {
            dismissLoadingDialog();
            stopRefresh();

            if (truckEventDetail != null) {
              List<TruckEventDetailItemEntity> revents = truckEventDetail.getResult();

              if (revents != null && revents.size() > 0) {

                // A fresh load replaces the list, while load-more appends the new page after the
                // existing items.
                if (!isLoadMore) {
                  events.clear();
                }

                events.addAll(revents);
                setRefreshState(true, true);
              } else {

                // An empty load-more page turns load-more off and toasts. An empty fresh load
                // clears stale rows and turns it back on.
                if (isLoadMore) {
                  setRefreshState(true, false);
                  ToastUtils.show(TruckEventDetailActivity.this, "没有更多数据");
                } else {
                  // 清除残留的数据
                  events.clear();
                  setRefreshState(true, true);
                }
              }

              // 保存过滤条件，用于加载更多
              scrollParams = truckEventDetail.getScrollParams();
              refreshListOrEmpty();

            } else {
              // A null body shows the empty view but leaves events and scrollParams untouched.
              showEmptyView();
            }
          }

          @Override
          public void onFailure(int phase, Throwable err) {
            // On failure or error the list and scrollParams stay as they were, so a retry resumes
            // from the same place.
            ToastUtils.show(TruckEventDetailActivity.this, "服务器异常");
            dismissLoadingDialog();
            stopRefresh();
          }

          @Override
          public void onError(int phase, int code, String message, boolean retryAble) {
            ToastUtils.show(TruckEventDetailActivity.this, message);
            dismissLoadingDialog();
            stopRefresh();
          }
        });
  }

  /**
   * 设置刷新状态
   *
   * @param enableRefresh 是否可以下拉刷新
   * @param hasMore       是否还有更多数据
   */
  private void setRefreshState(boolean enableRefresh, boolean hasMore) {
    refreshLayout.setEnableLoadMore(hasMore);
    refreshLayout.setEnableRefresh(enableRefresh);
  }

  /**
   * 显示事件类型popup
   */
  private void showEventTypePopup() {

    // Created once on first use; later calls reuse it, and its listener reads the fields at the
    // time it fires.
    if (eventTypePopup == null) {
      eventTypePopup = new EventTypePopup(this, new EventTypePopup.OnTypeSelectedListener() {
        @Override
        public void onSelected(List<Integer> selectedTypes) {
          // Cleared and refilled in place, so the same list instance passed to queries stays
          // current.
          eventTypes.clear();
          eventTypes.addAll(selectedTypes);
          // With an expired vehicle the new types are still stored but no query runs; they apply
          // to the next load.
          if (vehicleServiceExpired) {
            showServiceExpired();
          } else {
            loadEvents(false);
          }
        }

        @Override
        public void onDismiss() {
          topFilterBar.setEventTypeArrow(R.drawable.icon_arrow_down_normal);
          // eventTypes is never null, because the field is initialised and only cleared or
          // refilled. The label stays highlighted while any type is selected.
          if (eventTypes != null && eventTypes.size() > 0) {
            topFilterBar.setEventTypeColor(R.color.main_color);
          } else {
            topFilterBar.setEventTypeColor(R.color.normal_black);
          }
        }
      });
    }

    eventTypePopup.showAsDropDown(topFilterBar);
  }

  /**
   * 显示选择日期界面
   */
  private void showDatePopup() {

    if (datePopup == null) {
      datePopup = new DateFilterPopup(this, new DateFilterPopup.OnDateSelectedListener() {

        @Override
        public void onDateSelected(int type, long pStartTime, long pEndTime) {
          LogUtils.debug(TAG, "选择的时间是: type:" + type + ", startTime:" + pStartTime + ",endTime:" + pEndTime);
          // Stored before updateDateView and loadEvents, which both read these fields.
          dateType = type;
          startTime = pStartTime;
          endTime = pEndTime;
          // Built only for the debug log below.
          String startS = DateFormatUtils.format(startTime, "yyyy/MM/dd");
          String endS = DateFormatUtils.format(endTime, "yyyy/MM/dd");
          String seltime = startS + "-" + endS;
          LogUtils.debug(TAG, "选择的时间是:" + seltime);
          updateDateView();
          if (vehicleServiceExpired) {
            showServiceExpired();
          } else {
            loadEvents(false);
          }
        }

        @Override
        public void onDismiss() {
          topFilterBar.setDateArrow(R.drawable.icon_arrow_down_normal);
        }

      });
    }

    // Pushes the current range in before each showing, so the popup reflects the selection even
    // though it is reused.
    datePopup.setSelectedRange(dateType, startTime, endTime);
    datePopup.showAsDropDown(topFilterBar);
  }

  /**
   * 启动事件报告界面
   */
  public static void start(Context context, String truckId, String carNum) {
    // The receiving onCreate applies the truck only when both extras are non-empty.
    Intent intent = new Intent(context, TruckEventDetailActivity.class);
    intent.putExtra(EXTRA_TRUCK_ID, truckId);
    intent.putExtra(EXTRA_CAR_NUM, carNum);
    context.startActivity(intent);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled selection or missing data leaves all filters unchanged.
    if (requestCode == REQUEST_SELECT_VEHICLE && resultCode == Activity.RESULT_OK && data != null) {
      // 选择车辆返回的结果
      String vehicleNum = data.getStringExtra("extra_vehicle_num");
      truckId = data.getStringExtra(EXTRA_TRUCK_ID);
      // Defaults to false when the extra is absent, which leads to a normal reload.
      vehicleServiceExpired = data.getBooleanExtra("extra_vehicle_service_expired", false);
      topFilterBar.setTruckNumColor(R.color.main_color);
      topFilterBar.setTruckNumView(vehicleNum);
      if (vehicleServiceExpired) {
        showServiceExpired();
      } else {
        loadEvents(false);
      }
    }
  }

  /**
   * 更新日期view显示
   */
  private void updateDateView() {
    // Type 4 is a custom range: if start and end format to the same day, that single date is shown
    // instead of "day-day". Any type outside 0 to 4 leaves the label text unchanged but still
    // highlights it.
    if (dateType == 0) {
      topFilterBar.setDateView("今天");
    } else if (dateType == 1) {
      topFilterBar.setDateView("昨天");
    } else if (dateType == 2) {
      topFilterBar.setDateView("近7天");
    } else if (dateType == 3) {
      topFilterBar.setDateView("本月");
    } else if (dateType == 4) {
      String startS = DateFormatUtils.format(startTime, "yyyy/MM/dd");
      String endS = DateFormatUtils.format(endTime, "yyyy/MM/dd");
      String seltime = startS + "-" + endS;
      if (startS.equals(endS)) {
        seltime = startS;
      }
      topFilterBar.setDateView(seltime);
    }
    topFilterBar.setDateColor(R.color.main_color);
  }

  /**
   * Resets the shared icon and tip to their no-data values so an earlier expired state does not
   * remain in the hidden layout.
   */
  private void showDataView() {
    selectTruckLayout.setVisibility(View.GONE);
    hasDataLayout.setVisibility(View.VISIBLE);
    emptyIcon.setImageResource(R.drawable.bg_data_empty);
    ivSelectTruckTip.setVisibility(View.GONE);
    tipView.setText("暂无数据");
    goBuyServiceBtn.setVisibility(View.GONE);
  }

  private void showEmptyView() {
    selectTruckLayout.setVisibility(View.VISIBLE);
    hasDataLayout.setVisibility(View.GONE);
    emptyIcon.setImageResource(R.drawable.bg_data_empty);
    ivSelectTruckTip.setVisibility(View.GONE);
    tipView.setText("暂无数据");
    goBuyServiceBtn.setVisibility(View.GONE);
  }

  /**
   * Unlike the other two states, this leaves ivSelectTruckTip as it was, and it is the only state
   * that shows the purchase button.
   */
  private void showServiceExpired() {
    selectTruckLayout.setVisibility(View.VISIBLE);
    hasDataLayout.setVisibility(View.GONE);
    emptyIcon.setImageResource(R.drawable.bg_no_service);
    tipView.setText("服务已到期");
    goBuyServiceBtn.setVisibility(View.VISIBLE);
  }

  private void refreshListOrEmpty() {
    // events is never null here. When it is empty the adapter is not updated, so it keeps its
    // previous rows while the list layout is hidden.
    if (events == null || events.size() < 1) {
      showEmptyView();
    } else {
      showDataView();
      adapter.setData(events);
    }
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // A pull always restarts from the first page with the current filters.
    loadEvents(false);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Continues from the scroll params saved from the last response.
    loadEvents(true);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    ClickTrackAspect.trackViewClick(v);
    // Only the purchase button registers this activity as its click listener; it opens purchase
    // for the current truckId.
    if (v.getId() == R.id.go_buy_service_btn) {
      RouteRouter.get(BuyServiceActivityRoute.class).openBuyService(this, truckId);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
