/*
 * Callback for a sensor read: start, then a success flag and the decoded CanInfoBean.
 */
package com.quarevel.sanitationmanagement.interfaces;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;

/**
 * 读取传感器数据回调
 */
public interface ReadCallBack {

    void onReadStarted();

    void onReadFinished(boolean success, CanInfoBean data);
}
