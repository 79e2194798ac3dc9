/*
 * Wraps one shared EVSEProcessTask behind a lazily created singleton that stores the application
 * context statically and forwards audio, mode and lifecycle calls to the task. Settings go through
 * setConfig, which accepts only four fixed keys, stores the value as a string in configMap and
 * then applies it by parsing it and pushing it to the task or into the blockSize and
 * inputBufferSize fields. start reads inputBufferSize, so a buffer size set before start decides
 * the output capacity reserved. destroy releases the task and clears the static fields, so the
 * next getInstance builds a fresh manager.
 */
package com.garvalio.security;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音算法库SE实现入口类。
 */

public final class SeProcessManager {

    /**
     * Returned by getVersion; it is separate from the engine version that getInfo reads from the
     * task.
     */
    private static final String VERSION_NAME = "1.0.0";

    /**
     * volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed manager.
     */
    private static volatile SeProcessManager instance;
    /**
     * Set from the constructor's context.getApplicationContext() and shared through getAppContext;
     * release sets it back to null.
     */
    private static Context appContext;

    private List<String> supportedKeys;
    private EVSEProcessTask processTask;
    private HashMap<String, String> configMap;
    private int blockSize;
    /**
     * Byte count passed to ensureOutputCapacity in start; 160 * 6 gives a default of 960 until
     * EVSE_INPUT_BUFF_SIZE is set.
     */
    private int inputBufferSize;

    /**
     * 构造函数，创建算法实例
     * @param context        Android 应用层的Context
     */
    private SeProcessManager(Context context) {
        processTask = null;
        configMap = null;
        supportedKeys = null;
        blockSize = 1;
        inputBufferSize = 160 * 6;
        appContext = context.getApplicationContext();
        processTask = new EVSEProcessTask(context);
        // Runs after blockSize is assigned because setDefaults stores blockSize as the default
        // EVSE_BLOCK_SIZE string; the defaults are only put in configMap and are not applied to
        // processTask here.
        initSupportedKeys();
    }

    /**
     * 构造SeProcessManager对象实例
     * @param context  应用程序上下文
     */
    public static SeProcessManager getInstance(Context context){
        AssertionHelper.assertOrKill(context != null, "createSEProcessManager: context is null");
        // The outer check skips the lock once the instance exists and the inner one stops two
        // racing threads from both constructing; later calls return the existing manager and
        // ignore their own context argument.
        if (instance == null) {
            synchronized (SeProcessManager.class) {
                if (instance == null) {
                    instance = new SeProcessManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null after destroy has run until getInstance creates a new manager.
     */
    protected static Context getAppContext() {
        return appContext;
    }

    /**
     * 设置算法处理参数
     * @param key   需要设置的参数键
     * @param value 需要设置的参数值
     */
    private boolean putConfig(String key, String value) {
        AssertionHelper.assertOrKill(supportedKeys.contains(key), (key + " is not support now, please check if your key is valid"));
        // An unknown key, one not among the four added in initSupportedKeys, returns false without
        // touching configMap.
        if (supportedKeys.contains(key)) {
            configMap.put(key, value);
            // The map entry is replaced before parsing, so a non-numeric value for a numeric key
            // throws NumberFormatException inside applyConfig with the new string already stored.
            applyConfig(key);
            return true;
        }
        return false;
    }

    /**
     * 初始化支持的参数键，并设置默认参数
     *
     */
    private void initSupportedKeys() {
        supportedKeys = new ArrayList<>();
        supportedKeys.add("EVSE_SE_RATIO");
        supportedKeys.add("EVSE_BLOCK_SIZE");
        supportedKeys.add("EVSE_INPUT_BUFF_SIZE");
        supportedKeys.add("EVSE_CA_CERT_PATH");
        // Only EVSE_SE_RATIO ("100") and EVSE_BLOCK_SIZE get defaults; the buffer size and
        // certificate path keys have no entry until setConfig stores one.
        setDefaults();
    }

    /**
     * 应用指定参数键当前的参数值
     * @param key   需要应用的参数键
     */
    private void applyConfig(String key) {
        if (key.equals("EVSE_SE_RATIO")) {
            // For example the default "100" is parsed to 100.0f and handed to applyMaskValue.
            float ratio = Float.parseFloat(configMap.get("EVSE_SE_RATIO"));
            processTask.applyMaskValue(ratio);
        } else if (key.equals("EVSE_BLOCK_SIZE")) {
            blockSize = Integer.parseInt(configMap.get("EVSE_BLOCK_SIZE"));
        } else if(key.equals("EVSE_INPUT_BUFF_SIZE")){
            int tmpSize = Integer.parseInt(configMap.get("EVSE_INPUT_BUFF_SIZE"));
            // The new size goes to processTask and is kept in the inputBufferSize field,
            // so start reserves output capacity for it.
            inputBufferSize = tmpSize;
            processTask.allocInputBuffer(tmpSize);
        } else if(key.equals("EVSE_CA_CERT_PATH")){
            String cacertPath = configMap.get("EVSE_CA_CERT_PATH");
            // TextUtils.isEmpty is true for both null and "", so either one reaches the else
            // branch.
            if (!TextUtils.isEmpty(cacertPath)) {
                processTask.applyCacertPath(cacertPath);
            } else
                AssertionHelper.assertOrKill(false, "未设置证书路径！");
        }
    }

    /**
     * 释放算法实例资源
     */
    private void release(){
        // The task is released first, and then every static reference is cleared so getInstance
        // must construct anew.
        if(this.processTask != null){
            this.processTask.release();
        }

        appContext = null;
        this.processTask = null;
        instance = null;
    }

    /**
     * 销毁算法实例并释放资源
     */
    public static void destroy(){
        // With no instance this only sets the already null field again.
        if(instance != null){
            instance.release();
        }
        instance = null;
    }

    /**
     * 设置SE已知参数的默认值
     */
    private void setDefaults() {
        // The constructor sets configMap to null just before, so the map is always created here on
        // first use.
        if (configMap == null)
            configMap = new HashMap<>();

        configMap.put("EVSE_SE_RATIO", "100");
        configMap.put("EVSE_BLOCK_SIZE", String.valueOf(blockSize));
    }


    /**
     * 获取SE算法内核版本信息
     * @return 算法内核版本信息
     */
    public String getInfo() {
        return processTask.fetchEngineVersion();
    }

    /**
     * 查询算法参数key是否支持
     * @param key   需要查询的参数键
     * @return 参数key是否支持
     */
    public boolean isKeySupported(String key) {
        return processTask.loadConfigContent(key);
    }

    /**
     * 查询SE算法参数
     * @param key   需要查询的参数键
     */
    public boolean isFeatureEnabled(String key) {
        return processTask.loadConfigPath(key);
    }

    /**
     * 算法处理接口
     * @param buffer        麦克风输入语音数据
     * @param bufferSize    麦克风输入语音数据的大小
     * @param farBufferSize 远端参考语音数据的大小
     * @param autoDelay     SDK内部自动做延时估计
     * @return 算法处理状态，0表示处理成功，非0表示处理失败。
     */
    public int process(byte[] buffer ,int bufferSize ,int farBufferSize,Boolean bypass, boolean autoDelay){
        return processTask.readProcessed(buffer ,bufferSize, farBufferSize, bypass, autoDelay);
    }

    /**
     * 播放和录制同步超时时间设置
     * @param timeout 超时时间，自定义
     */
    public void setTimeout(int timeout){
        processTask.setChannelCount(timeout);
    }

    public void setDebugMode(boolean enable) {
        processTask.setProcessEnabled(enable);
    }

    /**
     * 设置算法参数
     * @param key   需要设置的参数键
     * @param value 需要设置的参数值
     */
    public boolean setConfig(String key, String value) {
        // A null or empty key or value never reaches putConfig; the call returns false.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            return putConfig(key, value);
        else{
            AssertionHelper.assertOrKill(false,"Key or value is empty!");
            return false;
        }
    }

    public boolean execute(ProcessCallback callback){
        return processTask.setCallback(callback);
    }

    /**
     * 根据输入设备的采样率设置和渲染设备的采样率设置选择算法参数
     */
    public void setMode(int mode){
        processTask.changeSampleRate(mode);
    }

    /**
     * 场景选择
     */
    public boolean startMode(String mode){
        int scene;
        // "DEFAULT" maps to scene 0, "VOIP" to 1 and any other string also to 0; a null mode
        // throws NullPointerException at equals.
        if(mode.equals("DEFAULT"))
           scene = 0;
        else if(mode.equals("VOIP"))
            scene = 1;
        else
            scene = 0;

        return processTask.applySceneMode(scene);
    }

    /**
     * 算法启动
     */
    public boolean start(){
        // Capacity is reserved before the task starts, using the current inputBufferSize, e.g. 960
        // unless EVSE_INPUT_BUFF_SIZE was set.
        processTask.ensureOutputCapacity(inputBufferSize);
        return processTask.start();
    }

    /**
     * 停止算法
     */
    public void stop(){
        processTask.stop();
    }

    /**
     * 复位命令
     */
    public void reset(){
        processTask.verify();
    }

    /**
     * 喂麦克风数据
     */
    public void feedBuffer(ByteBuffer buffer, int unusedBufferSize, int bufferSize){
        // Copies bufferSize bytes starting at absolute index unusedBufferSize through a duplicate,
        // so the caller's position and limit stay as they were; with unusedBufferSize 4 and
        // bufferSize 320, bytes 4 to 323 are copied.
        byte[] buf = new byte[bufferSize];
        ByteBuffer src = buffer.duplicate();
        src.position(unusedBufferSize);
        // Throws BufferUnderflowException when fewer than bufferSize bytes lie between
        // unusedBufferSize and the limit.
        src.get(buf, 0, bufferSize);
        processTask.feedMicAudio(buf);
    }

    /**
     * 写入input队列
     */
    public void writeData(byte[] bytes, int off, int len){
        processTask.feedInputAudio(bytes, off, len);
    }

    /**
     * 喂参考信号
     */
    public void feedOutputBuffer(ByteBuffer buffer, int unusedBufferSize, int bufferSize){
        // Same copy as feedBuffer, but the bytes go to feedFarendAudio.
        byte[] buf = new byte[bufferSize];
        ByteBuffer src = buffer.duplicate();
        src.position(unusedBufferSize);
        src.get(buf, 0, bufferSize);
        processTask.feedFarendAudio(buf);
    }

    /**
     * 读取output队列
     */
    public void readData(byte[] bytes, int off, int len){
        processTask.feedFarendAudioRange(bytes, off, len);
    }

    /**
     * 获取SE算法版本号
     * @return SE算法版本号
     */
    public String getVersion() {
        return VERSION_NAME;
    }

}
