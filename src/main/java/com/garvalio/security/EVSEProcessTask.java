/*
 * Wraps a native audio-processing engine behind a long handle returned by initProcessTask,
 * forwarding each operation to a native method along with that handle. The constructor derives the
 * device serial, reads app credentials from manifest meta-data, creates the native task, allocates
 * 3200-byte direct input and output buffers, checks a license path and registers a connectivity
 * receiver. Audio is pushed either as byte arrays or through direct buffers shared with native
 * code, and processed audio is copied back into caller arrays. onError and dispatchResult forward
 * to the registered ProcessCallback; release undoes the registration and frees the native task.
 */
package com.garvalio.security;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;

public class EVSEProcessTask implements ConnectivityReceiver.NetworkStateListener {
    /**
     * Static slot read by each new ConnectivityReceiver as its listener; set to this after native
     * setup and cleared by release only if it still points here.
     */
    public static ConnectivityReceiver.NetworkStateListener instance;
    /**
     * Handle from initProcessTask; it stays 0 when credentials fail to load, and every native call
     * passes it unchanged.
     */
    private long nativeHandle;
    /**
     * The direct buffers are shared with native code, so each replacement is followed by the
     * matching set...DirectBuffer call, as the alloc methods do.
     */
    private ByteBuffer inBuffer;
    private ByteBuffer farendBuffer;
    private ProcessCallback callback = null;

    private ByteBuffer outBuffer;
    private byte[] outBytes;
    private String appId;
    private String secretKey;
    private boolean receiverRegistered = false;
    private Context receiverContext;
    public ConnectivityReceiver connectivityReceiver;
    private String processTag;

    private native long initProcessTask(Object handler, String appId, String secretKey);

    private native void toVerify(long nativePtr);

    private native boolean checkLicense(long nativePtr, String licensePath);

    private native void releaseProcessTask(long nativePtr);

    private native boolean setCacertPath(long nativePtr, String newCertPath);

    private native String getEngineVersion(long nativePtr);

    private native void setSampleRate(long nativePtr, int sampleRate);

    private native void setChannels(long nativePtr, int mChannels);

    private native void setEvelocPath(long nativePtr, String path);

    private native void setInDirectBuffer(ByteBuffer buffer);

    private native boolean setSuccessCallBack(long nativePtr, String methodName);

    private native boolean setSceneMode(long nativePtr, int mode);

    private native void setFarendInDirectBuffer(ByteBuffer buffer);

    private native boolean setMaskValue(long nativePtr, float mask);

    private native boolean loadConfigFileContent(long nativePtr, String configFileContent);

    private native boolean loadConfigFilePath(long nativePtr, String configContent);

    private native boolean setErrorCallBack(long nativePtr, String methodName);

    private native void setOutDirectBuffer(ByteBuffer outByteBuffer);

    private native void writeAudio(long nativePtr, byte[] audio);

    private native void writeAudioDirectly(long nativePtr, int audioLen);

    private native void writeFarendAudio(long nativePtr, byte[] farAudio);

    private native boolean startTask(long nativePtr);

    private native boolean setUuidAndPkgName(long nativePtr, String uuid, String pkgName);

    private native void writeFarendAudioDirectly(long nativePtr, int audioLen);

    private native byte[] readBuffer(long nativePtr, int outputLen, Boolean printLog,
                                     boolean hasNs);

    private native int readBufferDirectly(long nativePtr, int outputLen, Boolean printLog,
                                          boolean hasNs);

    private native boolean setNetworkState(long nativePtr, boolean connected);

    private native void stopTask(long nativePtr);

    private native void setEnableProcess(long nativePtr, boolean enable);

    private native void setUuid(long nativePtr, String uuid);

    /**
     * Initial capacity in bytes of the input direct buffer; feeds larger than this make it grow.
     */
    private static int getInputFrameSize() {
        return 3200;
    }

    private static int getOutputFrameSize() {
        return 3200;
    }

    /**
     * 将uuid传入native
     *
     * @param uuid uuid
     */
    private void applyUuid(String uuid) {
        setUuid(nativeHandle, uuid);
    }


    static {
        System.loadLibrary("garvalio_single_rn");
    }

    /**
     * Order matters: the native handle must exist before buffers and identifiers are passed, and
     * instance must be set before registerNetworkReceiver so the new receiver takes this task as
     * its listener.
     */
    protected EVSEProcessTask(Context context) {
        DeviceInfo.setAppContext(context);
        // A null serial only reaches assertOrKill, which does nothing while its flag is disabled,
        // so construction carries on.
        if (getDeviceSerial(context) == null) {
            AssertionHelper.assertOrKill(false, "获取 IMEI 失败 导致初始化EVSEProcessTask失败 ,请确保 权限已打开");
        }
        boolean success = loadAppCredentials();
        if (success) {
            nativeHandle = initProcessTask(this, appId, secretKey);
            allocInputBuffer(getInputFrameSize());
            allocOutputBuffer(getOutputFrameSize());
            // getDeviceSerial is called again here; DeviceInfo returns the cached value once it
            // has been computed.
            setUuidAndPkgName(nativeHandle, getDeviceSerial(context), getPackageNameOf(context));

            String s = context.getFilesDir().getAbsolutePath();
            // The license path is the app files directory plus "/garvalioInc".
            s = s + "/garvalioInc";
            checkLicense(nativeHandle, s);
            applyUuid(getDeviceSerial(context));
            instance = this;
            registerNetworkReceiver(context);
        } else {
            AssertionHelper.assertOrKill(false, "获取appid和secretKey失败导致初始化EVSEProcessTask失败");
        }
    }

    /**
     * Delegates to DeviceInfo and only logs when the serial is missing; null is passed back to the
     * caller.
     */
    private static String getDeviceSerial(Context context) {
        String imei = DeviceInfo.getDeviceSerialNumber();
        if (imei == null) {
            Log.e("Garvalio", "can't get imei, please grant permission");
        }
        return imei;
    }

    /**
     * Succeeds only when meta-data holds a positive integer app id and a non-null secret string;
     * Bundle.getInt returns 0 for a missing key, which fails the check.
     */
    private boolean loadAppCredentials() {
        Bundle metaData;
        Context context = SeProcessManager.getAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
                if (metaData != null) {
                    int appId = metaData.getInt("garvalio_se_appid");
                    // The id is kept as decimal text, e.g. 12345 becomes "12345".
                    String strAppId = String.valueOf(appId);
                    String secretKey = appInfo.metaData.getString("garvalio_se_secret_key");
                    if (appId > 0 && secretKey != null) {
                        this.appId = strAppId;
                        this.secretKey = secretKey;
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String getPackageNameOf(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The capacity checks report false for a null buffer, so a missing buffer is allocated rather
     * than dereferenced.
     */
    private boolean hasFarendCapacity(int reqLen) {
        return farendBuffer != null && farendBuffer.capacity() >= reqLen;
    }

    private boolean hasInputCapacity(int reqLen) {
        return inBuffer != null && inBuffer.capacity() >= reqLen;
    }

    private boolean hasOutputCapacity(int reqLen) {
        return outBuffer != null && outBuffer.capacity() >= reqLen;
    }

    private byte[] readOutput(int outputLen, Boolean printLog, boolean hasNs) {
        return readBuffer(nativeHandle, outputLen, printLog, hasNs);
    }

    /**
     * The filter lists three actions, but ConnectivityReceiver only acts on the connectivity
     * action; receiverContext is kept so release can unregister with the same Context.
     */
    private void registerNetworkReceiver(Context context) {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
        receiverContext = context;
        receiverRegistered = true;
    }

    protected void allocInputBuffer(int frameSize) {
        // Allocating replaces the previous buffer; the new one is handed to native code at once so
        // both sides use the same memory.
        inBuffer = ByteBuffer.allocateDirect(frameSize);
        setInDirectBuffer(inBuffer);
    }

    /**
     * Stores the Java callback and passes two method names to native code for error and success
     * reporting; always returns true.
     */
    protected boolean setCallback(ProcessCallback callback) {
        this.callback = callback;
        setErrorCallBack(nativeHandle, "onGetProcessError");
        setSuccessCallBack(nativeHandle, "onGetOauthSuccess");
        return true;
    }

    protected void changeSampleRate(int sampleRate) {
        setSampleRate(nativeHandle, sampleRate);
    }

    protected boolean applySceneMode(int mode) {
        return setSceneMode(nativeHandle, mode);
    }

    protected boolean start() {
        return startTask(nativeHandle);
    }

    protected void stop() {
        stopTask(nativeHandle);
    }

    protected void verify() {
        toVerify(nativeHandle);
    }

    protected void feedMicAudio(byte[] audio) {
        writeAudio(nativeHandle, audio);
    }

    /**
     * Grows the input buffer to twice the request when it is too small: a 4000-byte feed exceeds
     * 3200 and allocates 8000. Bytes are copied in, native code reads inSize bytes, then the
     * buffer is cleared for the next feed.
     */
    protected void feedInputAudio(byte[] in, int offset, int inSize) {
        if (!hasInputCapacity(inSize)) {
            allocInputBuffer(inSize * 2);
        }
        inBuffer.put(in, offset, inSize);
        writeAudioDirectly(nativeHandle, inSize);

        // Clearing resets the position to 0; without it the position would keep advancing and a
        // later put would overflow the buffer.
        inBuffer.clear();
    }

    protected void feedFarendAudio(byte[] farAudio) {
        writeFarendAudio(nativeHandle, farAudio);
    }

    /**
     * Same grow, copy, write and clear sequence as feedInputAudio, applied to the far-end buffer.
     */
    protected void feedFarendAudioRange(byte[] farAudio, int offset, int inSize) {
        if (!hasFarendCapacity(inSize)) {
            allocFarendBuffer(inSize * 2);
        }
        farendBuffer.put(farAudio, offset, inSize);
        writeFarendAudioDirectly(nativeHandle, inSize);
        farendBuffer.clear();
    }

    @Override
    public void onNetworkStateChanged(boolean networkState) {
        // Called by ConnectivityReceiver with true when mobile or Wi-Fi data is connected.
        setNetworkState(nativeHandle, networkState);
    }

    protected String fetchEngineVersion() {
        return getEngineVersion(nativeHandle);
    }

    protected boolean loadConfigContent(String content) {
        boolean result = loadConfigFileContent(nativeHandle, content);
        return result;
    }

    protected boolean loadConfigPath(String path) {
        boolean result = loadConfigFilePath(nativeHandle, path);
        return result;
    }


    /**
     * 错误信息
     *
     * @param errorMsg 错误信息
     */
    public void onError(String errorMsg) {
        // Error and result notifications are dropped while no callback has been set.
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    /**
     * 成功结果
     */
    public void dispatchResult(int statusCode, String pid) {
        Log.d("sampledev", "abc");
        if (callback != null) {
            callback.onResult(new ProcessResult(statusCode, pid));
        }
    }

    protected void ensureOutputCapacity(int outputLen) {
        if (!hasOutputCapacity(outputLen)) {
            allocOutputBuffer(outputLen * 2);
        }
    }

    /**
     * Ensures the output buffer holds outputLen bytes, lets native code fill it and return a byte
     * count, then copies that many bytes from the start of the buffer into out at offset.
     */
    protected int readProcessed(byte[] out, int offset, int outputLen, Boolean printLog, boolean hasNs) {
        if (!hasOutputCapacity(outputLen)) {
            allocOutputBuffer(outputLen * 2);
        }
        int readLen = readBufferDirectly(nativeHandle, outputLen, printLog, hasNs);
        // out must have room for readLen bytes from offset, otherwise arraycopy throws.
        System.arraycopy(outBuffer.array(), outBuffer.arrayOffset(), out, offset, readLen);
        return readLen;
    }

    /**
     * Unregisters the receiver at most once, using the Context it was registered with, then frees
     * the native task and drops the Java buffer references.
     */
    protected void release() {
        if (receiverRegistered) {
            receiverContext.unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
            receiverContext = null;
        }
        // Another task may have replaced the static instance since; only this task's own entry is
        // cleared.
        if (instance == this) {
            instance = null;
        }
        releaseProcessTask(nativeHandle);
        inBuffer = null;
        outBuffer = null;
        outBytes = null;
    }

    protected boolean applyCacertPath(String path) {
        return setCacertPath(nativeHandle, path);
    }

    protected void setChannelCount(int channelCount) {
        setChannels(nativeHandle, channelCount);
    }

    protected void setProcessEnabled(boolean enable) {
        setEnableProcess(nativeHandle, enable);
    }

    protected void allocFarendBuffer(int frameSize) {
        farendBuffer = ByteBuffer.allocateDirect(frameSize);
        setFarendInDirectBuffer(farendBuffer);
    }

    protected boolean applyMaskValue(float mask) {
        // Converts a percentage to a fraction before passing it on, e.g. 50 becomes 0.5.
        return setMaskValue(nativeHandle, (float) (mask / 100.0));
    }

    /**
     * Allocates a direct buffer and a plain byte array of the same size; only the direct buffer is
     * registered with native code.
     */
    protected void allocOutputBuffer(int outputLen) {
        outBuffer = ByteBuffer.allocateDirect(outputLen);
        outBytes = new byte[outputLen];
        setOutDirectBuffer(outBuffer);
    }
}
