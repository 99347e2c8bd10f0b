/*
 * Callback for a discovery run: start, each found device with its RSSI, then finish.
 */
package com.quarevel.sanitationmanagement.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * 创建 扫描蓝牙设备回调
 */
public interface ScanBlueCallBack {
    void onScanStarted();

    void onScanning(BluetoothDevice device, short rssi);

    void onScanFinished();
}
