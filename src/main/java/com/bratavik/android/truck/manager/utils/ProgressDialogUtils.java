package com.bratavik.android.truck.manager.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bratavik.android.truck.manager.api.HttpClient;

/**
 * The app's loading dialog (see util.DialogUtils) and its link to a request.
 */
public class ProgressDialogUtils {

    public static ProgressDialog create(Activity activity, boolean cancelable) {
        return com.bratavik.android.truck.manager.util.DialogUtils.createLoadingDialog(activity, cancelable);
    }

    public static void showWithRequest(ProgressDialog dialog, HttpClient.RequestHandle request,
                                       DialogInterface.OnCancelListener listener) {
        com.bratavik.android.truck.manager.util.DialogUtils.bindCancelListener(dialog, request, listener);
    }
}
