/*
 * Lets a page open a URL in an external browser, or route to another page through AppRouteHandler
 * and get that page's result back. openPage stores its request in pendingCallback and, when the
 * route has a target, gives it request code 655. onActivityResult later matches that code and
 * calls the callback named in the returned intent. Only the latest openPage request is held, so
 * each call replaces the earlier one.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;

import foundation.core.base.PageRouter;

public class NavigationHandler extends BasePermissionHandler {

  PageRouter router;
  JsRequest pendingCallback;

  public NavigationHandler(FragmentActivity host) {
    super(host);
    router = new AppRouteHandler();
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // 655 is the request code set in openPage
    if (requestCode != 655) {
      return false;
    }

    // A cancelled result, or one with no waiting request, still returns true, so the code is
    // reported as handled.
    if (resultCode != Activity.RESULT_OK || pendingCallback == null) {
      return true;
    }

    String callback = data.getStringExtra("json_call_back");
    String params = data.getStringExtra("json_params");

    if (TextUtils.isEmpty(callback)) {
      return true;
    }

    // The "json_params" string, if any, is passed as the callback's single argument.
    if (!TextUtils.isEmpty(params)) {
      pendingCallback.invokeJsWithArg(callback, params);
    } else {
      pendingCallback.invokeJs(callback);
    }
    return true;
  }

  @JsInterfaceMethod("jumpToBrowser")
  public void openInBrowser(JsRequest request) {
    String url = request.getString("url");

    if (TextUtils.isEmpty(url)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      // The URL is percent-decoded before parsing, so a page may send it fully encoded. A failure
      // to start, such as no matching app, is returned with the error's message.
      intent.setData(Uri.parse(Uri.decode(url)));
      activity.startActivity(intent);
      request.success();
    } catch (Throwable error) {
      request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, JsBridge.getErrorMessage(error));
    }
  }

  @JsInterfaceMethod("openPage")
  public void openPage(JsRequest request) {
    String title = request.getString("title");
    String url = request.getString("url");

    if (TextUtils.isEmpty(url)) {
      request.fail(JsRequest.CODE_PARAM_ERROR);
      return;
    }

    PageRouter.RouteResult result = router.resolve(url, title, request.getString("callback"));
    int error = result.code;
    if (error == 0) {
      if (!TextUtils.isEmpty(result.target)) {
        // Only routes with a target get the request code that onActivityResult waits for.
        result.requestCode = 655;
      }

      // Set before open, so a result that arrives later finds this request. A non-zero code from
      // resolve or open is passed to fail unchanged.
      pendingCallback = request;
      error = router.open(activity, result);
    }

    if (error == 0) {
      request.success();
    } else {
      request.fail(error);
    }
  }
}
