/*
 * Stores key/value pairs for web pages in two ORMLite tables, one for storage entries and one for
 * their domains. Each pair is scoped by a Domain built from the page URL's mapped host, plus the
 * reversed token from EnvUtils when one exists. Hosts that pass isAllowedHost all map to one fixed
 * local domain, so a value saved from any allowed host is read back by all of them. Each database
 * method is synchronized on the class, takes the shared helper from OpenHelperManager and releases
 * it afterwards. rewriteUrl uses the same host check to move URLs on allowed hosts onto the
 * session's current HTTP host.
 */
package com.bratavik.android.truck.manager.storage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.net.entity.HostUrlEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalStorageHelper {

    /**
     * Compiled once when the class loads, from the running TruckApplication instance, so that
     * instance must exist before any member here is first used.
     */
    private static Pattern HOST_PATTERN = Pattern.compile(TruckApplication.getInstance().allowedHostRegex);

    private static final String LOCAL_DOMAIN = "android.truck_manger";

    private static final boolean DEBUG_ENABLED = false;

    private static final boolean TRACE_ENABLED = false;

    private static final String TAG = "LocalStorageHelper";

    private LocalStorageHelper() {
        super();
    }

    /**
     * Builds the entry to save: the key and value come from the JSON config, while the key
     * parameter is the page URL, which supplies the domain host and the scheme. Returns null when
     * the config can't be read as a KeyValue or the URL is empty.
     */
    private static StorageEntry buildStorageEntry(Context context, String key, String config) {
        KeyValue kv = parseConfig(config);
        if (kv == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Uri uri = Uri.parse(key);
        String host = mapHost(context, uri.getHost());
        Domain domain = new Domain();
        domain.setHost(host);
        String identifier = EnvUtils.getReversedToken();
        if (!TextUtils.isEmpty(identifier)) {
            domain.setUserId(identifier);
        }

        StorageEntry entry = new StorageEntry();
        entry.setKey(kv.getKey());
        entry.setValue(kv.getValue());
        entry.setDomain(domain);
        entry.setSchema(uri.getScheme());

        return entry;
    }
    
    /**
     * Deletes every row of both tables; an SQLException is dropped and the helper is still
     * released in finally.
     */
    public static synchronized void clearAll(Context context) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDBHelper.class);
        RuntimeExceptionDao<StorageEntry, String> dao = helper.getStorageDao();
        RuntimeExceptionDao<Domain, String> domainDao = helper.getDomainDao();
        try {
            dao.deleteBuilder().delete();
            domainDao.deleteBuilder().delete();
        } catch (SQLException e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * Removes the entries whose domain matches the one built from domainName, then the domain rows
     * with the mapped host; an SQLException is dropped.
     */
    public static synchronized void clearDomain(Context context, String domainName) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDBHelper.class);
        Uri uri = Uri.parse(domainName);
        String host = mapHost(context, uri.getHost());
        Domain domain = new Domain();
        domain.setHost(host);
        String identifier = EnvUtils.getReversedToken();
        if (!TextUtils.isEmpty(identifier)) {
            domain.setUserId(identifier);
        }
        RuntimeExceptionDao<StorageEntry, String> dao = helper.getStorageDao();
        DeleteBuilder<StorageEntry, String> builder = dao.deleteBuilder();
        Where<StorageEntry, String> where = builder.where();
        RuntimeExceptionDao<Domain, String> domainDao = helper.getDomainDao();
        DeleteBuilder<Domain, String> domainBuilder = domainDao.deleteBuilder();
        Where<Domain, String> domainWhere = domainBuilder.where();

        try {
            where.eq(StorageEntry.COLUMN_DOMAIN_HOST, domain);
            builder.delete();
            // The domain table is matched on host alone, so rows for this host are removed
            // whatever their user id.
            domainWhere.eq("host", domain.getHost());
            domainBuilder.delete();
        } catch (SQLException e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }

    }

    /**
     * Returns the stored value for key under the domain built from the domain URL, or null when no
     * row matches or the query throws.
     */
    public static synchronized String getValue(Context context, String domain, String key) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDBHelper.class);
        Uri uri = Uri.parse(domain);
        String host = mapHost(context, uri.getHost());
        Domain domainObj = new Domain();
        domainObj.setHost(host);
        String identifier = EnvUtils.getReversedToken();
        if (!TextUtils.isEmpty(identifier)) {
            domainObj.setUserId(identifier);
        }
        RuntimeExceptionDao<StorageEntry, String> dao = helper.getStorageDao();
        QueryBuilder<StorageEntry, String> qb = dao.queryBuilder();
        Where<StorageEntry, String> where = qb.where();
        StorageEntry result;
        try {
            where.eq(StorageEntry.COLUMN_DOMAIN_HOST, domainObj).
                    and().eq(StorageEntry.COLUMN_KEY, key);

            // If more than one row matches, only the first is used.
            result = qb.queryForFirst();
            if (result == null) {
                return null;
            }
        } catch (SQLException e) {
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }

        return result.getValue();
    }

    /**
     * True only for a non-empty host starting with "act."; rewriteUrl leaves such URLs unchanged.
     */
    private static boolean isActScheme(String host) {
        return !TextUtils.isEmpty(host) && host.startsWith("act.");
    }

    /**
     * Returns false for a null or empty host; otherwise the host must fully match HOST_PATTERN. In
     * the product environment a host that fails gets a second try against extraHostRegex, which is
     * compiled anew on each such call. Outside that environment a failed first match returns false
     * at once.
     */
    public static boolean isAllowedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Matcher matcher;
        matcher = HOST_PATTERN.matcher(host);
        if (!matcher.matches() && BaseApplication.isProductEnv()) {
            matcher = Pattern.compile(TruckApplication.getInstance().extraHostRegex).matcher(host);
        }
        
        return matcher.matches();
    }

    /**
     * A config that fails with IOException while being read as a KeyValue yields null.
     */
    private static KeyValue parseConfig(String config) {
        KeyValue kv = null;
        try {
            kv = JsonUtils.createMapper().readValue(config, KeyValue.class);
        } catch (IOException e) {
            return null;
        }

        return kv;
    }

    /**
     * Saves nothing when buildStorageEntry returns null; otherwise the entry is inserted or
     * updated by its key, then its domain row is inserted or updated.
     */
    public static synchronized void saveValue(Context context, String domain, String config) {
        StorageEntry entry = buildStorageEntry(context, domain, config);
        if (entry == null) {
            return;
        }

        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDBHelper.class);
        RuntimeExceptionDao<StorageEntry, String> dao = helper.getStorageDao();
        dao.createOrUpdate(entry);
        helper.getDomainDao().createOrUpdate(entry.getDomain());
        OpenHelperManager.releaseHelper();
    }

    /**
     * Deletes the row for key under the domain built from the domain URL; an SQLException is
     * dropped and the helper is released.
     */
    public static synchronized void removeValue(Context context, String domain, String key) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context.getApplicationContext(), OrmDBHelper.class);
        Uri uri = Uri.parse(domain);
        String host = mapHost(context, uri.getHost());
        Domain domainObj = new Domain();
        domainObj.setHost(host);
        final String identifier = EnvUtils.getReversedToken();
        if (!TextUtils.isEmpty(identifier)) {
            domainObj.setUserId(identifier);
        }
        RuntimeExceptionDao<StorageEntry, String> dao = helper.getStorageDao();
        DeleteBuilder<StorageEntry, String> builder = dao.deleteBuilder();
        Where<StorageEntry, String> where = builder.where();
        try {
            where.eq(StorageEntry.COLUMN_DOMAIN_HOST, domainObj).
                    and().eq(StorageEntry.COLUMN_KEY, key);
            builder.delete();
        } catch (SQLException e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Maps any allowed host to LOCAL_DOMAIN; other hosts, null or empty ones included, are
     * returned as they are.
     */
    private static String mapHost(Context context, String host) {
        // shared between environments
        if (!TextUtils.isEmpty(host) && isAllowedHost(host)) {
            return LOCAL_DOMAIN;
        }

        return host;
    }

    /**
     * Returns "" for a null or empty URL. The host to compare against comes from the session's
     * HTTP host URL, or from the default one when the session has none.
     */
    public static String rewriteUrl(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }
        String host;
        HostUrlEntity hostUrl = SessionStore.getHostUrl();
        String httpHostUrl = BaseApplication.Environment2.defaultHostUrl;
        if (hostUrl != null) {
            httpHostUrl = hostUrl.getHttpHostUrl();
        }

        host = Uri.parse(httpHostUrl).getHost();

        Uri target = Uri.parse(originalUrl);
        String targetHost = target.getHost();
        // Hosts starting with "act." are never rewritten.
        if (isActScheme(targetHost)) {
            return originalUrl;
        }

        // An allowed host other than the session host is swapped out: the scheme and authority
        // come from the session host URL, while path, query and fragment come from the original.
        // For example, path /list, query page=2 and fragment top on another allowed host become
        // /list?page=2#top under the session host.
        if (!host.equals(targetHost) && isAllowedHost(targetHost)) {
            return Uri.parse(httpHostUrl).buildUpon().encodedPath(target.getEncodedPath()).encodedQuery(
                    target.getEncodedQuery()).
                    encodedFragment(target.getEncodedFragment()).build().toString();
        }

        return originalUrl;
    }
}
