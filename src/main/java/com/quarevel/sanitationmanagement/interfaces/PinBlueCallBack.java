/*
 * Callback for a device's bond progress, success and failure, plus a bare pairing request.
 */
package com.quarevel.sanitationmanagement.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * 创建 配对蓝牙回调
 */
public interface PinBlueCallBack {
    void onBonding(BluetoothDevice device);

    void onBondSuccess(BluetoothDevice device);

    void onBondFail(BluetoothDevice device);

    void onBondRequest();
}
