/*
 * Lists nearby Bluetooth devices and shows which one is connected. BlueConnectPresenter does the
 * Bluetooth work and calls back through BlueConnectView: notifyDevice fills the list and count,
 * setScanBtnState swaps the button image, showAlertDialog asks for location to be switched on, and
 * getCanBlueService hands it the service bound through BindServiceHelper. The connected-device
 * line reads ConstantUtil.mBlueName and is refreshed when the fragment is shown again or when a
 * true Boolean arrives on EventBus. onCreateView sets up the receiver, EventBus and binding, and
 * onDestroyView releases each of them.
 */
package com.quarevel.sanitationmanagement.ui.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.adapter.BlueAdapter;
import com.quarevel.sanitationmanagement.bean.BlueListInfo;
import com.quarevel.sanitationmanagement.presenter.BlueConnectPresenter;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BindServiceHelper;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.view.BlueConnectView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothConnectionFragment extends Fragment implements BlueConnectView, AdapterView.OnItemClickListener, View.OnClickListener, BindServiceHelper.BindServiceCallback {
    public final String TAG = BluetoothConnectionFragment.class.getName();
    private ListView mBlueListView;
    private TextView mBlueNumTv;
    private Button mScanBtn;
    private TextView mBlueConnectedTv;
    private BlueConnectPresenter mPresenter;
    private BlueAdapter mBlueAdapter;
    private String mBlueNumTxt;
    private Context mContext;
    private BindServiceHelper bindServiceHelper;
    private CanBlueService2 mService;

    // 打开GPS
    public final int REQUEST_CODE_OPEN_GPS = 2;
    /**
     * Changed only by onClick, so each press alternates between stopping and starting a scan based
     * on the previous press alone.
     */
    private boolean isStartScan = false;

    public BluetoothConnectionFragment() {
    }

    public static BluetoothConnectionFragment newInstance() {
        BluetoothConnectionFragment fragment = new BluetoothConnectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_bluetooth_connectionl, container, false);
        EventBus.getDefault().register(this);
        bindServiceHelper = new BindServiceHelper(mContext);
        bindServiceHelper.bindService(this);
        initView(view);
        // The adapter starts with null devices; notifyDevice supplies the real list later.
        mBlueAdapter = new BlueAdapter(mContext, null);
        mBlueListView.setAdapter(mBlueAdapter);
        // The presenter is created after initView and the adapter, so any callback it makes into
        // this view finds the widgets and adapter already in place.
        mPresenter = new BlueConnectPresenter(mContext, this);
        mPresenter.openBlue();
        mPresenter.doRegisterReceiver();

        // A format string with one placeholder that notifyDevice fills with the device count.
        mBlueNumTxt = mContext.getResources().getString(R.string.find_blue);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setBlueConnectedText();
        }
    }

    /**
     * A false value is ignored, so the line keeps its last text until the fragment is shown again
     * or a true value arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(Boolean connected) {
        if (connected) {
            setBlueConnectedText();
        }
    }

    /**
     * Reads the shared ConstantUtil.mBlueName on each call rather than caching it; a name that
     * fails CommonUtil.isNotNull shows the not-connected text.
     */
    private void setBlueConnectedText() {
        if (CommonUtil.isNotNull(ConstantUtil.mBlueName)) {
            mBlueConnectedTv.setText("已连接设备\n" + ConstantUtil.mBlueName);
        } else {
            mBlueConnectedTv.setText("未连接设备");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_scan) {
            if (isStartScan) {
                mPresenter.stopScanBlue();
                isStartScan = false;
            } else {
                mPresenter.scanBlue();
                isStartScan = true;
            }
        }
    }

    private void initView(View view) {
        mBlueListView = view.findViewById(R.id.list_view_blue);
        mBlueNumTv = view.findViewById(R.id.tv_blue_num);
        mScanBtn = view.findViewById(R.id.btn_scan);

        mBlueConnectedTv = view.findViewById(R.id.tv_blue_connected);

        mBlueListView.setOnItemClickListener(this);
        mScanBtn.setOnClickListener(this);
    }

    @Override
    public void setScanBtnState(boolean isStart) {
        // The presenter decides the state; this method only maps true and false to the two button
        // images.
        if (isStart) {
            mScanBtn.setBackgroundResource(R.mipmap.btn_start_scan);
        } else {
            mScanBtn.setBackgroundResource(R.mipmap.btn_stop_scan);
        }
    }

    @Override
    public void notifyDevice(List<BlueListInfo> devices) {
        // With 5 devices, String.format puts 5 into the find_blue text loaded in onCreateView.
        mBlueAdapter.setDevices(devices);
        mBlueNumTv.setText(String.format(mBlueNumTxt, devices.size()));
    }

    @Override
    public void showAlertDialog() {
        // 提示开启定位功能
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("当前手机扫描蓝牙需要打开定位功能。");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton("前往设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 跳转GPS设置界面
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings; request code 2 identifies the return
                        // from that screen.
                        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                    }
                });

        // Not cancelable, so a back press or an outside tap leaves the dialog open; only its two
        // buttons close it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void setService(CanBlueService2 mService) {
        this.mService = mService;
    }

    @Override
    public CanBlueService2 getCanBlueService() {
        return mService;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The framework handling runs first, then the same arrays are forwarded unchanged to the
        // presenter, which owns the permission logic.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将回调方法传到逻辑层
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are BlueListInfo objects, so the cast takes the tapped row and the
        // presenter pins the BluetoothDevice it holds.
        BlueListInfo deviceInfo = (BlueListInfo) parent.getAdapter().getItem(position);
        BluetoothDevice bluetoothDevice = deviceInfo.getDevice();
        mPresenter.pin(bluetoothDevice);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroy......");
        // The receiver is released before the presenter reference is cleared, since clearing it
        // first would leave no way to reach doUnregisterReceiver.
        mPresenter.doUnregisterReceiver();
        mPresenter = null;
        EventBus.getDefault().unregister(this);
        bindServiceHelper.unBindService();
    }
}
