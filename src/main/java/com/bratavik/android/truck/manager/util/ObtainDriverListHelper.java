/*
 * Loads the driver list for a weakly held activity, either from the local ORMLite tables scoped by
 * the token from EnvUtils.getReversedToken() or from the server through DriverApi. Both paths hand
 * a list to DriverListTask, which sorts and groups it on a background thread and passes it to the
 * DriverListCallback on the UI thread through onProgressUpdate. For server data the task then
 * replaces the stored drivers for that token. loadState records whether the listener last got
 * local or server data, so a local load that finishes later cannot overwrite a server result.
 */
package com.bratavik.android.truck.manager.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DriverApi;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import app.thread.ThreadPoolManager;

/**
 * 加载司机列表
 */
public class ObtainDriverListHelper {

    // 排序方式：不处理 / 按名字首字母排序并分组 / 保持原顺序分组
    public static final int SORT_MODE_NONE = 0;
    /**
     * Sorts by first spelt letter, then groups.
     */
    public static final int SORT_MODE_FIRST_SPELT = 1;
    /**
     * Keeps the incoming order but still groups, after turning off each driver's group sort flag.
     */
    public static final int SORT_MODE_KEEP_ORDER = 2;
    private static final String TAG = "ObtainDriverListHelper";

    private static final int DEFAULT_QUERY_TYPE = 0;
    private static final int LOAD_STATE_LOCAL = 1;
    private static final int LOAD_STATE_SYNCED = 2;

    private static final int LOAD_STATE_NONE = 0;

    /**
     * Used by every later sortDrivers call, so setSortMode should be called before loading.
     */
    private int sortMode = ObtainDriverListHelper.SORT_MODE_FIRST_SPELT;
    private int loadState = LOAD_STATE_NONE;

    private DriverListCallback listener;
    /**
     * Held weakly so pending tasks and callbacks do not keep a closed activity alive; getActivity
     * returns null once it is collected or finishing.
     */
    private final WeakReference<BaseActivity> activityRef;
    private boolean hasLocalDrivers;

    public ObtainDriverListHelper(final BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    /**
     * 根据名字首字母排序司机
     */
    private List<MyDriver> sortDrivers(final List<MyDriver> drivers) {
        // With SORT_MODE_NONE, or a null or empty list, the input list is returned unchanged.
        List<MyDriver> sortedDrivers = drivers;
        if (drivers != null && drivers.size() > 0) {
            if (sortMode == SORT_MODE_FIRST_SPELT || sortMode == SORT_MODE_KEEP_ORDER) {
                if (sortMode == SORT_MODE_FIRST_SPELT) {
                    // Sorts the caller's list in place before grouping.
                    Collections.sort(drivers, new DriverFirstSpeltComparator());
                } else {
                    for (MyDriver driver : drivers) {
                        // Inside this branch sortMode is always SORT_MODE_KEEP_ORDER, so every
                        // driver gets false here.
                        driver.setEnableGroupSort(sortMode != SORT_MODE_KEEP_ORDER);
                    }
                }
                sortedDrivers = DriverGroupHelper.groupDrivers(drivers);
            }
        }
        return sortedDrivers;
    }

    private ArrayList<MyDriver> toMyDrivers(final List<CardAddedDriverEntity> drivers) {
        // A null input gives a null result, not an empty list; an empty input gives an empty list.
        ArrayList<MyDriver> myDrivers = null;
        if (drivers != null) {
            myDrivers = new ArrayList<MyDriver>();
            for (CardAddedDriverEntity entity : drivers) {
                MyDriver myDriver = new MyDriver();
                myDriver.setDriverId(entity.getDriverId());
                myDriver.setDriverName(entity.getDriverName());
                myDriver.setPhoneNum(entity.getPhoneNum());
                myDriver.setRFID(entity.getRFID());
                // Null or empty name, phone number and RFID are stored as "" so later code does
                // not see nulls.
                if (TextUtils.isEmpty(entity.getDriverName())) {
                    myDriver.setDriverName("");
                }
                if (TextUtils.isEmpty(entity.getPhoneNum())) {
                    myDriver.setPhoneNum("");
                }
                if (TextUtils.isEmpty(entity.getRFID())) {
                    myDriver.setRFID("");
                }
                myDrivers.add(myDriver);
            }
        }
        return myDrivers;
    }

    /**
     * 加载本地司机记录
     */
    private List<MyDriver> loadLocalDrivers() {
        BaseActivity activity = getActivity();
        List<MyDriver> drivers = null;
        if (activity != null && !activity.isFinishing()) {
            OrmDBHelper dbHelper = activity.getDbHelper();
            // Without a token no query runs and the method returns null. The query runs on the
            // calling thread; only sorting happens in the task.
            String token = EnvUtils.getReversedToken();
            if (dbHelper != null && token != null) {
                drivers = OrmDBUtils.getMyDriverList(dbHelper.getMyDriverDao(), token);
            }
        }
        return drivers;
    }

    private BaseActivity getActivity() {
        BaseActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    private void fetchDrivers(final boolean showProgress) {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            if (showProgress) {
                activity.showProgress(true);
            }

            // On success the converted list goes to a saving task, so the listener gets the server
            // data first and the database is rewritten afterwards in the background.
            DriverApi.getCardAddedDrivers(activity, DEFAULT_QUERY_TYPE, new BaseApi.ResponseCallback<CardAddedDriverResponse>() {
                @Override
                public void onError2(final int code, final Throwable error) {
                    BaseActivity activity = getActivity();
                    if (activity != null) {
                        // Errors show only when the call was made with a progress indicator; a
                        // silent refresh fails without user feedback.
                        if (showProgress) {
                            activity.hideLoading();
                            ToastUtils.showErrorByCode(activity, code);
                        }
                    }
                }

                @Override
                public void onResult(final int code, final CardAddedDriverResponse response) {
                    BaseActivity activity = getActivity();
                    if (activity != null) {
                        if (showProgress) {
                            activity.hideLoading();
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                ThreadPoolManager.executeAsyncTaskParallelDefault(new DriverListTask(true), toMyDrivers(response.getData()));
                            } else if (showProgress) {
                                activity.showErrorToast(response.getMessage(), response.getCode());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 从本地加载司机，并异步将其回调
     */
    public void loadDriversAsync() {
        // Same as loadDrivers(false).
        ThreadPoolManager.executeAsyncTaskParallelDefault(new DriverListTask(false), loadLocalDrivers());
    }

    /**
     * 从本地加载司机，并异步将其回调给调用者。
     *
     * @param showDialog 是否显示加载对话框
     */
    public void loadDrivers(boolean showDialog) {
        DriverListTask task = new DriverListTask(false);
        task.setShowDialog(showDialog);

        ThreadPoolManager.executeAsyncTaskParallelDefault(task, loadLocalDrivers());
    }

    /**
     * 从本地加载司机
     */
    public List<MyDriver> getSortedDrivers() {
        List<MyDriver> drivers = loadLocalDrivers();
        if (drivers != null && !drivers.isEmpty()) {
            // Only groups the drivers; it does not apply sortMode or the first spelt comparator,
            // and it runs on the calling thread.
            drivers = DriverGroupHelper.groupDrivers(drivers);
        }
        return drivers;
    }

    public boolean hasLocalDrivers() {
        BaseActivity activity = getActivity();
        // Only a true result is cached, so once drivers were found the database is not queried
        // again, while a false result is checked again on each call.
        if (!hasLocalDrivers && activity != null) {
            String token = EnvUtils.getReversedToken();
            List<MyDriver> drivers = OrmDBUtils.getMyDriverList(activity.getDbHelper()
                    .getMyDriverDao(), token);

            // Calls getDbHelper() without the null check used in loadLocalDrivers.
            hasLocalDrivers = drivers != null && drivers.size() != 0;
        }
        return hasLocalDrivers;
    }

    public boolean hasLoaded() {
        // True after any list has reached the listener, whether local or from the server.
        return loadState != LOAD_STATE_NONE;
    }

    public boolean isSynced() {
        return loadState == LOAD_STATE_SYNCED;
    }

    public void refreshFromServer(boolean showProgress) {
        fetchDrivers(showProgress);
    }

    public void setListener(DriverListCallback listener) {
        this.listener = listener;
    }

    public void setSortMode(int mode) {
        this.sortMode = mode;
    }

    private class DriverListTask extends AsyncTask<List<MyDriver>, List<MyDriver>, Void> {

        /**
         * True only for server results; it decides both whether the list is written to the
         * database and which load state the delivery sets.
         */
        private boolean saveToDatabase = false;
        private OrmDBHelper dbHelper;
        private boolean showDialog;

        DriverListTask(boolean saveToDatabase) {
            this.saveToDatabase = saveToDatabase;
        }

        @Override
        protected Void doInBackground(final List<MyDriver>... params) {
            // params[0] is the single list passed to executeAsyncTaskParallelDefault; it may be
            // null, in which case null is published.
            final List<MyDriver> drivers = sortDrivers(params[0]);
            publishProgress(drivers);

            if (saveToDatabase) {
                // Saving happens after publishing, so the UI is not held up by the database
                // writes.
                saveDrivers(drivers, dbHelper);
            }
            return null;
        }

        private void saveDrivers(final List<MyDriver> drivers, final OrmDBHelper helper) {
            if (getActivity() != null) {
                final String token = EnvUtils.getReversedToken();
                if (token != null) {
                    // Deleting and re-creating inside one callBatchTasks call makes the stored
                    // drivers for this token match the server list; drivers the server no longer
                    // returns are removed.
                    helper.getMyDriverDao().callBatchTasks(new Callable<Void>() {

                        @Override
                        public Void call() throws Exception {
                            OrmDBUtils.deleteAllSimpleDriver(helper, token);
                            if (drivers != null) {
                                for (MyDriver driver : drivers) {
                                    OrmDBUtils.createOrUpdateSimpleDriver(helper.getMyDriverDao(), token, driver);
                                }
                            }
                            return null;
                        }
                    });
                }
            }
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            if (dbHelper != null) {
                // Pairs with getHelper in onPreExecute; dbHelper is non-null only when this task
                // obtained a helper there.
                OpenHelperManager.releaseHelper();
                dbHelper = null;
            }

            BaseActivity activity = getActivity();
            if (showDialog && activity != null) {
                activity.hideLoading();
            }
        }

        @Override
        protected void onProgressUpdate(final List<MyDriver>... values) {
            if (listener != null) {
                final List<MyDriver> drivers = values[0];
                // Server data is always delivered and marks the state synced. Local data is
                // delivered only while not yet synced. For example, if refreshFromServer finishes
                // before a loadDrivers task, the local list is dropped and the state stays synced.
                if (saveToDatabase || loadState != LOAD_STATE_SYNCED) {
                    loadState = saveToDatabase ? LOAD_STATE_SYNCED : LOAD_STATE_LOCAL;
                    listener.onDriverListLoaded(drivers);
                }
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            final BaseActivity activity = getActivity();
            if (activity != null) {
                // A helper is obtained when the fragment is not active or the task saves to the
                // database, and the matching release happens in onPostExecute. Otherwise dbHelper
                // stays null.
                if ((!activity.isActive() || saveToDatabase) && dbHelper == null) {
                    // The helper comes from the application context, so it can outlive the
                    // activity until onPostExecute releases it.
                    dbHelper = OpenHelperManager.getHelper(activity.getApplicationContext(), OrmDBHelper.class);
                }
                if (showDialog && activity != null) {
                    activity.showProgressDialog(activity, true);
                }
            }
        }
    }

    private static class DriverFirstSpeltComparator implements Comparator<MyDriver> {

        private static final String OTHER_SYMBOL = "#";

        @Override
        public int compare(final MyDriver lhs, final MyDriver rhs) {
            String lhsSpelt = lhs.getFirstSpelt();
            String rhsSpelt = rhs.getFirstSpelt();
            if (lhsSpelt == null || rhsSpelt == null) {
                // A non-null letter sorts before a null one. Together with the "#" rule below, the
                // letters "B", null, "#" and "A" sort as A, B, #, null.
                return lhsSpelt != null ? -1 : rhsSpelt != null ? 1 : 0;
            }
            if (lhsSpelt.equals(rhsSpelt)) {
                return 0;
            }

            // "#" marks drivers outside the letter groups and is placed after every letter.
            if (OTHER_SYMBOL.equals(lhsSpelt)) {
                return 1;
            } else if (OTHER_SYMBOL.equals(rhsSpelt)) {
                return -1;
            }

            return lhsSpelt.compareTo(rhsSpelt);
        }
    }

    public interface DriverListCallback {
        /**
         * Called on the UI thread with the sorted or grouped list, which may be null.
         */
        void onDriverListLoaded(List<MyDriver> driverList);
    }
}
