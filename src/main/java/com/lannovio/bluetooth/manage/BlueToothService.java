package com.lannovio.bluetooth.manage;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import etc.obu.data.CardConsumeRecord;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.CardTransactionRecord;
import etc.obu.data.CreditForLoadResult;
import etc.obu.data.Device;

import java.util.List;
import java.util.UUID;

/**
 * The OBU's Bluetooth LE link, used by com.android.recharge.ServiceControl (bound, or created
 * directly in the Yunnan mode): scans for OBUs by name, connects over GATT, hands the link to
 * BleApi, feeds the received notifications to BleApi.ringWrite and reports the link state as
 * "com.bluetooth.manage.*" local broadcasts. Card operations go through BleApi.
 */
public class BlueToothService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.bluetooth.manage.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.bluetooth.manage.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART";
    public static final String ACTION_NOT_FIND_DEVICE = "com.bluetooth.manage.ACTION_NOT_FIND_DEVICE";
    public static final String ACTION_FIND_DEVICE = "com.bluetooth.manage.ACTION_FIND_DEVICE";
    public static final String ACTION_START_SCAN = "com.bluetooth.manage.ACTION_START_SCAN";
    public static final String ACTION_STOP_SCAN = "com.bluetooth.manage.ACTION_STOP_SCAN";
    public static final String EXTRA_DATA = "com.bluetooth.manage.EXTRA_DATA";

    /** Service and notify characteristic of each link protocol (WeChat-style protobuf, Ty). */
    private static final UUID[][] LINKS = {
            {UUID.fromString("0000FEE7-0000-1000-8000-00805F9B34FB"), UUID.fromString("0000FEC8-0000-1000-8000-00805F9B34FB")},
            {UUID.fromString("0000FF12-0000-1000-8000-00805F9B34FB"), UUID.fromString("0000FF02-0000-1000-8000-00805F9B34FB")},
    };
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /** The application context of the last created service, for instances made with new. */
    private static Context sAppContext;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BleScanResult mScanResult = new BleScanResult();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private boolean mScanning;
    private boolean mFound;
    private volatile Thread mCardCheckThread;
    private volatile Thread mTamperThread;

    public class LocalBinder extends Binder {
        public BlueToothService getService() {
            return BlueToothService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    private Context context() {
        return getBaseContext() != null ? this : sAppContext;
    }

    private void broadcastUpdate(String action, String data) {
        Context context = context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!mScanResult.isJYJLDevice(device)) {
                return;
            }
            mScanResult.addDevice(device, rssi);
            mFound = true;
            broadcastUpdate(ACTION_FIND_DEVICE, device.getAddress());
        }
    };

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mScanning) {
                return;
            }
            stopScan();
            if (!mFound) {
                broadcastUpdate(ACTION_NOT_FIND_DEVICE, null);
            }
            broadcastUpdate(ACTION_STOP_SCAN, null);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BleApi.setHandle(null);
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || !enableNotification(gatt)) {
                broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART, null);
                return;
            }
            BleApi.setHandle(gatt);
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) {
                BleApi.ringWrite(value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleApi.SendDataSuccess();
        }
    };

    /** Turns on the notifications of the first link protocol the device offers. */
    private boolean enableNotification(BluetoothGatt gatt) {
        for (UUID[] link : LINKS) {
            BluetoothGattService service = gatt.getService(link[0]);
            if (service == null) {
                continue;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(link[1]);
            if (notify == null) {
                continue;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                boolean indicate = (notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            return true;
        }
        return false;
    }

    /** Finds the Bluetooth adapter; false when the device has none. */
    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /** Only OBUs whose name starts with this one are kept by later scans. */
    public void setScanDevice(String name) {
        mScanResult.setScanDevice(name);
    }

    /** Scans for OBUs for up to timeout ms; the results come as broadcasts. */
    public boolean startDiscovery(long timeout) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        stopScan();
        mScanResult.clear();
        mFound = false;
        // announced before the radio starts, so that a device heard at once comes after it
        mScanning = true;
        broadcastUpdate(ACTION_START_SCAN, null);
        if (!mBluetoothAdapter.startLeScan(mLeScanCallback)) {
            mScanning = false;
            return false;
        }
        mHandler.postDelayed(mScanTimeout, timeout);
        return true;
    }

    public boolean cancelDiscovery() {
        mHandler.removeCallbacks(mScanTimeout);
        return stopScan();
    }

    private boolean stopScan() {
        if (!mScanning) {
            return false;
        }
        mScanning = false;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        return true;
    }

    /** Appends the OBUs found by the last scan; false when none was found. */
    public boolean getScanResult(List<Device> devices) {
        return mScanResult.getJYJLDeviceList(devices);
    }

    /** Starts a GATT connection to the address; the result comes as broadcasts. */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(context(), false, mGattCallback);
        return mBluetoothGatt != null;
    }

    /** Powers the OBU's reader off, then drops the link. */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            // no link: already disconnected, which the caller waits to hear
            broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            return;
        }
        BleApi.readerPowerOff();
        mBluetoothGatt.disconnect();
    }

    /** Drops the link and leaves the OBU's reader powered. */
    public void disconnectNoPower() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        stopCardCheck();
        mTamperThread = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        BleApi.setHandle(null);
    }

    /**
     * With start, polls the card state every interval ms and reports each change; without, stops.
     */
    public void checkCard(boolean start, final int interval, final OnCardCheckListener cb) {
        stopCardCheck();
        if (!start) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int last = Integer.MIN_VALUE;
                while (mCardCheckThread == Thread.currentThread()) {
                    int state = BleApi.checkCpuCard();
                    if (state != last) {
                        last = state;
                        if (cb != null) {
                            cb.onStatusChange(state);
                        }
                    }
                    MyUtil.delayms(interval);
                }
            }
        });
        mCardCheckThread = thread;
        thread.start();
    }

    private void stopCardCheck() {
        mCardCheckThread = null;
    }

    /** Flashes the OBU's light and reports when that is done. */
    public void checkFlash(final OnObuFlashLedListener cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BleApi.flashLight((byte) 1, (byte) 3, 3000) && cb != null) {
                    cb.onStatusChange();
                }
            }
        }).start();
    }

    /**
     * Watches the OBU's tamper state and reports each change; isTamper selects the removal (true)
     * or the mounting (false) watch, which stops once that state is reached.
     */
    public void checkTamper(final boolean isTamper, final OnObuActionListener cb) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int last = Integer.MIN_VALUE;
                while (mTamperThread == Thread.currentThread() && mBluetoothGatt != null) {
                    int state = BleApi.getObuTamperStatus();
                    if (state != last) {
                        last = state;
                        if (cb != null) {
                            cb.onStatusChange(state);
                        }
                        if (state >= 0 && (state != 0) == isTamper) {
                            break;
                        }
                    }
                    MyUtil.delayms(1000);
                }
            }
        });
        mTamperThread = thread;
        thread.start();
    }

    public int readCardConsumeRecord(int count, List<CardConsumeRecord> records) {
        return BleApi.readCardConsumeRecord(count, records);
    }

    public int readCardOwnerRecord(String pin, CardOwner owner) {
        return BleApi.readCardOwnerRecord(pin, owner);
    }

    public int readCardTransactionRecord(String pin, int count, List<CardTransactionRecord> records) {
        return BleApi.readCardTransactionRecord(pin, count, records);
    }

    /**
     * Sends a command to the OBU on the given channel and returns the length of the answer put
     * in rcv (0 or less on failure).
     */
    public int transCommand(boolean encrypted, byte channel, byte[] snd, int sndLen, byte[] rcv) {
        if (BleApi.mAreaFlag == 0) {
            return TyProtocol.doCommand(encrypted, channel, snd, sndLen, rcv);
        }
        byte[] frame = new byte[sndLen + 1];
        frame[0] = channel;
        System.arraycopy(snd, 0, frame, 1, sndLen);
        if (BleApi.mAreaFlag == 1 || BleApi.mAreaFlag == 3) {
            return GzProtocol.doCommand(frame, frame.length, rcv);
        } else if (BleApi.mAreaFlag == 2) {
            return GdProtocol.doCommand(frame, frame.length, rcv);
        }
        return JxProtocol.doCommand(frame, frame.length, rcv);
    }

    /** Name of the connected OBU, or null without a link. */
    public String getLinkDeviceName() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getDevice().getName();
    }

    /** MAC address of the connected OBU, or null without a link. */
    public String getLinkDeviceMacAddress() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getDevice().getAddress();
    }

    public int getCardInformation(CardInformation cardInfo) {
        return InterfaceApi.getCardInformation(cardInfo);
    }

    public int loadCreditGetMac1(int loadMoney, String submitTime, String terminalNo, String oldMoney,
                                 String keyIndex, CreditForLoadResult result) {
        return InterfaceApi.loadCreditGetMac1(loadMoney, submitTime, terminalNo, oldMoney, keyIndex, result);
    }

    public int loadCreditWriteCard(String mac2, CreditForLoadResult result) {
        return InterfaceApi.loadCreditWriteCard(mac2, result);
    }

    @Override
    public void onDestroy() {
        cancelDiscovery();
        close();
        super.onDestroy();
    }
}
