/*
 * Posts a serialized payload as the form field data to EnvConfig's health URL and reports the
 * outcome through UploadCallback. sendAsync moves the work onto KeyedWorkerPool under the caller's
 * key. send then queues the request on OkHttp's own dispatcher, so the callback runs on an OkHttp
 * thread, not the pool thread.
 */
package com.bratavik.android.truck.manager.tracing;

import java.io.IOException;

import com.bratavik.android.truck.manager.core.EnvConfig;
import com.bratavik.android.truck.manager.concurrent.KeyedWorkerPool;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DataReportClient {

    private static final boolean DEBUG = false;

    private static final String TAG = "DataReportClient";

    static void sendAsync(int key, final String data, final UploadCallback callback) {
        KeyedWorkerPool.post(key, new Runnable() {
            @Override
            public void run() {
                send(data, callback);
            }
        });
    }

    /**
     * Null data returns at once and the callback is never invoked. DataUploader.toJson yields null
     * when serialization fails.
     */
    private static void send(String data, final UploadCallback callback) {
        if (data == null) {
            return;
        }

        try {
            FormBody body = new FormBody.Builder()
                    .add("data", data)
                    .build();

            String url = EnvConfig.getHealthUrl();
            Request request = new Request.Builder()
                    .post(body)
                    .url(url)
                    .build();

            OkHttpClient httpClient = new OkHttpClient();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (callback != null) {
                        boolean result = false;
                        if (response.isSuccessful()) {
                            try {
                                String data = response.body().string();
                                JSONObject root = new JSONObject(data);
                                if (root.getInt("code") == 0) {
                                    JSONObject node = root.getJSONObject("data");
                                    // the batch is taken; a missing md5 is reported as null
                                    result = true;
                                    callback.onResult(true, node.optString("md5", null));
                                }
                            } catch (JSONException ignored) {

                            }
                        }
                        if (!result) {
                            callback.onResult(false, null);
                        }
                    }
                    // The response is closed whether or not a callback was supplied.
                    response.close();
                }
            });
        } catch (NoClassDefFoundError ignored) {
        }
    }

    /**
     * ok is true only when the server answered with code 0. md5 may be null even then.
     */
    interface UploadCallback {
        void onResult(boolean ok, String md5);
    }
}
