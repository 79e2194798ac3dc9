/*
 * Replays one truck's recorded GPS track for a chosen time range on a map and lets the user step
 * through it. onCreate sets a one-day range and calls loadTrackData, which sends several requests:
 * history points in pages, mileage, stop points and driver sign-ins, plus an earlier flagged
 * history request when the range exceeds an hour. The finished point lists go through
 * onTracksLoaded, which starts TrackSegmentTask to draw speed-coloured polylines off the main
 * thread and places the start, end, truck and speed markers. Playback runs on a plain thread that
 * shares isPlaying, currentIndex, playedDistance and playSpeed with the UI, and it posts every
 * marker move through uiHandler. Changing the range calls resetTrack, which clears all of this
 * state and loads again.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi.ResponseCallback;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.cluster.ControlPosition;
import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.cluster.MapView2;
import com.bratavik.android.truck.manager.overlay.MarkerApi;
import com.bratavik.android.truck.manager.overlay.OverlayApi;
import com.bratavik.android.truck.manager.overlay.PolylineApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.gps.ui.view.MapOptionPopup;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SignedDriverPageResponse;
import com.bratavik.android.truck.manager.module.report.entity.SignedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.gps.MileageEntity;
import com.bratavik.android.truck.manager.net.entity.MileageResponse;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointEntity;
import com.bratavik.android.truck.manager.net.entity.etc.HistoryPointResponse;
import com.bratavik.android.truck.manager.net.entity.etc.StopPointEntity;
import com.bratavik.android.truck.manager.net.entity.etc.StopPointsResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GpsMarkerEntity;
import com.bratavik.android.truck.manager.net.entity.gps.GpsMarkerListResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.TimeSelectionActivity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.DimensionUtils;
import app.monitor.Analytics;
import app.thread.ThreadPoolManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 轨迹回放界面
 */
public class TrackReviewActivity extends ServerResponseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Sent as the flag of the history request only for the extra track that loadTrackData asks for
	 * when the range is longer than one hour; the main request sends 0.
	 */
	private static final int HISTORY_FLAG_ON = 180;
	
	//分页加载历史位置点，每页大小
	private static final int MAX_HISTORY_PAGE_SIZE = 1000;
	
	/**
	 * Layer values passed to mapView when adding overlays: stop icons and fence markers use 4,
	 * start 5, end 6, polylines SEGMENT_LAYER 8, the speed indicator 98, the truck 99 and the
	 * selected stop marker 100.
	 */
	private static final int DEFAULT_MARKER_LAYER = 4;
	
	private static final int START_MARKER_LAYER = 5;
	
	private static final int END_MARKER_LAYER = 6;
	
	private static final int SPEED_INDICATOR_LAYER = 98;
	
	private static final int TRUCK_MARKER_LAYER = 99;
	
	private static final int STOP_POINT_LAYER = 100;

	/**
	 * Keys of the Bundle that addStopPointMarkers attaches to each stop marker and showStopPoint
	 * reads back; the two times are stored in seconds, as showStopPoint multiplies them by 1000
	 * before formatting.
	 */
	private static final String KEY_START_TIME = "startTime";
	private static final String KEY_END_TIME = "endTime";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";
	
	/**
	 * Multipliers chosen by speedListener. computeStep multiplies the step by them, and the pause
	 * between ticks is divided by their square root, so 4 gives four times the step and a 150 ms
	 * pause.
	 */
	private static final float PLAY_SPEED_HALF = 0.5f;
	private static final float PLAY_SPEED_NORMAL = 1f;
	private static final float PLAY_SPEED_DOUBLE = 2f;
	private static final float PLAY_SPEED_QUAD = 4f;
	
	//地图缩放级别
	private static final int DEFAULT_ZOOM_LEVEL = 10;

	/**
	 * Day counts behind the three preset range buttons; every preset range ends at the current
	 * time.
	 */
	private static final int DAYS_MIN = 1;

	private static final int DAYS_MEDIUM = 3;

	private static final int DAYS_MAX = 7;

	private static final int DEFAULT_DAYS = DAYS_MIN;

	/**
	 * Base pause between interpolated moves. The actual pause is 300 / sqrt(playSpeed), so half
	 * speed waits about 424 ms.
	 */
	private static final long PLAY_INTERVAL_MILLIS = 300;
	
	/**
	 * Turns a point's speed into a latitude step per tick; speed 60 on a due north line at normal
	 * speed moves 60 * 0.00004 = 0.0024 per tick.
	 */
	private static final double PLAY_STEP_FACTOR = 0.00004;
	
	/**
	 * Floor on the speed used by computeStep, so points recorded at speed 0 or 5 still advance as
	 * if at 20.
	 */
	private static final float MIN_STEP_DISTANCE = 20;
	
	/**
	 * Used only when no mileage came from the server: mileage = totalDistance / 100000, so a
	 * summed distance of 250000 shows 2.5.
	 */
	private static final int MILEAGE_DIVISOR = 100000;
	
	private static final int HALF_TURN_DEGREES = 180;
	
	private static final int RIGHT_ANGLE_DEGREES = 90;
	
	/**
	 * dp offsets from the settings button to the popup, converted to pixels in onCheckedChanged.
	 */
	private static final int MARKER_OFFSET_X = 24;
	
	private static final int MARKER_OFFSET_Y = 30;

	private static final String TAG = "TrackReview";

	private static final boolean DEBUG = false;
	
	private static final int START_INDEX = 0;

	/**
	 * A track point: the coordinates plus speed, time in milliseconds parsed from the server date,
	 * and distance. That distance is summed into totalDistance by TrackSegmentTask and into
	 * playedDistance during playback and seeking.
	 */
	private static class TrackPoint extends GeoPoint {
		float speed;
		long time;
		int distance;

		TrackPoint(double latitude, double longitude) {
			super(latitude, longitude);
		}
	}

	private static final String EXTRA_TRUCK_ID = "truck_id";
	private static final String EXTRA_TRUCK_NUM = "truck_num";

	/**
	 * Speed bands for speedColor: below 40 gets COLOR_SPEED_LOW, 40 up to below 90 gets
	 * COLOR_SPEED_MID, 90 and above gets COLOR_SPEED_HIGH.
	 */
	private static final int SPEED_LOW_LIMIT = 40;
	private static final int SPEED_MID_LIMIT = 90;

	private static final int COLOR_SPEED_LOW = 0xff2884db;
	private static final int COLOR_SPEED_MID = 0xff50c67c;
	private static final int COLOR_SPEED_HIGH = 0xffff595a;

	private static final int SEGMENT_LAYER = 8;

	private static final int FENCE_STROKE_WIDTH = 2;

	/**
	 * Range bounds in milliseconds; every request divides them by 1000 to send seconds.
	 */
	private long startTime;
	// 结束时间
	private long endTime;
	// 控制器
	private RadioGroup controlPanel;
	private View infoPanel;
	private RadioGroup timeRadioGroup;
	/**
	 * Id of the range button that was last applied, or duration_custom after a custom range;
	 * onActivityResult checks it again when the custom picker is cancelled.
	 */
	private int checkedTimeId;
	// 时间起始显示
	private TextView startTimeView;
	private TextView endTimeView;
	private SeekBar progressBar;
	private MapView2 mapView;
	/**
	 * Set once the main track is loaded. It gates the play button and the seek bar touch listener,
	 * and TrackSegmentTask reads it under the segmentOverlays lock to stop drawing the extra
	 * track.
	 */
	private boolean hasData;
	/**
	 * True between the start and finish of a map status change; playback then skips refreshing the
	 * speed label.
	 */
	private boolean isMapMoving;

	private View extraInfoPanel;
	private TextView truckNumberView;
	private TextView mileageView;
	private TextView historyTimeView;
	private TextView driverNameView;
	
	private MapOptionPopup mapSettingPopup;
	private CheckBox mapSettingCheckBox;
	// 地图缩放按钮
	private View zoomInButton;
	private View zoomOutButton;

	private View speedIndicatorView;
	private TextView speedText;
	private MarkerApi speedMarker;
	private MarkerApi truckMarker;
	private MarkerApi startMarker;
	private MarkerApi endMarker;
	/**
	 * The one view marker that highlights the selected stop; showStopPoint moves it,
	 * hideStopPointPanel removes it and sets it to null.
	 */
	private MarkerApi stopPointMarker;
	/**
	 * Its tag holds the index in stopPointMarkers of the stop being shown, set by showStopPoint
	 * and used by the previous and next buttons.
	 */
	private View stopInfoPanel;
	private TextView stopStartTimeView;
	private TextView stopDurationView;
	private TextView stopLocationView;
	private View prevStopButton;
	private View nextStopButton;
	private View playButton;
	// 正在回看标志
	private volatile boolean isPlaying;
	/**
	 * Index of the segment being played. It is written by UI-thread runnables and by the seek bar;
	 * the play thread jumps to it when it differs from its own index by more than one.
	 */
	private volatile int currentIndex;
	// 扩展头位置点
	private List<TrackPoint> extraTrackPoints = new ArrayList<TrackPoint>();
	// 行车轨迹点
	private List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
	// 已走距离
	private int playedDistance;
	// 总距离
	private float totalDistance;
	// 行车里程
	private float mileage;
	/**
	 * Stop points from the last successful request, kept until resetTrack clears them.
	 */
	private List<StopPointEntity> stopPoints;
	// 行车轨迹片段
	private List<PolylineApi> segmentOverlays = new ArrayList<PolylineApi>();
	/**
	 * Stop markers in server order; the index of a marker in this list drives the previous and
	 * next buttons.
	 */
	private List<MarkerApi> stopPointMarkers = new ArrayList<MarkerApi>();
	// 司机打卡
	private List<SignedDriverEntity> signedDrivers;
	// 围栏设置
	private List<GpsMarkerEntity> gpsMarkers = new ArrayList<GpsMarkerEntity>();
	// 围栏显示
	private List<MarkerApi> fenceMarkers = new ArrayList<MarkerApi>();
	/**
	 * Circle or polygon overlays of the fences, filled alongside fenceMarkers and removed together
	 * with them by clearFenceOverlays.
	 */
	private List<OverlayApi> fenceOverlays = new ArrayList<OverlayApi>();
	/**
	 * True after the first onTracksLoaded pass for either list. When the main track then arrives,
	 * this tells onTracksLoaded to remove the extra-track polylines first.
	 */
	private boolean hasLoadedTrack = false;
	private String truckId;
	private String truckNumber;
	/**
	 * The current playback thread; resumePlayback starts a new one only when this one is null or
	 * has ended.
	 */
	private Thread playThread;
	/**
	 * Set in onDestroy and checked by the play thread at the top of each segment so it returns.
	 */
	private volatile boolean isActivityDestroyed;
	/**
	 * Created while the activity is constructed on the main thread, so the runnables the play
	 * thread posts run on the main thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Read by the play thread on every step, so a speed change takes effect within the current
	 * segment.
	 */
	private volatile float playSpeed = PLAY_SPEED_NORMAL;

	@Override
	protected String getTitleText() {
		return getString(R.string.title_event_replay_trail);
	}
	
	/**
	 * Attached to the seek bar. Returning true consumes the touch, so the bar can't be dragged
	 * before the main track loads or while playback runs.
	 */
	private View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 事件拦截
			return !hasData || isPlaying;
		}
	};

	/**
	 * Each preset sets a range ending now and reloads through resetTrack. The equality check keeps
	 * a programmatic check of the already applied button, such as in onActivityResult, from
	 * reloading.
	 */
	RadioGroup.OnCheckedChangeListener timeRangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedTimeId == checkedId) { // 选择未变化
				return;
			}
			
			// Ids other than the three presets change nothing here; the custom button is handled
			// by onClick instead.
			switch (checkedId) {
			case R.id.duration_day_min:
				startTime = daysAgoMillis(DAYS_MIN);
				endTime = currentTimeMillis();
				resetTrack();

				checkedTimeId = checkedId;
				break;
			case R.id.duration_day_medium:
				startTime = daysAgoMillis(DAYS_MEDIUM);
				endTime = currentTimeMillis();
				resetTrack();

				checkedTimeId = checkedId;
				break;
			case R.id.duration_day_max:
				startTime = daysAgoMillis(DAYS_MAX);
				endTime = currentTimeMillis();
				resetTrack();

				checkedTimeId = checkedId;
				break;
			}
		}

	};

	/**
	 * Drops all per-track state and overlays, resets the seek bar, counters and labels, then calls
	 * loadTrackData. gpsMarkers is kept, so the fences are redrawn at the next map status change
	 * above zoom 4, because fenceMarkers is empty by then.
	 */
	private void resetTrack() {
		if (stopPoints != null) {
			stopPoints.clear();
		}
		if (signedDrivers != null) {
			signedDrivers.clear();
		}
		segmentOverlays.clear();
		trackPoints.clear();
		extraTrackPoints.clear();
		// The map is cleared in one call; the lists below only hold handles to what it showed and
		// are emptied after it.
		mapView.clear();
		stopPointMarkers.clear();
		stopPointMarker = null;
		fenceMarkers.clear();
		fenceOverlays.clear();
		startMarker = null;
		endMarker = null;
		hasData = false;

		progressBar.setProgress(0);
		hasLoadedTrack = false;
		currentIndex = 0;
		playedDistance = 0;

		mileage = 0;
		totalDistance = 0;
		startTimeView.setText(DateTimeUtils.formatUsLocale(startTime, "MM月dd日 HH:mm"));
		endTimeView.setText(DateTimeUtils.formatUsLocale(endTime, "MM月dd日 HH:mm"));
		extraInfoPanel.setVisibility(View.GONE);

		// Needs startTime and endTime already set to the new range; both callers set them first.
		loadTrackData();
	}

	/**
	 * Only changes playSpeed; because the field is volatile, the running play thread picks it up
	 * on its next step.
	 */
	RadioGroup.OnCheckedChangeListener speedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.play_speed_1:
				playSpeed = PLAY_SPEED_HALF;
				break;
			case R.id.play_speed_2:
				playSpeed = PLAY_SPEED_NORMAL;
				break;
			case R.id.play_speed_3:
				playSpeed = PLAY_SPEED_DOUBLE;
				break;
			case R.id.play_speed_4:
				playSpeed = PLAY_SPEED_QUAD;
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_review);
		Intent intent = getIntent();
		truckId = intent.getStringExtra(EXTRA_TRUCK_ID);
		truckNumber = intent.getStringExtra(EXTRA_TRUCK_NUM);

		startTime = daysAgoMillis(DEFAULT_DAYS);
		endTime = currentTimeMillis();

		initTitleBar();
		initMap();
		initInfoPanel();
		initSpeedControls();
		initStopPointPanel();
		initMapSettings();

		loadTrackData();
	}

	private void initSpeedControls() {
		controlPanel = (RadioGroup) findViewById(R.id.track_review_control_panel);
		// Normal speed is checked before the listener is attached, matching the initial playSpeed
		// of PLAY_SPEED_NORMAL.
		controlPanel.check(R.id.play_speed_2);
		controlPanel.setOnCheckedChangeListener(speedListener);
		controlPanel.findViewById(R.id.btn_track_review_pause).setOnClickListener(this);
	}

	private void initStopPointPanel() {
		stopInfoPanel = findViewById(R.id.stop_point_info);
		stopStartTimeView = (TextView) stopInfoPanel.findViewById(R.id.stop_start_time);
		stopDurationView = (TextView) stopInfoPanel.findViewById(R.id.stop_duration);
		stopLocationView = (TextView) stopInfoPanel.findViewById(R.id.stop_location);
		
		prevStopButton = stopInfoPanel.findViewById(R.id.stop_point_prev);
		prevStopButton.setOnClickListener(this);
		nextStopButton = stopInfoPanel.findViewById(R.id.stop_point_next);
		nextStopButton.setOnClickListener(this);
	}

	/**
	 * Returns the latitude change per tick. On a due north or south line (slope is MAX_VALUE) the
	 * whole distance goes to latitude. Otherwise the latitude part is distance * |slope| /
	 * sqrt(slope² + 1). For slope 1, speed 60 and normal speed that is 0.0024 * 0.707, about
	 * 0.0017.
	 */
	private double computeStep(double slope, float speed) {
		float distance = Math.max(MIN_STEP_DISTANCE, speed);
		if (slope == Double.MAX_VALUE) {
			return distance * PLAY_STEP_FACTOR * playSpeed;
		} else {
			return Math.abs(distance * PLAY_STEP_FACTOR * slope / Math.sqrt((slope * slope + 1))) * playSpeed;
		}
	}

	/**
	 * Walks the segments of trackPoints on a new thread. For each segment it posts a runnable that
	 * puts the truck on the segment's first point, turns it, updates speed, distance and progress,
	 * then interpolates toward the next point, posting a move and sleeping on every tick. When the
	 * loop ends it posts a reset of the panels and counters.
	 */
	private void startPlayback() {
	
		playThread = new Thread("TruckGpsReview") {
	
			@Override
			public void run() {
				// Stops one short of the end because each segment also reads the point at i + 1.
				for (int i = START_INDEX; i < trackPoints.size() - 1; i++) {
					if (isFinishing() || isActivityDestroyed) {
						return;
					}

					// While paused, the index is held by undoing the loop's increment, and the
					// thread keeps looping until isPlaying turns true again or the activity goes
					// away.
					if (!isPlaying) {
						--i;
						continue;
					}
					
					// Follows a seek. If the thread is at i = 5 and the user drags to 40,
					// currentIndex is 40 and playback continues from segment 40.
					if (Math.abs(currentIndex - i) > 1) {
						i = currentIndex;
					}
					// 前位置点
					final int segmentIndex = i;
					final TrackPoint from = trackPoints.get(segmentIndex);
					final TrackPoint to = trackPoints.get(segmentIndex + 1);
					final float speed = from.speed;
					
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if (mapView == null) {
								return;
							}
							
							// currentIndex follows the segment being shown, so the seek bar and
							// the jump check above agree with what is on screen.
							currentIndex = segmentIndex;
							
							moveTruckTo(from);						
							truckMarker.setAngle((float) computeAngle(from, to));
							// The label is refreshed only when the whole-number speed changes and
							// the map is not moving; the indicator view is handed to the marker
							// again after the text changes.
							if (!speedText.getText().toString().equals(String.valueOf((int)speed)) && !isMapMoving) {
								speedText.setText(String.valueOf((int)speed));
								speedMarker.setView(speedIndicatorView);
							}		
							
							// Adds the distance stored on the segment's first point;
							// updateTrackInfo turns the running sum into the played share of
							// mileage.
							playedDistance += from.distance;
							updateTrackInfo(from);						
							progressBar.setProgress(currentIndex);
						}
					});
					
					// 斜率
					double slope = computeSlope(from, to);
					// Descending means latitude falls toward the next point. Then stepSize is
					// positive and subtracting it lowers latitude; otherwise it is negative and
					// subtracting it raises latitude.
					boolean isDescending = from.getLatitude() > to.getLatitude();
					// Used with the slope to get each intermediate longitude as (latitude -
					// intercept) / slope.
					double intercept = computeIntercept(slope, from);
					double stepSize = isDescending ? computeStep(slope, speed) : computeStep(slope, speed) * (-1);
					
					// 沿两点连线按纬度逐步插值移动车辆
					for (double latitude = from.getLatitude(); 
							slope != 0 && (latitude > to.getLatitude()) == isDescending; latitude = latitude - stepSize) {
						// The interpolation loop stops as soon as latitude passes the next point's
						// latitude. A slope of 0 (equal latitudes) skips it, so the truck jumps
						// straight to the next point on the next segment.
						final TrackPoint intermediate = slope == Double.MAX_VALUE ? new TrackPoint(latitude, from.getLongitude()) :
								new TrackPoint(latitude,  (latitude - intercept)/slope);
						uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (mapView == null) {
									return;
								}
								
								moveTruckTo(intermediate);
								speedMarker.setPosition(intermediate);
							}
						});
						try {
							// onDestroy interrupts the thread to cut this sleep short; the
							// exception is swallowed, and the thread ends at its next destroyed
							// check.
							Thread.sleep((long) (PLAY_INTERVAL_MILLIS / Math.sqrt(playSpeed)));
						} catch (InterruptedException e) {
							// ignore
						}
					}
	
				}
	
				// Runs after the last segment or after a seek past it; it puts the counters back
				// to the start and clears isPlaying, so the next play begins a new thread from the
				// start.
				uiHandler.post(new Runnable() {
	
					@Override
					public void run() {
						hidePlayControl();
						showInfoPanel();
						currentIndex = START_INDEX;
						playedDistance = 0;
						isPlaying = false;
					}
				});
	
			}
		};
	
		playThread.start();
	}
	
	/**
	 * 计算斜率
	 */
	private double computeSlope(GeoPoint from, GeoPoint to) {
		// Latitude change per longitude change. From (30, 120) to (31, 121) the slope is 1. Equal
		// longitudes return Double.MAX_VALUE, which callers test for explicitly.
		return to.getLongitude() == from.getLongitude() ? Double.MAX_VALUE : (to.getLatitude() - from.getLatitude())
				/ (to.getLongitude() - from.getLongitude());
	}
	
	/**
	 * 计算截距
	 */
	private double computeIntercept(double slope, GeoPoint point) {
		// Gives b in latitude = slope * longitude + b. For the MAX_VALUE slope the result is not
		// used, because startPlayback keeps from's longitude on vertical segments.
		return point.getLatitude() - slope * point.getLongitude();
	}
	
	/**
	 * 计算角度
	 * 
	 * @param from 前位置点
	 * @param to 后位置点
	 * @return 旋转角度
	 */
	private double computeAngle(TrackPoint from, TrackPoint to) {
		// Returns the marker rotation in degrees. Due north gives 0 and due south gives 180.
		// A move that lowers the longitude, that is westward, adds 180. For example,
		// north-east with slope 1 gives 45 - 90 = -45, and south-west with
		// slope 1 gives 45 + 180 - 90 = 135.
		double slope = computeSlope(from, to);
		if (slope == Double.MAX_VALUE) {
			return to.getLatitude() > from.getLatitude() ? 0 : HALF_TURN_DEGREES;
		}
		float additionalAngle = to.getLongitude() < from.getLongitude() ? HALF_TURN_DEGREES : 0;
		return Math.atan(slope) / Math.PI * HALF_TURN_DEGREES + additionalAngle - RIGHT_ANGLE_DEGREES;
	}

	/**
	 * The map is moved only when the new position is reported as not visible, so the view doesn't
	 * jump on every tick.
	 */
	private void moveTruckTo(GeoPoint position) {
		truckMarker.setPosition(position);
		if (!mapView.isMarkerVisible(position)) {
			mapView.moveTo(position, 0, true);
		}
	}

	/**
	 * Reads the shown index from the panel tag and displays the one before it. The stop data comes
	 * from the Marker stored as the MarkerApi tag, and showStopPoint then updates the panel tag.
	 */
	private void showPreviousStopPoint() {
		Integer index = (Integer) stopInfoPanel.getTag() - 1;
		if (index < 0 || index >= stopPointMarkers.size()) {
			return;
		}
		MarkerApi marker = stopPointMarkers.get(index);
		showStopPoint(marker, ((Marker) marker.getTag()).getExtraInfo());
	}

	/**
	 * Same as showPreviousStopPoint but moves to the following stop. A target index of 0 or past
	 * the last marker returns without change.
	 */
	private void showNextStopPoint() {
		Integer index = (Integer) stopInfoPanel.getTag() + 1;
		if (index <= 0 || index >= stopPointMarkers.size()) {
			return;
		}
		MarkerApi marker = stopPointMarkers.get(index);
		showStopPoint(marker, ((Marker) marker.getTag()).getExtraInfo());
	}

	/**
	 * Called once for each list that finishes loading, in either order. If the extra track
	 * finishes first, its segments are drawn. If it finishes after the main track, it is ignored.
	 * When the main track finishes after the extra one, hasData is set under the lock so the extra
	 * task stops adding, and the extra polylines are removed. The main segments, markers and seek
	 * bar are then set up.
	 */
	private void onTracksLoaded(boolean isExtraTrackLoaded) {
		if (isExtraTrackLoaded && !hasLoadedTrack) {
			startSegmentTask(extraTrackPoints, true);
			hasLoadedTrack = true;
			return;
		}

		if (isExtraTrackLoaded) {
			return;
		}

		if (hasLoadedTrack) {
			// Shares the lock that TrackSegmentTask holds around its hasData check and addSegment,
			// so no extra polyline is added after this point.
			synchronized (segmentOverlays) {
				hasData = true;
			}
			// Posted so the removal runs on the UI thread after any pending runOnUiThread appends
			// from addSegment.
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					clearSegments();
				}
			});
		}

		startSegmentTask(trackPoints, false);
		TrackPoint startPoint = trackPoints.get(START_INDEX);
		TrackPoint endPoint = trackPoints.get(trackPoints.size() - 1);
		setStartMarker(startPoint);
		setEndMarker(endPoint);
		showSpeedIndicator(startPoint);
		setTruckMarker(startPoint);
		hasLoadedTrack = true;
		hasData = true;
		progressBar.setSecondaryProgress(0);
	

		// Max equals the point count, so a progress value is a point index; the listener guards
		// against the value equal to the size.
		progressBar.setMax(trackPoints.size());
		progressBar.setOnSeekBarChangeListener(progressListener);
		extraInfoPanel.setVisibility(View.VISIBLE);
		updateTrackInfo(startPoint);
	}

	/**
	 * Removes every polyline in segmentOverlays from the map. The list is not emptied here; only
	 * resetTrack empties it.
	 */
	private void clearSegments() {
		for (PolylineApi overlay : segmentOverlays) {
			overlay.remove();
		}
	}

	/**
	 * Only clears the flag and swaps the panels; the play thread keeps running and holds its index
	 * until play is pressed again.
	 */
	private void pausePlayback() {
		if (isPlaying) {
			isPlaying = false;
			showInfoPanel();
			hidePlayControl();
		}
	}

	/**
	 * Starts a thread only when none is alive; otherwise setting isPlaying lets the waiting thread
	 * continue.
	 */
	private void resumePlayback() {
		if (!isPlaying) {
			isPlaying = true;
			hideInfoPanel();
			showControlPanel();
			if (playThread == null || !playThread.isAlive()) {
				startPlayback();
			}
		}
	}

	/**
	 * Disables the range buttons until loading finishes. They are re-enabled by the main
	 * TrackSegmentTask, by the single-point case, or by a failed or empty history response. The
	 * requests run at the same time and may return in any order, which onTracksLoaded handles.
	 */
	private void loadTrackData() {
		setControlsEnabled(false);
		// 超过一小时
		if (endTime - startTime > DateUtils.HOUR_IN_MILLIS) {
			requestHistoryPoints(startTime, endTime, true);
		} 

		requestMileage(startTime, endTime);
		requestHistoryPoints(startTime, endTime, false);
		requestStopPoints(startTime, endTime);
		requestDrivers(startTime, endTime);
	}

	/**
	 * 请求司机打卡记录
	 */
	private void requestDrivers(long startTime, long endTime) {
		// Milliseconds to seconds, so a one-day range of 86,400,000 ms becomes 86,400 s.
		long startTimeStd = startTime / 1000;
		long endTimeStd = endTime / 1000;
		ReportApi.listVehicleDriverSignForTrack(this, truckId, startTimeStd, endTimeStd,
				new ResponseCallback<SignedDriverPageResponse>() {

					@Override
					public void onResult(int statusCode, SignedDriverPageResponse response) {
						// Replaces the sign-in list that updateTrackInfo searches for the driver
						// at each shown point.
						signedDrivers = response.getData();
					}
					
					@Override
					public void onError2(int statusCode, Throwable error) {
						
					}
				});
	}

	private void requestStopPoints(long startTime, long endTime) {
		long startTimeStd = startTime / 1000;
		long endTimeStd = endTime / 1000;
		MapRequestHelper.getStopPoints(this, truckId, startTimeStd, endTimeStd,
				new ResponseCallback<StopPointsResponse>() {

					@Override
					public void onResult(int statusCode, StopPointsResponse response) {
						if (response == null || !(response.isSuccess()) || response.getData() == null) {
							return;
						}

						stopPoints = response.getData();
						// Stop markers are added as soon as the stop points arrive, independent of
						// the track.
						addStopPointMarkers(stopPoints);
					}
					
					@Override
					public void onError2(int statusCode, Throwable error) {
					}
				});
	}

	/**
	 * 请求行车里程
	 */
	private void requestMileage(long startTime, long endTime) {
		long startTimeStd = startTime / 1000;
		long endTimeStd = endTime / 1000;
		TruckRequests.getTruckMileage(this, new ResponseCallback<MileageResponse>() {

			@Override
			public void onResult(int statusCode, MileageResponse response) {
				// Mileage arrives as text. If it can't be parsed, mileage stays 0 and
				// TrackSegmentTask estimates it; a value that arrives after that estimate replaces
				// it.
				if (response.isSuccess()) {
					MileageEntity entity = response.getData();
					try {
						mileage = Float.valueOf(entity.getMileage());
					} catch (NumberFormatException e) {
						// ignore
					}
				}
			}
			
			@Override
			public void onError2(int statusCode, Throwable error) {
			
			}
		}, truckId, (int) startTimeStd, (int) endTimeStd);
	}

	/**
	 * Requests one page of history points and passes it on to onHistoryPointsLoaded. The progress
	 * dialog is shown only for the flagged extra request.
	 */
	private void requestHistoryPoints(long startTime, long endTime, final boolean isExtraTrackLoaded) {
		// 扩展头
		int flag = 0;
		if (isExtraTrackLoaded) {
			showProgressDialog(this, true);
			flag = HISTORY_FLAG_ON;
		}

		long startTimeStd = startTime / 1000;
		long endTimeStd = endTime / 1000;
		MapRequestHelper.getHistoryPoints(this, truckId, startTimeStd, endTimeStd, flag,
				new ResponseCallback<HistoryPointResponse>() {

					@Override
					public void onResult(int statusCode, HistoryPointResponse response) {
						dismissProgressDialog();
						if ((response == null) || !response.isSuccess() || response.getData() == null) {
							showMessage(getString(R.string.label_gps_get_history_points_failed));
							setControlsEnabled(true);
							return;
						}

						List<HistoryPointEntity> historyPoints = response
								.getData()
								.getHistoryPointEntityList();
						if (historyPoints != null && historyPoints.size() > 0) {
							// endTime here is this method's parameter, so every page keeps the
							// same end bound while the start moves forward.
							onHistoryPointsLoaded(endTime, isExtraTrackLoaded, historyPoints);

						} else {
							showMessage(getString(R.string.label_gps_no_history_points));
							setControlsEnabled(true);
						}

					}

					@Override
					public void onError2(int statusCode, Throwable error) {
						dismissProgressDialog();
						ToastUtils.showErrorByCode(TrackReviewActivity.this, statusCode);
						setControlsEnabled(true);
					}
				});
	}

	/**
	 * @param endTimeFinalUpTo 结束时间
	 */
	private void onHistoryPointsLoaded(long endTimeFinalUpTo, final boolean isExtraTrackLoaded, List<HistoryPointEntity> points) {
		// Appends a page to the matching list. A full page of 1000 or more points asks for the
		// next page starting at the time of the page's last point; a shorter page ends loading. So
		// pages of 1000, 1000 and then fewer than 1000 finish at the third request.
		if (isExtraTrackLoaded) {
			extraTrackPoints.addAll(toTrackPoints(points));
		} else {
			trackPoints.addAll(toTrackPoints(points));
		}

		int pointCount = points.size();
		if (pointCount >= MAX_HISTORY_PAGE_SIZE) {
			// 分页加载，从本页最后一个点的时间继续请求
			long lastPointTime = DateTimeUtils.parseGmt8Time(points.get(pointCount - 1).getDate(), "yyyy-MM-dd HH:mm:ss");
			requestHistoryPoints(lastPointTime, endTimeFinalUpTo, isExtraTrackLoaded);
		} else {
			// A single main point can't be played. The map is centred on it with a start marker,
			// and hasData stays false so play is ignored.
			if (pointCount == 1 && !isExtraTrackLoaded) {// 只有一个点的时候
				HistoryPointEntity entity = points.get(0);
				GeoPoint point = new GeoPoint(entity.getLatitude(), entity.getLongitude());
				mapView.moveTo(point, DEFAULT_ZOOM_LEVEL, true);
				setStartMarker(point);
				setControlsEnabled(true);
			} else {
				// 数据已加载完毕
				onTracksLoaded(isExtraTrackLoaded);
			}
		}

	}

	private void initMap() {
		mapView = (MapView2) findViewById(R.id.map_view);
		mapView.setScaleControl(true, ControlPosition.RIGHT_TOP);
		mapView.setBuildingsEnabled(false);
		mapView.setOnMapClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				//点击地图关闭停车点信息面板
				if (stopInfoPanel.isShown()) {
					hideStopPointPanel();
					showInfoPanel();
				}
			}
		});
		
		final BaiduMap baiduMap = ((MapView) mapView.getMapView()).getMap();
	
		// Matches the tapped Marker against the tag of each stop MarkerApi. Playback is paused
		// without showing the info panel, or the info panel is hidden, before the stop panel
		// opens; true consumes the tap.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
	
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (stopPointMarkers == null) {
					return false;
				}
	
				for (MarkerApi stopPointmarker : stopPointMarkers) {
					if (stopPointmarker.getTag() == marker) {
						Bundle data = marker.getExtraInfo();
						if (data != null) {
							if (isPlaying) {
								isPlaying = false;
								hidePlayControl();
							} else {
								hideInfoPanel();
							}
							showStopPointPanel(stopPointmarker, data);
						}
						return true;
					}
				}
				return false;
			}
		});
		
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
	
			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}
	
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				isMapMoving = true;
			}
	
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				isMapMoving = false;
				// Fences are hidden when the rounded zoom is 4 or less and drawn again above it;
				// 4.4 rounds to 4 and hides them, 4.5 rounds to 5 and shows them.
				if (Math.round(status.zoom) <= 4) {
					if (gpsMarkers.size() > 0 && fenceMarkers.size() > 0) {
						clearFenceOverlays();
					}
				} else {
					if (gpsMarkers.size() > 0 && fenceMarkers.isEmpty()) {
						showGpsMarkers();
					}
				}

				zoomInButton.setEnabled(mapView.canZoomIn());
				zoomOutButton.setEnabled(mapView.canZoomOut());
			}
	
			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	
		// 获取地图设置
		if (RomCacheUtils.isSwitch3EnabledStore2()) {
			loadGpsMarkers();
		}
	
		if (RomCacheUtils.isSwitch2EnabledStore2()) {
			mapView.setMapType(2);
		}
	}

	/**
	 * Fetches the fence definitions. They are drawn only when the map is zoomed in past 4;
	 * otherwise the map status listener draws them later.
	 */
	private void loadGpsMarkers() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			showProgressDialog(this);
		}

		MapRequestHelper.getGpsMarkers(this, new ResponseCallback<GpsMarkerListResponse>() {
			
			@Override
			public void onResult(int statusCode, GpsMarkerListResponse response) {
				dismissProgressDialog();
				if ((response != null) && response.isSuccess()) {
					gpsMarkers.clear();
					gpsMarkers.addAll(response.getData());
					if (Math.round(mapView.getMapZoomLevel()) > 4) {
						showGpsMarkers();
					}
				} else {
					showLoadFailed();
				}
			}
			
			@Override
			public void onError2(int statusCode, Throwable error) {
				dismissProgressDialog();
				ToastUtils.showErrorByCode(TrackReviewActivity.this, statusCode);
			}
		});
	}

	/**
	 * 39.9 gives COLOR_SPEED_LOW, 40 gives COLOR_SPEED_MID and 90 gives COLOR_SPEED_HIGH.
	 */
	private static int speedColor(float speed) {
		int color;
		if (speed < SPEED_LOW_LIMIT) {
			color = COLOR_SPEED_LOW;
		} else if (speed < SPEED_MID_LIMIT) {
			color = COLOR_SPEED_MID;
		} else {
			color = COLOR_SPEED_HIGH;
		}
		return color;
	}

	private void setEndMarker(GeoPoint point) {
		endMarker = mapView.addIconMarker(point, R.drawable.ic_gps_track_end, END_MARKER_LAYER, MarkerApi.AnchorPosition.CENTER);
	}

	
	/**
	 * Inflates a new indicator view and adds a new marker each call; speedMarker and speedText
	 * then refer to the new ones.
	 */
	private void showSpeedIndicator(TrackPoint point) {
		speedIndicatorView = View.inflate(this, R.layout.speed_indicator, null);

		speedText = (TextView) speedIndicatorView.findViewById(R.id.current_speed);
		speedText.setText(String.valueOf((int) point.speed));

		speedMarker = mapView.addViewMarker(point, speedIndicatorView, SPEED_INDICATOR_LAYER, MarkerApi.AnchorPosition.TOP);
	}

	private void setTruckMarker(TrackPoint point) {
		truckMarker = mapView.addIconMarker(point, R.drawable.ic_truck_indicator, TRUCK_MARKER_LAYER, MarkerApi.AnchorPosition.CENTER);

	}

	private void setStartMarker(GeoPoint point) {
		startMarker = mapView.addIconMarker(point, R.drawable.ic_gps_track_start, START_MARKER_LAYER, MarkerApi.AnchorPosition.CENTER);
	}
	
	/**
	 * Adds one icon marker per stop, carrying its coordinates and its times in seconds, in the
	 * order the server sent them.
	 */
	private void addStopPointMarkers(List<StopPointEntity> stopPoints) {
		for (StopPointEntity stopPoint : stopPoints) {
			GeoPoint position = new GeoPoint(stopPoint.getLatitude(), stopPoint.getLongitude());
			Bundle extraInfo = new Bundle();
			extraInfo.putDouble(KEY_LATITUDE, stopPoint.getLatitude());
			extraInfo.putDouble(KEY_LONGITUDE, stopPoint.getLongitude());
			extraInfo.putLong(KEY_START_TIME, stopPoint.getStartTime());
			extraInfo.putLong(KEY_END_TIME, stopPoint.getEndTime());
	
			MarkerApi marker = mapView.addIconMarkerWithData(position, R.drawable.ic_gps_track_stop_point, DEFAULT_MARKER_LAYER,
					MarkerApi.AnchorPosition.CENTER, extraInfo);
			stopPointMarkers.add(marker);
		}
	}


	/**
	 * Enables or disables only the children of the time-range group.
	 */
	private void setControlsEnabled(boolean isEnabled) {
		for (int i = 0; i < timeRadioGroup.getChildCount(); i++) {
			timeRadioGroup.getChildAt(i).setEnabled(isEnabled);
		}
	}
	
	
	/**
	 * Called from the background task. The polyline is created there, and its handle is added to
	 * segmentOverlays on the UI thread.
	 */
	private void addSegment(List<? extends GeoPoint> segment, int color) {
		final PolylineApi polyline = mapView.addPolyline((List) segment, color, SEGMENT_LAYER, false);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				segmentOverlays.add(polyline);
			}
		});

	}

	private List<TrackPoint> toTrackPoints(List<HistoryPointEntity> points) {
		List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
		for (HistoryPointEntity point : points) {
			TrackPoint trackPoint = new TrackPoint(point.getLatitude(), point.getLongitude());
			trackPoint.speed = point.getSpeed();
			trackPoint.distance = point.getDistance();
			// Point dates are parsed as GMT+8 text in yyyy-MM-dd HH:mm:ss.
			trackPoint.time = DateTimeUtils.parseGmt8Time(point.getDate(), "yyyy-MM-dd HH:mm:ss");
			trackPoints.add(trackPoint);
		}
		return trackPoints;
	}

	private void initInfoPanel() {
		infoPanel = findViewById(R.id.track_review_info_panel);
		progressBar = (SeekBar) infoPanel.findViewById(R.id.track_review_progress);
		// The touch blocker goes on the seek bar, not on the map.
		progressBar.setOnTouchListener(mapTouchListener);

		playButton = infoPanel.findViewById(R.id.btn_track_review_play);
		playButton.setOnClickListener(this);

		startTimeView = (TextView) infoPanel.findViewById(R.id.time_start);
		startTimeView.setText(DateTimeUtils.formatUsLocale(startTime, "MM月dd日 HH:mm"));
		endTimeView = (TextView) infoPanel.findViewById(R.id.time_end);
		endTimeView.setText(DateTimeUtils.formatUsLocale(endTime, "MM月dd日 HH:mm"));

		timeRadioGroup = (RadioGroup) infoPanel.findViewById(R.id.track_review_choose_time);
		// Checked before the listener is attached, so this doesn't reload; checkedTimeId records
		// the same id for the equality check.
		timeRadioGroup.check(R.id.duration_day_min);
		checkedTimeId = R.id.duration_day_min;
		timeRadioGroup.setOnCheckedChangeListener(timeRangeListener);
		// The custom range button is handled by onClick, which opens the time picker.
		infoPanel.findViewById(R.id.duration_custom).setOnClickListener(this);

		extraInfoPanel = findViewById(R.id.track_review_extra_info);
		truckNumberView = (TextView) extraInfoPanel.findViewById(R.id.truck_number);
		truckNumberView.setText(truckNumber);

		mileageView = (TextView) extraInfoPanel.findViewById(R.id.mileage_info);
		historyTimeView = (TextView) extraInfoPanel.findViewById(R.id.history_point_time);

		driverNameView = (TextView) extraInfoPanel.findViewById(R.id.driver_name);

	}

	private void initMapSettings() {
		mapSettingCheckBox = (CheckBox) findViewById(R.id.map_setting_btn);

		mapSettingCheckBox.setOnCheckedChangeListener(this);

		zoomInButton = findViewById(R.id.zoomin);
		zoomInButton.setOnClickListener(this);
		
		zoomOutButton = findViewById(R.id.zoomout);
		zoomOutButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleBar titleBar = TitleBar.createThemed(this);
		titleBar.setTitle(getTitleText(), TitleBar.POS_MIDDLE);
		titleBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				onBackPressed();
			}
		});
	}

	/**
	 * Responds only to user drags. It moves the truck to the chosen point, turns it toward the
	 * next point, and recomputes playedDistance from the start; index 3 sums the distances of
	 * points 0, 1 and 2.
	 */
	private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser && progress < trackPoints.size()) {
				currentIndex = progress;
				TrackPoint point = trackPoints.get(currentIndex);
				if (currentIndex < trackPoints.size() - 1) {
					TrackPoint nextPoint = trackPoints.get(currentIndex + 1);
					truckMarker.setAngle((float) computeAngle(point, nextPoint));
				}
				truckMarker.setPosition(point);
				// 已走
				playedDistance = 0;
				for (int i = START_INDEX; i < currentIndex; i++) {
					playedDistance += trackPoints.get(i).distance;
				}

				updateTrackInfo(point);

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The speed marker is removed while dragging and recreated at the final point in
			// onStopTrackingTouch.
			speedMarker.remove();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (currentIndex < trackPoints.size()) {
				TrackPoint point = trackPoints.get(currentIndex);
				float speed = point.speed;
				if (!speedText.getText().toString().equals(String.valueOf((int)speed))) {
					speedText.setText(String.valueOf((int)speed));
					speedMarker.setView(speedIndicatorView);
				}
				
				speedMarker.setPosition(point);
				mapView.moveTo(point, 0, true);
				// Adds a new indicator marker at the chosen point in place of the one removed when
				// dragging began.
				showSpeedIndicator(point);

			}
		}
	};

	/**
	 * Request code 0 matches openTimeSelection. An unchanged range does nothing. A cancelled pick
	 * checks the previous range button again, which the listener's equality check turns into a
	 * no-op.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) { // 自定义时间Activity
			if (resultCode == RESULT_OK) {
				long start = data.getLongExtra("start_time", startTime);
				long end = data.getLongExtra("end_time", endTime);
				if (start != startTime || end != endTime) {
					startTime = start;
					endTime = end;
					resetTrack();
					checkedTimeId = R.id.duration_custom;
				}
			} else {
				timeRadioGroup.check(checkedTimeId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Analytics.onViewClicked(v);
		switch (v.getId()) {
		case R.id.btn_track_review_pause:
			pausePlayback();
			break;
		case R.id.btn_track_review_play:
			// Ignored until the main track has loaded.
			if (hasData) {
				resumePlayback();
			}
			break;
		case R.id.duration_custom:
			openTimeSelection();
			break;
		case R.id.stop_point_prev:
			showPreviousStopPoint();
			break;
		case R.id.stop_point_next:
			showNextStopPoint();
			break;
		case R.id.zoomin:
			mapView.zoomIn();
			break;
		
		case R.id.zoomout:
			mapView.zoomOut();
			break;
		default:
			break;

		}
	}

	private void openTimeSelection() {
		TimeSelectionActivity.startForResult(this, startTime, endTime, 0);
	}

	private void hidePlayControl() {
		// Slides the speed panel down by its own measured height and hides it when the animation
		// ends.
		controlPanel.animate().translationYBy(controlPanel.getMeasuredHeight()).withEndAction(new Runnable() {

			@Override
			public void run() {
				controlPanel.setVisibility(View.INVISIBLE);
			}
		});

	}

	private void hideInfoPanel() {
		// Only slides the panel down; visibility is left unchanged, and showInfoPanel slides it
		// back to 0.
		infoPanel.animate().translationYBy(infoPanel.getMeasuredHeight());
	}

	private void hideStopPointPanel() {
		if (stopPointMarker != null) {
			stopPointMarker.remove();
			stopPointMarker = null;
		}
		stopInfoPanel.animate().translationYBy(stopInfoPanel.getMeasuredHeight()).withEndAction(new Runnable() {

			@Override
			public void run() {
				stopInfoPanel.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void showInfoPanel() {
		infoPanel.setVisibility(View.VISIBLE);
		infoPanel.animate().translationY(0);

	}

	private void showControlPanel() {
		controlPanel.setVisibility(View.VISIBLE);
		// When the panel is not already below its place, it is first moved down by its height so
		// that it slides up into view.
		if (controlPanel.getTranslationY() <= 0) {
			controlPanel.setTranslationY(controlPanel.getMeasuredHeight());
		}
		controlPanel.animate().translationY(0);
	}

	private void showStopPointPanel(MarkerApi marker, Bundle data) {
		showStopPoint(marker, data);

		// A hidden panel sitting at its place is moved below first, so it slides up.
		if (stopInfoPanel.getVisibility() != View.VISIBLE && stopInfoPanel.getTranslationY() <= 0) {
			stopInfoPanel.setTranslationY(stopInfoPanel.getMeasuredHeight());
		}
		stopInfoPanel.setVisibility(View.VISIBLE);
		stopInfoPanel.animate().translationY(0);
	}

	/**
	 * Centres the stop, stores its index in the panel tag and enables previous and next by that
	 * index. It moves the one highlight marker, or creates it the first time, fills the start time
	 * and duration from the second-based times, and starts the address lookup.
	 */
	private void showStopPoint(MarkerApi marker, Bundle data) {
		mapView.moveTo(marker.getPosition(), 0, true);
		int index = stopPointMarkers.indexOf(marker);
		stopInfoPanel.setTag(index);

		prevStopButton.setEnabled(index > 0);
		nextStopButton.setEnabled(index < stopPointMarkers.size() - 1);

		double latitude = data.getDouble(KEY_LATITUDE);
		double longitude = data.getDouble(KEY_LONGITUDE);
		long startTime = data.getLong(KEY_START_TIME);
		long endTime = data.getLong(KEY_END_TIME);

		GeoPoint position = new GeoPoint(latitude, longitude);
		if (stopPointMarker == null) {
			View stopPointMarkerView = View.inflate(this, R.layout.marker_stop_point, null);
			ImageView icon = (ImageView) stopPointMarkerView.findViewById(R.id.icon_marker);
			icon.setImageResource(R.drawable.ic_stop_point);
			stopPointMarker = mapView.addViewMarker(position, stopPointMarkerView, STOP_POINT_LAYER, MarkerApi.AnchorPosition.TOP);
		} else {
			stopPointMarker.setPosition(position);
		}

		String startTimeText = DateTimeUtils.formatUsLocale(startTime * 1000, "MM月dd日 HH:mm");
		stopStartTimeView.setText(getString(R.string.label_stop_start_time, startTimeText));

		String duration = DateTimeUtils.formatElapsedTime(this, (endTime - startTime));
		stopDurationView.setText(getString(R.string.label_stop_duration, duration));

		resolveAddress(latitude, longitude);
		stopLocationView.setText(formatLocation(getString(R.string.label_resolving_address)));
	}

	private String formatLocation(String location) {
		return getString(R.string.label_stop_location, location);
	}

	/**
	 * Sends a one-point lookup. The reply is used only when it has exactly one entry; a non-empty
	 * address replaces the label, and an error shows the failure text.
	 */
	private void resolveAddress(double latitude, double longitude) {
		final List<GpsEntity> entities = new ArrayList<GpsEntity>();
		GpsEntity entity = new GpsEntity();
		entity.setLatitude(latitude);
		entity.setLongitude(longitude);
		entities.add(entity);

		MapRequestHelper.getGeoInfo(TrackReviewActivity.this, entities, new ResponseCallback<GeoInfoListResponse>() {
			
			@Override
			public void onResult(int statusCode, GeoInfoListResponse response) {
				if (response == null || !response.isSuccess()) {
					return;
				}
		
				List<GeoInfoEntity> addresses = response.getData();
				if (addresses.size() != entities.size()) {
					return;
				}
		
				for (int i = 0, size = addresses.size(); i < size; i++) {
					GeoInfoEntity addressEntity = addresses.get(i);
					if (!TextUtils.isEmpty(addressEntity.getAddress())) {
						stopLocationView.setText(formatLocation(addressEntity.getAddress()));
					}
				}
		
			}
			
			@Override
			public void onError2(int statusCode, Throwable error) {
				stopLocationView.setText(formatLocation(getString(R.string.label_resolving_address_failed)));
			}
		});
	}

	@Override
	public void onPause() {
		// Pausing lets the play thread idle while the activity is not visible.
		pausePlayback();
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		// The interrupt only ends a pending sleep. The play thread stops at its next check of
		// isFinishing() or isActivityDestroyed.
		isActivityDestroyed = true;
		if (playThread != null && !playThread.isInterrupted()) {
			playThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * @return 当前时间毫秒数
	 */
	private long currentTimeMillis() {
		return System.currentTimeMillis();
	}


	/**
	 * Three days back from now is now minus 3 * 86,400,000 ms.
	 */
	private long daysAgoMillis(int daysAgo) {
		return System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * daysAgo;
	}
	
	private void updateTrackInfo(TrackPoint point) {
		String date = DateTimeUtils.formatUsLocale(point.time, "MM-dd");
		String time = DateTimeUtils.formatUsLocale(point.time, "HH:mm:ss");
		historyTimeView.setText(Html.fromHtml(getString(R.string.label_track_review_time, time, date)));				

		DecimalFormat oneDegit = new DecimalFormat("0.0");
		// Scales the total mileage by the share of distance played: 50,000 of 200,000 with mileage
		// 2.0 shows 0.5. Before TrackSegmentTask has summed any distance, totalDistance is 0 and
		// 0.0 is shown.
		String playedMileage = oneDegit.format(totalDistance > 0 ? playedDistance * mileage / totalDistance : 0);
		mileageView.setText(Html.fromHtml(getString(R.string.label_track_review_mileage, playedMileage, String.valueOf(mileage))));

		// 签到信息
		String driverName = getString(R.string.label_gps_map_no_daka_driver);
		if (signedDrivers != null) {
			for (SignedDriverEntity signedDriver : signedDrivers) {
				// Sign-in times are in seconds, so they are scaled to compare with point.time in
				// milliseconds. An end time of 0 means the sign-in is still open. The first match
				// wins.
				if (point.time > signedDriver.getStartTime() * 1000
						&& (point.time < signedDriver.getEndTime() * 1000 || signedDriver.getEndTime() == 0)) {
					driverName = signedDriver.getDriverName();
					break;
				}
			}
		}
		driverNameView.setText(driverName);
	}

	/**
	 * Draws every fence again from gpsMarkers: a marker at its centre, then a circle when the
	 * radius is positive, else a polygon from lng,lat pairs separated by semicolons. Three pairs
	 * give three points plus the repeated first one.
	 */
	private void showGpsMarkers() {
		if (gpsMarkers == null || gpsMarkers.size() <= 0) {
			return;
		}

		clearFenceOverlays();
		for (GpsMarkerEntity entity : gpsMarkers) {
			View markerView = createFenceMarkerView(false);
			GeoPoint position = new GeoPoint(entity.getLat(), entity.getLng());
			MarkerApi marker = mapView.addViewMarker(position, markerView, DEFAULT_MARKER_LAYER, MarkerApi.AnchorPosition.CENTER);
			fenceMarkers.add(marker);

			int radius = Integer.parseInt(entity.getRadius());
			if (radius > 0) {
				fenceOverlays.add(mapView.addCircle(position, radius, getResources().getColor(R.color.C1),
						getResources().getColor(R.color.color_fence_fill_color), FENCE_STROKE_WIDTH, false));
			} else {
				String lngLat[] = entity.getLngLats().split(";");
				List<GeoPoint> points = new ArrayList<GeoPoint>();
				for (String lngLatPair : lngLat) {
					String pos[] = lngLatPair.split(",");
					try {
						// The first value of a pair is longitude and the second latitude; a pair
						// that is missing a part or has a bad number is skipped.
						points.add(new GeoPoint(Double.parseDouble(pos[1]), Double.parseDouble(pos[0])));
					} catch (Exception e) {
						continue;
					}
				}
				// close the polygon
				if (points.size() > 1) {
					points.add(points.get(0));
				}

				OverlayApi overlay = mapView.addPolygon(points, getResources().getColor(R.color.C1)
						, getResources().getColor(R.color.color_fence_fill_color), FENCE_STROKE_WIDTH, false);
				fenceOverlays.add(overlay);
			}
		}
	}

	
	/**
	 * 清除围栏相关覆盖物
	 */
	private void clearFenceOverlays() {
		// Removes every fence marker and overlay from the map, then empties both lists so the zoom
		// listener knows no fences are drawn.
		Iterator<MarkerApi> iterator = fenceMarkers.iterator();
		while (iterator.hasNext()) {
			iterator.next().remove();
		}

		for (OverlayApi overlay : fenceOverlays) {
			overlay.remove();
		}

		fenceMarkers.clear();
		fenceOverlays.clear();
	}

	private View createFenceMarkerView(boolean isChecked) {
		View markerView = View.inflate(this, R.layout.fence_marker_item_layout, null);
		final ImageView markerBg = (ImageView) markerView.findViewById(R.id.marker_bg);
		if (isChecked) {
			markerBg.setImageResource(R.drawable.fence_mark_blue);
		} else {
			markerBg.setImageResource(R.drawable.fence_mark);
		}

		return markerView;
	}

	/**
	 * Runs on ThreadPoolManager's parallel executor, so the extra and main tasks can run at the
	 * same time.
	 */
	private void startSegmentTask(List<TrackPoint> trackPoints, boolean isExtaTrackLoaded) {
		TrackSegmentTask task = new TrackSegmentTask(trackPoints, isExtaTrackLoaded);
		ThreadPoolManager.executeAsyncTaskParallelDefault(task, new Void[0]);
	}

	private class TrackSegmentTask extends AsyncTask<Void, Void, Void> {

		private List<TrackPoint> points;
		private final boolean isExtaTrackLoaded;

		TrackSegmentTask(List<TrackPoint> trackPoints, boolean isExtaTrackLoaded) {
			this.points = trackPoints;
			this.isExtaTrackLoaded = isExtaTrackLoaded;
		}

		/**
		 * Groups consecutive points into runs of one speed colour. Speeds 30, 35, 50, 55 give a
		 * LOW line through points 0 to 2 and a MID line through points 2 and 3, because each
		 * flushed run also takes the first point of the next colour. The last pair always flushes.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			List<TrackPoint> segment = new ArrayList<TrackPoint>();
			final List<TrackPoint> copy = new ArrayList<TrackPoint>();
			
			int size = points.size();

			for (int i = 0; i < points.size() - 1; i++) {
				TrackPoint previousPoint = points.get(i);
				int color = speedColor(previousPoint.speed);
				if (!isExtaTrackLoaded) {
					// Only the main track adds to totalDistance; the last point's distance is not
					// included, because the loop reads each point as the first of a pair.
					totalDistance += previousPoint.distance;
				}
				TrackPoint currentPoint = points.get(i + 1);
				int nextColor = speedColor(currentPoint.speed);
				
				if (color != nextColor || i >= size - 2) {
					segment.add(previousPoint);
					segment.add(currentPoint);
					synchronized (segmentOverlays) {
						// Once the main track is marked loaded, the extra task stops adding
						// polylines.
						if (isExtaTrackLoaded && hasData) {
							break;
						}
						addSegment(segment, color);
					}
					segment.clear();
				} else {
					segment.add(previousPoint);
				}
			}
			
			if (!isExtaTrackLoaded) {
				copy.addAll(points);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Hands a copy of the main track to mapView.showMarkers on the UI thread.
						mapView.showMarkers((List) copy, false);
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the main track is drawn: the range buttons come back
			// and, without a server mileage, mileage is estimated from totalDistance.
			if (!isExtaTrackLoaded) {
				setControlsEnabled(true);
				if (mileage == 0) { // 如果没有里程信息，则根据轨迹位置点进行估算
					mileage = totalDistance / MILEAGE_DIVISOR;
				}
			}
		}
	}

	/**
	 * Opens this screen for a truck; both values travel as Intent extras read in onCreate.
	 */
	public static void start(Context context, String truckId, String truckNum) {
		Intent intent = new Intent(context, TrackReviewActivity.class);
		intent.putExtra(EXTRA_TRUCK_ID, truckId);
		intent.putExtra(EXTRA_TRUCK_NUM, truckNum);
		context.startActivity(intent);
	}

	@Override
	public void onEventMainThread(TitleHolder event) {
		// The event is handled first, then the screen closes.
		handleEvent(event);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Analytics.reportBackPressed();
		super.onBackPressed();
	}

	/**
	 * The settings checkbox opens or dismisses the popup, which is built once. Dismissing unchecks
	 * the box. The popup's switches set the map type or fence display and store the choice through
	 * RomCacheUtils.
	 */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			
			if (buttonView.getId() == R.id.map_setting_btn) {
				if (isChecked) {
					if (mapSettingPopup == null) {
						mapSettingPopup = new MapOptionPopup(TrackReviewActivity.this, false);
						mapSettingPopup.setHybridChecked(RomCacheUtils.isSwitch2EnabledStore2());
						mapSettingPopup.setFenceChecked(RomCacheUtils.isSwitch3EnabledStore2());
						mapSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								buttonView.setChecked(false);
							}
						});

						mapSettingPopup
								.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton ckb, boolean isChecked) {
											
											if (isChecked) {
												
												if (ckb.getId() == R.id.hybird_view_btn) {
													mapView.setMapType(2);
													RomCacheUtils.setSwitch2Store2(true);
													
												}
												if (ckb.getId() == R.id.fence_btn) {
													loadGpsMarkers();
													RomCacheUtils.setSwitch3Store2(true);
												}
												
												ckb.setChecked(true);
											} else {
												if (ckb.getId() == R.id.hybird_view_btn) {
													mapView.setMapType(1);
													RomCacheUtils.setSwitch2Store2(false);
												}
												if (ckb.getId() == R.id.fence_btn) {
													// gpsMarkers is emptied first so the map status
													// listener does not draw the fences again.
													gpsMarkers.clear();
													clearFenceOverlays();
													RomCacheUtils.setSwitch3Store2(false);
												}
												
												ckb.setChecked(false);
											}
											
									}
								});
					}

					// Places the popup so its right edge sits 24 dp right of the button's left
					// edge and its top 30 dp below the button's top; at density 3 with the button
					// at x 900 and a 600 px popup, x is 900 + 72 - 600 = 372.
					final int[] location = new int[2];
					buttonView.getLocationOnScreen(location);
					final int popupWidth = mapSettingPopup.getPopupWidth();

					final int horizontalOffset = location[0]
							+ DimensionUtils.dpToPxSystem(MARKER_OFFSET_X) - popupWidth;
					final int verticalOffset = location[1] + DimensionUtils.dpToPxSystem(MARKER_OFFSET_Y);
						mapSettingPopup.showAtLocation(buttonView, Gravity.NO_GRAVITY, horizontalOffset, verticalOffset);
				} else {
					if (mapSettingPopup != null && mapSettingPopup.isShowing()) {
						mapSettingPopup.dismiss();
							
					}
				}
			}
	}
}
