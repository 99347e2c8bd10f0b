/*
 * Callback for a write to a Bluetooth device: start, then a success flag.
 */
package com.quarevel.sanitationmanagement.interfaces;

/**
 * 往蓝牙设备写入回调
 */
public interface WriteCallBack {

    void onStarted();

    void onFinished(boolean success);
}
