/*
 * Holds payment helpers shared by the quick-pay screens. It converts fen to yuan strings, builds
 * web URLs under the g7pay path of the app's base web URL, and opens web pages for a result. It
 * also chooses toast messages for the error codes from QuickPayBaseProxy and HttpResponseCallback,
 * and classifies HTTP statuses and server error codes. All members are static, and the constructor
 * is private.
 */
package com.bratavik.android.truck.manager.quickpay.pay;

import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.quickpay.net.proxy.HttpResponseCallback;
import com.bratavik.android.truck.manager.quickpay.net.proxy.QuickPayBaseProxy;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PayUtils {

    private static final String TAG = "Pay_Utility";
    private static final boolean DEBUG = false;

    /**
     * 每元人民币对应的分数
     */
    public static final int FEN_PER_YUAN = 100;

    private static final int HTTP_OK_MIN = 200;

    private static final int HTTP_OK_MAX = 300;

    /**
     * 小数保留的位数
     */
    private static final int DECIMAL_PLACES = 2;

    private static final int ERROR_CODE_SET_INDEX = 409023001;

    private static final int ERROR_CODE_FORGET_PWD = 403023014;

    /**
     * 支付URL路径
     */
    private static final String PAY_PATH = "g7pay";

    public static final String PATH_SET_INDEX = "set-index";

    /**
     * 充值
     */
    private static final String PATH_RECHARGE = "recharge";

    /**
     * 忘记密码
     */
    public static final String PATH_FORGET_PWD = "forget-pwd";

    /**
     * 查看快捷支付协议
     */
    public static final String PATH_PROTOCOL = "protocol";


    private PayUtils() {
    }

    /**
     * 将分转换为保留两位小数的元
     */
    public static String centsToYuan(long cents) {
        // Division by 100 is always exact, so no rounding mode is needed and setScale(2) only
        // pads. For example, 12345 gives "123.45", 100 gives "1.00" and -5 gives "-0.05".
        return new BigDecimal(cents).divide(new BigDecimal(FEN_PER_YUAN)).setScale(DECIMAL_PLACES).toPlainString();
    }

    /**
     * 构造充值的URL
     */
    public static String buildRechargeUrl(String accountName, String pabWitnessId) {
        // ArrayMap iterates in hash order, not insertion order, so the two query parameters may
        // come out in either order.
        final Map<String, String> map = new ArrayMap<>();
        try {
            // The name is percent-encoded here, then appendQueryParameter encodes it again, and
            // the final Uri.decode undoes only that second pass. The URL therefore keeps this
            // form: "A B" becomes "A+B", goes through "%2B" and comes back as "A+B".
            map.put("witnessAccountName", URLEncoder.encode(accountName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            map.put("witnessAccountName", accountName);
        }
        map.put("pabWitnessID", pabWitnessId);
        return buildUrl(PATH_RECHARGE, map);
    }

    /**
     * 构造URL
     */
    public static String buildUrl(String path) {
        return buildUrl(path, null);
    }

    public static String buildUrl(String path, Map<String, String> extraParams) {
        // path() replaces any path in the base URL, giving /g7pay/<path> on its host.
        final Uri.Builder uriBuilder = Uri.parse(
                TruckApplication.getInstance().baseWebUrl)
                .buildUpon()
                .path(PAY_PATH)
                .appendPath(path);

        if (extraParams != null) {
            Set<Map.Entry<String, String>> entries = extraParams.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Decodes every percent-escape in the whole URL. The returned string therefore shows
        // values as given, with spaces and reserved characters raw, except values that were
        // encoded beforehand, as in buildRechargeUrl.
        return Uri.decode(uriBuilder.build().toString());
    }


    public static void startWebViewForResult(Fragment fragment, String url, int requestCode) {
        final FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached to an activity opens nothing, and the requestCode never
        // comes back.
        if (activity == null) {
            return;
        }
        // The result arrives in this fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(
                InnerWebViewActivity.createIntent(
                        activity,
                        url,
                        null,
                        -1,
                        true,
                        false),
                requestCode);
    }

    public static void startThirdPartyPageForResult(Fragment fragment, String url, String title,
                                                    int requestCode) {
        final FragmentActivity activity = fragment.getActivity();
        // Same rule for a detached fragment as in startWebViewForResult.
        if (activity == null) {
            return;
        }
        fragment.startActivityForResult(
                ThirdPartyWebPageActivity.createWebPageIntent(
                        activity,
                        url,
                        title,
                        false,
                        -1),
                requestCode);
    }

    public static void showPayError(final Context context, int errorCode) {
        // 4004 shows the no-network toast and 4006 the server-error message, while 4007 (cancel)
        // shows nothing. Any other code, such as 4005 or a server error code, gets the generic
        // retry toast.
        if (errorCode == QuickPayBaseProxy.ERROR_NO_NETWORK) {
            ToastUtils.showShortRes(context, R.string.label_net_work_not_available);
        } else if (errorCode == HttpResponseCallback.ERROR_PARSE) {
            showServerError(context);
        } else if (errorCode != HttpResponseCallback.ERROR_CANCELED){
            ToastUtils.showShortRes(context, R.string.message_net_error_and_try_again);
        }
    }

    public static void showPayCancel(final Context context) {
        ToastUtils.showMessage(context, context.getString(R.string.label_pay_cancel));
    }

    public static void showUninstallAppTip(final Context context) {
        ToastUtils.showMessage(context, context.getString(R.string.label_pay_uninstall_app));
    }

    public static void showServerError(final Context context) {
        ToastUtils.showMessage(context, context.getString(R.string.msg_server_error_with_no_data));
    }

    public static boolean isSetIndexError(int errorCode) {
        return errorCode == ERROR_CODE_SET_INDEX;
    }

    /**
     * Successful statuses form the half-open range [200, 300): 299 passes and 300 does not.
     */
    public static boolean isSuccessCode(final int status) {
        return status >= HTTP_OK_MIN && status < HTTP_OK_MAX;
    }

    public static boolean isForgetPwdError(final int status) {
        return status == ERROR_CODE_FORGET_PWD;
    }
}
