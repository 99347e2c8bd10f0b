package com.quarevel.sanitationmanagement;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.ui.activity.MainActivity;
import com.quarevel.sanitationmanagement.utils.ConstantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app starts in Robolectric as Android starts it, MyApp, then
 * WelcomeActivity, then after its 2 s MainActivity, with one unpaired controller in range, and
 * what the main screen shows is printed. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.putControllerInRange();
        MainActivity main = host.launch();
        host.waitFor("the vehicle types", () -> ConstantUtil.mVehTypeList != null);
        StringBuilder screen = new StringBuilder("main screen (" + Host.server.baseUrl() + "):\n");
        print(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
