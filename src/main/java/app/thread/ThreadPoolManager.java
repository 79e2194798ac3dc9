/*
 * Runs app work on four executors owned by one lazily created instance: a fore pool and a back
 * pool that starts with one thread, both fed through BoundedPriorityQueue and reached per task
 * through PriorityTask.execute, plus an unbounded cache pool and a single-thread push pool.
 * Callers use static methods that pick a pool and a priority level, or get ProxyExecutor objects
 * that do the same for AsyncTask and Loader code. When the fore or back pool refuses a task,
 * EmergencyRejectHandler starts a dedicated thread for high-priority tasks and passes the rest to
 * a replaceable delegate. getConfig and applyConfig read and change sizes, thread priorities,
 * queue capacities and delegates at run time.
 */
package app.thread;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.compat.AsyncTaskCompat;

import com.bratavik.android.utils.OsUtils;
import com.bratavik.android.utils.ReflectUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static final String TAG = "ThreadPoolMgr";

    private static final boolean DEBUG = false;

    /**
     * Bit flags combined with | for getActiveCount: TYPE_FORE_BACK is 0x03 and TYPE_ALL is 0x1F,
     * every type flag together.
     */
    public static final int TYPE_FORE = 0x01;

    public static final int TYPE_BACK = 0x02;

    public static final int TYPE_FORE_BACK = TYPE_FORE | TYPE_BACK;

    public static final int TYPE_PUSH = 0x04;

    public static final int TYPE_LOOPER = 0x08;

    public static final int TYPE_CACHE = 0x10;

    public static final int TYPE_ALL = TYPE_FORE_BACK | TYPE_PUSH | TYPE_LOOPER | TYPE_CACHE;

    /**
     * Java thread priorities, 1 to 10, that PoolThreadFactory gives new fore and back threads.
     */
    private static final int DEFAULT_FORE_PRIORITY = 7;

    private static final int DEFAULT_BACK_PRIORITY = 3;

    @IntDef(flag = true, value = {
            TYPE_FORE,
            TYPE_BACK,
            TYPE_FORE_BACK,
            TYPE_PUSH,
            TYPE_LOOPER,
            TYPE_ALL,
            TYPE_CACHE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFlag {
    }

    /**
     * Passed through to PriorityTask.execute and ProxyExecutor; the executors here never compare
     * these values themselves.
     */
    public static final int PRIORITY_HIGH = 10;

    public static final int PRIORITY_NORMAL = 20;

    public static final int PRIORITY_LOW = 30;

    public static final int PRIORITY_IDLE = 40;

    @IntDef(flag = true, value = {
            PRIORITY_HIGH,
            PRIORITY_NORMAL,
            PRIORITY_LOW,
            PRIORITY_IDLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriorityLevel {
    }

    public static final int MODE_SERIAL = 1;

    public static final int MODE_PARALLEL = 2;

    @IntDef({
            MODE_SERIAL,
            MODE_PARALLEL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoaderFlag {
    }

    /**
     * The former runs tasks in parallel, while the latter runs them one by one on a single thread
     */
    private ThreadPoolExecutor foreExecutor, backExecutor,
            /**
             * Cache thread queue, the task will be executed immediately.
             * If all threads are executing, then instancing a new thread
             * If the thread is idle for more than 20 seconds, it will be recycle
             */
            cacheExecutor,
            /**
             * Same as cacheExecutor, but has fewer thread count (in this case, 1) and longer keep-alive time
             * This will offer the new task in the queue and will not block or reject new tasks
             */
            pushExecutor;

    /**
     * Kept as fields so getConfig and applyConfig can read and change their capacity after the
     * pools are built.
     */
    private BoundedPriorityQueue foreQueue, backQueue;

    /**
     * Read by PoolThreadFactory each time a thread is created, so a change applies only to threads
     * made afterwards.
     */
    private int forePriority = DEFAULT_FORE_PRIORITY,
            backPriority = DEFAULT_BACK_PRIORITY,
            pushPriority = Thread.MAX_PRIORITY - 1;

    /**
     * Counter handed to the emergency tasks started when a pool rejects a task
     */
    private AtomicInteger pushCount = new AtomicInteger(0);

    private ThreadPoolManager() {
        // Example with 8 processors: backPoolSize is max(2, 4) = 4 and each bounded queue holds
        // 64; with 1 processor it is max(2, 0) = 2 and capacity 8.
        int forePoolSize = Runtime.getRuntime().availableProcessors(),
                backPoolSize = Math.max(2, forePoolSize >> 1);

        int initialCapacity = forePoolSize * 8;

        RejectedExecutionHandler discardHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

        this.foreQueue = new BoundedPriorityQueue(initialCapacity);

        // Core and maximum are both backPoolSize, so once all core threads exist a refused queue
        // offer cannot add a thread and goes straight to the reject handler.
        this.foreExecutor = new ThreadPoolExecutor(backPoolSize, backPoolSize,
                1, TimeUnit.SECONDS,
                foreQueue,
                new PoolThreadFactory(TYPE_FORE),
                discardHandler);

        this.foreExecutor.allowCoreThreadTimeOut(true); //If it isn't used for 1 second, core thread will recycle by system

        this.backQueue = new BoundedPriorityQueue(initialCapacity);

        this.backExecutor = new ThreadPoolExecutor(1, 1,
                1, TimeUnit.SECONDS,
                this.backQueue,
                new PoolThreadFactory(TYPE_BACK),
                discardHandler
        );

        this.backExecutor.allowCoreThreadTimeOut(true); //If it isn't used for 1 second, core thread will recycle by system

        // Cache pool: the SynchronousQueue hands each task to an idle thread or a new one, up to
        // Integer.MAX_VALUE threads, each kept 20 seconds when idle; it uses the executor's
        // default reject policy.
        this.cacheExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                20, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new PoolThreadFactory(0));

        // Push pool: one thread over an unbounded LinkedBlockingQueue, so tasks queue in order
        // instead of being refused while the pool runs.
        this.pushExecutor = new ThreadPoolExecutor(1, 1,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PoolThreadFactory(TYPE_PUSH));

        // Must run after both pools exist: each EmergencyRejectHandler keeps the pool's current
        // DiscardOldestPolicy as its delegate, along with the pool's thread factory. getConfig and
        // applyConfig cast the handlers back and depend on this.
        EmergencyRejectHandler.install(this.pushCount, this.foreExecutor, this.backExecutor);
    }

    /**
     * 使用前台優先級線程池替換Loader中的Executor欄位
     *
     * @param target 要修改的Loader
     * @param <Loader> Loader類型
     * @return true為修改成功，反之則失敗
     */
    public static <Loader extends androidx.loader.content.AsyncTaskLoader> boolean replaceLoaderExecutor(@NonNull Loader target) {
        return replaceLoaderExecutorWithPriority(target, PRIORITY_NORMAL);
    }

    public static <Loader extends androidx.loader.content.AsyncTaskLoader> boolean replaceLoaderExecutorWithPriority(
            @NonNull Loader target, @PriorityLevel int priority
    ) {
        Field[] fields = ReflectUtils.findInstanceFields(
                androidx.loader.content.AsyncTaskLoader.class,
                Executor.class,
                target,
                ThreadPoolExecutor.class);

        // The replacement is made on the first non-null field only, so all matched fields share
        // one ProxyExecutor and nothing is made when none match. An IllegalAccessException ends
        // the loop; fields written before it still count toward the result.
        int modified = 0;
        Executor replacement = null;

        try {

            for (int i = 0, size = fields.length; i < size; i++) {
                Field field = fields[i];

                if (field != null) {

                    if (replacement == null) { //初始化
                        replacement = getForeExecutor(priority);
                    }

                    field.set(target, replacement);
                    modified++;
                }
            }
        } catch (IllegalAccessException e) {
            // 無法寫入時以已修改的數量為準
        }

        // True when at least one field now points at a fore-pool ProxyExecutor.
        return modified > 0;
    }

    /**
     * 重新設置線程池的內線程數量
     */
    public static void resetPoolSizes() {
        ThreadPoolManager instance = ManagerHolder.INSTANCE;

        int foreSize = Runtime.getRuntime().availableProcessors();

        // The maximum is raised before the core so the core never exceeds it. Example with 8
        // processors: fore gets max 32 and core 8, back gets max max(3, 4) = 4 and core 2.
        instance.foreExecutor.setMaximumPoolSize(foreSize * 4);
        instance.foreExecutor.setCorePoolSize(foreSize);

        instance.backExecutor.setMaximumPoolSize(Math.max(3, foreSize >> 1));
        instance.backExecutor.setCorePoolSize(2);
    }

    /**
     * 獲取輸入線程類型的工作狀態
     * <br/>
     * 此方法並不保襯該統計數據是在瞬間所統計出來的結果，僅供參考使用
     *
     * @param typeFlag 需要統計的線程池而已
     * @return 正在工作中任務數量
     */
    public static int getActiveCount(@TypeFlag int typeFlag) {
        ThreadPoolManager instance = ManagerHolder.INSTANCE;

        int count = 0;

        // Each set bit adds one source, and the sum is not taken atomically. TYPE_PUSH adds the
        // counter shared with emergency threads, while TYPE_CACHE adds the active counts of both
        // the cache pool and the push pool.
        if ((typeFlag & TYPE_FORE) != 0) {
            count += instance.foreExecutor.getActiveCount();
        }
        if ((typeFlag & TYPE_BACK) != 0) {
            count += instance.backExecutor.getActiveCount();
        }
        if ((typeFlag & TYPE_PUSH) != 0) {
            count += instance.pushCount.get();
        }

        if ((typeFlag & TYPE_LOOPER) != 0) {
            count += ThreadLooper.liveCount.get();
        }

        if ((typeFlag & TYPE_CACHE) != 0) {
            count += instance.cacheExecutor.getActiveCount();
        }

        if ((typeFlag & TYPE_CACHE) != 0) {
            count += instance.pushExecutor.getActiveCount();
        }

        return count;
    }

    /**
     * 獲取後台線程池的並行執行者
     *
     * @param priority 執行的優先序
     * @return Executor instance
     */
    public static Executor getBackExecutor(@PriorityLevel int priority) {
        // Returns a new ProxyExecutor each call, with isSerial false, over the back pool.
        return new ProxyExecutor(ManagerHolder.INSTANCE.backExecutor,
                priority, false);
    }

    /**
     * 獲取前台線程池的並行執行者
     *
     * @param priority 執行的優先序
     * @return Executor instance
     */
    public static Executor getForeExecutor(@PriorityLevel int priority) {
        return new ProxyExecutor(ManagerHolder.INSTANCE.foreExecutor,
                priority, false);
    }

    /**
     * 檢查是否還有線程池仍活在執行任務
     *
     * @return bool
     */
    public static boolean hasActiveTasks() {
        // TYPE_ALL also counts emergency threads and live ThreadLoopers, not only pool workers.
        return 0 < getActiveCount(TYPE_ALL);
    }

    /**
     * Create a thread, that thread is available before the thread stop
     * <br>
     * Because thread are very expensive, please reuse the work thread and don't create them too much. Otherwise, it will cause OOM.
     *
     * @return ThreadLooper instance
     */
    public static ThreadLooper createLooper(@Nullable Handler.Callback callback) {
        // Priority 0 goes to HandlerThread, which takes it as an Android process thread priority
        // rather than a Java one.
        return createLooperWithPriority(callback, 0);
    }

    public static ThreadLooper createLooperWithPriority(@Nullable Handler.Callback callback, int priority) {

        return new ThreadLooper(callback, priority);
    }

    public static ThreadPoolConfig getConfig() {
        ThreadPoolConfig config = new ThreadPoolConfig();
        ThreadPoolManager instance = ManagerHolder.INSTANCE;

        // The casts hold because the constructor installed EmergencyRejectHandler on both pools;
        // the config gets the delegate, not the wrapper.
        config.foreRejectHandler = ((EmergencyRejectHandler) instance.foreExecutor.getRejectedExecutionHandler()).delegate;
        config.backRejectHandler = ((EmergencyRejectHandler) instance.backExecutor.getRejectedExecutionHandler()).delegate;

        config.forePriority = instance.forePriority;
        config.backPriority = instance.backPriority;

        config.foreCoreSize = instance.foreExecutor.getCorePoolSize();
        config.backCoreSize = instance.backExecutor.getCorePoolSize();

        config.foreMaxSize = instance.foreExecutor.getMaximumPoolSize();
        config.backMaxSize = instance.backExecutor.getMaximumPoolSize();

        // capacity is private to the nested queue class but readable here because nested members
        // share the outer class's access.
        config.foreQueueCapacity = instance.foreQueue.capacity;
        config.backQueueCapacity = instance.backQueue.capacity;
        return config;
    }

    /**
     * 在指定的線程池上執行
     *
     * @param task 要執行的任務
     * @param type {@link #TYPE_BACK}或{@link #TYPE_FORE}
     */
    public static void executeOnType(@NonNull Runnable task, @TypeFlag final int type) {
        executeOnTypeWithPriority(task, type, PRIORITY_LOW);
    }

    /**
     * 在指定的線程池上執行
     *
     * @param task     要執行的任務
     * @param type     {@link #TYPE_BACK}或{@link #TYPE_FORE}
     * @param priority 執行的優先序
     */
    public static void executeOnTypeWithPriority(@NonNull Runnable task, @TypeFlag final int type, @PriorityLevel int priority) {
        // On the main thread only TYPE_FORE and TYPE_BACK match a case; any other type,
        // TYPE_FORE_BACK included, runs nothing. Off the main thread the task runs synchronously
        // on the caller's thread, ignoring type and priority.
        if (OsUtils.isMainThread()) {
            switch (type) {
                case TYPE_FORE:
                    executeParallelWithPriority(task, priority);
                    break;
                case TYPE_BACK:
                    executeSerialWithPriority(task, priority);
                    break;
            }

        } else {

            task.run();
        }
    }

    /**
     * 透過{@link AsyncTask#executeOnExecutor}的方式，為AsyncTask執行優先序設置點。
     * <p>
     * 該方法為{@link #executeAsyncTaskSerial(AsyncTask, int, Object[])}的簡化版本
     *
     * @param task   任務將使用默認優先序{@link #PRIORITY_LOW}
     * @param params {@link AsyncTask#executeOnExecutor}可接受的輸入參數
     * @see #executeAsyncTaskSerial(AsyncTask, int, Object[])
     */
    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTaskSerialDefault(
            @NonNull AsyncTask<Params, Progress, Result> task,
            Params... params) {
        executeAsyncTaskSerial(task, PRIORITY_LOW, params);
    }

    /**
     * 透過{@link AsyncTask#executeOnExecutor}的方式，為AsyncTask執行優先序設置點。
     * <p>
     * 該線程池為在後台順序執行（如果出當前執行以外還有其他在執行的狀態，該任務僅會被添加到序列中）
     *
     * @param task     使用類似於{@link AsyncTask#execute(Object[])}之類的方法使用的AsyncTask
     * @param priority 執行的優先序
     * @param params   {@link AsyncTask#executeOnExecutor}可接受的輸入參數
     */
    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTaskSerial(
            @NonNull AsyncTask<Params, Progress, Result> task,
            @PriorityLevel int priority,
            Params... params) {
        // A new ProxyExecutor in serial mode over the back pool is made for each call.
        task.executeOnExecutor(new ProxyExecutor(ManagerHolder.INSTANCE.backExecutor,
                priority, true), params);
    }

    /**
     * 為Runnable執行提供優先序設置點
     * <p>
     * 該方法為{@link #executeSerialWithPriority(Runnable, int)}的簡化版本
     *
     * @param task 任務將使用默認優先序{@link #PRIORITY_LOW}
     * @see #executeSerialWithPriority(Runnable, int)
     */
    public static void executeSerial(@NonNull Runnable task) {
        executeSerialWithPriority(task, PRIORITY_LOW);
    }

    /**
     * 為Runnable執行提供優先序設置點
     * <p>
     * 該線程池為在後台順序執行（如果出當前執行以外還有其他在執行的狀態，該任務僅會被添加到序列中）
     *
     * @param task     需要執行的任務
     * @param priority 執行的優先序
     */
    public static void executeSerialWithPriority(@NonNull Runnable task, int priority) {
        // isSerial true tells PriorityTask.execute this is the serial path; the back pool starts
        // with one thread.
        PriorityTask.execute(ManagerHolder.INSTANCE.backExecutor, task, priority, true);
    }

    /**
     * 透過{@link AsyncTask#executeOnExecutor}的方式，為AsyncTask執行優先序設置點。
     * <p>
     * 該方法為{@link #executeAsyncTaskParallel(AsyncTask, int, Object[])}的簡化版本
     *
     * @param task   任務將使用默認優先序{@link #PRIORITY_LOW}
     * @param params {@link AsyncTask#executeOnExecutor}可接受的輸入參數
     * @see #executeAsyncTaskParallel(AsyncTask, int, Object[])
     */
    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTaskParallelDefault(
            @NonNull AsyncTask<Params, Progress, Result> task,
            Params... params) {
        executeAsyncTaskParallel(task, PRIORITY_LOW, params);
    }

    /**
     * 透過{@link AsyncTask#executeOnExecutor}的方式，為AsyncTask執行優先序設置點。
     * <p>
     * 該線程池為在前台並發執行
     *
     * @param task     使用類似於{@link AsyncTask#execute(Object[])}之類的方法使用的AsyncTask
     * @param priority 執行的優先序
     * @param params   {@link AsyncTask#executeOnExecutor}可接受的輸入參數
     */
    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTaskParallel(
            @NonNull AsyncTask<Params, Progress, Result> task,
            @PriorityLevel int priority,
            Params... params) {

        AsyncTaskCompat.wrapTask(task);

        // executeOnExecutor throws IllegalStateException if this AsyncTask was already started or
        // finished, so each task instance can pass through here once.
        task.executeOnExecutor(new ProxyExecutor(ManagerHolder.INSTANCE.foreExecutor,
                priority, false), params);
    }

    /**
     * 為Runnable執行提供優先序設置點
     * <p>
     * 該方法為{@link #executeParallelWithPriority(Runnable, int)}的簡化版本
     *
     * @param task 任務將使用默認優先序{@link #PRIORITY_LOW}
     * @see #executeParallelWithPriority(Runnable, int)
     */
    public static void executeParallel(@NonNull Runnable task) {
        executeParallelWithPriority(task, PRIORITY_LOW);
    }

    /**
     * 為Runnable執行提供優先序設置點
     * <p>
     * 該線程池為在前台並發執行
     *
     * @param task     需要執行的任務
     * @param priority 執行的優先序
     */
    public static void executeParallelWithPriority(@NonNull Runnable task, int priority) {
        PriorityTask.execute(ManagerHolder.INSTANCE.foreExecutor, task, priority, false);
    }

    /**
     * Goes straight to the push pool's executor without PriorityTask, so no priority level
     * applies.
     */
    public static void executePush(@NonNull Runnable task) {
        ManagerHolder.INSTANCE.pushExecutor.execute(task);
    }

    /**
     * Hands the task to the cache pool directly; it starts at once on an idle or new thread.
     */
    public static void executeCache(@NonNull Runnable task) {
        ManagerHolder.INSTANCE.cacheExecutor.execute(task);
    }

    public static void applyConfig(ThreadPoolConfig config) {
        ThreadPoolManager instance = ManagerHolder.INSTANCE;

        EmergencyRejectHandler handler = (EmergencyRejectHandler) instance.foreExecutor.getRejectedExecutionHandler();
        // Only the delegate is swapped; the EmergencyRejectHandler wrapper stays installed so
        // high-priority rejections still get their own thread.
        if (config.foreRejectHandler != handler.delegate) {
            handler.delegate = config.foreRejectHandler;
        }

        handler = (EmergencyRejectHandler) instance.backExecutor.getRejectedExecutionHandler();
        if (config.backRejectHandler != handler.delegate) {
            handler.delegate = config.backRejectHandler;
        }

        // New priorities reach only threads that PoolThreadFactory creates after this point.
        if (config.forePriority != instance.forePriority) {
            instance.forePriority = config.forePriority;
        }

        if (config.backPriority != instance.backPriority) {
            instance.backPriority = config.backPriority;
        }

        // Sizes follow a fixed order because setMaximumPoolSize rejects a value below the current
        // core: raise the maximum first, then set the core, then set the exact maximum. Example:
        // going from core 4, max 4 to core 8, max 8 raises max to 8 and then core to 8; going to
        // core 2, max 2 sets core to 2 first and then lowers max to 2.
        if (config.foreMaxSize > instance.foreExecutor.getMaximumPoolSize()) {
            instance.foreExecutor.setMaximumPoolSize(config.foreMaxSize);
        }

        if (config.backMaxSize > instance.backExecutor.getMaximumPoolSize()) {
            instance.backExecutor.setMaximumPoolSize(config.backMaxSize);
        }

        if (config.foreCoreSize != instance.foreExecutor.getCorePoolSize()) {
            instance.foreExecutor.setCorePoolSize(config.foreCoreSize);
        }

        if (config.backCoreSize != instance.backExecutor.getCorePoolSize()) {
            instance.backExecutor.setCorePoolSize(config.backCoreSize);
        }

        if (config.foreMaxSize != instance.foreExecutor.getMaximumPoolSize()) {
            instance.foreExecutor.setMaximumPoolSize(config.foreMaxSize);
        }

        if (config.backMaxSize != instance.backExecutor.getMaximumPoolSize()) {
            instance.backExecutor.setMaximumPoolSize(config.backMaxSize);
        }

        // A new capacity applies to later offers only; tasks already queued beyond it stay queued.
        if (config.foreQueueCapacity != instance.foreQueue.capacity) {
            instance.foreQueue.capacity = config.foreQueueCapacity;
        }

        if (config.backQueueCapacity != instance.backQueue.capacity) {
            instance.backQueue.capacity = config.backQueueCapacity;
        }
    }

    /**
     * Installed on the fore and back pools. It shares the manager's pushCount and reuses the
     * rejecting pool's ThreadFactory, so emergency threads get that pool's priority.
     */
    private static class EmergencyRejectHandler implements RejectedExecutionHandler {
        private RejectedExecutionHandler delegate;

        private AtomicInteger counter;

        private ThreadFactory threadFactory;

        private EmergencyRejectHandler(ThreadPoolExecutor executor, AtomicInteger counter) {
            this.delegate = executor.getRejectedExecutionHandler();
            this.counter = counter;
            this.threadFactory = executor.getThreadFactory();
        }

        static void install(AtomicInteger counter, ThreadPoolExecutor... executors) {
            for (ThreadPoolExecutor executor : executors) {
                executor.setRejectedExecutionHandler(new EmergencyRejectHandler(executor, counter));
            }
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // For a high-priority PriorityTask, a fresh thread from the pool's factory runs the
            // task after setCounter hands it the shared counter, and the factory's thread name is
            // replaced.
            if (runnable instanceof PriorityTask) {
                if (((PriorityTask) runnable).isHighPriority()) {

                    Thread thread = threadFactory.newThread(((PriorityTask) runnable).setCounter(this.counter));

                    thread.setName("P_EMERGENCY_TASK_WHEN_BLOCKED");
                    thread.start();
                    return;
                }
            }

            // Everything else goes to the delegate, by default DiscardOldestPolicy, which drops
            // the queue head and retries execute.
            this.delegate.rejectedExecution(runnable, executor);
        }
    }

    /**
     * PriorityBlockingQueue is unbounded by itself; offer adds the capacity limit and routes
     * high-priority tasks around the queue.
     */
    private static class BoundedPriorityQueue extends PriorityBlockingQueue<Runnable> {

        private static final long serialVersionUID = 5595510919245408276L;

        private int capacity;

        BoundedPriorityQueue(int capacity) {
            super();

            this.capacity = capacity;
        }

        @Override
        public boolean offer(@NonNull Runnable task) {
            // Returning false makes ThreadPoolExecutor try a new thread and, at the maximum, call
            // the reject handler. Example: with capacity 64 and 64 queued, a normal task is
            // refused, and a high-priority PriorityTask is refused even when the queue is empty.
            boolean pass = false;

            if (task instanceof PriorityTask
                    && ((PriorityTask) task).isHighPriority()) {
                pass = false;
            } else if (size() < this.capacity) {
                pass = super.offer(task);
            }

            return pass;
        }
    }

    /**
     * Holder class: INSTANCE is built on the first static call that touches it, and class
     * initialization makes that creation run once across threads.
     */
    private static class ManagerHolder {
        static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    /**
     * Inner rather than static, so newThread reads the manager's current priority fields. Type 0,
     * used by the cache pool, takes the default branch with NORM_PRIORITY (5) and the CACHE_TASK#
     * prefix. Names count from 1 per factory, as in P_FORE_TASK#1.
     */
    private class PoolThreadFactory implements ThreadFactory {
        private int type;
        private AtomicInteger counter;

        PoolThreadFactory(int type) {
            super();
            this.type = type;
            this.counter = new AtomicInteger(0);
        }

        @Override
        public Thread newThread(@NonNull Runnable task) {
            String pre;
            int priority;
            switch (this.type) {
                case TYPE_FORE:
                    priority = forePriority;
                    pre = "P_FORE_TASK#";
                    break;
                case TYPE_BACK:
                    priority = backPriority;
                    pre = "P_BACK_TASK#";
                    break;
                case TYPE_PUSH:
                    priority = pushPriority;
                    pre = "P_PUSH_TASK#";
                    break;
                default:
                    priority = Thread.NORM_PRIORITY;
                    pre = "CACHE_TASK#";
                    break;
            }

            Thread thread = new Thread(task, pre + counter.incrementAndGet());
            thread.setPriority(priority);
            return thread;
        }
    }

    /**
     * Same as {@link #executeAsyncTaskParallelDefault}.
     */
    @SafeVarargs
    public static <Params, Progress, Result> void execute(@NonNull AsyncTask<Params, Progress, Result> task,
                                                          Params... params) {
        executeAsyncTaskParallelDefault(task, params);
    }

    /**
     * Same as {@link #executeParallelWithPriority}.
     */
    public static void execute(@NonNull Runnable task, int priority) {
        executeParallelWithPriority(task, priority);
    }
}
