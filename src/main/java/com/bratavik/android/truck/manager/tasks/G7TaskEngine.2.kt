package com.bratavik.android.truck.manager.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.ui.BasePermissionActivity
import com.bratavik.android.truck.manager.util.AppLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

object G7TaskEngine {

    val TAG: String = this::class.java.simpleName

    val element = mutableMapOf<String, TaskHold>()

    private fun addElement(taskId: String, task: TaskHold): Boolean {
        AppLog.logInfo(TAG, " addElement:$taskId taskHold:$task")
        if (element.containsKey(taskId))
            return false
        element[taskId] = task
        return true
    }

    private fun removeElement(key: String) {
        element.remove(key)
    }


    /**
     * Returns false when a task with the same taskId is already registered; the lambdas are still
     * replaced, but the map keeps the first TaskHold.
     */
    private fun TaskHold.setupTaskCancelTaskAndContainer(
        job: Job?
    ): Boolean {
        // cancelCondition only stops the job and leaves the map entry and lifecycle observer in
        // place, so the task can be started again later.
        cancelCondition = {
            job?.cancel()
            job?.cancelChildren()
            job?.isCancelled ?: false
        }
        // cancelTask also drops the map entry and runs completeCallback, which removes the
        // lifecycle observer.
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
        // The entry is removed before cancelTask runs, so a second call with the same id finds
        // nothing and does nothing.
        element.remove(id)?.cancelTask?.invoke()
    }


    private fun TaskHold.startTimerInner(): Boolean {

        val mainScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        val innerExp = object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLog.logInfo(TAG, "Handle  exception ${exception} ${Thread.currentThread().name}")
                exception.printStackTrace()
                // The fail callback is posted to the main thread, while the handler itself may run
                // on a Default worker thread.
                mainScope.launch(Dispatchers.Main) {
                    failCallback?.invoke(if (exception is BaseException) exception else BaseException(exception))
                }
                // ONCE and REPEAT tasks are unregistered after an exception; other modes stay in
                // the map and keep their observer.
                when (mode) {
                    TaskType.ONCE, TaskType.REPEAT -> {
                        removeElement(this@startTimerInner.taskId)
                        this@startTimerInner.completeCallback?.invoke()
                    }
                }
            }
        }


        // Each start gets its own scope with a SupervisorJob, so a failing task cannot cancel
        // other tasks; the returned Job is what the cancel lambdas act on.
        val job = mainScope.launch(innerExp, block = TimerLaunchCoroutine(this@startTimerInner))
        return this.setupTaskCancelTaskAndContainer(job)

    }


    fun startTimer(
        life: LifecycleOwner,
        taskHold: TaskHold
    ) {
        val obt = G7TaskEngineStartTimerLifeCycleClosure(taskHold)
        // completeCallback is overwritten here, so any earlier value on taskHold is lost.
        taskHold.completeCallback = { life.lifecycle.removeObserver(obt) }
        life.lifecycle.addObserver(obt)
        // Modes whose value is at most ONCE start right away; higher modes wait for an outside
        // trigger.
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
                    // Only modes above ONCE restart on becoming visible; the old job is cancelled
                    // first so two timers never run for one task.
                    if (taskHold.mode.value > TaskType.ONCE.value) {
                        taskHold.cancelCondition?.invoke() ?: false
                        taskHold.startTimerInner()
                    }
                } else {
                    taskHold.cancelCondition?.invoke() ?: false
                }
            }

        }
        val obt = G7TaskEngineStartTimerByFragmentLifeCycleClosure(taskHold)
        taskHold.completeCallback = { life.removeObserver(obt) }
        life.addObserver(obt)
        if (taskHold.mode.value <= TaskType.ONCE.value)
            taskHold.startTimerInner()
        else
            result.onStateChanged(true)
        return result
    }


    fun startTimerByOnce(
        taskHold: TaskHold
    ) {
        taskHold.startTimerInner()
    }

    fun BasePermissionActivity.startTimerBindActivityByOnce(
        delay: Long = 0,
        runnable: suspend TaskHold.() -> Any?
    ): TaskHold {
        return TaskHold(TaskType.ONCE, runnable)
            .apply {
                intervalTime = delay
                val obt = G7TaskEngineStartTimerBindActivityByOnceLifeCycleClosure(this)
                completeCallback = { this@startTimerBindActivityByOnce.lifecycle.removeObserver(obt) }
                this@startTimerBindActivityByOnce.lifecycle.addObserver(obt)
            }
            .apply {
                startTimerInner()
            }
    }

    fun BasePermissionActivity.startTimerCountDownBindActivity(
        from: Long,
        step: Long,
        to: Long,
        countDownFinishCb: (() -> Unit)? = null,
        runnable: suspend TaskHold.() -> Any?
    ): CountDownTaskHold {
        return CountDownTaskHold(from, step, to, runnable).apply {
            setCallback(countDownFinishCb)
        }
            .apply {
                val lc = G7TaskEngineStartTimerCountDownBindActivityLifeCycleClosure(this)
                completeCallback = { this@startTimerCountDownBindActivity.lifecycle.removeObserver(lc) }
                this@startTimerCountDownBindActivity.lifecycle.addObserver(lc)
            }
            .apply {
                startTimerInner()
            }
    }
}
