/*
 * Vehicle control panel that sends command frames through CanBlueService2. Every button edits the
 * shared array BinaryUtils.mBytes261 and then sends the whole array with sendCan under id 609. Six
 * buttons act while held: onTouch sets their bit of byte 1 on touch-down and clears it on release.
 * Start and stop jobs set bits 2 and 3 of byte 1 to opposite values, and the sweep button steps
 * byte 2 through three values. Nothing is sent until BindServiceHelper delivers the service to
 * setService.
 */
package com.quarevel.sanitationmanagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.base.BaseActivity;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;
import com.quarevel.sanitationmanagement.utils.BindServiceHelper;

/**
 * 车辆操控
 */
public class VehicleControlActivity extends BaseActivity implements View.OnTouchListener, BindServiceHelper.BindServiceCallback {
    private Context mContext = this;
    private CanBlueService2 mService;

    private ImageButton startUp;
    private ImageButton flameOut;
    private ImageButton startJobs;
    private ImageButton stopJobs;
    private ImageButton tipOver;
    private ImageButton recoil;
    private ImageButton openDoor;
    private ImageButton closeDoor;
    private ImageButton sweep;

    private BindServiceHelper bindServiceHelper;

    // 扫刷状态循环：4 -> 5 -> 6 -> 4
    private int sweepState = 4;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VehicleControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_control);
        bindServiceHelper = new BindServiceHelper(mContext);
        bindServiceHelper.bindService(this);
        initView();
    }

    private void initView() {
        setSimpleToolbar(R.id.simple_toolbar, this, "车辆操控");
        startUp = findViewById(R.id.btn_start_up);
        flameOut = findViewById(R.id.btn_flame_out);
        startJobs = findViewById(R.id.btn_start_jobs);
        stopJobs = findViewById(R.id.btn_stop_jobs);
        tipOver = findViewById(R.id.btn_tip_over);
        recoil = findViewById(R.id.btn_recoil);
        openDoor = findViewById(R.id.btn_open_door);
        closeDoor = findViewById(R.id.btn_close_door);
        sweep = findViewById(R.id.btn_sweep);

        // The six press-and-hold buttons use touch listeners so both the down and the release can
        // be seen; the three buttons below act on a single click.
        startUp.setOnTouchListener(this);
        flameOut.setOnTouchListener(this);
        tipOver.setOnTouchListener(this);
        recoil.setOnTouchListener(this);
        openDoor.setOnTouchListener(this);
        closeDoor.setOnTouchListener(this);

        startJobs.setOnClickListener(this);
        stopJobs.setOnClickListener(this);
        sweep.setOnClickListener(this);
    }


    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        // data is the array itself, not a copy, so changes here persist and are seen by onTouch.
        byte[] data = BinaryUtils.mBytes261;
        switch (v.getId()) {
            case R.id.btn_start_jobs:
                // Start jobs sets bit 2 and clears bit 3, and stop jobs does the reverse, so after
                // either press the two bits differ.
                BinaryUtils.changeBitFromByteArray(data, 1, 2, 1);
                BinaryUtils.changeBitFromByteArray(data, 1, 3, 0);
                break;
            case R.id.btn_stop_jobs:
                BinaryUtils.changeBitFromByteArray(data, 1, 2, 0);
                BinaryUtils.changeBitFromByteArray(data, 1, 3, 1);
                break;
            // Trace from the start value 4: first tap gives 5 with icon ic_sweep, second gives 6
            // with ic_sweep_left, third returns to 4 with ic_sweep_right. Byte 2 is written with
            // the new state each time. A state outside 4 to 6 would change neither the byte nor
            // the icon.
            case R.id.btn_sweep:
                if (sweepState == 5) {
                    sweepState++;
                    BinaryUtils.changeByteArray(data, 2, sweepState);
                    sweep.setImageResource(R.mipmap.ic_sweep_left);
                } else if (sweepState == 6) {
                    sweepState = 4;
                    BinaryUtils.changeByteArray(data, 2, sweepState);
                    sweep.setImageResource(R.mipmap.ic_sweep_right);
                } else if (sweepState == 4) {
                    sweepState++;
                    BinaryUtils.changeByteArray(data, 2, sweepState);
                    sweep.setImageResource(R.mipmap.ic_sweep);
                }
                break;
        }
        // Every click sends the whole buffer, including bits left set by earlier presses. Before the
        // service is bound nothing is sent.
        if (mService != null) mService.sendCan(609, data, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A bit in byte 1 is held at 1 from touch-down to touch-up or cancel, giving a
        // press-and-hold command. Other actions, such as moves, send nothing.
        int action = event.getAction();
        byte[] data = BinaryUtils.mBytes261;
        // Example: pressing open door sets bit 6 of byte 1 and sends a frame; lifting or
        // cancelling clears the bit and sends again. A view id not listed still sends the
        // unchanged array.
        if (action == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.btn_start_up:
                    BinaryUtils.changeBitFromByteArray(data, 1, 0, 1);
                    break;
                case R.id.btn_flame_out:
                    BinaryUtils.changeBitFromByteArray(data, 1, 1, 1);
                    break;
                case R.id.btn_tip_over:
                    BinaryUtils.changeBitFromByteArray(data, 1, 4, 1);
                    break;
                case R.id.btn_recoil:
                    BinaryUtils.changeBitFromByteArray(data, 1, 5, 1);
                    break;
                case R.id.btn_open_door:
                    BinaryUtils.changeBitFromByteArray(data, 1, 6, 1);
                    break;
                case R.id.btn_close_door:
                    BinaryUtils.changeBitFromByteArray(data, 1, 7, 1);
                    break;
            }
            if (mService != null) mService.sendCan(609, data, null);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            switch (v.getId()) {
                case R.id.btn_start_up:
                    BinaryUtils.changeBitFromByteArray(data, 1, 0, 0);
                    break;
                case R.id.btn_flame_out:
                    BinaryUtils.changeBitFromByteArray(data, 1, 1, 0);
                    break;
                case R.id.btn_tip_over:
                    BinaryUtils.changeBitFromByteArray(data, 1, 4, 0);
                    break;
                case R.id.btn_recoil:
                    BinaryUtils.changeBitFromByteArray(data, 1, 5, 0);
                    break;
                case R.id.btn_open_door:
                    BinaryUtils.changeBitFromByteArray(data, 1, 6, 0);
                    break;
                case R.id.btn_close_door:
                    BinaryUtils.changeBitFromByteArray(data, 1, 7, 0);
                    break;

            }
            if (mService != null) mService.sendCan(609, data, null);
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling, such as
        // its pressed state, still runs.
        return false;
    }

    @Override
    public void setService(CanBlueService2 service) {
        // Until this runs, mService is null and presses send nothing.
        this.mService = service;

    }

    /**
     * Releases the binding made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindServiceHelper.unBindService();
    }
}
