/*
 * Requests Android runtime permissions only when some are still missing. True means the caller can
 * go ahead now. False means a request was sent or is already pending, and the result arrives in
 * the activity's permission-result callback.
 */
package com.quarevel.sanitationmanagement.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Records each request code already sent, with the full permission array passed for it; as a
     * static field, it lasts as long as the process.
     */
    private static SparseArray<String[]> mPermissionRequestCodes;

    public static boolean mayRequestPermissions(Activity activity, String[] permissions, int requestCode){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (permissions== null || permissions.length == 0){
            return true;
        }
        String[] needRequestPermissions = checkSelfPermissions(permissions, activity);
        if (needRequestPermissions== null || needRequestPermissions.length == 0){
            return true;
        }
        if (mPermissionRequestCodes == null){
            mPermissionRequestCodes = new SparseArray<String[]>();
        } else if (mPermissionRequestCodes.indexOfKey(requestCode) >= 0){
            return false;
        }
        activity.requestPermissions(needRequestPermissions, requestCode);

        mPermissionRequestCodes.put(requestCode, permissions);
        return false;
    }

    private static String[] checkSelfPermissions(String[] permissions, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        // Returns null rather than an empty array when every permission is granted; the caller
        // treats the two alike.
        if (list.isEmpty()) {
            return null;
        }

        String[] needRequestPermissions = new String[list.size()];
        list.toArray(needRequestPermissions);
        return needRequestPermissions;
    }
}
