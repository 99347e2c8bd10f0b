/*
 * Robolectric tests that drive the app's screens through a Host helper, created fresh for each
 * test and closed after it. They check the welcome screen's permission request and its hand-off to
 * the main screen. They check that each equipment entry opens its screen and that the screen's
 * left title returns to the main screen. They also check the message tab's empty layout, and that
 * recreated tabbed screens keep exactly two fragments with one of them shown. The main looper is
 * idled for fixed durations so that delayed steps can run.
 */
package com.quarevel.sanitationmanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.ui.activity.BindActivity;
import com.quarevel.sanitationmanagement.ui.activity.BindListActivity;
import com.quarevel.sanitationmanagement.ui.activity.IOPortActivity;
import com.quarevel.sanitationmanagement.ui.activity.MainActivity;
import com.quarevel.sanitationmanagement.ui.activity.ParamsSettingActivity;
import com.quarevel.sanitationmanagement.ui.activity.RealTimeDataActivity;
import com.quarevel.sanitationmanagement.ui.activity.TroubleshootingActivity;
import com.quarevel.sanitationmanagement.ui.activity.VehicleControlActivity;
import com.quarevel.sanitationmanagement.ui.activity.VehicleMaintenanceActivity;
import com.quarevel.sanitationmanagement.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Jobs 1, 5 and 6: the start, the equipment tab's entries and the message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // A new Host for each test, so no activity state carries over from one test to the next.
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void startAsksForPermissionsAndMovesOnToTheEquipmentTab() {
        WelcomeActivity welcome = host.start(WelcomeActivity.class);
        // The order of the requested permissions is part of the assertion.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        // Idling first lets any delayed step run before the permission answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Denying every permission still leads on: the test expects the failure toast and then the
        // main screen.
        host.answerPermissions(false);
        assertEquals("权限获取失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MainActivity main = (MainActivity) host.openNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds no further start may be pending, so the main screen opens only
        // once even after the denial.
        assertNull("the main screen opened twice", shadowOf(host.app).getNextStartedActivityForResult());
        assertTrue(welcome.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.main_equipment)).isChecked());
        assertTrue(main.findViewById(R.id.tv_real_time_data).isShown());
    }

    @Test
    public void eachEquipmentEntryOpensItsScreen() {
        MainActivity main = host.launch();
        // The entries and screens arrays are parallel: index i in one pairs with index i in the
        // other, so both must change together.
        int[] entries = {R.id.tv_real_time_data, R.id.tv_troubleshooting, R.id.tv_maintenance,
                R.id.tv_params_setting, R.id.tv_io_port, R.id.tv_vehicle_control, R.id.tv_bind, R.id.tv_bind_list};
        Class<?>[] screens = {RealTimeDataActivity.class, TroubleshootingActivity.class, VehicleMaintenanceActivity.class,
                ParamsSettingActivity.class, IOPortActivity.class, VehicleControlActivity.class, BindActivity.class,
                BindListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity screen = host.openNext();
            // Compared by exact class, so a subclass of the expected screen fails.
            assertEquals(screens[i], screen.getClass());
            // The left title of every screen closes it.
            screen.findViewById(R.id.txt_left_title).performClick();
            host.idle();
            assertEquals(main, host.top());
        }
    }

    @Test
    public void messageTabShowsItsLayout() {
        MainActivity main = host.launch();
        main.findViewById(R.id.main_message).performClick();
        host.idle();
        assertTrue(main.findViewById(R.id.main_message).isShown());
        assertTrue(findText(main, "暂无消息").isShown());
        assertTrue(!main.findViewById(R.id.tv_real_time_data).isShown());
    }

    /** After a rotation each tabbed screen keeps the fragments it had, one of them shown. */
    @Test
    public void recreatedScreensKeepOneFragmentPerTab() {
        // Switching to the message tab first means the recreated main screen is rebuilt with a tab
        // other than the first one shown.
        host.launch().findViewById(R.id.main_message).performClick();
        host.idle();
        assertOneOfTwoShown(host.recreate());
        for (int entry : new int[]{R.id.tv_real_time_data, R.id.tv_troubleshooting}) {
            host.top().findViewById(R.id.main_equipment).performClick();
            host.idle();
            host.top().findViewById(entry).performClick();
            // Each of these two screens is expected to have its own data_message tab, which is
            // clicked before recreating.
            host.openNext().findViewById(R.id.data_message).performClick();
            host.idle();
            assertOneOfTwoShown(host.recreate());
            // Returns to the main screen before the next entry is tried.
            host.back();
        }
    }

    private static void assertOneOfTwoShown(Activity screen) {
        List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        assertEquals(2, fragments.size());
        // Exactly one fragment must be visible: two shown or none shown both fail.
        assertEquals(1, fragments.stream().filter(fragment -> !fragment.isHidden()).count());
    }

    static TextView findText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; if no view holds the text, get(0) throws
        // IndexOutOfBoundsException.
        return (TextView) found.get(0);
    }
}
