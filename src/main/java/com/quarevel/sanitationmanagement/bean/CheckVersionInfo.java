package com.quarevel.sanitationmanagement.bean;

/**
 * Answer of the update check: returnValue 0 none, 1 an update, 2 a compulsory update
 * (ApkUpdateManager.UPDATE_RESULT_VALUE_*), with the APK's download url and size in bytes.
 */
public class CheckVersionInfo {

    private int returnValue;
    private String url;
    private long size;

    public int getReturnValue() {
        return returnValue;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
