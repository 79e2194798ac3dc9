/*
 * Static helpers shared across the app: masking and truncating phone numbers, card numbers and
 * plates; formatting money and decimals with BigDecimal; checking coordinates and float tolerance;
 * writing the login token into WebView cookies; queuing downloads and adding images to the
 * gallery; opening the dialer, browser and WeChat. Most methods are stateless and independent of
 * each other. The ones that touch stored state go through AccountCache, RomCacheUtils,
 * SessionHelper and AppCacheHelper. Most masking helpers end in maskString, and the mileage and
 * consumption formatters end in valueOrLoading.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.ui.UnknownResourcePromptActivity;
import com.bratavik.android.utils.ApkInstaller;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.ConvertUtils;
import com.bratavik.android.utils.FileUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common utilities and constants used by the app.
 */
public final class AppUtils {

    /**
     * Holds only static members, so the private constructor keeps instances from being made.
     */
    private AppUtils(){}

    private static final String TAG = "Utility";

    private static final boolean DEBUG = false;

    public static final String SPACE_TEXT = " ";

    private static final String LOOPBACK_IP = "127.0.0.1";

    private static final int NETWORK_WIFI_TYPE_CODE = 3;

    private static final int TYPE_MOBILE_CODE = 2;

    private static final int PHONE_MASK_LENGTH = 8;
    private static final int MIN_DIGITS = 4;
    public static final char MASK_CHAR = '*';
    private static final int PAD_LENGTH = 4;

    public static final int PERCENT_MAX = 100;

    public static final int BYTES_PER_MB = 1024;

    private static final String SHORT_PREFIX_9 = "9";

    public static final int BYTES_PER_KB = 1024;

    /**
     * A stored location timestamp more than 20 seconds old counts as stale in isLocationStale.
     */
    private static final long LOCATION_TIMEOUT_MS = 20000;

    private static final double DOUBLE_EPSILON = 0.00001;

    private static final float FLOAT_EPSILON = 0.00001f;
    private static final int MASK_MIN_LENGTH = 8;

    private static final int ZERO_VALUE = 0;

    /**
     * Plate types refused for vehicle category 1 in isVehicleTypeAllowed.
     */
    private static final int VEHICLE_CODE_A = 17;
    private static final int VEHICLE_CODE_B = 68;

    private static final int MASK_GROUP_LENGTH = 4;

    /**
     * Plain double arithmetic with no rounding, so binary error shows through: subtract(0.3, 0.1)
     * gives 0.19999999999999998.
     */
    public static double subtractWithOffset(double a, double b, double additional) {
        return a - b - additional;
    }

    public static double subtract(double a, double b) {
        return subtractWithOffset(a, b, 0.0);
    }

    /**
     * Multiplies exactly in BigDecimal, then rounds half up to scale digits. With plain set,
     * BigDecimal's string keeps trailing zeros ("2.50" times 3 at scale 2 gives "7.50"). Otherwise
     * the value goes through double, which drops them ("7.5"). A null priceToFixed throws
     * NullPointerException and a non-numeric one throws NumberFormatException.
     */
    public static String multiplyScaled(String priceToFixed, int serialNumber, int scale, boolean plain) {
        BigDecimal result = new BigDecimal(priceToFixed).multiply(new BigDecimal(serialNumber)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        if (plain) {
            return String.valueOf(result);
        }
        return String.valueOf(result.doubleValue());
    }

    private static final int SCALE_DIGITS = 4;

    public static void scanMediaFile(Context context, String path) {
        ApkInstaller.dial(context, path);
    }

    /**
     * ApkInstaller.install reports whether the install started. Only on API 26 (O) and above does
     * a failure open UnknownResourcePromptActivity with the file's absolute path; below O a failed
     * install does nothing more.
     */
    public static void installApk(Context context, File file) {
        if (ApkInstaller.install(context, file)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UnknownResourcePromptActivity.start(context, file.getAbsolutePath());
        }
    }

    /**
     * Background task that turns a content URI into a file path through the MediaStore DATA
     * column, then hands that path to the media scanner.
     */
    private static final class MediaScanTask extends AsyncTask<String, Void, Void> {

        private Context context;

        MediaScanTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only the first parameter is read. An empty or null URI, which is what insertImage
            // returns on failure, skips the query entirely.
            String uri = params[0];
            if (!TextUtils.isEmpty(uri)) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(Uri.parse(uri), proj, null, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                        // getColumnIndex returns -1 when the provider has no DATA column, and the
                        // next check guards against that.
                        final int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (dataColumn > -1) {
                            String imgPath = cursor.getString(dataColumn);
                            MediaScannerConnection.scanFile(context, new String[]{imgPath}, null, null);
                        }
                    }

                } finally {
                    // The cursor is closed even when the query or the scan throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Releases the Context reference once the task has been cancelled.
            context = null;
        }
    }

    /**
     * Creates DCIM/Camera and Pictures under the app's external Pictures directory, inserts pic
     * into MediaStore, then runs a MediaScanTask on the returned URI through the parallel thread
     * pool. It returns the inserted content URI string. The result is null when the file is
     * missing, because FileNotFoundException is swallowed, or when the insert fails.
     */
    public static String saveImageToGallery(Context context, File pic) {
        String insertUri = null;
        try {
            // getExternalFilesDir can return null when external storage is unavailable. Directory
            // creation is then skipped, but the MediaStore insert still runs.
            File parent = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (parent != null) {
                File dir = new File(parent, CAMERA_DIR_NAME);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dir = new File(parent, PICTURES_DIR_NAME);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            insertUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), pic.getAbsolutePath(), pic.getName(), null);
            ThreadPoolManager.executeAsyncTaskParallelDefault(new MediaScanTask(context), new String[]{insertUri});
        } catch (FileNotFoundException e) {
        }
        return insertUri;
    }

    private static final String CAMERA_DIR_NAME = "DCIM/Camera";
    private static final String PICTURES_DIR_NAME = "Pictures";

    /**
     * AccountCache.reset() runs first, whether or not the NotificationManager can be obtained.
     */
    public static void cancelAllNotifications(Context context) {
        AccountCache.reset();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Puts a .nomedia marker in the parent directory of path, which tells the media scanner to
     * skip that folder; path itself is not created. The return value is only
     * FileUtils.ensureDirectory's result, and a failure to create the marker is swallowed.
     */
    public static boolean createNoMediaFile(String path) {
        File destFile = new File(path);
        File parentFile = destFile.getParentFile();
        boolean success = FileUtils.ensureDirectory(parentFile);
        if (success) {
            File noMediaFile = new File(parentFile + File.separator + ".nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    /**
     * Keeps only the last 4 characters behind 4 mask characters, then adds the blank label after
     * each group of 4. For example, "6222020012345678" becomes "****5678", then "****" + blank +
     * "5678" + blank. Input of 4 characters or fewer is not masked, only grouped.
     */
    public static String phoneCardDigitsWithBlank(Context context, String string) {
        return maskWithBlankEvery(context, maskString(string, 0, 4, MASK_CHAR, 4), 4);
    }

    /**
     * Uses the regex .{every} to cut the string into consecutive runs of exactly every characters.
     * The blank resource follows each full run, and the shorter remainder goes at the end. With
     * every set to 4, "1234567890" gives "1234" + blank + "5678" + blank + "90".
     */
    public static String maskWithBlankEvery(Context context, String string, int every) {
        String splitStr = "." + "{" + every + "}";
        Pattern pattern = Pattern.compile(splitStr);
        Matcher matcher = pattern.matcher(string);
        StringBuilder builder = new StringBuilder();
        String blank = context.getString(R.string.label_blank);
        int index = 0;
        while (matcher.find()) {
            String temp = matcher.group();
            index = matcher.end();
            builder.append(temp);
            builder.append(blank);
        }
        // The builder is empty only when no full run matched, as with a string shorter than every.
        // The original string is then returned unchanged.
        if (!TextUtils.isEmpty(builder)) {
            builder.append(string.substring(index));
            string = builder.toString();
        }
        return string;
    }

    private static final int MASK_EDGE_LENGTH = 4;
    private static final int PREVIEW_LENGTH = 4;
    private static final int ELLIPSIS_LENGTH = 4;

    /**
     * Keeps the first 4 and last 4 characters and puts exactly 4 mask characters between them,
     * however many were hidden. "12345678901" becomes "1234****8901", and 8 characters or fewer
     * come back unmasked.
     */
    public static String maskPhoneNumber(String mobile) {
        final int start = 4;
        final int end = 4;
        final int maskLength = 4;
        return maskString(mobile, start, end, MASK_CHAR, maskLength);
    }

    /**
     * Replaces everything between the first start and the last end characters with exactly length
     * copies of mask. The output length therefore depends on length, not on how much was hidden.
     * Masking happens only when the input is strictly longer than start + end; null, empty or
     * shorter input is returned as is. A negative start or end throws IllegalArgumentException,
     * even for empty input.
     */
    public static String maskString(String in, int start, int end, char mask, int length) {
        String masked = in;
        if (start < 0 || end < 0) {
            throw new IllegalArgumentException("startLength or endLength is less than 0");
        }
        if (!TextUtils.isEmpty(in)) {
            if (in.length() > start + end) {
                StringBuilder maskResult = new StringBuilder();
                maskResult.append(in.substring(0, start));
                for (int i = 0; i < length; i++) {
                    maskResult.append(mask);
                }
                maskResult.append(in.substring(in.length() - end, in.length()));
                masked = maskResult.toString();
            }
        }
        return masked;
    }

    /**
     * 20 × 1024 = 20480 bytes.
     */
    public static final long MIN_FREE_SPACE_BYTES = 20 * BYTES_PER_KB;

    /**
     * True only for a logged-in, non-enterprise user who is flagged as on a new device, has
     * double-check status "1", and has no finished double check recorded in RomCacheUtils. With no
     * current user it is false.
     */
    public static boolean isNewDeviceCheckRequired(Context context) {
        LoginUserEntity user = SessionHelper.getCurrentUser();
        if (user != null) {
            boolean bDoubleCheck = RomCacheUtils.isDoubleCheckNewDeviceFinished();
            return !user.isEnterprise() && user.isNewDevice() && "1".equals(user.getDoubleCheckStatus()) && bDoubleCheck == false;
        }
        return false;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Stale when more than 20000 ms have passed since the stored timestamp, or when that timestamp
     * lies in the future. For example, stored 1000 and now 22000 differ by 21000, which is stale.
     */
    public static boolean isLocationStale() {
        long oldTime = AppCacheHelper.getTimestamp2();
        long currentTime = System.currentTimeMillis();
        return oldTime > currentTime || currentTime - oldTime > LOCATION_TIMEOUT_MS;
    }

    /**
     * Both share checks ask the share SDK's singleton for the given platform; this one asks
     * whether it is installed, isShareSupported whether it is supported.
     */
    public static boolean isShareInstalled(Activity activity, SHARE_MEDIA media) {
        return UMShareAPI.get(activity).isInstall(activity, media);
    }

    public static boolean isShareSupported(Activity activity, SHARE_MEDIA media) {
        return UMShareAPI.get(activity).isSupport(activity, media);
    }

    public static boolean isWeixinInstalled(Activity activity) {
        return isShareInstalled(activity, SHARE_MEDIA.WEIXIN);
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * A null or empty plate gives false.
     */
    public static boolean startsWithNine(String plate) {
        if (!TextUtils.isEmpty(plate)) {
            return plate.startsWith(SHORT_PREFIX_9);
        }

        return false;
    }

    /**
     * A name longer than maxLength keeps maxLength - 4 characters and gains "...", so the result
     * is one character shorter than maxLength: ("ABCDEFGHIJ", 8) gives "ABCD...". A maxLength
     * below 4 disables truncation, and null or empty gives "".
     */
    public static String truncateWithEllipsis(String name, int maxLength) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        final int index = 4;
        if (maxLength >= index && name.length() > maxLength) {
            return name.substring(0, maxLength - index) + "...";
        }

        return name;
    }

    /**
     * Returns the last count characters. When str is null, empty or no longer than count, it
     * returns str itself, null included.
     */
    public static String lastChars(String str, int count) {
        if (!TextUtils.isEmpty(str) && str.length() > count) {
            int length = str.length();
            return str.substring(length - count, length);
        }
        return str;
    }

    /**
     * StandardCharsets exists only from API 19 (KITKAT), so older versions look the charset up by
     * name.
     */
    public static Charset utf8Charset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return StandardCharsets.UTF_8;
        }
        return Charset.forName("UTF-8");
    }

    /**
     * Unlike lastChars, null or empty input gives "" rather than being echoed back.
     */
    public static String lastNChars(String str, int count) {
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            if (length <= count) {
                return str;
            }
            return str.substring(length - count);
        }
        return "";
    }

    /**
     * The one-argument Html.fromHtml is deprecated from API 24 (N); FROM_HTML_MODE_LEGACY keeps
     * its paragraph handling there.
     */
    public static CharSequence fromHtml(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(string);
        }
    }

    /**
     * line1 and line2 are joined with no separator. Only line3 goes on a new line, and only when
     * something comes before it. ("A", "B", "C") gives "AB\nC", and (null, null, "C") gives "C".
     */
    public static String joinLines(@Nullable String line1, @Nullable String line2, @Nullable String line3) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(line1)) {
            stringBuilder.append(line1);
        }
        if (!TextUtils.isEmpty(line2)) {
            stringBuilder.append(line2);
        }
        if (!TextUtils.isEmpty(line3)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('\n');
            }
            stringBuilder.append(line3);
        }
        return stringBuilder.toString();
    }

    /**
     * Cents become a two-decimal string: 12345 / 100 = 123.45, 100 gives "1.00" and -5 gives
     * "-0.05". setScale(2) has no rounding mode, and that never throws here, because a long
     * divided by 100 has at most two decimals.
     */
    public static String formatMoneyTwoDecimals(long moneyInDollarCents) {
        return new BigDecimal(moneyInDollarCents).divide(new BigDecimal(PERCENT_MAX))
                .setScale(2).toPlainString();
    }

    /**
     * Integer division truncates toward zero: 199 gives "1" and -199 gives "-1".
     */
    public static String centsToWholeString(long moneyInCents) {
        return String.valueOf(moneyInCents / 100L);
    }

    /**
     * True when there is no type text, or when the default code is 0 or 6.
     */
    public static boolean isBlankOrDefaultType(String truckType, int truckTypeDefaultCode) {
        return TextUtils.isEmpty(truckType) || truckTypeDefaultCode == ZERO_VALUE || truckTypeDefaultCode == 6;
    }

    /**
     * On Wi-Fi it reads the address as an int from WifiInfo and converts it with
     * ConvertUtils.intToIp. On mobile data it walks every network interface and returns the first
     * address that is neither loopback nor IPv6. Any other network type, no active network, no
     * match or a SocketException all give 127.0.0.1.
     */
    public static String getLocalIpAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                return ConvertUtils.intToIp(ip);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && !(inetAddress instanceof Inet6Address)) {
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                } catch (SocketException ex) {
                }
            }
        }
        return LOOPBACK_IP;
    }

    /**
     * Shows the not-installed message in a SimpleMessageDialog through ComponentUtils, under an
     * empty tag.
     */
    private static void showWeixinNotInstalledDialog(Activity activity, FragmentManager manager) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(activity.getString(R.string.label_weixin_not_installed));
        ComponentUtils.showDialog(dialog, manager, "");
    }

    /**
     * Creates a new WeChat API client on each call. When the app is absent it shows the
     * not-installed dialog, and the caller still gets the boolean.
     */
    public static boolean checkWeixinInstalled(Activity activity, FragmentManager manager) {
        boolean installed = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled();
        if (!installed) {
            showWeixinNotInstalledDialog(activity, manager);
        }
        return installed;
    }

    /**
     * Any false result from openWXApp, whatever the cause, shows the same not-installed dialog.
     */
    public static void openWeixinApp(Activity activity, FragmentManager manager) {
        boolean success = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).openWXApp();
        if (!success) {
            showWeixinNotInstalledDialog(activity, manager);
        }
    }

    /**
     * Converts yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss, and empty input or a ParseException gives
     * "". The default parser is lenient, so an out-of-range field such as month 13 rolls into the
     * next year instead of failing.
     */
    public static String formatCompactDateTime(String dateValue) {
        if (TextUtils.isEmpty(dateValue)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date singleTime = sdf.parse(dateValue);
            SimpleDateFormat newSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return newSdf.format(singleTime);
        } catch (ParseException ignore) {
        }

        return "";
    }

    /**
     * "-1" maps to the unknown text and null or empty to the loading text; any other value is
     * shown unchanged.
     */
    public static String valueOrLoading(Context context, String utilization) {
        if (!TextUtils.isEmpty(utilization)) {
            if ("-1".equals(utilization)) {
                return context.getString(R.string.unknow_value_english);
            }
            return utilization;
        } else {
            return context.getString(R.string.data_loading);
        }
    }

    /**
     * "-2" and "0" are handled before valueOrLoading, so "0" also shows the unknown text; "-1" is
     * mapped inside valueOrLoading.
     */
    public static String mileageOrUnknown(Context context, String mileage) {
        if ("-2".equals(mileage)) {
            return context.getString(R.string.mileage_short);
        } else if ("0".equals(mileage)) {
            return context.getString(R.string.unknow_value_english);
        }
        return valueOrLoading(context, mileage);
    }

    /**
     * Writes token=<value> for both the URL's host and the full URL. A malformed URL uses the raw
     * string as the domain. On API 21 and above, CookieManager.flush persists the change; older
     * versions must create CookieSyncManager before use and then sync.
     */
    public static void syncCookies(String url, Context context, boolean newCookie) {
        String domain;
        try {
            URL critUrl = new URL(url);
            domain = critUrl.getHost();
        } catch (MalformedURLException ignored) {
            domain = url;
        }
        // With newCookie false the value stays empty, so any existing token cookie for that host
        // and URL is overwritten with an empty one.
        String cookie = "";
        if (newCookie) {
            cookie = AccountCache.getToken();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, "token=" + cookie);
            cookieManager.setCookie(url, "token=" + cookie);
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, "token=" + cookie);
            cookieManager.setCookie(url, "token=" + cookie);
            CookieSyncManager.getInstance().sync();

        }

    }

    /**
     * Removes every WebView cookie, not only the token cookie that syncCookies writes.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }

    }

    /**
     * Compares the trimmed mobile with the stored one, both lower-cased. When a non-empty previous
     * value differs, runtime caches and all cookies are cleared; when nothing was stored, nothing
     * is cleared. A null mobile throws NullPointerException at trim.
     */
    public static void clearCookiesIfUserChanged(Context context, final String mobile) {
        String oldMobile = AccountCache.getLastMobile();
        String newMobile = mobile.trim();
        if (!TextUtils.isEmpty(oldMobile) && !newMobile.toLowerCase().equals(oldMobile.toLowerCase())) {
            RomCacheUtils.clearRuntimeCaches();
            clearCookies(context);
        }
    }

    /**
     * Creates the directory, queues the request with DownloadManager and records the returned id
     * through RomCacheUtils.setDownloadId. It returns null when the service is unavailable or when
     * enqueue throws SecurityException.
     */
    @Nullable
    public static Long enqueueDownload(Context context, String uri, String path, String fileName) {
        FileUtils.ensureDirectory(path);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            try {
                DownloadManager.Request request = buildDownloadRequest(uri, path, fileName);
                long downloadId = manager.enqueue(request);
                RomCacheUtils.setDownloadId(downloadId);
                return downloadId;
            } catch (SecurityException ignore) {
                return null;
            }

        }
        return null;
    }

    /**
     * Allows mobile and Wi-Fi, including roaming. The MIME type is guessed from the URL's
     * extension and is null when unknown. The download is hidden from the Downloads UI and saved
     * as fileName under the application's external files directory, with path passed as the
     * directory type.
     */
    private static DownloadManager.Request buildDownloadRequest(String uri, String path, String fileName) {
        Uri ur = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(ur);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
        request.setMimeType(type);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalFilesDir(BaseApplication.application, path, fileName);
        return request;
    }

    /**
     * Sends an ACTION_VIEW intent for the URL; an empty URL does nothing. Any exception, including
     * no app to handle the intent, is swallowed. A negative requestCode, such as the -1 from
     * openUrl, means no result is delivered back.
     */
    public static void openUrlForResult(@NonNull Activity context, String url, int requestCode) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The cast needs an Activity. Any other Context throws ClassCastException here, outside the
     * try in openUrlForResult.
     */
    public static void openUrl(@NonNull Context context, String url) {
        openUrlForResult((Activity) context, url, -1);
    }

    /**
     * The absolute difference must be below 1e-5: 1.000001 and 1.000009 differ by 8e-6 and count
     * as equal.
     */
    public static boolean isNearlyEqual(double value1, double value2) {
        return Math.abs(value1 - value2) < DOUBLE_EPSILON;
    }

    /**
     * Strict comparison: a difference exactly equal to tolerance is not within it.
     */
    public static boolean isWithinTolerance(double value1, double value2, double tolerance) {
        return Math.abs(value1 - value2) < tolerance;
    }

    public static boolean isNearlyEqualFloat(float value1, float value2) {
        return Math.abs(value1 - value2) < FLOAT_EPSILON;
    }

    /**
     * Unlike maskPhoneNumber, a single mask character sits between the first and last 4:
     * "123456789" becomes "1234*6789". Input of 8 characters or fewer is returned unchanged, and
     * null throws NullPointerException.
     */
    public static String maskMiddleDigits(String phone) {
        if (phone.length() <= MASK_MIN_LENGTH) {
            return phone;
        }
        StringBuilder builder = new StringBuilder(phone.substring(0, MIN_DIGITS));
        builder.append(MASK_CHAR);
        builder.append(phone.substring(phone.length() - MIN_DIGITS, phone.length()));

        return builder.toString();
    }

    /**
     * Uses only the immediate cause, not the root. Appending "" turns a null message into the text
     * "null".
     */
    public static String errorMessage(Throwable ex) {
        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        return cause.getMessage() + "";
    }

    /**
     * Category 2 is always refused, and category 1 only with plate type 17 or 68; every other
     * combination is allowed.
     */
    public static boolean isVehicleTypeAllowed(int vehicleCategory, int plateType) {
        if (vehicleCategory == 2) {
            return false;
        }
        if (vehicleCategory == 1
                && (plateType == VEHICLE_CODE_A || plateType == VEHICLE_CODE_B)) {
            return false;
        }
        return true;
    }

    public static String formatPlateText(String plate) {
        return ReportsCenterUtils.formatOneDecimal(plate);
    }

    public static int normalizeMinusOne(int value) {
        if (value == -1) {
            return -1;
        }
        return value;
    }

    /**
     * Draws src into a new ARGB_8888 bitmap of the same size through an SRC_IN colour filter. Each
     * pixel takes color while keeping its own alpha, so the shape stays and src is left untouched.
     */
    public static Bitmap tintBitmap(Bitmap src, int color) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(src, 0, 0, paint);
        return bitmap;
    }

    /**
     * Keeps the first 3 and last 4 characters with 4 mask characters between: "ABCDEFGHIJ" gives
     * "ABC****GHIJ". Input of 7 characters or fewer is unchanged.
     */
    public static String defaultMask(String plate) {//3 4 4
        return maskWithParams(plate, 3, 4, 4, MASK_CHAR);
    }

    private static final String DEBUG_LABEL = "debug";

    /**
     * start is length - 8, so the 4 characters before the last 4 become mask characters and the
     * length stays the same. "ABCDEFGHIJKL" gives "ABCD****IJKL" and "ABCDEFGH" gives "****EFGH".
     * Input shorter than 8 makes start negative, so maskString throws IllegalArgumentException.
     */
    public static String maskTailDigits(String plate) {
        return maskString(plate, plate.length() - 8, 4, MASK_CHAR, 4);
    }

    /**
     * Any input longer than 4 becomes 4 mask characters plus its last 4, whatever its length:
     * "ABCDEFGHIJ" gives "****GHIJ".
     */
    public static String maskHeadDigits(String plate) {
        return maskString(plate, 0, 4, MASK_CHAR, 4);
    }

    /**
     * Same arguments, and so the same result, as maskPhoneNumber.
     */
    public static String maskCentralDigits(String string) {
        return maskString(string, 4, 4, MASK_CHAR, 4);
    }

    /**
     * Same as maskString except that length comes before mask in the argument list.
     */
    public static String maskWithParams(String in, int start, int end, int length, char mask) {
        return maskString(in, start, end, mask, length);
    }

    /**
     * A plain bounding box with exclusive edges; no finer border test is made.
     */
    public static boolean isInChinaBounds(double latitude, double longitude) {
        return latitude > 3.85 && latitude < 53.55 && longitude > 73.55 && longitude < 135.083;
    }

    /**
     * Rejects values out of range, and also values too close to zero on either axis (|latitude| ≤
     * 0.006 or |longitude| ≤ 0.0065). So (0, 0) fails and (30.0, 0.005) fails too. NaN fails every
     * comparison and is rejected.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        double absLatitude = Math.abs(latitude);
        double absLongitude = Math.abs(longitude);
        return absLatitude <= 90.0 && absLongitude <= 180.0 && absLatitude > 0.006 && absLongitude > 0.0065;
    }

    /**
     * True only for category 1 when the plate number carries no type.
     */
    public static boolean isSpecialType(int truckCategory, boolean containTypePlateNumber) {
        return truckCategory == 1 && !containTypePlateNumber;
    }

    public static boolean isAlwaysFalse(Activity mainActivity) {
        return false;
    }

    /**
     * The exact product, with no rounding, trailing zeros removed and never in exponent form:
     * "2.50" × 4 gives "10" rather than "1E+1", and "1.25" × 3 gives "3.75". Empty input and a
     * zero product both give "0".
     */
    public static String multiplyToPlainString(String priceToFixed, int serialNumber) {
        if (TextUtils.isEmpty(priceToFixed)) {
            return BigDecimal.ZERO.toPlainString();
        } else {
            BigDecimal result = new BigDecimal(priceToFixed).multiply(new BigDecimal(serialNumber));
            if (result.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO.toPlainString();
            }
            return result.stripTrailingZeros().toPlainString();
        }
    }

    public static void installApkFile(Activity activity, File file) {
        installApk(activity, file);
    }

    public static String ellipsize(String text, int maxLength) {
        return truncateWithEllipsis(text, maxLength);
    }

    public static String formatMileage(Context context, String mileage) {
        return mileageOrUnknown(context, mileage);
    }

    /**
     * "-2" (too little mileage) and "-1" (unknown) give their texts; an empty value is loading.
     */
    public static String formatConsumption(Context context, String consumption) {
        if ("-2".equals(consumption)) {
            return context.getString(R.string.mileage_short);
        }
        return valueOrLoading(context, consumption);
    }

    /**
     * Diagnosis is offered for a truck that has lost its signal (not stopped 3, driving 4 or
     * stopped with unknown time 5 and 6) unless the device is only asleep.
     */
    public static boolean canDiagnose(int status, boolean dormant) {
        return status != 3 && status != 4 && status != 5 && status != 6 && !dormant;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phone) {
        // A null activity or an empty number returns without doing anything. ACTION_DIAL only
        // fills in the dialer, so no call permission is needed.
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException ignored) {
            // No dialer on the device.
        }
    }

    public static void dial(Activity activity, String phone) {
        callPhone(activity, phone);
    }
}
