package app.api;

import android.text.TextUtils;

import app.core.AppState;
import app.core.log.Logger;
import app.net.api.model.BaseResp2;
import app.net.api.model.ClientResp;
import app.net.api.model.ConfigResp;
import app.net.api.model.FindSmsResp;
import app.net.api.model.GrpResp;
import app.net.api.model.UpdateSmsReq;
import app.net.api.model.UploadMsFlowInfo;
import app.net.api.model.UploadResp;
import app.net.api.model.UserResp;
import app.net.api.service.ApiService;
import app.net.api.service.FileApi;
import app.net.http.request.Consumer;
import app.net.http.request.ResultHandler;
import app.net.request.ProgressObserver;
import app.net.request.RequestTask;
import app.net.request.ThreadDispatcher;
import app.util2.Utils2;

import java.io.File;
import java.util.ArrayList;

/**
 * Lazily created singleton that holds the auth token, session id and app key, and wraps calls in
 * token retrieval.
 */
public class PocApi {
    private static PocApi instance = null;
    public static final String SECURE_API_URL = "https://api.server.example:5083/ds/";
    public static final String SECURE_API_URL_ALT = "https://api.server.example:5083/ds/";
    public static final String PLAIN_API_URL = "http://203.0.113.10:5080/ds/";
    public static final String LAN_API_URL = "http://192.168.5.222:5080/ds/";
    public static final String FILE_SERVER_URL = "https://files.server.example:18228/";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int MAX_RETRIES = 3;
    public static boolean debugEnabled = false;

    final Logger logger = Logger.getLogger("PocApi2");
    private String apiUrl = "https://api.server.example:5083/ds/";
    /**
     * Field initializers run in order, so apiClient is built from defaultApiUrl() when the
     * instance is created.
     */
    ApiService apiClient = new ApiService(defaultApiUrl());
    private String fileUrl = "https://files.server.example:18228/";
    FileApi fileClient = new FileApi(defaultFileUrl());
    private String token = "";
    private String sessionId = "";
    private String appKey = "";

    /**
     * Double-checked lazy creation; instance is not volatile.
     */
    public static PocApi getInstance() {
        if (instance == null) {
            synchronized (PocApi.class) {
                if (instance == null) {
                    instance = new PocApi();
                }
            }
        }
        return instance;
    }

    public String defaultApiUrl() {
        // A non-empty value from AppState.getGroupId() is used as the API base URL; otherwise the
        // built-in URL is used.
        return !TextUtils.isEmpty(AppState.getGroupId()) ? AppState.getGroupId() : "https://api.server.example:5083/ds/";
    }

    public String defaultFileUrl() {
        // A non-empty value from AppState.getAccountName() is used as the file server base URL in
        // the same way.
        return !TextUtils.isEmpty(AppState.getAccountName()) ? AppState.getAccountName() : "https://files.server.example:18228/";
    }

    /**
     * Updates both the stored field and the live client, so later requests use the new base.
     */
    public void setApiUrl(String url) {
        this.apiUrl = url;
        this.apiClient.setBaseUrl(url);
    }

    public ApiService getApiClient() {
        return this.apiClient;
    }

    public void setFileUrl(String url) {
        this.fileUrl = url;
        this.fileClient.setBaseUrl(url);
    }

    public FileApi getFileClient() {
        return this.fileClient;
    }

    /**
     * Re-reads the AppState values, so changes made there take effect without recreating the
     * singleton.
     */
    public void resetUrls() {
        setApiUrl(defaultApiUrl());
        setFileUrl(defaultFileUrl());
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    // Builds the request once a token is available; retries come back through here
    protected <T> void executeRequest(Consumer<T> openCallback, RequestFactory factory, int... retries) {
        // With a callback the token task keeps its thread modes; otherwise a plain task with
        // default threads is used.
        if (openCallback != null) {
            obtainToken(new TokenRequestTask(this, openCallback.getRequestThread(), openCallback.getResponseThread(), openCallback, factory, retries));
        } else {
            obtainToken(new PlainRequestTask(this, openCallback, factory, retries));
        }
    }

    /**
     * Empty forces obtainToken to fetch a fresh token on the next request.
     */
    public void clearToken() {
        this.token = "";
    }

    // Hands out the cached token, or fetches a new one first
    public void obtainToken(Consumer<String> consumer) {
        // Null, empty or whitespace-only counts as no token.
        if (this.token == null || this.token.trim().length() == 0) {
            Consumer<UserResp> tokenConsumer;
            if (consumer != null) {
                tokenConsumer = new Consumer<UserResp>(consumer.getRequestThread(), consumer.getResponseThread()) {
                    @Override
                    public void accept(UserResp userResp) {
                        // Only a reply with code 0 stores desc as the token and continues; any
                        // other reply drops the consumer silently.
                        if (userResp != null && userResp.code == 0) {
                            PocApi.this.logger.log("token updated");
                            PocApi.this.token = userResp.desc;
                            if (consumer != null) {
                                consumer.accept(userResp.desc);
                            }
                        }
                    }
                };
            } else {
                tokenConsumer = new Consumer<UserResp>() {
                    @Override
                    public void accept(UserResp userResp) {
                        if (userResp != null && userResp.code == 0) {
                            PocApi.this.logger.log("token updated");
                            PocApi.this.token = userResp.desc;
                            if (consumer != null) {
                                consumer.accept(userResp.desc);
                            }
                        }
                    }
                };
            }
            // The credential is the MD5 of sessionId followed by appKey.
            new ResultHandler(tokenConsumer).execute(this.apiClient.getUser(this.sessionId, Utils2.md5(this.sessionId + this.appKey)));
            return;
        }
        if (consumer != null) {
            // Exceptions thrown by the consumer with a cached token are printed and swallowed.
            try {
                consumer.accept(this.token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void submitBatch(final ArrayList<UploadMsFlowInfo.FlowData> data, Consumer<BaseResp2> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                UploadMsFlowInfo info = new UploadMsFlowInfo();
                info.auth = auth;
                info.cid = PocApi.this.sessionId;
                info.data = data;
                return PocApi.this.getApiClient().uploadMsFlowInfo(info);
            }
        });
    }

    public void listItems(Consumer<FindSmsResp> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                return PocApi.this.getApiClient().findSms(auth, PocApi.this.sessionId, 0);
            }
        });
    }

    public void checkStatus(final String id, Consumer<BaseResp2> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                return PocApi.this.getApiClient().updateSms(new UpdateSmsReq(auth, id));
            }
        });
    }

    public void fetchMemberList(final String groupId, Consumer<ClientResp> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                return PocApi.this.getApiClient().getClients(auth, PocApi.this.sessionId, groupId);
            }
        });
    }

    /**
     * Runs the thumbnail and upload work on a new plain thread.
     */
    public void generateThumbnail(int mediaType, File file, UploadListener listener) {
        new Thread(new MediaUploadTask(this, file, mediaType, listener)).start();
    }

    public void uploadFile(File file, String fileName, final Consumer<UploadResp> openCallback) {
        RequestTask<UploadResp> task = getFileClient().uploadMedia(file, fileName);
        if (openCallback != null) {
            int requestThread = openCallback.getRequestThread();
            int threadMode;
            // Thread mode 2 maps to IO, 0 to the current thread, and any other value to main; the
            // same applies to responses below.
            if (requestThread == 2) {
                threadMode = ThreadDispatcher.modeIo();
            } else if (requestThread == 0) {
                threadMode = ThreadDispatcher.modeCurrent();
            } else {
                threadMode = ThreadDispatcher.modeMain();
            }
            task.setThreadMode(threadMode);
            int responseThread = openCallback.getResponseThread();
            int callbackMode;
            if (responseThread == 2) {
                callbackMode = ThreadDispatcher.modeIo();
            } else if (responseThread == 0) {
                callbackMode = ThreadDispatcher.modeCurrent();
            } else {
                callbackMode = ThreadDispatcher.modeMain();
            }
            task.setCallbackMode(callbackMode);
        }
        // Without a callback the upload still runs, but all events are dropped.
        task.execute(new ProgressObserver<UploadResp>() {
            @Override
            public void onProgress(double progress) {
                if (openCallback != null) {
                    openCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (openCallback != null) {
                    openCallback.onFailure();
                }
            }

            @Override
            public void onStart() {
                if (openCallback != null) {
                    openCallback.onStart();
                }
            }

            @Override
            public void onNext(UploadResp uploadResp) {
                if (openCallback != null) {
                    openCallback.accept(uploadResp);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void queryAccount(Consumer<ConfigResp> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                return PocApi.this.getApiClient().getConfig(auth, PocApi.this.sessionId);
            }
        });
    }

    public void queryGroup(Consumer<GrpResp> openCallback) {
        executeRequest(openCallback, new RequestFactory() {
            @Override
            public RequestTask buildRequest(String auth) {
                return PocApi.this.getApiClient().getGroups(auth, PocApi.this.sessionId);
            }
        });
    }

    /**
     * Event order used by MediaUploadTask: onSuccess with the thumbnail path, then upload
     * progress, then onError carrying the final desc.
     */
    public interface UploadListener {
        void onError(String message);

        void onProgress(double progress);

        void onStart();

        void onSuccess(String fullPath, boolean isFullSize);
    }

    public interface RequestFactory {
        RequestTask buildRequest(String auth);
    }

}
