/*
 * Batches monitor events and posts them as encoded form data to the report URL. onEvent queues
 * events under the list's own lock; once 50 are waiting the batch goes to the handler thread and
 * is posted at once. Otherwise a timed message every 30 s drains the queue. Each reply is parsed
 * for an md5, which goes to the listener set by MonitorCenter. start must run before the first
 * onEvent, since onEvent uses the handler directly.
 */
package com.bratavik.android.truck.manager.monitor;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.monitor.event.EventContext;
import com.bratavik.android.truck.manager.monitor.event.EventEncoder;
import com.bratavik.android.truck.manager.monitor.event.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLogger extends MonitorBase implements MonitorListener {

  public static final String TAG = "RemoteLogger";
  private static final boolean DEBUG = MonitorLog.ENABLED;
  /**
   * Reused for every post: cleared at the start and end of each handled message, filled with
   * events and the account, then encoded.
   */
  private EventContext reporter;

  private List<MonitorEvent> pendingEvents;
  private ConfigUpdateListener listener;

  public RemoteLogger() {
    reporter = new EventContext();
    pendingEvents = new ArrayList<>();
  }

  /**
   * The what-1 message sent here carries arg1 1, so handleMessage skips draining the queue; its
   * effect is to start the scheduleFlush cycle.
   */
  private void flush() {
    Handler h = handler;
    if (h != null) {
      Message message = h.obtainMessage(1);
      message.arg1 = 1;
      h.sendMessage(message);
    }
  }

  /**
   * Replaces any queued what-1 message with one due in REPORT_TIMEOUT_MS (30 s).
   */
  private void scheduleFlush() {
    Handler h = handler;
    if (h != null) {
      h.removeMessages(1);
      h.sendEmptyMessageDelayed(1, MonitorConfig.REPORT_TIMEOUT_MS);
    }
  }

  private okhttp3.Callback responseCallback = new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
      if (response != null && response.isSuccessful()) {
        String md5 = null;
        try {
          JSONObject data;
          String body = response.body().string();
          JSONObject root = new JSONObject(body);
          // The code is read only so that a reply without it throws and leaves md5 null.
          root.getInt(MonitorConfig.KEY_RESPONSE_CODE);
          data = root.getJSONObject(MonitorConfig.KEY_DATA);
          md5 = data.getString(MonitorConfig.KEY_MD5);
        } catch (JSONException e) {
        }
        if (listener != null) {
          if (!TextUtils.isEmpty(md5)) {
            listener.onMd5Updated(md5);
          }
        }
      } else if (response != null) {
        response.close();
      }
    }
  };

  // httpPost
  private void postEvents(String body, String url, okhttp3.Callback callback) {
    FormBody formBody = new FormBody.Builder().add("data", body).build();
    Request request = new Request.Builder().post(formBody).url(url).build();
    Call call = new OkHttpClient().newCall(request);
    call.enqueue(callback);
  }

  @Override
  public void onEvent(MonitorEvent event) {
    synchronized (pendingEvents) {
      pendingEvents.add(event);
      // When the 50th event arrives, all 50 move into a fresh list sent as what 2; the shared list
      // is emptied under the lock, and the post happens on the handler thread.
      if (pendingEvents.size() >= MonitorConfig.BATCH_SIZE) {
        List<MonitorEvent> batch = new ArrayList<>();
        batch.addAll(pendingEvents);
        pendingEvents.clear();
        Message message = handler.obtainMessage(2);
        message.obj = batch;
        handler.sendMessage(message);
      }
    }
  }

  @Override
  synchronized public void start() {
    super.start();
    handler = new Handler(thread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        reporter.clear();
        switch (msg.what) {
          case 1:  // call by flush, dispatch events in time
            // Timed flushes from scheduleFlush have arg1 0 and drain the queue; the message from
            // flush has arg1 1 and does not.
            if (msg.arg1 != 1) {
              synchronized (pendingEvents) {
                if (!pendingEvents.isEmpty()) {
                  reporter.addEvents(pendingEvents);
                  pendingEvents.clear();
                }
              }
            }
            break;
          case 2:  // append event list in cache
            Object obj = msg.obj;
            if (obj != null) {
              List<MonitorEvent> batch = (List<MonitorEvent>) obj;
              reporter.addEvents(batch);
            }
            break;
          default:
            return;
        }
        // Nothing is posted when no events were collected, but scheduleFlush still runs and keeps
        // the 30 s cycle alive; a what-2 batch also pushes the next timed flush back 30 s.
        if (!reporter.isEmpty()) {
          reporter.setAccount(MonitorCenter.getConfig().getAccount());
          String body = EventEncoder.encode(reporter);
          postEvents(body, name, responseCallback);
          reporter.clear();
        }
        scheduleFlush();
      }
    };
    flush();
  }

  /**
   * Stop this module
   */
  @Override
  synchronized public void stop() {
    super.stop();
    // Clearing the listener stops late report replies from triggering config fetches.
    listener = null;
  }

  /**
   * Initialize self and related
   *
   * @param application #android.app.Application
   */
  public void init(Application application, String reportUrl) {
    // MonitorCenter.getConfig must already return the config here, which MonitorCenter.initialize
    // ensures by storing it before this call.
    name = reportUrl;
    MonitorConfig config = MonitorCenter.getConfig();
    reporter.uuid = config.getExtra(MonitorConfig.KEY_UUID);
    reporter.versionName = config.getExtra(MonitorConfig.KEY_VERSION_NAME);
    reporter.channel = config.getExtra(MonitorConfig.KEY_CHANNEL);
  }

  @Override
  public void log(String message) {
    if (!TextUtils.isEmpty(message)) {
      // Posted at once and on its own under the same data form field, bypassing batching, with the
      // same reply handling.
      postEvents(message, name, responseCallback);
    }
  }

  public void setConfigListener(ConfigUpdateListener listener) {
    this.listener = listener;
  }

  /**
   * Callback through which MonitorCenter learns of a non-empty md5 from a report reply.
   */
  interface ConfigUpdateListener {

    void onMd5Updated(String md5);
  }
}
