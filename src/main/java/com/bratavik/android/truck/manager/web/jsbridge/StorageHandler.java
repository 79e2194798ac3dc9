/*
 * Backs the page's key-value storage with LocalStorageHelper and passes the requesting page's URL
 * with every call, so stored items are kept apart by that URL. setStorageItem hands over the whole
 * request data JSON, while get and remove use only the "key" field. getStorageItem returns the
 * stored value through success.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;

public class StorageHandler extends BasePermissionHandler {

  public StorageHandler(FragmentActivity host) {
    super(host);
  }

  @JsInterfaceMethod("clearStorage")
  public void clearStorage(JsRequest request) {
    LocalStorageHelper.clearDomain(activity, request.getUrl());
    request.success();
  }

  @JsInterfaceMethod("getStorageItem")
  public void getStorageItem(JsRequest request) {
    request.success(LocalStorageHelper.getValue(activity, request.getUrl(),
      request.getString("key")));
  }

  @JsInterfaceMethod("removeStorageItem")
  public void removeStorageItem(JsRequest request) {
    LocalStorageHelper.removeValue(activity, request.getUrl(),
      request.getString("key"));
    request.success();
  }

  @JsInterfaceMethod("setStorageItem")
  public void setStorageItem(JsRequest request) {
    LocalStorageHelper.saveValue(activity, request.getUrl(), request.getDataJson());
    request.success();
  }
}
