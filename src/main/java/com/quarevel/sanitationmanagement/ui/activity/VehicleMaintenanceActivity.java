/*
 * Maintenance screen that shows the vehicle's work time. It registers with EventBus in onCreate
 * and unregisters in onDestroy. Each CanInfoBean posted in between replaces the text view's
 * content with the bean's work time.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆保养
 */
public class VehicleMaintenanceActivity extends BaseActivity {

    private TextView mWorkTimeTv;
    private Context mContext = this;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VehicleMaintenanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_maintenance);
        EventBus.getDefault().register(this);
        setSimpleToolbar(R.id.simple_toolbar, this, "车辆保养");
        mWorkTimeTv = findViewById(R.id.tv_workTime);
    }

    /**
     * Delivered on the main thread, so the view can be updated directly. Until the first event,
     * the text view keeps its layout text, and each event overwrites the previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CanInfoBean canBean) {
        mWorkTimeTv.setText("工作时间：" + canBean.getWorkTime());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
