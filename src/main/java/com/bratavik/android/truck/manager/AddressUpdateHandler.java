package com.bratavik.android.truck.manager;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;
import com.bratavik.android.truck.manager.web.BaseWebViewActivity;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;

/**
 * Closes the area picker and, when a web page opened it, hands the address to the page's
 * setAddress script.
 */
class AddressUpdateHandler implements AddressUpdateCallback {

    @Override
    public void onAddressSet(FragmentActivity activity, SetAddressEntity address) {
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().popBackStack();
        if (activity instanceof BaseWebViewActivity && address != null) {
            ((BaseWebViewActivity) activity).getWebViewManager()
                    .evaluateJavascript(BaseJsHandler.buildSetAddressJs(address), null);
        }
    }
}
