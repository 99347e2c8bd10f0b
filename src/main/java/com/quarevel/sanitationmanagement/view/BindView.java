/*
 * Callbacks that fill a screen's vehicle type and mode spinners, and close it.
 */
package com.quarevel.sanitationmanagement.view;

import java.util.List;

public interface BindView extends IView{

    void setVehTypeSpinnerAdapter(List<String> vehicleTypes);

    void setVehModeSpinnerAdapter(List<String> vehicleModes);

    void finishActivity();
}
