package com.bratavik.android.truck.manager.tasks

import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

object G7TaskEngine {

    class TimerLaunchCoroutine(val taskHold: TaskHold) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            when (taskHold.mode) {
                TaskType.ONCE -> {
                    // A zero or negative interval means the task runs at once.
                    if (taskHold.intervalTime > 0) {
                        delay(taskHold.intervalTime)
                    }
                    val it = taskHold.runnable(taskHold)
                    withContext(Dispatchers.Main) {
                        //切换到主线程
                        taskHold.successCallback?.invoke(it)
                    }

                    // loopCount goes up only after the success callback returns.
                    taskHold.loopCount += 1
                    // The task is removed only after the success callback has finished on the main
                    // thread. The complete callback then runs on whatever thread this coroutine
                    // resumes on.
                    removeElement(taskHold.taskId)
                    taskHold.completeCallback?.invoke()
                    return
                }

                TaskType.REPEAT -> {
                    // A zero or negative interval would make the loop spin without any pause, so
                    // it is rejected through the fail callback and nothing runs.
                    if (taskHold.intervalTime <= 0) {

                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.failCallback?.invoke(BaseException("intervalTime can not less than 0"))
                        }

                        return
                    }
                    while (scope.isActive) {

                        // isStarted picks where the wait goes: true waits before each run, false
                        // runs at once and waits after each run. In both cases runs are spaced by
                        // intervalTime.
                        if (taskHold.isStarted) {
                            //先等待间隔再执行
                            delay(taskHold.intervalTime)
                        }

                        // Here an exception from the runnable is not caught, so it ends the loop
                        // and the coroutine; REPEAT_WHATEVER below catches it instead and keeps
                        // going.
                        val it = taskHold.runnable(taskHold)

                        withContext(Dispatchers.Main) {
                            //切换到主线程
                            taskHold.successCallback?.invoke(it)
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


                        try {

                            val it = taskHold.runnable(taskHold)
                            withContext(Dispatchers.Main) {
                                //切换到主线程
                                taskHold.successCallback?.invoke(it)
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

                                // A BaseException is passed on as is, and any other Throwable is
                                // wrapped so the callback always gets a BaseException.
                                taskHold.failCallback?.invoke(ex as? BaseException ?: BaseException(ex))
                            }
                        }


                        taskHold.loopCount += 1
                        // ifAlive 状态结束此Scope   要不这个小死循环无法职能退出
                        if (scope.isActive && !taskHold.isStarted) {
                            //除启动外结束上一次后等待在进入
                            delay(taskHold.intervalTime)
                        }

                    }
                }

                TaskType.REPEAT_WHATEVER_COUNTDOWN -> {

                    // This mode only works with a CountDownTaskHold; any other TaskHold makes this
                    // cast throw before a callback runs.
                    val countDownTaskHold = taskHold as CountDownTaskHold
                    val taskHoldRef = AtomicReference<CountDownTaskHold?>(countDownTaskHold)

                    // A start value outside the range is reported once on the main thread, and
                    // nothing runs.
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
                            // Only Throwable from the runnable or the main-thread success callback
                            // is caught here, so one failed tick reports through the fail callback
                            // and the countdown still moves on.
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
                        // Check the step after this one now, so the final callback runs while the
                        // current value is still the last one in range; advance() then moves
                        // current out of range and the loop condition ends the loop.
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
