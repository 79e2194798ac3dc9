/*
 * Base activity for pages that receive BaseApi replies. WeakResponseCallback holds the page only
 * weakly and forwards replies to onServerResponse or onRequestError, both empty by default. It
 * also supplies a title default and toast helpers.
 */
package com.bratavik.android.truck.manager.ui;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class ServerResponseFragment<S extends ServerResponse> extends BaseActivity {

    /**
     * A pending request does not keep the page reachable; replies that arrive after the page has
     * been collected are dropped.
     */
    public static class WeakResponseCallback<T extends ServerResponse> implements
            BaseApi.ResponseCallback<T> {

        private WeakReference<ServerResponseFragment> fragmentRef;

        private final String tag;

        /**
         * logTag is read at once, so the page passed in must not be null.
         */
        public WeakResponseCallback(ServerResponseFragment fragment) {
            fragmentRef = new WeakReference<ServerResponseFragment>(fragment);
            tag = fragment.logTag;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError2(int requestCode, Throwable throwable) {
            ServerResponseFragment fragment = fragmentRef.get();
            // Forwards only while the page still exists and isActive returns false.
            if (fragment == null || fragment.isActive()) {
                return;
            }
            fragment.onRequestError(requestCode, throwable);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int requestCode, T response) {
            ServerResponseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isActive()) {
                return;
            }
            // The raw page type makes this call unchecked; T must match the page's S, or the
            // subclass override fails with ClassCastException.
            fragment.onServerResponse(requestCode, response);
        }

    }

    /**
     * The text of the page's title bar, by default the page title.
     */
    protected String getTitleText() {
        return getPageTitle();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * A request answered without usable data.
     */
    public void showLoadFailed() {
        showToast(getString(R.string.msg_server_error_with_no_data));
    }

    public void onServerResponse(int requestCode, S response) {
    }

    public void onRequestError(int requestCode, Throwable throwable) {
    }

}
