/*
 * Wraps the platform Bluetooth adapter for classic discovery, bonding and unbonding behind a
 * lazily created singleton. A caller takes the instance from getInstance and passes its
 * ScanBlueCallBack and PinBlueCallBack to doRegisterReceiver, so the broadcast receivers get them.
 * It then drives scanBlue, pin or cancelPinBlue, and later calls doUnregisterReceiver with the
 * same context. scanBlue, pin and cancelPinBlue first check isBlueEnable, which refreshes the
 * static adapter field the rest of the class reads. Bluetooth can be turned on directly without
 * the user through openBlueAsyn, or through the system request dialog through openBlueSync.
 */
package com.quarevel.sanitationmanagement.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.util.Log;

import com.quarevel.sanitationmanagement.interfaces.PinBlueCallBack;
import com.quarevel.sanitationmanagement.interfaces.ScanBlueCallBack;
import com.quarevel.sanitationmanagement.receiver.PinBlueReceiver;
import com.quarevel.sanitationmanagement.receiver.ScanBlueReceiver;

import java.lang.reflect.Method;

/**
 * 系统扫描
 */
public class CanBlueManager2 {

    private final String TAG = "CanBlueManager";


    /**
     * Static and shared by every call. Each isSupportBlue call reassigns it, and openBlueAsyn,
     * scanBlue, stopScanBlue and the bonding methods read it directly.
     */
    private static BluetoothAdapter mBluetoothAdapter;

    private static CanBlueManager2 canBlueManager;

    private Intent intent;

    private Context mContext;

    private ScanBlueReceiver mScanBlueReceiver;

    private PinBlueReceiver mPinBlueReceiver;

    private CanBlueManager2() {
    }

    //注册上下文
    public CanBlueManager2 init(Context context) {
        // Keeps only the first context given, converted to the application context; later calls
        // leave it unchanged.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return this;
    }

    public static CanBlueManager2 getInstance() {
        if (canBlueManager == null) {
            canBlueManager = new CanBlueManager2();
        }
        return canBlueManager;
    }

    /**
     * 异步打开蓝牙
     */
    public void openBlueAsyn() {
        if (isSupportBlue()) {
            // enable() returns before the radio is on, and the change of state arrives later.
            mBluetoothAdapter.enable();
        }
    }

    /**
     * 判断是否支持蓝牙
     *
     * @return supportable
     */
    public boolean isSupportBlue() {
        // Fetching the default adapter here is what keeps mBluetoothAdapter set, and null means
        // the device has no Bluetooth.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return enable
     */
    public boolean isBlueEnable() {
        return isSupportBlue() && mBluetoothAdapter.isEnabled();
    }


    public boolean scanBlue() {

        if (!isBlueEnable()) {
            Log.e(TAG, "Bluetooth not enable!");
            return false;
        }
        // We need to enforce that only one discovery process operates at a
        // time
        // If we're already discovering, stop it
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Returns whether discovery started. Found devices and the end of the scan arrive as the
        // broadcasts registered in doRegisterReceiver.
        return mBluetoothAdapter.startDiscovery();

    }

    public void stopScanBlue() {
        // Reads the adapter without refreshing it, so isSupportBlue, isBlueEnable or scanBlue must
        // have run first.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 配对设备
     *
     * @param device connect device to connect
     */
    public void pin(BluetoothDevice device, PinBlueCallBack pinCallBack) {
        if (device == null) {
            Log.e(TAG, "bond device null");
            return;
        }
        if (!isBlueEnable()) {
            Log.e(TAG, "Bluetooth not enable!");
            return;
        }

        stopScanBlue();
        // Only BOND_NONE starts a bond, and its outcome is left to bond-state broadcasts.
        // BOND_BONDED calls onBondSuccess at once, and BOND_BONDING does nothing.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.d(TAG, "attemp to bond:" + device.getName());
            try {
                // createBond is looked up by reflection. Any failure, including a missing method,
                // is logged and swallowed, and no callback is made.
                Method createBondMethod = device.getClass().getMethod("createBond");
                createBondMethod.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "attemp to bond fail!");
            }
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            pinCallBack.onBondSuccess(device);
        }
    }

    /**
     * 取消蓝牙设备绑定
     *
     * @param device device
     */
    public void cancelPinBlue(BluetoothDevice device) {
        if (device == null) {
            Log.d(TAG, "cancel bond device null");
            return;
        }

        if (!isBlueEnable()) {
            Log.e(TAG, "Bluetooth not enable!");
            return;
        }

        // Both bonding and bonded devices are unbonded, and a device already at BOND_NONE is left
        // alone.
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            Log.d(TAG, "attemp to cancel bond:" + device.getName());
            try {
                Method removeBondMethod = device.getClass().getMethod("removeBond");
                removeBondMethod.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "attemp to cancel bond fail!");
            }
        }
    }

    /**
     * 同步打开蓝牙
     *
     * @param context    context
     * @param requestBle requestBle
     */
    public void openBlueSync(Activity context, int requestBle) {
        // Shows the system prompt. The user's answer returns to the activity's onActivityResult
        // with requestBle as the request code.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivityForResult(enableBtIntent, requestBle);
    }

    /**
     * 检测GPS是否打开
     *
     * @param context context
     */
    @SuppressWarnings("unused")
    private boolean checkGPSIsOpen(Activity context) {
        // Returns false when the location service is unavailable, otherwise whether the GPS
        // provider is enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /*
     * 注册广播，包括查找广播和配对广播
     */
    public void doRegisterReceiver(Context context, ScanBlueCallBack scanCallBack, PinBlueCallBack pinCallBack) {


        /*------------------查找设备广播-------------------------------*/
        mScanBlueReceiver = new ScanBlueReceiver(scanCallBack);
        // The scan receiver is registered once per action, three times in all, and the pin
        // receiver twice. Each call makes new receivers, so calling again without unregistering
        // leaves the earlier ones registered.
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(mScanBlueReceiver, filter1);
        context.registerReceiver(mScanBlueReceiver, filter2);
        context.registerReceiver(mScanBlueReceiver, filter3);

        /*------------------配对设备广播-------------------------------*/
        mPinBlueReceiver = new PinBlueReceiver(pinCallBack);
        IntentFilter intent2 = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        IntentFilter intent3 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(mPinBlueReceiver, intent2);
        context.registerReceiver(mPinBlueReceiver, intent3);
    }

    /**
     * 解除注册broadcast
     *
     * @param context context
     */
    public void doUnregisterReceiver(Context context) {
        // Must follow doRegisterReceiver with the same context, since Android throws
        // IllegalArgumentException for a receiver it has not registered.
        context.unregisterReceiver(mScanBlueReceiver);
        context.unregisterReceiver(mPinBlueReceiver);

        mScanBlueReceiver = null;
        mPinBlueReceiver = null;
    }
}
