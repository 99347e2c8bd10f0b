/*
 * Shows live vehicle readings and status lamps from a CanInfoBean. The fragment registers with the
 * default EventBus when its view is created and unregisters when the view is destroyed, so
 * onMessageEvent runs only while the views exist. Each event replaces the stored bean and triggers
 * a repaint. refreshView writes the numeric readings as text and colours two groups of lamp views
 * from the bean's flags, matching each flag to a view by array position.
 */
package com.quarevel.sanitationmanagement.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.controller.CanInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunDataFragment extends Fragment {

    private Context mContext;

    private TextView waterTemperature;
    private TextView oilPressure;
    private TextView speed;
    private TextView workModeStr;
    private TextView workTime;

    /**
     * Lamp views for the 24 indicator flags, filled by initView in the same order as the cue array
     * built in refreshView.
     */
    private ImageView[] indicateIv;

    /**
     * Lamp views for the 9 alarm flags, in the same order as the error array in refreshView.
     */
    private ImageView[] alarmIv;

    /**
     * Latest bean received; refreshView reads every displayed value from it.
     */
    private CanInfoBean mCanInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CanInfoBean canInfoBean) {
        mCanInfo = canInfoBean;
        refreshView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The argument Bundle is left empty because the fragment takes all its data from events.
     */
    public static RunDataFragment newInstance() {
        RunDataFragment fragment = new RunDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_data, container, false);
        // Registering before initView does not expose half-built views: main-mode deliveries run
        // on the main thread, which is busy in this method, so no event can reach refreshView
        // before the lookups below finish.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        waterTemperature = view.findViewById(R.id.tv_waterTemperature);
        oilPressure = view.findViewById(R.id.tv_oilPressure);
        speed = view.findViewById(R.id.tv_speed);
        workModeStr = view.findViewById(R.id.tv_workModeStr);
        workTime = view.findViewById(R.id.tv_workTime);

        // Position i here must match position i of the cue array in refreshView. Adding or
        // reordering a lamp means changing both arrays together, or a flag lights the wrong view
        // or the index runs past the shorter array.
        int[] indicateId = new int[] {
                R.id.iv_chargeIndication, R.id.iv_waterShortageIndication,
                R.id.iv_fanEngagementIndication, R.id.iv_waterPumpEngagementIndication,
                R.id.tv_backCar, R.id.tv_sewageTankFull,
                R.id.tv_waterTankNotOpen, R.id.iv_backdoorCheck,
                R.id.tv_tilting, R.id.tv_openTheDoor,
                R.id.iv_sprinkler, R.id.tv_selfCleaning,
                R.id.tv_backing, R.id.tv_closingTheDoor,
                R.id.tv_spraying, R.id.tv_sprayingWater,
                R.id.iv_highSpeedScavenging, R.id.iv_middleSpeedScavenging,
                R.id.iv_lowSpeedScavenging, R.id.iv_viceHasStarted,
                R.id.iv_startWorking, R.id.tv_voiceModuleNormalHeartbeat,
                R.id.tv_ECUNormalHeartbeat, R.id.tv_leftHandBoxNormal,
        };
        indicateIv = new ImageView[indicateId.length];
        for (int i = 0, len = indicateId.length; i < len; i++) {
            indicateIv[i] = view.findViewById(indicateId[i]);
        }

        // Likewise matched by position with the error array in refreshView, so both lists must
        // change together.
        int[] alarmId = new int[] {
                R.id.tv_powerGenerationFailure, R.id.iv_oilPressureFault,
                R.id.tv_hydraulicOilLeakage, R.id.tv_waterShortage,
                R.id.tv_airPressureFailure, R.id.tv_coolingLevel,
                R.id.tv_waterTemperatureHigh, R.id.tv_forceAlarm, R.id.tv_waterTankNotOpen2,
        };
        alarmIv = new ImageView[alarmId.length];
        for (int i = 0, len = alarmId.length; i < len; i++) {
            alarmIv[i] = view.findViewById(alarmId[i]);
        }
    }

    private void refreshView() {
        // Falls back to the bean held by CanInfoManager when nothing has been stored yet.
        if (mCanInfo == null) {
            mCanInfo = CanInfoManager.getInstance().getCanInfo();
        }
        // Concatenating with an empty string turns each reading into its default string form,
        // whatever its numeric type.
        waterTemperature.setText(mCanInfo.getWaterTemperature() + "");
        oilPressure.setText(mCanInfo.getOilPressure() + "");
        speed.setText(mCanInfo.getSpeed() + "");
        workTime.setText(mCanInfo.getWorkTime() + "");
        workModeStr.setText(mCanInfo.getWorkModeStr());

        int[] cue = new int[] {
          mCanInfo.getChargeIndication(),
                mCanInfo.getWaterShortageIndication(),
                mCanInfo.getFanEngagementIndication(),
                mCanInfo.getWaterPumpEngagementIndication(),
                mCanInfo.getBackCar(),mCanInfo.getSewageTankFull(),
                mCanInfo.getWaterTankNotOpen(),mCanInfo.getBackdoorCheck(),
                mCanInfo.getTilting(),mCanInfo.getOpenTheDoor(),
                mCanInfo.getSprinkler(),mCanInfo.getSelfCleaning(),
                mCanInfo.getBacking(),mCanInfo.getClosingTheDoor(),
                mCanInfo.getSpraying(),mCanInfo.getSprayingWater(),
                mCanInfo.getHighSpeedScavenging(),
                mCanInfo.getMiddleSpeedScavenging(),
                mCanInfo.getLowSpeedScavenging(),
                mCanInfo.getViceHasStarted(),
                mCanInfo.getStartWorking(),
                mCanInfo.getVoiceModuleNormalHeartbeat(),
                mCanInfo.getECUNormalHeartbeat(),
                mCanInfo.getLeftHandBoxNormal(),
        };
        // Loops over the flag array's length, so indicateIv must hold at least as many views.
        for (int i = 0, len = cue.length; i < len; i++) {
            setCueLight(cue[i], indicateIv[i]);
        }

        int[] error = new int[] {
                mCanInfo.getPowerGenerationFailure(), mCanInfo.getOilPressureFault(),
                mCanInfo.getHydraulicOilLeakage(), mCanInfo.getWaterShortage(),
                mCanInfo.getAirPressureFailure(), mCanInfo.getCoolingLevel(),
                mCanInfo.getWaterTemperatureHigh(), mCanInfo.getForceAlarm(),
                mCanInfo.getWaterTankNotOpen2(),
        };
        for (int i = 0, len = error.length; i < len; i++) {
            setErrorLight(error[i], alarmIv[i]);
        }

    }

    /**
     * Only exactly 1 lights blue; 0 and any other value, such as 2, show gray.
     */
    private void setCueLight(int value, View view) {
        if (value == 1) {
            view.setBackgroundResource(R.drawable.shape_point_blue);
        } else {
            view.setBackgroundResource(R.drawable.shape_point_gray);
        }
    }

    /**
     * Same rule as setCueLight but lit red, so alarms look different from ordinary indications.
     */
    private void setErrorLight(int value, View view) {
        if (value == 1) {
            view.setBackgroundResource(R.drawable.shape_point_red);
        } else {
            view.setBackgroundResource(R.drawable.shape_point_gray);
        }
    }

    /**
     * Unregistering when the view ends stops events from reaching refreshView after its views are
     * gone. It also pairs each register in onCreateView, so registering again when the view is
     * recreated does not fail as a duplicate registration.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
