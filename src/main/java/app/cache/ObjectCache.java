/*
 * Keeps one serializable value in memory and mirrors it to a file under the app's files directory,
 * at a path built from a group type, a group name and an identity. createGroup resolves that path,
 * takes a per-path lock and loads whatever the file holds. put then updates memory and rewrites
 * the file under the same lock, while reload re-reads the file into this instance only. A static
 * map of fair locks keyed by absolute path is shared by every instance, so loads and puts on the
 * same file run one at a time. The file's modification time serves as the cache time behind
 * isExpired and isCachedToday.
 */
package app.cache;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ObjectSerializer;

import com.bratavik.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ObjectCache<T extends Serializable> {

    private static final boolean DEBUG = false;

    private static final String DISK_TAG = "_SDK_CACHE_DISK";

    private static final String DISK_WRITE_TAG = "_SDK_CACHE_DISK:WR";

    private static final String GROUP_ITEM = "i";

    private static final String GROUP_NORMAL = "n";

    private static final String GROUP_FOLDER = "f";

    private static final String GROUP_USER = "u";

    private static final String GROUP_GROUP = "g";

    /**
     * Computed once when the class is initialised, so AppConfig.context must already be set before
     * any member of this class is first touched.
     */
    private static final String CACHE_DIR = new File(AppConfig.context.getFilesDir(), "obj_cache").getAbsolutePath();

    /**
     * Maps an absolute cache path to the lock guarding it; every access synchronises on the map
     * itself, acquireLock adds entries and releaseLock drops them once idle.
     */
    private static final androidx.collection.SimpleArrayMap<String, ReentrantLock> LOCKS = new androidx.collection.SimpleArrayMap<>();

    private File mCacheFile;

    /**
     * getData reads this without synchronisation, so volatile makes values stored by put or reload
     * visible to other threads.
     */
    private volatile T mCacheData;

    /**
     * Milliseconds of the file's last modification, or 0 when nothing was loaded, which makes
     * isExpired true for any realistic interval and isCachedToday false.
     */
    private long mCacheTime;

    private final Converter<T> mCacheConvert;

    /**
     * Instances are created only through load, so the file and converter are fixed for the
     * instance's lifetime.
     */
    private ObjectCache(T data, @NonNull File cacheFile, long cacheTime, @Nullable Converter<T> convert) {
        mCacheData = data;
        mCacheFile = cacheFile;
        mCacheTime = cacheTime;
        mCacheConvert = convert;
    }

    /**
     * Callers hold the path lock; an IOException from reading is swallowed and yields an empty
     * cache with time 0 rather than an error.
     */
    private static <T extends Serializable> ObjectCache<T> load(File cacheFile, Converter<T> convert) {
        T data = null;
        try {
            data = read(cacheFile, convert);
        } catch (IOException ignore) {
        }
        return data == null ? new ObjectCache<T>(null, cacheFile, 0L, convert) :
                new ObjectCache<>(data, cacheFile, cacheFile.lastModified(), convert);
    }

    @Nullable
    public static <T extends Serializable> T unwrap(@Nullable ObjectCache<T> cache) {
        return cache == null ? null : cache.getData();
    }

    /**
     * The map entry is removed only when no thread holds or is queued on the lock. A thread that
     * fetched this lock from the map but has not yet called lock() is not counted, so it may lock
     * a lock that is no longer in the map; acquireLock then notices this and retries.
     */
    private static void releaseLock(final String fileKey, final ReentrantLock lock) {
        lock.unlock();
        synchronized (LOCKS) {
            if (!lock.hasQueuedThreads() && !lock.isLocked() && LOCKS.get(fileKey) == lock) {
                LOCKS.remove(fileKey);
            }
        }
    }

    private static File resolveFile(final String group, final String identity) {
        // A null identity yields the whole group directory, e.g. resolveFile(GROUP_NORMAL, null)
        // is CACHE_DIR/n, which removeNormalGroup deletes in one call.
        return new File(CACHE_DIR, group + (identity == null ? "" : File.separator + identity));
    }

    private static File resolveGroupFile(final String key, final String group, final String _user_group_identity,
                                         final String identity) {
        // createGroup passes its identity as key and its group as identity, so the result is
        // CACHE_DIR/<group dir>[/<user id>]/<identity>/<group>.
        return new File(resolveFile(group, _user_group_identity), key + File.separator + identity);
    }

    private static ReentrantLock acquireLock(final String fileKey) {
        ReentrantLock lock;
        while (true) {
            synchronized (LOCKS) {
                lock = LOCKS.get(fileKey);
                if (lock == null) {
                    // Fair, so threads waiting on the same path get the lock in arrival order.
                    LOCKS.put(fileKey, lock = new ReentrantLock(true));
                }
            }
            // Blocking happens outside the map monitor, so waiting on one path never stalls lock
            // lookups for other paths.
            lock.lock();
            synchronized (LOCKS) {
                // releaseLock may have removed this lock between the lookup and lock(); holding a
                // stale lock while another thread holds a newly mapped one would let both touch
                // the file, so the loop unlocks and retries.
                if (LOCKS.get(fileKey) == lock) {
                    return lock;
                }
            }
            lock.unlock();
        }
    }

    /**
     * 判断缓存是否已过期。
     *
     * @param cacheTime 过期时间间隔。
     * @param unit      过期时间间隔单位。
     * @return 距上次写入缓存的时间超过指定间隔时返回 {@code true}，否则 {@code false}。
     */
    public boolean isExpired(long cacheTime, TimeUnit unit) {
        // Example: written 10 minutes ago, isExpired(5, MINUTES) compares 600000 > 300000 and
        // returns true; an age exactly equal to the interval is not expired.
        return System.currentTimeMillis() - mCacheTime > unit.toMillis(cacheTime);
    }

    /**
     * 以某特定的格式列出当前对象的状态。
     * <p>
     * 每一个属性都是以名称<b><code>=</code></b>后跟属性值的方式列出。每一个属性之间使用一个<code>,</code>+空格分隔。所有属性写在一对{}中。
     *
     * @return {@link ObjectCache} 实例的字符串形式。
     */
    @Override
    public String toString() {
        return "ObjectCache{" +
                "mCacheData=" + mCacheData +
                ", mCacheFile=" + mCacheFile +
                ", mCacheTime=" + mCacheTime +
                ", mCacheConvert=" + mCacheConvert +
                '}';
    }

    static <T extends Serializable> ObjectCache<T> createGroup(String identity, String group,
                                                               int group_type, @Nullable Converter<T> converter) {
        // Returns null for the user-scoped types 2 and 4 when no user id is available, and throws
        // for any type other than 0 to 4.
        File file;
        switch (group_type) {
            case 0:
                file = resolveGroupFile(identity, GROUP_ITEM, null, group);
                break;
            case 1:
                file = resolveGroupFile(identity, GROUP_NORMAL, null, group);
                break;
            case 3:
                file = resolveGroupFile(identity, GROUP_FOLDER, null, group);
                break;
            case 2: {
                String userId = AppConfig.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return null;
                }
                file = resolveGroupFile(identity, GROUP_USER, userId, group);
                break;
            }
            case 4: {
                String groupId = AppConfig.getUserId();
                if (TextUtils.isEmpty(groupId)) {
                    return null;
                }
                file = resolveGroupFile(identity, GROUP_GROUP, groupId, group);
                break;
            }
            default:
                throw new IllegalStateException("Unsupported group type, group=" + group_type + "!");
        }
        // The lock key is the absolute path, so any two instances resolving to the same file share
        // one lock.
        String fileKey = file.getAbsolutePath();
        ReentrantLock lock = acquireLock(fileKey);
        try {
            return load(file, converter);
        } finally {
            releaseLock(fileKey, lock);
        }
    }

    private static <T extends Serializable> T read(File file, Converter<T> convert) throws IOException {
        if (convert == null) {
            // Without a converter the stored object is cast unchecked, so a mismatched type only
            // fails where the value is later used.
            return (T) ObjectSerializer.openReader(file).readObject();
        }
        // recoverFrom receives exactly what transformTo produced in put.
        return convert.recoverFrom(ObjectSerializer.openReader(file).readObject());
    }

    private static <T extends Serializable> boolean writeFile(File file, T object) {
        // The parent directory is created first; if that fails nothing is written or deleted.
        if (!FileUtils.ensureDirectory(file.getParentFile())) {
            return false;
        }
        if (object == null) {
            // A null value deletes the file instead of writing one, which is how clear empties the
            // disk copy.
            return FileUtils.deleteFile(null, file);
        }
        try {
            ObjectSerializer.Writer writer = ObjectSerializer.openWriter(file);
            writer.writeObject(object);
            writer.save();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 获取缓存数据。
     * 该方法可能返回null，调用者确认缓存中没有数据时，需要重新加载数据，在加载完成后使用{@link #put(Serializable)}
     *
     * @return 缓存中的数据实例。
     */
    @Nullable
    public T getData() {
        return mCacheData;
    }

    /**
     * 重新加载当前缓存数据，注意：此方法不会更新同一缓存文件的其他ObjectCache实例。
     *
     * @return 重新加载磁盘数据之后的ObjectCache实例。
     */
    public synchronized ObjectCache<T> reload() {
        T data;
        try {
            data = read(mCacheFile, mCacheConvert);
        } catch (IOException ignore) {
            return this;
        }
        mCacheData = data;
        // Null data resets the time to 0 so the cache reads as expired and not cached today.
        mCacheTime = data == null ? 0 : mCacheFile.lastModified();
        return this;
    }

    /**
     * 判断缓存是否在今天写入。
     *
     * @return 缓存时间为今天时返回 {@code true}，否则 {@code false}。
     */
    public boolean isCachedToday() {
        return DateUtils.isToday(mCacheTime);
    }

    /**
     * 直接写入新的缓存数据到内存及磁盘中。
     *
     * @param object 需要缓存的对象。
     * @return 是否正常写入。
     */
    public synchronized boolean put(@Nullable T object) {
        // Memory is updated before the disk write, so after a failed write getData returns the new
        // value while mCacheTime keeps the old one.
        mCacheData = object;
        final String fileKey = mCacheFile.getAbsolutePath();
        ReentrantLock lock = acquireLock(fileKey);
        try {
            // The converter applies only to the disk copy; memory keeps the original object.
            if (!writeFile(mCacheFile, mCacheConvert == null ? object : mCacheConvert.transformTo(object))) {
                return false;
            }
            // After put(null) deletes the file, lastModified on the missing file returns 0, so a
            // cleared cache reads as expired.
            mCacheTime = mCacheFile.lastModified();
            return true;
        } finally {
            releaseLock(fileKey, lock);
        }
    }

    public static void clear(@Nullable final ObjectCache<? extends Serializable> cache) {
        if (cache != null) {
            cache.put(null);
        }
    }

    static boolean removeNormalGroup() {
        // Deletes every normal-group entry on disk; live instances keep their in-memory data until
        // reloaded.
        return FileUtils.deleteFile(null, resolveFile(GROUP_NORMAL, null));
    }

    static boolean removeUserGroup() {
        // Only the current user's directory is removed; returns false when no user id is
        // available.
        String userId = AppConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return FileUtils.deleteFile(null, resolveFile(GROUP_USER, userId));
    }

    /**
     * 缓存数据类型转换器，用于将内存数据转为可持久化存储的数据。
     */
    public interface Converter<T extends Serializable> {

        /**
         * 将缓存中的内存数据转换成可持久化序列化的数据。
         *
         * @param from 源数据。
         * @return 可持久化的数据。
         */
        Serializable transformTo(T from);

        /**
         * 将持久化存储中的数据转换成内存数据。
         *
         * @param obj 源数据。
         * @return 内存数据。
         */
        T recoverFrom(Serializable obj);
    }

}
