/*
 * Exercises the equipment screens of a launched MainActivity against a connected
 * VehicleController: live data, fault history, maintenance, parameter pages, IO ports and vehicle
 * control. For each screen it checks both what is shown and which command and data frames the
 * controller receives. Other tests call the layers below directly: CanInfoHelp decoding frames by
 * CAN id, IOPortModel mapping bits to ports, ParamSetModel turning a page's values into float
 * frames, and HistoricalFailureFragment choosing which records to list. Frames are written by
 * background tasks, so many checks poll with host.waitFor.
 */
package com.quarevel.sanitationmanagement;

import static com.quarevel.sanitationmanagement.Host.background;
import static com.quarevel.sanitationmanagement.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.IOPortBean;
import com.quarevel.sanitationmanagement.model.IOPortModel;
import com.quarevel.sanitationmanagement.model.ParamSetModel;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.ui.activity.MainActivity;
import com.quarevel.sanitationmanagement.ui.activity.TroubleshootingActivity;
import com.quarevel.sanitationmanagement.ui.fragment.HistoricalFailureFragment;
import com.quarevel.sanitationmanagement.utils.CanInfoHelp;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import standin.VehicleController;

/**
 * Jobs 7 to 12, each screen working against the connected controller's stand-in; and the rules
 * they rest on: frame decoding, IO bits, parameter frames, which fault records are taken.
 */
@RunWith(RobolectricTestRunner.class)
public class CanScreensTest {
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Each test gets its own Host and its own launched MainActivity.
        main = host.launch();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Connects the controller first, then opens the equipment tab and the given entry, and returns
     * the screen that the entry started.
     */
    private Activity open(int entry) throws Exception {
        host.connectController(main);
        main.findViewById(R.id.main_equipment).performClick();
        host.idle();
        main.findViewById(entry).performClick();
        return host.openNext();
    }

    /**
     * Data bytes of the newest command frame the controller received. Before the first one it
     * returns eight zero bytes, so bit checks read 0 instead of failing on an empty list.
     */
    private byte[] lastCommand() {
        List<byte[]> frames = host.controller.commandFrames();
        return frames.isEmpty() ? new byte[8] : frames.get(frames.size() - 1);
    }

    @Test
    public void realTimeDataShowsReadingsLightsMesAndVersion() throws Exception {
        Activity screen = open(R.id.tv_real_time_data);
        View root = screen.getWindow().getDecorView();
        // Screen values follow the controller's frames: work time 1234, water temperature 85, oil
        // pressure 300 and speed 12. Each indicator's drawable shows its on, off or fault state.
        host.waitFor("the run data", () -> text(root, R.id.tv_workTime).equals("1234"));
        assertEquals("85", text(root, R.id.tv_waterTemperature));
        assertEquals("300", text(root, R.id.tv_oilPressure));
        assertEquals("12", text(root, R.id.tv_speed));
        assertEquals("全洗扫", text(root, R.id.tv_workModeStr));
        assertEquals(R.drawable.shape_point_blue, background(root, R.id.iv_chargeIndication));
        assertEquals(R.drawable.shape_point_gray, background(root, R.id.iv_waterShortageIndication));
        assertEquals(R.drawable.shape_point_blue, background(root, R.id.iv_fanEngagementIndication));
        assertEquals(R.drawable.shape_point_gray, background(root, R.id.tv_powerGenerationFailure));
        assertEquals(R.drawable.shape_point_red, background(root, R.id.iv_oilPressureFault));
        assertEquals(R.drawable.shape_point_red, background(root, R.id.tv_airPressureFailure));

        // The message button brings in the MES and the version, and sets bit 2 (value 4) of
        // command byte 0, the basic-message request.
        screen.findViewById(R.id.data_message).performClick();
        host.waitFor("the MES", () -> text(root, R.id.tv_mes).equals("QRVL000042"));
        assertEquals("V3 Build:24-5-7", text(root, R.id.tv_versionCode));
        host.waitFor("the basic-message request", () -> (lastCommand()[0] & 4) != 0);
    }

    @Test
    public void troubleshootingListsTheFaultRecordsByCode() throws Exception {
        Activity screen = open(R.id.tv_troubleshooting);
        ListView records = screen.findViewById(R.id.lv_read);
        // Each row holds the record number, the fault time and the error code prefixed with E.
        host.waitFor("three records", () -> records.getChildCount() == 3);
        String[][] expected = {{"1", "2024-01-02 08:30", "E5"}, {"2", "2024-03-04 17:45", "E7"}, {"3", "2024-05-07 09:03", "E12"}};
        for (int i = 0; i < 3; i++) {
            View row = records.getChildAt(i);
            assertArrayEquals(expected[i], new String[]{text(row, R.id.tv1), text(row, R.id.tv2), text(row, R.id.tv3)});
        }
        // While this screen is open, bit 0 of command byte 0 requests the history; leaving the
        // screen clears the bit again.
        assertEquals(1, lastCommand()[0] & 1);
        screen.findViewById(R.id.data_message).performClick();
        host.idle();
        assertTrue(AppTest.findText(screen, "故障码以 E 开头，对应控制器报告的故障类型；请按故障码检查相应部件。").isShown());

        host.back();
        host.waitFor("the history bit cleared", () -> (lastCommand()[0] & 1) == 0);
    }

    @Test
    public void maintenanceShowsTheWorkTime() throws Exception {
        Activity screen = open(R.id.tv_maintenance);
        host.waitFor("the work time", () -> text(screen.getWindow().getDecorView(), R.id.tv_workTime).equals("工作时间：1234"));
    }

    /**
     * Opens a parameter page, waits until its first row shows the value read from the controller,
     * checks the row count and returns the page's list.
     */
    private ListView openPage(Activity params, int page, int rows, String first) {
        params.findViewById(page).performClick();
        ListView list = host.openNext().findViewById(R.id.list);
        host.waitFor("the page's values", () -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_obtain).equals(first));
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** The row at this position, scrolled into view. */
    private View row(ListView list, int position) {
        // A ListView has child views only for visible rows, so the row is scrolled into view and
        // then found by its offset from the first visible position.
        list.setSelection(position);
        host.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void parametersAreReadAndWritten() throws Exception {
        Activity params = open(R.id.tv_params_setting);
        ListView page = openPage(params, R.id.tv_page_code_8, 6, "700.0");
        assertEquals("副发动机油门转速", text(host.top().getWindow().getDecorView(), R.id.txt_main_title));
        assertEquals("最高转速", text(row(page, 5), R.id.tv_name));
        assertEquals("2200.0", text(row(page, 5), R.id.tv_obtain));
        // Each row is scrolled in before typing, so ParamSetListAdapter's watcher stores the edit
        // in the bean that row shows at that moment.
        for (int i = 0; i < 6; i++) {
            ((EditText) row(page, i).findViewById(R.id.et_send)).setText(String.valueOf(1000 + i));
        }
        host.top().findViewById(R.id.write).performClick();
        // The controller keeps eight floats for page 8. The six written values land in the first
        // six slots, and the last two stay 0.
        host.waitFor("the stored values", () -> host.controller.page(8)[5] == 1005);
        assertArrayEquals(new float[]{1000, 1001, 1002, 1003, 1004, 1005, 0, 0}, host.controller.page(8), 0);
        host.back();
        // Reopening the page reads the new values back from the controller.
        page = openPage(params, R.id.tv_page_code_8, 6, "1000.0");
        assertEquals("1005.0", text(row(page, 5), R.id.tv_obtain));
        host.back();

        // Page 9 has one parameter and page 10 has three; each page's first value is awaited
        // before its rows are checked.
        page = openPage(params, R.id.tv_page_code_9, 1, "2.5");
        assertEquals("吸嘴升降时间", text(page.getChildAt(0), R.id.tv_name));
        host.back();
        page = openPage(params, R.id.tv_page_code_10, 3, "1.5");
        assertEquals("扫盘转动延时", text(page.getChildAt(2), R.id.tv_name));
        assertEquals("3.0", text(page.getChildAt(2), R.id.tv_obtain));
    }

    @Test
    public void ioPortsShowLightsAndNumbersAndFilter() throws Exception {
        Activity screen = open(R.id.tv_io_port);
        ExpandableListView all = screen.findViewById(R.id.expand_list);
        // The first port row, child 1, shows DI1 lit and the second port in that row unlit.
        host.waitFor("DI1 lit", () -> all.getChildCount() > 1 && background(all.getChildAt(1), R.id.iv_data1) == R.mipmap.ic_light_blue);
        assertEquals("DI1", text(all.getChildAt(1), R.id.tv_name1));
        assertEquals(R.mipmap.ic_light_gray, background(all.getChildAt(1), R.id.iv_data2));
        // Expanding group 1 adds the AIN rows, which show values as numbers; AIN11 reads 100.
        all.expandGroup(1);
        host.idle();
        assertEquals("AIN11", text(all.getChildAt(14), R.id.tv_name1));
        assertEquals("100", text(all.getChildAt(14), R.id.tv_data1));

        // In the filter popup: pick the first port row, switch the left list to the AIN group,
        // pick its first port row, then confirm.
        screen.findViewById(R.id.txt_right_title).performClick();
        host.idle();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView ports = popup.getContentView().findViewById(R.id.pinnedListView);
        ports.getChildAt(1).performClick();
        ListView groups = popup.getContentView().findViewById(R.id.left_list_view);
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        host.idle();
        assertEquals("AIN", text(ports.getChildAt(0), R.id.label_group_normal));
        ports.getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        host.idle();

        // The filtered list replaces the full one. It has two groups: DI1 alone in its row, with
        // the second slot empty, and the picked AIN port reading 100.
        ExpandableListView filtered = screen.findViewById(R.id.expand_list_filter);
        assertTrue(filtered.isShown());
        assertEquals(2, filtered.getExpandableListAdapter().getGroupCount());
        assertEquals("DI1", text(filtered.getChildAt(1), R.id.tv_name1));
        assertEquals("", text(filtered.getChildAt(1), R.id.tv_name2));
        assertEquals("AIN", text(filtered.getChildAt(2), R.id.label_group_normal));
        assertEquals("100", text(filtered.getChildAt(3), R.id.tv_data1));

        // Clearing the filter hides the filtered list again.
        screen.findViewById(R.id.txt_right_title).performClick();
        popup.getContentView().findViewById(R.id.btn_clear).performClick();
        host.idle();
        assertFalse(filtered.isShown());
    }

    /**
     * A touch with zero times and zero coordinates; only the action is varied.
     */
    private void touch(View button, int action) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Waits until the controller has received more command frames than the count taken before the
     * action.
     */
    private void awaitCommand(String what, int commandsBefore) {
        host.waitFor(what, () -> host.controller.commandFrames().size() > commandsBefore);
    }

    @Test
    public void vehicleControlSendsHeldAndClickedCommands() throws Exception {
        Activity screen = open(R.id.tv_vehicle_control);
        host.idle();
        // Each held button maps to one bit of command byte 1, set while pressed and cleared on
        // release. For example, open door is bit 6, 1 << 6 = 64.
        int[][] held = {{R.id.btn_start_up, 0}, {R.id.btn_flame_out, 1}, {R.id.btn_tip_over, 4}, {R.id.btn_recoil, 5},
                {R.id.btn_open_door, 6}, {R.id.btn_close_door, 7}};
        for (int[] button : held) {
            int sent = host.controller.commandFrames().size();
            touch(screen.findViewById(button[0]), MotionEvent.ACTION_DOWN);
            awaitCommand("the press", sent);
            assertEquals(1 << button[1], lastCommand()[1] & 0xFF);
            touch(screen.findViewById(button[0]), MotionEvent.ACTION_UP);
            awaitCommand("the release", sent + 1);
            assertEquals(0, lastCommand()[1]);
        }
        int pressed = host.controller.commandFrames().size();
        // ACTION_CANCEL has to release the held command just as ACTION_UP does.
        touch(screen.findViewById(R.id.btn_open_door), MotionEvent.ACTION_DOWN);
        awaitCommand("the press", pressed);
        touch(screen.findViewById(R.id.btn_open_door), MotionEvent.ACTION_CANCEL);
        awaitCommand("the cancelled press", pressed + 1);
        assertEquals("a cancelled press releases the command", 0, lastCommand()[1]);
        int sent = host.controller.commandFrames().size();
        // Start and stop jobs are single clicks that set bits 2 and 3 of byte 1.
        screen.findViewById(R.id.btn_start_jobs).performClick();
        awaitCommand("start jobs", sent);
        assertEquals(0b100, lastCommand()[1]);
        screen.findViewById(R.id.btn_stop_jobs).performClick();
        awaitCommand("stop jobs", sent + 1);
        assertEquals(0b1000, lastCommand()[1]);

        ImageButton sweep = screen.findViewById(R.id.btn_sweep);
        // Each sweep click sends the next mode in command byte 2 and swaps the icon; the modes run
        // 5, 6, 4.
        int[][] cycle = {{5, R.mipmap.ic_sweep}, {6, R.mipmap.ic_sweep_left}, {4, R.mipmap.ic_sweep_right}};
        for (int[] step : cycle) {
            sent = host.controller.commandFrames().size();
            sweep.performClick();
            awaitCommand("sweep", sent);
            assertEquals(step[0], lastCommand()[2]);
            assertEquals(step[1], shadowOf(sweep.getDrawable()).getCreatedFromResId());
        }
    }

    /** Screens used or left before the service is bound send nothing and stay up. */
    @Test
    public void screensBeforeTheServiceIsBoundSendNothing() throws Exception {
        // The controller is connected, but CanBlueService2 is made unbindable, so the screens
        // never get the service.
        host.connectController(main);
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, CanBlueService2.class));
        main.findViewById(R.id.main_equipment).performClick();
        host.idle();
        int sent = host.controller.commandFrames().size();
        main.findViewById(R.id.tv_vehicle_control).performClick();
        Activity control = host.openNext();
        touch(control.findViewById(R.id.btn_start_up), MotionEvent.ACTION_DOWN);
        touch(control.findViewById(R.id.btn_start_up), MotionEvent.ACTION_UP);
        control.findViewById(R.id.btn_start_jobs).performClick();
        host.back();
        main.findViewById(R.id.tv_troubleshooting).performClick();
        host.openNext();
        host.back();
        // Gives background writes time to arrive before counting. None may arrive, and
        // MainActivity has to be back on top.
        Thread.sleep(300);
        assertEquals(sent, host.controller.commandFrames().size());
        assertEquals(main, host.top());
    }

    @Test
    public void framesDecodeByIdAndShortFramesChangeNothing() {
        CanInfoBean bean = new CanInfoBean();
        // 0x241: byte 0 is the record's coding. Then come the year as 2000 + 24, month, day, hour
        // and minute, giving 2024-03-04 17:45, followed by error code 7 and fault total 3.
        CanInfoHelp.setInfo(bean, 0x241, new byte[]{2, 24, 3, 4, 17, 45, 7, 3});
        assertEquals("2024-03-04 17:45", bean.getTimeOfFailure());
        assertEquals(7, bean.getErrorCode());
        assertEquals(3, bean.getTotalNumberOfFaults());
        // 0x242 values are little-endian 16-bit pairs: 0xFFF6 is -10, and 44 + 1*256 = 300.
        CanInfoHelp.setInfo(bean, 0x242, new byte[]{(byte) 0xF6, (byte) 0xFF, 44, 1, 5, 0});
        assertEquals(-10, bean.getWaterTemperature());
        assertEquals(300, bean.getOilPressure());
        // A five-byte 0x242 frame is not decoded, so the water temperature stays -10.
        CanInfoHelp.setInfo(bean, 0x242, new byte[]{1, 0, 2, 0, 3});
        assertEquals(-10, bean.getWaterTemperature());
        // 0x243 packs status flags and the work mode; mode 9 selects the mode text checked below.
        CanInfoHelp.setInfo(bean, 0x243, new byte[]{(byte) 0x80, 9, 0, 1, (byte) 0x40, 0, 0b10000});
        assertEquals(1, bean.getBackdoorCheck());
        assertEquals("右洗", bean.getWorkModeStr());
        assertEquals(1, bean.getTilting());
        assertEquals(1, bean.getForceAlarm());
        assertEquals(1, bean.getLowSpeedScavenging());
        // After this frame DO33_45 is 1, and the 9 in byte 4 does not reach AIN slot 0.
        CanInfoHelp.setInfo(bean, 0x24A, new byte[]{1, 0, 0, 0, 9});
        assertEquals(1, bean.getDO33_45());
        assertEquals(0, bean.getAin()[0]);
        // 0x24D fills AIN slots 10 to 13 from little-endian pairs; the last is 4 + 1*256 = 260.
        CanInfoHelp.setInfo(bean, 0x24D, new byte[]{1, 0, 2, 0, 3, 0, 4, 1});
        assertArrayEquals(new int[]{1, 2, 3, 260}, java.util.Arrays.copyOfRange(bean.getAin(), 10, 14));
        // 0x247 carries parameters 4 and 5 as little-endian floats: 00 00 80 3F is 1.0 and 00 00
        // 00 40 is 2.0.
        CanInfoHelp.setInfo(bean, 0x247, new byte[]{0, 0, (byte) 0x80, 0x3F, 0, 0, 0, 0x40});
        assertEquals(1f, bean.getParam()[4], 0);
        assertEquals(2f, bean.getParam()[5], 0);
        // 0x257 sets the MES: the four letters, then 42 zero-padded to six digits.
        CanInfoHelp.setInfo(bean, 0x257, new byte[]{'Q', 'R', 'V', 'L', 42, 0, 0, 0});
        assertEquals("QRVL000042", ConstantUtil.MES);
    }

    @Test
    public void ioPortBitsMapToTheirPorts() {
        // getChildData returns the arrays that parsingData fills, so they are read only after
        // parsing.
        IOPortModel model = new IOPortModel();
        List<IOPortBean[]> ports = model.getChildData();
        CanInfoBean bean = new CanInfoBean();
        // 0x0201 sets bits 0 and 9, so ports 0 and 9 of group 0 read 1 and port 1 reads 0.
        bean.setDI1_24(0x0201);
        // Bit 31 of DO1_32 is index 31 of group 2; DO33_45 continues at index 32, so its bit 1
        // lands at index 33.
        bean.setDO1_32(0x80000000L);
        bean.setDO33_45(0b10);
        // AIN slot 13 is the port named AIN28; PI2 appears at index 1 of group 4.
        bean.getAin()[13] = 77;
        bean.setPI2(2500);
        model.parsingData(bean);
        assertEquals(1, ports.get(0)[0].getData());
        assertEquals(0, ports.get(0)[1].getData());
        assertEquals(1, ports.get(0)[9].getData());
        assertEquals("AIN28", ports.get(1)[13].getName());
        assertEquals(77, ports.get(1)[13].getData());
        assertEquals(1, ports.get(2)[31].getData());
        assertEquals(0, ports.get(2)[32].getData());
        assertEquals(1, ports.get(2)[33].getData());
        assertEquals(2500, ports.get(4)[1].getData());
    }

    /**
     * The next n frames that are not 0x261 commands (those are kept), by CAN id: each frame is
     * written by its own pool task, so they may arrive in any order.
     */
    private static byte[][] dataFrames(InputStream written, List<byte[]> commands, int n) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        while (frames.size() < n) {
            byte[] frame = Host.nextFrame(written);
            (frame[4] == 0x61 ? commands : frames).add(frame);
        }
        // Sorting by the id's low byte puts 0x262, 0x263 and 0x264 in order, whatever order the
        // pool tasks wrote them in.
        frames.sort((a, b) -> a[4] - b[4]);
        return frames.toArray(new byte[n][]);
    }

    @Test
    public void parameterFramesFollowThePageCode() throws Exception {
        BluetoothSocket socket = host.connectedSocket();
        // The service is given the connected socket directly, without a scan.
        host.service.onConnectSuccess(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Host.CONTROLLER_MAC), socket);
        InputStream written = shadowOf(socket).getOutputStreamSink();
        List<byte[]> commands = new ArrayList<>();
        ParamSetModel model = new ParamSetModel();
        // Six values, a to f, set to send 1 to 6.
        List<com.quarevel.sanitationmanagement.bean.ParamSetBean> values = model.initListData(new String[]{"a", "b", "c", "d", "e", "f"});
        for (int i = 0; i < 6; i++) {
            values.get(i).setSenData(String.valueOf(i + 1));
        }
        // Page 8 sends all six values as three frames with ids 0x262 to 0x264, each holding two
        // little-endian floats. For example, 1.0 is 00 00 80 3F and 2.0 is 00 00 00 40.
        model.sendInfo(8, host.service);
        assertArrayEquals(new byte[][]{
                {8, 0, 0, 2, 0x62, 0, 0, (byte) 0x80, 0x3F, 0, 0, 0, 0x40},
                {8, 0, 0, 2, 0x63, 0, 0, 0x40, 0x40, 0, 0, (byte) 0x80, 0x40},
                {8, 0, 0, 2, 0x64, 0, 0, (byte) 0xA0, 0x40, 0, 0, (byte) 0xC0, 0x40}}, dataFrames(written, commands, 3));
        // Page 9 sends only the first value: one 0x262 frame with length 4.
        model.sendInfo(9, host.service);
        assertArrayEquals(new byte[][]{{4, 0, 0, 2, 0x62, 0, 0, (byte) 0x80, 0x3F, 0, 0, 0, 0}}, dataFrames(written, commands, 1));
        // Page 10 sends two frames; with the third value blank, the 0x263 frame is all zeros.
        values.get(2).setSenData(" ");
        model.sendInfo(10, host.service);
        assertArrayEquals(new byte[][]{
                {8, 0, 0, 2, 0x62, 0, 0, (byte) 0x80, 0x3F, 0, 0, 0, 0x40},
                {8, 0, 0, 2, 0x63, 0, 0, 0, 0, 0, 0, 0, 0}}, dataFrames(written, commands, 2));
        // Each write is confirmed on 0x261 byte 3 bit 0, set after 1 s and cleared 2 s later.
        int confirmed = 0;
        // Collects six command frames, counting those set aside by dataFrames.
        while (commands.size() < 6) {
            commands.add(Host.nextFrame(written));
        }
        for (byte[] command : commands) {
            // command[8] is data byte 3, after the length byte and the four id bytes; three frames
            // carry the bit, matching the three sendInfo calls.
            confirmed += command[8] & 1;
        }
        assertEquals(3, confirmed);
    }

    private static CanInfoBean record(int coding, int minute, int total) {
        CanInfoBean bean = new CanInfoBean();
        // A 0x241 record: coding in byte 0, time 2024-01-01 08 with the given minute, error 1, and
        // the fault total in byte 7.
        CanInfoHelp.setInfo(bean, 0x241, new byte[]{(byte) coding, 24, 1, 1, 8, (byte) minute, 1, (byte) total});
        return bean;
    }

    @Test
    public void historyTakesNewRecordsOnlyAfterItsRequestWasWritten() {
        main.findViewById(R.id.tv_troubleshooting).performClick();
        TroubleshootingActivity screen = (TroubleshootingActivity) host.openNext();
        HistoricalFailureFragment history = (HistoricalFailureFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListView records = screen.findViewById(R.id.lv_read);
        // Until onFinished(true) reports the request written, records are ignored.
        history.onMessageEvent(record(1, 0, 2));
        assertEquals(0, records.getAdapter().getCount());

        history.onFinished(true);
        // A record with total 0, and one whose coding 3 is above its total of 2, are not listed.
        history.onMessageEvent(record(1, 0, 0));
        history.onMessageEvent(record(3, 0, 2));
        assertEquals(0, records.getAdapter().getCount());
        // Codings 2 and 1 are listed once each. A later record with the same coding replaces the
        // earlier one, so coding 2 shows minute 30, and rows are ordered by coding.
        history.onMessageEvent(record(2, 10, 2));
        history.onMessageEvent(record(2, 11, 2));
        history.onMessageEvent(record(1, 20, 2));
        history.onMessageEvent(record(2, 30, 2));
        assertEquals(2, records.getAdapter().getCount());
        host.idle();
        assertEquals("1", text(records.getChildAt(0), R.id.tv1));
        assertEquals("2024-01-01 08:30", text(records.getChildAt(1), R.id.tv2));
    }
}
