/*
 * Writes one byte array to a Bluetooth socket's output stream on its own thread. It reports
 * through WriteCallBack.onFinished: true after the flush, false if getting the stream, writing or
 * flushing throws. A null callback is allowed.
 */
package com.quarevel.sanitationmanagement.asyncTask;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.quarevel.sanitationmanagement.interfaces.WriteCallBack;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;

import java.io.OutputStream;

public class WriteThread extends Thread {
    private byte[] bytes;
    private WriteCallBack callBack;
    private BluetoothSocket mSocket;

    private final String TAG = WriteThread.class.getName();

    public WriteThread(byte[] bytes, BluetoothSocket mSocket, WriteCallBack callBack) {
        this.bytes = bytes;
        this.callBack = callBack;
        this.mSocket = mSocket;
    }

    @Override
    public void run() {
        boolean written = false;
        try {
            OutputStream mOutputStream = mSocket.getOutputStream();//获得写入流

            mOutputStream.write(bytes);
            mOutputStream.flush();
            written = true;

            if (callBack != null) {
                callBack.onFinished(true);
            }

            // Logging runs after the callback; if printByte throws, the caller has already been
            // told true and the exception is only logged.
            BinaryUtils.printByte(TAG, bytes);

        } catch (Exception e) {
            Log.e(TAG, "Exception during write.", e);
            // A callback that throws after a successful write is not told of a failure too.
            if (callBack != null && !written) {
                callBack.onFinished(false);
            }
        }
    }
}
