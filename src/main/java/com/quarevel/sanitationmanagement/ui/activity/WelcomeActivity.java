package com.quarevel.sanitationmanagement.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarevel.sanitationmanagement.BuildConfig;
import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.bean.CheckVersionInfo;
import com.quarevel.sanitationmanagement.interfaces.IApkUpdateCallback;
import com.quarevel.sanitationmanagement.utils.ApkUpdateManager;
import com.quarevel.sanitationmanagement.utils.CommonUtil;
import com.quarevel.sanitationmanagement.utils.PermissionHelper;

/**
 * Splash screen. It requests location and phone-state permissions, then always moves on to
 * MainActivity after a 2 s delay through the handler below.
 */
public class WelcomeActivity extends BaseActivity implements IApkUpdateCallback {
    private Context mContext;
    private static final int REQUEST_LOCATION_AND_PHONE_PERMISSIONS = 0;

    private ApkUpdateManager mApkUpdateManager;

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setCheckVersionInfo(CheckVersionInfo checkVersionInfo) {

    }

    /**
     * Only a true isProceed schedules the move to MainActivity, once: a move already queued is
     * kept. With false the activity stays on this screen.
     */
    @Override
    public void updateFailed(boolean isProceed) {
        if (isProceed && !handler.hasMessages(0)) {
            // Message what 0 is the only value the handler acts on. The delay is 2 * 1000 = 2000
            // ms.
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch the UI.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                MainActivity.startActivity(mContext);
                // The transition override must come right after startActivity to apply to this
                // switch.
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                // Finishing here keeps the splash screen off the back stack.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, // 扫描蓝牙需要这两个权限
                Manifest.permission.READ_PHONE_STATE
        };

        // Request code 0 is the one onRequestPermissionsResult checks for.
        PermissionHelper.mayRequestPermissions((Activity) mContext, permissions, REQUEST_LOCATION_AND_PHONE_PERMISSIONS);

        mApkUpdateManager = new ApkUpdateManager(this, BuildConfig.APPLICATION_ID);
        mApkUpdateManager.register();
        //  版本更新检查
        checkVersionUpdate();
    }

    private void checkVersionUpdate() {
        // This always takes the proceed path, so the delayed move to MainActivity is queued even
        // before the permission result arrives; the result queues no second one.
        updateFailed(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_LOCATION_AND_PHONE_PERMISSIONS) {
            // If request is cancelled, the result arrays are empty. Only the permissions not yet
            // granted were asked for, and each of them must be granted now.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                // 检测更新
                mApkUpdateManager.checkUpdate(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, false);
            } else {
                CommonUtil.showToast(mContext, "权限获取失败！");
                // A denied permission still proceeds to MainActivity after the same delay.
                updateFailed(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A move to MainActivity still queued is dropped with this screen.
        handler.removeCallbacksAndMessages(null);
        // This is null unless assigned. Setting it to null afterwards keeps the cleanup from
        // running twice.
        if (mApkUpdateManager != null) {
            if (mApkUpdateManager.isUpdating()) {
                mApkUpdateManager.cancelUpdate();
            }
            mApkUpdateManager.unregister();
            mApkUpdateManager = null;
        }
    }
}
