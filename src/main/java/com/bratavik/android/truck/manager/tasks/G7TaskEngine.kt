/*
 * Runs suspend blocks as one-shot, repeating or countdown jobs, each in its own coroutine scope on
 * the default dispatcher, and delivers success and failure callbacks on the main thread. The
 * public start methods attach a lifecycle observer, set completeCallback so it detaches that
 * observer on the main thread, and then call startTimerInner. startTimerInner launches
 * TimerLaunchCoroutine and registers the task by id in element. cancelTaskById and the cancelTask
 * closure unregister the task, fire completeCallback and cancel the job. cancelCondition only
 * cancels the job, which lets a fragment pause and restart a repeating task under the same id.
 */
package com.bratavik.android.truck.manager.tasks

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.ui.BasePermissionActivity
import com.bratavik.android.truck.manager.util.AppLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object G7TaskEngine {

    val TAG: String = this::class.java.simpleName

    /**
     * Registry of running tasks keyed by taskId. Entries are removed when a ONCE task finishes,
     * when a ONCE or REPEAT task fails, or through cancelTask or cancelTaskById.
     */
    val element: MutableMap<String, TaskHold> = ConcurrentHashMap()

    private fun addElement(taskId: String, task: TaskHold): Boolean {
        AppLog.logInfo(TAG, " addElement:$taskId taskHold:$task")
        // The check and the put share one lock, so two tasks with the same id cannot both
        // register. The second call gets false and leaves the existing entry in place.
        synchronized(element) {
            if (element.containsKey(taskId))
                return false
            element[taskId] = task
            return true
        }
    }

    private fun removeElement(key: String) {
        element.remove(key)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the block on the main thread (at once when already there): the completion of a task
     * may come on a worker thread, and lifecycle observers may only be removed on the main one.
     */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }


    /**
     * Stores two closures over the job just launched. cancelCondition stops the job but keeps the
     * task registered, while cancelTask also unregisters it and calls completeCallback. Both
     * return whether the job is now cancelled, or false when job is null. The closures are
     * reassigned on every call, so they follow the latest job even when the id is already
     * registered and the result is false.
     */
    private fun TaskHold.setupTaskCancelTaskAndContainer(
        job: Job?
    ): Boolean {
        cancelCondition = {
            job?.cancel()
            job?.cancelChildren()
            job?.isCancelled ?: false
        }
        cancelTask = {
            removeElement(this.taskId)
            this.completeCallback?.invoke()
            job?.cancel()
            job?.cancelChildren()
            job?.isCancelled ?: false
        }
        return addElement(this.taskId, this)
    }

    fun cancelTaskById(id: String) {
        // The entry is removed first, so a second call for the same id finds nothing. cancelTask
        // then removes nothing more and fires completeCallback before cancelling.
        element.remove(id)?.cancelTask?.invoke()
    }


    private fun TaskHold.startTimerInner(): Boolean {

        // A fresh scope is created per start, and its SupervisorJob keeps a failing child from
        // cancelling the scope's other children.
        val mainScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        val innerExp = object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            // Only exceptions that escape TimerLaunchCoroutine reach this handler, and
            // cancellation does not. Errors are wrapped so failCallback always gets a
            // BaseException. REPEAT_WHATEVER and the countdown mode catch runnable errors
            // themselves, so only ONCE and REPEAT tasks are unregistered and completed here.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLog.logInfo(TAG, "Handle  exception ${exception} ${Thread.currentThread().name}")
                exception.printStackTrace()
                mainScope.launch(Dispatchers.Main) {
                    failCallback?.invoke(if (exception is BaseException) exception else BaseException(exception))
                }
                when (mode) {
                    TaskType.ONCE, TaskType.REPEAT -> {
                        removeElement(this@startTimerInner.taskId)
                        this@startTimerInner.completeCallback?.invoke()
                    }
                    else -> {
                    }
                }
            }
        }


        // The job starts right away on Dispatchers.Default, before the task is registered on the
        // next line.
        val job = mainScope.launch(innerExp, block = TimerLaunchCoroutine(this@startTimerInner))
        return this.setupTaskCancelTaskAndContainer(job)

    }


    fun startTimer(
        life: LifecycleOwner,
        taskHold: TaskHold
    ) {
        val obt = G7TaskEngineStartTimerLifeCycleClosure(taskHold)
        // This is set before the task starts, so every path that calls completeCallback also
        // detaches the observer.
        taskHold.completeCallback = { onMain { life.lifecycle.removeObserver(obt) } }
        life.lifecycle.addObserver(obt)
        // Only modes whose value is at or below ONCE are launched here; other modes are not
        // started by this method.
        if (taskHold.mode.value <= TaskType.ONCE.value)
            taskHold.startTimerInner()
    }

    fun startTimerByFragment(
        life: Lifecycle,
        taskHold: TaskHold
    ): IFragmentVisibleListener {
        val result = object : IFragmentVisibleListener {
            override fun onStateChanged(state: Boolean) {
                AppLog.logInfo(
                    TAG,
                    "startTimerByFragment onUserVisibleHint$state taskHold:$taskHold  ${Thread.currentThread().name}"
                )
                if (state) {
                    // When the fragment becomes visible, a repeating task is restarted. The old
                    // job is cancelled, then a new scope and job replace it. The id is still
                    // registered, so addElement returns false, but the cancel closures now point
                    // at the new job.
                    if (taskHold.mode.value > TaskType.ONCE.value) {
                        taskHold.cancelCondition?.invoke() ?: false
                        taskHold.startTimerInner()
                    }
                } else {
                    // When the fragment is hidden, only the job is stopped. The task stays in
                    // element and completeCallback is not called, so the observer stays attached
                    // for the next restart.
                    taskHold.cancelCondition?.invoke() ?: false
                }
            }

        }
        val obt = G7TaskEngineStartTimerByFragmentLifeCycleClosure(taskHold)
        taskHold.completeCallback = { onMain { life.removeObserver(obt) } }
        life.addObserver(obt)
        // ONCE-level tasks start directly. Repeating tasks start through the listener, as if the
        // fragment had just become visible.
        if (taskHold.mode.value <= TaskType.ONCE.value)
            taskHold.startTimerInner()
        else
            result.onStateChanged(true)
        return result
    }


    /**
     * There is no lifecycle binding and completeCallback is not set here. The task runs until it
     * finishes or fails, or until it is cancelled by id.
     */
    fun startTimerByOnce(
        taskHold: TaskHold
    ) {
        taskHold.startTimerInner()
    }

    /**
     * Runs the task bound to the owner's lifecycle: it starts now (ONCE tasks) and is cancelled
     * when the owner is destroyed. Its callbacks run on the main thread.
     */
    fun execute(
        owner: LifecycleOwner,
        taskHold: TaskHold
    ) {
        startTimer(owner, taskHold)
    }

    /**
     * Same as execute; returns the task so that callbacks can still be chained on it (they are
     * read only when the work has finished).
     */
    fun launch(
        owner: LifecycleOwner,
        taskHold: TaskHold
    ): TaskHold {
        startTimer(owner, taskHold)
        return taskHold
    }

    /**
     * Runs the block once, after delay ms, bound to the owner's lifecycle.
     */
    fun launch(
        owner: LifecycleOwner,
        delay: Long,
        runnable: suspend TaskHold.() -> Any?
    ): TaskHold {
        return launch(owner, TaskHold(delay, TaskType.ONCE, runnable))
    }

    /**
     * This extension is declared inside the object, so callers need G7TaskEngine in scope, for
     * example through with, to call it on an activity.
     */
    fun BasePermissionActivity.startTimerBindActivityByOnce(
        delay: Long = 0,
        runnable: suspend TaskHold.() -> Any?
    ): TaskHold {
        return TaskHold(TaskType.ONCE, runnable)
            .apply {
                // In ONCE mode, intervalTime is the wait before the block runs; a value of 0 or
                // less runs it without waiting.
                intervalTime = delay
                val obt = G7TaskEngineStartTimerBindActivityByOnceLifeCycleClosure(this)
                completeCallback = { onMain { this@startTimerBindActivityByOnce.lifecycle.removeObserver(obt) } }
                this@startTimerBindActivityByOnce.lifecycle.addObserver(obt)
            }
            .apply {
                // The task starts after the observer is attached and completeCallback is set,
                // whatever the activity's current state.
                startTimerInner()
            }
    }

    fun startTimerCountDownBindActivity(
        activity: LifecycleOwner,
        from: Long,
        step: Long,
        to: Long,
        countDownFinishCb: (() -> Unit)? = null,
        runnable: suspend TaskHold.() -> Any?
    ): CountdownTask {
        // On the JVM, a suspend function type with a receiver is a two-argument function that
        // takes the receiver and a Continuation, so this unchecked cast succeeds at run time.
        @Suppress("UNCHECKED_CAST")
        return CountdownTask(from, step, to, runnable as (TaskHold, Continuation<Any>) -> Any?).apply {
            setCallback(countDownFinishCb)
        }
            .apply {
                val lifecycleObserver = G7TaskEngineStartTimerCountDownBindActivityLifeCycleClosure(this)
                completeCallback = { onMain { activity.lifecycle.removeObserver(lifecycleObserver) } }
                activity.lifecycle.addObserver(lifecycleObserver)
            }
            .apply {
                startTimerInner()
            }
    }


    /**
     * This is the body of every launched job. Each mode reads intervalTime, runnable and the
     * callbacks from the same TaskHold, and switches to Dispatchers.Main to report results.
     */
    class TimerLaunchCoroutine(val taskHold: TaskHold) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            when (taskHold.mode) {
                TaskType.ONCE -> {
                    // Only this branch ends the task by itself: after success it counts the run,
                    // unregisters the task and calls completeCallback. If runnable throws, none of
                    // this runs, and the exception handler unregisters and completes the task
                    // instead.
                    if (taskHold.intervalTime > 0) {
                        delay(taskHold.intervalTime)
                    }
                    val result = taskHold.runnable(taskHold)
                    withContext(Dispatchers.Main) {
                        //切换到主线程
                        taskHold.successCallback?.invoke(result)
                    }

                    taskHold.loopCount += 1
                    removeElement(taskHold.taskId)
                    taskHold.completeCallback?.invoke()
                    return
                }

                TaskType.REPEAT -> {
                    // A non-positive interval fails the task at once, before the loop is entered.
                    // The task is neither unregistered nor completed here.
                    if (taskHold.intervalTime <= 0) {

                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.failCallback?.invoke(BaseException("intervalTime can not less than 0"))
                        }

                        return
                    }
                    while (scope.isActive) {

                        // isStarted decides where the wait goes. With intervalTime 1000 and
                        // isStarted true, the first run comes after 1000 ms. With isStarted false,
                        // the block runs at once and the loop waits 1000 ms after each run. Any
                        // exception leaves the loop and goes to the exception handler.
                        if (taskHold.isStarted) {
                            //先等待间隔再执行
                            delay(taskHold.intervalTime)
                        }

                        val result = taskHold.runnable(taskHold)

                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.successCallback?.invoke(result)
                        }

                        taskHold.loopCount += 1

                        if (!taskHold.isStarted) {
                            //除启动外结束上一次后等待在进入
                            delay(taskHold.intervalTime)
                        }

                    }
                }

                TaskType.REPEAT_WHATEVER -> {

                    if (taskHold.intervalTime <= 0) {

                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.failCallback?.invoke(BaseException("intervalTime can not less than 0"))
                        }

                        return
                    }

                    // 主动停止scope状态结束此Scope   要不这个小死循环无法职能退出
                    while (scope.isActive) {

                        if (taskHold.isStarted) {
                            //先等待间隔再执行
                            delay(taskHold.intervalTime)
                        }


                        // Unlike REPEAT, a failing run is reported and the loop goes on, so this
                        // task ends only through cancellation.
                        try {

                            val result = taskHold.runnable(taskHold)
                            withContext(Dispatchers.Main) {
                                //切换到主线程
                                taskHold.successCallback?.invoke(result)
                            }

                        } catch (ex: Throwable) {

                            AppLog.logInfo(
                                TAG,
                                "Handle  REPEAT_WHATEVER ex:" + ex.message + "  " + Thread.currentThread().name +
                                        " taskHold:" + taskHold.taskId
                            )

                            ex.printStackTrace()

                            // 任务最后 失败的话 需要直接切线程通知 ,这里是强制把错误信息抛出去
                            withContext(Dispatchers.Main) {

                                taskHold.failCallback?.invoke(ex as? BaseException ?: BaseException(ex))
                            }
                        }


                        // The run is counted whether it succeeded or failed. The isActive check
                        // skips the wait once the job was cancelled during the run.
                        taskHold.loopCount += 1
                        // ifAlive 状态结束此Scope   要不这个小死循环无法职能退出
                        if (scope.isActive && !taskHold.isStarted) {
                            //除启动外结束上一次后等待在进入
                            delay(taskHold.intervalTime)
                        }

                    }
                }

                TaskType.REPEAT_WHATEVER_COUNTDOWN -> {

                    // This mode only works with a CountdownTask; any other TaskHold makes this
                    // cast throw before a callback runs.
                    val countDownTaskHold = taskHold as CountdownTask
                    // The same reference is passed to the success, failure and finish steps that
                    // run on Main below.
                    val taskHoldRef = AtomicReference<CountdownTask?>(countDownTaskHold)

                    // If current is already outside from..to, the task fails at once and the block
                    // never runs.
                    if (!countDownTaskHold.isCurrentInRange()) {
                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.failCallback?.invoke(BaseException("REPEAT_WHATEVER_COUNTDOWN is not in from .. to"))
                        }

                        return
                    }

                    // 主动停止scope状态结束此Scope   要不这个小死循环无法职能退出
                    while (scope.isActive && countDownTaskHold.isCurrentInRange()) {
                        try {
                            // A block that returns null or Unit reports the current countdown
                            // value instead. For example, if current is 7 and the block returns
                            // Unit, 7 is passed as the result.
                            val result = AtomicReference<Any?>(countDownTaskHold.runnable(countDownTaskHold))

                            // 没有返回值时用当前值
                            if (result.get() == null || result.get() == Unit) {
                                result.set(countDownTaskHold.current)
                            }

                            //切换到主线程
                            withContext(Dispatchers.Main, TimerInnerSuccessCoroutine(taskHoldRef, result))
                        } catch (ex: Throwable) {
                            AppLog.logInfo(
                                TAG,
                                "Handle  REPEAT_WHATEVER ex:" + ex.message + "  " + Thread.currentThread().name +
                                        " taskHold:" + taskHold.taskId
                            )

                            ex.printStackTrace()

                            // 任务最后 失败的话 需要直接切线程通知 ,这里是强制把错误信息抛出去
                            //切换到主线程
                            withContext(Dispatchers.Main, TimerInnerFailureCoroutine(taskHoldRef, ex))

                        }

                        //计算下次步进时间
                        delay(abs(countDownTaskHold.step).toLong())
                        // Before this check the loop waits for the magnitude of step in
                        // milliseconds; a step of -1000 waits 1000 ms. The check runs before
                        // advance(), so the finish step on Main sees current still holding the
                        // last in-range value. The loop condition then stops once the advanced
                        // value is out of range.
                        if (!countDownTaskHold.isNextInRange()) {
                            // 预判下一次的值是否在需要范围
                            //下一次不在需要范围
                            //切换到主线程
                            withContext(Dispatchers.Main, TimerInnerCallbackCoroutine(taskHoldRef))
                        }
                        //步进
                        countDownTaskHold.advance()
                    }
                }
                else -> {
                }
            }

        }
    }
}
