/*
 * Wraps a BlueToothService as a single entry point for talking to an OBU over Bluetooth LE.
 * openService binds the service, or in isYunNan mode starts it and builds its own instance, then
 * registers a local broadcast receiver that turns GATT and scan broadcasts into the volatile
 * mConnectStatus. The connectDevice overloads start a scan or a connect and poll that status until
 * services are discovered, the link drops or a deadline passes. Most operations check isBleCanUse
 * and then isConnected before handing work to BleApi, the service, or the chip class chosen by
 * mEsamFlag; failures are recorded through BleApi.gRetStatus.setStatus. openService must run first
 * and closeService last.
 */
package com.android.recharge;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannovio.bluetooth.manage.BleApi;
import com.lannovio.bluetooth.manage.BlueToothService;
import com.lannovio.bluetooth.manage.ConfigFile;
import com.lannovio.bluetooth.manage.MyUtil;
import com.lannovio.bluetooth.manage.OnCardCheckListener;
import com.lannovio.bluetooth.manage.OnObuActionListener;
import com.lannovio.bluetooth.manage.OnObuFlashLedListener;
import com.lannovio.bluetooth.manage.ProtoBufProtocol;
import com.lannovio.bluetooth.manage.TyProtocol;
import com.lannovio.bluetooth.manage.cvchip;
import com.lannovio.bluetooth.manage.fm15160;
import com.lannovio.bluetooth.manage.pki;

import etc.obu.data.CardConsumeRecord;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.ConnectStatus;
import etc.obu.data.CreditForLoadResult;
import etc.obu.data.Device;
import etc.obu.data.DeviceInformation;
import etc.obu.data.FunctionStatus;
import etc.obu.data.ObuInfoBasic;
import etc.obu.util.XDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务管理类
 */
public class ServiceControl {
    /**
     * Log tag used by logErr and logOut through XDebug.
     */
    protected String TAG = "ServiceControl";
    /**
     * Set by openService and later used by closeService to stop or unbind the service and to
     * unregister the receiver.
     */
    private Context mContext = null;
    /**
     * Null until onServiceConnected fires (bind mode) or openService builds it directly (isYunNan
     * mode), and null again after closeService; while null, isBleCanUse fails with
     * SERVICE_INVALID.
     */
    private BlueToothService mService = null;
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Becomes true once openService has bound or started the service and registered the receiver.
     * A second openService is refused while it is true, and closeService stops or unbinds only
     * when it is true.
     */
    private boolean mServiceRegistered = false;
    /**
     * Written by the broadcast receiver and by the connect methods, and polled in sleep loops by
     * connectDevice and disconnectDevice; volatile so each poll sees the latest write from another
     * thread.
     */
    private volatile ConnectStatus mConnectStatus = ConnectStatus.CONNECT_IDLE;
    private String mFindDeviceAddress = null;
    /**
     * Scan duration in milliseconds that connectDevice() passes to startDiscovery;
     * setTimeOutSecond overwrites it.
     */
    private int mScanTimeout = 5000;
    /**
     * Chooses the chip class for the key and certificate calls: 0 uses fm15160, 1 uses pki, and
     * any other value uses cvchip. It is written only by getEsamFlag and stays 0 until that runs.
     */
    private int mEsamFlag = 0;
    /**
     * Switches openService from bindService to startService plus a directly constructed service,
     * and adds a 500 ms pause at the start of connectObu.
     */
    private boolean isYunNan = false;
    /**
     * Non-null only after openService in isYunNan mode; closeService uses it to choose stopService
     * over unbindService, then clears it.
     */
    private Intent intent = null;

    /**
     * Message codes for handler. SENDOBUCMD_SUCCESS_CALLBACK carries "channel" and "response"
     * strings in its Bundle; CONNECT_SUCCESS_CALLBACK carries no data.
     */
    private final int SENDOBUCMD_SUCCESS_CALLBACK = 1;
    private final int CONNECT_SUCCESS_CALLBACK = 2;
    private final int CONNECT_ERROR_CALLBACK = 3;

    //表示是否重连
    private int reConnect = 0;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so both callbacks run on that thread, each after a blocking 500 ms sleep.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Response case: the Bundle was filled by sendObuCmd with the channel name the caller
            // passed and the command response.
            if (msg.what == SENDOBUCMD_SUCCESS_CALLBACK) {
                String channel = msg.getData().getString("channel");
                String response = msg.getData().getString("response");
                delayms(500);
                mBluetoothObuCallback.onReceiveObuCmd(channel,
                        response);
            } else if (msg.what == CONNECT_SUCCESS_CALLBACK) {
                // Passing null cmds makes sendObuCmd reset the ICC channel and skip posting a
                // response message, so this does not queue another handler message; its boolean
                // result is ignored and onConnectSuccess follows either way.
                sendObuCmd("ICC_CHANNEL", null);
                delayms(500);
                mBluetoothObuCallback.onConnectSuccess();
            }
        }
    };

    /**
     * Set by connectObu once a connect has been issued, and cleared when services are discovered
     * or the link drops. A drop while it is set also triggers onConnectTimeout.
     */
    private boolean bReqConnect = false; // 是否有待完成的连接请求

    /**
     * Set only through openService(Context, BluetoothObuCallback); when null, the receiver and
     * sendObuCmd skip every callback.
     */
    private BluetoothObuCallback mBluetoothObuCallback = null;

    /**
     * Blocks the calling thread. If interrupted, the stack trace is printed and the sleep ends
     * early; Thread.sleep clears the interrupt flag when it throws.
     */
    private void delayms(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    // 获取主控类型
    private void getEsamFlag() {
        // A negative result from EsamReset counts as failure, so mEsamFlag keeps its previous
        // value; zero or positive values replace it.
        int temEsamFlag = BleApi.EsamReset();
        if (temEsamFlag >= 0) {
            mEsamFlag = temEsamFlag;
        }
        MyUtil.writeLog("mEsamFlag = " + mEsamFlag);
    }


    /**
     * bindService returns before this runs, so mService stays null for a short time after
     * openService returns true. A failed initialize is only logged, and mService stays assigned.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder service) {
            mService = ((BlueToothService.LocalBinder) service).getService();
            Log.e("mServiceConnection" ,"onServiceConnected mService= " + mService);
            if (!mService.initialize()) {
                Log.i("mServiceConnection","Unable to initialize Bluetooth");
            }
        }

        // Nulling mService makes every later isBleCanUse check fail until the service is connected
        // again.
        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
        }
    };

    /**
     * Checks run in a fixed order: adapter present, adapter enabled, service available. The first
     * failure overwrites mConnectStatus and the gRetStatus code and returns false. On success
     * mConnectStatus is left unchanged and the code written first remains.
     */
    private boolean isBleCanUse() {
        BleApi.gRetStatus.setStatus(65543, 0);

        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            mConnectStatus = ConnectStatus.ADAPTER_NULL;
            BleApi.gRetStatus.setStatus(65537, 0);
            return false;
        }
        // Bluetooth must be enabled on the device
        if (!mBluetoothAdapter.isEnabled()) {
            mConnectStatus = ConnectStatus.BT_DISABLE;
            BleApi.gRetStatus.setStatus(65547, 0);
            return false;
        }
        if (mService == null) {
            BleApi.gRetStatus.setStatus(65541, 0);
            mConnectStatus = ConnectStatus.SERVICE_INVALID;
            return false;
        }

        return true;
    }

    /**
     * Counts the link as usable when GATT is connected or services are discovered. Unlike
     * isBleCanUse, it only sets a status code and never changes mConnectStatus.
     */
    private boolean isConnected() {
        if ((mConnectStatus != ConnectStatus.SERVICES_DISCOVERED)
                && (mConnectStatus != ConnectStatus.CONNECT_ALREADY)) {
            BleApi.gRetStatus.setStatus(65542, 0);
            return false;
        }

        return true;
    }

    private void logErr(String string) {
        XDebug.log_e(TAG, string);
    }

    private void logOut(String string) {
        XDebug.log_i(TAG, string);
    }

    /**
     * Each broadcast carries one action and the if-blocks test distinct strings, so at most one
     * block runs per broadcast.
     */
    private final BroadcastReceiver BleStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e("Servicecontrol" ,"BroadcastReceiver");
            if (action.equals("com.bluetooth.manage.ACTION_GATT_CONNECTED")) {
                Log.d(TAG, "ACTION_GATT_CONNECTED");
                MyUtil.writeLog("ACTION_GATT_CONNECTED");
                mConnectStatus = ConnectStatus.CONNECT_ALREADY;
            }

            if (action.equals("com.bluetooth.manage.ACTION_GATT_DISCONNECTED")) {
                Log.d(TAG, "ACTION_GATT_DISCONNECTED");
                MyUtil.writeLog("ACTION_GATT_DISCONNECTED");
                mConnectStatus = ConnectStatus.DISCONNECTED;

                // onDisconnect fires for every drop; when a connectObu request is still pending,
                // onConnectTimeout follows it.
                if (mBluetoothObuCallback != null) { // 注册了回调函数，则回调
                    mBluetoothObuCallback.onDisconnect();
                }
                if (bReqConnect) { // 有待完成的连接请求
                    if (mBluetoothObuCallback != null) { // 注册了回调函数，则回调
                        mBluetoothObuCallback.onConnectTimeout();
                    }

                    bReqConnect = false;
                }
            }

            if (action.equals("com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED")) {
                Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
                MyUtil.writeLog("ACTION_GATT_SERVICES_DISCOVERED");
                mConnectStatus = ConnectStatus.SERVICES_DISCOVERED;
                if (mBluetoothObuCallback != null) { // 注册了回调函数，则回调
                    // The success callback is posted rather than called, so onConnectSuccess runs
                    // later on the handler thread after the ICC reset and a 500 ms pause.
                    handler.sendEmptyMessage(CONNECT_SUCCESS_CALLBACK);
                }
                if (bReqConnect) { // 有待完成的连接请求
                    bReqConnect = false;
                }

            }

            // A device without the expected service is marked SERVICE_INVALID and the link is
            // dropped at once.
            if (action.equals("com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART")) {
                Log.d(TAG, "DEVICE_DOES_NOT_SUPPORT_UART");
                MyUtil.writeLog("DEVICE_DOES_NOT_SUPPORT_UART");
                mConnectStatus = ConnectStatus.SERVICE_INVALID;
                mService.disconnect();
            }

            if (action.equals("com.bluetooth.manage.ACTION_NOT_FIND_DEVICE")) {
                Log.d(TAG, "ACTION_NOT_FIND_DEVICE");
                //非循环中的操作
                MyUtil.writeLog("ACTION_NOT_FIND_DEVICE");
                mConnectStatus = ConnectStatus.NO_FIND_DEVICE;
            }

            if (action.equals("com.bluetooth.manage.ACTION_FIND_DEVICE")) {
                // connectDevice() waits for this status to stop scanning early; the address from
                // the extra is stored but the scan result list is what connectDevice reads.
                mConnectStatus = ConnectStatus.FOUND_DEVICE;
                mFindDeviceAddress = intent
                        .getStringExtra("com.bluetooth.manage.EXTRA_DATA");
                Log.d(TAG, "... onActivityResultdevice.address==" + mFindDeviceAddress);
            }

            if (action.equals("com.bluetooth.manage.ACTION_START_SCAN")) {
                Log.d(TAG, "ACTION_START_SCAN");
                MyUtil.writeLog("ACTION_START_SCAN");
                // Marks scanning as started; the connectDevice() wait loop keeps polling through
                // this state.
                mConnectStatus = ConnectStatus.SCANNING;
            }

            if (action.equals("com.bluetooth.manage.ACTION_STOP_SCAN")) {
                Log.d(TAG, "ACTION_STOP_SCAN");
                //在扫步循环的过程中，不能改动这个状态
                mConnectStatus = ConnectStatus.SCAN_TIMEOUT;

                // The list is local: the scan results are only logged here and then dropped.
                List<Device> devices = new ArrayList<Device>();
                if (!(mService.getScanResult(devices))) {
                    MyUtil.writeLog("ACTION_STOP_SCAN: 没有搜索到设备");
                    return;
                }else {
                    MyUtil.writeLog("ACTION_STOP_SCAN: find device num = " + devices.size());
                    if (devices.size() == 0) {
                        MyUtil.writeLog("don't find device");
                    }

                    for (Device l : devices) {
                        Log.i(TAG, "devName: " + l.getDeviceName());
                        Log.i(TAG, "devAddress: " + l.getAddress());
                        Log.i(TAG, "rssi: " + l.getRssi());
                    }

                    return;
                }
            }
        }
    };

    /**
     * The actions listed here must match the strings tested in BleStatusChangeReceiver; an action
     * missing here is never delivered to it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART");

        intentFilter.addAction("com.bluetooth.manage.ACTION_NOT_FIND_DEVICE");
        intentFilter.addAction("com.bluetooth.manage.ACTION_FIND_DEVICE");
        intentFilter.addAction("com.bluetooth.manage.ACTION_START_SCAN");
        intentFilter.addAction("com.bluetooth.manage.ACTION_STOP_SCAN");

        return intentFilter;
    }

    // 注销服务
    private void unregisterUartReceiver() {
        // Any exception here is printed and swallowed so that closeService can go on with
        // unbinding and stopping.
        try {
            if (mContext != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                        BleStatusChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建文件
     */
    public boolean CreateFile() {
        // Both preconditions are checked before the chip class is called; a result code of 0 means
        // success.
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        int ret;
        if (mEsamFlag == 0) {
            ret = fm15160.CreateFile();
        } else if (mEsamFlag == 1) {
            ret = pki.CreateFile();
        } else {
            ret = cvchip.CreateFile();
        }

        if (ret == 0) {
            return true;
        }

        return false;
    }

    /**
     * 生成RSA密钥对
     *
     * @param RSALen RSA密钥对的长度
     * @return 如果密钥对生成功能，则返回true;否则返回false
     */
    public boolean GenRsaKey(int RSALen) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
		/*生成密钥期间加大阻塞等待时间*/
        int[] parameter = new int[2];
        // The new timeout and packet size go to BleApi before key generation, so every chip branch
        // below runs with them.
        parameter[0] = 6000; // 蓝牙透传阻塞超时(蓝牙阻塞读超时时间,ms)
        parameter[1] = 30; // 分包粒度
        BleApi.setParameter(parameter);

        boolean ret = false;
        if (mEsamFlag == 0) {
            ret = fm15160.GenRSAKey(RSALen);
        } else if (mEsamFlag == 1) {
            ret = pki.GenRSAKey(RSALen);
        } else {
            ret = cvchip.GenRSAKey(RSALen);
        }

        // The values are put back to 2000 ms and 30 after whichever chip ran, whether or not key
        // generation succeeded.
        parameter[0] = 2000; // 蓝牙透传阻塞超时(蓝牙阻塞读超时时间,ms)
        parameter[1] = 30; // 分包粒度
        BleApi.setParameter(parameter);
        return ret;

    }

    /**
     * 读取证书
     *
     * @return 如果读取成功, 则返回证书16进制字符串; 否则返回null
     */
    public String GetCert() {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        String hexCertStr = null;
        if (mEsamFlag == 0) {
            // Certificate ID 27 is the same ID SaveCert writes to, so a saved certificate is read
            // back from the same slot on every chip type.
            hexCertStr = fm15160.GetDevCertID(27);
        } else if (mEsamFlag == 1) {
            hexCertStr = pki.GetDevCertID(27);
        } else {
            hexCertStr = cvchip.GetDevCertID(27);
        }
        return hexCertStr;
    }

    /**
     * 读取RSA密钥对公钥
     *
     * @return 如果读取成功, 则返回公钥16进制字符串; 否则返回null
     */
    public String GetDevPubkey() {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        String pubKeyStr = null;
        if (mEsamFlag == 0) {
            // Key ID 18 is passed unchanged to whichever chip class mEsamFlag selects.
            pubKeyStr = fm15160.GetDevPubkey(18);
        } else if (mEsamFlag == 1) {
            pubKeyStr = pki.GetDevPubkey(18);
        } else {
            pubKeyStr = cvchip.GetDevPubkey(18);
        }
        return pubKeyStr;
    }

    /**
     * 模块复位
     *
     * @param esamFlag 复位对象
     * @return 如果复位成功, 则返回true; 否则返回false
     */
    public boolean ModuleReset(byte esamFlag) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        // esamFlag is passed straight to BleApi and does not change mEsamFlag.
        return BleApi.ModuleReset(esamFlag);
    }

    /**
     * 用设备私钥解密
     *
     * @param indata 输入待解密的密文
     * @return 如果解密成功, 则返回解密后的原文; 否则返回null
     */
    public String PrikeyDecypt(String indata) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        String hexResult = null;
        // Returns the chip result as is, so null can mean either a failed precondition or a failed
        // decryption.
        if (mEsamFlag == 0) {
            hexResult = fm15160.PrikeyDecypt(indata);
        } else if (mEsamFlag == 1) {
            hexResult = pki.PrikeyDecypt(indata);
        } else {
            hexResult = cvchip.PrikeyDecypt(indata);
        }
        return hexResult;
    }

    /**
     * 用设备私钥签名
     *
     * @param indata 输入待加签的原文
     * @return 如果加签成功, 则返回签名值; 否则返回null
     */
    public String PrikeySign(String indata) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        String hexResult = null;
        // Same dispatch as PrikeyDecypt; a null return does not say which stage failed.
        if (mEsamFlag == 0) {
            hexResult = fm15160.PrikeySign(indata);
        } else if (mEsamFlag == 1) {
            hexResult = pki.PrikeySign(indata);
        } else {
            hexResult = cvchip.PrikeySign(indata);
        }
        return hexResult;
    }

    /**
     * 用设备公钥加密
     *
     * @param indata 输入待加密的原文
     * @return 如果加密成功, 则返回密文; 否则返回null
     */
    public String PubkeyEncypt(String indata) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        String hexResult = null;
        // Same dispatch as the private-key methods; the chip class determines the format of the
        // ciphertext.
        if (mEsamFlag == 0) {
            hexResult = fm15160.PubkeyEncypt(indata);
        } else if (mEsamFlag == 1) {
            hexResult = pki.PubkeyEncypt(indata);
        } else {
            hexResult = cvchip.PubkeyEncypt(indata);
        }
        return hexResult;
    }

    /**
     * 用设备公钥验签
     *
     * @param indata 输入待验签的原文
     * @return 验签结果; true--表示验签成功; false--表示验签失败;
     */
    public boolean PubkeyVerify(String indata, String hexSignData) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        int ret;
        // Only a chip result of 0 counts as a verified signature; any other code gives false.
        if (mEsamFlag == 0) {
            ret = fm15160.PubkeyVerify(indata, hexSignData);
        } else if (mEsamFlag == 1) {
            ret = pki.PubkeyVerify(indata, hexSignData);
        } else {
            ret = cvchip.PubkeyVerify(indata, hexSignData);
        }
        if (ret == 0) {
            return true;
        }

        return false;
    }

    /**
     * 查询OBU防拆状态
     *
     * @return OBU防拆状态; 失败时返回-1
     */
    public int QryObuState() {
        if (!isBleCanUse()) {
            return -1;
        }
        if (!isConnected()) {
            return -1;
        }
        int state = 0;

        // The value from BleApi is returned unmapped; -1 is produced here only by the two
        // precondition checks.
        state = BleApi.getObuTamperStatus();

        return state;
    }

    /**
     * 查OBU基本信息
     *
     * @param readerInfo 读写器基本参数信息
     * @return 如果操作成功, 则返回true; 否则返回false
     */
    public boolean QryReaderInfo(ObuInfoBasic readerInfo) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        // sysInformation is read as a hex string of at least 54 characters. Characters 18 to 20
        // are one byte (vernolen 1), 20 to 36 are sixteen hex digits, or eight bytes (agreelen 8),
        // and 52 to 54 hold the state byte. A shorter string makes substring throw, and readerInfo
        // must be non-null.
        String sysInformation = BleApi.getObuSysInfo();
        if (sysInformation == null) {
            return false;
        }

        // verno
        readerInfo.verno = sysInformation.substring(18, 20);
        readerInfo.vernolen = 1;
        // agreeno
        readerInfo.agreeno = sysInformation.substring(20, 36);
        readerInfo.agreelen = 8;

        // state
        byte []b = MyUtil.hexToBin(sysInformation.substring(52, 54));
        // Only bit 0x02 of the state byte counts: "03" gives 0x03 & 0x02 = 2, so state 1; "01"
        // gives 0, so state 0.
        if ((b[0] & 0x02) != 0) {
            readerInfo.state = 1;
        } else {
            readerInfo.state = 0;
        }

        return true;
    }

    /**
     * 存储设备证书
     *
     * @param hexCertStr 需要烧写的证书16进制字符串
     * @return 如果保存成功, 则返回true; 否则返回false
     */
    public boolean SaveCert(String hexCertStr) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        int ret;
        if (mEsamFlag == 0) {
            // fm15160 takes only the ID and the certificate, while pki and cvchip also take a
            // false flag; a result of 0 counts as saved.
            ret = fm15160.SaveCert(27, hexCertStr);
        } else if (mEsamFlag == 1) {
            ret = pki.SaveCert(27, hexCertStr, false);
        } else {
            ret = cvchip.SaveCert(27, hexCertStr, false);
        }

        if (ret == 0) {
            return true;
        }

        return false;
    }

    /**
     * 进度检测进卡状态
     *
     * @param handleBlock 阻塞时间(毫秒)
     * @param cb          进卡状态检测回调函数
     * @return 如果启动检测进卡状态成功，则返回true;否则返回false
     */
    public boolean checkCard(boolean isICC, int handleBlock, OnCardCheckListener cb) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // true only means the check was started; the card state arrives later through cb.
        if (isICC) {
            mService.checkCard(true, handleBlock, cb);
        } else {
            mService.checkCard(false, handleBlock, cb);
        }
        return true;
    }

    /**
     * OBU灯测试
     *
     * @param cb 测试结果回调函数
     * @return 如果启动检测灯功能成功，则返回true;否则返回false
     */
    public boolean checkFlash(OnObuFlashLedListener cb) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // The LED test result is delivered through cb; the true return only confirms the request
        // was handed to the service.
        mService.checkFlash(cb);
        return true;
    }

    /**
     * OBU防拆检测
     *
     * @param isTamper 工作模式(true--表示拆; false--表示装);
     * @param cb       检测结果回调对象
     * @return 如果启动检测防拆功能成功，则返回true;否则返回false
     */
    public boolean checkTamper(boolean isTamper, OnObuActionListener cb) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        // isTamper is passed through unchanged; the outcome arrives through cb.
        mService.checkTamper(isTamper, cb);

        return true;
    }

    /**
     * 关闭服务方法,在服务使用结束后调用
     */
    public void closeService() {
        // Order matters: the link is closed while mService is still set, the receiver goes next,
        // then the service is stopped or unbound, and mService is nulled last so that later calls
        // fail in isBleCanUse. Any exception is printed and the rest of the steps are skipped.
        try {
            logOut("closeService");

            if (mService != null) {
                mService.disconnect();
                mService.close();
            }

            unregisterUartReceiver();
            // Unbinding, or stopping the started service in the Yunnan mode, happens only when
            // openService succeeded. Unregistering a receiver that was
            // never registered is caught inside unregisterUartReceiver.
            if (mServiceRegistered == true) {
                if (intent != null) {
                    mContext.stopService(intent);
                    intent = null;
                } else {
                    mContext.unbindService(mServiceConnection);
                }
                mServiceRegistered = false;
            }

            if (mService != null) {
                mService.stopSelf();
                mService = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeServiceNoPower() {
        // Same teardown order as closeService, but the link is dropped with disconnectNoPower
        // instead of disconnect.
        try {
            logOut("closeService");

            if (mService != null) {
                mService.disconnectNoPower();
                mService.close();
            }

            unregisterUartReceiver();
            if (mServiceRegistered == true) {
                if (intent != null) {
                    mContext.stopService(intent);
                    intent = null;
                } else {
                    mContext.unbindService(mServiceConnection);
                }
                mServiceRegistered = false;
            }

            if (mService != null) {
                mService.stopSelf();
                mService = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接OBU名称
     *
     * @param strObuName OBU名称
     * @return 返回连接结果
     */
    public FunctionStatus connectDevice(String strObuName) {
        // Hands the name to the service through setScanDevice, then runs the same scan, pick and
        // connect flow as connectDevice().
        if (!isBleCanUse()) {
            return FunctionStatus.BLE_INVALID;
        }
        mService.setScanDevice(strObuName);
        // 连接设备
        return connectDevice();
    }

    /**
     * 连接指定的蓝牙设备, 连接结果通过回调通知
     *
     * @param device  蓝牙设备
     * @param timeout 未使用
     * @return 如果发起连接成功, 则返回true; 否则返回false
     */
    public boolean connectObu(BluetoothDevice device, int timeout) {
        // Returns once the connect request is accepted, without waiting for the link. The result
        // comes through the receiver: onConnectSuccess after service discovery, or onDisconnect
        // followed by onConnectTimeout. Unlike most methods, it does not require isConnected.
        if (isYunNan) {
            delayms(500);
        }
        if (!isBleCanUse()) {
            return false;
        }
        if (!mService.connect(device.getAddress())) {
            BleApi.gRetStatus.setStatus(65539, 0);
            return false;
        }
        // Set only after connect accepted the address, so a rejected request never triggers
        // onConnectTimeout.
        bReqConnect = true;
        return true;
    }

    /**
     * 发送COS指令
     *
     * @param isPro true--发送至卡片; false--发送至SAM
     * @param cmd   指令
     * @return 指令响应; 失败时返回null
     */
    public String cosCommand(boolean isPro, String cmd) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        // isPro sends the command to the card with proCommand; otherwise samCommand sends it to
        // the SAM.
        return isPro ? BleApi.proCommand(cmd) : BleApi.samCommand(cmd);
    }

    /**
     * 向指定通道发送COS指令
     *
     * @param channel 通道
     * @param cmd     指令
     * @return 指令响应; 失败时返回null
     */
    public String cosCommand(byte channel, String cmd) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        // The channel byte goes to BleApi unchecked, unlike sendObuCmd, which maps names to
        // channel numbers.
        return BleApi.cosCommand(channel, cmd);
    }

    /**
     * 打开服务
     *
     * @param mContext              上下文对象
     * @param mBluetoothObuCallback 服务回调
     * @return 返回服务打开结果
     */
    public boolean openService(Context mContext, BluetoothObuCallback mBluetoothObuCallback) {
        // The callback is stored before opening, so it stays set even if openService fails; the
        // receiver and handler read it later.
        this.mBluetoothObuCallback = mBluetoothObuCallback;
        return openService(mContext);
    }

    /**
     * 读取卡消费记录
     *
     * @param recordCnt 要读取的消费记录条数(读取个数)
     * @param records   要读取的卡消费记录(存储读取的消费记录)
     * @return 如果读取成功, 则返回true; 否则返回false
     */
    public boolean readCardConsumeRecord(int recordCnt, List<CardConsumeRecord> records) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // The service fills records and returns 0 on success; any other code gives false.
        if (mService.readCardConsumeRecord(recordCnt, records) == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 读取卡户信息
     *
     * @param hex2Pin 二级口令
     * @param owner   要读取的卡户信息
     * @return 如果读取成功, 则返回true; 否则返回false
     */
    public boolean readCardOwnerRecord(String hex2Pin, CardOwner owner) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // owner is filled by the service; only a return code of 0 counts as success.
        if (mService.readCardOwnerRecord(hex2Pin, owner) == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 读取卡交易记录
     *
     * @param hex2Pin    二级口令
     * @param recordType 要读取的交易记录类型
     * @param records    要读取的卡交易记录
     * @return 如果读取成功, 则返回true; 否则返回false
     */
    public boolean readCardTransactionRecord(String hex2Pin, int recordType, List<CardTransactionRecord> records) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // recordType and hex2Pin go to the service unchanged; records is filled by it.
        if (mService.readCardTransactionRecord(hex2Pin, recordType, records) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选择存储的ESAM
     *
     * @param esamNo ESAM编号
     * @return 如果操作成功, 则返回true; 否则返回false
     */
    public boolean selectEsamNo(byte esamNo) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        // Chooses the ESAM to store into through BleApi; it does not touch mEsamFlag.
        return BleApi.selectEsam(esamNo);

    }

    /**
     * 发送至ICC、SE通道
     *
     * @param sCh  通道选择
     * @param cmds APDU指令
     * @return 如果发送指令成功, 则返回true; 否则返回false
     */
    public boolean sendObuCmd(String sCh, String cmds) {
        // Channel names map to numbers: ICC_CHANNEL is 0, SE_CHANNEL is 1, ESAM_CHANNEL is 2. A
        // null or unknown name fails here with a status code, before any Bluetooth check.
        int ch = 0;

        if (sCh == null) {
            BleApi.gRetStatus.setStatus(65540, 0);
            return false;
        }

        if (sCh.equals("ICC_CHANNEL")) {
            ch = 0;
        } else if (sCh.equals("SE_CHANNEL")) {
            ch = 1;
        } else if (sCh.equals("ESAM_CHANNEL")) {
            ch = 2;
        } else {
            BleApi.gRetStatus.setStatus(65540, 0);
            return false;
        }

        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        String cmdResp = null;

        // Null cmds resets the module on that channel and takes the reset response; no callback is
        // posted for this case.
        if (cmds == null) //reset obu
        {
            cmdResp = BleApi.ModuleResetWithResp((byte) ch);
            if (cmdResp == null) {
                return false;
            }
        } else {
            // A one-element array is used because cosCommand writes the response back into us[0].
            // ch != 0 is true for the SE and ESAM channels, so an ICC_CHANNEL command gives false
            // and a SE_CHANNEL command gives true.
            String[] us = {cmds};
            int bret = BleApi.cosCommand(ch!=0 ,1, us);
            if (bret!=0) {
                return false;
            }
            cmdResp = us[0];
        }

        // The response is posted to handler, so onReceiveObuCmd runs later on the handler thread,
        // after a 500 ms pause.
        if (mBluetoothObuCallback != null) {
            if (cmds != null) // 注册了回调函数，则回调
            {
                Message msg = Message.obtain();
                msg.what = SENDOBUCMD_SUCCESS_CALLBACK;
                Bundle data = new Bundle();
                data.putString("channel", sCh);
                data.putString("response", cmdResp);
                msg.setData(data);
                handler.sendMessage(msg);
            }

        }
        return true;
    }

    /**
     * 设置超时时间
     *
     * @param secs 超时时间
     */
    public void setTimeOutSecond(int secs) {
        // Values outside 2 to 60 seconds fall back to 20: secs 90 gives 20000 ms, secs 5 gives
        // 5000 ms.
        if ((secs < 2) || (secs > 60)) {
            secs = 20;
        }
        mScanTimeout = secs * 1000;

    }

    /**
     * 设置是否云南标识
     *
     * @param isYunNan true:云南标识
     */
    public void setYunNan(boolean isYunNan) {
        this.isYunNan = isYunNan;
    }

    /**
     * 透传方式向OBU发送指令
     *
     * @param isPbocAndQpboc 如果为PBOC和QPBOC设为true, 否则为false
     * @param channelId      通道ID
     * @param sendBuf        待发送的数据
     * @param reqBufLen      待发送数据的字节长度
     * @param recvBuf        obu返回的数据
     * @return 返回指令执行状态; 蓝牙不可用或未连接时返回-1
     */
    public int transCommand(boolean isPbocAndQpboc, byte channelId, byte[] sendBuf, int reqBufLen, byte[] recvBuf) {
        // The service's status code is returned unchanged; -1 comes only from the two precondition
        // checks here.
        if (!isBleCanUse()) {
            return -1;
        }
        if (!isConnected()) {
            return -1;
        }
        return mService.transCommand(isPbocAndQpboc, channelId, sendBuf, reqBufLen, recvBuf);
    }

    /**
     * 写OBUSN
     *
     * @param hexSnStr hexSnStr
     * @return true--"写入成功"
     */
    public boolean writeSn(String hexSnStr) {
        // Writes the serial through BleApi and returns its boolean result.
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }

        return BleApi.writeSn(hexSnStr);
    }

    /**
     * 打开服务方法,启动后完成服务的绑定和注册
     *
     * @param mContext 上下文对象
     */
    public boolean openService(Context mContext) {
        // Steps run in order: adapter check, refusal if already registered, then start or bind the
        // service, then register the receiver if that worked. Any exception returns false.
        try {
            logOut("openService");
            this.mContext = mContext;

            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBtAdapter == null) {
                Log.e("Servicecontrol" ,"mBtAdapter is null");
                BleApi.gRetStatus.setStatus(65537, 0);
                mConnectStatus = ConnectStatus.ADAPTER_NULL;
                return false;
            }

            if (mServiceRegistered == true) {
                Log.e("Servicecontrol" ,"mService has Registered");
                BleApi.gRetStatus.setStatus(65546, 0);
                return false;
            }

            mServiceRegistered = false;
            //bind bluetoothservice
            boolean bindService = true;
            // In isYunNan mode, startService runs the service through the system, while mService
            // is a separate instance built and initialized here. bindService stays true, so the
            // receiver is always registered in this mode.
            if (isYunNan) {
                Log.e("openService" ,"is yunnan");
                intent = new Intent(mContext, BlueToothService.class);
                mContext.startService(intent);
                mService = new BlueToothService();
                mService.initialize();
            } else {
                Log.e("Servicecontrol" ,"bind bluetoothservice");
                Intent bindIntent = new Intent(mContext, BlueToothService.class);
                // The return value only says the bind was accepted; mService is assigned later in
                // onServiceConnected.
                bindService = mContext.bindService(bindIntent, mServiceConnection,
                        Context.BIND_AUTO_CREATE);
            }

            //register BleStatusChangeReceiver
            if (bindService == true) {
                // mServiceRegistered becomes true before the receiver is registered, so
                // closeService will also try to unregister if registration throws.
                Log.e("Servicecontrol" ,"registerReceiver LocalBroadcastManager");
                mServiceRegistered = true;
                LocalBroadcastManager.getInstance(mContext).registerReceiver(
                        BleStatusChangeReceiver, makeGattUpdateIntentFilter());
            } else {
                mServiceRegistered = false;
                mConnectStatus = ConnectStatus.SERVICE_INVALID;
                BleApi.gRetStatus.setStatus(65541, 0);
            }

            // Runs after both a successful and a failed bind, but not after the two early returns
            // above.
            ConfigFile.setBondDeviceArea((byte) 2);
            return bindService;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 进行蓝牙搜索,连接信号最强的设备,并返回是否操作成功.
     *
     * @return 返回连接结果
     */
    public FunctionStatus connectDevice() {
        // Scans for mScanTimeout milliseconds, connects to the device with the strongest RSSI,
        // then waits up to 15 s for service discovery. It blocks the calling thread throughout.
        MyUtil.writeLog("connectDevice():start");
        if (!isBleCanUse()) {
            return FunctionStatus.BLE_INVALID;
        }

        boolean bExeSuc = true;

        // The service sends the scan broadcasts that the receiver turns into FOUND_DEVICE or
        // SCAN_TIMEOUT, which end the loop below.
        bExeSuc = mService.startDiscovery(mScanTimeout);
        if (!bExeSuc) {
            return FunctionStatus.BLE_INVALID;
        }

        // wait found device or time out
        while (true) {
            // This loop has no deadline of its own: it checks every 500 ms and ends only when the
            // receiver has set FOUND_DEVICE (scan cancelled) or SCAN_TIMEOUT.
            delayms(500);
            if (mConnectStatus == ConnectStatus.FOUND_DEVICE) { // 扫描到设备，停止搜索
                mService.cancelDiscovery();
                break;
            }

            if (mConnectStatus == ConnectStatus.SCAN_TIMEOUT) {
                break;
            }
        }

        List<Device> devices = new ArrayList<Device>();

        if (!(mService.getScanResult(devices))) {
            BleApi.gRetStatus.setStatus(65539, 0);
            MyUtil.writeLog("connectDevice: 没有搜索到设备");
            return FunctionStatus.NO_FIND_DEVICE;
        }else {
            MyUtil.writeLog("connectDevice: find device num = " + devices.size());
            if (devices.size() == 0) {
                MyUtil.writeLog("don't find device");
                return FunctionStatus.NO_FIND_DEVICE;
            }
            // The first device is the starting best, and a later device replaces it only with a
            // strictly higher RSSI. For RSSIs -70, -55 and -55, index 1 is chosen: the tie keeps
            // the earlier one.
            int m_rssi = devices.get(0).getRssi();
            int m_number = 0;

            for (int j = 0; j < devices.size(); j++) {
                MyUtil.writeLog("devName: " + devices.get(j).getDeviceName());
                MyUtil.writeLog("devAddress: " + devices.get(j).getAddress());
                MyUtil.writeLog("rssi: " + devices.get(j).getRssi());
                if (devices.get(j).getRssi() > m_rssi) {
                    m_rssi = devices.get(j).getRssi();
                    m_number = j;
                }
            }
            if (devices.size() == 0) {
                return FunctionStatus.NO_FIND_DEVICE;
            }
            Device linkDevice = devices.get(m_number);
            MyUtil.writeLog("connectDevice: link address = " + linkDevice.getDeviceName() +
                    linkDevice.getAddress() + linkDevice.getRssi());
            MyUtil.delayms(100);

            mConnectStatus = ConnectStatus.CONNECT_IDLE;
            bExeSuc = mService.connect(linkDevice.getAddress());

            if (!bExeSuc) {
                BleApi.gRetStatus.setStatus(65539, 0);
                return FunctionStatus.NO_FIND_DEVICE;
            }

            // 超时判断，给定的最大时间
            long delayTime = System.currentTimeMillis();
            // The status is reset to CONNECT_IDLE before connect() is called, so a
            // SERVICES_DISCOVERED broadcast that arrives early is not overwritten. Keep the reset
            // next to the connect call and do not move it later.
            while (true) {
                // Checked every 50 ms. Once services are discovered there is a fixed 1500 ms
                // pause; areas 2 and 4 then also wait up to 2 s, in 100 ms steps, until
                // ProtoBufProtocol can send.
                if (mConnectStatus == ConnectStatus.SERVICES_DISCOVERED) {
                    delayms(1500);
                    // 等待可以发指令
                    if (BleApi.mAreaFlag == 2 || BleApi.mAreaFlag == 4) {
                        long ctime = System.currentTimeMillis();
                        while (ProtoBufProtocol.canSendData() == false) {
                            if ((System.currentTimeMillis() - ctime) > 2000 ||
                                    mConnectStatus == ConnectStatus.DISCONNECTED) {
                                return FunctionStatus.TIMEOUT;
                            }
                            delayms(100);
                        }
                    }

                    return FunctionStatus.SUCCESS; // 连接成功
                } else {
                    // 当前时间
                    delayms(50);
                    // The 15 s deadline is measured from just after connect() returned, not from
                    // the start of the scan.
                    long tmp_delayTime = System.currentTimeMillis();
                    MyUtil.writeLog("now:" + tmp_delayTime + "\ttime:" + delayTime);
                    if ((tmp_delayTime - delayTime) > 15000) { // 15s 超时
                        MyUtil.writeLog("connectDevice: wait SERVICES_DISCOVERED timeout");
                        BleApi.gRetStatus.setStatus(65550, 0);
                        return FunctionStatus.TIMEOUT;
                    }

                    // A drop before discovery ends the wait at once and is reported as TIMEOUT,
                    // with the same status code as the deadline.
                    if (mConnectStatus == ConnectStatus.DISCONNECTED) {
                        MyUtil.writeLog("connectDevice: receive DISCONNECTED");
                        BleApi.gRetStatus.setStatus(65550, 0);
                        return FunctionStatus.TIMEOUT;
                    }
                }
            }
        }
    }

    /**
     * 连接设备,参数为设备地址,等待15秒超时.并返回是否操作成功
     *
     * @param strObuName        OBO名称
     * @param strMacAddress     OBU蓝牙MAC地址
     * @return 返回连接结果
     */
    public FunctionStatus connectDevice(String strObuName, String strMacAddress) {
        // Connects straight to the given MAC with no scan. An address that judgeMac rejects fails
        // with PARA_INVALID before Bluetooth is checked.
        MyUtil.writeLog("connectDevice(String name, String address) :start");
        if (!MyUtil.judgeMac(strMacAddress)) {
            BleApi.gRetStatus.setStatus(65540, 0);
            return FunctionStatus.PARA_INVALID;
        }
        if (!isBleCanUse()) {
            return FunctionStatus.BLE_INVALID;
        }

        boolean bExeSuc = true;
        // Reset to CONNECT_IDLE before connect() for the same reason as in connectDevice(): an
        // early SERVICES_DISCOVERED written by the receiver must not be overwritten.
        mConnectStatus = ConnectStatus.CONNECT_IDLE;
        bExeSuc = mService.connect(strMacAddress);

        if (!bExeSuc) {
            return FunctionStatus.NO_FIND_DEVICE;
        }

        // 超时判断，给定的最大时间
        long delayTime = System.currentTimeMillis();
        // Same wait as connectDevice(): checks every 50 ms with a 15 s deadline, a 1500 ms pause
        // after discovery, and an extra wait of up to 2 s for areas 2 and 4.
        while (true) {
            if (mConnectStatus == ConnectStatus.SERVICES_DISCOVERED) {
                delayms(1500);
                // 等待可以发指令
                if (BleApi.mAreaFlag == 2 || BleApi.mAreaFlag == 4) {
                    long ctime = System.currentTimeMillis();
                    while (ProtoBufProtocol.canSendData() == false) {
                        if ((System.currentTimeMillis() - ctime) > 2000 ||
                                mConnectStatus == ConnectStatus.DISCONNECTED) {
                            return FunctionStatus.TIMEOUT;
                        }
                        delayms(100);
                    }
                }
                return FunctionStatus.SUCCESS; // 连接成功
            } else {
                // 当前时间
                delayms(50);
                long tmp_delayTime = System.currentTimeMillis();
                if ((tmp_delayTime - delayTime) > 15000) { // 15s 超时
                    MyUtil.writeLog("connectDevice: wait SERVICES_DISCOVERED timeout");
                    BleApi.gRetStatus.setStatus(65550, 0);
                    return FunctionStatus.TIMEOUT;
                }

                if (mConnectStatus == ConnectStatus.DISCONNECTED) {
                    MyUtil.writeLog("connectDevice: receive DISCONNECTED");
                    BleApi.gRetStatus.setStatus(65550, 0);
                    return FunctionStatus.TIMEOUT;
                }
            }
        }
    }

    /**
     * 断开当前连接
     */
    public void disconnectDevice() {
        // Waits for the receiver to report DISCONNECTED, checking every 50 ms, and then pauses
        // another 500 ms. It gives up after about 3 s without an error, so the link may still be
        // up on return.
        if (mService != null) {
            mService.disconnect();
            long startTime = System.currentTimeMillis();
            while (true) {
                if (mConnectStatus == ConnectStatus.DISCONNECTED) {
                    delayms(500);
                    break;
                } else {
                    delayms(50);
                }

                long delayTime = System.currentTimeMillis() - startTime;
                if (delayTime > 3000) { // 断开超过3s退出
                    break;
                }
            }
        }
    }

    /**
     * 与OBU握手
     *
     * @return true--成功 false--失败
     */
    public boolean doShakeHands(byte param) {

        boolean bret = false;

        // Both preconditions must pass before either handshake mode is tried.
        bret = isBleCanUse();
        if (!bret) {
            return bret; // 退出
        }

        bret = isConnected();
        if (!bret) {
            return bret; // 退出
        }
        // param 0 performs a real handshake only when BleApi.mAreaFlag is 0 and reports success
        // for other areas; param 1 calls ObuDisconnect; any other value returns false.
        if (param == 0) {
            if (BleApi.mAreaFlag == 0) {
                return TyProtocol.doShakeHands((byte) 0);
            }
            return true;  // 其他区域不握手, 直接返回true
        } else if (param == 1) {
            return BleApi.ObuDisconnect();
        }
        return false; // 退出


    }

    /**
     * 点灯
     *
     * @param colour   颜色
     * @param cnt      闪烁周期倍数
     * @param perioder 闪烁间隔周期
     * @return 如果操作成功, true & false
     */
    public boolean flashLight(byte colour, byte cnt, int perioder) {

        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // colour, cnt and perioder go to BleApi unchanged; its boolean result is returned.
        if (!BleApi.flashLight(colour, cnt, perioder)) {
            return false;
        }
        return true;
    }

    /**
     * 获取MD5鉴权信息
     *
     * @param seed 种子
     * @return 如果获取鉴权信息成功，则返回鉴权信息，否则为null
     */
    public String getAuthMd5(String seed) {
        if (!isBleCanUse()) {
            return null;
        }
        if (!isConnected()) {
            return null;
        }
        // The seed goes to BleApi unchanged; a null return can mean a failed precondition or a
        // BleApi failure.
        return BleApi.getAuthMd5(seed);
    }

    /**
     * 获取卡片信息,通过传入的对象返回卡片信息,并返回读取是否成功.
     *
     * @param cardInfo 卡片信息
     * @return 返回true，代表成功，否则返回false
     */
    public boolean getCardInformation(CardInformation cardInfo) {
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        // cardInfo is filled by the service; only a return code of 0 counts as success.
        if (mService.getCardInformation(cardInfo) != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获得连接状态
     *
     * @return 返回连接状态
     */
    public ConnectStatus getConnectStatus() {
        // Returns the current value with no checks; the receiver can change it right after the
        // read.
        return mConnectStatus;
    }

    /**
     * 获取控制器信息
     *
     * @return 返回控制器信息
     */

    public DeviceInformation getDeviceInformation() {
        String hexStr;

        if (!isBleCanUse()) {
            return null;
        }

        if (!isConnected()) {
            return null;
        }

        DeviceInformation dev = new DeviceInformation();

        // Name and address come from the service's current link, and the other fields from BleApi;
        // a null from any of them is stored as is.
        dev.DevName = mService.getLinkDeviceName();
        dev.DevAddress = mService.getLinkDeviceMacAddress();

        hexStr = BleApi.readVerId(); // 厂商代码
        dev.VerId = hexStr;

        hexStr = BleApi.readVersion(); // 软件版本号
        dev.Version = hexStr;

        int cnt = BleApi.getElectricity();
        // The count is reduced to two labels: 16 or more is normal and 15 or less is low, so 16
        // reads as normal and 15 as low.
        if (cnt > 15) {
            dev.Battery = "电量正常";
        } else {
            dev.Battery = "低电";
        }


        hexStr = BleApi.readSn();
        dev.Sn = hexStr;

        return dev;
    }

    /**
     * 搜索设备接口
     *
     * @param devices 扫描到的设备列表,调用前需初始化.
     * @param ms      扫描设备的超时时间，最大为1分钟
     * @return 如果执行成功，则返回true，否则返回false.
     */
    public boolean getScanResult(List<Device> devices, long ms) {
        // Scans for the full ms and blocks for all of it; the scan is not cut short when a device
        // is found. ms outside 2000 to 60000 falls back to 20000, so ms 500 gives a 20 s scan.
        // devices must be non-null because the service fills it.
        if (!isBleCanUse()) {
            return false;
        }
        if (ms < 2000 || ms > 60000) {
            ms = 20000;
        }

        //发现服务
        if (!(mService.startDiscovery(ms))) {
            return false;
        }

        // 超时判断，给定的最大时间
        delayms(ms);
        //停止服务发现
        mService.cancelDiscovery();

        //获取扫描到的设备
        if (mService.getScanResult(devices)) {
            MyUtil.writeLog("find device num = " + devices.size());
            if (devices.size() == 0) {
                MyUtil.writeLog("don't find device");
            }

            for (Device l : devices) {
                MyUtil.writeLog("devName: " + l.getDeviceName());
                MyUtil.writeLog("devAddress: " + l.getAddress());
                MyUtil.writeLog("rssi: " + l.getRssi());
            }
            return true;
        } else {
            // Sets the status code only when the service reports no results; an empty list with a
            // true result still returns true.
            BleApi.gRetStatus.setStatus(65539, 0);
            MyUtil.writeLog("没有搜索到设备");
            return false;
        }
    }

    /**
     * 执行完第一条指令后得到MAC1
     *
     * @param keyIndex 密钥索引
     * @param cardId   卡号
     * @param tranTime 交易时间
     * @param tranDate 交易日期
     * @param tranSeq  交易序号
     * @param cosRet   返回数据
     * @return 如果操作成功, 则返回true; 否则返回false
     */
    public boolean loadCreditGetMac1(int keyIndex, String cardId, String tranTime, String tranDate,
                                     String tranSeq, CreditForLoadResult cosRet) {
        // First step of a load: the service puts its result, including MAC1, into cosRet, and a
        // return code of 0 means success.
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        if (mService.loadCreditGetMac1(keyIndex, cardId, tranTime, tranDate, tranSeq, cosRet) != 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 执行第三条指令写卡
     *
     * @param mac2     MAC2
     * @param cosRet   返回数据
     * @return 如果操作成功, 则返回true; 否则返回false
     */
    public boolean loadCreditWriteCard(String mac2, CreditForLoadResult cosRet) {
        // Later step of the same load: mac2 goes to the service to write the card, and cosRet
        // receives the result; a return code of 0 means success.
        if (!isBleCanUse()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        if (mService.loadCreditWriteCard(mac2, cosRet) != 0) {
            return false;
        } else {
            return true;
        }
    }
}
