/*
 * Checks a server for a newer app version, downloads the package through the system
 * DownloadManager and opens the package installer. checkUpdate posts the current version as JSON;
 * when the reply's return value is above zero, it shows a dialog whose button calls update, which
 * enqueues the download and opens a progress dialog. While register is in effect, a content
 * observer on the downloads provider drives the progress bar, and a completion broadcast receiver
 * locates the file and starts installation. For that reason register must be called before a
 * download and unregister afterwards. The download id, the updating flag and the cancel flag are
 * shared by all these paths.
 */
package com.quarevel.sanitationmanagement.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.bean.CheckVersionInfo;
import com.quarevel.sanitationmanagement.http.RetrofitFactory;
import com.quarevel.sanitationmanagement.interfaces.IApkUpdateCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkUpdateManager {
    /**
     * Downloads-provider URI observed with descendants by register, so any change to those rows
     * calls DownloadChangeObserver.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://downloads/my_downloads");

    private IApkUpdateCallback mActivity;
    private Context mContext;
    private String mApplicationId;

    private String mUpdateUrl;
    /**
     * Id returned by enqueue; every query and removal uses it, and it keeps its last value after
     * the download ends.
     */
    private long mEnqueue;
    private DownloadManager mDownloadManager;
    private ProgressDialog mProgressDialog;
    private DownloadChangeObserver mDownloadObserver;
    private SpUtils mSpUtils;
    /**
     * True from enqueue until a completion broadcast arrives; while it is set, checkUpdate and the
     * update button do nothing.
     */
    private boolean isUpdating;
    /**
     * Set by cancelUpdate; it makes the receiver and observer ignore events and is cleared by the
     * next call to update.
     */
    private boolean isCancel;

    /**
     * Return values from the version check: anything above NONE shows the update dialog, and
     * COMPULSION also makes that dialog non-cancelable.
     */
    public static final int UPDATE_RESULT_VALUE_NONE = 0;
    public static final int UPDATE_RESULT_VALUE_HAVE = 1;
    public static final int UPDATE_RESULT_VALUE_COMPULSION = 2;

    public ApkUpdateManager(IApkUpdateCallback activity, String mApplicationId) {
        mActivity = activity;
        this.mContext = activity.getActivity();
        this.mApplicationId = mApplicationId;
    }

    public void register() {
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mDownloadObserver = new DownloadChangeObserver(null);
        mContext.getContentResolver().
                registerContentObserver(CONTENT_URI, true, mDownloadObserver);
    }

    public void unregister() {
        // unregisterReceiver throws if the receiver was never registered, so each unregister must
        // follow a register.
        mContext.unregisterReceiver(receiver);
        mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
    }

    public void update(String url, long fileSize) {
        // A pending cancel consumes this call: the flag is cleared and failure is reported without
        // starting a download.
        if (isCancel) {
            isCancel = false;
            mActivity.updateFailed(true);
            return;
        }

        // Fails early when external storage is missing or its free space, as reported by
        // CommonUtil, is below the announced package size.
        if (!CommonUtil.isExistSDCard()
                || CommonUtil.getSDFreeSize() < fileSize) {
            CommonUtil.showToast(mContext, mContext.getString(R.string.download_error_sdcard));
            mActivity.updateFailed(true);
            return;
        }
        mUpdateUrl = url;

        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpdateUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                NetUtil.DOWNLOAD_SUB_FILE_PATH);

        // Queries the stored download id before enqueuing. A ratio of at least 1.0 means a
        // finished file exists, so it is installed instead of being downloaded again. When no row
        // matches, the ratio is 0 and the download is enqueued.
        if(queryDownloadStatus() >= 1.0f) {
            startApkInstallActivity(queryDownloadPath());
        } else {
            mEnqueue = mDownloadManager.enqueue(request);
            showForegroundProgressDialog();
            isUpdating = true;
        }
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void cancelUpdate() {
        // Does nothing before the first update call, because the manager is only obtained there.
        // After that call, it removes the stored download and raises the cancel flag.
        if (mDownloadManager != null) {
            mDownloadManager.remove(mEnqueue);
            isCancel = true;
        }
    }

    public void checkUpdate(Object versionCode, Object versionName, boolean isNotify) {
        // Skipped while a download runs, so a second update dialog cannot appear over it.
        if (isUpdating) {
            return;
        }
        if (mSpUtils == null) {
            mSpUtils = new SpUtils(mContext);
        }
        // Request body: fixed user id 0, the version key, the caller's version code and name, and
        // the platform, serialized into one JSON string.
        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("userId",  0);
        jsonParam.put("appVersionKey", "hwzlVersion");
        jsonParam.put("versionCode", versionCode);
        jsonParam.put("versionName", versionName);
        jsonParam.put("type", "android");

        RetrofitFactory.getInstance().API()
                .checkUpdate(new Gson().toJson(jsonParam))
                .compose(NetUtil.setThread())
                .subscribe(new BaseObserver<CheckVersionInfo>() {
                    @Override
                    protected void onSuccess(CheckVersionInfo checkVersionInfo) throws Exception {
                        if (checkVersionInfo != null) {
                            // Return values 1 and 2 show the dialog, while 0 or a negative value
                            // reports failure; either way the info is passed to the callback.
                            if (checkVersionInfo.getReturnValue() > UPDATE_RESULT_VALUE_NONE) {
                                showCheckUpdateDialog(checkVersionInfo);
                            } else {
                                mActivity.updateFailed(true);
                            }
                            mActivity.setCheckVersionInfo(checkVersionInfo);
                        } else {
                            mActivity.updateFailed(true);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failed request shows the exception's message as a toast and reports
                        // failure.
                        CommonUtil.showToast(mContext, e.getMessage());
                        mActivity.updateFailed(true);
                    }
                });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events are dropped when no download was started, the activity is finishing, or the
            // download was cancelled.
            if (mDownloadManager == null || mActivity.isActivityFinishing()
                    || isCancel) {
                return;
            }
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Cleared on any completion broadcast, successful or not, so a new check or
                // download can begin.
                isUpdating = false;
                DownloadManager.Query query = new DownloadManager.Query();
                // The broadcast's own download id is not read; the row looked up is always the one
                // for mEnqueue.
                query.setFilterById(mEnqueue);
                Cursor cursor = mDownloadManager.query(query);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(cursor.getColumnIndex(
                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        String pathUri = cursor.getString(
                                cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (pathUri != null) {
                            Uri uri = Uri.parse(pathUri);
                            String filepath = CommonUtil.getImagePathFromUri(
                                    mContext, uri);
                            if (CommonUtil.isExistSDCard()
                                    && CommonUtil.isExistsFile(filepath)) {
                                cancelForegroundProgressDialog();
                                startApkInstallActivity(filepath);
                            }
                        }
                    } else {
                        // Any status other than successful closes the progress dialog and shows a
                        // download error.
                        cancelForegroundProgressDialog();
                        CommonUtil.showToast(mContext, mContext.getString(R.string.download_error));
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
    };

    /**
     * Reacts to every change under CONTENT_URI by re-reading the stored download's progress and
     * moving the progress bar.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mDownloadManager == null || mActivity.isActivityFinishing()
                    || isCancel) {
                return;
            }
            float status = queryDownloadStatus();
            changeForegroundProgressDialog(status);
        }
    }

    /**
     * Returns bytes downloaded divided by total bytes, e.g. 5,000,000 of 10,000,000 gives 0.5.
     * Returns 0 when no row matches the id.
     */
    private float queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mEnqueue);
        Cursor cur = mDownloadManager.query(query);
        if (cur.moveToFirst()) {
            int totalColumn = cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int currentColumn = cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalSize = cur.getInt(totalColumn);
            int currentSize = cur.getInt(currentColumn);
            cur.close();
            return (float) currentSize / (float) totalSize;
        }
        cur.close();
        return 0.0f;
    }

    /**
     * Maps the stored download's local URI to a file path through CommonUtil, or returns null when
     * no row matches the id.
     */
    private String queryDownloadPath() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mEnqueue);
        Cursor cur = mDownloadManager.query(query);
        if (cur.moveToFirst()) {
            int pathColumn = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String path = cur.getString(pathColumn);
            cur.close();
            Uri uri = Uri.parse(path);
            return CommonUtil.getImagePathFromUri(mContext, uri);
        }
        cur.close();
        return null;
    }

    private void showForegroundProgressDialog() {
        // Created once and reused; each show resets the bar to zero.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setTitle(mContext.getString(R.string.download_title));
        mProgressDialog.setMessage(mContext.getString(R.string.downloading_tip));
        // Not cancelable, so the user cannot dismiss it during the download; it closes only
        // through cancelForegroundProgressDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void changeForegroundProgressDialog(float status) {
        // Scales the fraction to a percentage and truncates it, e.g. 0.507 gives 50.
        mProgressDialog.setProgress((int) (status * 100));
    }

    private void cancelForegroundProgressDialog() {
        // Does nothing when no dialog exists or it is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    private void startApkInstallActivity(String path) {
        File file = new File(path);
        // A missing path or a directory is reported as failure instead of launching the installer.
        if (!file.exists() || !file.isFile()) {
            mActivity.updateFailed(true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, file URIs may not be passed to other apps. Here a FileProvider
        // content URI with authority applicationId + ".fileProvider" is used instead, with read
        // permission granted to the installer; older versions get the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(mContext,
                    mApplicationId + ".fileProvider",
                    file);
            intent.setDataAndType(uriForFile,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        // addFlags keeps the read grant set above, unlike a second setFlags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.getActivity().startActivity(intent);
    }

    private void showCheckUpdateDialog(final CheckVersionInfo info) {
        AlertDialog dialog = DialogHelper.showInfoDialog(mContext, mContext.getString(R.string.update_message),
                mContext.getString(R.string.dialog_title),
                mContext.getString(R.string.update_button),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ignores presses while a download is already running.
                if (!isUpdating()) {
                    update(info.getUrl(), info.getSize());
                }
            }
        }, null, null, null);
        // For a compulsory update, the dialog cannot be dismissed with back or an outside touch.
        if (info.getReturnValue() == UPDATE_RESULT_VALUE_COMPULSION) {
            dialog.setCancelable(false);
        }
    }

}
