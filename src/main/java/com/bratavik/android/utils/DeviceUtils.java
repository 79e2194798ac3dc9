/*
 * Reads device identity, camera, telephony, screen and network facts from Android system services
 * and files. getUniqueId and getDeviceId each keep an identifier in an app-private file through
 * FileUtils, so later calls return the same value, and getUniqueId also holds its value in a
 * static field for the process. The camera methods open a Camera, read its largest picture size
 * through getMaxPictureSize and release it; any failure becomes 0. Whether a mobile network exists
 * is computed once per process by checkMobileNetwork and kept in two static flags.
 */
package com.bratavik.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import android.compat.ConnectivityManagerCompat;

/**
 * 系统设备信息相关的工具类
 */
public class DeviceUtils {

    private static final boolean DEBUG = false;

    private static final String TAG = "DeviceUtils";

    /**
     * Stored under Context.getFilesDir(); the leading dot hides it from plain directory listings.
     */
    private static final String UNIQUE_ID_FILE_NAME = ".UNIQUE_ID_CACHE";

    /**
     * Stored under Context.getCacheDir() by getDeviceId, so clearing the app cache makes
     * getDeviceId compute a new value.
     */
    private static final String UNIVERSAL_ID_FILE_NAME = "universal_id";

    /**
     * Values returned by getOperatorType; OPERATOR_NONE means no SIM card is in the ready state.
     */
    public static final int OPERATOR_CMCC = 0; // 中国移动

    public static final int OPERATOR_CUCC = 1; // 中国联通

    public static final int OPERATOR_CTCC = 2; // 中国电信

    public static final int OPERATOR_UNKNOWN = 3; // 未知

    public static final int OPERATOR_NONE = -1; // 空闲或者未打开

    private static final String CMCC_NAME = "cmcc";

    private static final String CUCC_NAME = "cucc";

    private static final String CTCC_NAME = "ctcc";

    private static final String UNKNOWN_NAME = "unknow";

    /**
     * Both flags are written only inside the synchronized checkMobileNetwork and are never reset,
     * so the answer is fixed for the rest of the process.
     */
    private static boolean networkInfoLoaded = false;

    private static boolean mobileNetworkAvailable = false;

    /**
     * Android ID values that the id methods check for and treat as unusable, falling back to other
     * sources.
     */
    private static final List<String> INVALID_ANDROID_IDS = Arrays.asList(
            "9774d56d682e549c",
            "android id");
    /**
     * Process-wide copy of getUniqueId's result; volatile so that a value set on one thread is
     * seen on others without locking.
     */
    private static volatile String cachedUniqueId;

    /**
     * Ignores the context and always returns an empty string.
     */
    public static String getEmptyDeviceInfo(Context context){
        return "";
    }

    private DeviceUtils() {
    }

    /**
     * Camera.open() with no index opens the default camera and returns null when there is none,
     * which getMaxPictureSize turns into 0. release runs in finally, so the camera is freed even
     * if reading sizes throws. Any exception, such as the camera being in use, also yields 0.
     */
    @SuppressWarnings("deprecation")
    public static int getMaxCameraPixels() {

        Camera camera;
        int maxPixel = 0;
        try {
            camera = Camera.open();
            try {
                maxPixel = DeviceUtils.getMaxPictureSize(camera);
            } finally {
                if (null != camera) {
                    //释放Camera对象
                    camera.release();
                }
            }
        } catch (Exception e) {
            maxPixel = 0;
        }

        return maxPixel;
    }

    /**
     * Uses the first camera whose facing is front and measures it like getMaxCameraPixels; with no
     * front camera frontIndex stays -1 and the result is 0.
     */
    public static int getFrontCameraPixels() {
        int frontIndex = -1;
        int maxPixel = 0;
        int cameraCount;
        try {
            cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontIndex = i;
                    break;
                }
            }

            if (frontIndex >= 0 && frontIndex < cameraCount) {
                Camera camera;
                camera = Camera.open(frontIndex);
                try {
                    maxPixel = DeviceUtils.getMaxPictureSize(camera);
                } finally {
                    if (null != camera) {
                        //释放Camera对象
                        camera.release();
                    }
                }
            }
        } catch (Exception e) {
            maxPixel = 0;
        }
        return maxPixel;
    }

    /**
     * 因设备ID可能随着ROM更新或恢复出厂设置而改变，本方法返回的ID 为了应对ID可能改变的情况加入一个缓存机制
     * 如果在被应用程序将唯一ID文件删除重装后丢失原有ID的情况下，将会产生新的ID。
     *
     * @param context
     * @return 返回一个基于Android ID的UUID作为该设备的唯一ID
     */
    @NonNull
    public static String getUniqueId(@NonNull Context context) {
        // Fast path: once a non-empty id is cached in memory, neither the file nor Settings is
        // read again.
        if (cachedUniqueId != null && cachedUniqueId.length() > 0) {
            return cachedUniqueId;
        }
        final String savedIdMark = "_ID:";
        // 仅在缓存文件不存在时写入新的ID
        boolean idSaveMarked = true;
        File savedIdFile = new File(context.getFilesDir(), UNIQUE_ID_FILE_NAME);
        String idFilePath = savedIdFile.getAbsolutePath();

        // readFile returns null for a missing file, which leaves idSaveMarked true so the new id
        // gets written. Content such as "_ID:1234" yields "1234". Content without the marker sets
        // idSaveMarked false; it is then used only as the seed below and nothing is written back.
        String cachedId = FileUtils.readFile(idFilePath);
        if (cachedId != null) {
            idSaveMarked = cachedId.startsWith(savedIdMark);
            if (idSaveMarked) {
                // replaceFirst takes a regex, but the marker has no special characters, so it
                // strips the literal prefix.
                cachedId = cachedId.replaceFirst(savedIdMark, "");
                cachedUniqueId = cachedId;
                return cachedId;
            }
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid;
        try {
            // Order of sources: a usable Android ID gives a name-based UUID that stays the same
            // for that ID. Otherwise an unmarked file's content is hashed the same way, and
            // failing that a random UUID is used. The catch covers the encoding exception that
            // getBytes declares.
            if (TextUtils.isEmpty(androidId) || INVALID_ANDROID_IDS.contains(androidId)) {
                if (TextUtils.isEmpty(cachedId)) {
                    uuid = UUID.randomUUID();
                } else {
                    uuid = UUID.nameUUIDFromBytes(cachedId.getBytes("UTF-8"));
                }
            } else {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            uuid = UUID.randomUUID();
        }
        String uniqueId = uuid.toString();
        // uuid.toString() is never empty, so whether the file is written depends only on
        // idSaveMarked.
        if (!TextUtils.isEmpty(uniqueId) && idSaveMarked) {
            FileUtils.writeString(savedIdMark + uniqueId, idFilePath);
        }
        cachedUniqueId = uniqueId;
        return uniqueId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(@NonNull Context context) {
        File deviceFile = new File(context.getCacheDir(), UNIVERSAL_ID_FILE_NAME);
        // A stored non-empty value wins; the exists check skips readFile when there is no file.
        String deviceId = deviceFile.exists() ? FileUtils.readFile(deviceFile.getAbsolutePath()) : null;
        if (TextUtils.isEmpty(deviceId)) {
            StringBuilder sb = new StringBuilder();
            String androidId = null;
            if (!TextUtils.isEmpty(androidId) && !INVALID_ANDROID_IDS.contains(androidId)) {
                sb.append(androidId);
            }
            String serial = null;
            /*
              compatible with Android O Build.SERIAL limit
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                try {
                    serial = Build.getSerial();
                } catch (Exception ignored) {}
            }
            if (TextUtils.isEmpty(serial)) {
                serial = Build.SERIAL;
            }
            // Build.UNKNOWN is reported when the serial is hidden, so it is left out rather than
            // hashed.
            if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
                sb.append(serial);
            }

            final String deviceInfo = sb.toString();
            // With no usable serial, the id is Md5Utils.md5OfString of a random UUID, so it stays
            // stable only as long as the cache file survives.
            if (TextUtils.isEmpty(deviceInfo)) {
                deviceId = Md5Utils.md5OfString(UUID.randomUUID().toString());
            } else {
                deviceId = Md5Utils.md5OfString(deviceInfo);
            }
            FileUtils.writeString(deviceId, deviceFile.getAbsolutePath());
        }
        return deviceId;
    }

    /**
     * Parses the token after "version " in /proc/version; for example, "Linux version 4.9.1-abc
     * (build@host) ..." gives "4.9.1-abc". Returns "" when the file is missing or empty, or when
     * no space follows the version token, because substring then throws and the catch keeps the
     * empty value.
     */
    public static String getKernelVersion() {
        String kernelVersion = "";
        String procVersionStr = FileUtils.readFile("/proc/version");

        if (!TextUtils.isEmpty(procVersionStr)) {
            try {
                int index = procVersionStr.indexOf("version ");
                // 8 is the length of "version ", so the substring starts at the version number
                // itself.
                procVersionStr = procVersionStr.substring(index + 8);
                index = procVersionStr.indexOf(" ");
                kernelVersion = procVersionStr.substring(0, index);
            } catch (IndexOutOfBoundsException e) {
            }
        }

        return kernelVersion;
    }

    /**
     * Returns whatever TelephonyManager.getLine1Number gives, which can be null or empty when the
     * SIM stores no number. The result is "" only when there is no telephony service or the
     * permission is missing.
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneNumber(@NonNull Context context) {
        String phoneNumber = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                phoneNumber = tm.getLine1Number();
            } catch (SecurityException e) {
                // 6.0以上未授权
            }
        }
        return phoneNumber;
    }

    /**
     * @param context {@link Context}
     * @return 运营商ID
     */
    public static int getOperatorType(@NonNull Context context) {
        // Stays OPERATOR_NONE unless a SIM is ready and reports a non-null operator code.
        int operatorId = OPERATOR_NONE;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null
                && TelephonyManager.SIM_STATE_READY == telephonyManager
                .getSimState()) {
            String imsi = telephonyManager.getSimOperator();
            if (imsi != null) {
                // The first switch maps the operator code to an internal index, and the second
                // folds those indexes into the public constants. For example, "46006" gives 4,
                // which returns OPERATOR_CUCC; a code not listed leaves -1 and returns
                // OPERATOR_UNKNOWN.
                switch (imsi) {
                    case "46000":
                        operatorId = 0;
                        break; // 中国移动0
                    case "46002":
                        operatorId = 1;
                        break;// 中国移动1
                    case "46007":
                        operatorId = 2;
                        break;// 中国移动2
                    case "46001":
                        operatorId = 3;
                        break;// 中国联通3
                    case "46003":
                        operatorId = 5;
                        break;// 中国电信5
                    case "46005":
                        operatorId = 6;
                        break;// 中国电信6
                    case "46006":
                        operatorId = 4;
                }
                switch (operatorId) {
                    case 0:
                    case 1:
                    case 2:
                        return OPERATOR_CMCC;
                    case 3:
                    case 4:
                        return OPERATOR_CUCC;
                    case 5:
                    case 6:
                        return OPERATOR_CTCC;
                    default:
                        return OPERATOR_UNKNOWN;
                }
            }
        }
        return operatorId;
    }

    /**
     * 获取运营商名称
     *
     * @param context
     * @return
     */
    public static String getOperatorName(@NonNull Context context) {
        // Unlike getOperatorType, this matches prefixes of the subscriber id rather than the SIM
        // operator code. It returns null when there is no telephony service, the id is empty or
        // the permission is missing.
        String IMSI = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String subscriberId = tm.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId)) {
                    if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")
                            || subscriberId.startsWith("46007")) {
                        IMSI = CMCC_NAME; // 中移动
                    } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                        IMSI = CUCC_NAME; // 中国联通
                    } else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
                        IMSI = CTCC_NAME; // 中国电信
                    } else {
                        IMSI = UNKNOWN_NAME;
                    }
                }
            } catch (SecurityException e) {
                // 6.0以上未授权
            }
        }
        return IMSI;
    }

    /**
     * Returns the largest width*height among the supported picture sizes that
     * supportedPreviewSizes holds; for example, 4000x3000 and 1920x1080 give 12000000. An empty
     * list throws IndexOutOfBoundsException, which both callers catch and turn into 0.
     */
    private static int getMaxPictureSize(Camera camera) {
        if (null != camera) {
            int maxPixel = 0;
            int pixel;
            List<Camera.Size> supportedPreviewSizes;
            supportedPreviewSizes = camera.getParameters()
                    .getSupportedPictureSizes();
            maxPixel = supportedPreviewSizes.get(0).width
                    * supportedPreviewSizes.get(0).height;
            for (int i = 1; i < supportedPreviewSizes.size(); i++) {
                pixel = supportedPreviewSizes.get(i).width
                        * supportedPreviewSizes.get(i).height;
                if (maxPixel < pixel) {
                    maxPixel = pixel;
                }
            }

            return maxPixel;
        }

        return 0;

    }

    /**
     * 获取屏幕大小
     *
     * @param context {@link Context}
     * @return 屏幕大小
     */
    @Nullable
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        Point point = new Point();

        // Display.getRealSize is called through reflection and includes areas such as the
        // navigation bar. If it cannot be called, getSize gives the usable area instead, which can
        // be smaller. Before HONEYCOMB_MR2 only the deprecated getWidth and getHeight exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Method method = Display.class.getMethod("getRealSize", Point.class);
                method.invoke(display, point);
            } catch (Exception e) {
                display.getSize(point);
            }
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * 获取屏幕信息
     *
     * @param context {@link Context}，一般传Application即可
     * @return 屏幕信息
     */
    @Nullable
    public static DisplayMetrics getDisplayMetrics(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read from the default display on every call, with no caching, so they follow
        // the current configuration.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Reports whether the device has any mobile-type network entry at all, not whether one is
     * connected.
     */
    public static boolean isMobileNetworkAvailable(@NonNull Context context) {
        checkMobileNetwork(context);
        return mobileNetworkAvailable;
    }

    @SuppressWarnings("deprecation")
    private synchronized static void checkMobileNetwork(Context context) {
        // Runs the query at most once per process; if the ConnectivityManager is null, the flag
        // stays false so a later call retries.
        if (!networkInfoLoaded && context != null) {
            ConnectivityManager mgr = ConnectivityManagerCompat.getConnectivityManager(context);
            if (mgr == null) {
                return;
            }
            NetworkInfo[] networkInfos = mgr.getAllNetworkInfo();
            // Set before the loop, so a device with no mobile entries is not queried again and
            // keeps false.
            networkInfoLoaded = true;
            for (NetworkInfo info : networkInfos) {
                int type = info.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        mobileNetworkAvailable = true;
                        break;
                }
            }
        }
    }

    /**
     * 判断飞行模式是否开启
     *
     * @return
     */
    public static boolean isAirplaneModeOn(@NonNull Context context) {
        // 判断用户是否开启了飞行模式
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Treats only SIM_STATE_READY as having a card, so a locked SIM and an absent SIM both give
     * false.
     */
    public static boolean hasSimCard(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Same as {@link #getUniqueId}.
     */
    @NonNull
    public static String getDeviceUniversalId(@NonNull Context context) {
        // Returns the getUniqueId value; the universal_id file written by getDeviceId is not read.
        return getUniqueId(context);
    }
}
