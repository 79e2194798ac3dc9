/*
 * Relays page and app lifecycle changes to the web page, and applies the page's settings to the
 * native title bar. The four register methods store the registering JsRequest for each event name,
 * and the activity callbacks fire those events. An application-wide count of resumed activities
 * decides when the whole app has gone to the background and when it has come back. The configure
 * methods set text, colors and visibility in numbered TitleBar item slots, and configureNavBar
 * also stores the callback that handleBackPress runs. onDestroy unregisters the listener that
 * onCreate registered, so it relies on onCreate having run.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.ActivityLifecycleAdapter;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;
import com.bratavik.android.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebPageHandler extends BasePermissionHandler {

  static final String appResumeEvent = "onAppResume";
  static final String appPauseEvent = "onAppPause";
  static final String pageResumeEvent = "onPageResume";
  static final String pagePauseEvent = "onPagePause";
  static String titleKey = "title";
  static String textColorKey = "textColor";
  static String backgroundColorKey = "backgroundColor";
  static String callbackKey = "callback";

  /**
   * Holds one JsRequest per event name. A new registration replaces the previous one, and an empty
   * callback removes it.
   */
  Map<String, JsRequest> eventCallbacks = new HashMap<>();
  /**
   * Set by configureNavBar. While it is non-empty, handleBackPress hands the back key to the page.
   */
  String backCallback;
  ActivityLifecycleAdapter lifecycleCallbacks;
  /**
   * Counts resumed activities across the whole application. onStop reads it to tell leaving the
   * app apart from opening another screen of it.
   */
  volatile int resumedActivityCount = 0;
  volatile boolean appInBackground = false;

  public WebPageHandler(FragmentActivity host) {
    super(host);
  }

  @Override
  public void onCreate(final Activity activity) {
    lifecycleCallbacks = new ActivityLifecycleAdapter() {

      @Override
      public void onActivityPaused(Activity currentActivity) {
        resumedActivityCount--;
      }

      @Override
      public void onActivityResumed(Activity currentActivity) {
        resumedActivityCount++;
      }
    };
    // Registered on the Application, so every activity of the app moves the count, not only the
    // host.
    activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  @Override
  public void onDestroy(Activity activity) {
    activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  @Override
  public void onPause(Activity activity) {
    super.onPause(activity);
    fireEvent(pagePauseEvent);
  }

  @Override
  public void onResume(Activity activity) {
    super.onResume(activity);
    fireEvent(pageResumeEvent);

    // Page resume fires first. App resume follows only after an onStop that found the app in the
    // background.
    if (appInBackground) {
      appInBackground = false;
      fireEvent(appResumeEvent);
    }
  }

  /**
   * Example: the host opens another activity, which resumes (count 1) before the host stops, so no
   * app pause fires. Pressing Home pauses the host (count 0) and then stops it, so onAppPause
   * fires and appInBackground is set.
   */
  @Override
  public void onStop(Activity activity) {
    // no activity of the app is resumed any more, so the app went to the background
    if (resumedActivityCount == 0) {
      appInBackground = true;
      fireEvent(appPauseEvent);
    }
  }

  /**
   * Returns true when the page has taken over the back key, so the caller can skip its own back
   * handling.
   */
  public boolean handleBackPress(JsBridge bridge) {
    if (!TextUtils.isEmpty(backCallback)) {
      bridge.callFunction(backCallback);
      return true;
    }

    return false;
  }

  @JsInterfaceMethod(appPauseEvent)
  public void registerAppPauseHandler(JsRequest request) {
    // The request's own callback field is checked, and the request object is kept so fireEvent can
    // call back through it later.
    if (TextUtils.isEmpty(request.callback)) {
      eventCallbacks.remove(appPauseEvent);
    } else {
      eventCallbacks.put(appPauseEvent, request);
    }

    request.success();
  }

  @JsInterfaceMethod(appResumeEvent)
  public void registerAppResumeHandler(JsRequest request) {
    if (TextUtils.isEmpty(request.callback)) {
      eventCallbacks.remove(appResumeEvent);
    } else {
      eventCallbacks.put(appResumeEvent, request);
    }

    request.success();
  }

  @JsInterfaceMethod(pagePauseEvent)
  public void registerPagePauseHandler(JsRequest request) {
    if (TextUtils.isEmpty(request.callback)) {
      eventCallbacks.remove(pagePauseEvent);
    } else {
      eventCallbacks.put(pagePauseEvent, request);
    }

    request.success();
  }

  @JsInterfaceMethod(pageResumeEvent)
  public void registerPageResumeHandler(JsRequest request) {
    if (TextUtils.isEmpty(request.callback)) {
      eventCallbacks.remove(pageResumeEvent);
    } else {
      eventCallbacks.put(pageResumeEvent, request);
    }

    request.success();
  }

  /**
   * Returns defaultColor for null, empty or unreadable strings, since Color.parseColor throws on
   * them.
   */
  int parseColor(String color, int defaultColor) {
    try {
      return Color.parseColor(color);
    } catch (Throwable error) {
      return defaultColor;
    }
  }

  /**
   * Does nothing when no page registered for the event. The callback is invoked with no argument.
   */
  void fireEvent(String event) {
    JsRequest request = eventCallbacks.get(event);

    if (request == null || TextUtils.isEmpty(request.callback)) {
      return;
    }

    request.invokeJs(request.callback);
  }

  public void configureNavBar(JsRequest request, TitleBar bar) {
    // A base64 image that fails to decode resets the left image instead of failing the request.
    String base64 = request.getString("image");
    if (!TextUtils.isEmpty(base64)) {
      try {
        bar.setLeftImage(ImageUtils.decodeBase64ToBitmap(base64));
      } catch (Throwable any) {
        bar.resetLeftImage();
      }
    } else {
      bar.resetLeftImage();
    }

    bar.setItemText(request.getString("text"), 0);

    bar.setItemTextColor(parseColor(request.getString(textColorKey),
      Color.BLACK), 0);

    // A missing or empty callback turns off back handling, because handleBackPress checks for
    // emptiness.
    backCallback = request.getString(callbackKey);
    request.success();
  }

  public void configureTitleBar(JsRequest request, TitleBar barText) {
    if (barText == null) {
      return;
    }
    JSONObject data = request.getParams();
    try {
      // getBoolean throws when isHide is absent or not a boolean. The catch then leaves visibility
      // unchanged, and the remaining settings still apply. Hiding ends the call before the title
      // or colors are touched.
      boolean isHide = data.getBoolean("isHide");
      if (isHide) {
        barText.hideBar();
        request.success();
        return;
      } else {
        barText.showBar();
      }
    } catch (Throwable any) {
    }
    String title = request.getString(titleKey);
    if (!TextUtils.isEmpty(title)) {
      barText.setItemText(title, 1);
    }

    // Background defaults to white and text to black whenever the page leaves out a color or sends
    // one that cannot be parsed.
    barText.setBarBackgroundColor(parseColor(request.getString(backgroundColorKey), Color.WHITE));

    barText.setItemTextColor(parseColor(request.getString(textColorKey),
      Color.BLACK), 1);

    request.success();
  }

  public void configureRightButton(JsRequest request, TitleBar bar) {
    // Text is required, and whitespace-only text fails too because of trim. The text is set before
    // the hide check, so a hidden button keeps it.
    String text = request.getString("text").trim();
    if (TextUtils.isEmpty(text)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    bar.setItemText(text, 2);

    JSONObject data = request.getParams();
    try {
      boolean isHide = data.getBoolean("isHide");
      if (isHide) {
        bar.setItemVisibility(View.GONE, 2);
        request.success();
        return;
      } else {
        bar.setItemVisibility(View.VISIBLE, 2);
      }
    } catch (Throwable any) {
    }

    bar.setItemTextColor(parseColor(request.getString(textColorKey),
      Color.BLACK), 2);

    String callback = request.getString(callbackKey);
    if (TextUtils.isEmpty(callback)) {
      // A missing callback removes any earlier listener, so an old one does not stay active.
      bar.setRightListener(null);
    } else {
      bar.setRightListener(v -> request.invokeJs(callback));
    }

    request.success();
  }
}
