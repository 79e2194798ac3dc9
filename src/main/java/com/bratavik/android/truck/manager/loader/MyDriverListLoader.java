/*
 * Loads the user's drivers through ObtainDriverListHelper and fills in a placeholder name for any
 * driver without one. It extends AsyncTaskLoader directly. It forces a fresh load on every start
 * and cancels on stop and on reset, so no result is kept between starts.
 */
package com.bratavik.android.truck.manager.loader;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.util.ObtainDriverListHelper;
import com.bratavik.android.truck.manager.ui.BaseActivity;

import app.thread.ThreadPoolManager;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public class MyDriverListLoader extends AsyncTaskLoader<List<MyDriver>> {

    private BaseActivity activity;
    private ObtainDriverListHelper driverDataSource;

    public MyDriverListLoader(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        driverDataSource = new ObtainDriverListHelper(activity);
        ThreadPoolManager.replaceLoaderExecutor(this);
    }

    @Override
    public List<MyDriver> loadInBackground() {
        List<MyDriver> driverList = null;
        // Loads only when activity.isActive() is false and the activity's database helper is open;
        // otherwise the result stays null.
        boolean isOnline = !activity.isActive() && activity.getDbHelper().isOpen();
        if (isOnline) {
            driverList = driverDataSource.getSortedDrivers();
            if (driverList != null && driverList.size() > 0) {

                for (MyDriver driver : driverList) {
                    if (TextUtils.isEmpty(driver.getDriverName())) {
                        // A null or empty name is replaced with the unknow_driver string resource.
                        driver.setDriverName(getContext().getString(R.string.unknow_driver));
                    }
                }
            }
        }
        return driverList;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset goes through the stop path, so any running load is cancelled.
        onStopLoading();

    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }
}
