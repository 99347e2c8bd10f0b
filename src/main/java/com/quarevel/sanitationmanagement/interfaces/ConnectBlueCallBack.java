/*
 * Callback for the stages of opening a Bluetooth connection: start, success with the device and
 * its socket, or failure with an error message.
 */
package com.quarevel.sanitationmanagement.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * 创建 蓝牙连接回调
 */
public interface ConnectBlueCallBack {

    void onConnectStart();

    void onConnectSuccess(BluetoothDevice conDevice, BluetoothSocket blueSocket);

    void onConnectFail(BluetoothDevice device, String error);
}
