/*
 * Connects the app to a Bluetooth device. It asks for fine location permission, turns Bluetooth
 * on, scans, pairs a chosen device and then hands that device to the view's CanBlueService to
 * connect. CanBlueManager2, a shared instance set up with the given context, does the radio work
 * and reports back through this class as both PinBlueCallBack and ScanBlueCallBack once
 * doRegisterReceiver has run. Scan results collect in mDevices, with duplicates removed by device
 * address, and the whole list goes to the view after each new entry. The context is cast to
 * Activity for the permission and enable requests, so it must be one.
 */
package com.quarevel.sanitationmanagement.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;

import com.quarevel.sanitationmanagement.bean.BlueListInfo;
import com.quarevel.sanitationmanagement.controller.CanBlueManager2;
import com.quarevel.sanitationmanagement.interfaces.PinBlueCallBack;
import com.quarevel.sanitationmanagement.interfaces.ScanBlueCallBack;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.PermissionHelper;
import com.quarevel.sanitationmanagement.view.BlueConnectView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlueConnectPresenter extends IPresenter implements PinBlueCallBack, ScanBlueCallBack {

    private BlueConnectView view;

    /**
     * The first request code tags the permission request that onRequestPermissionsResult matches.
     * The second tags the request to turn Bluetooth on.
     */
    public final int REQUEST_CODE_PERMISSION_LOCATION = 1;

    public final int REQUEST_CODE_OPEN_BLUE = 2;

    private CanBlueManager2 mCanBlueManager;

    private Context mContext;

    /**
     * Cleared at each scan start and grown by onScanning.
     */
    private List<BlueListInfo> mDevices = new ArrayList<>();

    public BlueConnectPresenter(Context context, BlueConnectView view) {
        mViewReference = new WeakReference<>(view);
        mContext = context;
        mCanBlueManager = CanBlueManager2.getInstance().init(mContext);
    }

    /**
     * This presenter has no model, so only the view is checked and cached.
     */
    private boolean isNotSupport() {
        if (mViewReference == null || mViewReference.get() == null) {
            return true;
        }
        if (view == null) view = (BlueConnectView) mViewReference.get();
        return false;
    }

    public void openBlue() {
        if (isNotSupport()) return;
        if (!mCanBlueManager.isSupportBlue()) {
            CommonUtil.showToast(mContext, "Bluetooth is not available");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // When mayRequestPermissions returns false, Bluetooth is not opened here.
        // onRequestPermissionsResult opens it for a granted result with the matching request code.
        if (PermissionHelper.mayRequestPermissions((Activity) mContext, permissions, REQUEST_CODE_PERMISSION_LOCATION)) {

            mCanBlueManager.openBlueSync((Activity) mContext, REQUEST_CODE_OPEN_BLUE);

        }
    }

    public void pin(BluetoothDevice device) {
        if (isNotSupport()) return;
        // The outcome comes back through the bond callbacks below, with this presenter as the
        // listener.
        mCanBlueManager.pin(device, this);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, and empty results, are ignored.
        if (requestCode != REQUEST_CODE_PERMISSION_LOCATION || grantResults.length <= 0) {
            return;
        }
        // Each entry is handled on its own. A grant opens Bluetooth, and a denial goes to
        // onPermissionDenied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意了权限
                mCanBlueManager.openBlueSync((Activity) mContext, REQUEST_CODE_OPEN_BLUE);
            } else {
                // 用户拒绝了权限
                onPermissionDenied(permissions[i], (Activity) mContext);
            }
        }
    }

    /**
     * 包含权限： ACCESS_FINE_LOCATION
     */
    public void onPermissionDenied(String permission, Activity activity) {
        if (isNotSupport()) return;
        // Only the fine location permission shows a dialog, and any other permission is ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION: {
                view.showAlertDialog();
                break;
            }
            default: {
                break;
            }
        }
    }


    public void doRegisterReceiver() {
        // Must run before scan and bond callbacks can reach this presenter. It is paired with
        // doUnregisterReceiver.
        mCanBlueManager.doRegisterReceiver(mContext, this, this);
    }

    public void doUnregisterReceiver() {
        mCanBlueManager.doUnregisterReceiver(mContext);
    }


    @Override
    public void onBondSuccess(BluetoothDevice device) {
        if (isNotSupport()) return;
        // Pairing can finish before the view has its service. In that case the user is asked to
        // retry and no connection is tried.
        if (view.getCanBlueService() == null) {
            CommonUtil.showToast(mContext, "正在连接服务，请稍后重试！");
            return;
        }
        view.getCanBlueService().connect(device);
    }

    @Override
    public void onBondFail(BluetoothDevice device) {

    }

    @Override
    public void onBondRequest() {

    }

    @Override
    public void onBonding(BluetoothDevice device) {

    }

    public void scanBlue() {
        mCanBlueManager.scanBlue();
    }

    @Override
    public void onScanStarted() {
        if (isNotSupport()) return;
        // Each scan starts from an empty list, and the scan button is disabled until
        // onScanFinished turns it back on.
        mDevices.clear();
        view.setScanBtnState(false);
    }

    public void stopScanBlue() {
        mCanBlueManager.stopScanBlue();
    }

    @Override
    public void onScanFinished() {
        view.setScanBtnState(true);
    }

    @Override
    public void onScanning(BluetoothDevice device, short rssi) {
        if (isNotSupport()) return;
        // A linear check by device address drops any device already listed, even one with a new
        // rssi. Example: a second report of the same address returns here, and the list keeps the
        // first rssi.
        for (BlueListInfo info : mDevices) {
            if (info.getDevice().getAddress().equals(device.getAddress())) {
                return;
            }
        }
        BlueListInfo infos = new BlueListInfo();
        infos.setDevice(device);
        infos.setRssi(String.valueOf(rssi));
        mDevices.add(infos);
        view.notifyDevice(mDevices);
    }
}
