/*
 * Runs as a started service that refreshes server-driven resources, one request per type named in
 * the start intent's extra. Each type follows one chain: requestResource asks the server, and
 * dispatchResponse routes the reply to a handler. The handler compares the remote MD5 with the
 * stored one and either downloads the file through DownloadCallback or finishes the type.
 * onDownloadComplete then routes the file to a loader that parses and stores it, sometimes on an
 * AsyncTask. mPendingTypes holds the types in flight, and finishType removes one and stops the
 * service once none remain.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.H5Resource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.util.AppInitHelper;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.AccountUtils;
import com.bratavik.android.truck.manager.util.LogUtils;
import com.bratavik.android.truck.manager.net.entity.AtomicResEntity;
import com.bratavik.android.truck.manager.net.entity.ConfigResEntity;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupResponse;
import com.bratavik.android.truck.manager.net.entity.H5ResourceEntity;
import com.bratavik.android.truck.manager.net.entity.H5ResourceGroupEntity;
import com.bratavik.android.truck.manager.net.entity.PathAndFileMd5Entity;
import com.bratavik.android.truck.manager.net.entity.ResourceConfigEntity;
import com.bratavik.android.truck.manager.net.entity.ResourceConfigResponse;
import com.bratavik.android.truck.manager.event.ResourceUpdateEvent;
import com.bratavik.android.truck.manager.h5.H5CacheUtils;
import com.bratavik.android.truck.manager.network.api.FileDownloader;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.bratavik.android.truck.manager.network.api.ApiRequestHelper;
import com.bratavik.android.utils.NetworkUtils;
import com.bratavik.android.utils.StorageUtils;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.FileCopyUtils;
import com.bratavik.android.utils.FileDigestUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import common.core.async.task.DialogLauncher;
import common.core.event.EventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceConfigService extends OrmLiteBaseService<OrmDBHelper> {

    public static final String TAG = ResourceConfigService.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * 用于客户端识别是资源配置下载
     */
    public static final String EXTRA_FLAG_RESOURCE_UPDATE = "flag_resource_update";
    /**
     * Values carried in EXTRA_FLAG_RESOURCE_UPDATE; onStartCommand queues only TYPE_CONFIG,
     * TYPE_EVENT_FOLD_GROUP and TYPE_H5_RESOURCE_GROUP.
     */
    public static final int TYPE_CONFIG = 1;
    public static final int TYPE_EVENT_FOLD_GROUP = 4;

    /**
     * h5资源zip包最小剩余内存空间
     */
    private static final int MIN_FREE_SPACE = 100 * 1024 * 1024;
    /**
     * Results of the background tasks; onPostExecute treats only RESULT_OK as success.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = -1;
    private static final String ZIP_SUFFIX = ".zip";

    /**
     * h5资源zip 包不再更新
     */
    @Deprecated
    public static final int TYPE_H5_ZIP = 5;

    /**
     * h5资源分组下载
     */
    public static final int TYPE_H5_RESOURCE_GROUP = 6;

    /**
     * Types whose request, download or save is in flight. A type is added in onStartCommand and
     * removed by finishType. A repeated start for a queued type returns early, so each type
     * appears at most once.
     */
    private List<Integer> mPendingTypes = new ArrayList<>();
    /**
     * Set by onDestroy and cleared on each start command; request and download callbacks check it
     * and return early.
     */
    boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // In-flight callbacks that arrive later see destroyed and return before reaching
        // finishType.
        mPendingTypes.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        destroyed = false;
        if (intent != null) {
            // -1 when the extra is absent; it matches no case and falls to the default branch.
            int type = intent.getIntExtra(EXTRA_FLAG_RESOURCE_UPDATE, -1);
            // A type already being refreshed is not requested twice.
            if (mPendingTypes.contains(type)) {
                return START_NOT_STICKY;
            }
            switch (type) {
                case TYPE_H5_RESOURCE_GROUP:
                    // Stored in milliseconds, while the config and event fold check times are
                    // stored in seconds.
                    AppPreferences.setH5ResourceCheckTime(System.currentTimeMillis());
                    // fall through
                case TYPE_CONFIG:
                case TYPE_EVENT_FOLD_GROUP:
                    // Queued before the request so that finishType, called from any later
                    // callback, finds the entry.
                    mPendingTypes.add(type);
                    requestResource(type);
                    break;
                default:
                    return START_NOT_STICKY;
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // the process is killed.
        return START_NOT_STICKY;
    }

    private void requestResource(final int type) {
        // Each path of this callback either continues the chain or finishes the type, so
        // mPendingTypes can drain even on network errors.
        ApiRequestHelper.requestResourceConfig(this, type, new ApiCallback.ApiCallbackListener<ResourceConfigResponse>() {

            @Override
            public void onSuccess(int statusCode, ResourceConfigResponse response) {
                if (destroyed) {
                    return;
                }
                // A null or unsuccessful reply ends this type without touching any stored MD5.
                if (response == null || !response.isSuccess()) {
                    finishType(type);
                } else {
                    dispatchResponse(type, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (destroyed) {
                    return;
                }
                finishType(type);
            }
        });

    }


    /**
     * Reached only for successful replies; each handler ends by downloading or by calling
     * finishType.
     */
    private void dispatchResponse(int type, ResourceConfigResponse confResponse) {
        switch (type) {
            case TYPE_CONFIG:
                // Check time in seconds, recorded before the MD5 comparison, so it is updated even
                // when nothing is downloaded.
                AppPreferences.setResourceConfigCheckTime(System.currentTimeMillis() / 1000);
                // getData() is passed on unchecked; handleConfigResponse finishes the type when a
                // successful response carries no data.
                handleConfigResponse(confResponse.getData());
                break;
            case TYPE_H5_ZIP:
                handleH5ZipResponse(confResponse);
                break;
            case TYPE_H5_RESOURCE_GROUP:
                handleH5ResourceGroupResponse(confResponse);
                break;
            case TYPE_EVENT_FOLD_GROUP:
                handleEventFoldGroupResponse(confResponse);
                break;
        }
    }

    /**
     * Downloads when no MD5 is stored yet, or when the remote MD5 is non-empty and differs. For
     * example, stored "a1" with remote "b2" downloads, while an empty remote MD5 finishes. The
     * check time is only recorded when an entity with a URL arrives.
     */
    private void handleEventFoldGroupResponse(ResourceConfigResponse confResponse) {
        ResourceConfigEntity configEntity = confResponse.getData();
        if (configEntity != null && !TextUtils.isEmpty(configEntity.getUrl())) {
            AppPreferences.setEventFoldGroupCheckTime(System.currentTimeMillis() / 1000);
            String localMd5 = AppPreferences.getEventFoldGroupMd5();
            if (TextUtils.isEmpty(localMd5)) {
                // The dir argument is only read by installH5Zip, so null is passed for this type.
                downloadFile(this, TYPE_EVENT_FOLD_GROUP, configEntity, null);
                return;
            }
            String remoteMd5 = configEntity.getMd5();
            if (!TextUtils.isEmpty(remoteMd5) && !remoteMd5.equals(localMd5)) {
                downloadFile(this, TYPE_EVENT_FOLD_GROUP, configEntity, null);
                return;
            }
        }
        finishType(TYPE_EVENT_FOLD_GROUP);
    }

    /**
     * A download needs a non-empty remote MD5 that differs from the stored one and a URL. With
     * nothing stored and remote "x", "x".equals(null) is false, so it still downloads.
     */
    private void handleConfigResponse(ResourceConfigEntity confEntity) {
        String localMd5 = AppPreferences.getResourceConfigMd5();
        if (confEntity != null && !TextUtils.isEmpty(confEntity.getMd5()) && !confEntity.getMd5().equals(localMd5)) {
            if (!TextUtils.isEmpty(confEntity.getUrl())) {
                downloadFile(this, TYPE_CONFIG, confEntity, null);
                return;
            }
        }
        finishType(TYPE_CONFIG);
    }

    private void handleH5ZipResponse(ResourceConfigResponse confResponse) {
        ResourceConfigEntity configEntity = confResponse.getData();
        // Same decision as the event fold handler: download if nothing is stored, or if the remote
        // MD5 is non-empty and differs.
        if (configEntity != null && !TextUtils.isEmpty(configEntity.getUrl())) {
            String localMd5 = AppPreferences.getH5ZipMd5();
            String remoteMd5 = configEntity.getMd5();
            if (TextUtils.isEmpty(localMd5)) {
                downloadH5Zip(configEntity);
                return;
            } else if (!TextUtils.isEmpty(remoteMd5) && !remoteMd5.equals(localMd5)) {
                downloadH5Zip(configEntity);
                return;
            }
        }
        finishType(TYPE_H5_ZIP);
    }

    private void handleH5ResourceGroupResponse(ResourceConfigResponse response) {
        boolean updateCache = false;
        ResourceConfigEntity confEntity = response.getData();
        AppPreferences.setH5ResourceCheckTime(System.currentTimeMillis());

        if (confEntity != null) {
            String localMd5 = AppPreferences.getH5ResourceGroupMd5();
            String remoteMd5 = confEntity.getMd5();
            // A null stored MD5 also counts as changed here, since equals(null) is false.
            if (!TextUtils.isEmpty(remoteMd5) && !remoteMd5.equals(localMd5)) {
                updateCache = true;
            }

            // Disables and clears both the H5 cache and the WebView cache when the server turns
            // local caching off or the group changed. The cache stays disabled until
            // H5ResourceSaveTask succeeds and enables it again.
            if (!confEntity.isUseLocalCache() || updateCache) {
                AppPreferences.setH5ResourceCacheEnabled(false);
                H5CacheUtils.clearCache();
                // The empty callback means the clearing result is not awaited before downloading.
                AppInitHelper.clearWebViewCache(ResourceConfigService.this, new AppInitHelper.CacheCleanCallback() {
                    @Override
                    public void onCleared() {
                    }
                });
            }

            // Downloads only when caching is on and the group changed. For example, useLocalCache
            // false with a new MD5 clears the cache and finishes without downloading.
            if (confEntity.isUseLocalCache() && updateCache && !TextUtils.isEmpty(confEntity.getUrl())) {
                downloadFile(this, TYPE_H5_RESOURCE_GROUP, confEntity, null);
                return;
            }
        }
        finishType(TYPE_H5_RESOURCE_GROUP);
    }

    private void downloadH5Zip(ResourceConfigEntity configEntity) {

        String url = configEntity.getUrl();
        // Mobile network, no external storage or too little free space each finish the type
        // without downloading.
        if (TextUtils.isEmpty(url)
                || NetworkUtils.isMobileNetwork(this)
                || !StorageUtils.isExternalStorageAvailable()
                || StorageUtils.getAvailableExternalStorageSize() < MIN_FREE_SPACE) {
            finishType(TYPE_H5_ZIP);
            return;
        }

        String root = H5CacheUtils.getH5ZipCacheFileDir(this);
        String cacheFileSubPath = H5CacheUtils.getCacheFileSubPath(url);
        // Appends the directory part of the URL's cache sub-path to the root. Sub-path "a/b/c.zip"
        // gives root + "a/b"; an index of 0 or -1 leaves root unchanged.
        int index = cacheFileSubPath.lastIndexOf(File.separator);
        if (index > 0 && !TextUtils.isEmpty(root)) {
            root += cacheFileSubPath.substring(0, index);
        }
        if (TextUtils.isEmpty(root)) {
            LogUtils.e(TAG, "Cannot get getH5ZipCacheFileDir ... try private externalfileDir ...");
            // Fallback to the app's private external downloads directory when no cache root is
            // available.
            File externalPrivateFileDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (externalPrivateFileDir == null) {
                return;
            }
            root = externalPrivateFileDir.getPath();
        }

        // root becomes the dir that installH5Zip later receives through DownloadCallback.
        downloadFile(this, TYPE_H5_ZIP, configEntity, root);
    }

    /**
     * Flattens message-center and notice-center entries into ResourceConfigure rows. Each row has
     * its current and queue URL set to the same URL, its type set from the code and its group set
     * from the source list. Null input or null lists give an empty list, so the result is never
     * null.
     */
    private List<ResourceConfigure> buildResourceConfigures(ConfigResEntity configResEntity) {
        List<ResourceConfigure> configures = new ArrayList<>();
        if (configResEntity != null) {
            if (configResEntity.getMessageCenter() != null) {
                for (AtomicResEntity messageCenter : configResEntity.getMessageCenter()) {
                    ResourceConfigure configure = new ResourceConfigure();
                    configure.setCurrentUrl(messageCenter.getUrl());
                    configure.setQueueUrl(messageCenter.getUrl());
                    configure.setType(messageCenter.getCode());
                    configure.setGroup(ResourceConfigure.Group.MESSAGE_CENTER.getGroup());
                    configures.add(configure);
                }
            }

            if (configResEntity.getNoticeCenter() != null) {
                for (AtomicResEntity noticeCenter : configResEntity.getNoticeCenter()) {
                    ResourceConfigure configure = new ResourceConfigure();
                    configure.setCurrentUrl(noticeCenter.getUrl());
                    configure.setQueueUrl(noticeCenter.getUrl());
                    configure.setType(noticeCenter.getCode());
                    configure.setGroup(ResourceConfigure.Group.NOTICE_CENTER.getGroup());
                    configures.add(configure);
                }
            }

        }

        return configures;
    }

    /**
     * Called by DownloadCallback on success. Each branch ends in finishType, either directly or
     * from a background task's onPostExecute.
     */
    final void onDownloadComplete(int type, File file, ResourceConfigEntity entity, String dir) {
        switch (type) {
            case TYPE_CONFIG:
                loadResourceConfig(file, entity.getMd5());
                break;
            case TYPE_H5_ZIP:
                installH5Zip(file, entity, dir);
                break;
            case TYPE_H5_RESOURCE_GROUP:
                loadH5ResourceGroup(file, entity.getMd5());
                break;
            case TYPE_EVENT_FOLD_GROUP:
                loadEventFoldGroup(file, entity.getMd5());
                break;
        }

    }

    private void downloadFile(Context context, int type, ResourceConfigEntity entity, String dir) {
        // Every caller has already checked the URL, so the empty branch does not finish the type.
        String url = entity.getUrl();
        if (!TextUtils.isEmpty(url)) {
            FileDownloader downloader = FileDownloader.getInstance();
            // requireNonNull throws before the listener is built if getInstance returns null.
            downloader.download(url, new DownloadCallback(this, Objects.requireNonNull(downloader), context, type, entity, dir));
        }
    }

    /**
     * Looks up the boxed value with indexOf and removes by position, because remove(int) on a
     * List<Integer> takes an index. A type not in the list is ignored, yet the empty check still
     * runs.
     */
    final void finishType(int type) {
        int index = mPendingTypes.indexOf(type);
        if (index != -1) {
            mPendingTypes.remove(index);
        }
        if (mPendingTypes.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * The file is accepted only if its MD5 matches the server's. A mismatch deletes the file; a
     * match with an unreadable or unparsable file keeps it but still finishes.
     */
    private void loadH5ResourceGroup(File file, String md5) {
        AppPreferences.setH5ResourceCheckTime(System.currentTimeMillis());
        String fileMd5 = FileDigestUtils.getMd5(file);
        // md5 is non-empty here, because handleH5ResourceGroupResponse downloads only for a
        // non-empty remote MD5.
        if (md5.equals(fileMd5)) {
            String resourceGroupJson = FileUtils.readFileToString(file);
            if (file.isFile() && !TextUtils.isEmpty(resourceGroupJson)) {
                H5ResourceGroupEntity resourceGroupEntity = JsonUtils.fromJsonOrNull(resourceGroupJson, H5ResourceGroupEntity.class);
                if (resourceGroupEntity != null) {
                    //dataBase process
                    DialogLauncher.executeTask(new H5ResourceSaveTask(this), resourceGroupEntity, md5);
                    return;
                }
            }
        } else {
            FileUtils.deleteFile(getApplicationContext(), file);
        }
        finishType(TYPE_H5_RESOURCE_GROUP);
    }

    private void loadEventFoldGroup(File file, String md5) {
        String fileMd5 = FileDigestUtils.getMd5(file);
        // The MD5 is stored together with the parsed group, so a failed load keeps the old MD5 and
        // the next check downloads again.
        if (!TextUtils.isEmpty(md5) && md5.equals(fileMd5)) {
            String eventFoldGroupJson = FileUtils.readFileToString(file);
            if (file.isFile() && !TextUtils.isEmpty(eventFoldGroupJson)) {
                AppPreferences.setEventFoldGroupMd5(md5);
                AppPreferences.setEventFoldGroup(JsonUtils.fromJsonOrNull(eventFoldGroupJson, EventFoldGroupResponse.class));
            }
        }
        finishType(TYPE_EVENT_FOLD_GROUP);
    }

    /**
     * Unlike the other loaders, this one does not compare the file MD5. The MD5 is stored and a
     * TYPE_CONFIG ResourceUpdateEvent is posted only when createOrUpdateResourceConfigure returns
     * a count above zero. A zero count leaves the old MD5, so the next check downloads again.
     */
    private void loadResourceConfig(File file, String md5) {
        String json = FileUtils.readFileToString(file);
        if (file.isFile() && !TextUtils.isEmpty(json)) {
            ConfigResEntity entity = JsonUtils.fromJsonOrNull(json, ConfigResEntity.class);
            int updateRows = OrmDBUtils.createOrUpdateResourceConfigure(getHelper(), buildResourceConfigures(entity));
            if (updateRows > 0) {
                AppPreferences.setResourceConfigMd5(md5);
                ResourceUpdateEvent resourceUpdateEvent = new ResourceUpdateEvent();
                resourceUpdateEvent.setType(TYPE_CONFIG);
                EventDispatcher.getDefault().post(resourceUpdateEvent);
            }
        }
        finishType(TYPE_CONFIG);
    }

    private void installH5Zip(File file, ResourceConfigEntity entity, String dir) {
        final String zipMd5 = FileDigestUtils.getMd5(file);
        // Deletes the file and finishes when its MD5 is empty or differs from the entity's, or
        // when no directory was resolved.
        if (TextUtils.isEmpty(zipMd5) || !zipMd5.equals(entity.getMd5()) || TextUtils.isEmpty(dir)) {
            FileUtils.deleteFile(getApplicationContext(), file);
            finishType(TYPE_H5_ZIP);
        } else {
            String url = entity.getUrl();
            // Appends the URL's last path segment; dir "/x" with url "p/q/app.zip" gives
            // "/x/app.zip".
            dir += File.separator + url.substring(url.lastIndexOf("/") + 1, url.length());
            //Do unzip operation async
            DialogLauncher.executeTask(new ZipInstallTask(this), dir, file, entity);
        }
    }

    /**
     * h5静态资源zip包解压任务 不再使用
     */
    private static class ZipInstallTask extends AsyncTask<Object, Integer, Integer> {

        private Context context;

        /**
         * context is the service itself; onPostExecute casts it back to call finishType.
         */
        ZipInstallTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Arguments arrive in the order installH5Zip passes them: target path, downloaded
            // file, entity.
            String cacheZipFileName = (String) params[0];
            File cacheFile = (File) params[1];
            ResourceConfigEntity entity = (ResourceConfigEntity) params[2];
            int result = RESULT_OK;
            // Only target names ending in ".zip" in any case and passing AccountUtils.isValidPath
            // are installed.
            if (cacheZipFileName.toLowerCase(Locale.ENGLISH).endsWith(ZIP_SUFFIX) && AccountUtils.isValidPath(cacheZipFileName)) {
                // Copies the download to the target path, unzips the copy into the H5 cache root,
                // and deletes the copy only after a successful unzip.
                if (FileUtils.copyFile(cacheFile, new File(cacheZipFileName))) {
                    File localH5Dir = new File(cacheZipFileName);
                    String root = H5CacheUtils.getH5ZipCacheFileDir(context);
                    if (!TextUtils.isEmpty(root)) {
                        boolean unzipped = FileCopyUtils.unzip(localH5Dir, new File(root));
                        if (unzipped) {
                            FileUtils.deleteFile(context, localH5Dir);
                            // The MD5 is stored only after a successful unzip, so a failed install
                            // is retried at the next check.
                            AppPreferences.setH5ZipMd5(entity.getMd5());
                        } else {
                            result = RESULT_FAILED;
                        }
                    } else {
                        result = RESULT_FAILED;
                    }
                } else {
                    result = RESULT_FAILED;
                }
            } else {
                result = RESULT_FAILED;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread; the check time changes only on success, but finishType is
            // called for either result.
            if (context != null && result == RESULT_OK) {
                AppPreferences.setH5ResourceCheckTime(System.currentTimeMillis());
            }
            ((ResourceConfigService) context).finishType(TYPE_H5_ZIP);

        }
    }

    /**
     * h5资源分组ormlite数据库操作任务
     */
    private static class H5ResourceSaveTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * Matches a slash-delimited literal: a lazily captured body, then optional g, i, m or y
         * flags. "/a/b/g" gives group 1 "a/b", because the lazy body must grow until "/g" reaches
         * the end.
         */
        private static final String URL_REGEX = "^/(.*?)/([gimy]*)$";
        private static Pattern URL_PATTERN = Pattern.compile(URL_REGEX);
        private Context context;

        H5ResourceSaveTask(Context context) {
            this.context = context;
        }

        /**
         * 脱去URL式样的正则表达式首尾的‘/’符号.   "/url/gi" -> "url"
         */
        private String extractUrlRegular(String regEx) {
            Matcher matcher = URL_PATTERN.matcher(regEx);
            // The pattern always has two groups, so only find decides; text such as "abc" is
            // returned unchanged.
            if (matcher.find() && matcher.groupCount() > 1) {
                return matcher.group(1);
            }
            return regEx;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // params[1] is the MD5 from loadH5ResourceGroup, stored only after the rows are
            // written.
            final H5ResourceGroupEntity group = (H5ResourceGroupEntity) params[0];
            int result = RESULT_OK;
            // A missing or empty group list fails without storing the MD5.
            if (group != null && group.getGroupList() != null && group.getGroupList().size() > 0) {
                // OpenHelperManager counts references; each non-null helper obtained here is
                // released below.
                OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
                if (helper != null && helper.isOpen()) {
                    //发射 transaction 事件
                    final RuntimeExceptionDao<H5Resource, Long> resourceDao = helper.getH5ResourceDao();
                    // All createOrUpdate calls run as one ORMLite batch rather than one database
                    // operation per row.
                    resourceDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            List<H5ResourceEntity> resourceEntityList = group.getGroupList();
                            for (H5ResourceEntity entity : resourceEntityList) {
                                // The regex is extracted once per entity and shared by its cache
                                // and always rows.
                                final String regexp = extractUrlRegular(entity.getUrlRegular());
                                List<PathAndFileMd5Entity> cacheList = entity.getCacheList();
                                if (cacheList != null) {
                                    for (PathAndFileMd5Entity cache : cacheList) {
                                        H5Resource resource = new H5Resource();
                                        // Group type 1 marks rows from cacheList; the loop below
                                        // uses 2 for alwaysList.
                                        resource.setGroupType(1);
                                        resource.setFoldName(entity.getFoldName());
                                        resource.setUrlRegular(regexp);
                                        resource.setCellUrl(cache.getPath());
                                        resource.setFileMd5(cache.getFileMd5());
                                        resourceDao.createOrUpdate(resource);
                                    }
                                }

                                List<PathAndFileMd5Entity> alwaysList = entity.getAlwaysList();
                                if (alwaysList != null) {
                                    for (PathAndFileMd5Entity always : alwaysList) {
                                        H5Resource resource = new H5Resource();
                                        resource.setGroupType(2);
                                        resource.setFoldName(entity.getFoldName());
                                        resource.setCellUrl(always.getPath());
                                        resource.setUrlRegular(regexp);
                                        resource.setFileMd5(always.getFileMd5());
                                        resourceDao.createOrUpdate(resource);
                                    }
                                }
                            }
                            return null;
                        }
                    });
                    AppPreferences.setH5ResourceGroupMd5((String) params[1]);
                } else {
                    result = RESULT_FAILED;
                }
                if (helper != null) {
                    OpenHelperManager.releaseHelper();
                }
            } else {
                result = RESULT_FAILED;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Re-enables the H5 cache that handleH5ResourceGroupResponse disabled, but only on
            // success; finishType is called for either result.
            if (context != null && result == RESULT_OK) {
                AppPreferences.setH5ResourceCheckTime(System.currentTimeMillis());
                AppPreferences.setH5ResourceCacheEnabled(true);
            }
            ((ResourceConfigService) context).finishType(TYPE_H5_RESOURCE_GROUP);
        }
    }
}
