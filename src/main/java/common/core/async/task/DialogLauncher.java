package common.core.async.task;

import android.os.AsyncTask;

import app.thread.ThreadPoolManager;

/**
 * Runs background tasks on the shared parallel pool.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        ThreadPoolManager.executeAsyncTaskParallelDefault(task, params);
    }
}
