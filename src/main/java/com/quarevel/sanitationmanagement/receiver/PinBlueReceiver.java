/*
 * Turns Bluetooth pairing broadcasts into calls on a PinBlueCallBack. A pairing request calls
 * onBondRequest. A bond state change calls onBonding, onBondSuccess or onBondFail with the device
 * from the intent. Any other action is only logged.
 */
package com.quarevel.sanitationmanagement.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarevel.sanitationmanagement.interfaces.PinBlueCallBack;

/**
 * 配对蓝牙的广播接收器
 */
public class PinBlueReceiver extends BroadcastReceiver {
  private static final String TAG = PinBlueReceiver.class.getName();
  private PinBlueCallBack callBack;

  public PinBlueReceiver(PinBlueCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.d(TAG, "action:" + action);
    // Read before the action is checked, but the pairing request branch does not pass it on.
    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
      callBack.onBondRequest();
    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
      // A missing state extra reads as BluetoothDevice.ERROR and falls to the default case, so no
      // callback is made.
      switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
        // 配对中
        case BluetoothDevice.BOND_BONDING:
          callBack.onBonding(device);
          break;
        // 配对成功
        case BluetoothDevice.BOND_BONDED:
          callBack.onBondSuccess(device);
          break;
        // 配对失败或取消
        case BluetoothDevice.BOND_NONE:
          callBack.onBondFail(device);
          break;
        default:
          break;
      }
    }
  }
}
