/*
 * Inflates the equipment tab's layout and makes the fragment the click listener of each entry view
 * in ENTRY_IDS. In onClick it opens the matching screen through that activity's static
 * startActivity, using the fragment's context. Adding an entry means adding its id both to
 * ENTRY_IDS and to the switch.
 */
package com.quarevel.sanitationmanagement.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.sanitationmanagement.R;
import com.quarevel.sanitationmanagement.ui.activity.BindActivity;
import com.quarevel.sanitationmanagement.ui.activity.BindListActivity;
import com.quarevel.sanitationmanagement.ui.activity.IOPortActivity;
import com.quarevel.sanitationmanagement.ui.activity.ParamsSettingActivity;
import com.quarevel.sanitationmanagement.ui.activity.RealTimeDataActivity;
import com.quarevel.sanitationmanagement.ui.activity.TroubleshootingActivity;
import com.quarevel.sanitationmanagement.ui.activity.VehicleControlActivity;
import com.quarevel.sanitationmanagement.ui.activity.VehicleMaintenanceActivity;

/**
 * The equipment tab: one entry for each feature screen.
 */
public class EquipmentFragment extends Fragment implements View.OnClickListener {

    /**
     * Every id here must exist in fragment_equipment, because onCreateView calls
     * setOnClickListener on the result of findViewById without a null check.
     */
    private static final int[] ENTRY_IDS = {
            R.id.tv_real_time_data, R.id.tv_troubleshooting, R.id.tv_maintenance,
            R.id.tv_params_setting, R.id.tv_io_port, R.id.tv_vehicle_control,
            R.id.tv_bind, R.id.tv_bind_list
    };

    public static EquipmentFragment newInstance() {
        EquipmentFragment fragment = new EquipmentFragment();
        // The Bundle is empty, and this fragment reads no arguments from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment, container, false);
        // The same listener goes on every entry, so the order of ENTRY_IDS does not matter.
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id is not in the switch does nothing.
        switch (v.getId()) {
            case R.id.tv_real_time_data:
                RealTimeDataActivity.startActivity(getContext());
                break;
            case R.id.tv_troubleshooting:
                TroubleshootingActivity.startActivity(getContext());
                break;
            case R.id.tv_maintenance:
                VehicleMaintenanceActivity.startActivity(getContext());
                break;
            case R.id.tv_params_setting:
                ParamsSettingActivity.startActivity(getContext());
                break;
            case R.id.tv_io_port:
                IOPortActivity.startActivity(getContext());
                break;
            case R.id.tv_vehicle_control:
                VehicleControlActivity.startActivity(getContext());
                break;
            case R.id.tv_bind:
                BindActivity.startActivity(getContext());
                break;
            case R.id.tv_bind_list:
                BindListActivity.startActivity(getContext());
                break;
        }
    }
}
