/*
 * Reads phone contacts from the Android contacts provider and starts the system picker for a phone
 * entry. queryPhoneContacts walks every phone row sorted by contact id and merges the rows of one
 * contact into a single ContactRecord that holds its name and numbers. readContactNameAndNumber
 * reads one row from a given URI and keeps only the digits of its number. The two pick methods
 * send the same pick intent, one from an activity and one from a fragment, and the chosen row
 * comes back in that caller's result callback. ContactRecord is also the Jackson shape written out
 * as "name" and "numbers".
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.entity.ContactEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

public final class ContactPicker {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_DATA = 1;
    private static final int COLUMN_CONTACT_ID = 2;
    private static final String SORT_ORDER = "contact_id ASC";
    private static final String CONTACT_SELECTION = "contact_id = ?";
    private static final int INDEX_NAME = 0;
    private static final int INDEX_NUMBER = 1;
    private static final int INDEX_CONTACT_ID = 2;
    private static final int INDEX_DATA2 = 3;
    private static final int INDEX_NONE = 0;
    private static final int MAX_NUMBERS = 5;
    private static final String[] PHONE_PROJECTION = new String[]{"display_name", "data1", "contact_id"};
    private static final String[] NAME_PROJECTION = new String[]{"display_name"};
    private static final String[] FULL_PROJECTION = new String[]{"display_name", "data1", "data2", "data3"};

    private ContactPicker() {
    }

    /**
     * Copies the map values into a new list, so a null or empty map gives an empty list and never
     * null. The list order follows HashMap iteration, not the contact_id sort used in the query.
     */
    private static List<ContactRecord> toList(Map<String, ContactRecord> contacts) {
        List<ContactRecord> recordList = new ArrayList();
        if (null != contacts && !contacts.isEmpty()) {
            recordList.addAll(contacts.values());
        }

        return recordList;
    }

    /**
     * Rows are keyed by contact id, so contact 7 with two phone rows, 123 and 456, yields one
     * record with numbers [123, 456]. A null cursor, or one with no rows, returns an empty list.
     */
    public static List<ContactRecord> queryPhoneContacts(@NonNull Context context) {
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_PROJECTION, (String) null, null, "contact_id ASC");
        Map<String, ContactRecord> contactsMap = new HashMap();
        if (null != cursor && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The literal indices 2, 0 and 1 follow PHONE_PROJECTION, whose order is
                // display_name, data1, contact_id.
                String contactId = String.valueOf(cursor.getInt(2));
                ContactRecord record = contactsMap.get(contactId);
                // The name is taken only from the row that creates the record; later rows for the
                // same stored contact only add numbers.
                if (null == record) {
                    record = new ContactRecord();
                    record.setName(cursor.getString(0));
                }

                record.addNumber(cursor.getString(1));
                // A record is stored only once it has a non-empty name and at least one number. A
                // contact with an empty display name therefore never appears, and one whose first
                // row has an empty number starts over with a fresh record on its next row.
                if (record.isValid()) {
                    contactsMap.put(contactId, record);
                }
            }
        }

        if (null != cursor) {
            cursor.close();
        }

        return toList(contactsMap);
    }

    /**
     * Returns null when the cursor has no rows. Otherwise the pair holds the display name and the
     * number with every non-digit removed, so "+1 (555) 010-2030" becomes "15550102030". Indices 0
     * and 1 follow the projection order built here.
     */
    public static Pair<String, String> readContactNameAndNumber(@NonNull Context context, Uri uri) {
        String pattern = "display_name";
        String patternNum = "data1";

        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{pattern, patternNum}, null, null, null)) {
            if (cursor.moveToFirst()) {
                String contactName = cursor.getString(INDEX_NAME);
                String contactNumber = cursor.getString(INDEX_NUMBER);
                StringBuilder sb = new StringBuilder();

                // keep only the digits of the number
                for (int i = 0; i < contactNumber.length(); ++i) {
                    char curChar = contactNumber.charAt(i);
                    if (curChar >= '0' && curChar <= '9') {
                        sb.append(curChar);
                    }
                }
                return Pair.create(contactName, sb.toString());
            }
        }
        return null;
    }

    /**
     * Intent.setType clears any data URI set before it, so the picker is chosen by the phone-row
     * MIME type. The selected row's URI comes back in the activity result under requestCode.
     */
    public static void pickContact(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(Contacts.CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same intent as pickContact, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void pickContactFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(Contacts.CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        fragment.startActivityForResult(intent, requestCode);
    }

    public interface ContactCallback {
        void onContactSelected(String key, ContactEntity contact);
    }

    /**
     * Jackson reads and writes only the two annotated fields, because getter and setter detection
     * is turned off. A null name is left out of the JSON.
     */
    @JsonAutoDetect(
            getterVisibility = Visibility.NONE,
            setterVisibility = Visibility.NONE
    )
    @JsonSerialize(
            include = Inclusion.NON_NULL
    )
    public static class ContactRecord {
        @JsonProperty("name")
        private String name;
        @JsonProperty("numbers")
        private List<String> numbers;

        /**
         * numbers starts as an empty list, so getNumbers and isValid never see null.
         */
        public ContactRecord() {
            this.numbers = new ArrayList();
        }

        /**
         * Null and empty numbers are dropped; duplicate numbers are kept.
         */
        public void addNumber(String number) {
            if (!TextUtils.isEmpty(number)) {
                this.numbers.add(number);
            }

        }

        public String getName() {
            return this.name;
        }

        public List<String> getNumbers() {
            return this.numbers;
        }

        /**
         * Returns true only with a non-empty name and at least one number; queryPhoneContacts
         * stores a record only when this test passes.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(this.name) && this.numbers.size() > 0;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
