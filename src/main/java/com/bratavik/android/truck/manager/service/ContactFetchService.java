package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bratavik.android.truck.manager.event.ContactsEvent;
import com.bratavik.android.truck.manager.util.ContactPicker;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.utils.OsUtils;

import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that reads the phone contacts off the main thread for a web page that asked for them,
 * and posts them as JSON in a ContactsEvent with the page's callback name, then stops itself.
 * The caller must hold the contacts permission.
 */
public class ContactFetchService extends Service {

    private static final String TAG = "ContactFetchService";

    public static final String EXTRA_CALLBACK = "extra_callback";

    public static void start(Context context, String callback) {
        Intent intent = new Intent(context, ContactFetchService.class);
        intent.putExtra(EXTRA_CALLBACK, callback);
        OsUtils.startServiceCompat(context, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not Connect!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String callback = intent == null ? null : intent.getStringExtra(EXTRA_CALLBACK);
        ThreadPoolManager.executeParallel(new Runnable() {
            @Override
            public void run() {
                List<ContactPicker.ContactRecord> contacts;
                try {
                    contacts = ContactPicker.queryPhoneContacts(getApplicationContext());
                } catch (RuntimeException e) {
                    // no permission or no contacts provider: an empty list is answered
                    contacts = null;
                }
                ContactsEvent event = new ContactsEvent();
                event.setCallback(callback);
                event.setContacts(JsonUtils.toJsonOrNull(contacts == null
                        ? new ArrayList<ContactPicker.ContactRecord>() : contacts));
                de.greenrobot.event.EventBus.getDefault().post(event);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
