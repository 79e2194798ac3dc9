/*
 * Wraps the Baidu LocationClient in request objects. A LocationCallback holds a listener and
 * LocationOptions; start creates and starts a client once location permission is present, and stop
 * unregisters and stops it. Each listener is wrapped in a ForwardingLocationListener, which
 * rejects null or out-of-range fixes, turns each good fix into a BrandCatalog and passes it to
 * several coordinate and address hooks. Fixes that carry an address become the shared last
 * location and are saved through LocationCache, which the singleton reads once when it is created.
 */
package com.bratavik.android.truck.manager.cluster.location;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratavik.android.permission.helper.PermissionHelper;
import com.bratavik.android.truck.manager.cluster.entity.LocationResult;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.util.AppLog;

public final class LocationHelper {
	private static final String TAG = "LocationHelper";
	private static final boolean DEBUG = false;
	/**
	 * Lower bound that withScanSpan applies to any nonzero span.
	 */
	private static final int MIN_SCAN_SPAN = 1000;
	/**
	 * Code that start passes to onLocationFail when the permission check fails.
	 */
	public static final int GPS_PERMISSION_DENIED = -100001;
	private static final LocationHelper INSTANCE = new LocationHelper();
	private BrandCatalog lastLocation; // 最近一次解析到地址的定位位置

	private LocationHelper() {
		// Any failure while reading the cache is swallowed so creating the singleton cannot fail;
		// lastLocation then stays null.
		try {
			lastLocation = LocationCache.loadLocation();
		} catch (Throwable e) {
		}
	}

	public static BrandCatalog getLastLocation() {
		return INSTANCE.lastLocation;
	}

	/**
	 * Alias of getLastLocation; it returns the kept fix and does not request a new one.
	 */
	public static BrandCatalog getLocation() {
		return getLastLocation();
	}

	/**
	 * Same check as isValidCoordinate, with the longitude first.
	 */
	public static boolean isValidLocation(double longitude, double latitude) {
		return isValidCoordinate(latitude, longitude);
	}

	/**
	 * Rough bounding box of China (latitude 3.86..53.55, longitude 73.66..135.05).
	 */
	public static boolean isInChinaBounds(double latitude, double longitude) {
		return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05;
	}

	/**
	 * An empty request; set its listener and options before starting it.
	 */
	public static LocationCallback create() {
		return emptyRequest();
	}

	/**
	 * Plain coordinate request: the options are the defaults, so address lookup stays off.
	 */
	public static LocationCallback create(LocationCallback2 onLocationListener) {
		return newRequest(onLocationListener);
	}

	public static LocationCallback newRequest() {
		return emptyRequest();
	}

	public static LocationCallback builder() {
		return emptyRequest();
	}

	public static void startLocation(LocationCallback callback, Context context) {
		start(callback, context);
	}

	public static void stopLocation(LocationCallback callback) {
		stop(callback);
	}

	public static void removeCallback(LocationCallback callback) {
		stop(callback);
	}

	public static boolean isValidCoordinate(double latitude, double longitude) {
		double x = Math.abs(latitude);
		double y = Math.abs(longitude);
		// Absolute values make the check the same in every hemisphere: a fix passes only when
		// |lat| is in (0.0060, 90] and |lon| in (0.0065, 180]. For example (31.2, 121.5) passes,
		// while (0.0, 0.0) and (0.005, 121.5) are rejected.
		return x <= 90.0000 && y <= 180.0000 && x > 0.0060 && y > 0.0065;
	}

	/**
	 * 创建需要地址信息的定位请求
	 * 
	 * @param onLocationListener
	 *            定位监听器
	 * @return 定位请求
	 */
	public static LocationCallback newAddressRequest(LocationCallback2 onLocationListener) {
		// Differs from newRequest only by enableAddress; the order of withListener and withOptions
		// does not matter because both only store a value.
		return INSTANCE.new LocationCallback().withListener(onLocationListener).withOptions(new LocationOptions().enableAddress());

	}

	/**
	 * 创建定位请求
	 * 
	 * @param onLocationListener
	 *            定位监听器
	 * @return 定位请求
	 */
	public static LocationCallback newRequest(LocationCallback2 onLocationListener) {
		return INSTANCE.new LocationCallback().withListener(onLocationListener).withOptions(new LocationOptions());
	}

	/**
	 * 创建详细定位请求
	 * 
	 * @param onLocationListener
	 *            定位监听器
	 * @return 定位请求
	 */
	public static LocationCallback newDetailedRequest(LocationCallback2 onLocationListener) {
		// Adds altitude, location description and device direction on top of address lookup; mode,
		// coordinate type and the 15000 ms span keep their defaults.
		LocationOptions builder = new LocationOptions().enableAddress().enableAltitude().enableLocationDescribe().enableDeviceDirect();
		return INSTANCE.new LocationCallback().withOptions(builder).withListener(onLocationListener);
	}

	/**
	 * 返回空的定位请求
	 * 
	 * @return 定位请求
	 */
	public static final LocationCallback emptyRequest() {
		// Has no listener and no options, so start does nothing until both withListener and
		// withOptions have been called.
		return INSTANCE.new LocationCallback();
	}

	/**
	 * 启动定位请求,调用后需要调用 {@link LocationHelper#stop(LocationCallback)} 清理请求
	 * 
	 * @param callback
	 *            定位请求
	 * @param context
	 *            上下文
	 */
	public static void start(LocationCallback callback, Context context) {
		// A null context or callback makes this a no-op instead of throwing.
		if (context != null && callback != null) {
			callback.start(context);
		}
	}

	/**
	 * 结束定位请求
	 * 
	 * @param callback
	 *            定位请求
	 */
	public static void stop(LocationCallback callback) {
		if (callback != null) {
			callback.stop();
		}
	}

	/**
	 * Inner class, so its forwarding listener can update the helper's lastLocation; it holds at
	 * most one client at a time.
	 */
	public final class LocationCallback {
		private LocationCallback2 listener;
		private LocationOptions options;
		/**
		 * Non-null only between a successful start and the next stop; start checks it so a
		 * repeated start does not create a second client.
		 */
		private LocationClient client;

		private LocationCallback start(Context context) {
			// Each guard fails silently: with no options or listener, or with a client already
			// running, start returns without any callback.
			if (options != null && listener != null && client == null) {
				// Without permission the listener hears at once through onLocationFail with
				// GPS_PERMISSION_DENIED, and no client is kept, so a later start can try again.
				if (PermissionHelper.hasLocationPermission(context)) {
					try {
						// Built from the application context rather than the given one; any
						// constructor exception is rethrown unchecked.
						client = new LocationClient(context.getApplicationContext());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// Options are converted only here, so changes to the LocationOptions object
					// after start take effect on the next start.
					client.setLocOption(options.toClientOption());
					client.registerLocationListener(listener);
					client.start();
				} else {
					// 未开启gps定位权限
					listener.onLocationFail(GPS_PERMISSION_DENIED, "未开启gps定位权限");
				}
			}
			return this;
		}

		private void stop() {
			// Clearing the field first means a second stop finds null and does nothing, and a
			// later start can create a fresh client.
			LocationClient cli = this.client;
			this.client = null;
			if (cli != null) {
				LocationCallback2 cb = this.listener;
				if (cb != null) {
					cli.unRegisterLocationListener(cb);
				}
				// Only a started client is stopped; otherwise the client is just dropped.
				if (cli.isStarted()) {
					cli.stop();
				}
			}
		}

		public LocationOptions getOptions() {
			return this.options;
		}

		public LocationCallback withListener(LocationCallback2 listener) {
			// The raw listener is always wrapped, even when null; the wrapper is what start
			// registers, and its callbacks check wrapped before forwarding.
			this.listener = new ForwardingLocationListener(listener);
			return this;
		}

		public LocationCallback withOptions(LocationOptions options) {
			// Keeps the given object itself, so later calls on it still change what start
			// converts.
			this.options = options;
			return this;
		}

		public LocationCallback setListener(LocationCallback2 listener) {
			return withListener(listener);
		}

		public LocationCallback setLocationListener(LocationCallback2 listener) {
			return withListener(listener);
		}

		public LocationCallback setCallback(LocationCallback2 listener) {
			return withListener(listener);
		}

		public LocationCallback setOptions(LocationOptions options) {
			return withOptions(options);
		}

		public LocationCallback build(LocationOptions options) {
			return withOptions(options);
		}

	}

	/**
	 * Mutable settings builder; each setter returns this for chaining, and nothing reaches the SDK
	 * until toClientOption runs in start.
	 */
	public static final class LocationOptions {
		LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Hight_Accuracy;
		String coorType = "bd09ll";
		boolean needAddress = false;
		boolean needLocationDescribe = false;
		boolean needDeviceDirect = false;
		boolean locationNotify = false;
		boolean needPoiList = false;
		boolean needAltitude = false;
		boolean openGps = false;
		/**
		 * Milliseconds between fixes; 0 requests a single fix, see toClientOption.
		 */
		int scanSpan = 15000;

		private LocationClientOption toClientOption() {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(mode);
			option.setCoorType(coorType);

			option.setScanSpan(scanSpan);
			option.setIsNeedAddress(needAddress);
			option.setNeedDeviceDirect(needDeviceDirect);
			option.setLocationNotify(locationNotify);
			// The kill-process and cache-exception flags are fixed to false here and cannot be
			// changed through this builder.
			option.setIgnoreKillProcess(false);
			option.setIsNeedLocationDescribe(needLocationDescribe);
			option.setIsNeedLocationPoiList(needPoiList);
			option.SetIgnoreCacheException(false);
			option.setIsNeedAltitude(needAltitude);
			// A span of 0 turns on single-shot mode: withScanSpan(0) gives setScanSpan(0) and
			// setOnceLocation(true), while the default 15000 keeps periodic updates.
			option.setOnceLocation(scanSpan == 0);
			// GPS is set only when requested; otherwise the option's own default is left in place.
			if (openGps) {
				option.setOpenGps(true);
			}
			option.setEnableSimulateGps(false);// 关闭仿真GPS
			return option;
		}

		/**
		 * Keeps the defaults above (high accuracy, bd09ll, 15 s span).
		 */
		public LocationOptions applyDefaults() {
			return this;
		}

		public LocationOptions setLocationMode(int index) {
			return withMode(index);
		}

		/**
		 * 开启GPS定位
		 */
		public LocationOptions enableGps() {
			this.openGps = true;
			return this;
		}

		/**
		 * 是否需要地址信息，默认为不需要
		 */
		public LocationOptions enableAddress() {
			this.needAddress = true;
			return this;
		}

		/**
		 * 是否需要海拔高度信息，默认为不需要
		 */
		public LocationOptions enableAltitude() {
			this.needAltitude = true;
			return this;
		}

		/**
		 * 设置坐标系
		 * 
		 * @param coor
		 *            gcj02为国测局加密坐标系；bd09ll为百度加密经纬度坐标系；bd09为百度加密墨托卡托坐标系； 默认为bd09ll
		 */
		public LocationOptions withCoorType(String coor) {
			this.coorType = coor;
			return this;
		}

		/**
		 * 设置是否需要位置描述
		 */
		public LocationOptions enableLocationDescribe() {
			this.needLocationDescribe = true;
			return this;
		}

		/**
		 * 设置是否需要设备方向
		 */
		public LocationOptions enableDeviceDirect() {
			this.needDeviceDirect = true;
			return this;
		}

		/**
		 * 设置定位模式
		 * 
		 * @param index
		 *            LocationMode的序号,未知序号时使用高精度模式
		 */
		public LocationOptions withMode(int index) {
			// The index is compared with enum ordinals, so any other value, including an unknown
			// one, ends in Hight_Accuracy.
			if (index == LocationClientOption.LocationMode.Device_Sensors.ordinal()) {
				this.mode = LocationClientOption.LocationMode.Device_Sensors;
			} else if (index == LocationClientOption.LocationMode.Battery_Saving.ordinal()) {
				this.mode = LocationClientOption.LocationMode.Battery_Saving;
			} else {
				this.mode = LocationClientOption.LocationMode.Hight_Accuracy;
			}
			return this;
		}

		/**
		 * 开启定位通知
		 */
		public LocationOptions enableLocationNotify() {
			this.locationNotify = true;
			return this;
		}

		/**
		 * 设置是否需要POI结果
		 */
		public LocationOptions enablePoiList() {
			this.needPoiList = true;
			return this;
		}

		/**
		 * 设置发起定位请求的间隔,0表示只定位一次,其余值不小于1000
		 * 
		 * @param span
		 *            定位间隔
		 */
		public LocationOptions withScanSpan(int span) {
			// Nonzero spans below the minimum are raised to it: 0 stays 0, 500 becomes 1000, 3000
			// stays 3000, and a negative span also becomes 1000.
			this.scanSpan = (span == 0 || span >= MIN_SCAN_SPAN) ? span : MIN_SCAN_SPAN;
			return this;
		}
	}

	/**
	 * Base listener with empty hooks for each form of result; subclasses override only what they
	 * need. The forwarding wrapper calls every coordinate hook for one fix, so a subclass that
	 * overrides several hooks receives the same fix several times.
	 */
	public static class LocationCallback2 extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

		}

		public void onLocationFail(int errCode, @Nullable String errTip) {
			// The default failure handling only logs the code and message.
			AppLog.logInfo(TAG, "onLocationFail,code:" + errCode + ",message:" + errTip);
		}

		public void onCoordinate(double latitude, double longitude) {

		}

		public void onAddress(BrandCatalog location) {

		}

		public void onLocationChanged(double latitude, double longitude) {

		}

		public void onLocation(double latitude, double longitude) {

		}

		/**
		 * Takes longitude first, unlike the other coordinate hooks.
		 */
		public void onLocationReceived(double longitude, double latitude) {

		}
	}

	/**
	 * Listener that gets failures through onFailed and each fix, with its address, through onLocated.
	 */
	public static class LocationListener extends LocationCallback2 {

		public void onFailed(int code, @Nullable String message) {
			AppLog.logInfo(TAG, "onFailed,code:" + code + ",message:" + message);
		}

		public void onLocated(LocationResult result) {

		}

		@Override
		public void onLocationFail(int errCode, @Nullable String errTip) {
			// Routes every failure, including permission denial and SDK diagnostics, to onFailed.
			onFailed(errCode, errTip);
		}

		@Override
		public void onAddress(BrandCatalog location) {
			// Every accepted fix reaches onLocated, with or without an address, because the
			// wrapper calls onAddress for each valid fix.
			onLocated(new LocationResult(location));
		}
	}

	/**
	 * Registered with the client in place of the caller's listener; it filters fixes, updates
	 * lastLocation and passes each fix on to wrapped.
	 */
	private final class ForwardingLocationListener extends LocationCallback2 {
		LocationCallback2 wrapped;

		private void forwardFailure(int errCode, String errTip) {
			LocationCallback2 listener = this.wrapped;
			if (listener != null) {
				listener.onLocationFail(errCode, errTip);
			}
		}

		@Override
		public void onLocDiagnosticMessage(int errCode, int errType, String errTip) {
			// Diagnostics are reported as failures, with errType as the code; errCode is not
			// passed on.
			forwardFailure(errType, errTip);
		}

		@Override
		public void onConnectHotSpotMessage(String netType, int errCode) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// A null fix is reported with code 0.
				forwardFailure(0, "location failed");
				return;
			}
			if (!isValidCoordinate(location.getLatitude(), location.getLongitude())) {
				// An out-of-range fix is reported with the SDK location type as the code, and none
				// of the success hooks run.
				forwardFailure(location.getLocType(), "location failed");
				return;
			}
			// Built for every valid fix, even one without an address; the address fields then hold
			// whatever the SDK returned.
			BrandCatalog loc = new BrandCatalog(location.getProvince(), location.getCity(), location.getLatitude(), location
					.getLongitude());
			loc.district = location.getDistrict();
			loc.address = location.getAddrStr();

			// Only fixes that carry an address replace lastLocation and the cached copy, so a
			// coordinate-only fix never overwrites a stored address.
			if (location.hasAddr()) {
				lastLocation = loc;
				LocationCache.saveLocation(loc);
			}
			LocationCallback2 listener = this.wrapped;
			if (listener != null) {
				// All hooks get the same fix in this order, with onReceiveLocation last;
				// onLocationReceived gets longitude first to match its parameters.
				listener.onCoordinate(location.getLatitude(), location.getLongitude());
				listener.onLocationChanged(location.getLatitude(), location.getLongitude());
				listener.onLocation(location.getLatitude(), location.getLongitude());
				listener.onLocationReceived(location.getLongitude(), location.getLatitude());
				listener.onAddress(loc);
				listener.onReceiveLocation(location);
			}
		}

		private ForwardingLocationListener(LocationCallback2 wrapped) {
			this.wrapped = wrapped;
		}
	}

}
