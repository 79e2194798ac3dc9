/*
 * Reports JS bridge calls as jsbridge events and passes non-empty log text straight to each
 * listener's log method; RemoteLogger posts such text at once, without batching.
 */
package com.bratavik.android.truck.manager.monitor;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

public class JsBridgeSource extends MonitorSource {

  public void reportCall(String eventId, String argParameter) {
    dispatch(new MonitorEvent(MonitorSource.SOURCE_JS_BRIDGE, eventId, argParameter));
  }

  public void logMessage(String engineeringMode) {
    if (!TextUtils.isEmpty(engineeringMode)) {
      dispatchLog(engineeringMode);
    }

  }
}
