/*
 * Drives the connect tab under Robolectric, starting at the splash screen: a scan lists the
 * devices it finds, and clicking one pairs and connects it. Live frames then reach CanInfoManager
 * and EventBus, and losing the link resets the connection state. The remaining tests check the
 * parts underneath on their own: ReadThread joining 13-byte frames from split reads and stopping
 * when the socket closes, how sendCan frames data, PinBlueReceiver's bond callbacks and the
 * location dialog. Tests that count frames register the test itself on the default EventBus.
 */
package com.quarevel.sanitationmanagement;

import static com.quarevel.sanitationmanagement.Host.background;
import static com.quarevel.sanitationmanagement.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.quarevel.sanitationmanagement.asyncTask.ReadThread;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.controller.CanInfoManager;
import com.quarevel.sanitationmanagement.interfaces.PinBlueCallBack;
import com.quarevel.sanitationmanagement.interfaces.WriteCallBack;
import com.quarevel.sanitationmanagement.receiver.PinBlueReceiver;
import com.quarevel.sanitationmanagement.ui.activity.MainActivity;
import com.quarevel.sanitationmanagement.ui.activity.WelcomeActivity;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.VehicleController;

/**
 * Job 4: the connect tab scans, pairs and connects the controller, whose frames then flow; and the
 * rules it rests on: reading frames, framing what is sent, bond states.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private Host host;
    /**
     * Counts frames posted to onFrame. It is atomic because EventBus calls onFrame on the posting
     * thread, here the reader's, while the test thread polls the count.
     */
    private final AtomicInteger events = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        // Runs in every test, registered or not, so a test that did register is removed from the
        // process-wide bus before the next test starts.
        EventBus.getDefault().unregister(this);
        host.close();
    }

    /**
     * When set, the socket is closed from inside the frame handler, so the link drops while
     * ReadThread is still handling the frame it just read.
     */
    private BluetoothSocket dropOnFrame;

    @Subscribe
    public void onFrame(CanInfoBean bean) throws IOException {
        events.incrementAndGet();
        if (dropOnFrame != null) {
            dropOnFrame.close();
        }
    }

    /** The splash's location request was denied: the connect tab asks again. */
    private MainActivity openConnectTab() {
        host.start(WelcomeActivity.class);
        host.answerPermissions(false);
        // Runs what the splash posted within two seconds of main-looper time; after that the next
        // activity is expected to have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) host.openNext();
        main.findViewById(R.id.main_connect).performClick();
        host.idle();
        return main;
    }

    @Test
    public void scanPairConnectReadAndLoseTheLink() throws Exception {
        host.putControllerInRange();
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:AA:BB:CC:DD:EE");
        shadowOf(other).setName("OTHER");
        MainActivity main = openConnectTab();
        // The connect tab asks for location again, and this time it is granted; Bluetooth is
        // switched on before the scan.
        host.answerPermissions(true);
        host.turnBluetoothOn();

        main.findViewById(R.id.btn_scan).performClick();
        host.discover(host.device, other);
        ListView list = main.findViewById(R.id.list_view_blue);
        // Both devices are listed. The count text and the first row show the controller's name,
        // its address and a signal of -50 dBm.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("发现设备：2", text(main.getWindow().getDecorView(), R.id.tv_blue_num));
        assertEquals(Host.CONTROLLER_NAME, text(list.getChildAt(0), R.id.tv_name));
        assertEquals(Host.CONTROLLER_MAC, text(list.getChildAt(0), R.id.tv_address));
        assertEquals("信号强度：-50dbm", text(list.getChildAt(0), R.id.tv_rssi));
        // Once discovery has reported its devices, the scan button shows the start-scan image
        // again.
        assertEquals(R.mipmap.btn_start_scan, background(main.getWindow().getDecorView(), R.id.btn_scan));

        // Registered only now, so events counts frames that arrive after the connection and
        // nothing from the scan.
        EventBus.getDefault().register(this);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.reportBond(host.device);
        // The connected label is checked only after the controller has received two heartbeats.
        host.waitFor("two heartbeats", () -> host.controller.heartbeats() >= 2);
        assertEquals("已连接设备\n" + Host.CONTROLLER_NAME,
                text(main.getWindow().getDecorView(), R.id.tv_blue_connected));
        // Waits until a frame has been posted and the work time equals the controller's value,
        // which shows that frames flow into CanInfoManager.
        host.waitFor("live frames", () -> events.get() > 0 && CanInfoManager.getInstance().getCanInfo().getWorkTime() == VehicleController.WORK_TIME);
        assertEquals(85, CanInfoManager.getInstance().getCanInfo().getWaterTemperature());

        // Clicking the connected device again only shows the already-connected toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.reportBond(host.device);
        assertEquals("已经连接！", ShadowToast.getTextOfLatestToast());

        // An ACL disconnect for a different device leaves the link up. The controller's own drop
        // clears the flag and the stored name, then shows the lost-connection toast.
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        host.idle();
        assertTrue("another device's disconnect keeps the link", host.service.isConnectBlue());
        host.dropLink();
        assertFalse(host.service.isConnectBlue());
        assertEquals("", ConstantUtil.mBlueName);
        assertEquals(Host.CONTROLLER_NAME + "的连接被断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readThreadJoinsFramesSplitAcrossReads() throws Exception {
        BluetoothSocket socket = host.connectedSocket();
        ReadThread reader = new ReadThread(socket, null, true);
        Thread thread = new Thread(reader);
        thread.start();
        // Two 13-byte frames, each a length byte, a 4-byte big-endian CAN id and 8 data bytes. The
        // first is 0x242 with length 6: 90 is the water temperature, 0xFFF6 = -10 the oil pressure
        // and 7 the speed. The second, at offset 13, is 0x244 with length 4: 77 + 1*256 = 333 is
        // the work time.
        byte[] frames = new byte[26];
        System.arraycopy(new byte[]{6, 0, 0, 2, 0x42, 90, 0, (byte) 0xF6, (byte) 0xFF, 7, 0}, 0, frames, 0, 11);
        System.arraycopy(new byte[]{4, 0, 0, 2, 0x44, 77, 1, 0, 0}, 0, frames, 13, 9);
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // Writes of 5, 17 and 4 bytes cut the first frame inside its id and the second inside its
        // data, so the reader has to join partial reads. The pause makes the first piece arrive
        // alone.
        feeder.write(frames, 0, 5);
        Thread.sleep(100);
        feeder.write(frames, 5, 17);
        feeder.write(frames, 22, 4);
        host.waitFor("the second frame", () -> CanInfoManager.getInstance().getCanInfo().getWorkTime() == 333);
        CanInfoBean info = CanInfoManager.getInstance().getCanInfo();
        assertEquals(90, info.getWaterTemperature());
        assertEquals(-10, info.getOilPressure());
        assertEquals(7, info.getSpeed());
        // The flag is cleared and the stream closed before the join; the thread must then end
        // within five seconds.
        reader.setReading(false);
        feeder.close();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /** The link drops while a frame that was read is handled: it is handled once, and the reader stops. */
    @Test
    public void readThreadStopsWhenTheLinkDropsDuringARead() throws Exception {
        BluetoothSocket socket = host.connectedSocket();
        dropOnFrame = socket;
        EventBus.getDefault().register(this);
        ReadThread reader = new ReadThread(socket, null, true);
        Thread thread = new Thread(reader);
        thread.start();
        // One 0x242 frame with length 8 and water temperature 90; onFrame closes the socket while
        // handling it.
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{8, 0, 0, 2, 0x42, 90, 0, 0, 0, 0, 0, 0, 0});
        host.waitFor("the frame", () -> events.get() > 0);
        // Leaves time for any further event to arrive; the count has to stay at one.
        Thread.sleep(200);
        assertEquals(1, events.get());
        reader.setReading(false);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void sendCanFramesTheDataAndNeedsAConnection() throws Exception {
        AtomicInteger written = new AtomicInteger();
        WriteCallBack callBack = new WriteCallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(boolean success) {
                written.incrementAndGet();
            }
        };
        // With no connection, sendCan only shows the not-connected toast.
        host.service.sendCan(0x262, new byte[]{1}, callBack);
        assertEquals("蓝牙未连接！", ShadowToast.getTextOfLatestToast());

        BluetoothSocket socket = host.connectedSocket();
        host.service.onConnectSuccess(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.CONTROLLER_MAC), socket);
        host.service.sendCan(0x262, new byte[]{1, 2, 3}, callBack);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Length byte 3, id 0x262 written as 0,0,2,0x62, then the three data bytes padded with
        // zeros to eight.
        assertArrayEquals(new byte[]{3, 0, 0, 2, 0x62, 1, 2, 3, 0, 0, 0, 0, 0}, Host.nextFrame(sink));
        // Nine data bytes: only the first eight are framed, while the length byte holds 9. No
        // callback is passed here.
        host.service.sendCan(0x263, new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, null);
        assertArrayEquals(new byte[]{9, 0, 0, 2, 0x63, 1, 2, 3, 4, 5, 6, 7, 8}, Host.nextFrame(sink));
        // Of the two sends that passed a callback, onFinished was counted once.
        assertEquals(1, written.get());
    }

    @Test
    public void pinBlueReceiverReportsEachBondState() {
        StringBuilder calls = new StringBuilder();
        PinBlueReceiver receiver = new PinBlueReceiver(new PinBlueCallBack() {
            @Override
            public void onBonding(BluetoothDevice device) {
                calls.append("bonding ");
            }

            @Override
            public void onBondSuccess(BluetoothDevice device) {
                calls.append("bonded ");
            }

            @Override
            public void onBondFail(BluetoothDevice device) {
                calls.append("failed ");
            }

            @Override
            public void onBondRequest() {
                calls.append("request ");
            }
        });
        // The pairing request maps to onBondRequest; BONDING, BONDED and NONE then map to
        // onBonding, onBondSuccess and onBondFail, in that order.
        receiver.onReceive(host.app, new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST));
        for (int state : new int[]{BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE}) {
            receiver.onReceive(host.app, new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
        }
        assertEquals("request bonding bonded failed ", calls.toString());
    }

    @Test
    public void deniedLocationShowsTheLocationDialog() {
        openConnectTab();
        // openConnectTab already denied the splash's request; denying the connect tab's own
        // request as well shows the dialog asking to turn on location.
        host.answerPermissions(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前手机扫描蓝牙需要打开定位功能。", shadowOf(dialog).getMessage().toString());
    }
}
