/*
 * Declares page and contact actions: opening catalogue pages by id, name or code, reading a picked
 * contact, opening the message center, showing a truck's track and opening account authentication.
 * Each default method only forwards to one abstract method, so an implementation supplies seven
 * methods and gets all fourteen names.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsStep2Fragment;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardEntity;

public interface ContactPickerPage {
    void openPageById(@NonNull Activity activity, int catalogId);

    /**
     * Nothing is returned; a contact read from uri is reported through listener.
     */
    void readUriAndNotify(@NonNull Context context, @NonNull FragmentManager fm, Uri uri, @NonNull CallForRepairsStep2Fragment.OnContactPickedListener listener);

    void openMessageCenter(Activity activity);

    void showTruckTrack(@NonNull Activity activity, TruckInfoCardEntity cardEntity);

    void openPageByName(@NonNull Activity activity, @NonNull String cityName);

    void openAccountAuth(@NonNull Activity activity);

    void openPageByCode(@NonNull Activity activity, @NonNull String catalogCode);

    // The same operations under the names the device failure screens use.

    default void openFailureReportList(@NonNull Activity activity, int catalogId) {
        openPageById(activity, catalogId);
    }

    default void resolveContact(@NonNull Context context, @NonNull FragmentManager fm, Uri uri,
                                @NonNull CallForRepairsStep2Fragment.OnContactPickedListener listener) {
        readUriAndNotify(context, fm, uri, listener);
    }

    default void openOnlineService(Activity activity) {
        openMessageCenter(activity);
    }

    default void showTruckInfoCard(@NonNull Activity activity, TruckInfoCardEntity cardEntity) {
        showTruckTrack(activity, cardEntity);
    }

    /**
     * name is forwarded as the lookup key, so openRecordList("X") opens the same page as
     * openPageByName("X").
     */
    default void openRecordList(@NonNull Activity activity, @NonNull String name) {
        openPageByName(activity, name);
    }

    default void showAccountAuthDetails(@NonNull Activity activity) {
        openAccountAuth(activity);
    }

    /**
     * caseNo is used as the catalogue code: showHandleProgress with "X" opens the same page as
     * openPageByCode with "X".
     */
    default void showHandleProgress(@NonNull Activity activity, @NonNull String caseNo) {
        openPageByCode(activity, caseNo);
    }
}
