package com.bratavik.android.truck.manager.tasks

import com.bratavik.android.truck.manager.error.BaseException
import java.util.UUID

/**
 * The kind of a task, by the name the screens use.
 */
typealias TaskMode = TaskType

/**
 * One piece of work for [G7TaskEngine]: the suspend block to run (off the main thread), how it
 * repeats ([mode], [intervalTime] in ms, [isStarted]: wait before the first run), and the
 * callbacks the engine calls on the main thread with the block's result or failure.
 */
open class TaskHold(
    val mode: TaskType,
    val runnable: suspend TaskHold.() -> Any?
) {

    constructor(intervalTime: Long, mode: TaskType, runnable: suspend TaskHold.() -> Any?) : this(mode, runnable) {
        this.intervalTime = intervalTime
    }

    /**
     * Key of the task in the engine; a task with a taken key is not registered twice.
     */
    var taskId: String = UUID.randomUUID().toString()

    var intervalTime: Long = 0

    /**
     * For repeating tasks: true waits intervalTime before each run, false runs at once and waits
     * after each run.
     */
    var isStarted: Boolean = false

    /**
     * Runs completed so far.
     */
    var loopCount: Int = 0

    var successCallback: ((Any?) -> Unit)? = null

    var failCallback: ((BaseException) -> Unit)? = null

    /**
     * Set by the engine: unbinds the task from its lifecycle owner when it ends.
     */
    var completeCallback: (() -> Unit)? = null

    /**
     * Set by the engine: stops the running job (the task may be started again).
     */
    var cancelCondition: (() -> Boolean)? = null

    /**
     * Set by the engine: stops the job and removes the task for good.
     */
    var cancelTask: (() -> Boolean)? = null

    fun onSuccess(callback: (Any?) -> Unit): TaskHold {
        successCallback = callback
        return this
    }

    fun onError(callback: (BaseException) -> Unit): TaskHold {
        failCallback = callback
        return this
    }

    override fun toString(): String {
        return "TaskHold(taskId=$taskId, mode=$mode, intervalTime=$intervalTime, loopCount=$loopCount)"
    }
}

/**
 * Tells a fragment's task whether the fragment is shown (true starts it, false stops it).
 */
interface IFragmentVisibleListener {
    fun onStateChanged(state: Boolean)
}
