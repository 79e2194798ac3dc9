package com.bratavik.android.truck.manager;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;

/**
 * Receives the address confirmed in the area picker. ServiceFactory backs it with
 * AddressUpdateHandler.
 */
public interface AddressUpdateCallback {
    void onAddressSet(FragmentActivity activity, SetAddressEntity address);
}
