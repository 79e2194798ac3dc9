package com.bratavik.android.truck.manager.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bratavik.android.truck.manager.error.BaseException
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Cancels a task of [G7TaskEngine] (and drops it from the engine) when the lifecycle it was bound
 * to is destroyed.
 */
open class TaskLifeCycleClosure(val taskHold: TaskHold) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            taskHold.cancelTask?.invoke()
        }
    }
}

class G7TaskEngineStartTimerLifeCycleClosure(taskHold: TaskHold) : TaskLifeCycleClosure(taskHold)

class G7TaskEngineStartTimerByFragmentLifeCycleClosure(taskHold: TaskHold) : TaskLifeCycleClosure(taskHold)

class G7TaskEngineStartTimerBindActivityByOnceLifeCycleClosure(taskHold: TaskHold) : TaskLifeCycleClosure(taskHold)

class G7TaskEngineStartTimerCountDownBindActivityLifeCycleClosure(taskHold: TaskHold) : TaskLifeCycleClosure(taskHold)

/**
 * Main-thread step of a countdown tick: hands the tick's result to the success callback.
 */
class TimerInnerSuccessCoroutine(
    private val taskHoldRef: AtomicReference<CountdownTask?>,
    private val result: AtomicReference<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        taskHoldRef.get()?.successCallback?.invoke(result.get())
    }
}

/**
 * Main-thread step of a failed countdown tick: hands the failure to the fail callback.
 */
class TimerInnerFailureCoroutine(
    private val taskHoldRef: AtomicReference<CountdownTask?>,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        taskHoldRef.get()?.failCallback?.invoke(error as? BaseException ?: BaseException(error))
    }
}

/**
 * Main-thread step after the last tick of a countdown: runs its finish callback.
 */
class TimerInnerCallbackCoroutine(
    private val taskHoldRef: AtomicReference<CountdownTask?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        taskHoldRef.get()?.callback?.invoke()
    }
}
