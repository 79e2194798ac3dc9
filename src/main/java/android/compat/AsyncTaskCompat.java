package android.compat;

import android.os.AsyncTask;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A compatible class for AsyncTask.
 */
public final class AsyncTaskCompat {
    // flag enabled
    private static boolean enabled = false;

    /**
     * {@code AsyncTask.mWorker} field.
     */
    private static Field workerField;

    /**
     * {@code AsyncTask.mFuture} field.
     */
    private static Field futureField;

    /**
     * {@code AsyncTask.postResultIfNotInvoked} method.
     */
    private static Method postResultMethod;

    // static initializer
    static {
        // The hooks are set up only on API 26 and 27; on other levels enabled stays false and
        // wrapTask returns tasks untouched.
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 26 || sdkInt == 27) {
            try {
                // Fields and method must all resolve; any failure throws before enabled is set, so
                // it stays false.
                workerField = AsyncTask.class.getDeclaredField("mWorker");
                workerField.setAccessible(true);

                futureField = AsyncTask.class.getDeclaredField("mFuture");
                futureField.setAccessible(true);

                postResultMethod = AsyncTask.class.getDeclaredMethod("postResultIfNotInvoked", Object.class);
                postResultMethod.setAccessible(true);
                // After the reflective calls above have succeeded, each reference is already
                // non-null, so this is true whenever it is reached.
                enabled =
                        workerField != null
                                && futureField != null
                                && postResultMethod != null;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Wrap task
     * @param task Async task.
     * @return The same task.
     */
    public synchronized static AsyncTask wrapTask(AsyncTask task) {
        // Null tasks, and every task when the hooks are off, are returned unchanged.
        if (!enabled || task == null) {
            return task;
        }

        // Synchronized on the class, so concurrent wraps are serialized; a reflection failure
        // leaves the task as it was.
        try {
            // extract worker and future.
            final Callable worker = (Callable) workerField.get(task);
            // Checking the exact class makes wrapping idempotent: a task already wrapped is not
            // wrapped again.
            final Object future = futureField.get(task);

            // if future task is not null, and it's class is not {@code AsyncTaskCompat.PostResultFutureTask},
            // wrap {@code AsyncTaskCompat.PostResultFutureTask} class, and reset to future field.
            if (future != null) {
                final Class<?> futureClass = future.getClass();
                if (PostResultFutureTask.class != futureClass) {
                    // The new future runs the same worker callable, so the task's work is
                    // unchanged; only the completion path differs.
                    final PostResultFutureTask newFuture = new PostResultFutureTask(worker);
                    // The task must be set before the field swap; done() returns early while task
                    // is null.
                    newFuture.setTask(task);
                    futureField.set(task, newFuture);
                }
            }
        } catch (Throwable ignored) {
        }

        return task;
    }

    /**
     * FutureTask that posts its result through {@code AsyncTask.postResultIfNotInvoked} when done.
     * @param <V> The result type.
     */
    private static class PostResultFutureTask<V> extends FutureTask<V> {
        private AsyncTask task;

        PostResultFutureTask(Callable<V> callable) {
            super(callable);
        }

        /**
         * Invoke method quietly, if error occurs, it won't throw the exception.
         * @param method Method to invoke.
         * @param value Method invoking arguments.
         */
        private void invokeQuietly(Method method, Object value) {
            try {
                method.invoke(task, value);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Set <code>AsyncTask</code>.
         * @param task The async task.
         */
        void setTask(AsyncTask task) {
            this.task = task;
        }

        @Override
        protected void done() {
            // Without a task there is no receiver for the reflective call, so nothing is posted.
            if (task == null) {
                return;
            }

            try {
                // Called from done(), so get() does not block; an interrupt is ignored and nothing
                // is posted.
                final Object result = get();
                invokeQuietly(postResultMethod, result);
            } catch (InterruptedException ignored) {
            } catch (ExecutionException | CancellationException ignored) {
                // A failed or cancelled run still posts, with a null result, so the task gets a
                // completion either way.
                invokeQuietly(postResultMethod, null);
            }
        }
    }
}
