package com.quarevel.sanitationmanagement.interfaces;

import android.app.Activity;

import com.quarevel.sanitationmanagement.bean.CheckVersionInfo;

/**
 * Host side of the update flow: receives the check result and download failure, and exposes its
 * activity and finishing state.
 */
public interface IApkUpdateCallback {

    /**
     * 检测版本是否需要更新
     *
     * @param data
     */
    void setCheckVersionInfo(CheckVersionInfo data);

    /**
     * 下载安装包失败
     *
     * @param success
     */
    void updateFailed(boolean success);

    /**
     * 获取Activity对象
     *
     * @return activity
     */
    Activity getActivity();

    /**
     * 判断Activity是否销毁
     *
     * @return
     */
    boolean isActivityFinishing();
}
