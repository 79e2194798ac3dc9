/*
 * Builds the client-log requests: a signed GET that fetches the log config for the session user,
 * and an unsigned POST that uploads a log file with identity fields. Both read the application
 * from BaseApplication.sApplication and pass the response to the caller's ResultCallback through
 * RequestHelper.
 */
package com.bratavik.android.truck.manager.clientlog;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.logsupport.entity.LogSwitchEntity;
import com.bratavik.android.truck.manager.logsupport.entity.LogUploadResultEntity;
import com.bratavik.android.truck.manager.util.SessionHelper;

import java.io.File;
import java.util.Map;

public class ClientLogRequestHelper extends RequestHelper {

    private static final boolean ENABLED = false;

    private static final String TAG = "LogSupported_ReqHelper";

    /**
     * Shared prefix for CONFIG_PATH and UPLOAD_FILE_PATH, which append their endpoint names to it,
     * so changing it moves both endpoints.
     */
    private static final String LOG_BASE_PATH = "/v1/g7x/truckreport/client-log/";

    private static final String CONFIG_PATH = LOG_BASE_PATH + "config";

    private static final String UPLOAD_FILE_PATH = LOG_BASE_PATH + "upload-file";

    private static final String USERNAME_KEY = "username";

    private static final String ORG_CODE_KEY = "orgcode";

    private static final String UID_KEY = "uid";

    private static final String FILE_KEY = "file";

    /**
     * Returns without calling the callback when there is no application or no logged-in user, so
     * callers get no result at all in those cases.
     */
    public static void getClientLogConfig(@NonNull ResultCallback<LogSwitchEntity> callback) {
        final LoginUserEntity currentUser = SessionHelper.getCurrentUser();
        final Application application = BaseApplication.sApplication;
        if (application == null || currentUser == null) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put(USERNAME_KEY, currentUser.getUserName());
        params.put(ORG_CODE_KEY, currentUser.getOrgCode());
        RequestHelper.getSigned(application, CONFIG_PATH, params, callback);
    }

    public static void uploadLogFile(@NonNull File logFile, String orgCode, String uid, String userName,
        ResultCallback<LogUploadResultEntity> callback) {
        final Application application = BaseApplication.sApplication;
        if (application == null) {
            return;
        }

        // Values are typed Object because the file travels in the same map as the three string
        // fields; a null orgCode, uid or userName is put into the map as it is.
        Map<String, Object> params = new ArrayMap<>();
        params.put(FILE_KEY, logFile);
        params.put(ORG_CODE_KEY, orgCode);
        params.put(UID_KEY, uid);
        params.put(USERNAME_KEY, userName);
        RequestHelper.postMapBodyUnsigned(application, UPLOAD_FILE_PATH, params, callback);
    }
}
