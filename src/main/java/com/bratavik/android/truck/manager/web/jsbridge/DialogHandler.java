/*
 * Answers page requests for native UI from the host web activity: alert, confirm and prompt
 * dialogs, toasts, the loading indicator, clipboard copy, info logging and keeping the screen on.
 * The three dialog methods share one throttle and the currentDialog field. Each one checks the
 * throttle, dismisses a dialog that is still added, then builds and shows the new one and records
 * it so the next call can replace it. Button taps call back into the page through the same
 * JsRequest, either with invokeJs or with the typed input as argument. Every path that passes its
 * checks ends with request.success(), and missing required fields end with fail.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.graphics.Color;
import android.text.TextUtils;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.fragment.ConfirmCancelDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.ActiveHolder;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.InputDialog;
import com.bratavik.android.truck.manager.web.BaseWebViewActivity;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;
import com.bratavik.android.utils.ClipboardUtils;
import com.bratavik.android.utils.ComponentUtils;

import app.base.core.limit.Throttle;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DialogHandler extends BasePermissionHandler {
  /**
   * Shared by alert, confirm and prompt. When tryAcquire returns false the call returns at once,
   * and the page gets neither success nor fail for that request.
   */
  private Throttle throttle = new Throttle();
  /**
   * Last dialog shown by any of the three dialog methods. It is kept so the next dialog call can
   * dismiss it while it is still added.
   */
  private BaseDialog currentDialog;
  private BaseWebViewActivity host;

  public DialogHandler(BaseWebViewActivity host) {
    super(host);
    this.host = host;
  }

  @JsInterfaceMethod("alert")
  public void showAlert(JsRequest request) {
    if (!throttle.tryAcquire()) {
      return;
    }

    // Only one bridge dialog stays on screen: a newer request replaces an older one that is still
    // attached.
    if (currentDialog != null && currentDialog.isAdded()) {
      currentDialog.dismiss2();
    }

    String content = request.getString("content");

    if (TextUtils.isEmpty(content)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    // The callback is optional here. With an empty one, a tap on the button sends nothing back to
    // the page.
    final String callback = request.getString("callback");

    String buttonText = request.getString("buttonText");

    // Falls back to the app's confirm label when the page sends no button text.
    if (TextUtils.isEmpty(buttonText)) {
      buttonText = host.getString(R.string.label_confirm);
    }

    final BaseDialog dialog = ConfirmCancelDialog.newInstance(request.getString("title"), content);
    dialog.setPositiveText(buttonText);
    dialog.setPositiveListener(v -> {
      if (!TextUtils.isEmpty(callback)) {
        request.invokeJs(callback);
      }
    });

    dialog.setCancelableOnTouchOutside(false);
    ComponentUtils.showDialog(dialog, host.getHostFragmentManager(), "ConfirmCancelDialog");
    // Recorded only after showing, so a later dialog request can dismiss this one.
    currentDialog = dialog;
    // Success reports that the dialog was shown, not that it was answered. The answer arrives
    // later through the callback.
    request.success();
  }

  @JsInterfaceMethod("confirm")
  public void showConfirm(JsRequest request) {
    if (!throttle.tryAcquire()) {
      return;
    }

    if (currentDialog != null && currentDialog.isAdded()) {
      currentDialog.dismiss2();
    }

    String title = request.getString("title");
    String content = request.getString("content");

    JSONObject okBtn = request.getJSONObject("okBtn");
    JSONObject cancelBtn = request.getJSONObject("cancelBtn");

    // content and okBtn are required, and okBtn must also carry a non-empty callback. cancelBtn is
    // optional, and without it no negative text is set.
    if (TextUtils.isEmpty(content) || okBtn == null) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    final String okCallback = okBtn.optString("callback", "");
    if (TextUtils.isEmpty(okCallback)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    final ConfirmCancelDialog dialog = ConfirmCancelDialog.newInstance(title, content);

    // Empty text falls back to the platform OK label. Color.parseColor accepts forms such as
    // "#RRGGBB" or a color name and throws on anything else, so a color it cannot read is skipped
    // and the default is kept.
    String buttonText = okBtn.optString("text");
    String textColor = okBtn.optString("color");
    String bgColor = okBtn.optString("bgColor");

    dialog.setPositiveText(TextUtils.isEmpty(buttonText) ? host.getString(android.R.string.ok) : buttonText);
    if (!TextUtils.isEmpty(textColor)) {
      try {
        dialog.setPositiveTextColor(Color.parseColor(textColor));
      } catch (Throwable ignored) {

      }
    }

    if (!TextUtils.isEmpty(bgColor)) {
      try {
        dialog.setPositiveBackgroundColor(Color.parseColor(bgColor));
      } catch (Throwable ignored) {

      }
    }

    // Stays null when cancelBtn is absent, so the negative listener then only dismisses the
    // dialog.
    String cancelCallback = null;
    if (cancelBtn != null) {
      cancelCallback = cancelBtn.optString("callback", "");

      buttonText = cancelBtn.optString("text");
      textColor = cancelBtn.optString("color");
      bgColor = cancelBtn.optString("bgColor");

      dialog.setNegativeText(TextUtils.isEmpty(buttonText) ? host.getString(android.R.string.cancel) : buttonText);

      if (!TextUtils.isEmpty(textColor)) {
        try {
          dialog.setNegativeTextColor(Color.parseColor(textColor));
        } catch (Throwable ignored) {
        }
      }

      if (!TextUtils.isEmpty(bgColor)) {
        try {
          dialog.setNegativeBackgroundColor(Color.parseColor(bgColor));
        } catch (Throwable ignored) {
        }
      }
    }

    // Both buttons dismiss the dialog themselves after notifying the page.
    dialog.setPositiveListener(v -> {
      if (okCallback != null) {
        request.invokeJs(okCallback);
      }
      dialog.dismiss2();
    });

    // The lambda needs an effectively final copy, because cancelCallback is reassigned above.
    final String finalCancelCallback = cancelCallback;
    dialog.setNegativeListener(v -> {
      if (finalCancelCallback != null) {
        request.invokeJs(finalCancelCallback);
      }
      dialog.dismiss2();
    });

    dialog.setCancelableOnTouchOutside(false);
    dialog.horizontalLine(false);
    ComponentUtils.showDialog(dialog, host.getHostFragmentManager(), "ConfirmCancelDialog");
    currentDialog = dialog;
    request.success();
  }

  @JsInterfaceMethod("copyToClipboard")
  public void copyToClipboard(JsRequest request) {
    String title = request.getString("title");
    String content = request.getString("content");

    // Both fields are required: title is passed as the clip label and content as the copied text.
    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    ClipboardUtils.setLabeledText(host, title, content);
    ToastUtils.showMessage(host, host.getString(R.string.hint_copy_success));
    request.success();
  }

  @JsInterfaceMethod("hideLoading")
  public void hideLoading(JsRequest request) {
    host.hideLoading();
    request.success();
  }

  @JsInterfaceMethod("keepWaking")
  public void keepScreenOn(JsRequest request) {
    // "0" stops keeping the screen on, any other value keeps it on
    String content = request.getString("content", "0");
    ActiveHolder activeHolder = new ActiveHolder();
    // A request without content takes the default "0", so a missing value also turns it off.
    activeHolder.setActive(!"0".equals(content));
    // Sent on the default EventBus; the screen setting is applied by whichever subscriber receives
    // ActiveHolder.
    EventBus.getDefault().post(activeHolder);
    request.success();
  }

  @JsInterfaceMethod("log")
  public void logMessage(JsRequest request) {
    String content = request.getString("content");

    if (TextUtils.isEmpty(content)) {
      request.fail();
      return;
    }

    // Logged at info level under the fixed tag "JsUtilsHandler". An empty message fails without an
    // error code.
    AppLog.logInfo("JsUtilsHandler", content);
    request.success();
  }

  @JsInterfaceMethod("prompt")
  public void showPrompt(JsRequest request) {
    if (!throttle.tryAcquire()) {
      return;
    }

    if (currentDialog != null && currentDialog.isAdded()) {
      currentDialog.dismiss2();
    }

    final String callback = request.getString("callback");
    // Unlike alert, the callback is required here, because the typed text is the whole result.
    if (TextUtils.isEmpty(callback)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    String title = request.getString("title");
    String content = request.getString("content");
    String placeholder = request.getString("placeholder");
    int maxLength = request.getInt("maxLength");

    final InputDialog inputDialog = InputDialog.newInstance(content, title, placeholder);

    // Only a positive maxLength limits the input. Zero or a negative value leaves the dialog's own
    // limit in place.
    if (maxLength > 0) {
      inputDialog.setMaxLength(maxLength);
    }

    // The confirm button passes the entered text as the callback's argument. Cancelling sends
    // nothing back to the page.
    inputDialog.setPositiveListener(v -> {
      if (callback != null) {
        request.invokeJsWithArg(callback, inputDialog.getInputText());
      }
    });

    inputDialog.setNegativeListener(v -> {
      inputDialog.cancelInput();
    });
    inputDialog.show(host.getHostFragmentManager(), "InputDialog");
    currentDialog = inputDialog;
    request.success();
  }

  @JsInterfaceMethod("showLoading")
  public void showLoading(JsRequest request) {
    host.showProgressDialog(host);
    request.success();
  }


  @JsInterfaceMethod("showToast")
  public void showToast(JsRequest request) {
    String message = request.getString("content");
    ToastUtils.showMessage(host, message);
    request.success();
  }
}
