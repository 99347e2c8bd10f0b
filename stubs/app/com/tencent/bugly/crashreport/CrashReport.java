package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's crash reporter, a remote service: the one call MyApp makes. The
 * real SDK would send crash reports off this machine; this one only notes that it was set up.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporter stand-in set up for " + appId);
    }
}
