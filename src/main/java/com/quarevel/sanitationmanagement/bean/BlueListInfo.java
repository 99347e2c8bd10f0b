package com.quarevel.sanitationmanagement.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the scan, with the signal strength it was first seen with.
 */
public class BlueListInfo {

    private BluetoothDevice device;
    private String rssi;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }
}
