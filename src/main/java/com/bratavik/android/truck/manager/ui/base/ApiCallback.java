/*
 * Response callback that ties a request to the page that sent it. It holds the page through a weak
 * reference, hides the page's loading dialog if this callback showed it, and passes the request's
 * tag to the page's cancelRequestsByTag once a response arrives. onError2 and onSuccess report a
 * LoadStatus first, and then call onResult, onFailure or the CancelCallback; subclasses implement
 * onResult and onFailure.
 */
package com.bratavik.android.truck.manager.ui.base;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.AppLog;

import java.lang.ref.WeakReference;

public abstract class ApiCallback<T extends BaseResponse> implements BaseApi.ResponseCallback<T> {
    private final String tag;
    /**
     * A weak reference, so a pending request does not keep a finished page alive. onResult and
     * onFailure still run after the page has been collected.
     */
    private final WeakReference<BaseSearchActivity> activityRef;
    private CancelCallback cancelCallback;
    private boolean loadingShown;
    /**
     * True by default. It decides whether code 4007 counts as a cancel or as a failure.
     */
    private boolean cancelable;
    private RequestHandle pendingRequest;

    public ApiCallback(BaseSearchActivity activity) {
        tag = activity.logTag;
        activityRef = new WeakReference<>(activity);
        cancelable = true;
    }

    public CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public final boolean isLoadingShown() {
        return loadingShown;
    }

    public final void setLoadingShown(boolean loadingShown) {
        this.loadingShown = loadingShown;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final RequestHandle getRequest() {
        return pendingRequest;
    }

    public final void setRequest(RequestHandle handle) {
        pendingRequest = handle;
    }

    public final void showLoadingDialog(boolean cancelable) {
        // The flag is set even when the page is already gone, so a later response hides the dialog
        // whenever the page is still reachable.
        loadingShown = true;
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showProgressDialog(activity, cancelable);
        }
    }

    public void onStatusChanged(LoadStatus status) {
    }

    public abstract void onFailure(int code, Throwable error);

    public abstract void onResult(int code, T data);

    @Override
    public void onError2(int code, Throwable error) {
        // 4007: 请求已被取消
        boolean canceled = code == 4007 && cancelable;
        // For example, code 4007 with cancelable true reports cancel and runs only the
        // CancelCallback. Code 4007 with cancelable false reports fail and calls onFailure. Any
        // other code reports fail, cancels the tagged requests and calls onFailure.
        onStatusChanged(canceled ? LoadStatus.cancel : LoadStatus.fail);

        // error must be non-null, because its message is read for this log line.
        AppLog.error(tag, "SoftKtLoadCallBack onError:" + code + ", " + error.getLocalizedMessage());
        BaseSearchActivity activity = activityRef.get();
        if (activity != null) {
            if (loadingShown) {
                activity.hideLoading();
            }
            // For code 4007 no requests are canceled by tag, whatever cancelable is set to.
            if (code != 4007) {
                // Passes null as the tag when setRequest was never called.
                activity.cancelRequestsByTag(pendingRequest == null ? null : pendingRequest.tag);
            }
        }
        if (canceled) {
            CancelCallback callback = getCancelCallback();
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            onFailure(code, error);
        }
    }

    @Override
    public void onSuccess(int code, T data) {
        onStatusChanged(LoadStatus.success);
        AppLog.debug(tag, "SoftKtLoadCallBack onSuccess:" + code + ",data:" + data);

        BaseSearchActivity activity = activityRef.get();
        if (activity != null) {
            if (loadingShown) {
                activity.hideLoading();
            }
            activity.cancelRequestsByTag(pendingRequest == null ? null : pendingRequest.tag);
        }
        // Runs even when the page has been collected, so onResult must check for the page itself
        // before touching its views.
        onResult(code, data);
    }
}
