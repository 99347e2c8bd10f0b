/*
 * Stateless static helpers used across screens: short toasts, blank-string checks, hiding the
 * keyboard, a transparent status bar, formatting millisecond timestamps, checking external
 * storage, and resolving a file path from a uri.
 */
package com.quarevel.sanitationmanagement.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for a string with more than white space in it.
     */
    public static boolean isNotNull(String str) {
        // Null, "" and "  " all give false; " a " gives true.
        return str != null && str.trim().length() > 0;
    }

    public static void hideSoftInput(Context context, View view) {
        // Without a view there is no window token to hide the keyboard from, so nothing is done.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setStatusBarTransparent(Activity activity) {
        // setStatusBarColor needs API 21; on older devices the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 入库时间（毫秒）转为 yyyy-MM-dd HH:mm:ss
     */
    public static String setDateFormat(String millis) {
        // Builds a new formatter on each call and uses the default time zone. Long.parseLong
        // throws NumberFormatException for null or non-digit input such as "12a".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(Long.parseLong(millis)));
    }

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储可用空间（字节）
     */
    public static long getSDFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so the product does not overflow int: 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * The file path behind a file:// uri, or the _data column of a content:// uri.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        // Any other scheme, including a uri with no scheme, goes through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found; path stays null for an empty
            // result.
            cursor.close();
        }
        return path;
    }

    public static boolean isExistsFile(String path) {
        return path != null && new File(path).exists();
    }
}
