/*
 * Starts Bugly crash reporting with debug mode off and launches the CanBlueService2 Bluetooth
 * service when the process is created. onTerminate stops that service, but Android does not call
 * onTerminate on real devices, so the service is not stopped there.
 */
package com.quarevel.sanitationmanagement.config;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApp extends Application {

    private final String TAG = MyApp.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        //Bugly初始化
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
        //蓝牙传输直接用如下代码开启
        startService(new Intent(getApplicationContext(), CanBlueService2.class));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate()......");
        stopService(new Intent(getApplicationContext(), CanBlueService2.class));
    }
}
