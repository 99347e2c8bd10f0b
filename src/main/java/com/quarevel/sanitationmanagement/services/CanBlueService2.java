/*
 * Keeps a single Bluetooth socket link to a bonded device and moves data over it through pooled
 * reader and writer tasks. A bound client calls connect or connectMAC, which start a
 * ConnectBlueTask that calls back into this service. On success the socket and device are stored,
 * the device is saved to preferences, and the read and 707-write loops are started. sendCan packs
 * a CAN frame and queues a WriteThread only while the socket is connected. A receiver registered
 * in onCreate and removed in onDestroy tears the link down when the stored device drops its ACL
 * link; cancelConnect stops the loops and closes the streams and the socket.
 */
package com.quarevel.sanitationmanagement.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.quarevel.sanitationmanagement.asyncTask.ConnectBlueTask;
import com.quarevel.sanitationmanagement.asyncTask.ReadThread;
import com.quarevel.sanitationmanagement.asyncTask.Write707Thread;
import com.quarevel.sanitationmanagement.asyncTask.WriteThread;
import com.quarevel.sanitationmanagement.controller.ThreadPoolManager;
import com.quarevel.sanitationmanagement.interfaces.ConnectBlueCallBack;
import com.quarevel.sanitationmanagement.interfaces.WriteCallBack;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;
import com.quarevel.sanitationmanagement.utils.SpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接蓝牙的服务，接收发送数据的线程
 */
public class CanBlueService2 extends Service implements ConnectBlueCallBack {
  /**
   * Only one connection attempt is tracked at a time; connect cancels a running one before
   * starting another.
   */
  private ConnectBlueTask mConnectBlueTask;
  private BluetoothAdapter mBluetoothAdapter;
  private BluetoothDevice mDevice;
  private BluetoothSocket mSocket;
  private OutputStream mOutputStream;
  private OutputStream mOutputStream707;
  private InputStream mInputStream;
  private ReadThread mReadThread;
  private Write707Thread mWrite707Thread;
  /**
   * The service itself serves as the context for toasts and preferences.
   */
  private Context mContext = this;
  private ThreadPoolManager mThreadPoolManager = ThreadPoolManager.getInstance();
  private final String TAG = CanBlueService2.class.getName();

  @Override
  public void onCreate() {
    super.onCreate();
    registerBroadcastReceiver();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand()......");
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * 是否连接蓝牙
   */
  public boolean isConnectBlue() {
    return mSocket != null && mSocket.isConnected();
  }

  public boolean isSupportBlue() {
    // As a side effect this refreshes mBluetoothAdapter, which isBlueEnable and connectMAC depend
    // on.
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    return mBluetoothAdapter != null;
  }

  public boolean isBlueEnable() {
    // Short-circuit evaluation means isEnabled is only called after isSupportBlue has stored a
    // non-null adapter.
    return isSupportBlue() && mBluetoothAdapter.isEnabled();
  }

  /**
   * 在此方法中进行连接操作
   *
   * @param mac 蓝牙设备的地址
   */

  public void connectMAC(String mac) {
    // With Bluetooth off or unsupported the call quietly does nothing, with no toast and no
    // callback.
    if (!isBlueEnable()) {
      return;
    }
    // 获取远程蓝牙设备
    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
    connect(device);
  }

  /**
   * 建立连接
   */
  public void connect(BluetoothDevice device) {
    // 如果设备为null，则不进行连接
    if (device == null) {
      Log.d(TAG, "bond device null");
      return;
    }
    // 设备的配对状态:None,配对中,配对
    // 未配对则不进行连接
    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
      return;
    }// 选择的设备与已连接的设备地址相同且已连接则不继续执行进行连接
    else if (mDevice != null && mDevice.getAddress().equals(device.getAddress()) && isConnectBlue()) {
      CommonUtil.showToast(mContext, "已经连接！");
      return;
    }//存在连接线程且活动则停止线程
    else if (mConnectBlueTask != null && mConnectBlueTask.getStatus() == AsyncTask.Status.RUNNING
            && !mConnectBlueTask.isCancelled()) {
      //把连接状态线程停掉
      mConnectBlueTask.cancel(true);
      mConnectBlueTask = null;
    }
    // 新建连接任务执行连接
    mConnectBlueTask = new ConnectBlueTask(this);
    // The task receives this service as its ConnectBlueCallBack, so its result arrives in
    // onConnectStart, onConnectSuccess or onConnectFail.
    mConnectBlueTask.execute(device);
  }

  /**
   * 断开连接
   */
  public boolean cancelConnect() {
    // The read and write loops are told to stop before their streams are closed underneath them.
    closeThread();
    try {
      if (mOutputStream != null) {
        mOutputStream.close();
        mOutputStream = null;
        Log.d(TAG, "关闭OutputStream......");
      }
      if (mOutputStream707 != null) {
        mOutputStream707.close();
        mOutputStream707 = null;
        Log.d(TAG, "关闭OutputStream707......");
      }
      if (mInputStream != null) {
        mInputStream.close();
        mInputStream = null;
        Log.d(TAG, "关闭InputStream......");
      }
      if (mSocket != null && mSocket.isConnected()) {
        mSocket.close();
        Log.d(TAG, "关闭Socket......");
      }
      // An IOException from any close skips the remaining closes and leaves mDevice set; the
      // method still returns true.
      mDevice = null;
    } catch (IOException e) {
      e.printStackTrace();
      Log.e(TAG, e.toString());
    }
    // 请求断开
    return true;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return new LocalBinder();
  }


  //连接开始
  @Override
  public void onConnectStart() {
    ConstantUtil.mBlueName = "";
    CommonUtil.showToast(mContext, "连接中...");
  }

  //连接成功
  @Override
  public void onConnectSuccess(BluetoothDevice device, BluetoothSocket socket) {
    String name = device.getName();
    String address = device.getAddress();
    Log.d(TAG, name + "连接成功......");
    // A link to another device that is still open is closed first.
    if (mSocket != null && mSocket != socket) cancelConnect();
    mDevice = device;
    mSocket = socket;
    CommonUtil.showToast(mContext, "连接成功！");
    ConstantUtil.mBlueName = name;
    // Subscribers listening for Boolean events on the default EventBus are told a connection is
    // up.
    EventBus.getDefault().post(true);
    SpUtils spUtils = new SpUtils(mContext);
    // Saved under BLUE_ADDRESS and BLUE_NAME so the last device can be found again.
    spUtils.setSpString(SpUtils.BLUE_ADDRESS, address);
    spUtils.setSpString(SpUtils.BLUE_NAME, name);
    //开启读取线程
    closeThread();
    mReadThread = new ReadThread(mSocket, mInputStream, true);
    mThreadPoolManager.addTask(mReadThread);
    // 开启可写正常时的写入线程
    mWrite707Thread = new Write707Thread(mSocket, mOutputStream707, true);
    mThreadPoolManager.addTask(mWrite707Thread);
  }

  @Override
  public void onConnectFail(BluetoothDevice device, String message) {
    ConstantUtil.mBlueName = "";
    CommonUtil.showToast(mContext, "连接失败！");
  }

  /**
   * 发送CAN数据
   *
   * @param id
   * @param data
   * @param callBack
   */
  public void sendCan(int id, byte[] data, WriteCallBack callBack) {
    int dataLen = (data != null ? data.length : 0);
    byte[] sendData = new byte[13];

    // 发送功能的组合
    int functionMode = 0;
    // Byte 0 holds only the data length, since functionMode starts at 0; a 10-byte array gives
    // 0x0A, although only 8 bytes are copied below.
    functionMode = (functionMode) | (dataLen & 0xFF);

    sendData[0] = (byte) functionMode; // 功能模式
    /** 填充发送数据 */
    sendData[1] = (byte) (id >> 24);
    sendData[2] = (byte) ((id >> 16) & 0xFF);
    sendData[3] = (byte) ((id >> 8) & 0xFF);
    sendData[4] = (byte) ((id) & 0xFF);
    // sendData[5]-sendData[12]为发送数据内容，8个字节
    int len = dataLen > 8 ? 8 : dataLen;
    for (int i = 0; i < len; i++) {
      sendData[i + 5] = data[i];
    }

    //如果连接着蓝牙，则开始写入线程
    if (isConnectBlue()) {
      // 开启可写正常时的写入线程
      mThreadPoolManager.addTask(new WriteThread(sendData, mSocket, callBack));
    } else {
      CommonUtil.showToast(mContext, "蓝牙未连接！");
    }
  }

  private void registerBroadcastReceiver() {
    //注册蓝牙开关广播
    IntentFilter filterState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    //注册蓝牙连接广播
    IntentFilter filterACLConnected = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
    //注册蓝牙断开广播
    IntentFilter filterACLDisconnected = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    //将广播注册到上下文中
    registerReceiver(stateChangeReceiver, filterState);
    // One receiver is registered for three actions, so the single unregisterReceiver call in
    // onDestroy removes all of them.
    registerReceiver(stateChangeReceiver, filterACLConnected);
    registerReceiver(stateChangeReceiver, filterACLDisconnected);
  }

  //蓝牙开关、连接、断开广播接收器
  private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
        //蓝牙连接
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String name = device.getName();
      } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
        //蓝牙断开
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String name = device.getName();
        // The toast appears for every device that disconnects, even when it is not the one this
        // service is connected to.
        CommonUtil.showToast(mContext, name + "的连接被断开");
        // Only the connected device's disconnect tears down the current connection.
        if (mDevice != null && !mDevice.getAddress().equals(device.getAddress())) return;
        ConstantUtil.mBlueName = "";
        cancelConnect();
      }
    }
  };


  /**
   * Only the loop flags are cleared here; the thread fields keep their references until new
   * threads replace them.
   */
  public void closeThread() {
    if (mReadThread != null) {
      mReadThread.setReading(false);
      Log.d(TAG, "关闭mReadThread......");
    }
    if (mWrite707Thread != null) {
      mWrite707Thread.setWrite(false);
      Log.d(TAG, "关闭mWrite707Thread......");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy()......");
    // The connection is closed before the receiver is unregistered, so a late disconnect broadcast
    // cannot arrive after teardown.
    cancelConnect();
    unregisterReceiver(stateChangeReceiver);
  }


  /**
   * Each onBind call returns a new LocalBinder, and a client in the same process uses getService
   * to call this service's public methods directly.
   */
  public class LocalBinder extends Binder {
    public CanBlueService2 getService() {
      // Return this instance of CanBlueService2 so clients can call public methods
      return CanBlueService2.this;
    }
  }
}
