/*
 * Callbacks for a device connection screen: publish the found devices, enable or disable the scan
 * button, show an alert, and return the CanBlueService2 it uses.
 */
package com.quarevel.sanitationmanagement.view;

import com.quarevel.sanitationmanagement.bean.BlueListInfo;
import com.quarevel.sanitationmanagement.services.CanBlueService2;

import java.util.List;

public interface BlueConnectView extends IView{
    void notifyDevice(List<BlueListInfo> list);
    void setScanBtnState(boolean canClick);
    void showAlertDialog();

    CanBlueService2 getCanBlueService();
}
