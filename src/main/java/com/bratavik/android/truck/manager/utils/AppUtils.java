package com.bratavik.android.truck.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.utils.NetworkUtils;

import org.codehaus.jackson.map.ObjectMapper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting (money in fen, card and phone numbers, dates), month boundaries and the common
 * error toasts used by the payment, ETC and report screens.
 */
public class AppUtils {
    /**
     * Below this a time value is taken as seconds, above it as milliseconds.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static final int CARD_GROUP = 4;

    private static ObjectMapper mapper;

    public static boolean isDebug() {
        Context context = BaseApplication.appContext;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static synchronized ObjectMapper getObjectMapper() {
        if (mapper == null) {
            mapper = JsonUtils.createMapper();
        }
        return mapper;
    }

    public static ObjectMapper getMapper() {
        return getObjectMapper();
    }

    // ------------------------------------------------------------------ money

    /**
     * Fen to yuan with two decimals: 12345 gives "123.45".
     */
    public static String formatAmount(long fen) {
        return new DecimalFormat("0.00").format(fen / 100.0);
    }

    /**
     * Fen to yuan with thousands separators: 1234567 gives "12,345.67".
     */
    public static String formatMoney(long fen) {
        return new DecimalFormat("#,##0.00").format(fen / 100.0);
    }

    public static float toFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    // ------------------------------------------------------------------ numbers

    /**
     * Splits a card number into groups of four: "6222021234" gives "6222 0212 34".
     */
    public static String formatCardNumber(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        String digits = cardNo.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % CARD_GROUP == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static String formatCardNum(String cardNo) {
        return formatCardNo(cardNo, CARD_GROUP);
    }

    /**
     * Keeps only the last visible digits: ("6222021234567", 4) gives "**** 4567".
     */
    public static String formatCardNo(String cardNo, int visible) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        if (cardNo.length() <= visible) {
            return cardNo;
        }
        return "**** " + cardNo.substring(cardNo.length() - visible);
    }

    /**
     * Masks all but the last visible digits, keeping the length: ("6222021234", 4) gives
     * "******1234".
     */
    public static String maskCardNumber(String cardNo, int visible) {
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= visible) {
            return cardNo;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNo.length() - visible; i++) {
            sb.append('*');
        }
        return sb.append(cardNo.substring(cardNo.length() - visible)).toString();
    }

    /**
     * "13812345678" gives "138****5678"; numbers shorter than eight digits are returned as is.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    /**
     * Bank account shown with its last four digits: "尾号1234" style text from the resources.
     */
    public static String formatAccountNumber(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String tail = account.length() > CARD_GROUP ? account.substring(account.length() - CARD_GROUP) : account;
        return context.getString(R.string.label_bank_card_tail, tail);
    }

    // ------------------------------------------------------------------ time

    private static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * Formats a time given in seconds or milliseconds with the pattern.
     */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String formatTimestamp(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatTime(Context context, long time) {
        return formatTime(time, "HH:mm");
    }

    public static String formatDate(Context context, long time) {
        return formatTime(time, "MM-dd");
    }

    /**
     * Section header for a day: today and yesterday by name, other days as a date.
     */
    public static String formatSectionTitle(Context context, long time) {
        int days = getDayIndex(System.currentTimeMillis()) - getDayIndex(time);
        if (days == 0) {
            return context.getString(R.string.label_today);
        } else if (days == 1) {
            return context.getString(R.string.yesterday);
        }
        return formatTime(time, "yyyy-MM-dd");
    }

    /**
     * Days since the epoch in local time; equal for two times on the same day.
     */
    public static int getDayIndex(long time) {
        long millis = toMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) ((millis + offset) / (24L * 60 * 60 * 1000));
    }

    public static String formatMonth(Context context, int month) {
        return context.getString(R.string.label_month, String.valueOf(month));
    }

    public static String getQuarterText(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(time));
        String[] seasons = context.getResources().getStringArray(R.array.seasons_picker);
        int quarter = calendar.get(Calendar.MONTH) / 3;
        // The picker array may start with an "all year" entry before the four quarters.
        int index = seasons.length > 4 ? quarter + 1 : quarter;
        return index < seasons.length ? seasons[index] : String.valueOf(quarter + 1);
    }

    /**
     * First (start) or last (end) millisecond of the month; month is 1 to 12.
     */
    public static long getMonthTimestamp(int year, int month, boolean start) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        if (!start) {
            calendar.add(Calendar.MONTH, 1);
            return calendar.getTimeInMillis() - 1;
        }
        return calendar.getTimeInMillis();
    }

    public static long getTimeStamp(int year, int month, boolean start) {
        return getMonthTimestamp(year, month, start);
    }

    public static long getMonthBoundary(int year, int month, boolean start) {
        return getMonthTimestamp(year, month, start);
    }

    public static long getMonthBoundaryTime(int year, int month, boolean start) {
        return getMonthTimestamp(year, month, start);
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(int code) {
        return NetErrorChecker.isNetUnavailable(code);
    }

    public static boolean isServerError(int code) {
        return HttpStatusUtils.isErrorCode(code);
    }

    /**
     * A failure that got no HTTP answer: not a server error code.
     */
    public static boolean isNetworkError(int code) {
        return !HttpStatusUtils.isSuccess(code) && !HttpStatusUtils.isErrorCode(code);
    }

    // ------------------------------------------------------------------ toasts

    public static void showDataError(Context context) {
        com.bratavik.android.truck.manager.util.ToastUtils.showNoDataError(context);
    }

    public static void showEmptyResult(Context context) {
        showDataError(context);
    }

    public static void handleEmptyData(Context context) {
        showDataError(context);
    }

    public static void showNoDataTip(Context context) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showShortRes(context, R.string.label_no_data_in_select_time);
        }
    }

    public static void showError(Context context, int code) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showErrorByCode(context, code);
        }
    }

    public static void showRequestError(Context context, int code) {
        showError(context, code);
    }

    public static void showNetworkError(Context context, int code) {
        showError(context, code);
    }

    public static void showErrorToast(Context context, int code) {
        showError(context, code);
    }

    public static void showServerError(Context context) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showShortRes(context, R.string.message_server_error);
        }
    }

    public static void showUnknownError(Context context) {
        if (context != null) {
            com.bratavik.android.truck.manager.util.ToastUtils.showShortRes(context, R.string.message_un_know_error_and_try_again);
        }
    }

    // ------------------------------------------------------------------ actions

    /**
     * Opens the dialer with the number filled in; with direct set, the call is placed at once.
     */
    public static void callPhone(Activity activity, String phone, boolean direct) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // No dialer, or no CALL_PHONE permission for a direct call: fall back to the dialer.
            if (direct) {
                callPhone(activity, phone, false);
            }
        }
    }

    public static void dial(Activity activity, String phone) {
        callPhone(activity, phone, false);
    }

    /**
     * Puts the login token into the web view cookies for url when the page needs it, and clears
     * it otherwise.
     */
    public static void attachToken(String url, Context context, boolean needToken) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.bratavik.android.truck.manager.util.AppUtils.syncCookies(url, context, needToken);
    }
}
