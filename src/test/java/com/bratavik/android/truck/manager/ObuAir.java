package com.bratavik.android.truck.manager;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obudevice.BleObu;

/**
 * The air between the phone and the OBU stand-in (stubs/obudevice), for the tests and the runner: with these
 * shadows a Bluetooth LE scan hears the OBU in {@link #obu}, and the app's link reaches it.
 */
public final class ObuAir {

    private static final String OBU_ADDRESS = "84:DD:20:0B:01:02";
    private static final UUID OBU_SERVICE = UUID.fromString("0000FEE7-0000-1000-8000-00805F9B34FB");
    private static final UUID OBU_WRITE = UUID.fromString("0000FEC7-0000-1000-8000-00805F9B34FB");
    private static final UUID OBU_NOTIFY = UUID.fromString("0000FEC8-0000-1000-8000-00805F9B34FB");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /** The OBU stand-in in the car, reached over the air below; null when there is none. */
    public static volatile BleObu obu;
    /** The air between phone and OBU: notifications arrive one at a time, in order. */
    static final ExecutorService AIR = Executors.newSingleThreadExecutor();

    private ObuAir() {
    }

    /** A scan hears the OBU's advertisement when there is one. */
    @Implements(BluetoothAdapter.class)
    public static class ObuRadio extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
            boolean started = super.startLeScan(callback);
            BleObu inCar = obu;
            if (started && inCar != null) {
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(OBU_ADDRESS);
                shadowOf(device).setName(inCar.getName());
                callback.onLeScan(device, -52, new byte[0]);
            }
            return started;
        }
    }

    /** Connecting to the OBU: its link comes up a moment later and offers the FEE7 service. */
    @Implements(BluetoothDevice.class)
    public static class ObuPeripheral extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
            BluetoothGattService service = new BluetoothGattService(OBU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(OBU_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(OBU_NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            shadowOf(gatt).addDiscoverableService(service);
            AIR.execute(() -> {
                sleep(200);
                shadowOf(gatt).notifyConnection(OBU_ADDRESS);
            });
            return gatt;
        }
    }

    /** What the phone writes reaches the OBU; what the OBU notifies comes back over the air. */
    @Implements(BluetoothGatt.class)
    public static class ObuLink extends ShadowBluetoothGatt {
        @RealObject
        BluetoothGatt gatt;

        @Implementation
        @Override
        protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
            send(obu.subscribed());
            return true;
        }

        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            byte[] piece = characteristic.getValue();
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            send(obu.written(piece));
            return true;
        }

        private void send(List<byte[]> pieces) {
            BluetoothGattCharacteristic notify = gatt.getService(OBU_SERVICE).getCharacteristic(OBU_NOTIFY);
            for (byte[] piece : pieces) {
                AIR.execute(() -> {
                    notify.setValue(piece);
                    getGattCallback().onCharacteristicChanged(gatt, notify);
                });
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
