/*
 * Serves locally cached copies of H5 resources for URLs and starts background downloads for files
 * that are missing or fail their check. loadCache fills two in-memory maps from the stored
 * H5Resource list. One maps URL regexes to folder names; the other holds resources keyed by an MD5
 * of regex plus path. resolveCachedFile then walks a chain: a negative cache, a per-URL entry
 * cache, a regex match, the resource map, the storage_cache_files table, and finally the file on
 * disk with its MD5 check. If that chain finds nothing usable, it falls back to
 * CacheResourceQueueDownloadService. All lookup state lives in static maps shared by every caller;
 * loadCache must run before any URL can resolve, and only clearAll empties the per-URL caches.
 */
package com.bratavik.android.truck.manager.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.database.H5Resource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.service.CacheResourceQueueDownloadService;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.utils.ConnectivityUtils;
import com.bratavik.android.utils.Md5Utils;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class CacheFileHelper {
    private static final String TAG = "CacheFileHelper";
    private static final boolean DEBUG = false;

    public static final int MAX_CACHE_SIZE = 20971520;

    private static final String CACHE_DIR_NAME = "truck_cache";

    private static final String HTTP_PREFIX = "http:";
    private static final String HTTPS_PREFIX = "https:";
    private static final String MIME_HTML = "text/html";
    private static final String MIME_JS = "application/x-javascript";

    /**
     * Path of the app's external files directory H5_CACHE, or null when external storage is
     * unavailable at the moment the class loads.
     */
    public static final String ROOT_DIR;

    private static Map<String, String> regularFolders = new HashMap<String, String>();    //String urlRegular,String foldName
    /**
     * Resources keyed by buildKey(urlRegular, cellUrl); resolveCachedFile rebuilds the same key
     * from the matched regex and the URI path, so a hit needs the path to equal cellUrl exactly.
     */
    private static Map<String, H5Resource> resourcesByKey = new HashMap<String, H5Resource>();
    /**
     * Resolved entries keyed by buildUriKey (host plus path); an entry is reused only while its
     * file still exists and is non-empty.
     */
    private static Map<String, CacheEntry> cacheEntries = new HashMap<String, CacheEntry>();
    /**
     * Host-plus-path keys that failed to resolve; they short-circuit every later lookup until
     * clearAll, since loadCache does not clear this set.
     */
    private static Set<String> missedUrls = new HashSet<String>();
    /**
     * Memo from full URL string to the regex it matched; loadCache does not clear it either.
     */
    private static Map<String, String> matchedRegularCache = new HashMap<String, String>();

    static {
        File dir = BaseApplication.application.getExternalFilesDir("H5_CACHE");
        ROOT_DIR = dir == null ? null : dir.getPath();
    }

    private CacheFileHelper() {

    }

    public static String extractPath(String uriStr) {
        if (isHttpUrl(uriStr)) {
            return Uri.parse(uriStr).getPath();
        } else {
            return uriStr;
        }
    }

    /**
     * 插入一条记录，记录下载成功的资源链接对应的缓存文件路径，记录可用于检验文件是否存在
     */
    public static void saveRecord(Context context, String url, String fileName) {
        // Holds the class lock so concurrent saveRecord callers do not interleave their
        // createOrUpdate calls.
        synchronized (CacheFileHelper.class) {
            upsertRecord(context, url, fileName);
        }
    }

    /**
     * 清空所有记录
     */
    public static void clearRecords(Context context) {
        // Deletes every row of storage_cache_files; files on disk and the in-memory maps stay as
        // they are. SQL errors are swallowed, and the helper is released in finally to balance
        // getHelper.
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(),
                OrmDBHelper.class);
        try {
            DeleteBuilder<CacheFileRecord, String> builder = helper.getCacheFileDao()
                    .deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            // ignored
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static String normalizeUrl(String url) {
        // lowercase, http->https
        String lowercase = url.toLowerCase(Locale.ENGLISH);
        // The prefix check runs on the lowercased URL, and only the leading scheme is upgraded.
        if (lowercase.startsWith(HTTP_PREFIX)) {
            return HTTPS_PREFIX + lowercase.substring(HTTP_PREFIX.length());
        }

        return lowercase;
    }

    /**
     * Copies the resource's MD5, group type, regex and folder into a new entry and attaches the
     * resolved local path.
     */
    private static CacheEntry createEntry(H5Resource resource, String fileDir) {
        CacheEntry entry = new CacheEntry();
        entry.setFileMd5(resource.getFileMd5());
        entry.setGroupType(resource.getGroupType());
        entry.setUrlRegular(resource.getUrlRegular());
        entry.setFoldName(resource.getFoldName());
        entry.setFilePath(fileDir);
        return entry;
    }

    private static int upsertRecord(Context context, String url, String fileName) {
        // Null or blank URLs write nothing and report 0 changed rows.
        if (url == null || url.trim().isEmpty()) {
            return 0;
        }

        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(),
                OrmDBHelper.class);
        RuntimeExceptionDao<CacheFileRecord, String> cacheFileDao = helper.getCacheFileDao();

        CacheFileRecord record = new CacheFileRecord();
        record.setUrl(url);
        record.setFileName(fileName);

        // url is the table's id column, so this inserts a new row or overwrites the file name of
        // the existing one; the method returns that status's changed-row count.
        Dao.CreateOrUpdateStatus status = cacheFileDao.createOrUpdate(record);
        OpenHelperManager.releaseHelper();

        return status.getNumLinesChanged();
    }

    /**
     * Starts the queue download service with the URL, a target directory and the expected MD5. The
     * directory is the cache dir, then the folder name, then the URI path without its file name.
     * For path /static/js/app.js and folder f1 it is <cache>/f1/static/js, which matches what
     * getLocalFilePath builds later. A path like /app.js adds nothing after the folder. Without a
     * cache dir no service is started.
     */
    public static void startDownload(Context context, Uri uri, String foldName, String fileMD5) {
        String resourceUrl = uri.toString();
        // 开启服务，下载文件
        Intent intent = new Intent(context, CacheResourceQueueDownloadService.class);
        intent.putExtra("resource_url", resourceUrl);

        String filePath = uri.getPath();
        String saveDir = getCacheDir(context);
        if (!TextUtils.isEmpty(saveDir)) {
            saveDir += File.separator + foldName;
            int index = filePath.lastIndexOf(File.separator);
            if (index > 0) {
                saveDir += filePath.substring(0, index);
            }
            intent.putExtra("save_path", saveDir);
            intent.putExtra("file_md5", fileMD5);
            OsUtils.startService(context, intent);
        }
    }

    /**
     * 获取本地文件
     *
     * @param foldName 文件夹前缀 与urlRegular 相关
     * @param filePath 文件路径
     * @return 本地文件路径 不存在或无效返回null
     */
    public static String getLocalFilePath(Context context, String foldName, String filePath) {
        // Builds <cache>/<foldName><filePath>, so filePath is expected to start with a separator.
        // The result is returned only when that file exists and is non-empty; otherwise, including
        // when external storage is unavailable, it is null.
        StringBuilder fileDir = new StringBuilder();
        String cacheDir = getCacheDir(context);
        if (!TextUtils.isEmpty(cacheDir)) {
            fileDir.append(cacheDir).append(File.separator).append(foldName).append(filePath);
            if (isValidFile(fileDir.toString())) {
                return fileDir.toString();
            }

        }
        return null;
    }

    /**
     * Returns the local file path for a URI, or null when the URI is not cacheable or its file is
     * not yet on disk. The key ignores scheme and query, so the http and https forms of one URL
     * share it. A miss at the regex, resource or group-type step is remembered in missedUrls. When
     * a download is started nothing is remembered, so a later call repeats the lookup and may
     * start the download again while the file is still absent.
     */
    public static String resolveCachedFile(Context context, Uri uri) {
        String resourceUrl = uri.toString();
        String filePath = uri.getPath();
        String key = buildUriKey(uri);

        if (missedUrls.contains(key)) {
            return null;
        }
        CacheEntry entry = cacheEntries.get(key);
        // A remembered entry is used only if its file is still there; otherwise the lookup
        // continues and may replace it.
        if (entry != null && isValidFile(entry.getFilePath())) {
            return entry.getFilePath();
        }

        String regularKey = matchUrlRegular(uri);
        if (TextUtils.isEmpty(regularKey)) {
            missedUrls.add(key);
            return null;
        }

        // 检查resource
        H5Resource resource = resourcesByKey.get(buildKey(regularKey, filePath));
        // The key is the MD5 of the matched regex plus the URI path, the same form
        // buildResourceMap uses with cellUrl, so without an exact path match there is no resource.
        if (resource == null) {
            missedUrls.add(key);
            return null;
        }

        // group type 2 is not cached
        if (resource.getGroupType() == 2) {
            missedUrls.add(key);
            return null;
        }

        // 检查缓存记录
        String fileDir = queryFileNameByUrl(context, resourceUrl);
        // A stored record whose file is still valid wins; saving it again rewrites the same URL
        // row, and the entry is cached in memory for the next call.
        if (isValidFile(fileDir)) {
            // 刷新记录
            saveRecord(context, resourceUrl, fileDir);
            cacheEntries.put(key, createEntry(resource, fileDir));
        } else {
            // 检查本地文件及md5校验
            boolean needDown = false;
            // Otherwise look for the file at the folder-based path. An empty expected MD5 skips
            // the check. A non-empty one that differs from the file's MD5 drops the entry and
            // clears fileDir, so the record below is saved with a null file name and the method
            // returns null.
            fileDir = getLocalFilePath(context, resource.getFoldName(), filePath);
            if (fileDir != null) {
                String md5 = resource.getFileMd5();
                if (!TextUtils.isEmpty(md5) && !md5.equals(Md5Utils.md5OfFile(new File(fileDir)))) {
                    // 校验失败，要重新下载
                    needDown = true;
                    cacheEntries.remove(key);
                    fileDir = null;
                } else {
                    // 校验通过
                    cacheEntries.put(key, createEntry(resource, fileDir));
                }
                // The record is written in both branches, holding either the verified path or null
                // after a failed check.
                saveRecord(context, resourceUrl, fileDir);
            } else {
                needDown = true;
            }

            // Download when the file is missing or failed its check; this call then returns null.
            if (needDown) {
                //重新下载
                startDownload(context, uri, resource.getFoldName(), resource.getFileMd5());
            }
        }

        return fileDir;
    }

    /**
     * Returns the file name of the first row whose url equals the given URL, or null when there is
     * no such row or the query throws.
     */
    private static String queryFileNameByUrl(Context context, String url) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(),
                OrmDBHelper.class);
        QueryBuilder<CacheFileRecord, String> queryBuilder = helper.getCacheFileDao()
                .queryBuilder();
        Where<CacheFileRecord, String> where = queryBuilder.where();
        String fileName = null;
        try {
            where.eq(CacheFileRecord.COLUMN_URL, url);
            CacheFileRecord record = queryBuilder.queryForFirst();
            if (record != null) {
                fileName = record.getFileName();
            }
        } catch (SQLException e) {
            // ignored
        } finally {
            OpenHelperManager.releaseHelper();
        }

        return fileName;
    }

    /**
     * Yields <external cache dir>/truck_cache, or null when external storage is unavailable or the
     * system returns no cache dir; callers treat null as caching disabled.
     */
    public static String getCacheDir(Context context) {
        if (ConnectivityUtils.isExternalStorageAvailable()) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                return dir.getAbsolutePath() + File.separator + CACHE_DIR_NAME;
            }
        }
        return null;
    }

    private static String buildKey(String regularKey, String filePath) {
        return Md5Utils.md5OfString(regularKey + filePath);
    }

    private static String buildUriKey(Uri uri) {
        // Host plus path; scheme, port, query and fragment are left out of the key.
        return uri.getHost() + uri.getPath();
    }

    /**
     * Returns the first regex in regularFolders that is found anywhere in the full URL, or null
     * when none matches or the map is empty. HashMap key order decides which of several matching
     * regexes wins. Hits are memoized per URL string, but misses are not, and each pattern is
     * compiled again on every scan.
     */
    private static String matchUrlRegular(Uri uri) {
        String url = uri.toString();
        if (regularFolders.size() > 0) {
            String toReturn = matchedRegularCache.get(url);
            if (!TextUtils.isEmpty(toReturn)) {
                return toReturn;
            }
            for (String regular : regularFolders.keySet()) {
                if (!TextUtils.isEmpty(regular)) {
                    if (Pattern.compile(regular).matcher(url).find()) {
                        matchedRegularCache.put(url, regular);
                        return regular;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds both lookup maps from the same stored H5Resource list, so every regex that has
     * resources also has a folder.
     */
    public static void loadCache(Context context) {
        // 获取缓存文件列表
        List<H5Resource> resources = OrmDBUtils.getH5ResourceList(context, -1);

        // load url regular folder map: regularFolders
        buildRegularMap(resources);

        // load resources
        buildResourceMap(resources);
    }

    /**
     * Keeps the first resource for each key and drops later duplicates; expects a non-null list.
     */
    private static void buildResourceMap(List<H5Resource> resources) {
        resourcesByKey.clear();
        for (H5Resource resource : resources) {
            String key = buildKey(resource.getUrlRegular(), resource.getCellUrl());
            if (!resourcesByKey.containsKey(key)) {
                resourcesByKey.put(key, resource);
            }
        }
    }

    /**
     * Maps each regex to the folder name of its first resource in list order; a null list leaves
     * the map empty.
     */
    private static void buildRegularMap(List<H5Resource> resources) {
        regularFolders.clear();
        if (resources != null) {
            for (H5Resource regular : resources) {
                String regularStr = regular.getUrlRegular();
                if (!regularFolders.containsKey(regularStr)) {
                    regularFolders.put(regularStr, regular.getFoldName());
                }
            }
        }
    }

    private static boolean isHttpUrl(String uriStr) {
        final String lowercase = uriStr.toLowerCase(Locale.ENGLISH);
        return lowercase.startsWith(HTTP_PREFIX) || lowercase.startsWith(HTTPS_PREFIX);
    }

    /**
     * True only in the production environment and only for the exact MIME strings text/html or
     * application/x-javascript; a value with parameters, such as text/html; charset=utf-8, does
     * not match.
     */
    public static boolean isCacheableMime(String mimeType) {
        return UrlUtils.isProductionEnv() && !TextUtils.isEmpty(mimeType) && (mimeType.equals(MIME_HTML) || mimeType
                .equals(MIME_JS));
    }

    /**
     * A path counts as cached only if it exists and is longer than zero bytes, so an empty
     * leftover file leads to a re-download.
     */
    private static boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);

        return (file.exists() && file.length() > 0);
    }

    /**
     * Empties every in-memory map and set, including the negative and regex caches. Database
     * records and files are untouched, and loadCache is needed before URLs resolve again.
     */
    public static void clearAll() {
        regularFolders.clear();
        resourcesByKey.clear();
        cacheEntries.clear();
        missedUrls.clear();
        matchedRegularCache.clear();
    }

    /**
     * In-memory result of a successful lookup: a snapshot of the resource's fields plus the
     * verified local file path.
     */
    private static class CacheEntry {
        String fileMd5;
        String filePath;
        String foldName;
        int groupType;
        String urlRegular;

        public String getFileMd5() {
            return fileMd5;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFoldName() {
            return foldName;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getUrlRegular() {
            return urlRegular;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFoldName(String foldName) {
            this.foldName = foldName;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setUrlRegular(String urlRegular) {
            this.urlRegular = urlRegular;
        }

    }

}
