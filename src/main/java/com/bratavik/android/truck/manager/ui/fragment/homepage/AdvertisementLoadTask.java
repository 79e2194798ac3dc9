/*
 * Fetches a truck-image advertisement on a background thread and, if one is returned, opens a
 * full-screen preview of it with no transition animation. The preview opens only while the home
 * fragment is visible and not showing messages. start builds the task from the fragment's activity
 * and runs it on a shared parallel executor. The background step uses only the application
 * context, while the activity is held weakly.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.bratavik.android.truck.manager.database.AdvertisementImageByType;
import com.bratavik.android.truck.manager.ui.AdvertisementPreviewActivity;
import com.bratavik.android.truck.manager.util.AdvertisementHelper;
import com.bratavik.android.truck.manager.util.EnvUtils;

import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
final class AdvertisementLoadTask extends AsyncTask<Void, Void, AdvertisementImageByType> {

    private Context appContext;

    private WeakReference<Activity> activityRef;

    private HomePageFragment fragment;

    private AdvertisementLoadTask(Activity activity, HomePageFragment fragment) {
        // The application context outlives the activity, so the background query does not depend
        // on the activity staying alive.
        this.appContext = activity.getApplication();
        this.activityRef = new WeakReference<>(activity);
        this.fragment = fragment;
    }

    @Override
    protected AdvertisementImageByType doInBackground(Void... params) {
        return AdvertisementHelper.getValidAdvertisement(appContext,
                AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType(), EnvUtils.getReversedToken());
    }

    @Override
    protected void onPostExecute(AdvertisementImageByType result) {
        if (result == null || fragment == null) {
            return;
        }
        Activity activity = activityRef.get();
        // A local copy lets the checks and the launch below use one stable reference before the
        // field is cleared.
        HomePageFragment fragment = this.fragment;
        if (activity != null && fragment != null && !fragment.shouldShowMessages()
                && fragment.getUserVisibleHint() && !activity.isFinishing()) {
            AdvertisementPreviewActivity.start(activity, result.getType());
            activity.overridePendingTransition(0, 0);
        }
        // Cleared after the one delivery so the finished task no longer refers to the fragment.
        this.fragment = null;
    }

    static void start(HomePageFragment fragment) {
        AdvertisementLoadTask task = new AdvertisementLoadTask(fragment.getActivity(), fragment);
        app.thread.ThreadPoolManager.executeAsyncTaskParallelDefault(task, new Void[0]);
    }

}
