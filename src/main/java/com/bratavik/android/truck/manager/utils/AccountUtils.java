package com.bratavik.android.truck.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.EntrustPayEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.util.SessionStore;

/**
 * The signed-in account: login data and product type from SessionStore, and the per-user
 * payment and ETC settings kept in the "account_settings" preferences under the user id.
 */
public class AccountUtils {
    private static final String PREFS_NAME = "account_settings";

    private static final String KEY_ENTRUST_TYPE = "entrust_type";
    private static final String KEY_ENTRUST_PAY = "entrust_pay";
    private static final String KEY_AUTO_PAY_STATE = "auto_pay_state";
    private static final String KEY_ETC_GUIDE_SHOWN = "etc_guide_shown";
    private static final String KEY_BANK_ACCOUNT_INFO = "bank_account_info";
    private static final String KEY_OIL_HARDWARE = "has_oil_hardware";
    private static final String KEY_OIL_SENSOR = "has_oil_sensor";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Settings are stored per user, so a second account on the device does not see them.
     */
    private static String key(Context context, String name) {
        return getUserId(context) + "_" + name;
    }

    public static LoginDataEntity getLoginData(Context context) {
        return SessionStore.getLoginData();
    }

    /**
     * The user id of the signed-in account, or "" when nobody is signed in.
     */
    public static String getUserId(Context context) {
        LoginDataEntity loginData = SessionStore.getLoginData();
        if (loginData == null) {
            return "";
        }
        LoginUserEntity user = loginData.getUserEntity();
        return user == null || user.getId() == null ? "" : user.getId();
    }

    public static String getUserAccount(Context context) {
        return getUserId(context);
    }

    public static String getAccountId(Context context) {
        return getUserId(context);
    }

    public static ProductTypeEntity getProductType(Context context) {
        return SessionStore.getProductType();
    }

    public static boolean hasOilHardware(Context context) {
        return prefs(context).getBoolean(key(context, KEY_OIL_HARDWARE), false);
    }

    public static boolean hasOilSensor(Context context) {
        return prefs(context).getBoolean(key(context, KEY_OIL_SENSOR), false);
    }

    public static void saveEntrustType(Context context, int entrustType) {
        prefs(context).edit().putInt(key(context, KEY_ENTRUST_TYPE), entrustType).apply();
    }

    /**
     * -1 when no entrust type was stored.
     */
    public static int getEntrustType(Context context) {
        return prefs(context).getInt(key(context, KEY_ENTRUST_TYPE), -1);
    }

    public static void saveEntrustPay(Context context, EntrustPayEntity entrustPay) {
        prefs(context).edit().putString(key(context, KEY_ENTRUST_PAY), JsonUtils.toJson(entrustPay)).apply();
    }

    public static EntrustPayEntity getEntrustPay(Context context) {
        return JsonUtils.fromJson(prefs(context).getString(key(context, KEY_ENTRUST_PAY), null),
                EntrustPayEntity.class);
    }

    public static void setAutoPayState(Context context, int state) {
        prefs(context).edit().putInt(key(context, KEY_AUTO_PAY_STATE), state).apply();
    }

    public static void setEtcGuideShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(key(context, KEY_ETC_GUIDE_SHOWN), shown).apply();
    }

    public static BankAccountInfoResponse getBankAccountInfo(Context context) {
        return JsonUtils.fromJson(prefs(context).getString(key(context, KEY_BANK_ACCOUNT_INFO), null),
                BankAccountInfoResponse.class);
    }

    /**
     * Signs the account out on this device: the stored login data and token are dropped and the
     * user's settings removed.
     */
    public static void clearUserData(Context context) {
        String prefix = getUserId(context) + "_";
        SharedPreferences preferences = prefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String name : preferences.getAll().keySet()) {
            if (name.startsWith(prefix)) {
                editor.remove(name);
            }
        }
        editor.apply();
        SessionStore.saveToken("");
        SessionStore.saveLoginData(null);
    }
}
