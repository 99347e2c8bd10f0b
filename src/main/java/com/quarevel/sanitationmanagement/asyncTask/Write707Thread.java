/*
 * Sends two messages over the Bluetooth socket once a second until setWrite(false) or an
 * interrupt. The first is a constant 13-byte array, and the second is built once, before the loop,
 * by BinaryUtils.changeBitFromByteArray from BinaryUtils.mBytes261.
 */
package com.quarevel.sanitationmanagement.asyncTask;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.quarevel.sanitationmanagement.utils.BinaryUtils;

import java.io.OutputStream;

public class Write707Thread extends Thread {

    private BluetoothSocket socket;
    private OutputStream mOutputStream;
    private boolean isWrite;

    private final String TAG = Write707Thread.class.getName();

    public Write707Thread(BluetoothSocket socket, OutputStream outputStream, boolean isWrite) {
        this.socket = socket;
        this.mOutputStream = outputStream;
        this.isWrite = isWrite;
    }

    public void setWrite(boolean write) {
        isWrite = write;
    }

    @Override
    public void run() {
        try {
            mOutputStream = socket.getOutputStream();

            byte[] bytesData = new byte[]{
                    1, 0, 0, 7, 7, 5, 0, 0, 0, 0, 0, 0, 0
            };


            byte[] bytes = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 0, 1, 1);
            while (isWrite && !currentThread().isInterrupted()) {
                // While the socket is not connected the loop skips writing but keeps sleeping, so
                // sending resumes if isConnected turns true again.
                if (socket != null && socket.isConnected()) {
                    mOutputStream.write(bytesData);
                    mOutputStream.write(bytes);
                    mOutputStream.flush();
                }
                // An interrupt during sleep throws InterruptedException, which ends the thread
                // through the catch below.
                sleep(1000);
            }
        } catch (Exception e) {
            Log.e("error", "Exception during write.", e);
        }
    }
}
