/*
 * Holds one CanInfoBean for the whole process behind a lazily created singleton. setCanInfoContent
 * decodes a typed byte payload into it through CanInfoHelp while holding mLock. getCanInfo returns
 * that same bean object rather than a copy, so readers see later updates.
 */
package com.quarevel.sanitationmanagement.controller;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.utils.CanInfoHelp;

public class CanInfoManager {

    private static CanInfoManager mInstance;

    private byte[] mLock = new byte[4];
    private CanInfoBean mCanInfo = new CanInfoBean();

    private CanInfoManager() {
    }

    public static CanInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new CanInfoManager();
        }
        return mInstance;
    }

    public CanInfoBean getCanInfo() {
        synchronized (mLock) {
            return mCanInfo;
        }
    }

    public void setCanInfoContent(int type, byte[] data) {
        synchronized (mLock) {
            CanInfoHelp.setInfo(mCanInfo, type, data);
        }
    }
}
