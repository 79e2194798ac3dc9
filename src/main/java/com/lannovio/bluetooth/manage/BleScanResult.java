/*
 * Keeps the devices seen during a scan, one entry per address with the latest RSSI, and decides
 * which names belong to supported devices by matching them against a table of name prefixes. A
 * bitmask chooses which table entries take part in the match, and setScanDevice narrows it to a
 * single custom prefix. getJYJLDeviceList copies the matching devices into a caller's list,
 * strongest signal first, leaving the stored entries untouched.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothDevice;

import etc.obu.data.Device;

import java.util.ArrayList;
import java.util.List;

public class BleScanResult {
    /**
     * Ten name prefixes; a name matches when it starts with an enabled entry.
     */
    String scanDeviceName[] = null;
    /**
     * Bit i enables entry i; 0 accepts any non-empty name without looking at the table.
     */
    int    scanDeviceFlag = 0;
    List<Device> deviceList = new ArrayList<Device>();

    public BleScanResult() {
        scanDeviceName = new String[10];
        scanDeviceName[0] = "LANNOVIO";
        scanDeviceName[1] = "JY";
        scanDeviceName[2] = "GV_Q1";
        scanDeviceName[3] = "GANX-100/01";
        scanDeviceName[4] = "GV__BT_WX";
        scanDeviceName[5] = "SD_BT_WX";
        scanDeviceName[6] = "GV_BT_BOX";
        scanDeviceName[7] = "GV_BT_WX";
        scanDeviceName[8] = "JY000001";
        scanDeviceName[9] = "GV_HCB_Q1";

        // 0xFF enables entries 0 to 7.
        scanDeviceFlag = 0xFF;
    }

    private boolean findScanDevice(String name) {
        // The == test compares references, so an empty name built at runtime gets past it but then
        // fails every entry because it is shorter than each prefix.
        if(name == null || name == "")
            return false;
        if(scanDeviceFlag == 0)
            return true;
        for(int i = 0;i < scanDeviceName.length;i ++){
            // 掩码只取低8位，第8位之后的名称总是参与匹配
            int n = (0x01 << i) & 0xFF;
            if((scanDeviceFlag & n) != n)
                continue;
            if(name.length() < scanDeviceName[i].length())
                continue;
            // For example "GV_BT_WX_12" is cut to eight characters, "GV_BT_WX", and matches entry
            // 7.
            String subName = name.substring(0, scanDeviceName[i].length());
            if(scanDeviceName[i].equals(subName))
                return true;
        }
        return false;
    }

    private int getCount(){
        return deviceList.size();
    }

    private Device getItem(int position) {
        // An index past the end returns null, while a negative index throws from List.get.
        if(position >= deviceList.size())
            return null;
        return deviceList.get(position);
    }

    public void addDevice(BluetoothDevice device, int rssi) {
        boolean isExist = false;

        for(Device deviceItem : deviceList){
            //更新RSSI信号
            if(deviceItem.getAddress().equals(device.getAddress())){
                deviceItem.setRssi(rssi);
                isExist=true;
                break;
            }
        }

        if(!isExist){
            Device deviceItem = new Device();
            // Devices without a name are not added; the lookup above still runs first, so a known
            // address is updated even when the name is now null.
            if(device.getName() == null)
                return;
            deviceItem.setDeviceName(device.getName());
            deviceItem.setAddress(device.getAddress());
            deviceItem.setRssi(rssi);
            deviceList.add(deviceItem);
        }
    }

    public void clear() {
        deviceList.clear();
    }

    public List<Device> getAllDeviceList() {
        return deviceList;
    }

    /**
     * The parameter hides the field of the same name: copies are appended to the caller's list,
     * and the loop below reads this.deviceList explicitly.
     */
    public boolean getJYJLDeviceList(List<Device> deviceList) {
        if(deviceList == null)
            return false;
        int nCount = getCount();
        if(nCount == 0)
            return false;
        // With a single stored device the copy is made directly, without ranking by RSSI.
        if(nCount == 1){
            Device deviceItem = getItem(0);
            if(findScanDevice(deviceItem.getDeviceName())){
                Device deviceCopy = new Device();
                deviceCopy.setDeviceName(deviceItem.getDeviceName());
                deviceCopy.setAddress(deviceItem.getAddress());
                deviceCopy.setRssi(deviceItem.getRssi());
                deviceList.add(deviceCopy);

                MyUtil.writeLog("getJYJLDeviceList0: num = " + deviceList.size());
                return true;
            }else{
                return false;
            }
        }

        // nRssi runs in step with the stored list; Byte.MIN_VALUE marks a device that is excluded
        // or already taken, so a real RSSI of -128 is treated as excluded and values outside -128
        // to 127 wrap when cast.
        byte nRssi[] = new byte[nCount];
        int nDev = 0;
        int k = 0;

        for(Device deviceItem : this.deviceList){
            if(deviceItem.getDeviceName() == null){
                nRssi[k] = Byte.MIN_VALUE;
            }else{
                if(findScanDevice(deviceItem.getDeviceName())){
                    nRssi[k] = (byte)deviceItem.getRssi();
                    nDev++;
                }else{
                    nRssi[k] = Byte.MIN_VALUE;
                }
            }

            k++;
        }
        if(nDev == 0)
            return false;

        // 按RSSI从强到弱依次取出匹配的设备
        for(k = 0;k < nCount;k ++){
            byte rssi = nRssi[k];
            int nc = k;

            // Each pass picks the largest remaining value, and strict > keeps the earlier index on
            // ties; for RSSI values -60, -40 and -128 the passes take index 1, then index 0, then
            // stop.
            for(int i = 0;i < nCount;i ++){
                if(nRssi[i] > rssi){
                    rssi = nRssi[i];
                    nc = i;
                }
            }

            // Marked as taken before the break test, so the next pass cannot pick it again.
            nRssi[nc] = Byte.MIN_VALUE;
            if(rssi == Byte.MIN_VALUE)
                break;
            Device deviceItem = getItem(nc);
            Device deviceCopy = new Device();
            deviceCopy.setDeviceName(deviceItem.getDeviceName());
            deviceCopy.setAddress(deviceItem.getAddress());
            deviceCopy.setRssi(deviceItem.getRssi());
            deviceList.add(deviceCopy);
        }

        MyUtil.writeLog("getJYJLDeviceList1: num = " + deviceList.size());
        return true;
    }

    public boolean isJYJLDevice(BluetoothDevice device){
        if(device == null)
            return false;
        if(findScanDevice(device.getName()))
            return true;
        else
            return false;
    }

    public void setScanDevice(String name){
        // Only entry 0 is replaced; entries 8 and 9 still take part in matching because their mask
        // bits fall outside the low eight bits.
        scanDeviceName[0] = name;
        scanDeviceFlag = 0x01;
    }
}
