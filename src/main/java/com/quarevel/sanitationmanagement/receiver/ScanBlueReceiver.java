/*
 * Turns system Bluetooth discovery broadcasts into calls on the ScanBlueCallBack handed to the
 * constructor: discovery start, discovery finish, and each device found together with its signal
 * strength. Other actions are logged and ignored.
 */
package com.quarevel.sanitationmanagement.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quarevel.sanitationmanagement.interfaces.ScanBlueCallBack;

/**
 * 扫描蓝牙的广播接收器
 */
public class ScanBlueReceiver extends BroadcastReceiver {
  private static final String TAG = ScanBlueReceiver.class.getName();
  private ScanBlueCallBack callBack;

  public ScanBlueReceiver(ScanBlueCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.d(TAG, "action:" + action);
    // The device extra is read before the switch for every action, but only ACTION_FOUND uses it;
    // for the start and finish actions it is not needed.
    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    switch (action) {
      // 开始扫描
      case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
        Log.d(TAG, "开始扫描...");
        callBack.onScanStarted();
        break;
      // 结束扫描
      case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
        Log.d(TAG, "结束扫描...");
        callBack.onScanFinished();
        break;
      // 发现设备
      case BluetoothDevice.ACTION_FOUND:
        Log.d(TAG, "发现设备...");
        Bundle extras = intent.getExtras();
        // Bundle.getShort returns 0 when EXTRA_RSSI is absent, so a missing reading reaches
        // onScanning as a strength of 0.
        short rssi = extras.getShort(BluetoothDevice.EXTRA_RSSI);
        callBack.onScanning(device, rssi);
        break;
      default:
        break;
    }
  }
}
