package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.bratedex.compression.speex.SpeexFrameSizes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.core.AppState;

/**
 * Helpers of the voice messaging layer: field splitting, audio length estimates, date formats,
 * ids, digests and the partial wake lock held while a call is active.
 */
public final class Utils2 {

    /**
     * Separator of the fields in a formatted message content, e.g. "$file|loc|lat|lng|name|path".
     */
    private static final String FIELD_SEPARATOR = "\\|";

    /**
     * Codec type 0 is Speex, 1 is EVRC; both encode 20 ms frames.
     */
    private static final int CODEC_SPEEX = 0;

    private static final int CODEC_EVRC = 1;

    /**
     * One full-rate EVRC frame: 171 bits plus the rate byte.
     */
    private static final int EVRC_FRAME_BYTES = 22;

    private static final float FRAME_SECONDS = 0.02f;

    private static final String WAKE_LOCK_TAG = "app:voice";

    private static PowerManager.WakeLock wakeLock;

    private Utils2() {
    }

    /**
     * Splits a formatted content into its fields; empty fields are kept.
     */
    public static String[] splitFields(String content) {
        return content.split(FIELD_SEPARATOR, -1);
    }

    public static int parseIntOr(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Playing time in seconds of {@code length} bytes encoded with the codec {@code type}.
     */
    public static float scale(int type, int length) {
        int frameBytes = type == CODEC_EVRC ? EVRC_FRAME_BYTES
                : type == CODEC_SPEEX ? SpeexFrameSizes.DEFAULT_SIZE : type;
        if (frameBytes <= 0) {
            return 0f;
        }
        return (length / (float) frameBytes) * FRAME_SECONDS;
    }

    /**
     * Playing time in seconds of the encoded audio.
     */
    public static float estimateDuration(int type, byte[] data) {
        return data == null ? 0f : scale(type, data.length);
    }

    /**
     * Splits the list into consecutive sublists of at most {@code size} items.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return parts;
        }
        int step = Math.max(1, size);
        for (int i = 0; i < list.size(); i += step) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + step))));
        }
        return parts;
    }

    /**
     * The last segment of a path, e.g. "a.jpg" for "/sdcard/a.jpg".
     */
    public static String getSimpleName(String path) {
        return new File(path).getName();
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The app's pictures directory on external storage, or in internal storage when there is none.
     */
    public static File getPicturesDir() {
        Context context = AppState.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Time text of messages, e.g. "2024-03-01 08:30:00".
     */
    public static SimpleDateFormat newFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    /**
     * Time text with milliseconds, as written in logs.
     */
    public static SimpleDateFormat getLogFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    }

    /**
     * Digits only, e.g. "20240301083000", for ids.
     */
    public static SimpleDateFormat getCompactFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    }

    /**
     * The SIM card serial (ICCID), or an empty string when it cannot be read.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerial(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String serial = manager == null ? null : manager.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Keeps the CPU running while voice is active; repeated calls hold one lock.
     */
    public static synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            Context context = AppState.getAppContext();
            PowerManager manager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (manager == null) {
                return;
            }
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
