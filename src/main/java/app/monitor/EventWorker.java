/*
 * Runs on one Looper as the monitor's worker. handleMessage receives each Message from
 * MonitorManager, stamps events with session data, stores them through an ORMLite DAO, and on a
 * timer uploads them as a gzipped protobuf report. MSG_INIT must be handled first, because it
 * fills the session fields (session id, device uuid, location, account, channel, resolution,
 * version) that persistEvent and the log header read. Page starts drive the page state: pageOpen,
 * currentEvent and previousEvent decide which page data later events inherit and when page-end
 * events are written. Once the server answers enable 0, handleMessage drops every later message
 * for the life of this worker. Debug log text goes to per-session files, which are uploaded when
 * they would pass MAX_LOG_SIZE and again at the next init.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.chinawayltd.android.database.DatabaseHelper;
import com.chinawayltd.android.database.Event;
import com.j256.ormlite.stmt.QueryBuilder;

import app.monitor.MonitorReportProto.MonitorReport;
import app.monitor.MonitorReportProto.Event2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fields are read and written only from handleMessage and the private methods it calls, so they
 * run on the looper passed to the constructor and no field is locked.
 */
public class EventWorker extends Handler {
    // ----------------------------------------------------------------------------------------------------

    public static final int MSG_INIT = 0;
    /**
     * Codes carried in msg.what. handleMessage casts msg.obj per code: an ActivityTrail for
     * MSG_INIT, a PageTracker for MSG_PAGE_START, an Event for MSG_EVENT, a GeoPoint for
     * MSG_LOCATION, and Strings for account, debug log and channel.
     */
    public static final int MSG_PAGE_START = 1;
    public static final int MSG_PAGE_END = 2;
    public static final int MSG_EVENT = 3;
    public static final int MSG_FLUSH = 4;
    public static final int MSG_LOCATION = 5;
    public static final int MSG_ACCOUNT = 6;
    public static final int MSG_DEBUG_LOG = 7;
    public static final int MSG_CHANNEL = 8;


    // ----------------------------------------------------------------------------------------------------
    private static final int RETENTION_MS = 3 * 24 * 3600 * 1000;
    /**
     * Count of random bytes fed to MD5 for a session id; the 16-byte digest, not this value, sets
     * the id's length of 32 hex characters.
     */
    private static final int RANDOM_BYTES = 16;
    private static final long ONE_SECOND_MS = 1000;
    /**
     * Limit in characters for one debug log chunk, and for a log file before it is rotated: 30 *
     * 1024 = 30720.
     */
    private static final int MAX_LOG_SIZE = 30 * 1024;
    // -----------------
    private static final int INTERVAL_LONG_MS = 120000;
    /**
     * Flush delays are 20 s at backoff level 1, twice that (40 s) at levels 2 and 3, and
     * INTERVAL_LONG_MS (120 s) from level 4 on.
     */
    private static final int INTERVAL_SHORT_MS = 20000;
    /**
     * Cap on flushBackoffLevel, so the flush delay settles at the long interval.
     */
    private static final int MAX_BACKOFF_LEVEL = 4;
    // ----------------------------------------------------------------------------------------------------
    private List<Event> pendingEvents = new ArrayList<Event>();
    private String account;
    private String channel;
    private GeoPoint location;
    private String resolution;
    private String uuid;
    private String version;
    /**
     * Per-session sequence number. initSession resets it to 0 and persistEvent increments it for
     * each event.
     */
    private int order;
    /**
     * Set by initSession. It is stamped on every event and names the session's debug log file.
     */
    private String sessionId;
    private Context context;
    private DatabaseHelper database;
    /**
     * Page start event of the most recent page. Later events copy its page id, class and title,
     * and hash their view ids with its shown elements.
     */
    private Event currentEvent;
    private Event previousEvent;
    /**
     * Set once a page start has been handled; while it is false, MSG_EVENT messages are buffered
     * instead of stored.
     */
    private boolean pageOpen = false;
    private int flushBackoffLevel;
    private String uploadUrl;
    /**
     * Cleared by disableUpload. Once it is false, handleMessage ignores every message, including
     * the self-rescheduling flush, so uploads stop.
     */
    private boolean enabled = true;

    /**
     * The upload URL is read once here. The database helper is created on the calling thread but
     * used only from handleMessage.
     */
    public EventWorker(Context context, Looper looper) {
        super(looper);
        this.context = context;
        database = new DatabaseHelper(this.context);
        uploadUrl = CollectorUrls.getReportUrl();
        flushBackoffLevel = 0;
    }

    /**
     * Builds a type 2 (page end) event that carries only the page identity of the given start
     * event; persistEvent later adds session, order and time.
     */
    private Event buildPageEndEvent(Event event) {
        final Event end = new Event();
        end.setType(2);
        end.setClassName(event.getClassName());
        end.setPageId(event.getPageId());
        end.setPageTitle(event.getPageTitle());
        return end;
    }


    /**
     * Deletes only the given events older than RETENTION_MS, which is 3 days or 259,200,000 ms.
     * For example, at now = 300,000,000 the deadline is 40,800,000, so an event stamped 40,000,000
     * is removed. After a failed upload this stops very old events from being retried, while
     * recent ones stay for the next flush.
     */
    private void deleteObsoleteEvents(List<Event> events) {
        try {
            List<Event> obsoleteEvents = new ArrayList<Event>();
            final long deadline = System.currentTimeMillis() - RETENTION_MS;
            for (Event event : events) {
                if (event.getTimestamp() < deadline) {
                    obsoleteEvents.add(event);
                }
            }
            database.getEventDao().delete(obsoleteEvents);
        } catch (SQLException e) {
            MonitorUtils.logError("delete obsolete data error : " + e.getMessage());
        }
    }

    /**
     * Turns stored events into one MonitorReport, with one Event2 per event in list order. Most
     * fields come from what persistEvent stored. IP address, model, OS version and resolution are
     * read now, at upload time, so they describe the device when the batch is sent.
     */
    private MonitorReport buildBatch(List<Event> events) {
        MonitorReport.Builder batchBuilder = MonitorReport.newBuilder();

        for (Event event : events) {
            Event2.Builder recordBuilder = Event2.newBuilder();

            recordBuilder
                    .setTimestamp(event.getTimestamp())
                    .setSid(event.getSid())
                    .setUuid(event.getUuid())
                    .setAccount(event.getAccount())
                    .setChannel(event.getChannel())
                    .setOrder(event.getOrder())
                    .setIpAddress(MonitorUtils.getLocalIpAddress())
                    .setLatitude(event.getLatitude())
                    .setLongitude(event.getLongitude())
                    .setModelName(Build.MODEL)
                    .setResolution(resolution)
                    .setVersionName(event.getVersion())
                    .setOs(Event2.Platform.ANDROID)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setPageClassName(event.getClassName())
                    .setPageId(event.getPageId())
                    .setPageTitle(event.getPageTitle());

            // Maps the stored integer type to the protobuf enum. Only clicks (3) and focus (8)
            // carry view fields, only H5 events (5) carry H5 info, and any other number becomes
            // UNKNOWN.
            switch (event.getType()) {
                case 1:
                    recordBuilder.setType(Event2.Event2Type.PAGE_START);
                    break;
                case 2:
                    recordBuilder.setType(Event2.Event2Type.PAGE_END);
                    break;
                case 3:
                    // An empty or null view URL is sent as "", so the protobuf builder never
                    // receives null for it.
                    recordBuilder.setType(Event2.Event2Type.ON_CLICK)
                            .setViewType(event.getViewType())
                            .setViewId(event.getViewId())
                            .setViewParentId(event.getViewParentId())
                            .setViewLabel(event.getViewLabel())
                            .setViewUrl(TextUtils.isEmpty(event.getViewUrl()) ? "" : event.getViewUrl());
                    break;
                case 8:
                    recordBuilder.setType(Event2.Event2Type.ON_FOCUS)
                            .setViewType(event.getViewType())
                            .setViewId(event.getViewId())
                            .setViewParentId(event.getViewParentId())
                            .setViewLabel(event.getViewLabel())
                            .setViewUrl(TextUtils.isEmpty(event.getViewUrl()) ? "" : event.getViewUrl());
                    break;
                case 4:
                    recordBuilder.setType(Event2.Event2Type.ON_BACK);
                    break;
                case 7:
                    recordBuilder.setType(Event2.Event2Type.APP_FRONT);
                    break;
                case 6:
                    recordBuilder.setType(Event2.Event2Type.HOME_BACKGROUND);
                    break;
                case 5:
                    recordBuilder.setType(Event2.Event2Type.H5_EVENT).setH5Info(event.getH5Info());
                    break;
                default:
                    recordBuilder.setType(Event2.Event2Type.UNKNOWN);
                    break;
            }

            batchBuilder.addEvents(recordBuilder.build());
        }

        return batchBuilder.build();
    }

    /**
     * Hashes 16 SecureRandom bytes with MD5 and writes the 16-byte digest as 32 uppercase hex
     * characters, high nibble first; a digest byte 0x3C becomes "3C". If MD5 is unavailable, a
     * random UUID string is returned instead, which has a different format.
     */
    private String generateSessionId() {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[RANDOM_BYTES];
        random.nextBytes(bytes);

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return UUID.randomUUID().toString();
        }

        md.update(bytes);
        byte digest[] = md.digest();

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < digest.length; i++) {
            byte b0 = (byte) ((digest[i] & 0xf0) >> 4);
            byte b1 = (byte) (digest[i] & 0xf);

            // Nibbles 0-9 map to '0'..'9' and 10-15 map to 'A'..'F'; for example 12 gives 'A' + 2
            // = 'C'.
            if (b0 < 10) {
                buffer.append((char) ('0' + b0));
            } else {
                buffer.append((char) ('A' + b0 - 10));
            }

            if (b1 < 10) {
                buffer.append((char) ('0' + b1));
            } else {
                buffer.append((char) ('A' + b1 - 10));
            }
        }

        return buffer.toString();
    }

    /**
     * Returns the last six characters of an id for compact log lines; a null or empty id gives
     * "N/A".
     */
    private String shortId(String id) {
        if (TextUtils.isEmpty(id)) return "N/A";
        else return id.substring(id.length() - 6, id.length());
    }

    /**
     * Returns the installed package's versionName, or "Unknown" if the package lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen since the context is bound to our package
            return "Unknown";
        }

    }

    /**
     * Stamps an event with the session fields and the next order number, fills page data from the
     * open page, derives view ids for clicks and focus, then inserts the row. A database failure
     * is only logged, so the event is lost but its order number is still used up. Requires
     * initSession to have run, because it reads location's coordinates.
     */
    private void persistEvent(Event event) {
        event.setSid(sessionId);
        event.setOrder(order++);
        event.setUuid(uuid);
        // If no account is known, the stored preference is read again for each event until one is
        // found; channel works the same way.
        if (TextUtils.isEmpty(account)) account = PrefStore.getAccount(context);
        event.setAccount(account);
        if (TextUtils.isEmpty(channel)) channel = PrefStore.getChannel(context);
        event.setChannel(channel);
        event.setVersion(version);
        event.setLatitude(location.latitude);
        event.setLongitude(location.longitude);
        event.setTimestamp(MonitorUtils.getCurrentTime());

        // events without a page id take the data of the open page
        if (currentEvent != null &&
                pageOpen &&
                TextUtils.isEmpty(event.getPageId())) {
            event.setClassName(currentEvent.getClassName());
            event.setPageId(currentEvent.getPageId());
            if (TextUtils.isEmpty(event.getPageTitle())) {
                event.setPageTitle(currentEvent.getPageTitle());
            }
        }

        if ((event.getType() == 3) ||
                (event.getType() == 8)) {

            // view ids are hashed together with the elements shown on the current page
            final String parentPath = event.getViewParentPath();
            final String path = event.getViewPath();
            // Before any page start, the suffix is empty, so only the path is hashed.
            final String pageEls = (currentEvent != null) ? currentEvent.getPageShowElements() : "";

            // The same path under a different fragment set gets a different id; for example, path
            // P with elements "A:X:T" hashes differently from P with "A:T".
            event.setViewParentId(MonitorUtils.md5Hex(parentPath + pageEls));
            event.setViewId(MonitorUtils.md5Hex(path + pageEls));
        }


        try {
            database.getEventDao().create(event);
        } catch (SQLException e) {
            MonitorUtils.logError("persist event failed: " + e.getMessage());
        }
    }


    /**
     * Resets per-session state: a new session id, order 0, page closed, the device uuid, and the
     * location from preferences. Account and channel come from the trail's getSessionId and
     * getSessionName values when those are non-empty, otherwise from preferences.
     */
    private void initSession(ActivityTrail storeInfo) {
        pageOpen = false;
        sessionId = generateSessionId();
        uuid = MonitorUtils.getDeviceUuid(context);
        order = 0;
        location = PrefStore.getGeoPoint(context);
        account = storeInfo.getSessionId();
        if (TextUtils.isEmpty(account)) account = PrefStore.getAccount(context);
        channel = storeInfo.getSessionName();
        if (TextUtils.isEmpty(channel)) channel = PrefStore.getChannel(context);
        resolution = MonitorUtils.getScreenSize(context);
        version = getAppVersion();
    }

    /**
     * Logs one line per event: short session id, zero-padded order (order 42 gives 00042), a
     * fixed-width type label, short page id, and short view id with the view label. A page end
     * adds a "." line as a separator.
     */
    private void logEventType(Event event) {
        final String type;
        switch (event.getType()) {
            case 1:
                type = "pageStart";
                break;
            case 2:
                type = "pageEnd  ";
                break;
            case 8:
                type = "onFocus  ";
                break;
            case 3:
                type = "onClick  ";
                break;
            case 4:
                type = "onBack   ";
                break;
            case 5:
                type = "h5       ";
                break;
            case 7:
                type = "appFront ";
                break;
            case 6:
                type = "homeBack ";
                break;

            default:
                type = "ERR !!";
                break;
        }

        MonitorUtils.logError(shortId(event.getSid()) +
                " @ " + String.format("%05d", event.getOrder()) +
                " -- " + type + " ## " +
                shortId(event.getPageId()) + " -> " +
                shortId(event.getViewId()) + "@" +
                event.getViewLabel());
        if (event.getType() == 2) {
            MonitorUtils.logError(".");
        }
    }

    /**
     * Called when the server answers enable 0. From then on handleMessage drops every message for
     * this worker.
     */
    private void disableUpload() {
        enabled = false;
        Analytics.disable();
    }

    /**
     * Empty or null accounts are ignored, so this message cannot clear a value. A new value is
     * kept in memory for later events and in preferences for the next initSession.
     */
    private void updateAccount(String account) {
        if (TextUtils.isEmpty(account)) return;

        this.account = account;
        PrefStore.setAccount(context, account);
    }

    private void updateChannel(String channel){
        if (TextUtils.isEmpty(channel)) return;

        this.channel = channel;
        PrefStore.setChannel(context, channel);
    }

    /**
     * Stored in memory for persistEvent and in preferences, which initSession reads back for the
     * next session.
     */
    private void updateLocation(GeoPoint location) {
        this.location = location;
        PrefStore.setGeoPoint(context, location);
    }


    /**
     * Gzips the protobuf bytes and posts them synchronously as application/x-protobuf, blocking
     * this looper until the call returns. Success means no exception was thrown. A reply without
     * data.enable, or any network or parse error, returns false, so the caller keeps the events.
     */
    private boolean uploadBatch(String uploadUrl, MonitorReport batch) {
        boolean success = true;
        try {
            OkHttpClient client = new OkHttpClient();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bout);
            batch.writeTo(gos);
            gos.close();
            byte[] bytes = bout.toByteArray();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-protobuf"), bytes);
            bout.close();

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            if (response != null && response.body() != null) {
                String responseBody = response.body().string();
                MonitorUtils.logInfo("Upload completed(" + batch.getEventsCount() + ") : " + responseBody);

                // The reply's data.enable value is saved to preferences on every answer; a value
                // of 0 also stops this worker.
                int enableLogging = new JSONObject(responseBody).getJSONObject("data").getInt("enable");
                if (enableLogging == 0) {
                    disableUpload();
                }
                PrefStore.setMonitorEnabled(context, enableLogging);
            }


        } catch (Exception e) {
            MonitorUtils.logError("upload error : " + e.getMessage());
            success = false;
        }

        return success;
    }

    /**
     * Follows the same flow as uploadBatch for a debug log file. The file is streamed through gzip
     * in 1 KB reads and posted as plain/text, and the reply's enable flag is handled the same way.
     * Any exception returns false, and callers then keep the file.
     */
    private boolean uploadLogFile(String uploadUrl, File logFile) {
        boolean success = true;
        try {
            Log.e(H5Bridge.TAG, "log file length: " + logFile.length() + " - " + logFile.getName());
            OkHttpClient client = new OkHttpClient();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bout);
            FileInputStream fin = new FileInputStream(logFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = fin.read(buf)) != -1) {
                gos.write(buf, 0, len);
            }
            gos.close();
            fin.close();
            byte[] bytes = bout.toByteArray();
            RequestBody body = RequestBody.create(MediaType.parse("plain/text"), bytes);
            bout.close();

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            if (response != null && response.body() != null) {
                String responseBody = response.body().string();

                int enableLogging = new JSONObject(responseBody).getJSONObject("data").getInt("enable");
                if (enableLogging == 0) {
                    disableUpload();
                }
                PrefStore.setMonitorEnabled(context, enableLogging);
            }
        } catch (Exception e) {
            MonitorUtils.logError("upload error : " + e.getMessage());
            success = false;
        }

        if (success) Log.e(H5Bridge.TAG, "upload success : " + logFile.getName());
        return success;
    }


    /**
     * Sends up to 1000 of the oldest stored events, ordered by timestamp, in one batch per flush.
     * On success exactly those rows are deleted; on failure only the ones past the retention
     * period are. For example, 1500 stored events take two successful flushes to drain.
     */
    private void uploadPendingEvents() {
        try {
            final QueryBuilder<Event, Integer> builder = database.getEventDao().queryBuilder();
            builder.orderBy("timestamp", true);
            builder.limit((long) 1000);

            final List<Event> pendingEvents = builder.query();
            if (pendingEvents == null || pendingEvents.isEmpty()) return;

            final MonitorReport batch = buildBatch(pendingEvents);
            boolean success = uploadBatch(uploadUrl, batch);
            if (success) {
                database.getEventDao().delete(pendingEvents);
            } else {
                deleteObsoleteEvents(pendingEvents);
            }

        } catch (Exception e) {
            MonitorUtils.logError("upload error : " + e.getMessage());
        }

    }

    /**
     * Called at init. Tries to upload every file in the external debug directory, including
     * earlier sessions' logs and rotated files whose upload failed, and deletes each one only
     * after its upload succeeds. Returns at once when there is no such directory.
     */
    private void uploadDebugLogs() {
        final File dir = context.getExternalFilesDir("debug");
        if (dir == null || !dir.exists()) return;
        for (File file : dir.listFiles()) {
            boolean success = uploadLogFile(CollectorUrls.getSnapshotUrl(), file);
            if (success) {
                file.delete();
            }
        }

    }

    /**
     * Prefixes the message with the current time as "yyyy-MM-dd kk:mm " (kk is the hour from 1 to
     * 24) before chunking.
     */
    private void writeDebugLog(String message) {
        CharSequence timeText = DateFormat.format("yyyy-MM-dd kk:mm ", System.currentTimeMillis());
        String thisMessage = timeText.toString() + message;
        writeLogChunked(thisMessage);
    }

    /**
     * write message chunk by chunk, so that one chunk block would be kept in same file
     */
    private void writeLogChunked(String message) {
        // Splits by halving until each piece is at most MAX_LOG_SIZE characters. For example,
        // 70,000 characters become two pieces of 35,000, then four of 17,500, and each is appended
        // as its own line.
        if (message.length() > MAX_LOG_SIZE) {
            String firstHalf = message.substring(0, message.length() / 2);
            String secondHalf = message.substring(message.length() / 2);
            writeLogChunked(firstHalf);
            writeLogChunked(secondHalf);
        } else {
            appendLogFile(message);
        }
    }

    /**
     * write message into log. when log size will exceed max log size if adding new log message, new log file will
     * be created, to keep same chunk a in same log file.
     */
    private void appendLogFile(String message) {
        // Each session writes to debug<sessionId>.log in the external debug directory.
        final String path = context.getExternalFilesDir("debug") + "/debug" + sessionId + ".log";
        File logFile = new File(path);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                MonitorUtils.logError("log file create failed: " + e.getMessage());
                return;
            }
        }
        // should create a new file?
        if (logFile.length() + message.length() > MAX_LOG_SIZE) {
            String newFilePath = context.getExternalFilesDir("debug") + "/debug" + System.currentTimeMillis() + ".log";
            File newLogFile = new File(newFilePath);

            boolean renamed = logFile.renameTo(newLogFile);
            if (renamed) {
                logFile = new File(path);
                boolean success = uploadLogFile(CollectorUrls.getSnapshotUrl(), newLogFile);
                if (success) newLogFile.delete();
            } else {
                MonitorUtils.logError("rename log failed");
            }

            try {
                logFile.createNewFile();
            } catch (IOException e) {
                MonitorUtils.logError("log file(2) create failed: " + e.getMessage());
            }
        }

        // then write log message
        try {
            // A file of length zero gets the session header first, so each file, including each
            // new one after rotation, starts with account, version, device and session data.
            long len = logFile.length();
            FileOutputStream os = new FileOutputStream(logFile, true);
            OutputStreamWriter writer = new OutputStreamWriter(os);
            if (len == 0) {
                // write session header
                writer.write("--------------------------------------\n");
                writer.write("account : " + account + "\n");
                writer.write("version : " + version + "\n");
                writer.write("resolution : " + resolution + "\n");
                writer.write("os : Android\n");
                writer.write("osVersion : " + Build.VERSION.RELEASE + "\n");
                writer.write("model : " + Build.MODEL + "\n");
                writer.write("uuid : " + uuid + "\n");
                writer.write("sessionId : " + sessionId + "\n");
                writer.write("--------------------------------------\n");
            }

            writer.write(message + "\n");
            writer.close();
            os.close();
        } catch (FileNotFoundException e) {
            MonitorUtils.logError("log file not found : " + e.getMessage());
        } catch (IOException e) {
            MonitorUtils.logError("write to log file failed : " + e.getMessage());
        }
    }


    /**
     * Dispatches on msg.what, and every branch runs on this handler's looper. Any exception or
     * error is logged and swallowed, so one bad message does not stop later ones.
     */
    @Override
    public void handleMessage(Message msg) {
        if (!enabled) return;

        try {
            final int cmd = msg.what;
            switch (cmd) {
                // Sets up the session, uploads leftover debug logs, then starts the flush loop
                // with an immediate MSG_FLUSH.
                case MSG_INIT: {
                    ActivityTrail info = (ActivityTrail) msg.obj;
                    initSession(info);
                    uploadDebugLogs();
                    sendEmptyMessage(MSG_FLUSH);
                    break;

                }
                case MSG_PAGE_START: {
                    // The tracker is read when the message is handled, not when it was posted, so
                    // the event reflects the fragment state after MonitorManager's 500 ms delay.
                    PageTracker post = (PageTracker) msg.obj;
                    final Event event = post.buildPageStartEvent();
                    final String pageTitle = event.getPageTitle();
                    // close the open page when the new page has another title
                    if (pageOpen &&
                            currentEvent != null &&
                            !currentEvent.getPageTitle().equals(pageTitle)) {
                        // The page end copies the old page's id, class and title, so persistEvent
                        // keeps that identity instead of filling it from currentEvent.
                        final Event pageEnd = buildPageEndEvent(currentEvent);
                        persistEvent(pageEnd);
                        MonitorUtils.logInfo("page end : " + currentEvent.getPageId());
                        pageOpen = false;
                    }
                    // The new start always replaces currentEvent. Even a repeat of the same title
                    // therefore updates the page id and shown elements that later events inherit
                    // and hash.
                    previousEvent = currentEvent;
                    currentEvent = event;
                    pageOpen = true;
                    // the page start is stored for the first page or when the title changed
                    if (previousEvent == null || !previousEvent.getPageTitle().equals(currentEvent.getPageTitle())) {
                        // For example, start A followed by a fragment change on A stores nothing
                        // new, while a move to B stores end A and then start B.
                        persistEvent(currentEvent);
                    }
                    MonitorUtils.logInfo("page start : " + currentEvent.getPageShowElements());
                    // Buffered events are stored only now, after the page start, so they take this
                    // page's data and get order numbers after it.
                    if (pendingEvents.size() > 0) {
                        for (Event pending : pendingEvents) {
                            persistEvent(pending);
                        }
                        pendingEvents.clear();
                    }
                    break;
                }
                case MSG_EVENT: {
                    Event event = (Event) msg.obj;
                    if (pageOpen) {
                        persistEvent(event);
                    } else {
                        pendingEvents.add(event);
                    }

                    break;
                }
                case MSG_FLUSH: {
                    uploadPendingEvents();

                    // The level rises by one per flush, whatever the upload result, and is capped
                    // at 4. From init the delays therefore run 20 s, 40 s, 40 s, then 120 s for
                    // every later flush.
                    flushBackoffLevel++;
                    if (flushBackoffLevel >= MAX_BACKOFF_LEVEL) {
                        flushBackoffLevel = MAX_BACKOFF_LEVEL;
                    }

                    final int interval;
                    switch (flushBackoffLevel) {
                        case 0:
                        case 1:
                            interval = INTERVAL_SHORT_MS;
                            break;
                        case 2:
                        case 3:
                            interval = 2 * INTERVAL_SHORT_MS;
                            break;
                        case 4:
                        default:
                            interval = INTERVAL_LONG_MS;
                            break;
                    }
                    // Each flush queues the next one, so the loop keeps running while the worker
                    // stays enabled.
                    sendEmptyMessageDelayed(MSG_FLUSH, interval);
                    break;
                }
                case MSG_LOCATION: {
                    updateLocation((GeoPoint) msg.obj);
                    break;
                }
                case MSG_ACCOUNT: {
                    updateAccount((String) msg.obj);
                    break;
                }
                case MSG_DEBUG_LOG: {
                    writeDebugLog((String) msg.obj);
                    break;
                }
                case MSG_CHANNEL: {
                    updateChannel((String) msg.obj);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            MonitorUtils.logError("error: " + e.getMessage());
        } catch (Throwable e) {
            MonitorUtils.logError("error: " + e.getMessage());
        }
    }
}
