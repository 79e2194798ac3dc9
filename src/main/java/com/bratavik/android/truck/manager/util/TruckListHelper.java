/*
 * Loads the user's truck list from the server or the local ORMLite database and hands it, plus
 * optional per-truck service info, to a callback. fetchTruckList either writes the server list
 * through SaveTrucksTask, which reads back a sorted list, or converts it in memory through
 * saveTrucks. fetchTruckPage does the same for one page through handlePage. loadState records
 * where the last delivered list came from, so a later local load cannot overwrite server data.
 * Work stops once getActivity yields null.
 */
package com.bratavik.android.truck.manager.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.net.entity.BaseDataResponse;
import com.bratavik.android.truck.manager.net.entity.BaseDriverEntity;
import com.bratavik.android.truck.manager.net.entity.TruckEntity;
import com.bratavik.android.truck.manager.net.entity.TruckListResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TruckListHelper {
	private static final String TAG = "ObtainTruckListHelper";

	private static final boolean DEBUG = false;

	/**
	 * Source of the last delivered list: none yet, database, or server. isLoaded and
	 * isRemoteLoaded read it, and STATE_REMOTE stops local-only results from being delivered.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOCAL = 1;
	private static final int STATE_REMOTE = 2;

	private int loadState = STATE_IDLE;

	/**
	 * onTrucks receives whole lists and onTrucksPage one server page; the list is null when no
	 * trucks were found.
	 */
	public interface TruckListCallback {
		void onTrucksPage(List<Truck> mTruckList, int pageNo, int pageSize, int totalCount);
		void onTrucks(List<Truck> trucks);
	}

	/**
	 * Callbacks that also want service info; clear is the signal for every failed request.
	 */
	public interface ServiceInfoCallback extends TruckListCallback {
		void onServiceInfo(@Nullable List<TruckServiceInfoEntity> info);

		void clear();
	}

	@SuppressLint("StaticFieldLeak")
	private class SaveTrucksTask extends AsyncTask<List<TruckEntity>, List<Truck>, Void> {
		private OrmDBHelper dbHelper;
		/**
		 * True when the input came from the server and must be written first; false for
		 * refreshLocal, which passes null.
		 */
		private boolean save;
		private boolean showProgress;

		SaveTrucksTask(boolean save) {
			this.save = save;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseActivity activity = getActivity();
			// Without an activity no helper is obtained, so saving is skipped and the query
			// returns null.
			if (activity != null && dbHelper == null) {
				dbHelper = OpenHelperManager.getHelper(activity.getApplicationContext(), OrmDBHelper.class);
			}
			if (showProgress && activity != null) {
				activity.showProgressDialog(activity, true);
			}
		}

		@SafeVarargs
		@Override
		protected final Void doInBackground(List<TruckEntity>... lists) {
			final List<TruckEntity> truckList = lists[0];
			if (save) {
				saveToDb(truckList, dbHelper);
			}

			// The list is read back from the database instead of taken from the input, so the
			// callback sees what was stored, passed through NameSortUtil.sortedCopy.
			publishProgress(loadLocalTrucks(dbHelper));

			// When no truck is stored for this user, the saved token is cleared; hasLocalTruck
			// caches true, so this stops once a truck has been found.
			if (!hasLocalTruck()) {
				BaseActivity activity = getActivity();
				if (activity != null) {
					SessionStore.saveToken("");
				}
			}
			return null;
		}

		@SafeVarargs
		@Override
		protected final void onProgressUpdate(List<Truck>... values) {
			TruckListCallback callback = TruckListHelper.this.callback;
			if (callback != null) {
				final List<Truck> trucks = values[0];
				// A local-only load must not replace a list already loaded from the server
				if (save || loadState != STATE_REMOTE) {
					// Example: a server list arrives with save true, which sets STATE_REMOTE and
					// delivers it; a later refreshLocal with save false sees STATE_REMOTE, and its
					// list is dropped.
					loadState = save ? STATE_REMOTE : STATE_LOCAL;
					callback.onTrucks(trucks);
				}
			}
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Must pair with the getHelper in onPreExecute; the null check skips the release when
			// no helper was obtained.
			if (dbHelper != null) {
				OpenHelperManager.releaseHelper();
				dbHelper = null;
			}
			BaseActivity activity = getActivity();
			if (showProgress && activity != null) {
				activity.hideLoading();
			}
		}

		void setShowProgress(boolean showProgress) {
			this.showProgress = showProgress;
		}

		/**
		 * Writes only with a live activity, an open helper and a non-empty user id; the loop works
		 * on a copy of the list.
		 */
		private void saveToDb(List<TruckEntity> data, OrmDBHelper dbHelper) {
			BaseActivity activity = getActivity();
			if (activity != null) {
				String userId = EnvUtils.getReversedToken();
				if (dbHelper != null && dbHelper.isOpen() && !(TextUtils.isEmpty(userId))) {
					if (data != null) {
						List<TruckEntity> truckList = new ArrayList<>(data);
						writeTrucks(dbHelper, truckList, userId);
					}
				}
			}
		}

		/**
		 * Turns each entity into a Truck tagged with userId, and each of its drivers into a Driver
		 * linked to that truck and its id, then upserts both lists for the user. Any exception
		 * drops the write, and the read-back that follows shows whatever the database then holds.
		 */
		private void writeTrucks(OrmDBHelper dbHelper, List<TruckEntity> polledData, String userId) {
			try {
				if (dbHelper != null && dbHelper.isOpen()) {
					List<Truck> truckList = new ArrayList<>();
					List<Driver> driverList = new ArrayList<>();
					Truck truck;
					Driver driver;
					List<BaseDriverEntity> entityList;
					if (polledData != null) {
						for (TruckEntity data : polledData) {
							truck = data.toDao();
							truck.setUserId(userId);
							truckList.add(truck);
							if (data.driverList != null && data.driverList.size() > 0) {
								entityList = data.driverList;
								for (BaseDriverEntity driverEntity : entityList) {
									driver = new Driver();
									driver.setUserId(userId);
									driver.setDriverId(driverEntity.getDriverId());
									driver.setDriverName(driverEntity.getDriverName());
									driver.setPhoneNum(driverEntity.getPhoneNum());
									driver.setBindTruckType(driverEntity.getBindType());
									driver.setTruck(truck);
									driver.setTruckId(truck.getTruckId());
									driverList.add(driver);
								}
							}
						}
					}
					OrmDBUtils.createOrUpdateTruckList(dbHelper.getTruckDao(), userId, truckList);
					OrmDBUtils.createOrUpdateDriverList(dbHelper.getDriverDao(), userId, driverList);
				}
			} catch (Exception ex) {
			}
		}
	}

    /**
     * Cached result of hasLocalTruck; once true, the database is not queried again.
     */
    private boolean hasLocalTruck;
    /**
     * Weak, so the helper does not keep a finished activity alive.
     */
    private final WeakReference<BaseActivity> activityRef;
    private TruckListCallback callback;
    /**
     * When set, the service-info fallback after fetchTruckList runs only after a successful
     * response.
     */
    private boolean noFallback;
    /**
     * Lets fetchServiceInfoByTrucks take truck ids from the database when the server list is null
     * or empty.
     */
    private boolean useLocalCache = true;
    /**
     * When true, fetchTruckList saves the check code and uses SaveTrucksTask; disableSaveLocal
     * switches to in-memory conversion.
     */
    private boolean saveLocal = true;

    public TruckListHelper(BaseActivity activity) {
		activityRef = new WeakReference<>(activity);
	}

	/**
	 * An empty page is reported at once with null trucks and the response's paging numbers.
	 */
	private void handlePage(@NonNull BaseDataResponse<TruckEntity> response) {
		final List<TruckEntity> data= response.getList();
		if(data.isEmpty()) {
			final TruckListCallback callback = this.callback;
			if (callback != null) {
				callback.onTrucksPage(null, response.getPageNo(), response.getPageSize(), response.getTotalCount());
			}
		} else {
			// The same Runnable runs twice. First it runs on a worker thread (OsUtils.isMainThread() false)
			// and converts the data. Then it reposts itself at the front of the main queue and
			// delivers the result there.
			ThreadPoolManager.executeParallelWithPriority(new Runnable() {
				// Written on the worker pass and read on the main-thread pass of this same
				// Runnable.
				private List<Truck> trucks;

				@Override
				public void run() {
					if (OsUtils.isMainThread()) {
						final TruckListCallback callback = TruckListHelper.this.callback;
						if (callback != null) {
							callback.onTrucksPage(trucks, response.getPageNo(), response.getPageSize(), response.getTotalCount());
						}
					} else {
						List<Truck> truckList = new ArrayList<>();
						for (TruckEntity entity : data) {
							truckList.add(entity.toDao());
						}
						this.trucks = truckList;
						MainHandler.postAtFrontOfQueue(this);
					}
				}
			}, 10);
		}
	}

	/**
	 * Failures reach only ServiceInfoCallback implementations, through clear; a plain
	 * TruckListCallback is not told.
	 */
	private void notifyLoadFailed() {
		final ServiceInfoCallback callback = getServiceCallback();
		if (callback != null) {
			callback.clear();
		}
	}

	private void notifyServiceInfo(List<TruckServiceInfoEntity> list) {
		final ServiceInfoCallback callback = getServiceCallback();
		if (callback != null) {
			callback.onServiceInfo(list);
		}
	}

	/**
	 * Same two-pass Runnable as handlePage, for a whole list; null entities are reported at once
	 * as onTrucks(null).
	 */
	private void saveTrucks(List<TruckEntity> entities) {
		if (entities == null) {
			final TruckListCallback callback = this.callback;
			if (callback != null) {
				callback.onTrucks(null);
			}
		} else {
			ThreadPoolManager.executeParallelWithPriority(new Runnable() {
				private List<Truck> trucks;

				@Override
				public void run() {
					if (OsUtils.isMainThread()) {
						final TruckListCallback callback = TruckListHelper.this.callback;
						if (callback != null) {
							callback.onTrucks(trucks);
						}
					} else {
						List<Truck> truckList = new ArrayList<>();
						for (TruckEntity entity : entities) {
							truckList.add(entity.toDao());
						}
						this.trucks = truckList;
						MainHandler.postAtFrontOfQueue(this);
					}
				}
			}, 10);
		}
	}

	/**
	 * Returns null when the activity is gone or finishing, when no helper is given, or when the
	 * user id is empty. It reads activityRef directly, so isActive plays no part here.
	 */
	private List<Truck> queryLocalTrucks(OrmDBHelper dbHelper) {
		BaseActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
            return null;
        }
        String userId = EnvUtils.getReversedToken();
		if (dbHelper != null && !TextUtils.isEmpty(userId)) {
			return OrmDBUtils.getTruckList(dbHelper.getTruckDao(), userId);
		} else {
			return null;
		}
	}

    @Nullable
	private ServiceInfoCallback getServiceCallback() {
		TruckListCallback callback = this.callback;
		return callback instanceof ServiceInfoCallback ? (ServiceInfoCallback) callback : null;
	}

	/**
	 * Returns the activity only while it exists, is not finishing and isActive() is false; the
	 * fetch methods and response handlers return early on null.
	 */
	private BaseActivity getActivity() {
		final BaseActivity activity = activityRef.get();
		return activity != null && !activity.isFinishing() && !activity.isActive() ? activity : null;
	}

	/**
	 * Takes truck ids from the given list when it has items, else from the database if
	 * useLocalCache is set. Example: an empty server list plus three stored trucks requests info
	 * for those three ids; with none stored, nothing is requested or reported. With no ids
	 * otherwise, listeners get onServiceInfo(null).
	 */
	private void fetchServiceInfoByTrucks(List<TruckEntity> list) {
		BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		List<String> ids = new ArrayList<>();
		if ((list == null || list.isEmpty()) && useLocalCache) {
			// This helper is acquired and released in this method.
			OrmDBHelper dbHelper = OpenHelperManager.getHelper(activity.getApplicationContext(), OrmDBHelper.class);
			List<Truck> trucksInDB;
			try {
				trucksInDB = queryLocalTrucks(dbHelper);
			} finally {
				OpenHelperManager.releaseHelper();
			}
			if (trucksInDB == null || trucksInDB.isEmpty()) {
				return;
			}
			for (Truck truck : trucksInDB) {
				ids.add(truck.getTruckId());
			}
		} else if (list != null) {
			for (TruckEntity e : list) {
				ids.add(e.getTruckId());
			}
		}
		if (ids.isEmpty()) {
			notifyServiceInfo(null);
		} else {
			fetchServiceInfo(ids, null);
		}
	}

	/**
	 * useFallback asks for service info afterwards, subject to noFallback; showProgress drives the
	 * loading indicator and error messages. On error the fallback receives an empty list, so its
	 * ids can come only from the database.
	 */
	public void fetchTruckList(final boolean showProgress, final boolean useFallback) {
		final BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (showProgress) {
			activity.showProgress(true);
		}
		TruckRequests.getTruckList(activity, saveLocal, new BaseApi.ResponseCallback<TruckListResponse>() {
			@Override
			public void onError2(int errorCode, Throwable error) {
				final BaseActivity activity = getActivity();
				if (activity != null) {
					if (showProgress) {
						activity.hideLoading();
						ToastUtils.showErrorByCode(activity, errorCode);
					}
					if(useFallback && !noFallback) {
						fetchServiceInfoByTrucks(new ArrayList<>());
					}
					notifyLoadFailed();
				}
			}

			@Override
			public void onResult(int code, TruckListResponse data) {
				final BaseActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (showProgress) {
					activity.hideLoading();
				}
				if (data != null) {
					boolean success = data.isSuccess();
					if(success) {
						if (saveLocal) {
							// This path sets loadState later, when the task publishes; the
							// in-memory path below sets STATE_REMOTE before converting.
							SessionStore.saveToken(data.getCheckCode());
							ThreadPoolManager.executeAsyncTaskParallelDefault(new SaveTrucksTask(true), data.getList());
						} else {
							loadState = STATE_REMOTE;
							saveTrucks(data.getList());
						}
					}
					// An unsuccessful response still reaches the fallback unless noFallback is
					// set, then falls through to the failure path; a successful one returns after
					// it.
					if(useFallback && (!noFallback || success)) {
						fetchServiceInfoByTrucks(data.getList());
					}
					if(success) {
						return;
					}
				}
				if (showProgress) {
					activity.showNetworkError();
				}
				notifyLoadFailed();
			}
		});
	}

	/**
	 * A ServiceInfoCallback also receives service info and clear, since those are chosen by
	 * instanceof.
	 */
	public <T extends TruckListCallback> TruckListHelper setCallback(T callback) {
		this.callback = callback;
		return this;
	}

	public TruckListHelper setNoFallback(boolean noFallback) {
		this.noFallback = noFallback;
		return this;
	}

	public TruckListHelper setUseLocalCache(boolean useLocalCache) {
		this.useLocalCache = useLocalCache;
		return this;
	}

	public TruckListHelper disableSaveLocal() {
		this.saveLocal = false;
		return this;
	}

	/**
	 * Reloads from the database only; the list is delivered unless a server list was already
	 * delivered.
	 */
	public void refreshLocal(boolean showProgress) {
		SaveTrucksTask task = new SaveTrucksTask(false);
		task.setShowProgress(showProgress);
		ThreadPoolManager.executeAsyncTaskParallelDefault(task, (List<TruckEntity>)null);
	}

	protected List<Truck> loadLocalTrucks(OrmDBHelper dbHelper) {
		List<Truck> trucks = queryLocalTrucks(dbHelper);
		if(trucks != null && !trucks.isEmpty()) {
			trucks = NameSortUtil.sortedCopy(trucks);
		}
		return trucks;
	}

	/**
	 * Queries the activity's own helper; without a usable activity it returns the cached flag,
	 * which is false until a truck has been found.
	 */
	public boolean hasLocalTruck() {
		BaseActivity activity = getActivity();
		if (activity != null && !hasLocalTruck) {
			String token = EnvUtils.getReversedToken();
			hasLocalTruck = OrmDBUtils.hasTruckInDB(activity.getDbHelper().getTruckDao(), token);
		}
		return hasLocalTruck;
	}
	
	public boolean isLoaded() {
		return loadState != STATE_IDLE;
	}
	
	public boolean isRemoteLoaded() {
		return loadState == STATE_REMOTE;
	}

	/**
	 * On success STATE_REMOTE is set before handlePage converts and delivers the page; failure
	 * calls notifyLoadFailed.
	 */
	public void fetchTruckPage(final boolean showProgress, int pageNo, int pageSize) {
		final BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (showProgress) {
			activity.showProgress(true);
		}
		TruckRequests.getTruckListPage(activity, pageNo, pageSize, new BaseApi.ResponseCallback<TruckListResponse>() {
			@Override
			public void onError2(int errorCode, Throwable error) {
				final BaseActivity activity = getActivity();
				if (activity != null) {
					if (showProgress) {
						activity.hideLoading();
						ToastUtils.showErrorByCode(activity, errorCode);
					}
					notifyLoadFailed();
				}
			}

			@Override
			public void onResult(int code, TruckListResponse data) {
				final BaseActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (showProgress) {
					activity.hideLoading();
				}
				if (data != null && data.isSuccess()) {
					loadState = STATE_REMOTE;
					handlePage(data.getData());
				} else {
					if (showProgress) {
						activity.showNetworkError();
					}
					notifyLoadFailed();
				}
			}
		});
	}
	
	/**
	 * On success the current time in seconds and the list are stored in SessionStore before
	 * listeners get the list; any failure calls clear on them. fetchServiceInfoByTrucks passes
	 * null driverIds.
	 */
	public void fetchServiceInfo(List<String> truckIds, List<String> driverIds) {
		final BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		TruckRequests.getTruckServiceInfo(activity, truckIds, driverIds, new BaseApi.ResponseCallback<TruckServiceInfoResponse>() {
		@Override
			public void onError2(int errorCode, Throwable error) {
				if (getActivity() == null) {
					return;
				}
				notifyLoadFailed();
			}
		@Override
			public void onResult(int code, TruckServiceInfoResponse data) {
				if (getActivity() == null) {
					return;
				}
				if (data != null && data.isSuccess()) {
					SessionStore.saveServiceInfoTime(System.currentTimeMillis() / 1000);
					List<TruckServiceInfoEntity> truckServiceInfo = data.getData();
					SessionStore.saveServiceInfos(truckServiceInfo);
					notifyServiceInfo(truckServiceInfo);
				} else {
					notifyLoadFailed();
				}
			}
		});
	}
}
