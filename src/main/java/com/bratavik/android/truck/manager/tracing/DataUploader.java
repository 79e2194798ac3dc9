/*
 * Singleton that buffers TraceRecords from every tracer and uploads them in batches of up to 50 on
 * a dedicated thread. Tracers call enqueue, which fills a shared list under its own monitor and
 * wakes the worker once 50 are waiting. setRunning(true) starts the worker. The worker first
 * resends payloads saved from earlier failures, then repeatedly takes a batch, serializes it with
 * device details and sends it through DataReportClient. init must come before setRunning(true),
 * because sending and saving use the context and host it stores.
 */
package com.bratavik.android.truck.manager.tracing;

import android.content.Context;

import com.bratavik.android.truck.manager.core.MonitorHost;
import com.bratavik.android.truck.manager.core.MonitorManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 数据定时上报器
 *
 */
public class DataUploader implements Runnable {

    private static final boolean DEBUG = false;

    private static final String TAG = "DataUploader";

    private static final int STATUS_IDLE = 0;

    /**
     * 一批数据包含的事件数目
     */
    private static final int BATCH_SIZE = 50;

    private static final String DEBUG_DIR = "g7debug";

    private static final String FAILED_FILE_NAME = "uploadFailed.txt";

    private static final DataUploader INSTANCE = new DataUploader();

    /**
     * Guarded by its own monitor, which enqueue, setRunning and run share for wait and notify.
     */
    private final List<TraceRecord> pending;

    private Context context;

    private TraceUploadPayload payload;

    private MonitorHost accountProvider;

    /**
     * Volatile because the worker reads it outside the lock at the top of each loop. It starts as
     * true, meaning stopped.
     */
    private volatile boolean paused;

    /**
     * The JSON is built synchronously here, so the worker can clear and refill its reused batch
     * list right afterwards. Any md5 the server returns goes to MonitorManager. A failed send
     * leaves the JSON on disk for retryFailed at the next start.
     */
    private void upload(final List<TraceRecord> records) {
        final String json = buildPayload(records);
        DataReportClient.sendAsync(hashCode(), json, new DataReportClient.UploadCallback() {
            @Override
            public void onResult(boolean ok, String md5) {
                if (md5 != null) {
                    MonitorManager.onServerMd5Changed(context, md5);
                }
                if (!ok) {
                    saveFailed(json);
                }
            }
        });
    }

    public static DataUploader getInstance() {
        return INSTANCE;
    }

    /**
     * The payload object is created once and reused, so only debugId, dataInfos and account change
     * per batch. debugId comes from the first record's packageBundle, which is the module id set
     * in enqueue. The list must therefore be non-empty, and run ensures that.
     */
    private String buildPayload(List<TraceRecord> records) {
        if (payload == null) {
            payload = new TraceUploadPayload(context);
        }
        payload.debugId = records.get(0).packageBundle;
        payload.dataInfos = records;
        payload.account = accountProvider.getEnvName();
        return toJson(payload);
    }

    private String toJson(Object data) {
        String json = null;
        try {
            json = new ObjectMapper().writeValueAsString(data);
        } catch (IOException e) {
        }
        return json;
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset.
     * Closing a ByteArrayOutputStream has no effect, so toString still works after the finally
     * block.
     */
    private String readFile(File file) {
        ByteArrayOutputStream formattedBuffer = null;
        FileInputStream ins = null;
        try {
            byte[] fileBuffer = new byte[1024];
            formattedBuffer = new ByteArrayOutputStream();
            ins = new FileInputStream(file);
            int length = 0;
            while ((length = ins.read(fileBuffer)) != -1) {
                formattedBuffer.write(fileBuffer, 0, length);
            }
        } catch (Exception e) {
        } finally {
            if (formattedBuffer != null) {
                try {
                    formattedBuffer.close();
                } catch (IOException ignored) {
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ignored) {

                }
            }
        }
        return formattedBuffer.toString();
    }

    /**
     * Every call writes the one fixed file uploadFailed.txt in the g7debug folder, replacing its
     * previous contents. data is non-null here, because send returns without a callback when data
     * is null.
     */
    private void saveFailed(String data) {
        File dir = new File(context.getFilesDir() + File.separator + DEBUG_DIR);
        dir.mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(context.getFilesDir() + File.separator
                    + DEBUG_DIR + File.separator + FAILED_FILE_NAME);
            fileOutputStream.write(data.getBytes());
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Sends every file in the folder, not only the fixed name. A file is deleted only after the
     * server accepts it; one that fails again stays until the next start of run.
     */
    private void retryFailed() {
        File dir = new File(context.getFilesDir() + File.separator + DEBUG_DIR);
        if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length == 0) {
            return;
        }

        final File[] failedFiles = dir.listFiles();
        if (failedFiles == null || failedFiles.length <= 0) {
            return;
        }

        for (final File failedFile : failedFiles) {
            String data = readFile(failedFile);
            DataReportClient.sendAsync(hashCode(), data, new DataReportClient.UploadCallback() {
                @Override
                public void onResult(boolean ok, String md5) {
                    if (md5 != null) {
                        MonitorManager.onServerMd5Changed(context, md5);
                    }
                    if (ok) {
                        failedFile.delete();
                    }
                }
            });
        }
    }

    private DataUploader() {
        pending = new ArrayList<>();
        paused = true;
    }

    /**
     * Each record's packageBundle is overwritten with the module id. Records with code 0 go to the
     * back and the rest go to the front, so among several non-zero records the last one queued is
     * sent first.
     */
    void enqueue(List<TraceRecord> records, int type) {
        synchronized (pending) {
            for (TraceRecord record : records) {
                if (null == record) {
                    continue;
                }
                record.packageBundle = type;
                if (record.code == 0) {
                    pending.add(record);
                } else {
                    // 失败记录优先上传
                    pending.add(0, record);
                }
            }
            int remaining = pending.size();
            if (remaining >= BATCH_SIZE) {
                // The worker is notified only at 50 or more records; smaller queues wait for its
                // 20-second timeout.
                pending.notify();
            }
        }
    }

    /**
     * Acts only on a change of state. While paused is true, setRunning(false) returns at once;
     * while paused is false, setRunning(true) returns at once, so repeated starts never create a
     * second thread. Stopping sets paused under the lock and wakes the worker so it does not sleep
     * out its wait.
     */
    public void setRunning(boolean running) {
        if (paused != running) {
            return;
        }
        if (running) {
            paused = false;
            final Thread thread = new Thread(this);
            thread.setName(TAG);
            thread.start();
        } else {
            synchronized (pending) {
                paused = true;
                pending.notifyAll();
            }
        }
    }

    public void init(Context context, MonitorHost host) {
        accountProvider = host;
        this.context = context;
    }

    @Override
    public void run() {
        retryFailed();
        final List<TraceRecord> batch = new ArrayList<>();
        // After a stop wakes it, the worker still uploads whatever it takes in that pass before
        // the loop sees paused.
        while (!paused) {
            synchronized (pending) {
                final int count = pending.size();
                // Example: with 120 pending, two passes take 50 each without waiting. The last 20
                // go after a wait of up to 20 seconds, or sooner if notified.
                if (count < BATCH_SIZE) {
                    try {
                        pending.wait(20 * 1000);
                    } catch (Exception ignored) {

                    }
                }
                int size = pending.size();
                if (size > BATCH_SIZE) {
                    size = BATCH_SIZE;
                }
                // continue leaves the synchronized block and rechecks paused, so an empty queue
                // just waits again.
                if (size == 0) {
                    continue;
                }
                batch.clear();
                batch.addAll(pending.subList(0, size));
                // TraceRecord keeps Object's equals, so removeAll matches the taken records by
                // identity.
                pending.removeAll(batch);
            }
            // Uploading happens outside the lock, so enqueue is not blocked during serialization.
            upload(batch);
        }
    }
}
