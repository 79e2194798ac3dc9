/*
 * Uses reflection to point the static Executor fields of AsyncTask, and of each nested class of
 * AsyncTaskLoader, at a fore-pool executor with PRIORITY_NORMAL.
 */
package app.thread;

import android.os.AsyncTask;

import com.bratavik.android.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolReplacer {

    private static final String TAG = "ThreadPoolReplacer";
    private static final boolean DEBUG = false;

    /**
     * 以前台優先級線程池替換AsyncTask的靜態Executor欄位
     */
    public static void replaceAsyncTaskExecutor() {
        replaceExecutorFields(AsyncTask.class, ReflectUtils.findStaticFields(AsyncTask.class, Executor.class, null));
    }

    /**
     * 以前台優先級線程池替換Loader內部類別的靜態Executor欄位
     */
    public static void replaceLoaderExecutors() {
        for (Class clazz : androidx.loader.content.AsyncTaskLoader.class.getDeclaredClasses()) {
            if (clazz != null) {
                replaceExecutorFields(clazz,
                        ReflectUtils.findStaticFields(clazz, Executor.class, ThreadPoolExecutor.class));
            }
        }
    }

    /**
     * One executor is created on the first field and shared by all fields of the call, and none is
     * made for an empty array. A field that cannot be written is skipped and the loop goes on.
     */
    private static void replaceExecutorFields(Class<?> target, Field[] fields) {
        Executor executor = null;
        for (Field field : fields) {
            try {
                if (executor == null) {
                    executor = ThreadPoolManager.getForeExecutor(ThreadPoolManager.PRIORITY_NORMAL);
                }
                // The null receiver works because the fields are static.
                field.set(null, executor);
            } catch (IllegalAccessException e) {
                // 無法寫入的欄位略過
            }
        }
    }
}
