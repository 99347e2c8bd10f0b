/*
 * Reads a stream of 13-byte frames from a connected Bluetooth socket. Each frame's CAN ID and 8
 * data bytes go to the CanInfoManager singleton, and after every frame the result of getCanInfo is
 * posted on the default EventBus. A partial frame is kept at the front of mReadDataBuf and
 * completed by later reads. The loop runs until setReading(false) or an interrupt is seen, and any
 * exception ends the thread after logging.
 */
package com.quarevel.sanitationmanagement.asyncTask;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.quarevel.sanitationmanagement.controller.CanInfoManager;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class ReadThread extends Thread {
    private BluetoothSocket socket;
    /**
     * Assembly buffer: leftover bytes of an unfinished frame sit from index 0, and each new read
     * is appended right after them.
     */
    private volatile byte[] mReadDataBuf = new byte[13000];
    private InputStream mInputStream;
    private volatile boolean isReading;

    public ReadThread(BluetoothSocket socket, InputStream inputStream, boolean isReading) {
        this.socket = socket;
        this.isReading = isReading;
        this.mInputStream = inputStream;
    }

    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    @Override
    public void run() {

        try {

            CanInfoManager manager = CanInfoManager.getInstance();
            mInputStream = socket.getInputStream();
            int rmLength = 0;
            // isReading is volatile so a setReading(false) from another thread is seen here, but
            // only after the inner loop below stops getting data.
            while (isReading() && !currentThread().isInterrupted()) {
                if (socket != null && socket.isConnected()) {
                    // Sized to the bytes available right now; when none are, the zero-length read
                    // returns 0, the inner loop is skipped and the outer loop polls again.
                    byte[] inBuf = new byte[mInputStream.available()];
                    int readLength = mInputStream.read(inBuf);

                    while (readLength > 0) {
                        int realLength = rmLength + readLength;

                        int frameNum = realLength / 13;

                        for (int j = 0; j < readLength; j++) {
                            mReadDataBuf[rmLength + j] = inBuf[j];
                        }

                        for (int i = 0; i < frameNum; i++) {

                            // 每帧13字节：第1~4字节为CAN ID，第5~12字节为数据
                            int canId = BinaryUtils.byte2S32BigEndian(
                                    mReadDataBuf[1 + i * 13],
                                    mReadDataBuf[2 + i * 13],
                                    mReadDataBuf[3 + i * 13],
                                    mReadDataBuf[4 + i * 13]);

                            byte[] data = new byte[8];

                            for (int j = 0; j < data.length; j++) {
                                data[j] = mReadDataBuf[5 + i * 13 + j];
                            }
                            manager.setCanInfoContent(canId, data);
                            EventBus.getDefault().post(CanInfoManager.getInstance().getCanInfo());
                        }

                        // Worked case: 5 leftover bytes plus a 30-byte read give 35 bytes, so 2
                        // frames and 9 leftover bytes, which are the last 9 bytes of inBuf moved
                        // to the front.
                        rmLength = realLength % 13;
                        if (frameNum > 0) {
                            for (int j = 0; j < rmLength; j++) {
                                mReadDataBuf[j] = inBuf[readLength - rmLength + j];
                            }
                        }

                        if (socket != null && socket.isConnected()) {
                            readLength = mInputStream.read(inBuf);
                        } else {
                            Log.e("ReadThread", "socket error");
                            readLength = 0;
                        }
                    }
                }
            }

        } catch (
                Exception e) {
            e.printStackTrace();
            Log.e("ReadThread", e.getMessage());
        }
    }
}
