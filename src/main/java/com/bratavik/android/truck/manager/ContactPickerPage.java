package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.j0;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsStep2Fragment;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardEntity;

/**
 * Page jumps and contact reading offered to feature modules. ServiceFactory maps this type to
 * WebJumperImpl, and callers get it through ServiceLocator.create.
 */
public interface ContactPickerPage {
    void openPageById(@j0 Activity activity, int catalogId);

    /**
     * The listener is called only when a name and number pair could be read from the uri.
     */
    void readUriAndNotify(@j0 Context context, @j0 FragmentManager fm, Uri uri, @j0 CallForRepairsStep2Fragment.OnContactPickedListener listener);

    void openMessageCenter(Activity activity);

    void showTruckTrack(@j0 Activity activity, TruckInfoCardEntity cardEntity);

    void openPageByName(@j0 Activity activity, @j0 String cityName);

    void openAccountAuth(@j0 Activity activity);

    void openPageByCode(@j0 Activity activity, @j0 String catalogCode);
}
