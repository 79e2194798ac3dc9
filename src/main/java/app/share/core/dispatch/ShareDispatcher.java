package app.share.core.dispatch;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Takes the results that WeChat sends back to WXEntryActivity. A mini-program launch returns its
 * result (errCode, extMsg) this way; no part of the app waits for it, so it is logged.
 */
public class ShareDispatcher {

    private static final String TAG = "ShareDispatcher";

    private static volatile ShareDispatcher instance;

    private final CallbackHandler callbackHandler = new CallbackHandler();

    private ShareDispatcher() {
    }

    public static ShareDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareDispatcher.class) {
                if (instance == null) {
                    instance = new ShareDispatcher();
                }
            }
        }
        return instance;
    }

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public static class CallbackHandler {

        public void onResponse(Context context, BaseResp resp) {
            if (resp instanceof WXLaunchMiniProgram.Resp) {
                Log.d(TAG, "mini program result: errCode=" + resp.errCode + ", extMsg=" + ((WXLaunchMiniProgram.Resp) resp).extMsg);
            } else if (resp != null) {
                Log.d(TAG, "response type " + resp.getType() + ": errCode=" + resp.errCode);
            }
        }
    }
}
