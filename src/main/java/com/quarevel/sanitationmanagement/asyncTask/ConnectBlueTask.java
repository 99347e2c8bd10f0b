/*
 * Connects to a Bluetooth device off the UI thread and reports the outcome through a
 * ConnectBlueCallBack. onPreExecute signals the start. doInBackground first opens an RFCOMM socket
 * by service UUID and, if that throws, retries on channel 1 by reflection. onPostExecute reports
 * success only for a socket that ends up connected. The device taken in doInBackground is kept in
 * a field so onPostExecute can hand it back, and a null callback leaves only logging.
 */
package com.quarevel.sanitationmanagement.asyncTask;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.util.Log;

import com.quarevel.sanitationmanagement.interfaces.ConnectBlueCallBack;

import java.io.IOException;
import java.util.UUID;

public class ConnectBlueTask extends AsyncTask<BluetoothDevice, Integer, BluetoothSocket> {

    private BluetoothDevice bluetoothDevice;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord; the remote device must offer a
     * service under the same UUID for the first attempt to connect.
     */
    private String uuid = "00001101-0000-1000-8000-00805f9b34fb";
    private ConnectBlueCallBack callBack;

    private static final String TAG = ConnectBlueTask.class.getName();

    public ConnectBlueTask(ConnectBlueCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (isCancelled()) return;
    }

    @Override
    protected BluetoothSocket doInBackground(BluetoothDevice... params) {
        // A task cancelled before it runs returns null here; AsyncTask then calls onCancelled
        // instead of onPostExecute, so the callback hears neither success nor failure.
        if (isCancelled()) return null;
        BluetoothSocket socket = null;
        // Only the first device is used; executing with no device throws
        // ArrayIndexOutOfBoundsException, which the IOException handlers below do not catch.
        bluetoothDevice = params[0];
        try {
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID
                    .fromString(uuid));// 创建一个Socket连接：只需要服务器在注册时的UUID号
            if (socket != null && !socket.isConnected()) {
                socket.connect();// 连接
                Log.e("", "Connected");
            }
        } catch (IOException e) {
            Log.e("", e.getMessage());
            try {
                Log.e("", "trying fallback...");

                // The first socket is closed, then the fallback opens RFCOMM channel 1 through
                // reflection instead of the UUID. Any failure here, including a missing method,
                // leaves the result unconnected and closed.
                if (socket != null) socket.close();
                socket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket",
                        new Class[] { int.class }).invoke(bluetoothDevice, 1);
                if (socket != null && !socket.isConnected()) {
                    socket.connect();// 连接
                }

                Log.e("", "Connected");
            } catch (Exception e2) {
                Log.e("", "Couldn't establish Bluetooth connection!");
                try {
                    if (socket != null) socket.close();
                } catch (IOException e3) {
                    // Already unusable; it is reported as a failure below.
                }
            }
        }

        return socket;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "开始连接");
        if (callBack != null) {
            callBack.onConnectStart();
        }

    }

    @Override
    protected void onPostExecute(BluetoothSocket bluetoothSocket) {
        // A null socket and an unconnected (closed) socket are both reported as failure, with the
        // same message.
        if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
            Log.d(TAG, "连接成功");
            if (callBack != null) {
                callBack.onConnectSuccess(bluetoothDevice, bluetoothSocket);
            }
        } else {
            Log.d(TAG, "连接失败");
            if (callBack != null) {
                callBack.onConnectFail(bluetoothDevice, "连接失败");
            }
        }
    }
}
