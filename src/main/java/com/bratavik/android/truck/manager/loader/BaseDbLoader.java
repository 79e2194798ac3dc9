/*
 * Base for database loaders. It opens the ORMLite helper on first use, reruns the load on every
 * start, and on stop cancels the load and releases the helper. The delivered flag is set on cancel
 * and cleared on reset, which lets subclass loops stop early.
 */
package com.bratavik.android.truck.manager.loader;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;

import app.thread.ThreadPoolManager;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public abstract class BaseDbLoader<D> extends AsyncTaskLoader<D> {

    private OrmDBHelper dbHelper;
    protected boolean delivered;

    public BaseDbLoader(Context context) {
        super(context);
        ThreadPoolManager.replaceLoaderExecutor(this);
    }

    /**
     * The null check pairs each release with the one getHelper call, so stopping twice releases
     * only once.
     */
    private synchronized void  releaseDbHelper() {
         if (dbHelper != null) {
             OpenHelperManager.releaseHelper();
             dbHelper = null;
         }
    }

    // Flags the loader so that running queries and saves stop early.
    @Override
    public void onCanceled(D data) {
        delivered = true;
    }

    /**
     * Synchronized because both the main thread in onStartLoading and the background load may be
     * the first caller.
     */
    protected synchronized OrmDBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(getContext(), OrmDBHelper.class);
        }
        return dbHelper;
    }

    protected boolean isDelivered() {
        return delivered;
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        delivered = false;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        forceLoad();
        // Runs after forceLoad, so the background load may already have opened the helper; the
        // null check then just returns it.
        getDbHelper(); // for preparing dbHelper ahead.
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
        releaseDbHelper();
    }

}
