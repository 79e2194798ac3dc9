/*
 * Ties the group filter popup to the lifecycle of the activity that hosts it. When that activity
 * reaches ON_DESTROY, the model's popup helper is hidden. The observer then unregisters itself
 * from the same lifecycle it was built with.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 车辆监控 【组】下拉
 * 监听持有PopUpHelper的Activity的onDestroy事件，Activity关闭时同时关闭弹窗
 */
public final class ActivityDestroyObserver implements LifecycleObserver {
       final GroupPopUpModel  model ;
       final Lifecycle  lifecycle ;



        ActivityDestroyObserver(GroupPopUpModel model, Lifecycle lifecycle){
            this.model=model;
            this.lifecycle=lifecycle;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public  final void onDestroy() {
            this.model.getFilterHelper().hide();
            // The observer removes itself right after hiding, so the lifecycle no longer holds
            // this observer or, through it, the model.
            this.lifecycle.removeObserver(this);
        }
    }
